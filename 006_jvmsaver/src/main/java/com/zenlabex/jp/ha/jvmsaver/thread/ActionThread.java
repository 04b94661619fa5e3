/*
 * Runs queued actions on its own thread until the finish sync ends its loop. For each action the
 * alert is written first, then each command runs in an Action thread that is joined for up to
 * action.wait seconds and stopped if still alive. The thread registers with psync when built and
 * deregisters only after its loop ends.
 */
package com.zenlabex.jp.ha.jvmsaver.thread;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;
import com.zenlabex.jp.ha.jvmsaver.action.Action;
import com.zenlabex.jp.ha.jvmsaver.action.ActionQueue;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;

/**
 * Takes actions from the action queue one by one: writes the alert, then runs each command,
 * waiting up to action.wait seconds for it.
 */
public class ActionThread extends Thread {
	ISync psync;

	public static void start(ISync psync, Thread.UncaughtExceptionHandler teh) {
		ActionThread t = new ActionThread(psync);
		t.setUncaughtExceptionHandler(teh);
		t.start();
	}

	private ActionThread(ISync psync) {
		super("ActionThread");
		this.psync = psync;
		psync.addSync();
	}

	public void run() {
		JVMSaverLogger.writeJVMSaverLog("action_thread_001");
		while (true) {
			ActionQueue.ActionQueueData ad = JVMSaverMain.actionqueue.poll();
			if (ad == null) {
				// With nothing queued it waits up to a second on finish; a result of 0 ends the
				// loop, and any other result goes back to polling.
				if (JVMSaverMain.finish.waitSync(1000) == 0) {
					break;
				}
				continue;
			}
			Action.action_log(ad);
			for (int i = 0; i < ad.path.length; i++) {
				Action ac = new Action(ad, i);
				ac.start();
				try {
					ac.join(JVMSaverMain.conf.getIntValue("action.wait") * 1000L);
				} catch (InterruptedException e) {
				}
				if (ac.isAlive()) {
					ac.stopAction();
					JVMSaverLogger.writeJVMSaverLog("action_thread_err_001", new Object[] {true});
				}
			}
		}
		JVMSaverLogger.writeJVMSaverLog("action_thread_002");
		psync.delSync();
	}
}
