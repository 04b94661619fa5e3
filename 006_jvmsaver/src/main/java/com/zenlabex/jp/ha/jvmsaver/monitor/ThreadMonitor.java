/*
 * Gathers thread statistics from a monitored JVM's threading MBean and flags deadlocks and high
 * thread counts. The constructor keeps a proxy for only the first MBean that matches the threading
 * pattern. get() calls getThreadInfo(), which always reads the live count and, when
 * thread.dl.check is 1, also reads peak, daemon and total counts, per-thread info with CPU and
 * user times, and monitor-deadlocked thread IDs, then logs a stat line per entry through dump().
 * analyze() turns the stored deadlock list and count into an AnalyzeResult under ThreadKey.
 */
package com.zenlabex.jp.ha.jvmsaver.monitor;

import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;
import com.zenlabex.jp.ha.jvmsaver.thread.MonitorThreadGroup;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * リソース監視(スレッドの監視)を行う。<br>
 * <br>
 * 
 */
public class ThreadMonitor implements IResourceMonitor {

	private HashMap<String, ThreadMXBean> tmbeans;
	/**
	 * Keyed by canonical object name; get() replaces the entry on each call.
	 */
	private HashMap<String, ThreadsInfo> info;
	private HashMap<String, AnalyzeResult> status = new HashMap<String, AnalyzeResult>();
	private JVMSaverSetting setting;

	/* ログ用の引数 */
	private Object[] arg = new Object[5];

    /** 解析結果を格納する際のキー */
    public static final String ThreadKey = "Thread";

	/**
	 * 監視の初期化を行う。
	 * 
	 * @param mc
	 *            MBeanの接続と切断を 行う。
	 * @param setting
	 *            退避対象プロセスの設定情 報を取得する。
	 */
	public ThreadMonitor(IJVMSaverConnect mc, JVMSaverSetting setting)
			throws MonitorException {

		assert mc != null;
		assert setting != null;

		MBeanServerConnection server = mc.getMBeanServerConnection();
		this.setting = setting;

		arg[0] = setting.getStringValue("jvm.name");

		ObjectName threadName = null;

		try {
			threadName = new ObjectName("java.lang:type=Threading,*");
		} catch (MalformedObjectNameException e) {
			JVMSaverLogger.writeJVMSaverLog("thmonitor_err_001", arg, e);
			throw new MonitorException(e);

		}

		/* MBeanの取得 */
		try {
			Set mbeans = server.queryNames(threadName, null);

			if (mbeans != null) {
				tmbeans = new HashMap<String, ThreadMXBean>();
				Iterator iterator = mbeans.iterator();
				// An if rather than a loop, so only the first matching MBean is kept.
				if (iterator.hasNext()) {
					ObjectName objName = (ObjectName) iterator.next();
					ThreadMXBean tmbean = ManagementFactory
							.newPlatformMXBeanProxy(server, objName
									.getCanonicalName(), ThreadMXBean.class);
					tmbeans.put(objName.getCanonicalName(), tmbean);
				}
			}
		} catch (Throwable e) {
			JVMSaverLogger.writeJVMSaverLog("thmonitor_err_002", arg, e);
			throw new MonitorException(e);
		}
		info = new HashMap<String, ThreadsInfo>();

	}

	/**
	 * 監視対象プロセスのスレッド情報を取得する。<br>
	 * <br>
	 * 
	 * @throws MonitorException
	 *             MBeanの取得に失敗した 場合に発生する。
	 */
	public void get() throws MonitorException {

		try {
			getThreadInfo();
		} catch (Throwable e) {
			MonitorThreadGroup.checkMonitorStopped(e);
			JVMSaverLogger.writeJVMSaverLog("thmonitor_err_003", arg);
			throw new MonitorException(e);
		}

	}

	private void getThreadInfo() {

		assert tmbeans != null;
		assert info != null;

		Iterator<String> it = tmbeans.keySet().iterator();

		while (it.hasNext()) {

			String key = it.next();
			ThreadsInfo thinfo = new ThreadsInfo();
			ThreadMXBean tmb = tmbeans.get(key);

			thinfo.threadCount = tmb.getThreadCount();

			// Any value other than 1 stores only the live thread count, leaving the other counts
			// at 0 and the lists empty.
			int dlperm = setting.getIntValue("thread.dl.check");
			if (dlperm == 1) {

				/* dl.check = 1の場合には、スレッドの経過時間等の取得も行う。*/

				thinfo.peakThreadCount = tmb.getPeakThreadCount();
				thinfo.totalStartedThreadCount = tmb
						.getTotalStartedThreadCount();
				thinfo.daemonThreadCount = tmb.getDaemonThreadCount();

				thinfo.threadlist.clear();

				try {
					long[] tids = tmb.getAllThreadIds();
					if (tids.length > 0) {
						ThreadInfo[] tinfos = tmb.getThreadInfo(tids,
								Integer.MAX_VALUE);
						for (ThreadInfo ti : tinfos) {
							/* スレッド情報が取得出来なかった場合には、スレッドがターゲットの 処理実行中に完了したと判断し、 
							スレッドリストへの登録を行わない。*/
							if (ti != null) {
								// ThreadMXBean returns -1 for these times when the thread is no
								// longer alive or CPU time measurement is disabled.
								getThreadInfo(thinfo, ti, tmb.getThreadCpuTime(ti
										.getThreadId()), tmb.getThreadUserTime(ti
										.getThreadId()));
							} else {
								arg[1] = thinfo.threadCount;
								JVMSaverLogger.writeJVMSaverLog(
										"thmonitor_err_006", arg);
							}
						}
						// The deadlock search runs only when thread IDs were returned.
						findDeadlock(thinfo, tmb);
					}
				} catch (SecurityException e) {
					// Data gathered before the exception is kept, and the entry is still stored in
					// info.
					JVMSaverLogger.writeJVMSaverLog("thmonitor_err_007",
							arg, e);
				}
			}
			info.put(key, thinfo);
		}
		dump();
	}

