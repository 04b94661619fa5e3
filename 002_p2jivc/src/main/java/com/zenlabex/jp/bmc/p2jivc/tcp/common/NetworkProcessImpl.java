/*
 * Stores the request and ticket given to its constructor and returns them unchanged. HttpsWorker
 * uses the request to send and the ticket to deliver the response or the final exception, so the
 * ticket ties a queued request to whoever waits for its result.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.common;

public class NetworkProcessImpl implements NetworkProcess {
    private RequestPacket rPacket;

    private ResponsePacketTicket ticket;

    public NetworkProcessImpl(RequestPacket rPacket,
            ResponsePacketTicket ticket) {
        this.rPacket = rPacket;
        this.ticket = ticket;
    }

    /* (非 Javadoc)
     * @see com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkProcess#getRequestPacket()
     */
    public RequestPacket getRequestPacket() {
        return this.rPacket;
    }

    /* (非 Javadoc)
     * @see com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkProcess#getTicket()
     */
    public ResponsePacketTicket getTicket() {
        return this.ticket;
    }
}
