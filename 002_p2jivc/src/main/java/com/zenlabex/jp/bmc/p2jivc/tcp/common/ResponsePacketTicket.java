/*
 * Placeholder response handed out before the request runs. Each getter first blocks in isReady
 * until the worker calls setRealPacket or setException, then either forwards to the real packet or
 * throws the stored exception. Only the first of the two setters has any effect; later calls
 * return at once. This lets a caller hold a response immediately while HttpsWorker fills it in
 * later.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.common;

class ResponsePacketTicket implements ResponsePacket {
    private ResponsePacket realPacket = null;

    private boolean ready = false;

    private NetworkException exception = null;

    public synchronized void setRealPacket(ResponsePacket realPacket) {
        // Guard Code
        if (ready) {
            return;
        }

        this.realPacket = realPacket;
        this.ready = true;
        notifyAll();
    }

    /* (非 Javadoc)
     * @see com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket#getResponseCode()
     */
    public int getResponseCode() throws NetworkException {
        isReady();
        // Stays 0 when the ticket became ready with a null packet or isReady returned after an
        // interrupt.
        int result = 0;
        // Unexpected Error: should never happen
        if (realPacket != null) {
            result = realPacket.getResponseCode();
        }
        return result;
    }

    /* (非 Javadoc)
     * @see com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket#getResponseMessage()
     */
    public String getResponseMessage() throws NetworkException {
        isReady();
        String result = "Unexpected ticket error."
                ;
        // Unexpected Error: should never happen
        if (realPacket != null) {
            result = realPacket.getResponseMessage();
        }
        return result;
    }

    /* (非 Javadoc)
     * @see com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket#getResponseData()
     */
    public byte[] getResponseData() throws NetworkException {
        isReady();
        // A one-byte default, returned under the same conditions as the defaults in the other
        // getters.
        byte[] result = { 0 };
        // Unexpected Error: should never happen
        if (realPacket != null) {
            result = realPacket.getResponseData();
        }
        return result;
    }

    public synchronized void setException(NetworkException e) {
        // Guard Code
        if (ready) {
            return;
        }

        this.exception = e;
        this.ready = true;
        notifyAll();
    }

    /**
     * The loop guards against spurious wake-ups. On interrupt it restores the flag and returns
     * without throwing, so the calling getter falls through to its default value.
     */
    private synchronized void isReady() throws NetworkException {
        while (!ready) {
            try {
                wait();
            } catch (InterruptedException e) {
                // keep the interrupt status and stop waiting
                Thread.currentThread().interrupt();
                return;
            }
        }

        if (exception != null) {
            throw exception;
        }
    }
}
