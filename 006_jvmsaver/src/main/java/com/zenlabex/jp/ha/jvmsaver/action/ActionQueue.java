package com.zenlabex.jp.ha.jvmsaver.action;

import com.zenlabex.jp.ha.jvmsaver.monitor.Monitor;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;
import com.zenlabex.jp.ha.jvmsaver.thread.MeasureThread;

import java.util.LinkedList;

/**
 * Actions waiting for the action thread, in the order they were queued.
 */
public class ActionQueue {
	private final LinkedList<ActionQueueData> queue = new LinkedList<ActionQueueData>();

	/**
	 * One queued action: an alert (logId with its two arguments) and the commands to run.
	 */
	public static class ActionQueueData {
		public String jvm_name;
		public String[] path;
		public String logId;
		public String AlertArg1;
		public String AlertArg2;
	}

	public synchronized void add(ActionQueueData ad) {
		queue.add(ad);
	}

	public synchronized ActionQueueData poll() {
		return queue.poll();
	}

	/**
	 * Builds the action for a state change of info: its command, then the collect command given
	 * the log directory. logId null alerts by info.state (unknown, down, up); arg[0] is the JVM
	 * name.
	 */
	public ActionQueueData getActionQueueData(MeasureThread.MeasureInfo info, JVMSaverSetting setting,
			String collect, String logPath, String cause, String logId, Object[] arg) {
		ActionQueueData ad = new ActionQueueData();
		ad.jvm_name = (String) arg[0];
		String collectCmd = (collect == null || collect.length() == 0) ? "" : collect + " " + logPath;
		ad.path = new String[] {info.command, collectCmd};
		if (logId == null) {
			logId = info.state == Monitor.jvm_state_unknown ? "syslog_jvm_unknown"
					: info.state == Monitor.jvm_state_error ? "syslog_jvm_down" : "syslog_jvm_up";
		}
		ad.logId = logId;
		ad.AlertArg1 = setting.getStringValue("jvm.name");
		ad.AlertArg2 = cause == null ? "" : cause;
		return ad;
	}
}
