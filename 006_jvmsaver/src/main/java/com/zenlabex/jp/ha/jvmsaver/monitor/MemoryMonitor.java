/*
 * Samples the memory usage of a monitored JVM and checks each area against per-pool limits. The
 * constructor builds proxies for every MemoryPool MBean and the Memory MBean. get() stores whole
 * heap and non-heap usage, plus each pool's current and peak usage, in the info map under a key
 * made of the canonical ObjectName and the area or pool name, then logs every entry. analyze()
 * splits the entries into a heap group and a non-heap group and folds each entry's threshold
 * verdict into one result per group. Entries persist between get() calls and are overwritten by
 * key.
 */
package com.zenlabex.jp.ha.jvmsaver.monitor;

import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;
import com.zenlabex.jp.ha.jvmsaver.thread.MonitorThreadGroup;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;
import java.lang.management.MemoryUsage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * MemoryMonitor
 * 
 * 内存使用情况监视
 * 
 */
public class MemoryMonitor implements IResourceMonitor
{

	/**
	 * Shared by all instances: it starts true and is set false the first time a sampled pool has
	 * one of the names checked in getMemory, and nothing here sets it back.
	 */
	public static boolean jvmtype=true;
	private HashMap<String, MemoryMXBean> mmbeans;
	private HashMap<String, MemoryPoolMXBean> pools;
	/**
	 * Holds both whole-area entries and per-pool entries, the latter being MemoryPoolUsageInfo.
	 */
	private HashMap<String, MemoryUsageInfo> info;
	private HashMap<String, AnalyzeResult> status = new HashMap<String, AnalyzeResult>();

	private JVMSaverSetting setting;
	private Object[] arg = new Object[5];

	// 当监控的内存池不匹配时只输出第一次
	private boolean unmatchedLogged = true;

	public static final String HeapKey = "Heap";
	public static final String NonHeapKey = "NonHeap";

	/**
	 * constructor.
	 * 
	 * @param mc
	 *            MBeanServerConnection.
	 * @param setting
	 *            Setting.
	 * @throws MonitorException
	 *             Monitor Exception.
	 */
	public MemoryMonitor(IJVMSaverConnect mc, JVMSaverSetting setting)
			throws MonitorException
	{
		assert (mc != null);
		assert (setting != null);

		MBeanServerConnection server = mc.getMBeanServerConnection();
		
		this.setting = setting;
		arg[0] = setting.getStringValue("jvm.name");

		ObjectName poolName = null;
		ObjectName memName = null;

		try {
			// ObjectName指定
			poolName = new ObjectName("java.lang:type=MemoryPool,*");
			memName = new ObjectName("java.lang:type=Memory,*");
		} catch (MalformedObjectNameException e) {
			// Whichever name failed to build is still null in the log arguments.
			arg[1] = poolName;
			arg[2] = memName;

			JVMSaverLogger.writeJVMSaverLog("mmmonitor_err_001", arg, e);

			throw new MonitorException(e);
		}

		try {
			// ObjectName指定したオブジェクトに対する内存使用情報の取得
			Set mbeans = server.queryNames(poolName, null);

			if (mbeans != null) {
				pools = new HashMap<String, MemoryPoolMXBean>();

				Iterator it = mbeans.iterator();
				while (it.hasNext()) {
					ObjectName objName = (ObjectName) it.next();
					MemoryPoolMXBean p = ManagementFactory
							.newPlatformMXBeanProxy(server, objName
									.getCanonicalName(),
									MemoryPoolMXBean.class);

					pools.put(objName.getCanonicalName(), p);
				}
			}

			mbeans = server.queryNames(memName, null);

			if (mbeans != null) {
				mmbeans = new HashMap<String, MemoryMXBean>();

				Iterator it = mbeans.iterator();
				while (it.hasNext()) {
					ObjectName objName = (ObjectName) it.next();
					MemoryMXBean p = ManagementFactory
							.newPlatformMXBeanProxy(server,
									objName.getCanonicalName(),
									MemoryMXBean.class);

					mmbeans.put(objName.getCanonicalName(), p);
				}
			}

			info = new HashMap<String, MemoryUsageInfo>();
		} catch (Exception e) {
			JVMSaverLogger.writeJVMSaverLog("mmmonitor_err_002", arg, e);
			
			throw new MonitorException(e);
		}
	}

