/*
 * Checks whether the configured WebOTX server has stalled by running an external check command and
 * treating a run that outlives a timeout as a stall. get() runs the check through checkStall(),
 * which replaces the shared result field, and analyze() then publishes that result in the status
 * map under WebOTXStallKey. Every log call reuses the arg array, with slot 0 fixed to the JVM name
 * at construction.
 */
package com.zenlabex.jp.ha.jvmsaver.monitor;

import com.zenlabex.jp.ha.jvmsaver.action.Action;
import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverConf;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;
import com.zenlabex.jp.ha.jvmsaver.thread.MonitorThreadGroup;

import java.util.HashMap;

public class WebOTXStallMonitor implements IResourceMonitor {
	private HashMap<String,AnalyzeResult> status = new HashMap<String,AnalyzeResult>();
	private JVMSaverSetting setting;
    protected final JVMSaverConf conf; 
	private Object[] arg = new Object[4];
	private Action ac;
	private AnalyzeResult result = new AnalyzeResult();
	public final static String WebOTXStallKey = "WebOTXStall";

	public WebOTXStallMonitor(JVMSaverSetting setting, JVMSaverConf conf) throws MonitorException {
		this.setting = setting;
		this.conf = conf;
		this.arg[0] = setting.getStringValue("jvm.name");
	}
	
	@Override
	public HashMap<String,AnalyzeResult> analyze() {
		this.status.put(WebOTXStallKey, result);
		return this.status;
	}

	@Override
	public void get() throws MonitorException {
		try {
			checkStall();
		} catch (Throwable e) {
			// Stops a check command that is still running when the check throws, so it does not
			// outlive the failed poll.
			if ((this.ac != null) && this.ac.isAlive())
				this.ac.stopAction();
			MonitorThreadGroup.checkMonitorStopped(e);
			JVMSaverLogger.writeJVMSaverLog("wostallmonitor_err_003", arg);
			throw new MonitorException(e);
		}
	}
	private void checkStall() throws InterruptedException {
		// A fresh result on each run means a stall seen earlier does not carry over unless this
		// run also times out.
		this.result = new AnalyzeResult();
		String jvmName = setting.getStringValue("jvm.name");
		String[] cmd = new String[6];
		cmd[0] = setting.getStringValue("webotx.stall.check");
		cmd[1] = "-N="+jvmName;
		cmd[2] = "-I="+setting.getStringValue("jvm.user.id");
		cmd[3] = "-W="+setting.getStringValue("jvm.user.passwd");
		cmd[4] = "-P="+setting.getStringValue("jvm.port");
		cmd[5] = "-C="+"CHECK";
		
		this.ac = new Action(jvmName, cmd);
		this.ac.start();
		// The conf holds the timeout in seconds, so a value of 20 waits up to 20000 ms for the
		// command.
		this.ac.join(this.conf.getIntValue("webotx.stall.timeout")*1000);
		if (!(this.ac.isAlive())) {
			String stdout = this.ac.getStdout();
			String stderr = this.ac.getStderr();
			// A non-zero exit is only logged and the result stays as freshly built; only the
			// timeout branch below sets status 0.
			if (this.ac.getExitValue() == 0) return;
			this.arg[1] = this.ac.getExitValue();
			this.arg[2] = stdout;
			this.arg[3] = stderr;
			JVMSaverLogger.writeJVMSaverLog("wostallmonitor_err_001", arg);
		} else {
			JVMSaverLogger.writeJVMSaverLog("wostallmonitor_err_002", arg);
			this.ac.stopAction();
			//NG
			this.result.setStatus(0);
			this.result.setReason(WebOTXStallKey);
			this.status.put(WebOTXStallKey, result);
		}
	}
}
