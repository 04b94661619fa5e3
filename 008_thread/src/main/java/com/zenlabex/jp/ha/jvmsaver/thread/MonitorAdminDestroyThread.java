/*
 * Waits up to 5 seconds, checking every 100 ms, for the threads of one MonitorThreadGroup to
 * finish, then destroys the group if none are left, or logs an error if some are still running.
 * Before destroying, it looks up ThreadGroup's public destroy method by reflection. If that lookup
 * fails, it clears MonitorAdminThread.canAccessDestroyMethod so that the admin thread stops
 * starting destroy threads. A signal on the shared finish sync ends the wait early and skips the
 * destroy.
 */
package com.zenlabex.jp.ha.jvmsaver.thread;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

/**
 * <pre>
 * MonitorAdminDestroyThread
 * MonitorThreadGroup内の監視スレッドが終了するのを一定時間待ち、
 * すべて終了していればThreadGroup.destroy()でグループを破棄するスレッドのクラス。
 * destroy()の結果に問題があればエラーログに記録する。
 * </pre>
 */

public class MonitorAdminDestroyThread extends Thread {
	private final JVMSaverSetting setting;
	private final MonitorThreadGroup group;
	private final ISync finish;

	private static final int WAIT_INTERVAL = 100;// ms
	private static final int WAIT_MAX_TIME = 5000;// ms

	/**
	 * Filled once at the start of run and reused by every log call, so each message carries the
	 * JVM name and this thread's name.
	 */
	private Object[] arg = new Object[2];

	public MonitorAdminDestroyThread(JVMSaverSetting setting, MonitorThreadGroup group) {
		super("MonitorAdminDestroyThread");
		this.setting = setting;
		this.group = group;
		this.finish = JVMSaverMain.finish;
	}

	@Override
	public void run() {
		// 開始用ログ
		arg[0] = setting.getStringValue("jvm.name");
		arg[1] = getName();
		JVMSaverLogger.writeJVMSaverLog("monitor_thread_001", arg);

		int waitCount = 0;
		try {
			while (true) {
				// The timeout is counted in waits, not measured with a clock. For example, after
				// 50 waits, 50 * 100 = 5000 reaches WAIT_MAX_TIME, so the loop sleeps at most 50
				// times.
				if (group.activeCount() <= 0 || WAIT_MAX_TIME <= waitCount * WAIT_INTERVAL) {
					// The count is checked again because the outer condition may have been met by
					// the timeout alone.
					if (group.activeCount() > 0) {
						// 待機時間内に監視スレッドが全部終了しなかった
						JVMSaverLogger.writeJVMSaverLog("destroy_thread_err_001", arg);
					} else {
						// 監視スレッドが全部終了したらdestroyする。
						try {
							// destroy()が利用できるか確認する
							ThreadGroup.class.getMethod("destroy");
						} catch (NoSuchMethodException e) {// destroy methodが無かった
							JVMSaverLogger.writeJVMSaverLog("destroy_thread_err_002", arg);
							MonitorAdminThread.canAccessDestroyMethod = false;
							break;
						} catch (SecurityException e) {// destroy methodがアクセス出来なかった
							JVMSaverLogger.writeJVMSaverLog("destroy_thread_err_002", arg);
							MonitorAdminThread.canAccessDestroyMethod = false;
							break;
						}
						try {
							group.destroy();
						} catch (IllegalThreadStateException e) {// スレッドが残っている。
							JVMSaverLogger.writeJVMSaverLog("destroy_thread_err_003", arg, e);
						} catch (SecurityException e) {
							JVMSaverLogger.writeJVMSaverLog("destroy_thread_err_003", arg, e);
						}
					}
					break;
				}

				// 終了指示を受けたら待機をやめる
				waitCount++;
				// A return of 0 ends the wait without calling destroy, although the start and end
				// logs are still written.
				if (0 == finish.waitSync(WAIT_INTERVAL)) {
					break;
				}
			}
			// 終了用ログ
			JVMSaverLogger.writeJVMSaverLog("monitor_thread_002", arg);
		} catch (Throwable e) {
			JVMSaverLogger.writeJVMSaverLog("destroy_thread_err_004", arg, e);
		}
	}
}
