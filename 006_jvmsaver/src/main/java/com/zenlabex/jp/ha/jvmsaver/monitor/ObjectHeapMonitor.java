/*
 * Measures how much heap each class occupies in a monitored JVM through a remote object-list
 * MBean, and warns when watched classes grow past a limit. The constructor parses the watched
 * class signatures and creates a proxy to the MBean, failing if the MBean is not registered. get()
 * replaces the contents of infos with fresh data, and analyze() checks those entries, so analyze
 * only sees what the last get collected. The arg array is shared by every log call: slot 0 holds
 * the JVM name, and later slots are overwritten before each message.
 */
package com.zenlabex.jp.ha.jvmsaver.monitor;

import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.mbean.Constants;
import com.zenlabex.jp.ha.jvmsaver.mbean.ObjectInfo;
import com.zenlabex.jp.ha.jvmsaver.mbean.ObjectListMBean;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;
import com.zenlabex.jp.ha.jvmsaver.thread.MonitorThreadGroup;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.ObjectName;

/**
 * 使用 MBean 監視目標 JVM 中各物件所佔的空間
 *
 */
public class ObjectHeapMonitor implements IResourceMonitor{

	/** 記錄每個資源的監視結果 */
	private HashMap<String, AnalyzeResult> status = new HashMap<String, AnalyzeResult>();

	/** 物件空間監視的屬性配置 */
	private JVMSaverSetting setting;
	/** JVM 的控制連接 */
	private MBeanServerConnection server;
	/** 日誌輸出用參數（[0] 為監視的 JVM 的名字） */
	private Object[] arg = new Object[3];
	/** 存入各物件的資訊 */
	private HashMap<String, ObjectInfo> infos;
	/** 呼叫獲取物件資訊的 MBean 代理進行獲取 */
	private ObjectListMBean ol;
	/** 需要監視的物件名稱 */
	private HashSet<String> signatures;
	/** 判斷是否第一次出現找不到指定名稱的類別的情況 */
	private boolean bln = true;

	/** key */
	public final static String ObjectHeapKey = "ObjectHeap";

	/**
	 * 構造器，建立取得物件資訊的 MBean 代理
	 * @param mc JVM 控制連接
	 * @param setting 物件空間監視的屬性配置
	 * @throws MonitorException
	 */
	public ObjectHeapMonitor(IJVMSaverConnect mc, JVMSaverSetting setting) throws MonitorException {
		// 從獲取的 JVM 控制連接實例中取出控制連接
		server = mc.getMBeanServerConnection();
		this.setting = setting;

		// 獲取監視的 JVM 的名字
		arg[0] = setting.getStringValue("jvm.name");
		// 初始化需要存入物件資訊的容器
		infos = new HashMap<String, ObjectInfo>();
		// 存入需要監視的物件名稱
		signatures = new HashSet<String>();
		// Splits on runs of spaces, commas and tabs, so "A, B\tC" gives A, B and C. A leading
		// separator produces an empty first token, which the length check drops.
		for(String s : setting.getStringValue("objects.signature").split("[ ,\t]+")) {
			if(s.length() != 0) {
				signatures.add(s);
			}
		}
		// 檢查是否有找到獲取物件資訊的 MBean
		ObjectName name;
		Set mbeans;
		try {
			name = new ObjectName(Constants.OBJECT_LIST_MBEAN_NAME);
			// A null query means no extra filter, so the result holds every registered name that
			// matches the object-list name.
			mbeans = server.queryNames(name, null);
		} catch(Exception e) {
			// 如果搜索失敗，寫入 jvmsaver.log 後拋出 MonitorException
			JVMSaverLogger.writeJVMSaverLog("objectmonitor_err_002", arg, e);
			throw new MonitorException(e);
		}
		// 如果找不到該 MBean，表示目標 JVM 中並未安置對應的 MBean，寫入 jvmsaver.log 後拋出 MonitorException
		if(mbeans == null || mbeans.size() == 0) {
			JVMSaverLogger.writeJVMSaverLog("objectmonitor_err_001", arg);
			throw new MonitorException(null);
		} else {
			// 如果找到該 MBean，為能夠依照指定的名字獲取物件資料的 MBean 創建一個代理
			ol = MBeanServerInvocationHandler.newProxyInstance(server, name, ObjectListMBean.class, false);
		}
	}

