/*
 * Polls WebLogic WorkManagerRuntime and ThreadPoolRuntime MBeans over JMX and warns when pending
 * requests or throughput pass configured limits or jump too sharply. The latest readings are kept
 * in static tables keyed by the setting object, so a new monitor built after a reconnect can
 * compare against values from the previous connection. get() goes through getQueue(): it rebuilds
 * the MBean lists while retries remain, copies the previous readings into wmLast and tpLast,
 * stores the new readings, feeds the averaging thread, and writes the stat logs. analyze() then
 * compares the previous and current reading of each key, so it can only flag a resource after at
 * least two readings. The arg array is shared by every log call.
 */
package com.zenlabex.jp.ha.jvmsaver.monitor;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;
import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;
import com.zenlabex.jp.ha.jvmsaver.thread.MonitorThreadGroup;
import com.zenlabex.jp.ha.jvmsaver.thread.QueueAverageMeasureThread;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

/**
 * 用於監視 WebLogic Server 中的工作管理器與執行緒池的資源監視器
 */
public class QueueMonitor implements IResourceMonitor {

	/**
	 * WorkManagerRuntimeMBean 返回信息類別
	 */
	public class WorkManagerInfo {

		/** 工作管理器的名字 */
		private String name;
		/** 管理該工作管理器的應用程式名稱 */
		private String appName;
		/** 完成該工作管理器執行的任務的數量 */
		private long completedRequests;
		/** 等待該工作管理器執行的任務的數量 */
		private int pendingRequests;

		/**
		 * 取得工作管理器的名稱
		 * @return 工作管理器的名稱
		 */
		public String getName() {
			return name;
		}

		/**
		 * 取得管理該工作管理器的應用程式名稱
		 * @return 管理該工作管理器的應用程式名稱
		 */
		public String getApplicationName() {
			return appName;
		}

		/**
		 * 取得完成該工作管理器執行的任務的數量
		 * @return 完成該工作管理器執行的任務的數量
		 */
		public long getCompletedRequests() {
			return completedRequests;
		}

		/**
		 * 取得等待該工作管理器執行的任務的數量
		 * @return 等待該工作管理器執行的任務的數量
		 */
		public int getPendingRequests() {
			return pendingRequests;
		}
	}

	/**
	 * ThreadPoolRuntimeMBean 返回信息類別
	 */
	public class ThreadPoolInfo {

		/** 完成執行的任務的數量 */
		private long completedRequestCount;
		/** 等待執行緒池執行的任務的數量 */
		private int pendingUserRequestCount;
		/** 執行緒池的吞吐量 */
		private double throughput;
		/** 執行緒池中的執行緒的總數 */
		private int executeThreadTotalCount;
		/** 執行緒池中空閒 Thread 的數量 */
		private int executeThreadIdleCount;
		/** 執行緒池中霸佔執行緒的數量 */
		private int hoggingThreadCount;
		/** 執行緒池中待命執行緒的數量 */
		private int standbyThreadCount;

		/**
		 * 完成執行的任務的數量
		 * @return 完成執行的任務的數量
		 */
		public long getCompletedRequestCount() {
			return completedRequestCount;
		}

		/**
		 * 等待執行緒池執行的任務的數量
		 * @return 等待執行緒池執行的任務的數量
		 */
		public int getPendingUserRequestCount() {
			return pendingUserRequestCount;
		}

		/**
		 * 執行緒池的吞吐量
		 * @return 執行緒池的吞吐量
		 */
		public double getThroughput() {
			return throughput;
		}

		/**
		 * 執行緒池中的執行緒的總數
		 * @return 執行緒池中的執行緒的總數
		 */
		public int getExecuteThreadTotalCount() {
			return executeThreadTotalCount;
		}

		/**
		 * 執行緒池中空閒 Thread 的數量
		 * @return 執行緒池中空閒 Thread 的數量
		 */
		public int getExecuteThreadIdleCount() {
			return executeThreadIdleCount;
		}

		/**
		 * 執行緒池中霸佔執行緒的數量
		 * @return 執行緒池中霸佔執行緒的數量
		 */
		public int getHoggingThreadCount() {
			return hoggingThreadCount;
		}

