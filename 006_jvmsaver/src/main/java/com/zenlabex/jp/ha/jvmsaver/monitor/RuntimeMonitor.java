/*
 * Collects runtime data and a native-heap figure for each runtime MBean found on a monitored JVM,
 * logs them, and checks them against a configured size threshold. The constructor builds one proxy
 * per MBean that matches the runtime pattern. get() calls getRuntime(), which reads start time,
 * uptime, system properties and input arguments, runs the external gap_chk program through
 * getCHeap() to fill per-process figures, stores the result in info and in the static rtinfos
 * table, and writes stat lines through dump(). analyze() reads info, so it sees only what earlier
 * get() calls stored, and the static getRuntimeInfo methods let other code read the last
 * RuntimeInfo stored for a setting.
 */
package com.zenlabex.jp.ha.jvmsaver.monitor;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;
import com.zenlabex.jp.ha.jvmsaver.action.Action;
import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverConf;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;
import com.zenlabex.jp.ha.jvmsaver.thread.MonitorThreadGroup;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * リソース監視(メモリ使用状況の監視)を行う。<br>
 * <br>
 * 
 */
public class RuntimeMonitor implements IResourceMonitor {

	/**
	 * Proxies keyed by canonical object name; this stays null when queryNames returns null.
	 */
	private HashMap<String, RuntimeMXBean> rtmbeans;
	/**
	 * Keyed by canonical name, "_" and runtime name; an entry is replaced whenever the same key is
	 * read again, and it is never removed.
	 */
	private HashMap<String, RuntimeInfo> info;
	/**
	 * Reused across analyze() calls; its entry under VmsizeKey is replaced with a fresh result on
	 * each call.
	 */
	private HashMap<String, AnalyzeResult> status = new HashMap<String, AnalyzeResult>();
	private JVMSaverConf conf;
	private JVMSaverSetting setting;
	private String current_os;
	/* ログ用の引数 */
	private Object[] arg = new Object[5];
	private String gap_chk;
	/**
	 * Set by getRuntime from the runtime name, and used by getCHeap, which runs the external
	 * program only when this is non-empty.
	 */
	private String pid;
	/**
	 * Formats gap with no fraction digits for the log message.
	 */
	private DecimalFormat fmt = new DecimalFormat("#");

	/**
	 * Static and shared by every instance, with one entry per setting; when several MBeans are
	 * read in one pass, the last one written wins.
	 */
	private static Hashtable<JVMSaverSetting, RuntimeInfo> rtinfos = new Hashtable<JVMSaverSetting, RuntimeInfo>();
	/**
	 * Becomes true after the first getRuntime pass, so the debug line with properties and
	 * arguments is written only during that pass.
	 */
	private boolean write_rtinfo = false;
	private static final String os_hpux = "hp";
	/**
	 * Cleared on the first SecurityException, so that error is logged once per instance.
	 */
	private boolean bln = true;

    /** 解析結果を格納する際のキー */
    public static final String VmsizeKey = "Vmsize";

	/**
	 * 監視の初期化処理を行う。
	 * 
	 * @param mc
	 *            MBeanの接続と切断を行う。
	 * @param setting
	 *            退避 対象プロセスの情 報を取得する。
	 * @param gap_chk
	 *            C Heapの監視を行う際に 使用するモジュール(gap_chk)のパス。
	 * @throws MonitorException
	 *             MBeanの取得にて例外が発生した場合。
	 */
	public RuntimeMonitor(IJVMSaverConnect mc, JVMSaverSetting setting,
			String gap_chk) throws MonitorException {

		assert mc != null;
		assert setting != null;
		assert gap_chk != null;
		conf = JVMSaverMain.conf;
		current_os = JVMSaverMain.current_os;

		this.gap_chk = gap_chk;
		MBeanServerConnection server = mc.getMBeanServerConnection();
		this.setting = setting;

		arg[0] = setting.getStringValue("jvm.name");
		ObjectName runtimeName = null;
		try {
			// The wildcard pattern matches every runtime MBean registered on the connected server.
			runtimeName = new ObjectName("java.lang:type=Runtime,*");
		} catch (MalformedObjectNameException e) {
			JVMSaverLogger.writeJVMSaverLog("rtmonitor_err_001", arg, e);
			throw new MonitorException(e);
		}
		/* MBeanの取得 */
		try {
			Set mbeans = server.queryNames(runtimeName, null);
			if (mbeans != null) {
				rtmbeans = new HashMap<String, RuntimeMXBean>();
				Iterator<ObjectName> it = mbeans.iterator();
				while (it.hasNext()) {
					ObjectName objName = it.next();
					// Each proxy turns getter calls into remote attribute reads over the same
					// connection, so later reads can fail if the connection drops.
					RuntimeMXBean rt = ManagementFactory
							.newPlatformMXBeanProxy(server, objName
									.getCanonicalName(), RuntimeMXBean.class);
					rtmbeans.put(objName.getCanonicalName(), rt);
				}
			}
			// info is created only when the query succeeds; any failure is logged and rethrown as
			// MonitorException.
			info = new HashMap<String, RuntimeInfo>();
		} catch (Exception e) {
			JVMSaverLogger.writeJVMSaverLog("rtmonitor_err_002", arg, e);
			throw new MonitorException(e);
		}
	}


