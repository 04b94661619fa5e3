/*
 * JMX MBean that reports per-class signature, count and space figures collected natively.
 * getObjectList empties the shared static list, runs the native collector, then copies and clears
 * whatever append added.
 */
package com.zenlabex.jp.ha.jvmsaver.mbean;

import com.zenlabex.jp.ha.jvmsaver.agent.HASyslog;

import java.util.ArrayList;
import java.util.List;

public class ObjectList
	implements ObjectListMBean
{
	private static ArrayList<ObjectInfo> list = new ArrayList<ObjectInfo>();

	/* (非 Javadoc)
	 * @see com.zenlabex.jp.ha.jvmsaver.mbean.ObjectListMBean#getObjectList()
	 */
	public List<ObjectInfo> getObjectList()
	{
		// Locking the shared list serializes calls, so concurrent requests cannot mix entries.
		synchronized (list) {
		list.clear();

		try {
			_getObjectList();
		} catch (final Throwable e) {
			// 通報 E0003 内部エラー
			HASyslog.hasyslog(HASyslog.EORROR_003, e);
		}

		// If the collector fails, the entries appended before the error are still returned. The
		// result is a copy, and clearing the list keeps entries from leaking into the next call.
		ArrayList<ObjectInfo> listNew = new ArrayList<ObjectInfo>();
		listNew.addAll(list);
		list.clear();
		return listNew;
		}
	}

	/**
	 * クラス表現と個々の数と全体の空間を収集します。
	 */
	protected native void _getObjectList();

	/**
	 * クラス表現と個々の数と全体の空間を追加します。
	 * @param signature
	 * @param count
	 * @param space
	 */
	protected static void append(String signature, int count, int space)
	{
        ObjectInfo info = new ObjectInfo(signature, count, space);
        list.add(info);
	}
}
