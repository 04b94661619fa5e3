/*
 * NetworkException subclass that HttpsClient.doSend throws when the method is not GET or POST,
 * with the message "NErr=02:" followed by the method.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.common;

/**
 * PacketParameter が不正な場合に投げられる Exception.
 * 
 */
public class InvalidPacketParameterException extends NetworkException {

    public InvalidPacketParameterException() {
        super();
    }

    public InvalidPacketParameterException(String s) {
        super(s);
    }

    public InvalidPacketParameterException(String s, Throwable e) {
        super(s, e);
    }
}