	/**
	 * 物件空間監視分析
	 */
	@Override
	public HashMap<String, AnalyzeResult> analyze() {
		AnalyzeResult result = new AnalyzeResult();
		// The fresh result is stored before the threshold check, so callers always find an entry
		// under ObjectHeapKey, even when the check is disabled.
		status.put(ObjectHeapKey, result);
		// The configured value is multiplied by 1024 before it is compared with getSpace(), so a
		// setting of 512 gives 524288.
		int spaceThreshold = setting.getIntValue("objects.space.threshold") * 1024;

		// A threshold of zero turns the space check off.
		if(spaceThreshold == 0)
			return status;

		// 遍歷取出的分析物件，並記錄異常物件
		for(ObjectInfo info : infos.values()) {
			if(info.getSpace() >= spaceThreshold) {
				arg[1] = info.getSignature();
				arg[2] = info.getSpace();
				JVMSaverLogger.writeJVMSaverLog("objectmonitor_err_005", arg);
				// Status 0 marks an anomaly. Each offending signature is appended to the reason
				// with no separator between entries.
				result.setStatus(0);
				result.setReason(result.getReason() +  arg[1]);
				status.put(ObjectHeapKey, result);
			}
		}

		return status;
	}

	/**
	 * 物件空間信息取得
	 * @throws MonitorException
	 */
	@Override
	public void get() throws MonitorException {
		try {
			getObjectHeap();
		} catch(Throwable e) {
			MonitorThreadGroup.checkMonitorStopped(e);
			JVMSaverLogger.writeJVMSaverLog("objectmonitor_err_003", arg);
			throw new MonitorException(e);
		}
	}

	/**
	 * 取得目標 JVM 中各物件的信息
	 * @throws Exception
	 */
	private void getObjectHeap() throws Exception {
		// 清空原有的分析結果
		infos.clear();
		// 通過 MBean 代理取得目標 JVM 的各物件資訊
		List<ObjectInfo> list = ol.getObjectList();

		// 依空間由大到小排序，輸出前幾個物件並取出需監視的物件
		Collections.sort(list, new ObjectInfoSpaceComparator());
		// Only the first objects.output.count entries of the descending list are logged. If that
		// setting is zero or less, nothing is logged here, and every watched signature is resolved
		// by the search below instead.
		for(int i = 0, count = Math.min(list.size(), setting.getIntValue("objects.output.count")); i < count; ++i) {
			ObjectInfo info = list.get(i);
			// 格式化後寫入 objheap.log
			arg[1] = info;
			JVMSaverLogger.writeJVMSaverStat(JVMSaverLogger.objheap_logger, "objheaplog_format", arg);
			if(signatures.contains(info.getSignature())) {
				infos.put(info.getSignature(), info);
			}
		}

		// 找出前幾個中沒有到達指定監視物件信息的名稱
		HashSet<String> others = new HashSet<String>();
		// Leaves the watched signatures that did not appear among the top entries.
		others.addAll(signatures);
		others.removeAll(infos.keySet());

		// Collections.binarySearch needs the list to be ordered by the same comparator it searches
		// with, so the list is re-sorted by signature first. The probe's two zero fields play no
		// part in that comparator.
		Collections.sort(list, new ObjectInfoSigComparator());
		for(String sig : others) {
			int index = Collections.binarySearch(list, new ObjectInfo(sig, 0, 0), new ObjectInfoSigComparator());
			if(index >= 0) {
				ObjectInfo info = list.get(index);
				// 格式化後寫入 objheap.log
				arg[1] = info;
				JVMSaverLogger.writeJVMSaverStat(JVMSaverLogger.objheap_logger, "objheaplog_format", arg);
				infos.put(sig, info);
			} else {
				// bln makes the not-found warning fire only once in this monitor's lifetime, and
				// it names only the first signature that was missing.
				if(bln) {
					bln = false;
					arg[1] = sig;
					JVMSaverLogger.writeJVMSaverLog("objectmonitor_err_004", arg);
				}
			}
		}
	}

	/**
	 * 依物件空間由大到小排序的比較器
	 */
	class ObjectInfoSpaceComparator implements Comparator<ObjectInfo> {

		@Override
		public int compare(ObjectInfo o1, ObjectInfo o2) {
			// Returns a positive value when o2 is larger, which puts bigger objects first.
			return o2.getSpace() - o1.getSpace();
		}
	}

	/**
	 * 依物件名稱排序的比較器，用於排序與二分查找
	 */
	class ObjectInfoSigComparator implements Comparator<ObjectInfo> {

		@Override
		public int compare(ObjectInfo o1, ObjectInfo o2) {
			return o1.getSignature().compareTo(o2.getSignature());
		}
	}
}
