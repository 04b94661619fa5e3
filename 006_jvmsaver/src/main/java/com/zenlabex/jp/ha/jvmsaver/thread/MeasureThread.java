/*
 * run drives one round per interval. Each round starts a new Monitor over the rows from
 * getResource and waits up to one interval for it. A successful analysis goes to judge, which
 * updates the MeasureInfo per key from getMeasureInfo and adds down or up actions to the shared
 * ActionQueue. The keys in getMeasureInfo and getMonitorField must agree, because judge looks each
 * key up in both. run ends when the finish sync answers 0, when StopMonitorException or
 * StopMeasureException reaches it, or after too many failed rounds.
 */
package com.zenlabex.jp.ha.jvmsaver.thread;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;
import com.zenlabex.jp.ha.jvmsaver.action.ActionQueue;
import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.exceptions.StopMeasureException;
import com.zenlabex.jp.ha.jvmsaver.exceptions.StopMonitorException;
import com.zenlabex.jp.ha.jvmsaver.logger.ClpLogWriter;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.monitor.AnalyzeResult;
import com.zenlabex.jp.ha.jvmsaver.monitor.Monitor;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverConf;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Measures its resources every interval through a Monitor, and judges each monitored key: after
 * getChangeCount() breaches in a row the key turns abnormal and its down command is queued; when
 * it is normal again the up command is queued. When measuring fails measure.retry times in a row,
 * the measure threads stop so that the monitor thread connects again.
 */
public abstract class MeasureThread extends Thread {
	protected ISync psync;
	protected IJVMSaverConnect server;
	protected JVMSaverSetting setting;
	protected JVMSaverConf conf;
	private ISync finish;
	private ActionQueue queue;
	private StatusListener listener;
	private Object[][] resource;
	private HashMap<String, MeasureInfo> infos;
	/**
	 * volatile because other threads read it through getMeasureState while run and judge write it.
	 */
	private volatile int measureState = Monitor.jvm_state_init;
	/**
	 * Log parameters {jvm.name, thread name}, filled once at the start of run and reused by every
	 * log call in this class.
	 */
	private Object[] arg = new Object[2];

	/**
	 * The judged state of one monitored key and the command run when it turns abnormal.
	 */
	public static class MeasureInfo {
		public String command;
		public String cause;
		public int count;
		public int state;

		public MeasureInfo(String command) {
			this(command, "", 0, Monitor.jvm_state_init);
		}

		public MeasureInfo(String command, String cause, int count, int state) {
			this.command = command;
			this.cause = cause;
			this.count = count;
			this.state = state;
		}
	}

	/**
	 * Builds the monitors here, so a JVM that can't be measured fails the connection attempt.
	 */
	public MeasureThread(String name, ISync psync, IJVMSaverConnect server, JVMSaverSetting setting)
			throws MonitorException {
		super(name);
		this.psync = psync;
		this.server = server;
		this.setting = setting;
		conf = JVMSaverMain.conf;
		finish = JVMSaverMain.finish;
		queue = JVMSaverMain.actionqueue;
		// server and setting are assigned above before getResource runs, because a subclass such
		// as GCMeasureThread builds its monitors from them. Fields a subclass declares itself are
		// not yet set at this point.
		resource = getResource();
		infos = getMeasureInfo();
	}

	protected abstract int getChangeCount();

	/** in milliseconds */
	protected abstract int getMeasureInterval();

	/** rows of {IResourceMonitor, label} */
	protected abstract Object[][] getResource() throws MonitorException;

	protected abstract HashMap<String, MeasureInfo> getMeasureInfo();

	public abstract ArrayList<String> getMonitorField();

	public void setListener(StatusListener listener) {
		this.listener = listener;
	}

	public int getMeasureState() {
		return measureState;
	}

	public void setMeasureState(int state) {
		measureState = state;
	}

