/*
 * Monitors one target JVM in repeated cycles of connect, measure, and disconnect, followed by a
 * 1-second wait on the shared finish sync. connect retries until it gets a connection and builds
 * the list of measure threads, queueing a down action after connect.retry failures. measure starts
 * those threads, carrying state over from the previous cycle's threads with the same name, and
 * polls until all have died. The measure threads report back through getAllStatus. The thread
 * registers with psync when constructed and releases it in run's finally block; a
 * StopMonitorException ends the thread.
 */
package com.zenlabex.jp.ha.jvmsaver.thread;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;
import com.zenlabex.jp.ha.jvmsaver.action.ActionQueue;
import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.connect.JVMSaverConnectFactory;
import com.zenlabex.jp.ha.jvmsaver.exceptions.StopMeasureException;
import com.zenlabex.jp.ha.jvmsaver.exceptions.StopMonitorException;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverConf;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

import java.util.LinkedList;

/**
 * <pre>
 * 接続先JVMに接続し、設定に応じた測定スレッドを起動して監視するスレッド。
 * コンストラクタで指定したThreadGroupに属する。
 * </pre>
 */

public class MonitorThread extends Thread implements StatusListener {
	protected ISync psync = null;

	private ISync finish;

	/**
	 * Reset to 0 after a successful connection and each time a down action threshold is reached.
	 */
	private int connect_count = 0;// 接続失敗カウント

	protected JVMSaverSetting setting;

	boolean no_monitor_resouce_alert_flag = false;

	private JVMSaverConf conf;

	private ActionQueue queue;
	private IJVMSaverConnect server;
	private Object[] arg = new Object[3];

	// 起動中の測定スレッドと前回終了した測定スレッド
	LinkedList<MeasureThread> runningMeasureThreads = new LinkedList<MeasureThread>();
	/**
	 * Holds the threads from the last finished cycle, which are matched by name to carry their
	 * measure state forward.
	 */
	LinkedList<MeasureThread> deadMeasureThreads = new LinkedList<MeasureThread>();

	// 接続失敗時のアクションを登録した
	boolean disconnect_event = false;

	/**
	 * MonitorThreadクラスのコンストラクタ
	 * @param tg 所属するThreadGroup
	 * @param name スレッド名
	 * @param psync スレッド終了確認用
	 */
	public MonitorThread(ThreadGroup tg, String name, ISync psync) {
		super(tg, name);
		this.psync = psync;
		this.conf = JVMSaverMain.conf;
		this.queue = JVMSaverMain.actionqueue;
		this.finish = JVMSaverMain.finish;
		this.psync.addSync();
	}

	/*
	 * 接続、測定、切断を終了指示があるまで繰り返す。
	 */
	public final void run() {
		arg[0] = setting.getStringValue("jvm.name");
		arg[1] = this.getName();
		JVMSaverLogger.writeJVMSaverLog("monitor_thread_001", arg);

	// Converts seconds to ms; for example, 30 becomes 30000.
	long connect_wait = conf.getIntValue("connect.wait") * 1000;// ms

		try {
			boolean event = false;
			while (true) {
				connect(connect_wait, event);
				measure();

				try {
					// A StopMonitorException thrown here skips the rest of the cycle and goes to
					// the outer catch. A StopMeasureException only clears the group's stop state
					// before the cycle continues.
					MonitorThreadGroup.checkMonitorStopped(null);
				} catch (StopMeasureException e2) {
					// 測定停止指示なら停止状態を解除して続ける
					ThreadGroup tg = Thread.currentThread().getThreadGroup();
					if (tg instanceof MonitorThreadGroup) {
						((MonitorThreadGroup) tg).setStopNone();
					}
				}

				// Disconnecting after every cycle means each cycle opens a new connection.
				disconnect();

				if (0 == finish.waitSync(1000)) {
					break;
				}
			}

			// 終了用ログ
			JVMSaverLogger.writeJVMSaverLog("monitor_thread_002", arg);
		} catch (StopMonitorException e1) {
			disconnect();

			JVMSaverLogger.writeJVMSaverLog("monitor_thread_008", arg);
		} finally {
			this.psync.delSync();
		}
	}

	/**
	 * <pre>
	 * JVMとの接続を切断する。
	 * 接続中なら切断し、サーバーインスタンスをnullにする。
	 * </pre>
	 */
	public final void disconnect() {
		// After this method, server is always null, whether or not it was connected.
		if (null != server && server.IsConnected()) {
			server.disconnect();
		}
		server = null;
	}