		/**
		 * 執行緒池中待命執行緒的數量
		 * @return 執行緒池中待命執行緒的數量
		 */
		public int getStandbyThreadCount() {
			return standbyThreadCount;
		}
	}

	// 當前一次連接後的資源的資料
	/** WorkManager 的清單 */
	private HashSet<ObjectName> objNameWM;
	/** ThreadPool 的清單 */
	private HashSet<ObjectName> objNameTP;
	/** 工作管理器各屬性的上次監視時的值 */
	private HashMap<String, WorkManagerInfo> wmLast;
	/** 執行緒池各屬性的上次監視時的值 */
	private HashMap<String, ThreadPoolInfo> tpLast;
	/** 按設定保存的工作管理器最新值（重新連接後仍保留） */
	private static Hashtable<JVMSaverSetting, HashMap<String, WorkManagerInfo>>  wmInfo =
			new Hashtable<JVMSaverSetting, HashMap<String, WorkManagerInfo>>();
	/** 按設定保存的執行緒池最新值（重新連接後仍保留） */
	private static Hashtable<JVMSaverSetting, HashMap<String, ThreadPoolInfo>> tpInfo =
			new Hashtable<JVMSaverSetting, HashMap<String, ThreadPoolInfo>>();
	/** 是否重連過 */
	private boolean reconnected = false;

	/** 記錄每個資源的監視結果 */
	private HashMap<String, AnalyzeResult> status = new HashMap<String, AnalyzeResult>();
	/** WL 的屬性配置 */
	private JVMSaverSetting setting;
	/** JVM 的控制連接 */
	private MBeanServerConnection server;
	/** 日誌輸出用參數（[0] 為監視的 JVM 的名字） */
	private Object[] arg = new Object[6];

	// 提供的物件的名字
	/** ServerRuntime's objectName 用來獲取 objNameTP */
	private ObjectName objNameServer = null;

	/** 再嘗試取應用列表或者工作管理器的嘗試次數 */
	private int retryNumber = 0;

	/** 計算執行緒池與工作管理器平均值的執行緒 */
	private QueueAverageMeasureThread averageMeasure;

	/** key */
	public final static String WorkManagerQueueKey = "WorkManagerQueue";

	/**
	 * 初始化
	 * @param connect JVM 控制連接
	 * @param setting WL 的屬性配置
	 * @param measure 計算平均值的執行緒
	 * @throws MonitorException
	 */
	public QueueMonitor(IJVMSaverConnect connect, JVMSaverSetting setting, QueueAverageMeasureThread measure) throws MonitorException {

		assert connect != null;
		assert setting != null;

		// 控制連接
		server = connect.getMBeanServerConnection();
		// WL 的屬性配置
		this.setting = setting;
		// 計算平均值的執行緒
		averageMeasure = measure;

		// 獲取監視的 JVM 的名字
		arg[0] = setting.getStringValue("jvm.name");

		// If both tables already hold an entry for this setting, an earlier monitor used the same
		// setting, so this instance is treated as reconnected.
		if(wmInfo.get(this.setting) != null && tpInfo.get(this.setting) != null) {
			reconnected = true;

			// With reconnect.compare set to 0, the old readings are discarded. The first analysis
			// after the reconnect then finds no previous values and skips every comparison.
			if(JVMSaverMain.conf.getIntValue("reconnect.compare") == 0) {
				wmInfo.get(this.setting).clear();
				tpInfo.get(this.setting).clear();
			}
		} else {
			wmInfo.put(this.setting, new HashMap<String, WorkManagerInfo>());
			tpInfo.put(this.setting, new HashMap<String, ThreadPoolInfo>());
		}

		try {
			// 生成 ServerRuntime 的 ObjectName 實例，以便取得執行緒池
			objNameServer = new ObjectName("com.bea:Type=ServerRuntime,*");
		} catch(Throwable e) {
			// 如果生成 ObjectName 實例失敗，將錯誤資訊 queuemonitor_err_001 輸出到 jvmsaver.log 後拋出 MonitorException
			JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_001", arg, e);
			throw new MonitorException(e);
		}
		// 初始化 HashSet 的工作管理器清單
		objNameWM = new HashSet<ObjectName>();
		// 初始化 HashSet 的執行緒池清單
		objNameTP = new HashSet<ObjectName>();
		// 初始化 HashMap 的用來紀錄上一次監控工作管理器的各屬性值
		wmLast = new HashMap<String, WorkManagerInfo>();
		// 初始化 HashMap 的用來紀錄上一次監控執行緒池的各屬性值
		tpLast = new HashMap<String, ThreadPoolInfo>();
	}

