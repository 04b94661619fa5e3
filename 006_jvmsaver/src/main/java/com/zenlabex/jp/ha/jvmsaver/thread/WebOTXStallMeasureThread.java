/*
 * Checks WebOTX for stalls with one WebOTXStallMonitor, built from the setting and conf and with
 * no JVM connection. It reports under WebOTXStall with an empty down command. The interval comes
 * from webotx.stall.measure.interval in seconds, and the change count is fixed at 1.
 */
package com.zenlabex.jp.ha.jvmsaver.thread;

import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.monitor.WebOTXStallMonitor;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

import java.util.ArrayList;
import java.util.HashMap;

public class WebOTXStallMeasureThread extends MeasureThread
{
	public WebOTXStallMeasureThread(String name, ISync psync, JVMSaverSetting setting) throws MonitorException
	{
		// Passes no connection to the superclass, because the stall monitor does not use one.
		super("WebOTXStallMeasureThread_" + name, psync, null, setting);
	}

	protected int getChangeCount()
	{
		// A single change is enough, whereas the other measurements read their change count from
		// conf.
		return 1;
	}

	protected int getMeasureInterval()
	{
		// Seconds to milliseconds; for example, 30 gives 30000.
		return conf.getIntValue("webotx.stall.measure.interval") * 1000;
	}

	protected Object[][] getResource() throws MonitorException
	{
		Object[][] param = {
				{new WebOTXStallMonitor(setting, conf),"WebOTXStall"},
		};

		return param;
	}

	protected final HashMap<String,MeasureInfo> getMeasureInfo()
	{
		HashMap<String,MeasureInfo> otxStallMeasureInfo = new HashMap<String,MeasureInfo>();

		MeasureInfo info = new MeasureInfo("");
		otxStallMeasureInfo.put("WebOTXStall", info);

		return otxStallMeasureInfo;
	}

	public final ArrayList<String> getMonitorField()
	{
		ArrayList<String> list = new ArrayList<String>();

		list.add("WebOTXStall");

		return list;
	}
}
