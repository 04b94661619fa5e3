/*
 * A thread that takes the next Command from its queue and runs it, over and over.
 */
package com.zenlabex.jp.bmc.p2jivc.generic.ctrl;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

public class Worker extends Thread {
    private boolean stopThread = false;
    private final Queue queue;

    public Worker(String name, Queue queue) {
        super(name);
        this.queue = queue;
        Debug.println("created:  Worker(" + name + ")");
    }

    public void run() {
        // stopThread is never set in this class, so the loop runs for the thread's whole life.
        while (!stopThread) {
            // extract the first command in queue
            Command command = queue.takeCommand();
            // A null command is logged and skipped.
            if (command == null) {
                Debug.println("error:  invalid command");
                continue;
            }
            // event dispatching
            try {
                // Any Exception from execute is logged so that one failing command does not end
                // the worker.
                command.execute();
            }
            catch (Exception e) {
                // catch unexpected exception here
                Debug.println("Worker catches unexpected exception: " + e.getMessage());
            }
        }
    }
}
