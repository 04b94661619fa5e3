/*
 * Base checked exception for network errors; HttpsClient throws it, HttpsWorker retries on it and
 * ResponsePacketTicket stores and rethrows it.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.common;

/**
 * A Network related Exception.
 * 
 */
public class NetworkException extends Exception {

    public NetworkException() {
        super();
    }

    public NetworkException(String s) {
        super(s);
    }

    public NetworkException(String s, Throwable e) {
        super(s, e);
    }
}
