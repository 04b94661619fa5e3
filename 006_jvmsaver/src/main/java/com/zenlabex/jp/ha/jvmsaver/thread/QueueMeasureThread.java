/*
 * Measures the WebLogic work manager queue through one QueueMonitor under the field
 * WorkManagerQueue. It has its own change count and interval keys, wl.queue.change.count and
 * wl.queue.measure.interval. getResource also creates a QueueAverageMeasureThread and hands it to
 * the monitor, and run starts that helper before the inherited measurement loop.
 */
package com.zenlabex.jp.ha.jvmsaver.thread;

import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.monitor.QueueMonitor;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

import java.util.ArrayList;
import java.util.HashMap;

public class QueueMeasureThread extends MeasureThread
{

	/**
	 * Assigned only in getResource; run starts it, so getResource must have run before run is
	 * called.
	 */
	private QueueAverageMeasureThread queueAverageThread;

	public QueueMeasureThread(String name, ISync psync, IJVMSaverConnect server,
			JVMSaverSetting setting) throws MonitorException
	{
		super("QueueMeasureThread_" + name, psync, server, setting);
	}

	public void run()
	{
		// The helper is started before super.run so that it is already running when the queue
		// measurement begins.
		queueAverageThread.start();
		super.run();
	}

	protected final int getChangeCount()
	{
		return conf.getIntValue("wl.queue.change.count");
	}

	protected final int getMeasureInterval()
	{
		return conf.getIntValue("wl.queue.measure.interval") * 1000;
	}

	protected final Object[][] getResource() throws MonitorException
	{
		String name = setting.getStringValue("jvm.name");

		// A new helper is created on every call, and the field keeps only the latest one.
		queueAverageThread = new QueueAverageMeasureThread(name, psync, setting);

		Object[][] param = {
				{new QueueMonitor(server, setting, queueAverageThread),"WorkManagerQueue"},
		};

		return param;
	}

	protected final HashMap<String,MeasureInfo> getMeasureInfo()
	{
		HashMap<String,MeasureInfo> queueMeasureInfo = new HashMap<String,MeasureInfo>();

		// Down command taken from wl.action.down.runcommand.
		MeasureInfo info = new MeasureInfo(setting.getStringValue("wl.action.down.runcommand"));
		queueMeasureInfo.put("WorkManagerQueue", info);

		return queueMeasureInfo;
	}

	public final ArrayList<String> getMonitorField()
	{
		ArrayList<String> list = new ArrayList<String>();

		list.add("WorkManagerQueue");

		return list;
	}
}
