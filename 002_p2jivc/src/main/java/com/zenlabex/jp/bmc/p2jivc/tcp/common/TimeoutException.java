/*
 * Signals a timeout as a NetworkException subtype, so handlers catching NetworkException also
 * receive it.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.common;

/**
 * A Timeout Exception.
 * 
 */
public class TimeoutException extends NetworkException {

    public TimeoutException() {
        super();
    }

    public TimeoutException(String s) {
        super(s);
    }

    public TimeoutException(String s, Throwable e) {
        super(s, e);
    }
}
