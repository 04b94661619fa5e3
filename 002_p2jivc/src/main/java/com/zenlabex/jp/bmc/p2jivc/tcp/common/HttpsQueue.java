/*
 * Bounded blocking FIFO of NetworkProcess items for HTTPS, created eagerly as a singleton. Its
 * constructor starts a single HttpsWorker thread that loops on takeNetworkProcess.
 * putNetworkProcess blocks while 64 items are queued, and takeNetworkProcess blocks while the
 * queue is empty; both call notifyAll after changing the list, so waiters on the other side
 * recheck their condition.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.common;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.util.LinkedList;

class HttpsQueue implements TcpQueue {
    /**
     * HTTPS Protocol String: "https"
     */
    static final String PROTOCOL_STR = "https";

    /**
     * Queue's maximum number of commands.
     */
    private static final int MAX_COMMAND = 64;

    /**
     * The num of worker threads.
     */
    private static final int NUM_OF_WORKER = 1;

    /**
     * HttpsQueue "instance":  This class implements Singleton Pattern.
     */
    private static HttpsQueue httpsQueue = new HttpsQueue(NUM_OF_WORKER);

    /**
     * The thread pool for HTTPS Requests.
     */
    private final HttpsWorker[] threadPool;

    /**
     * The queue that stores NetworkProcesses.
     */
    private LinkedList processQueue = new LinkedList();

    private HttpsQueue(int numOfWorker) {
        threadPool = new HttpsWorker[numOfWorker];
        for (int i = 0; i < threadPool.length; i++) {
            // Each worker gets this queue before it starts, so the loop in HttpsWorker.run takes
            // from this instance.
            threadPool[i] = new HttpsWorker("HttpsWorker-" + i, this);
        }
        startWorkers();
        Debug.println("created:  HTTPS Queue");
    }

    public static HttpsQueue getInstance() {
        return httpsQueue;
    }

    private void startWorkers() {
        for (int i = 0; i < threadPool.length; i++) {
            threadPool[i].start();
        }
    }

    /* (非 Javadoc)
     * @see com.zenlabex.jp.bmc.p2jivc.tcp.common.TcpQueue#putNetworkProcess(com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkProcess)
     */
    public synchronized void putNetworkProcess(NetworkProcess networkProcess) {
        while (processQueue.size() >= MAX_COMMAND) {
            try {
                Debug.println("wait:  HTTPS Queue full");
                // Interrupts are swallowed and the loop waits again, so the put only returns once
                // space exists.
                wait();
            } catch (InterruptedException e) {
                // do nothing
            }
        }
        processQueue.addLast(networkProcess);
        // Wakes a worker blocked in takeNetworkProcess on an empty queue.
        notifyAll();
    }

    /* (非 Javadoc)
     * @see com.zenlabex.jp.bmc.p2jivc.tcp.common.TcpQueue#takeNetworkProcess()
     */
    public synchronized NetworkProcess takeNetworkProcess() {
        while (processQueue.size() <= 0) {
            try {
                Debug.println("wait:  HTTPS Queue empty");
                wait();
            } catch (InterruptedException e) {
                // do nothing
            }
        }

        NetworkProcess process = (NetworkProcess) processQueue.removeFirst();
        // Wakes producers blocked in putNetworkProcess on a full queue.
        notifyAll();
        return process;
    }
}