	/**
	 * 获取内存使用情况数据
	 * 
	 * @throws MonitorException
	 *             MemoryMXBean生成失败时取得JVM停止异常
	 */
	public void get() throws MonitorException
	{
		try {
			getMemory();
		} catch (Throwable e) {
			MonitorThreadGroup.checkMonitorStopped(e);

			JVMSaverLogger.writeJVMSaverLog("mmmonitor_err_003", arg);
			
			throw new MonitorException(e);
		}
	}
	
	/*
	 * 获取内存使用情况的详细信息
	 */
	private void getMemory()
	{
		assert (mmbeans != null);
		assert (pools != null);
		assert (info != null);

		Iterator it = mmbeans.keySet().iterator();
		while (it.hasNext()) {
			String key1 = (String) it.next();
			MemoryMXBean mmb = mmbeans.get(key1);

			// Each Memory MBean yields two entries, e.g. key "java.lang:type=Memory_HEAP" with
			// pool name "HEAP"; that pool name is what analyze_threadhold looks up in memoryParam.
			String key2 = MemoryType.HEAP.name();
			String key = key1 + "_" + key2;

			MemoryUsageInfo muinfo = new MemoryUsageInfo();
			muinfo.name = key;
			muinfo.poolname = key2; //HEAP,NON_HEAP
			muinfo.type = MemoryType.HEAP;
			muinfo.usage = mmb.getHeapMemoryUsage();
	        // Only the heap entry gets the configured threshold; the non-heap entry keeps 0.
	        muinfo.memthreshold = setting.getIntValue("memory.heap.threshold");
	        
			info.put(key, muinfo);

			key2 = MemoryType.NON_HEAP.name();
			key = key1 + "_" + key2;

			muinfo = new MemoryUsageInfo();
			muinfo.name = key;
			muinfo.poolname = key2;
			muinfo.type = MemoryType.NON_HEAP;
			muinfo.usage = mmb.getNonHeapMemoryUsage();

			info.put(key, muinfo);
		}

		// java.lang:name=PS Survivor Space,type=MemoryPool,
		// java.lang:name=PS Old Gen,type=MemoryPool,
		// java.lang:name=PS Eden Space,type=MemoryPool,
		// java.lang:name=PS Perm Gen,type=MemoryPool,
		it = pools.keySet().iterator();
		while (it.hasNext()) {
			String key1 = (String) it.next();
			MemoryPoolMXBean mpmb = pools.get(key1);

			String key2 = mpmb.getName();
			String key = key1 + "_" + key2;

			MemoryPoolUsageInfo pinfo = new MemoryPoolUsageInfo();
			pinfo.name = key;
			pinfo.poolname = key2;
			pinfo.type = mpmb.getType();
			pinfo.usage = mpmb.getUsage();
			pinfo.peakusage = mpmb.getPeakUsage();//峰值使用量

			info.put(key, pinfo);
			// Once any of these pool names is seen, the flag stays false for every monitor.
			if (jvmtype&&(pinfo.poolname.equals("Nursery") || pinfo.poolname.equals("Old Space") || 	pinfo.poolname.equals("Class Memory"))) {
				jvmtype=false;
			}
		}

		dump();
	}

