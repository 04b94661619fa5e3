/*
 * Logs any uncaught throwable. When the failing thread is an ActionThread, it releases that
 * thread's psync registration and starts a replacement with the same sync and this handler.
 */
package com.zenlabex.jp.ha.jvmsaver.thread;

import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;

/**
 * 未捕捉の例外をログに出力し、ActionThreadであれば再起動するクラス
 */
public class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {

	public void uncaughtException(Thread t, Throwable e)
	{
		JVMSaverLogger.writeJVMSaverLog("thread_err_001", e);

		if (t instanceof ActionThread) {
			System.out.println("ActionThread finish by uncaughtException.");
			ActionThread ac = (ActionThread) t;
			ac.psync.delSync();
			ActionThread.start(ac.psync, this);
		} else {
			assert false;
		}
	}
}
