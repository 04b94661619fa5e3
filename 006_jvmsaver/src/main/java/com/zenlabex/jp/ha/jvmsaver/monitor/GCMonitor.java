/*
 * Samples the collection count and total collection time of every garbage collector MXBean of a
 * monitored JVM, and flags old-generation collectors whose collections in one interval are too
 * slow on average or too many. The constructor builds a proxy for each collector. get() reads
 * them, moves the prior sample into gclast, stores the new one in the static per-setting map and
 * logs every sample. analyze() then compares the two samples. Because the per-setting map is
 * static, samples outlive a reconnect that builds a new monitor for the same setting, and get()
 * must run before analyze() for deltas to exist.
 */
package com.zenlabex.jp.ha.jvmsaver.monitor;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;
import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;
import com.zenlabex.jp.ha.jvmsaver.thread.MonitorThreadGroup;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

/**
 * GCMonitor
 *
 * Garbage Collection 监视
 *
 */
public class GCMonitor implements IResourceMonitor
{
	/**
	 * Proxies keyed by canonical ObjectName, built once in the constructor and reused by every
	 * get().
	 */
	private HashMap<String, GarbageCollectorMXBean> gcmbeans;
	/**
	 * Baseline per key, copied by getVerboseGc from the shared map before that map is overwritten.
	 */
	private HashMap<String, GCInfo> gclast;
	/**
	 * Latest sample per key for each setting, shared by every GCMonitor built with that setting,
	 * so a reconnected monitor still has a baseline.
	 */
	private static Hashtable<JVMSaverSetting,HashMap<String, GCInfo>> gcinfo = new Hashtable<JVMSaverSetting,HashMap<String, GCInfo>>();
	// 首次连接时为false，重连后为true
	private boolean reconnected = false;
	private HashMap<String, AnalyzeResult> status = new HashMap<String, AnalyzeResult>();
	/**
	 * 0 means not yet checked in this analyze call, -1 means a restart was seen and 1 means none;
	 * reset at the start of each analyze so isMonitorResouceRestart waits at most once per call.
	 */
	private int monitorResouceRestartedFlag = 0;
	private JVMSaverSetting setting;
	/**
	 * Shared log arguments: slot 0 holds the JVM name and the other slots are overwritten for each
	 * message.
	 */
	private Object[] arg = new Object[6];

	public static final String GarbageCollectionKey = "GarbageCollection";

	/**
	 * constructor.
	 * 
	 * @param mc    MBeanServerConnection.
	 * @param setting Setting.
	 * @throws MonitorException Monitor Exception.
	 */
	public GCMonitor(IJVMSaverConnect mc, JVMSaverSetting setting)
			throws MonitorException
	{
		assert (mc != null);
		assert (setting != null);

		MBeanServerConnection server = mc.getMBeanServerConnection();
		
		this.setting = setting;
		arg[0] = setting.getStringValue("jvm.name");
		
		// A first monitor for this setting starts with an empty map. A later one counts as a
		// reconnect, and with reconnect.compare at 0 the old samples are dropped so no delta spans
		// the reconnect.
		if (gcinfo.get(this.setting) == null) {
			gcinfo.put(this.setting, new HashMap<String, GCInfo>());
		} else {
			reconnected = true;
			if (JVMSaverMain.conf.getIntValue("reconnect.compare") == 0) {
				gcinfo.get(this.setting).clear();
			}
		}

		ObjectName gcName = null;

		try {
			gcName = new ObjectName("java.lang:type=GarbageCollector,*");
		} catch (Throwable e) {
			JVMSaverLogger.writeJVMSaverLog("gcmonitor_err_001", arg, e);
			throw new MonitorException(e);
		}

		try {
			// ObjectName指定したオブジェクトに対するGC情報の取得
			Set mbeans = server.queryNames(gcName, null);

			if (mbeans != null) {
				gcmbeans = new HashMap<String, GarbageCollectorMXBean>();

				Iterator it = mbeans.iterator();
				while (it.hasNext()) {
					ObjectName objName = (ObjectName) it.next();
					GarbageCollectorMXBean gc = ManagementFactory
							.newPlatformMXBeanProxy(server, objName
									.getCanonicalName(),
									GarbageCollectorMXBean.class);

					gcmbeans.put(objName.getCanonicalName(), gc);
				}
			}

			gclast = new HashMap<String, GCInfo>();
		} catch (Throwable e) {
			JVMSaverLogger.writeJVMSaverLog("gcmonitor_err_002", arg, e);

			throw new MonitorException(e);
		}
	}