	/**
	 * 監視対象プロセスのメモリ情報を取得する。<br>
	 * <br>
	 * 
	 * @throws MonitorException
	 *             MBeanの取得に失敗した 場合に発生する。
	 */
	public void get() throws MonitorException {
		try {
			getRuntime();
		} catch (Exception e) {
			MonitorThreadGroup.checkMonitorStopped(e);
			JVMSaverLogger.writeJVMSaverLog("rtmonitor_err_003", arg);
			throw new MonitorException(e);
		}
	}

	/**
	 * 対象プロセスのRuntimeMXBeanから実行時情報を取得する。
	 */
	private void getRuntime() {

		assert rtmbeans != null;
		assert info != null;

		
		Iterator<String> it = rtmbeans.keySet().iterator();
		while (it.hasNext()) {

			String key1 = it.next();
			RuntimeMXBean rt = rtmbeans.get(key1);

			String key2 = rt.getName();
			// For a name such as "1234@host", pid becomes "1234"; a name without "@" makes
			// substring throw, and get() wraps that in a MonitorException.
			pid = key2.substring(0, key2.indexOf("@"));
			String key = key1 + "_" + key2;
			RuntimeInfo rtinfo = new RuntimeInfo();
			rtinfo.name = key2;
			rtinfo.startTime = rt.getStartTime();
			rtinfo.upTime = rt.getUptime();
			// notify must be called while holding notifyObj's monitor; one waiting thread is woken
			// after the start time has been stored.
			synchronized(setting.notifyObj) {
				setting.runtimeResouceStartTime = rtinfo.startTime;
				setting.notifyObj.notify();
			}
			try {
				rtinfo.systemProperties = rt.getSystemProperties();
				rtinfo.inputArgs = rt.getInputArguments();
				if (!write_rtinfo) {
					String s2 = "";
					// Each property is written as "key = value:" and joined into one string for
					// arg[1].
					for (String s : rtinfo.systemProperties.keySet()) {
						s2 += s + " = " + rtinfo.systemProperties.get(s) + ":";
					}
					arg[1] = s2;
					s2 = "";
					s2 = rtinfo.inputArgs.toString();
					arg[2] = s2;
					JVMSaverLogger.writeJVMSaverLog("rtmonitor_dbg_001", arg);
				}
			} catch (SecurityException e) {
				// System Propertiesの参照に失敗した場合には、処理を継続する。
				rtinfo.systemProperties = null;
				rtinfo.inputArgs = null;
				// Only the first SecurityException is logged; later ones silently leave properties
				// and arguments null, so getGclog returns "" and getRuntimeInfo leaves dir empty.
				if (bln){
					bln = false;
					JVMSaverLogger.writeJVMSaverLog("rtmonitor_err_009",
							arg, e);
				}
			}
			// Runs even when the properties could not be read, using the pid set above.
			getCHeap(rtinfo);
			info.put(key, rtinfo);
			rtinfos.put(setting, rtinfo);
		}
		// Set only after the loop, so every MBean in the first pass gets its debug line.
		write_rtinfo = true;
		dump();
	}

