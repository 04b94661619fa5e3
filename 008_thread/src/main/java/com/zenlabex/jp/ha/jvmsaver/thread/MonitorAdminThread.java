/*
 * Runs one admin loop that starts or stops a monitor thread group for each JVM setting, based on
 * whether that setting's monitor file exists. Every monitor.interval seconds, it checks each
 * setting's file, named by formatting FILE_MONITOR with monname. When the file appears, it starts
 * a MonitorThread in a new group and creates the running file. When the file disappears, it
 * signals the group to stop, hands the group to a MonitorAdminDestroyThread, and deletes the
 * running file. FILE_MONITOR and FILE_RUNNING must be set before construction and before run,
 * because both are used as String.format patterns. When finish is signalled, it deletes both files
 * for every setting.
 */
package com.zenlabex.jp.ha.jvmsaver.thread;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <pre>
 * MonitorAdminThread
 * 監視ファイルの有無に応じて、設定ごとに監視スレッドの開始と停止を管理する親スレッドのクラス。
 * 
 * スレッド名は
 *  "MonitorThread_" + 接続先JVM名
 *  "MonitorThreadGroup_" + 接続先JVM名
 *  "MonitorAdminDestroyThread"
 * となる。
 * </pre>
 */

public class MonitorAdminThread extends Thread {
	/**
	 * 監視ファイルのパスのフォーマット（monnameで埋める）
	 */
	static public String FILE_MONITOR = null;
	/**
	 * 起動中ファイルのパスのフォーマット（monnameで埋める）
	 */
	static public String FILE_RUNNING = null;

	private ISync finish;

	private ISync psync;

	/**
	 * The keys are fixed by the constructor. A null value means that setting currently has no
	 * running group.
	 */
	private HashMap<JVMSaverSetting, MonitorThreadGroup> hmMonitorGroup = new HashMap<JVMSaverSetting, MonitorThreadGroup>();
	/**
	 * Records whether the "not monitored" message has been logged since the last start, so that
	 * message appears once per idle period.
	 */
	private HashMap<JVMSaverSetting, Boolean> hmLogEvent = new HashMap<JVMSaverSetting, Boolean>();

	/**
	 * 停止時にMonitorThreadGroup.destroy()を呼び出すかどうかのフラグ。
	 * destroyメソッドが利用できないと判明した場合にfalseになる。
	 */
	public static boolean canAccessDestroyMethod = true;

	/**
	 * MonitorAdminThreadを生成して起動する。
	 *
	 * @param alconf
	 * @param psync
	 */
	public static void start(List<JVMSaverSetting> alconf, ISync psync) {
		MonitorAdminThread thread = new MonitorAdminThread(alconf, psync);
		thread.start();
	}

	/**
	 * MonitorAdminThreadクラスのコンストラクタ。
	 *
	 * @param alconf
	 * @param psync
	 */
	MonitorAdminThread(List<JVMSaverSetting> alconf, ISync psync) {
		super("MonitorAdminThread");
		this.psync = psync;
		finish = JVMSaverMain.finish;
		for (JVMSaverSetting cnf : alconf) {
			hmMonitorGroup.put(cnf, null);
			hmLogEvent.put(cnf, false);

			// Creating the monitor file here makes the first cycle of run start monitoring for
			// this setting.
			int autostart = cnf.getIntValue("auto.start");
			if (autostart == 1) {
				createRunningFile(cnf, FILE_MONITOR);
			}
		}
	}

