/*
 * Counts running threads under the object's own monitor. delSync never lets the count go below
 * zero and wakes all waiters. waitSync waits up to the timeout only while the count is positive,
 * and returns the count, so callers read 0 as all done.
 */
package com.zenlabex.jp.ha.jvmsaver.thread;

import com.zenlabex.jp.ha.jvmsaver.exceptions.StopMeasureException;
import com.zenlabex.jp.ha.jvmsaver.exceptions.StopMonitorException;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;

/**
 * スレッド間の同期処理をカウンタで行うクラス。
 *
 */
public class ThreadSync implements ISync
{
	/** 現在の実行中のスレッドの数を保持 */
	private int cnt = 0;

	public synchronized void initSync()
	{
		this.cnt = 0;
	}

	public synchronized void addSync()
	{
		this.cnt++;
	}

	public synchronized void delSync()
	{
		if (this.cnt > 0)
			this.cnt--;

		try {
			notifyAll();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	public synchronized int getCount()
	{
		return this.cnt;
	}

	public synchronized int waitSync(long to) throws StopMonitorException, StopMeasureException
	{
		// A count of 0 returns at once without waiting.
		if (this.cnt > 0) {
			try {
				wait(to);
			} catch (InterruptedException e) {
				// An interrupt may be turned into a stop exception here; otherwise it is logged
				// and the current count is returned.
				MonitorThreadGroup.checkMonitorStopped(e);
				JVMSaverLogger.writeJVMSaverLog("thread_err_002", e);
			}
		}

		return this.cnt;
	}
}