	/**
	 * C Heapの使用量を取得する。<br>
	 * <br>
	 * 
	 * @param rtinfo
	 *            メモリ情報を入れるオブジェクト。
	 */
	private void getCHeap(RuntimeInfo rtinfo) {
		assert rtinfo.cHeap != null;

		rtinfo.cHeap.clear();

		JVMSaverLogger.writeJVMSaverLog("rtmonitor_001", arg);
		if (pid != null && pid.length() > 0) {

			String[] cmd = new String[3];
			// The command is the program path, the configured process name and the pid.
			cmd[0] = gap_chk;
			cmd[1] = setting.getStringValue("jvm.processname");
			cmd[2] = pid;

			Action ac = new Action(setting.getStringValue("jvm.name"), cmd);
			ac.start();
			try {
				// action.wait is given in seconds and converted to milliseconds, e.g. 30 becomes
				// 30000.
				ac.join(conf.getIntValue("action.wait") * 1000);
			} catch (Throwable e) {
				JVMSaverLogger.writeJVMSaverLog("rtmonitor_err_006", arg, e);
				return;
			}

			// A still-running action after the join is treated as a timeout.
			if (ac.isAlive() == false) {

				// タイムアウトせずに終了した場合

				String stdout = ac.getStdout();
				String stderr = ac.getStderr();

				// With empty stdout, only stderr is logged and cHeap stays empty.
				if (stdout == null || stdout.length() == 0) {

					// 標準出力が空

					arg[1] = stderr;

					JVMSaverLogger.writeJVMSaverLog("rtmonitor_err_007", arg);
					return;

				} else {

					if (stderr != null && stderr.length() > 0) {
						arg[1] = stderr;
						JVMSaverLogger.writeJVMSaverLog("rtmonitor_err_007",
								arg);
					}

					String[] gaps = stdout.split(System
							.getProperty("line.separator"));
					for (int i = 0; i < gaps.length; i++) {
						try {
							// Fields are counted from the end: for "a,b,c,d,e,f" the pid is b and
							// the gap is c, so extra leading fields do not shift them.
							String[] gap = gaps[i].split(",");
							if (gap.length < 6) {

								arg[1] = gaps[i];

								JVMSaverLogger.writeJVMSaverLog("rtmonitor_err_008",
										arg);
								// A short line stops parsing; entries added from earlier lines
								// stay in cHeap.
								return;

							} else {

								// Entries are keyed by pid, so a later line with the same pid
								// replaces an earlier one.
								ProcessCHeapInfo ci = new ProcessCHeapInfo();
								ci.gap = Double.parseDouble(gap[gap.length - 4]);
								ci.pid = Long.parseLong(gap[gap.length - 5]);
								ci.name = "";

								String processName = setting
										.getStringValue("jvm.processname");
								ci.name = processName;

								// Map<PID, C Heap情報>
								rtinfo.cHeap.put(Long.toString(ci.pid), ci);
							}

						} catch (Throwable e) {
							// A number that fails to parse on one line logs the full output and
							// parsing moves on to the next line.
							arg[1] = stdout;
							arg[2] = stderr;

							JVMSaverLogger.writeJVMSaverLog("rtmonitor_err_005", arg, e);
						}
					}
				}

			} else {
				// action_wait秒以内に終了しなかったらタイムアウトとして扱う
				// この場合、問題が発生しているとして標準出力、標準エラーの内容を調べることはしない

				JVMSaverLogger.writeJVMSaverLog("rtmonitor_err_006", arg);
			}
		}
	}

	/**
	 * 監視対象プロセスの統計情報を出力する。
	 */
	private void dump() {

		arg[0] = setting.getStringValue("jvm.name");
		Iterator<Map.Entry<String, RuntimeInfo>> it = info.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, RuntimeInfo> m = it.next();
			// The whole RuntimeInfo object is passed as the argument; how it appears depends on
			// the format.
			arg[1] = m.getValue();

			JVMSaverLogger.writeJVMSaverStat(JVMSaverLogger.runtime_logger,
					"runtimelog_format", arg);
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.zenlabex.jp.ha.jvmsaver.monitor.IResourceMonitor#analyze()
	 */
	public HashMap<String, AnalyzeResult> analyze() {

		assert info != null;

		AnalyzeResult result = new AnalyzeResult();
		// Stored before the threshold check, so a zero threshold returns a fresh result with its
		// default status.
		status.put(VmsizeKey, result);

		double threadhold;

		// An OS name containing "hp" selects the cheap threshold and, below, the reversed
		// comparison.
		if (current_os.indexOf(os_hpux) >= 0) {
			threadhold = setting.getLongValue("memory.cheap.threshold");
		} else {
			threadhold = setting.getLongValue("memory.vmsize.threshold");
		}

		if (threadhold == 0) {
			return status;
		}

		// The setting is scaled by 1024*1024 before comparing with gap, e.g. 100 becomes
		// 104857600.
		threadhold = threadhold * 1024 * 1024;

		Iterator<Map.Entry<String, RuntimeInfo>> it = info.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, RuntimeInfo> m = it.next();
			RuntimeInfo info = m.getValue();

			Map<String, ProcessCHeapInfo> ar = info.getCHeap();
			Iterator<String> it2 = ar.keySet().iterator();
			while (it2.hasNext()) {
				String k = it2.next();

				ProcessCHeapInfo d = ar.get(k);

				if (current_os.indexOf(os_hpux) >= 0) {
					// On this platform a process is flagged when gap is at or below the threshold;
					// on others, at or above it.
					if (threadhold >= d.gap) {
						arg[0] = setting.getStringValue("jvm.name");
						arg[1] = d.name;
						arg[2] = fmt.format(d.gap);
						arg[3] = d.pid;
						JVMSaverLogger.writeJVMSaverLog("rtmonitor_err_004",
								arg);
						result.setStatus(0);
						// The reason is set to VmsizeKey only once, however many processes are
						// flagged.
						if (!result.getReason().contains(VmsizeKey)){
                            result.setReason(VmsizeKey);
                        }
					}
				} else {
					if (threadhold <= d.gap) {
						arg[0] = setting.getStringValue("jvm.name");
						arg[1] = d.name;
						arg[2] = fmt.format(d.gap);
						arg[3] = d.pid;
						JVMSaverLogger.writeJVMSaverLog("rtmonitor_err_004",
								arg);
						result.setStatus(0);
						if (!result.getReason().contains(VmsizeKey)){
                            result.setReason(VmsizeKey);
                        }
					}
				}
			}
		}

		status.put(VmsizeKey, result);
		return status;
	}