	/**
	 * 設定ごとに監視ファイルを確認し、監視スレッドの稼働状態を管理する
	 * 
	 * @see java.lang.Thread#run()
	 */
	public final void run() {
		// The value is in seconds and is converted to ms for waitSync below.
		int monitor_interval = JVMSaverMain.conf.getIntValue("monitor.interval");
		while (true) {
			Set<JVMSaverSetting> keys = hmMonitorGroup.keySet();
			Iterator<JVMSaverSetting> ite = keys.iterator();
			while (ite.hasNext()) {
				JVMSaverSetting cnf = ite.next();

				boolean exists = monitorFileExists(cnf);
				if (exists) {
					// 監視ファイルがあり、監視スレッドが未起動なら起動する
					if (null == hmMonitorGroup.get(cnf)) {
						startMonitorThread(cnf);
						createRunningFile(cnf, FILE_RUNNING);
					}
				} else {
					// 監視ファイルが無く、監視スレッドが起動中なら停止する
					MonitorThreadGroup tg = hmMonitorGroup.get(cnf);
					if (null != tg) {
						// The stop signal is sent before the destroy thread starts, so the threads
						// can end within its 5-second wait.
						tg.stopAllThreads(MonitorThreadGroup.STOP_MONIOTR);
						if (canAccessDestroyMethod) {
							// グループのdestroyは別スレッドで行う
							MonitorAdminDestroyThread madt = new MonitorAdminDestroyThread(cnf, tg);
							madt.start();
						}

						// Resetting the entry to null lets a later reappearance of the file start
						// a fresh group.
						hmMonitorGroup.put(cnf, null);
						delRunningFile(cnf, FILE_RUNNING);
					} else {
						// 未監視のログは一度だけ出力する
						boolean isLogged = hmLogEvent.get(cnf);
						if (!isLogged) {
							Object[] arg = new Object[1];
							arg[0] = cnf.getStringValue("jvm.name");
							JVMSaverLogger.writeJVMSaverLog("monitor_thread_007", arg);
							hmLogEvent.put(cnf, true);
						}
					}
				}
			}

			// 終了指示を受けたら抜ける
			if (0 == finish.waitSync(monitor_interval * 1000)) {
				break;
			}
		}

		// 終了時に起動中ファイルと監視ファイルを削除する
		Set<JVMSaverSetting> keys = hmMonitorGroup.keySet();
		Iterator<JVMSaverSetting> ite = keys.iterator();
		while (ite.hasNext()) {
			JVMSaverSetting cnf = ite.next();
			delRunningFile(cnf, FILE_RUNNING);
			delRunningFile(cnf, FILE_MONITOR);
		}
	}

	private boolean monitorFileExists(JVMSaverSetting setting) {
		String name = setting.getStringValue("monname");
	File monitor = new File(String.format(FILE_MONITOR, name));

		// Only a regular file counts; a directory at that path does not start monitoring.
		return monitor.isFile();
	}

	// runORmon: FILE_RUNNING または FILE_MONITOR
	private void createRunningFile(JVMSaverSetting setting, String runORmon) {
		String name = setting.getStringValue("monname");
	File running = new File(String.format(runORmon, name));

		try {
		// createNewFile returns false when the file already exists, and that case is not logged;
		// only exceptions are.
		running.createNewFile();
		} catch (Exception e) {
			Object[] arg = new Object[1];
			arg[0] = setting.getStringValue("jvm.name");
		JVMSaverLogger.writeJVMSaverLog("monitor_thread_009", arg);
		}
	}

	// runORmon: FILE_RUNNING または FILE_MONITOR
	private void delRunningFile(JVMSaverSetting setting, String runORmon) {
		String name = setting.getStringValue("monname");
	File running = new File(String.format(runORmon, name));

		// A file that is already absent is not treated as an error.
		if (running.exists()) {
			boolean delSuc = true;
			Exception delEx = null;
			try {
				delSuc = running.delete();
			} catch (Exception e) {
				delSuc = false;
				delEx = e;
			} finally {
				// delSuc fails either because delete returned false, in which case delEx is still
				// null, or because it threw an exception.
				if (!delSuc) {
					// 削除に失敗したか例外が発生した
					Object[] arg = new Object[1];
					arg[0] = setting.getStringValue("jvm.name");
					JVMSaverLogger.writeJVMSaverLog("monitor_thread_010", arg, delEx);
				}
			}
		}
	}

	/**
	 * The MonitorThread constructor registers itself with psync. The setting must be assigned
	 * before start, because run reads it immediately.
	 */
	protected synchronized void startMonitorThread(JVMSaverSetting setting) {
		String name = setting.getStringValue("jvm.name");
		MonitorThreadGroup tg = new MonitorThreadGroup("MonitorThreadGroup_" + name, this);

		MonitorThread mt = new MonitorThread(tg, "MonitorThread_" + name, psync);
		mt.setting = setting;
		mt.start();

	hmMonitorGroup.put(setting, tg);
		// Resetting the flag makes the next idle period log its message again.
		hmLogEvent.put(setting, false);

	}
}
