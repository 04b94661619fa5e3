package com.zenlabex.jp.bmc.p2jivc.tcp.common;

/**
 * Response Packet of a request that got an HTTP response: its code, message and body.
 */
public class ResponsePacketReal implements ResponsePacket {
    private final int code;
    private final String message;
    private final byte[] data;

    public ResponsePacketReal(int code, String message, byte[] data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getResponseCode() {
        return code;
    }

    public String getResponseMessage() {
        return message;
    }

    public byte[] getResponseData() {
        return data;
    }
}