	/**
	 * One parsed line of gap_chk output; name is the configured process name, never taken from the
	 * output.
	 */
	public class ProcessCHeapInfo {
		protected String name;
		protected long pid;
		protected double gap;

		public String getName() {
			return name;
		}

		public long getPid() {
			return pid;
		}

		public double getGap() {
			return gap;
		}
	}

	/**
	 * Snapshot of one runtime MBean taken during a single get() call.
	 */
	public class RuntimeInfo {

		protected String name = null;
		protected long startTime = 0;
		protected long upTime = 0;
		/**
		 * Keyed by pid as a decimal string.
		 */
		protected Map<String, ProcessCHeapInfo> cHeap = new HashMap<String, ProcessCHeapInfo>();
		protected Map<String, String> systemProperties;
		protected List<String> inputArgs;

		public Map<String, ProcessCHeapInfo> getCHeap() {
			return cHeap;
		}

		public String getName() {
			return name;
		}

		public long getStartTime() {
			return startTime;
		}

		public Map<String, String> getSystemProperties() {
			return systemProperties;
		}

		public long getUpTime() {
			return upTime;
		}

		/**
		 * Returns the rest of the first argument that starts with -Xverbosegc:file= or -Xloggc:,
		 * e.g. "-Xloggc:gc.log" gives "gc.log", and "" when there is none or the arguments are
		 * null.
		 */
		public String getGclog() {
			if(inputArgs == null) {
				return "";
			}
			for(String s : inputArgs) {
				if (s.startsWith("-Xverbosegc:file=")) {
					String ss = s.substring("-Xverbosegc:file=".length());
					return ss;
				} else if (s.startsWith("-Xloggc:")) {
					String ss = s.substring("-Xloggc:".length());
					return ss;
				}
			}
			return "";
		}
	}

	/**
	 * 保持しているRuntimeInfoデータを取得する。
	 * @param setting 保持対象インスタンスを取得するためのキー
	 */
	public static RuntimeInfo getRuntimeInfo(JVMSaverSetting setting) {
		// Returns null until getRuntime has stored data for this setting.
		return rtinfos.get(setting);
	}
	
	/**
	 * @param setting 保持対象インスタンスを取得するためのキー
	 * @param dir	取得した文字列を追加する
	 * @param gclog	取得した文字列を追加する
	 * @param pid	取得した文字列を追加する
	 */
	public static void getRuntimeInfo(JVMSaverSetting setting, StringBuffer dir, StringBuffer gclog, StringBuffer pid) {
		// The buffers are cleared first, so callers see empty strings when nothing is stored.
		if(dir.length() > 0) {dir.delete(0, dir.length());}
		if(gclog.length() > 0) {gclog.delete(0, gclog.length());}
		if(pid.length() > 0) {pid.delete(0, pid.length());}
		
		RuntimeInfo rt = rtinfos.get(setting);
		if(rt == null) {return;}
		
		Map<String, String> sp = rt.getSystemProperties();
		if(sp != null) {
			String d = sp.get("user.dir");
			if(d != null) {dir.append(d);}
		}
		
		String gc = rt.getGclog();
		if(gc != null) {gclog.append(gc);}
		
		Map<String, ProcessCHeapInfo> gap = rt.getCHeap();
		if(gap != null) {
			Iterator<Map.Entry<String, ProcessCHeapInfo>> it = gap.entrySet().iterator();
			// Only the first entry is used; with several pids, HashMap order decides which one.
			if (it.hasNext()) {
				Map.Entry<String, ProcessCHeapInfo> entry = it.next();
				ProcessCHeapInfo info = entry.getValue();
				pid.append(Long.toString(info.getPid()));
			}
		}
	}
	
}