	/**
	 * 獲取要監視的 WorkManager 的清單
	 * @return 設定中的工作管理器是否全部找到
	 */
	private boolean getAplist(ArrayList<ObjectName> allWM) throws Exception {

		// 初始化 Aplist
		HashMap<String, HashSet<String>> aplist = new HashMap<String, HashSet<String>>();
		boolean allFound = true;

		String wlWorkManager = setting.getStringValue("wl.work.manager");

		// An empty setting counts as fully found, so getQueue stops retrying, and objNameWM is
		// left unchanged.
		if(wlWorkManager == null || wlWorkManager.equals("")) {
			return allFound;
		}

		// 設定格式為 [應用程式名1,工作管理器名1_1,工作管理器名1_2...];[應用程式名2,工作管理器名2_1,工作管理器名2_2...]
		String[] items = wlWorkManager.split("(?<!\\\\);+");

		for(String item : items) {
			// 空的 item 忽略
			if(item.trim().length() == 0) {
				continue;
			}

			// 將 [應用程式名,工作管理器名...] 分成應用程式名與工作管理器名後加入 aplist，未指定工作管理器時使用 default
			String[] tokens = item.trim().split("(?<!\\\\)[\\[\\],\\s]+");
			HashSet<String> wm = new HashSet<String>();
			if(tokens.length == 1)
				wm.add("default");
			else {
				for(int i = 1; i < tokens.length; ++i) {
					// Strips the backslashes that escaped separators, so the names can match the
					// MBean attribute values.
					tokens[i] = tokens[i].replace("\\", "");
					wm.add(tokens[i]);
				}
			}
			tokens[0] = tokens[0].replace("\\", "");
			// When the same application appears in several items, its work-manager sets are
			// merged.
			if(aplist.containsKey(tokens[0])) {
				aplist.get(tokens[0]).addAll(wm);
			} else
				aplist.put(tokens[0], wm);
		}

		// 將設定中指定且實際存在的工作管理器加入監視清單
		objNameWM.clear();
		Iterator<Map.Entry<String, HashSet<String>>> it = aplist.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<String, HashSet<String>> entry = it.next();
			String app = entry.getKey();
			for(String wm : entry.getValue()) {
				boolean found = false;
				for(ObjectName objWM : allWM) {
					// Each configured pair is checked against every runtime MBean over the
					// connection. A null application name is compared as the text "null", so the
					// configuration can refer to it that way.
					String nameApp = (String)server.getAttribute(objWM, "ApplicationName");
					if(nameApp == null) {
						nameApp = "null";
					}
					String name = (String)server.getAttribute(objWM, "Name");
					if(app.equals(nameApp) && wm.equals(name)) {
						found = true;
						objNameWM.add(objWM);
						break;
					}
				}
				// Each missing pair is logged and makes the method return false, which leaves
				// retries open for the next get().
				if(!found) {
					arg[1] = app;
					arg[2] = wm;
					allFound = false;
					JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_101", arg);
				}
			}
		}