	public void run() {
		psync.addSync();
		arg[0] = setting.getStringValue("jvm.name");
		arg[1] = getName();
		JVMSaverLogger.writeJVMSaverLog("monitor_thread_001", arg);
		StringBuffer cause = new StringBuffer();
		int failed = 0;
		try {
			while (true) {
				ThreadSync msync = new ThreadSync();
				Monitor m = new Monitor(msync, setting, resource, this, failed == 0);
				m.start();
				// a measurement not done within one interval (a JVM that hangs) counts as failed
				long end = System.currentTimeMillis() + getMeasureInterval();
				// Waits in slices until msync answers 0 or the deadline passes. Math.max keeps
				// each wait at least 1 ms. With a 10000 ms interval started at t, the loop gives
				// up at t+10000 even if the Monitor is still running.
				while (msync.waitSync(Math.max(1, end - System.currentTimeMillis())) > 0 && System.currentTimeMillis() < end) {
				}
				if (m.getMeasureResult()) {
					failed = 0;
					judge(m.analyze(cause));
				} else {
					JVMSaverLogger.writeJVMSaverLog("dbg_003", arg);
					// failed counts failed rounds in a row and is reset by any success. With
					// measure.retry 3, the third failure in a row ends the thread.
					if (++failed >= conf.getIntValue("measure.retry")) {
						JVMSaverLogger.writeJVMSaverLog("monitor_thread_004", arg);
						setMeasureState(Monitor.jvm_state_unknown);
						// STOP_MEASURE also interrupts the sibling measure threads, so they leave
						// through StopMeasureException.
						if (getThreadGroup() instanceof MonitorThreadGroup) {
							((MonitorThreadGroup) getThreadGroup()).stopAllThreads(MonitorThreadGroup.STOP_MEASURE);
						}
						break;
					}
				}
				if (finish.waitSync(getMeasureInterval()) == 0) {
					break;
				}
			}
		} catch (StopMonitorException | StopMeasureException e) {
			// stop requested
		} finally {
			JVMSaverLogger.writeJVMSaverLog("monitor_thread_002", arg);
			// Pairs with addSync at the start of run, so psync sees this thread as done on every
			// exit path.
			psync.delSync();
		}
	}

	/**
	 * Folds this round's results into each key's MeasureInfo and sets measureState to error if any
	 * key is in error. Every key from getMonitorField needs an entry in both status and infos.
	 */
	private void judge(HashMap<String, AnalyzeResult> status) {
		int state = Monitor.jvm_state_normal;
		for (String key : getMonitorField()) {
			AnalyzeResult r = status.get(key);
			MeasureInfo info = infos.get(key);
			if (r.getStatus() == Monitor.jvm_state_error) {
				info.cause = r.getReason();
				// A key turns abnormal on the change.count-th breach in a row and queues its down
				// command once. With change.count 3, breaches 1 and 2 only count, breach 3 queues
				// the command, and breach 4 queues nothing more.
				if (++info.count >= getChangeCount() && info.state != Monitor.jvm_state_error) {
					info.state = Monitor.jvm_state_error;
					JVMSaverLogger.writeJVMSaverLog("monitor_thread_006", arg);
					queue.add(queue.getActionQueueData(info, setting, setting.getStringValue("action.down.collect"),
							conf.getStringValue("path.log"), info.cause, null, arg));
				}
			} else {
				if (info.state == Monitor.jvm_state_error) {
					JVMSaverLogger.writeJVMSaverLog("monitor_thread_005", arg);
					MeasureInfo up = new MeasureInfo(setting.getStringValue("action.up.runcommand"), "", 0,
							Monitor.jvm_state_normal);
					queue.add(queue.getActionQueueData(up, setting, setting.getStringValue("action.up.collect"),
							conf.getStringValue("path.log"), "", null, arg));
				}
				// Any non-error result restarts the count, so breaches must be consecutive.
				info.count = 0;
				info.state = Monitor.jvm_state_normal;
			}
			if (info.state == Monitor.jvm_state_error) {
				state = Monitor.jvm_state_error;
			}
		}
		if (state != measureState) {
			measureState = state;
			JVMSaverLogger.writeJVMSaverLog(state == Monitor.jvm_state_error ? "monitor_thread_012" : "monitor_thread_011", arg);
			if (listener != null) {
				// The message follows the combined state from the listener, not this thread's own
				// state. So while another thread is in error, one thread turning normal still
				// reports abnormal.
				String msg = listener.getAllStatus() == Monitor.jvm_state_error ? "CHANGE_ABNORMAL_MSG" : "CHANGE_NORMAL_MSG";
				if (new ClpLogWriter().CallDll(msg, setting.getStringValue("monname")) != 0) {
					JVMSaverLogger.writeJVMSaverLog("log_clplog_err_001", arg);
				}
			}
		}
	}
}
