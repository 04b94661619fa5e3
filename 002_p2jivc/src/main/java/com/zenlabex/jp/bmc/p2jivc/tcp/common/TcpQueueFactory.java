/*
 * Maps a protocol string to the shared queue instance returned by HttpQueue or HttpsQueue, with
 * matching being exact and case-sensitive.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.common;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

final class TcpQueueFactory {
    private TcpQueueFactory() {
        // intentionally do nothing
    }

    public static TcpQueue getTcpQueue(String protocol) {
        TcpQueue queue = null;
        if (protocol.compareTo("http") == 0) {
            queue = HttpQueue.getInstance();
        } else if (protocol.compareTo(HttpsQueue.PROTOCOL_STR) == 0) {
            queue = HttpsQueue.getInstance();
        } else {
            // Unrecognized protocols, including other letter case, are logged and then fall back
            // to the HTTP queue, never null.
            Debug.println("Unknown Protocol: " + protocol);
            queue = HttpQueue.getInstance();
        }

        return queue;
    }
}
