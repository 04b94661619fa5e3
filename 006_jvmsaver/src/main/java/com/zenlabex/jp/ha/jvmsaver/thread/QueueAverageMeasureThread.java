/*
 * QueueMonitor threads feed samples through addWorkManager and addThreadPool. Every
 * wl.queue.average.interval seconds, run calls analyze, which averages the window, logs each
 * breach, clears the sums and compares the verdict with the previous one. All three methods are
 * synchronized on this thread object, so each sample lands wholly in one window. run ends when
 * JVMSaverMain.finish answers 0 or a stop exception arrives.
 */
package com.zenlabex.jp.ha.jvmsaver.thread;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;
import com.zenlabex.jp.ha.jvmsaver.action.ActionQueue;
import com.zenlabex.jp.ha.jvmsaver.exceptions.StopMeasureException;
import com.zenlabex.jp.ha.jvmsaver.exceptions.StopMonitorException;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.monitor.Monitor;
import com.zenlabex.jp.ha.jvmsaver.monitor.QueueMonitor;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * Averages the queue figures that QueueMonitor hands in, every wl.queue.average.interval
 * seconds, and checks them against the *.avg.threshold settings. A change between normal and
 * abnormal queues the average up or down command.
 */
public class QueueAverageMeasureThread extends Thread {
	private ISync psync;
	private JVMSaverSetting setting;
	/** per work manager key: {sum of pending requests, samples} */
	private HashMap<String, long[]> wmSum = new HashMap<String, long[]>();
	/**
	 * Latest info per work manager key, used only for the application and work manager names in
	 * breach logs.
	 */
	private HashMap<String, QueueMonitor.WorkManagerInfo> wmLast = new HashMap<String, QueueMonitor.WorkManagerInfo>();
	private long tpPending;
	private double tpThroughput;
	private long tpSamples;
	/**
	 * Starts normal, so a first window without breaches queues nothing.
	 */
	private int state = Monitor.jvm_state_average_normal;
	private Object[] arg = new Object[4];

	public QueueAverageMeasureThread(String name, ISync psync, JVMSaverSetting setting) {
		super("QueueAverageMeasureThread_" + name);
		this.psync = psync;
		this.setting = setting;
	}

	public synchronized void addWorkManager(String key, QueueMonitor.WorkManagerInfo info) {
		long[] s = wmSum.get(key);
		if (s == null) {
			wmSum.put(key, s = new long[2]);
		}
		s[0] += info.getPendingRequests();
		// An entry exists only after one sample, so its count is at least 1 and the division in
		// analyze is defined.
		s[1]++;
		wmLast.put(key, info);
	}

	public synchronized void addThreadPool(QueueMonitor.ThreadPoolInfo info) {
		tpPending += info.getPendingUserRequestCount();
		tpThroughput += info.getThroughput();
		tpSamples++;
	}

	public void run() {
		psync.addSync();
		try {
			// The 1000L makes the millisecond product a long.
			while (JVMSaverMain.finish.waitSync(JVMSaverMain.conf.getIntValue("wl.queue.average.interval") * 1000L) != 0) {
				analyze();
			}
		} catch (StopMonitorException | StopMeasureException e) {
			// stop requested
		} finally {
			psync.delSync();
		}
	}

	synchronized void analyze() {
		arg[0] = setting.getStringValue("jvm.name");
		arg[1] = getName();
		JVMSaverLogger.writeJVMSaverLog("monitor_006", arg);
		boolean error = false;
		if (tpSamples > 0) {
			error |= over("wl.tp.pending.requests.avg.threshold", tpPending / tpSamples, "queuemonitor_err_015");
			error |= over("wl.tp.throughput.avg.threshold", (long) (tpThroughput / tpSamples), "queuemonitor_err_017");
		}
		for (Map.Entry<String, long[]> e : wmSum.entrySet()) {
			// Integer averages truncate: a pending sum of 7 over 2 samples gives 3.
			long avg = e.getValue()[0] / e.getValue()[1];
			long th = setting.getLongValue("wl.wm.pending.requests.avg.threshold");
			if (th != 0 && avg >= th) {
				arg[1] = wmLast.get(e.getKey()).getApplicationName();
				arg[2] = wmLast.get(e.getKey()).getName();
				arg[3] = avg;
				JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_019", arg);
				error = true;
			}
		}
		// Sums are cleared every window, so each average covers only the samples since the last
		// analyze. A window with no samples judges normal.
		wmSum.clear();
		tpPending = tpSamples = 0;
		tpThroughput = 0;

		int now = error ? Monitor.jvm_state_average_error : Monitor.jvm_state_average_normal;
		arg[1] = getName();
		arg[2] = now;
		JVMSaverLogger.writeJVMSaverLog("monitor_007", arg);
		// An action is queued only on a change between normal and abnormal, not for every abnormal
		// window.
		if (now != state) {
			state = now;
			ActionQueue queue = JVMSaverMain.actionqueue;
			MeasureThread.MeasureInfo info = new MeasureThread.MeasureInfo(setting.getStringValue(
					error ? "wl.action.down.runcommand.average" : "wl.action.up.runcommand.average"), "", 0, now);
			queue.add(queue.getActionQueueData(info, setting, "", "", "",
					error ? "syslog_jvm_down_average" : "syslog_jvm_up_average", arg));
		}
	}

	/**
	 * A threshold of 0 turns the check off; otherwise reaching the threshold counts as a breach.
	 */
	private boolean over(String key, long avg, String msg) {
		long th = setting.getLongValue(key);
		if (th != 0 && avg >= th) {
			arg[1] = avg;
			JVMSaverLogger.writeJVMSaverLog(msg, arg);
			return true;
		}
		return false;
	}
}
