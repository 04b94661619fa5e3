/*
 * Reads numeric WebOTX statistics over a JMX connection and flags those that cross their
 * configured thresholds. get() calls getStats(), which rebuilds the info map from every MBean
 * matching each configured stat pattern and then writes each value to the WebOTX stats log.
 * analyze() later walks that map and returns one result under "WebOTXStatus". Both error paths in
 * getStats() share the bln flag, so the missing-stat message is logged at most once for the life
 * of the monitor.
 */
package com.zenlabex.jp.ha.jvmsaver.monitor;

import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;
import com.zenlabex.jp.ha.jvmsaver.settings.WebOTXStat;
import com.zenlabex.jp.ha.jvmsaver.thread.MonitorThreadGroup;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

public class WebOTXStatsMonitor implements IResourceMonitor {
	private HashMap<String,AnalyzeResult> status = new HashMap<String,AnalyzeResult>();
	private JVMSaverSetting setting;
	private MBeanServerConnection server;
	private HashMap<String,StatInfo> info;
	private Object[] arg = new Object[4];
	private boolean bln = true;
	
	public WebOTXStatsMonitor(IJVMSaverConnect mc, JVMSaverSetting setting) throws MonitorException {
		this.server = mc.getMBeanServerConnection();
		this.setting = setting;
		arg[0] = setting.getStringValue("jvm.name");
		this.info = new HashMap<String,StatInfo>();
	}

	@Override
	public HashMap<String,AnalyzeResult> analyze() {
		AnalyzeResult result = new AnalyzeResult();
		for(StatInfo in : this.info.values()) {
			// A zero threshold disables the check. A positive one is an upper limit, and a
			// negative one is a lower limit by its absolute value: threshold 100 flags 100 and
			// above, and threshold -5 flags any value of 5 or less.
			if(in.threshold == 0) continue;
			if ((in.threshold > 0l) && (in.value >= in.threshold)) {
				this.arg[1] = in.value;
				this.arg[2] = in.objName;
				this.arg[3] = in.prop;
				JVMSaverLogger.writeJVMSaverLog("wostatmonitor_err_001", this.arg);
				result.setStatus(0);
				// Each breach appends a space and the MBean name, so several breaches build one
				// reason string under a single status 0.
				result.setReason(result.getReason()+" "+this.arg[2]);
			} else if ((in.threshold < 0l) && (in.value <= in.threshold*-1l)) {
				this.arg[1] = in.value;
				this.arg[2] = in.objName;
				this.arg[3] = in.prop;
				JVMSaverLogger.writeJVMSaverLog("wostatmonitor_err_004", this.arg);
				result.setStatus(0);
				result.setReason(result.getReason()+" "+this.arg[2]);
			}
		}
		this.status.put("WebOTXStatus", result);
		return this.status;
	}
	
	private void dump() {
		for (StatInfo in : this.info.values()) {
			arg[1] = in.objName;
			arg[2] = in.prop;
			arg[3] = in.value;
			JVMSaverLogger.writeJVMSaverStat(JVMSaverLogger.webotx_logger,"wostatlog_format", arg);
		}
	}
	
	@Override
	public void get() throws MonitorException {
		try {
			getStats();
		} catch (Throwable e) {
			MonitorThreadGroup.checkMonitorStopped(e);
			JVMSaverLogger.writeJVMSaverLog("wostatmonitor_err_003", arg);
			throw new MonitorException(e);
		}
	}
	
	private void getStats() throws IOException {
		// Cleared first so that MBeans gone since the last poll are not dumped or analyzed again.
		this.info.clear();
		for (WebOTXStat stat : setting.getWebotxStats() ) {
			Set<ObjectName> mbeans = this.server.queryNames(stat.getObjName(), null);
			if(mbeans.size() == 0 && bln) {
				// no matching MBean: report once
				bln = false;
				arg[1] = stat.getObjName();
				arg[2] = stat.getProp();
				arg[3] = stat.getType();
				JVMSaverLogger.writeJVMSaverLog("wostatmonitor_err_002", arg);
			}
			try {
				for(ObjectName o : mbeans) {
					AttributeList list = server.getAttributes(o, stat.getPropCurrent());
					if ( list.isEmpty() ){
						// An empty list, a non-Long value and a null value all reach the generic
						// catch below, which also skips the remaining MBeans of this stat.
						throw new Exception();
					}	
					Long current = (Long)((Attribute)list.get(0)).getValue();
					StatInfo in = new StatInfo();
					in.objName = o;
					in.prop = stat.getProp();
					in.value = current;
					in.threshold = stat.getThreshold();
					// Keyed by object name and property, so two stats reading the same property of
					// one MBean share one entry and the later one wins.
					this.info.put(in.toString(),in);
				}
			} catch( IOException e ) {
				// Connection failures are rethrown so that get() reports them as a monitor error
				// rather than as a missing stat.
				throw e;
			} catch( Exception e ) {
				if(bln) {
					bln = false;
					arg[1] = stat.getObjName();
					arg[2] = stat.getProp();
					arg[3] = stat.getType();
					JVMSaverLogger.writeJVMSaverLog("wostatmonitor_err_002", arg);
				}
			}
		}
		dump();
	}
	
	class StatInfo {
		ObjectName objName;
		String prop;
		long value;
		long threshold;
		
		@Override
		public String toString() {
			return objName.toString()+"_"+prop;
		}
	}
}