	/*
	 * 输出内存使用情况的详细信息
	 */
	private void dump()
	{
		Iterator it = info.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			arg[1] = (MemoryUsageInfo) m.getValue();
			JVMSaverLogger.writeJVMSaverStat(JVMSaverLogger.memory_logger,
					"memorylog_format", arg);
		}
	}

	/**
	 * analyze the resource data.
	 * 
	 * @return Analysis results.
	 */
	public HashMap<String, AnalyzeResult> analyze()
	{
		assert (info != null);
		
		AnalyzeResult heapresult = new AnalyzeResult();
		AnalyzeResult nonheapresult = new AnalyzeResult();

		Iterator it = info.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			MemoryUsageInfo mui = (MemoryUsageInfo) m.getValue();
			// MemoryType.HEAP prints as "Heap memory" and NON_HEAP as "Non-heap memory", so only
			// non-heap entries fall to the else branch.
			if(mui.getType().toString().toLowerCase().contains("heap") && !mui.getType().toString().toLowerCase().contains("non-heap")){
				int heapStatus = analyze_threadhold(setting.memoryParam, mui);
				// Verdicts are combined with bitwise AND, so a single 0 marks the group. The
				// reason gets the pool name without spaces, e.g. "PS Old Gen" becomes "PSOldGen ".
				heapresult.setStatus(heapresult.getStatus()&heapStatus);
				if(0 == heapStatus){
					heapresult.setReason(heapresult.getReason() + mui.getPoolName().replaceAll(" ", "")+ " ");
				}
			} else{
				int nonHeapStatus = analyze_threadhold(setting.memoryParam, mui);
				nonheapresult.setStatus(nonheapresult.getStatus()&nonHeapStatus);
				if(0 == nonHeapStatus){
					nonheapresult.setReason(nonheapresult.getReason() + mui.getPoolName().replaceAll(" ", "") + " ");
				}
			}
		}
		
		// Both keys are written on every call, replacing the previous round's results in the
		// reused map.
		status.put(MemoryMonitor.HeapKey, heapresult);
		status.put(MemoryMonitor.NonHeapKey, nonheapresult);

		return status;
	}

	// memoryParam: 内存池名与阈值的对应表
	// "Oracle Java(usage monitoring)"时阈值为使用量(MB)，否则为使用率(%)
	// 超过阈值返回0，否则返回1
	private int analyze_threadhold(Object[][] ths,MemoryUsageInfo mui)
	{
		int r1=-1;
		for (int i=0;i<ths.length;i++){
			// The first row whose name equals the pool name, ignoring case, decides the verdict.
			// Its second column must be an Integer, and 0 disables the check.
			if(mui.poolname.compareToIgnoreCase(ths[i][0].toString())==0){
				r1 = (Integer)ths[i][1];
				if(r1==0)
					return 1;
				String type = setting.getStringValue("jvmtype");
				if("Oracle Java(usage monitoring)".equalsIgnoreCase(type)){
					long r2 = mui.usage.getUsed();
					
					// Usage mode: the limit is in megabytes, e.g. 512 becomes 536870912 bytes, and
					// reaching it counts as exceeded.
					long r3 = r1*1024L*1024L;
					
					if (r2 >= r3) {
						arg[1] = mui.poolname;
						arg[2] = mui.usage.getUsed();
						JVMSaverLogger.writeJVMSaverLog("mmmonitor_err_006", arg);
						
						return 0;
					} else {
						return 1;
					}
					
				}else{
					// Percentage mode uses integer division, e.g. 750 MB used of 1000 MB max gives
					// 75, which is exceeded at a threshold of 75 or less.
					long r2 = mui.usage.getUsed()*100L / mui.usage.getMax();
					if (r2 >= r1) {
						long r3 = mui.usage.getUsed();

						arg[1] = mui.poolname;
						arg[2] = r3;
						arg[3] = mui.usage.getMax();
						arg[4] = r2;

						JVMSaverLogger.writeJVMSaverLog("mmmonitor_err_005", arg);

						return 0;
					} else {
						return 1;
					}
				}
			}
		}
		// No row matched: this is logged once per instance and then treated as within limits.
		if(unmatchedLogged){
			unmatchedLogged = false;

			arg[1] = mui.name;
			JVMSaverLogger.writeJVMSaverLog("mmmonitor_err_004", arg);
		}
		return 1;

	}

	/**
	 * Fields are filled directly by the enclosing monitor. getPeakUsage here returns current
	 * usage, and MemoryPoolUsageInfo overrides it with the pool's recorded peak.
	 */
	public class MemoryUsageInfo
	{
		protected String name;
		protected String poolname;
		protected MemoryType type;//HEAP NON_HEAP
		protected MemoryUsage usage;
		protected int memthreshold = 0;
		public String getName() {
			return name;
		}
		
		public String getPoolName() {
			return poolname;
		}
		
		public MemoryType getType() {
			return type;
		}
		public MemoryUsage getUsage() {
			return usage;
		}
		public MemoryUsage getPeakUsage() {
			return usage;
		}
		public int getMemoryThreshold() {
			return memthreshold;
		}
	}

	public class MemoryPoolUsageInfo extends MemoryUsageInfo
	{
		private MemoryUsage peakusage;

		public MemoryPoolUsageInfo() {
			super();
		}

		@Override
		public MemoryUsage getPeakUsage() {
			return peakusage;
		}
	}
}