	/**
	 * get resources data.
	 * 
	 * @throws MonitorException
	 *             Monitor Exception.
	 */
	public void get() throws MonitorException
	{
		try {
			getVerboseGc();
		} catch (Throwable e) {
			MonitorThreadGroup.checkMonitorStopped(e);

			JVMSaverLogger.writeJVMSaverLog("gcmonitor_err_003", arg);

			throw new MonitorException(e);
		}
	}

	/*
	 * 获取所有Garbage Collector的详细信息
	 */
	private void getVerboseGc()
	{
		assert (gcmbeans != null);
		assert (gclast != null);

		Iterator it = gcmbeans.keySet().iterator();
		while (it.hasNext()) {
			String key1 = (String) it.next();
			GarbageCollectorMXBean gc = gcmbeans
					.get(key1);
			String key2 = gc.getName();
			String key = key1 + "_" + key2;

			// On a first connection there is no stored sample yet, so the first get() leaves no
			// baseline and analyze skips the collector.
			GCInfo last = gcinfo.get(this.setting).get(key);
			if (last != null) {
				gclast.put(key, last);
			}

			GCInfo info = new GCInfo();

			info.name = key2;
			// Both values are cumulative since JVM start; the MXBean reports -1 when a value is
			// undefined, which analyze handles separately.
			info.count = gc.getCollectionCount();
			info.time = gc.getCollectionTime();

			gcinfo.get(this.setting).put(key, info);
		}

		dump();
	}

