/*
 * Process-wide singleton counter, starting at zero, that HttpsClient.doSend raises once per
 * validated request; getCounter returns the current value, and nothing here resets it.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.common;

/**
 * It counts Network Processes.
 * 
 */
public final class NetworkCounter {
    private static NetworkCounter networkCounter = new NetworkCounter();

    private int counter = 0;

    private NetworkCounter() {
        // intentionally blank
    }

    public static NetworkCounter getInstance() {
        return networkCounter;
    }

    public int getCounter() {
        return counter;
    }

    public void incrementCounter() {
        counter++;
    }
}
