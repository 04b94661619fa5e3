package com.zenlabex.jp.ha.jvmsaver.thread;

import com.zenlabex.jp.ha.jvmsaver.exceptions.StopMeasureException;
import com.zenlabex.jp.ha.jvmsaver.exceptions.StopMonitorException;

/**
 * The threads of one monitored JVM. A stop request marks the group and interrupts its threads;
 * each thread then meets checkMonitorStopped and leaves by the matching exception.
 */
public class MonitorThreadGroup extends ThreadGroup {
	public static final int STOP_NONE = 0;
	/** stop the whole monitor (its monitor file is gone) */
	public static final int STOP_MONIOTR = 1;
	/** stop the measure threads only, so that the monitor thread connects again */
	public static final int STOP_MEASURE = 2;

	private volatile int stop = STOP_NONE;

	public MonitorThreadGroup(String name, Thread owner) {
		super(owner.getThreadGroup(), name);
	}

	public void stopAllThreads(int how) {
		stop = how;
		interrupt();
	}

	public void setStopNone() {
		stop = STOP_NONE;
	}

	/**
	 * Throws when the current thread's group was asked to stop; e is the cause that led here, if
	 * any.
	 */
	public static void checkMonitorStopped(Throwable e) {
		ThreadGroup tg = Thread.currentThread().getThreadGroup();
		if (tg instanceof MonitorThreadGroup) {
			int how = ((MonitorThreadGroup) tg).stop;
			if (how == STOP_MONIOTR) {
				throw new StopMonitorException(e);
			}
			if (how == STOP_MEASURE) {
				throw new StopMeasureException(e);
			}
		}
	}
}