		return allFound;
	}

	/**
	 * 取得工作管理器、執行緒池與執行緒的資訊
	 */
	@Override
	public void get() throws MonitorException{

		try {
			getQueue();
		} catch (Throwable e) {
			MonitorThreadGroup.checkMonitorStopped(e);
			// 如果獲取失敗，錯誤訊息 queuemonitor_err_003 輸出到 jvmsaver.log 後拋出 MonitorException
			JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_003", arg);
			throw new MonitorException(e);
		}
	}

	/**
	 * 取得工作管理器、執行緒池與執行緒的資訊
	 */
	private void getQueue() throws Exception{
		assert objNameWM != null;
		assert objNameTP != null;
		assert wmLast != null;
		assert tpLast != null;

		int retryCount = JVMSaverMain.conf.getIntValue("wl.queue.retry");

		ObjectName beanname;
		// The MBean lists are refreshed only while retryNumber is below wl.queue.retry. After
		// that, the cached objNameTP and objNameWM are reused.
		if(retryNumber < retryCount) {
			try {
				// 清空 ThreadPool 的清單
				objNameTP.clear();
				// 取得 ServerRuntime 的清單
				Set serverRT = server.queryNames(objNameServer, null);
				for(Object mbean : serverRT) {
					// 從 ObjectName 實例獲取 ThreadPoolRuntime 的屬性值，並放入執行緒池的清單
					ObjectName threadPool = (ObjectName)server.getAttribute((ObjectName)mbean, "ThreadPoolRuntime");
					objNameTP.add(threadPool);
				}
				// 如果找不到執行緒池，直接返回
				if(objNameTP.size() == 0) {
					// Returning here skips the retry increment, the attribute reads and the dump.
					// This round is therefore not counted against the retry limit.
					return;
				}

				// 重試次數達到上限後不再重新取得清單
				retryNumber++;

				ArrayList<ObjectName> allWM = new ArrayList<ObjectName>();

				// 取得 WorkManagerRuntime 的清單
				beanname = new ObjectName("com.bea:Type=WorkManagerRuntime,*");
				Set<ObjectName> WorkManagerRT = server.queryNames(beanname, null);
				allWM.addAll(WorkManagerRT);

				// 獲取要監視的 WorkManager 清單，全部找到時不再重試
				if(getAplist(allWM)) {
					// Once every configured work manager is found, retryNumber jumps to the limit
					// and the lists are never queried again.
					retryNumber = retryCount;
				}
			} catch (Throwable e) {
				MonitorThreadGroup.checkMonitorStopped(e);
				// 如果獲取失敗，將錯誤訊息 queuemonitor_err_002 輸出到 jvmsaver.log 後拋出 MonitorException
				JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_002", arg);
				throw new MonitorException(e);
			}
		}

		// 讀取工作管理器
		for(ObjectName wm : objNameWM) {

			// 從 ObjectName 實例獲取各種屬性值
			String key1 = (String)server.getAttribute(wm, "ApplicationName");
			String key2 = (String)server.getAttribute(wm, "Name");
			// The key joins the application and work-manager names. A null application name
			// becomes "null" in the key.
			String key = key1 + "_" + key2;

			// The stored reading is fetched before it is replaced below, so it becomes the
			// previous value that analyze() compares against.
			WorkManagerInfo last = wmInfo.get(setting).get(key);

			// 把 Last 資料儲存起來
			if(last != null) {
				wmLast.put(key, last);
			}

			WorkManagerInfo info = new WorkManagerInfo();
			info.name = key2;
			info.appName = key1;
			// The casts expect Long and Integer attribute types. Any mismatch is thrown out of
			// get() as a MonitorException.
			info.completedRequests = (Long)server.getAttribute(wm, "CompletedRequests");
			info.pendingRequests = (Integer)server.getAttribute(wm, "PendingRequests");

			wmInfo.get(setting).put(key, info);
			averageMeasure.addWorkManager(key, info);
		}

		// 讀取執行緒池
		for(ObjectName tp : objNameTP) {
			String key = (String)server.getAttribute(tp, "Name");
			ThreadPoolInfo last = tpInfo.get(setting).get(key);

			if(last != null) {
				// 把 Last 資料儲存起來
				tpLast.put(key, last);
			}

			ThreadPoolInfo info = new ThreadPoolInfo();
			info.completedRequestCount = (Long)server.getAttribute(tp, "CompletedRequestCount");
			info.executeThreadIdleCount = (Integer)server.getAttribute(tp, "ExecuteThreadIdleCount");
			info.hoggingThreadCount = (Integer)server.getAttribute(tp, "HoggingThreadCount");
			info.standbyThreadCount = (Integer)server.getAttribute(tp, "StandbyThreadCount");
			info.executeThreadTotalCount = (Integer)server.getAttribute(tp, "ExecuteThreadTotalCount");
			info.pendingUserRequestCount = (Integer)server.getAttribute(tp, "PendingUserRequestCount");
			info.throughput = (Double)server.getAttribute(tp, "Throughput");

			tpInfo.get(setting).put(key, info);
			// Thread pools are passed to the averaging thread without their name, while work
			// managers are passed with their key.
			averageMeasure.addThreadPool(info);
		}

		// 轉儲到 wlthreadpool.log 與 wlworkmanager.log
		dump();
	}

	/**
	 * 轉儲到 wlthreadpool.log 與 wlworkmanager.log
	 * */
	private void dump() {

		// 轉儲到 wlthreadpool.log
		for(ThreadPoolInfo info : tpInfo.get(setting).values()) {

			// Iterates over the whole per-setting table, so entries kept from before a reconnect
			// are written again even if they were not read this round.
			arg[1] = info;
			JVMSaverLogger.writeJVMSaverStat(JVMSaverLogger.wlthreadpool_logger, "wltplog_format", arg);
		}

		// 轉儲到 wlworkmanager.log
		for(WorkManagerInfo info : wmInfo.get(setting).values()) {

			arg[1] = info;
			JVMSaverLogger.writeJVMSaverStat(JVMSaverLogger.wlworkmanager_logger, "wlwmlog_format", arg);
		}
	}

	/**
	 * 分析工作管理器與執行緒池的資訊
	 */
	@Override
	public HashMap<String, AnalyzeResult> analyze() {
		assert wmLast != null;
		assert tpLast != null;

		// A new result is made on each call, but it is written into the same status map under
		// WorkManagerQueueKey, replacing the previous one.
		AnalyzeResult result = new AnalyzeResult();

		for(Iterator<Map.Entry<String, ThreadPoolInfo>> it = tpInfo.get(setting).entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, ThreadPoolInfo> e = it.next();
			String key = e.getKey();
			ThreadPoolInfo i1 = tpLast.get(key);
			ThreadPoolInfo i2 = e.getValue();

			// 如果不存在上次的值，跳過該執行緒池
			if(i1 == null)
				continue;

			int p1 = i1.getPendingUserRequestCount();
			int p2 = i2.getPendingUserRequestCount();

			// 如果取得的值為負數，記錄錯誤並結束本次分析
			if(p1 < 0 || p2 < 0) {
				arg[1] = p1;
				arg[2] = p2;
				JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_004", arg);

				reconnected = false;
				result.setStatus(1);
				result.setReason("");
				status.put(WorkManagerQueueKey, result);
				return status;
			}

			// 超過指定數量時發出警告
			if(setting.getIntValue("wl.tp.pending.requests.threshold") != 0
					&& p2 >= setting.getIntValue("wl.tp.pending.requests.threshold")) {
				arg[1] = p2;
				JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_006", arg);

				// Status 0 flags an anomaly. Each reason tag is added only once, even when several
				// pools or checks trigger it.
				result.setStatus(0);
				if(!result.getReason().contains("PendingUserRequestCount"))
					result.setReason(result.getReason() + "ThreadPool_PendingUserRequestCount ");

			}

			// 超過指定比率時發出警告
			if(p1 != 0) {
				// The percentage is computed with integer arithmetic. For example, p1=20 and p2=30
				// give pt=10 and pi=50. A previous count of 0 skips this check to avoid dividing
				// by zero.
				int pt = p2 - p1;
				int pi = pt * 100 / p1;

				if(setting.getIntValue("wl.tp.pending.requests.increment") != 0
						&& pi >= setting.getIntValue("wl.tp.pending.requests.increment")) {
					arg[1] = p1;
					arg[2] = p2;
					arg[3] = pi;

					// Right after a reconnect, the alternate message is used, because the previous
					// value came from the earlier connection.
					if(!reconnected) {
						JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_007", arg);
					} else {
						JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_012", arg);
					}

					result.setStatus(0);
					if(!result.getReason().contains("PendingUserRequestCount"))
						result.setReason(result.getReason() + "ThreadPool_PendingUserRequestCount ");
				}
			}

			double t1 = i1.getThroughput();
			double t2 = i2.getThroughput();

			// 超過指定數量時發出警告
			if(setting.getIntValue("wl.tp.throughput.threshold") != 0
					&& t2 >= setting.getIntValue("wl.tp.throughput.threshold")) {
				// Formats the throughput to at most two decimals for the log message.
				arg[1] = new DecimalFormat("#.##").format(t2);
				JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_008", arg);

				result.setStatus(0);
				if(!result.getReason().contains("Throughput"))
					result.setReason(result.getReason() + "ThreadPool_Throughput ");
			}

			// 超過指定比率時發出警告
			int tm = Double.valueOf(t1).intValue();
			// Both the previous throughput and the difference are truncated to int. For example,
			// t1=10.7 and t2=15.9 give tm=10, tt=5 and ti=50. A previous value below 1 gives tm=0,
			// which skips the check.
			if(tm != 0) {
				int tt = Double.valueOf(t2 - t1).intValue();
				int ti = tt * 100 / tm;

				if(setting.getIntValue("wl.tp.throughput.increment") != 0
						&& ti >= setting.getIntValue("wl.tp.throughput.increment")) {
					arg[1] = new DecimalFormat("#.##").format(t1);
					arg[2] = new DecimalFormat("#.##").format(t2);
					arg[3] = ti;

					if(!reconnected) {
						JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_009", arg);
					} else {
						JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_013", arg);
					}

					result.setStatus(0);
					if(!result.getReason().contains("Throughput"))
						result.setReason(result.getReason() + "ThreadPool_Throughput ");
				}
			}
		}

		// 分析工作管理器
		for(Iterator<Map.Entry<String, WorkManagerInfo>> it2 = wmInfo.get(setting).entrySet().iterator(); it2.hasNext();) {
			Map.Entry<String, WorkManagerInfo> e = it2.next();
			String key = e.getKey();
			WorkManagerInfo i1 = wmLast.get(key);
			WorkManagerInfo i2 = e.getValue();

			// 如果不存在上次的值，跳過該工作管理器
			if(i1 == null)
				continue;

			int p1 = i1.getPendingRequests();
			int p2 = i2.getPendingRequests();

			// 如果取得的值為負數，記錄錯誤並結束本次分析
			if(p1 < 0 || p2 < 0) {
				arg[1] = p1;
				arg[2] = p2;
				JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_005", arg);

				reconnected = false;
				result.setStatus(1);
				result.setReason("");
				status.put(WorkManagerQueueKey, result);
				return status;
			}

			// 超過指定數量時發出警告
			if(setting.getLongValue("wl.wm.pending.requests.threshold") != 0
					&& p2 >= setting.getLongValue("wl.wm.pending.requests.threshold")) {
				// Unlike the thread-pool checks, the work-manager limits are read with
				// getLongValue.
				arg[1] = i2.appName;
				arg[2] = i2.name;
				arg[3] = p2;
				JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_010", arg);

				result.setStatus(0);
				if(!result.getReason().contains("PendingRequests"))
					result.setReason(result.getReason() + "WorkManager_PendingRequests ");
			}

			// 超過指定比率時發出警告
			if(p1 != 0) {
				int pt = p2 - p1;
				// Uses the same integer percentage as the thread-pool check. For example, p1=4 and
				// p2=5 give 25.
				int pi = pt * 100 / p1;

				if(setting.getLongValue("wl.wm.pending.requests.increment") != 0
						&& pi >= setting.getLongValue("wl.wm.pending.requests.increment")) {
					arg[1] = i2.appName;
					arg[2] = i2.name;
					arg[3] = p1;
					arg[4] = p2;
					arg[5] = pi;

					if(!reconnected) {
						JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_011", arg);
					} else {
						JVMSaverLogger.writeJVMSaverLog("queuemonitor_err_014", arg);
					}

					result.setStatus(0);
					if(!result.getReason().contains("PendingRequests"))
						result.setReason(result.getReason() + "WorkManager_PendingRequests ");
				}
			}
		}

		// Clearing the flag limits the reconnect messages to the first analysis after a reconnect.
		reconnected = false;
		status.put(WorkManagerQueueKey, result);
		return status;
	}
}
