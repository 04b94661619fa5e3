/*
 * Gives MeasureThread one GCMonitor resource and one judged key, GCMonitor.GarbageCollectionKey.
 * The inherited run and judge loop then measures garbage collection on its own interval and queues
 * gc.action.down.runcommand when that key turns abnormal.
 */
package com.zenlabex.jp.ha.jvmsaver.thread;

import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.monitor.GCMonitor;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * GCの推移を継続的に測定するクラス
 */
public class GCMeasureThread extends MeasureThread
{
	public GCMeasureThread(String name, ISync psync, IJVMSaverConnect server,
			JVMSaverSetting setting) throws MonitorException
	{
		super("GCMeasureThread_" + name, psync, server, setting);
	}

	protected final int getChangeCount()
	{
		return conf.getIntValue("change.count");
	}

	protected final int getMeasureInterval()
	{
		// measure.interval.gc is read in seconds and turned into milliseconds, so 30 becomes
		// 30000. run uses this value both as the wait between rounds and as the time limit for one
		// measurement.
		return conf.getIntValue("measure.interval.gc") * 1000;
	}

	protected final Object[][] getResource() throws MonitorException
	{
		Object[][] param = {
				{new GCMonitor(server, setting), "GarbageCollection"},
		};
		return param;
	}

	protected final HashMap<String,MeasureInfo> getMeasureInfo()
	{
		HashMap<String,MeasureInfo> gcMeasureInfo = new HashMap<String,MeasureInfo>();
		gcMeasureInfo.put(GCMonitor.GarbageCollectionKey, new MeasureInfo(setting.getStringValue("gc.action.down.runcommand")));
		return gcMeasureInfo;
	}

	public final ArrayList<String> getMonitorField()
	{
		ArrayList<String> list = new ArrayList<String>();
		list.add(GCMonitor.GarbageCollectionKey);
		return list;
	}
}
