package com.zenlabex.jp.bmc.p2jivc.tcp.common;

/**
 * Response Packet.
 * 
 * Anyway, there are only 2 cases:
 * (1) Exception comes ... NetworkException
 * (2) Response comes ... HTTP Response Code and Data
 * 
 * 
 */
public interface ResponsePacket {
    int getResponseCode() throws NetworkException;

    String getResponseMessage() throws NetworkException;

    byte[] getResponseData() throws NetworkException;
}