	private void getThreadInfo(ThreadsInfo thinfo, ThreadInfo ti, long ct,
			long ut) {

		ExtendThreadInfo et = new ExtendThreadInfo(ti, ct, ut);
		thinfo.threadlist.put(ti.getThreadId(), et);
	}

	private void findDeadlock(ThreadsInfo thinfo, ThreadMXBean t) {

		thinfo.deadlocks.clear();
		// Returns null when no thread is deadlocked on object monitors; this call does not cover
		// ownable synchronizers.
		long[] tids = t.findMonitorDeadlockedThreads();
		if (tids == null) {
			return;
		}
		for (long tid : tids) {
			thinfo.deadlocks.add(tid);
		}
	}

	public void dump() {

		Iterator<Map.Entry<String, ThreadsInfo>> it = info.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ThreadsInfo> m = it.next();

			arg[1] = m.getValue();

			JVMSaverLogger.writeJVMSaverStat(JVMSaverLogger.thread_logger,
					"threadlog_format", arg);
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.zenlabex.jp.ha.jvmsaver.monitor.IResourceMonitor#analyze()
	 */
	public HashMap<String, AnalyzeResult> analyze() {
		assert info != null;

		// A fresh result each call, so the status reflects only the current contents of info.
		AnalyzeResult result = new AnalyzeResult();
		long threadhold = setting.getLongValue("thread.count.threshold");

		Iterator<Map.Entry<String, ThreadsInfo>> it = info.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ThreadsInfo> m = it.next();

			ThreadsInfo ti = m.getValue();

			if (!ti.deadlocks.isEmpty()) {
				String dl = "";
				// IDs 12 and 15 give "12,15," with a trailing comma.
				for (int i = 0; i < ti.deadlocks.size(); i++) {
					dl = dl + Long.toString(ti.deadlocks.get(i));
					dl = dl + ",";
				}
				arg[1] = dl;
				JVMSaverLogger.writeJVMSaverLog("thmonitor_err_004", arg);
				result.setStatus(0);
				if (!result.getReason().contains("Deadlock")) {
					result.setReason(result.getReason() + "Deadlock ");
				}
			}

			// A threshold of 0 disables the count check; with 200, counts of 200 or 250 are both
			// flagged because the test is >=.
			if (threadhold != 0) {
				if (ti.threadCount >= threadhold) {
					arg[1] = Long.toString(ti.threadCount);
					JVMSaverLogger.writeJVMSaverLog("thmonitor_err_005", arg);
					result.setStatus(0);
					if (!result.getReason().contains("Cont")) {
						result.setReason(result.getReason() + "Count ");
					}
				}
			}
		}

		status.put(ThreadKey, result);
		return status;
	}

	/**
	 * Pairs a ThreadInfo with the CPU and user times read for the same thread.
	 */
	public class ExtendThreadInfo {
		protected long cpuTime;
		protected long userTime;
		protected ThreadInfo tinfo;

		public ExtendThreadInfo(ThreadInfo ti, long ct, long ut) {
			cpuTime = ct;
			userTime = ut;
			tinfo = ti;
		}

		public long getCpuTime() {
			return cpuTime;
		}

		public ThreadInfo getTinfo() {
			return tinfo;
		}

		public long getUserTime() {
			return userTime;
		}

	}

	/**
	 * Snapshot of one threading MBean for one get() call.
	 */
	public class ThreadsInfo {

		protected long threadCount;
		protected long peakThreadCount;
		protected long totalStartedThreadCount;
		protected long daemonThreadCount;
		protected ArrayList<Long> deadlocks;
		protected HashMap<Long, ExtendThreadInfo> threadlist;

		public ThreadsInfo() {
			threadlist = new HashMap<Long, ExtendThreadInfo>();
			this.deadlocks = new ArrayList<Long>();
		}

		public long getDaemonThreadCount() {
			return daemonThreadCount;
		}

		public ArrayList<Long> getDeadlocks() {
			return deadlocks;
		}

		public long getThreadCount() {
			return threadCount;
		}

		public HashMap<Long, ExtendThreadInfo> getThreadlist() {
			return threadlist;
		}

	}
}
