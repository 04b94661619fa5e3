/*
 * JMX management interface for ObjectList's per-class count and space report.
 */
package com.zenlabex.jp.ha.jvmsaver.mbean;

import java.util.List;

public interface ObjectListMBean
{
	/**
	 * クラスごとの数と空間を取得します。
	 * @return クラス表現と個々の数と全体の空間
	 */
	public List<ObjectInfo> getObjectList();

}