	/*
	 * 输出所有Garbage Collector的详细信息
	 */
	private void dump()
	{
		// Logs every sample stored for this setting, which can include keys kept from before a
		// reconnect.
		Iterator it = gcinfo.get(this.setting).entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			arg[1] = (GCInfo) m.getValue();
			JVMSaverLogger.writeJVMSaverStat(JVMSaverLogger.gc_logger,
					"gclog_format", arg);
		}
	}

	/**
	 * analyze the resource data.
	 * 
	 * @return Analysis results.
	 */
	public HashMap<String, AnalyzeResult> analyze()
	{
		assert (gclast != null);

		// One result is shared by all matched collectors, so reasons from several collectors
		// accumulate in it.
		AnalyzeResult result = new AnalyzeResult();
		status.put(GarbageCollectionKey, result);
		monitorResouceRestartedFlag=0;
		Iterator it = gcinfo.get(this.setting).entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			String key = (String) e.getKey();
			// Only collectors whose key holds one of these substrings are judged; the others are
			// logged by dump but never analyzed.
			if (key.indexOf("MarkSweep") != -1
					|| key.indexOf("Old Generation") != -1
					|| key.indexOf("Old Collector") != -1
					|| key.indexOf("Static Collector") != -1) {
				GCInfo gcLast = gclast.get(key);
				GCInfo gcNow = (GCInfo) e.getValue();

				long t1 = 0;
				long t2 = 0;
				long c1 = 0;
				long c2 = 0;

				// no previous sample yet
				if(gcLast==null){
					continue;
				}
				t1 = gcLast.getTime();
				c1 = gcLast.getCount();

				t2 = gcNow.getTime();
				c2 = gcNow.getCount();

				// warn get -1
				if (c1 == -1 || c2 == -1 || t1 == -1 || t2 == -1) {
					arg[1] = c1;
					arg[2] = t1;
					arg[3] = c2;
					arg[4] = t2;

					JVMSaverLogger.writeJVMSaverLog("gcmonitor_err_004", arg);

					setFlagAndTime();

					result.setStatus(1);
					result.setReason("");
					status.put(GarbageCollectionKey, result);

					// default jvm_state_normal
					return status;
				}
				long t = t2 - t1;
				// Time went backwards. If the resource restarted, the counters were reset and this
				// round reports normal; otherwise Long.MAX_VALUE is added, e.g. t1=100 and t2=40
				// give Long.MAX_VALUE-60.
				if (t < 0) {
					if(monitorResouceRestartedFlag==0){
						monitorResouceRestartedFlag = isMonitorResouceRestart();
					}
					
					if(monitorResouceRestartedFlag==-1){
						setFlagAndTime();
						
						result.setStatus(1);
						result.setReason("");
						status.put(GarbageCollectionKey, result);

						// default jvm_state_normal
						return status;
					} else{
						t = t + Long.MAX_VALUE;
					}					
				}

				// Same restart handling as for time, reusing the flag so the wait happens at most
				// once.
				long c = c2 - c1;
				if (c < 0) {
					if(monitorResouceRestartedFlag==0){
						monitorResouceRestartedFlag = isMonitorResouceRestart();
					}
				
					if(monitorResouceRestartedFlag==-1){
						setFlagAndTime();
						
						result.setStatus(1);
						result.setReason("");
						status.put(GarbageCollectionKey, result);

						// default jvm_state_normal
						return status;
					} else{
						c = c + Long.MAX_VALUE;
					}		
				}

				// A threshold of 0 disables the check, and c > 0 guards the division; e.g. 900 ms
				// over 3 collections gives ta=300, which is reported when the threshold is 300 or
				// less.
				if (setting.getLongValue("gc.time.threshold") != 0 && c > 0) {
					long ta = t / c;

					if (ta >= setting.getLongValue("gc.time.threshold")) {
						arg[1] = c1;
						arg[2] = t1;
						arg[3] = c2;
						arg[4] = t2;
						arg[5] = ta;

						// The first analysis after a reconnect logs a different message;
						// setFlagAndTime clears the flag at the end of this call.
						if (!reconnected) {
							JVMSaverLogger.writeJVMSaverLog("gcmonitor_err_005", arg);
						} else {
							JVMSaverLogger.writeJVMSaverLog("gcmonitor_err_007", arg);
						}

						result.setStatus(0);
						result.setReason(result.getReason()+"Time"+" ");
					}
				}

				// e.g. c1=10 and c2=15 give c=5, which is flagged when gc.cont.threshold is at
				// most 5.
				if (setting.getLongValue("gc.cont.threshold") != 0
						&& c >= setting.getLongValue("gc.cont.threshold")) {
					arg[1] = c1;
					arg[2] = c2;
					arg[3] = c;

					if (!reconnected) {
						JVMSaverLogger.writeJVMSaverLog("gcmonitor_err_006", arg);
					} else {
						JVMSaverLogger.writeJVMSaverLog("gcmonitor_err_008", arg);
					}

					result.setStatus(0);
					result.setReason(result.getReason()+"Count"+" ");
				}
			}
		}

		// Also runs on every early return, recording the current resource start time as the last
		// one seen for the next restart check.
		setFlagAndTime();

		status.put(GarbageCollectionKey, result);

		return status;
	}
	
	/*
	 * 初始化一些数据
	 */
	private void setFlagAndTime() {
		reconnected = false;		
		setting.lastRuntimeResouceStartTime = setting.runtimeResouceStartTime;
	}
	
	/**
	 * 判断监控资源是否重新启了
	 *
	 * @return 重新启动时返回-1，否则返回1
	 */
	private int isMonitorResouceRestart() {
		// Zeroes the start time, then blocks on notifyObj until another thread stores a non-zero
		// value; an interrupt ends the wait early and restores the interrupt flag.
		int  result = 1;
		
		synchronized (setting.notifyObj) {
			// 重连后，本地runtime资源监控重启时，runtimeResouceStartTime已经赋值，这里要重置
			setting.runtimeResouceStartTime = 0;
			while(setting.runtimeResouceStartTime == 0){
				try{
				     setting.notifyObj.wait(); 
				}catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
				
			}
		}
		
		// A start time that differs from the one recorded by setFlagAndTime means the resource
		// restarted.
		if(setting.runtimeResouceStartTime != setting.lastRuntimeResouceStartTime){
			// 如果监控资源发生重新启动，要为引用上次监控的情况，初始化一些数据。
			result = -1;
		}
		return result;
	}

	public class GCInfo
	{
		private String name;
		private long count;
		private long time;

		public long getCount() {
			return count;
		}

		public String getName() {
			return name;
		}

		public long getTime() {
			return time;
		}
	}
}
