/*
 * A thread that endlessly takes a NetworkProcess from its queue, sends the request with a fresh
 * HttpsClient and hands the result to the process's ticket. On NetworkException it sleeps 1000 ms
 * and tries again; after the first attempt plus 10 retries, the last exception goes to the ticket.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.common;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

class HttpsWorker extends Thread {
    /**
     * The Network Queue that stores network processes.
     */
    private final TcpQueue queue;

    /**
     * The retry number for failed connections.
     */
    private static final int LOOP_COUNT = 10;

    /**
     * The retry interval for failed connections. (ms)
     */
    private static final int WAIT_TIME = 1000;

    public HttpsWorker(String name, TcpQueue queue) {
        super(name);
        this.queue = queue;
        Debug.println("created:  HTTPS Worker(" + name + ")");
    }

    public void run() {
        for (;;) {
            // Blocks until the queue has an item.
            NetworkProcess process = queue.takeNetworkProcess();
            if (process == null) {
                Debug.println("Null process has been put to Network Queue");
                continue;
            }

            RequestPacket reqPacket = process.getRequestPacket();
            ResponsePacketTicket ticket = process.getTicket();


                int count = 0;
                boolean flag = true;
                while (flag) {
                    try {
                        // A new client for each attempt, so no state from a failed attempt carries
                        // over.
                        HttpsClient client = new HttpsClient();
                        ResponsePacket resPacket = client.send(reqPacket);
                        ticket.setRealPacket(resPacket);
                        flag = false;
                    } catch (NetworkException e) {
                        // count starts at 0 and rises after each failure, so the failure seen with
                        // count 10 is the 11th attempt. A timed-out send also counts: with a 5 s
                        // timeout, the worst case is 11 × 5 s + 10 × 1 s = 65 s.
                        if (count == LOOP_COUNT) {
                            flag = false;
                            ticket.setException(e);
                        } else {
                            try {
                                Thread.sleep(WAIT_TIME);
                            } catch (InterruptedException ie) {
                                // An interrupt is only logged, and the retry continues.
                                Debug.println("InterruptedException Occured");
                            }
                            count++;
                        }
                    }
                }
        }
    }
}
