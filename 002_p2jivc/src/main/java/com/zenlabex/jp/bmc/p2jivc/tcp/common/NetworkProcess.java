/*
 * Pairs a request with the ticket that will receive its response; HttpsWorker reads both.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.common;

public interface NetworkProcess {
    RequestPacket getRequestPacket();

    ResponsePacketTicket getTicket();
}
