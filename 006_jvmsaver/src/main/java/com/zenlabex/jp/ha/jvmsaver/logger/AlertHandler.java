package com.zenlabex.jp.ha.jvmsaver.logger;

import com.zenlabex.jp.ha.jvmsaver.agent.HASyslog;

/**
 * Writes an alert, a row of the message table with two arguments, to the system log through
 * HASyslog.
 */
public class AlertHandler {
	static {
		try {
			System.loadLibrary("hajvmagent_" + System.getProperty("sun.arch.data.model"));
		} catch (Throwable e) {
			// WriteAlertLog then reports each alert as not written
		}
	}

	public void WriteAlertLog(String logId, String arg1, String arg2) {
		JVMSaverLogger.writeJVMSaverLog("dbg_002");
		JVMSaverLogRecord r = new JVMSaverLogRecord(logId, new Object[] {arg1, arg2});
		String msg = String.format(r.getMessage(), r.getParameters());
		try {
			HASyslog.hasyslog(msg, null);
			JVMSaverLogger.writeJVMSaverLog("log_syslog_001", new Object[] {msg});
		} catch (Throwable e) {
			JVMSaverLogger.writeJVMSaverLog("syslog_10", new Object[] {"syslog"}, e);
		}
	}
}
