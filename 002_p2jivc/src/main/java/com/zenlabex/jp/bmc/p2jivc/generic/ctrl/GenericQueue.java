/*
 * A bounded FIFO of Commands behind one process-wide instance, where getInstance also makes sure a
 * worker thread is running to take and execute them. putCommand blocks while 64 commands are
 * waiting, and takeCommand blocks while none are. Each side calls notifyAll after changing the
 * list, so blocked producers and the worker wake and recheck their condition.
 */
package com.zenlabex.jp.bmc.p2jivc.generic.ctrl;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.util.LinkedList;

public class GenericQueue implements Queue {
    /** max command size */
    private static final int MAX_COMMAND     = 64;
    /** number of worker */
    private static final int NUM_OF_WORKER   = 1;
    /**
     * Built during class initialization, before any worker exists; initializeWorkers hands this
     * same reference to every worker it creates.
     */
    private static GenericQueue genericQueue = new GenericQueue(NUM_OF_WORKER);
    private static Worker[] threadPool;
    /** linked list queue  */
    private LinkedList commandQueue = new LinkedList();

    private GenericQueue(int numOfWorker) {
        Debug.println("created:  Generic Queue");
    }

    public static synchronized GenericQueue getInstance() {
        initializeWorkers();
        return genericQueue;
    }

    private static void initializeWorkers() {
        if (threadPool == null) {
            threadPool = new Worker[NUM_OF_WORKER];
        }
        for (int i = 0; i < threadPool.length; i++) {
            // A slot whose thread has ended is refilled with a new started Worker, so every
            // getInstance call leaves one live worker per slot.
            if (threadPool[i] == null || !threadPool[i].isAlive()) {
                threadPool[i] = new Worker("GenericWorker-" + i, genericQueue);
                threadPool[i].start();
            }
        }
    }

    public synchronized void putCommand(Command command) {
        while (commandQueue.size() >= MAX_COMMAND) {
            try {
                Debug.println("wait:  Generic Queue full");
                wait();
            }
            catch (InterruptedException e) {
                Debug.println("Generic Queue: stopping");
            }
        }
        commandQueue.addLast(command);
        notifyAll();
    }

    public synchronized Command takeCommand() {
        while (commandQueue.size() <= 0) {
            try {
                Debug.println("wait:  Generic Queue empty");
                wait();
            }
            catch (InterruptedException e) {
                Debug.println("Generic Queue: stopping");
            }
        }
        Command command = (Command) commandQueue.removeFirst();
        notifyAll();
        return command;
    }
}
