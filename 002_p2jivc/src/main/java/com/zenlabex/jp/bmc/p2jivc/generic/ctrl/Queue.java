/*
 * Contract for command queues: producers put commands, worker threads take them.
 */
package com.zenlabex.jp.bmc.p2jivc.generic.ctrl;

public interface Queue {
    public void putCommand(Command command);

    public Command takeCommand();
}