	/**
	 * <pre>
	 * JVMに接続し、測定スレッドを準備する。
	 * 接続に失敗した場合は待機して再試行し、再試行回数に達したらダウン時のアクションを登録する。
	 * 終了指示を受けたら戻る。
	 * 
	 * @param connect_wait 再試行までの待ち時間 [ms]
	 * @param disconnect_event_flag ダウン時のアクションを登録済みならtrue
	 * </pre>
	 */
	private void connect(long connect_wait, boolean disconnect_event_flag) {
		disconnect_event = false;
		while (true) {
			try {
				server = JVMSaverConnectFactory.getJVMSaverConnect(setting);
				// The list is cleared on every attempt, so only threads built in the current
				// attempt are kept.
				runningMeasureThreads.clear();

				String type = setting.getStringValue("jvm.servertype");
				String name = setting.getStringValue("jvm.name");

				// GC測定スレッドの準備
				if (setting.blnGCMeasure) {
					MeasureThread mt = new GCMeasureThread(name, psync, server, setting);
					mt.setListener(this);
					runningMeasureThreads.add(mt);
				}
				// スレッド・メモリ測定スレッドの準備
				if (setting.blnThreadMeasure || setting.blnMemoryMeasure) {
					MeasureThread mt = new NormalMeasureThread(name, psync, server, setting);
					mt.setListener(this);
					runningMeasureThreads.add(mt);
				}

				// キュー測定スレッドの準備（WebLogicのみ）
				if ("weblogic".equalsIgnoreCase(type) && setting.blnQueueMeasure) {
					MeasureThread mt = new QueueMeasureThread(name, psync, server, setting);
					mt.setListener(this);
					runningMeasureThreads.add(mt);
				}
				// 測定対象が無い
				if (0 == runningMeasureThreads.size()) {
					JVMSaverLogger.writeJVMSaverLog("monitor_thread_013", arg);
				}

				// The runtime measure thread is always added, so after a successful connect the
				// list is never empty, even when monitor_thread_013 was logged.
				MeasureThread mt = new RuntimeMeasureThread(name, psync, server, setting);
				mt.setListener(this);
				runningMeasureThreads.add(mt);

				connect_count = 0;
				return;

			} catch (Throwable e) {

				disconnect();

				// For example, with connect.retry = 3, the first failure sets this to " retry =
				// 1/3.".
				arg[2] = " retry = " + String.valueOf(connect_count + 1) + "/" + String.valueOf(conf.getIntValue("connect.retry")) + ".";
				// アクション登録済みならログを出さない
				if (!disconnect_event_flag) {
					// Only the first failure in a series logs the stack trace.
					if (0 == connect_count) {
						JVMSaverLogger.writeJVMSaverLog("monitor_thread_err_001", arg, e);
					} else {
						JVMSaverLogger.writeJVMSaverLog("monitor_thread_err_001", arg);
					}
				}

				connect_count++;
				// For example, with connect.retry = 3, the third failure queues the down action
				// once and resets the count. Later failures keep retrying every connect_wait ms
				// without logging, because the flag is now true.
				if (connect_count >= conf.getIntValue("connect.retry")) {
					// 同じアクションを二度登録しない
					if (!disconnect_event_flag) {
						JVMSaverLogger.writeJVMSaverLog("monitor_thread_003", arg);

						// ダウン時のアクションを登録
						MeasureThread.MeasureInfo actionInfo = new MeasureThread.MeasureInfo(setting.getStringValue("jvm.action.down.runcommand"), "", 0, -1);
						setting.do_action = 1;
						ActionQueue.ActionQueueData ad = queue.getActionQueueData(actionInfo, setting, null, conf.getStringValue("path.log"), null, null,
								arg);
						queue.add(ad);

						disconnect_event_flag = true;
						disconnect_event = true;

					}
					connect_count = 0;
				}

				// Returning on finish leaves server null.
				if (0 == finish.waitSync(connect_wait)) {
					break;
				}
			}
		}

	}

	/**
	 * 全測定スレッドを起動し、すべて終了するまで待つ。
	 */
	private void measure() {
		if (runningMeasureThreads.size() == 0) {
			return;
		}

		LinkedList<MeasureThread> childrenCopy = runningMeasureThreads;

		// 前回同名の測定スレッドの状態を引き継いで起動する
		for (MeasureThread newThread : childrenCopy) {
			// Names are compared case-insensitively, and the first match wins.
			for (MeasureThread not_start_thread : deadMeasureThreads) {
				if (newThread.getName().equalsIgnoreCase(not_start_thread.getName())) {
					newThread.setMeasureState(not_start_thread.getMeasureState());
					break;
				}
			}
			if (disconnect_event) {
				newThread.setMeasureState(-1);
			}

			newThread.start();
		}

		while (true) {
			// This loop ends only when every thread is dead. The finish signal and any exceptions
			// from waitSync do not end it, so measure threads must stop on their own.
			int active = runningMeasureThreads.size();
			for (MeasureThread thread : runningMeasureThreads) {
				if (!thread.isAlive()) {
					active--;
				}
			}
			// 全測定スレッドが終了した
			if (active == 0) {
				deadMeasureThreads.clear();
				// The finished threads become the state source for the next cycle.
				deadMeasureThreads.addAll(runningMeasureThreads);
				runningMeasureThreads.clear();
				break;
			}

			try {
				finish.waitSync(1000);
			} catch (Throwable e) {
			}
		}
	}

	// 測定スレッドの状態をまとめて返す
	@Override
	public synchronized int getAllStatus() {
		// Precedence is: any 0 returns 0 immediately; otherwise any -1 gives -1; otherwise any 8
		// gives 8; otherwise 1. For example, states {8, -1} give -1, and states {1, 8} give 8.
		if (runningMeasureThreads.size() == 0) {
			return 1;
		}

		int result = 1;
		for (MeasureThread tmpThread : runningMeasureThreads) {
			if (tmpThread.getMeasureState() == 0) {
				return 0;
			}
			if (tmpThread.getMeasureState() == -1) {
				result = -1;
				continue;
			}
			if (tmpThread.getMeasureState() == 8 && result == 1) {
				result = 8;
			}
		}

		return result;
	}
}
