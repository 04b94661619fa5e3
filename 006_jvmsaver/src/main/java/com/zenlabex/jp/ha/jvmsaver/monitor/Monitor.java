/*
 * Runs one sampling pass on its own thread and then judges the results. The constructor registers
 * with the ISync, and run() deregisters in finally after calling get() on each resource in order;
 * result becomes true only if every get() returns normally. analyze() is meant to follow run(). It
 * seeds every monitored key with one fresh AnalyzeResult and returns only those when sampling
 * failed. Otherwise it merges each resource's analyze() map and lists in cause the labels of
 * resources that were not normal.
 */
package com.zenlabex.jp.ha.jvmsaver.monitor;

import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.exceptions.StopMeasureException;
import com.zenlabex.jp.ha.jvmsaver.exceptions.StopMonitorException;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;
import com.zenlabex.jp.ha.jvmsaver.thread.ISync;
import com.zenlabex.jp.ha.jvmsaver.thread.MeasureThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Monitor.
 *
 * 监视资源线程
 *
 */
public class Monitor extends Thread
{

	/**
	 * Statuses are combined with bitwise AND starting from normal (1), so a 0 from any entry turns
	 * the combination into error.
	 */
	public static final int jvm_state_error = 0;
	public static final int jvm_state_normal = 1;
	public static final int jvm_state_average_error = 2;
	public static final int jvm_state_average_normal = 4;
	public static final int jvm_state_unknown = -1;
	public static final int jvm_state_init = 8;
	
	private HashMap<String, AnalyzeResult> status = new HashMap<String, AnalyzeResult>();
	private JVMSaverSetting setting;
	private ISync sync;
	/**
	 * Each row holds an IResourceMonitor at index 0 and, at index 1, a String label that is added
	 * to cause when that resource is not normal.
	 */
	private Object[][] resource = null;
	private Object[] arg = new Object[4];
	/**
	 * Set true only after every resource's get() succeeds; read by getMeasureResult and analyze.
	 */
	private Boolean result = false;
	private boolean monitorExceptionLog = true;
	private MeasureThread thread = null;

	/**
	 * constructor.
	 *
	 * @param sync
	 *            thread sync.
	 * @param setting
	 *            Setting.
	 * @param resource
	 *            resource.
	 * @param thread
	 *            thread.
	 * @param logException
	 *            异常日志表示
	 */
	public Monitor(ISync sync, JVMSaverSetting setting, Object[][] resource,
			MeasureThread thread, boolean logException)
	{
		this.sync = sync;
		this.setting = setting;
		this.resource = resource;
		this.sync.addSync();

		synchronized (result) {
			result = false;
		}

		this.thread = thread;
		this.monitorExceptionLog = logException;
	}

	/**
	 * 执行监控资源取得Java线程
	 */
	public void run()
	{
		assert (resource != null);

		arg[0] = setting.getStringValue("jvm.name");
		arg[1] = thread.getName();

		JVMSaverLogger.writeJVMSaverLog("monitor_001", arg);

		int i = 0;

		try {
			// The first MonitorException ends the loop, so later resources are not sampled and
			// result stays false.
			for (i = 0; i < resource.length; i++) {
				((IResourceMonitor) resource[i][0]).get();

			}

			// Monitor 运行结束, 并且能够获取监控信息
			synchronized (result) {
				result = true;
			}
			JVMSaverLogger.writeJVMSaverLog("monitor_002", arg);

		} catch (MonitorException e) {
			if (monitorExceptionLog) {
				JVMSaverLogger.writeJVMSaverLog("monitor_003", arg, e);
			} else {
				JVMSaverLogger.writeJVMSaverLog("monitor_003", arg);
			}
		} catch (StopMonitorException e) {

			// Stop requests are logged like a normal finish but leave result false.
			JVMSaverLogger.writeJVMSaverLog("monitor_002", arg);
		} catch (StopMeasureException e) {

			JVMSaverLogger.writeJVMSaverLog("monitor_002", arg);
		} finally {
			// 释放
			sync.delSync();
		}
	}

	/**
	 * 取得监视结果.
	 *
	 * @return 监视成功返回true,监视失败（Java线程异常）返回false.
	 */
	public boolean getMeasureResult()
	{
		boolean b = false;

		synchronized (result) {
			b = result;
		}

		return b;
	}

	/**
	 * 监视资源得判断.
	 *
	 * @param cause
	 *            监视资源异常输出.
	 * @return 判断驻留JVM的状态.
	 */
	public HashMap<String, AnalyzeResult> analyze(StringBuffer cause)
	{
		assert (resource != null);
		
		AnalyzeResult analyzeResult = new AnalyzeResult();
		// 取得监控的key列表
		ArrayList<String> monitorfield = thread.getMonitorField();
		
		for(int i=0;i<monitorfield.size();i++){
			// The same fresh result object is stored under every key, so keys without resource
			// data still get an entry.
			status.put(monitorfield.get(i), analyzeResult);
		}
		
		if (cause.length() > 0) {
			cause.delete(0, cause.length());
		}

		// Sampling failed: cause stays empty and only the seeded entries are returned.
		if (result == false) {
			cause.append("");

			return status;
		}

		JVMSaverLogger.writeJVMSaverLog("monitor_004", arg);

		int overall = jvm_state_normal;
		// 分析每个监控资源
		for (int i = 0; i < resource.length; i++) {
			// Starts at normal (1) and is ANDed with each returned status, so any 0 makes this
			// resource abnormal.
			int entryStatus = jvm_state_normal;
			
			HashMap<String, AnalyzeResult> status1 = ((IResourceMonitor) resource[i][0]).analyze();
			
			//遍历所有监控结果,将分析结果更新到status
			Iterator it = status1.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				status.put(key, status1.get(key));
				entryStatus &= status1.get(key).getStatus();
			}
			
		
			//校验每一个监控状态
			if (jvm_state_normal != entryStatus) {
				cause.append((String) resource[i][1] + ",");
				// overall ends up holding the status of the last abnormal resource.
				overall = entryStatus;
			}
		}

		arg[1] = overall;
		if (overall != jvm_state_normal) {
			// Drops the trailing comma, e.g. "Memory,GC," becomes "Memory,GC"; this runs only when
			// at least one label was appended.
			cause.deleteCharAt(cause.length() - 1);
		}
		arg[2] = cause.toString();
		arg[3] = thread.getName();

		JVMSaverLogger.writeJVMSaverLog("monitor_005", arg);

		return status;
	}

}
