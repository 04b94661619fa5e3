/*
 * A bounded FIFO of Commands behind one process-wide instance, where getInstance also makes sure a
 * polling worker thread is running to take and execute them. putCommand blocks while 64 commands
 * are waiting, and takeCommand blocks while none are. Each side calls notifyAll after changing the
 * list, so blocked producers and the worker wake and recheck.
 */
package com.zenlabex.jp.bmc.p2jivc.generic.ctrl;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.util.LinkedList;

public class PollingQueue implements Queue {
    /** max command size */
    private static final int MAX_COMMAND       = 64;
    /** number of worker */
    private static final int NUM_OF_WORKER     = 1;
    /**
     * Built during class initialization, before any worker exists; initializeWorkers passes this
     * reference to each worker.
     */
    private static PollingQueue pollingQueue   = new PollingQueue(NUM_OF_WORKER);
    private static Worker[] threadPoll;
    /** linked list queue  */
    private LinkedList commandQueue = new LinkedList();

    private PollingQueue(int numOfWorker) {
        Debug.println("created:  Polling Queue");
    }

    public static synchronized PollingQueue getInstance() {
        initializeWorkers();
        return pollingQueue;
    }

    private static void initializeWorkers() {
        if (threadPoll == null) {
            threadPoll = new Worker[NUM_OF_WORKER];
        }
        for (int i = 0; i < threadPoll.length; i++) {
            // A slot whose thread has ended is refilled with a new started Worker on the next
            // getInstance call.
            if (threadPoll[i] == null || !threadPoll[i].isAlive()) {
                threadPoll[i] = new Worker("PollingWorker-" + i, pollingQueue);
                threadPoll[i].start();
            }
        }
    }

    public synchronized void putCommand(Command command) {
        while (commandQueue.size() >= MAX_COMMAND) {
            try {
                Debug.println("wait:  Polling Queue full");
                wait();
            }
            catch (InterruptedException e) {
                Debug.println("Polling Queue: stopping");
            }
        }
        commandQueue.addLast(command);
        notifyAll();
    }

    public synchronized Command takeCommand() {
        while (commandQueue.size() <= 0) {
            try {
                // Unlike putCommand, an empty wait is not logged; an interrupt only logs and the
                // loop keeps waiting.
                wait();
            }
            catch (InterruptedException e) {
                Debug.println("Polling Queue: stopping");
            }
        }
        Command command = (Command) commandQueue.removeFirst();
        notifyAll();
        return command;
    }
}
