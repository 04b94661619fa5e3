/*
 * Measures object heap with a single ObjectHeapMonitor resource under the ObjectHeap field, which
 * has an empty down command. The interval setting measure.interval.objects is in hours rather than
 * seconds, and the change count is shared with the normal measurement.
 */
package com.zenlabex.jp.ha.jvmsaver.thread;

import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.monitor.ObjectHeapMonitor;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * オブジェクトヒープの推移を監視する
 * クラス
 */
public class ObjectHeapMeasureThread extends MeasureThread
{
	public ObjectHeapMeasureThread(String name, ISync psync, IJVMSaverConnect server,
			JVMSaverSetting setting) throws MonitorException
	{
		super("ObjectHeapMeasureThread_" + name, psync, server, setting);
	}

	protected final int getChangeCount()
	{
		return conf.getIntValue("change.count");
	}

	protected final int getMeasureInterval()
	{
		// Hours to milliseconds; for example, 2 gives 2 × 3600 × 1000 = 7,200,000 ms.
		return conf.getIntValue("measure.interval.objects") * 3600 * 1000;
	}

	protected Object[][] getResource() throws MonitorException
	{
		Object[][] param = {
				{new ObjectHeapMonitor(server, setting),"ObjectHeap"},
		};

		return param;
	}

	protected final HashMap<String,MeasureInfo> getMeasureInfo()
	{
		HashMap<String,MeasureInfo> objectMeasureInfo = new HashMap<String,MeasureInfo>();

		// No down command is set for the object heap.
		MeasureInfo info = new MeasureInfo("");
		objectMeasureInfo.put("ObjectHeap", info);

		return objectMeasureInfo;
	}

	public final ArrayList<String> getMonitorField()
	{
		ArrayList<String> list = new ArrayList<String>();

		list.add("ObjectHeap");

		return list;
	}
}
