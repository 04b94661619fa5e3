/*
 * Measures runtime, thread, memory and WebOTX statistics, each only when its setting flag is set.
 * The three builders check the flags in the same order: getResource gives monitor and label pairs,
 * getMeasureInfo gives down-action commands keyed by field, and getMonitorField gives the field
 * names. Memory adds one resource but two fields, Heap and NonHeap. The interval comes from
 * measure.interval.value in seconds.
 */
package com.zenlabex.jp.ha.jvmsaver.thread;

import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.monitor.MemoryMonitor;
import com.zenlabex.jp.ha.jvmsaver.monitor.RuntimeMonitor;
import com.zenlabex.jp.ha.jvmsaver.monitor.ThreadMonitor;
import com.zenlabex.jp.ha.jvmsaver.monitor.WebOTXStatsMonitor;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Runtime情報、Thread情報、Memoryを継続的に測定する
 * クラス
 */
public class NormalMeasureThread extends MeasureThread
{
	public NormalMeasureThread(String name, ISync psync, IJVMSaverConnect server,
			JVMSaverSetting setting) throws MonitorException
	{
		// MonitorThread.measure finds this thread by the "NormalMeasureThread_" prefix when it
		// resets the state after a disconnect event.
		super("NormalMeasureThread_" + name, psync, server, setting);
	}

	protected final int getChangeCount()
	{
		return conf.getIntValue("change.count");
	}

	protected final int getMeasureInterval()
	{
		// Seconds to milliseconds; for example, 60 gives 60000.
		return conf.getIntValue("measure.interval.value") * 1000;
	}

	/**
	 * Builds one row {monitor, label} per enabled resource, in the order Runtime, Thread, Memory,
	 * WebOTX statistics.
	 * If none is enabled, the result is a zero-length array.
	 */
	protected final Object[][] getResource() throws MonitorException
	{
		ArrayList<Object[]> array = new ArrayList<Object[]>();

		// Only RuntimeMonitor receives this path.
		String gap_chk = conf.getStringValue("path.gap");
		if (setting.blnRuntimeMeasure) {
			Object[][] jvm = {
				{new RuntimeMonitor(server, setting, gap_chk),"C-Heap"},
			};
			array.addAll(Arrays.asList(jvm));
		}
		if (setting.blnThreadMeasure) {
			Object[][] jvm = {
					{new ThreadMonitor(server, setting),"Thread"},
			};
			array.addAll(Arrays.asList(jvm));
		}
		if (setting.blnMemoryMeasure) {
			Object[][] jvm = {
				{new MemoryMonitor(server, setting),"JavaMemoryPool"},
			};
			array.addAll(Arrays.asList(jvm));
		}
		if (setting.blnWebOtxMeasure) {
			Object[][] jvm = {
				{new WebOTXStatsMonitor(server, setting),"WebOTXStats"},
			};
			array.addAll(Arrays.asList(jvm));
		}

		// Copies the rows into a fixed n×2 array; with runtime and memory enabled, that is 2 rows,
		// C-Heap then JavaMemoryPool.
		Object[][] param = new Object[array.size()][2];

		for (int i = 0; i < array.size(); i++) {
			param[i][0] = array.get(i)[0];
			param[i][1] = array.get(i)[1];
		}

		return param;
	}

	protected final HashMap<String,MeasureInfo> getMeasureInfo()
	{
		HashMap<String,MeasureInfo> normalMeasureInfo = new HashMap<String,MeasureInfo>();

		// The keys here match the names from getMonitorField, and each maps to the down command
		// configured for that resource.
		if (setting.blnRuntimeMeasure) {
			MeasureInfo vminfo = new MeasureInfo(setting.getStringValue("memory.vmsize.action.down.runcommand"));
			normalMeasureInfo.put("Vmsize", vminfo);
		}
		if (setting.blnThreadMeasure) {
			MeasureInfo threadinfo = new MeasureInfo(setting.getStringValue("thread.action.down.runcommand"));
			normalMeasureInfo.put("Thread", threadinfo);
		}
		if (setting.blnMemoryMeasure) {
			// One flag yields two entries, each with its own command setting.
			MeasureInfo heapinfo = new MeasureInfo(setting.getStringValue("memory.heapgroup.action.down.runcommand"));
			normalMeasureInfo.put("Heap", heapinfo);
			MeasureInfo nonheapinfo = new MeasureInfo(setting.getStringValue("memory.nonheapgroup.action.down.runcommand"));
			normalMeasureInfo.put("NonHeap", nonheapinfo);
		}
		if (setting.blnWebOtxMeasure) {
			// WebOTX statistics get an empty command string.
			normalMeasureInfo.put("WebOTXStatus", new MeasureInfo(""));
		}

		return normalMeasureInfo;
	}

	public final ArrayList<String> getMonitorField()
	{
		ArrayList<String> list = new ArrayList<String>();

		if (setting.blnRuntimeMeasure) {
			list.add("Vmsize");
		}
		if (setting.blnThreadMeasure) {
			list.add("Thread");
		}
		if (setting.blnMemoryMeasure) {
			list.add("Heap");
			list.add("NonHeap");
		}
		if (setting.blnWebOtxMeasure) {
			list.add("WebOTXStatus");
		}

		return list;
	}
}
