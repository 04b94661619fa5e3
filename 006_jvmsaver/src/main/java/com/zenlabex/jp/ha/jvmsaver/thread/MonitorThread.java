/*
 * Watches one configured JVM in a loop. Each round connects and builds the measurement threads
 * that the settings enable, then starts them and blocks until all of them end. It then handles
 * stop requests, disconnects, and waits up to one second on the shared finish sync; a count of 0
 * there ends the loop. The thread registers with psync on construction and unregisters when run
 * ends. Failed connections are retried every connect.wait seconds. After connect.retry failures a
 * down action is queued. Measurement states carry over between rounds by matching thread names,
 * and getAllStatus merges the current threads' states into one value.
 */
package com.zenlabex.jp.ha.jvmsaver.thread;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;
import com.zenlabex.jp.ha.jvmsaver.action.ActionQueue;
import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.connect.JVMSaverConnectFactory;
import com.zenlabex.jp.ha.jvmsaver.exceptions.StopMeasureException;
import com.zenlabex.jp.ha.jvmsaver.exceptions.StopMonitorException;
import com.zenlabex.jp.ha.jvmsaver.logger.ClpLogWriter;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverConf;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

import java.util.LinkedList;

/**
 * MonitorInfoのヘルスチェックを行い、Dumpを取得、または、Reboot
 * を行う
 */
public class MonitorThread extends Thread implements StatusListener
{
	/** システムースレッド間の同期 */
	protected ISync psync = null;
	/**
	 * Shared sync taken from JVMSaverMain; waitSync returning 0 here is treated as the signal to
	 * stop, both in run and in the connect retry loop.
	 */
	private ISync finish;

	/** 監視対象のJavaVMの接続情報設定インスタンス */
	protected JVMSaverSetting setting;

	/** JVMへの接続回数 */
	private int connect_count = 0;

	/** CLPLOG出力済フラグ */
	boolean no_monitor_resouce_alert_flag = false;

	/** 共通の閾値などにた情報 */
	private JVMSaverConf conf;

	/**
	 * Shared action queue from JVMSaverMain; connect adds a down action to it once connection
	 * retries run out.
	 */
	private ActionQueue queue;

	/** 監視対象のJavaVMとの接続インスタンス */
	private IJVMSaverConnect server;

	/** ログ出力用のプレースホルダ */
	private Object[] arg = new Object[2];

	/** 実行中の測定スレッドを保持するリスト */
	LinkedList<MeasureThread> runningMeasureThreads = new LinkedList<MeasureThread>();

	/** 停止した測定スレッドを保持するリスト */
	LinkedList<MeasureThread> deadMeasureThreads = new LinkedList<MeasureThread>();

	/**
	 * True when the latest connect call queued a down action; measure then forces the
	 * NormalMeasureThread state to -1, and connect clears it again on entry.
	 */
	boolean disconnect_event = false;

	/**
	 * conf, queue and finish are read from JVMSaverMain statics, so those must be set before
	 * construction; addSync here is balanced by delSync in run's finally block.
	 */
	public MonitorThread(ThreadGroup tg, String name, ISync psync)
	{
		super(tg, name);
		this.psync = psync;

		conf = JVMSaverMain.conf;
		queue = JVMSaverMain.actionqueue;
		this.finish = JVMSaverMain.finish;

		this.psync.addSync();
	}

	/**
	 * Monitor対象のプロセスのヘルスチェック処理を行う。
	 */
	public final void run()
	{
		arg[0] = setting.getStringValue("jvm.name");
		arg[1] = getName();
		JVMSaverLogger.writeJVMSaverLog("monitor_thread_001", arg);

		// The setting is in seconds, so a value of 5 gives 5000 ms between connection attempts.
		long connect_wait = conf.getIntValue("connect.wait") * 1000;

		try {
			boolean event = false;	// DownActionを複数回行わないようにするためのフラグ

			while (true) {
				// コネクションの確立の試み
				connect(connect_wait, event);

				// 測定スレッドの起動
				measure();

				// 割り込み例外監視
				try {
					// A StopMonitorException from here leaves the whole loop through the outer
					// catch; a StopMeasureException only clears the group's stop state so that the
					// next round reconnects.
					MonitorThreadGroup.checkMonitorStopped(null);
				} catch (StopMeasureException e) {
					// StopMeasureException は再開のための例外となる
					// ARMからの終了要求ではないので、次のループに入る
					ThreadGroup tg = Thread.currentThread().getThreadGroup();
					if (tg instanceof MonitorThreadGroup) {
						((MonitorThreadGroup) tg).setStopNone();
					}
				}
				// Each round drops its connection so the next connect starts from a fresh one; the
				// one-second wait on finish that follows decides whether another round runs.
				disconnect();

				// 終了処理
				if (finish.waitSync(1000) == 0) break;
			}
			JVMSaverLogger.writeJVMSaverLog("monitor_thread_002", arg);
		} catch (StopMonitorException e) {
			// Stop requested: close the connection before logging the end, because the finally
			// block only unregisters.
			disconnect();
			JVMSaverLogger.writeJVMSaverLog("monitor_thread_008", arg);
		} finally {
			// Runs on every exit path, including unchecked exceptions, so psync's count drops for
			// this thread.
			psync.delSync();
		}
	}


	/**
	 * Closes only an open connection, but always clears server, so calling it twice or with no
	 * connection just leaves server null.
	 */
	public final void disconnect()
	{
		if (server != null && server.IsConnected() == true) {
			// JVMとの切断
			server.disconnect();
		}
		server = null;
	}


	/**
	 * JVMとの接続を行う。失敗時にはretry回数分の再接続を行う。
	 */
	private void connect(long connect_wait, boolean event)
	{
		disconnect_event = false;

		while (true) {
			try {
				// Each attempt asks the factory for a new connection; any Throwable from here to
				// the return counts as one failed attempt.
				server = JVMSaverConnectFactory.getJVMSaverConnect(setting);

				// The thread list is rebuilt from the current settings on every successful
				// connect.
				runningMeasureThreads.clear();
				String type = setting.getStringValue("jvm.servertype");
				String name = setting.getStringValue("jvm.name");
				// WebOTX stall check: its key webotx.stall.check is defined for webotx off Windows
				boolean stall = "webotx".equalsIgnoreCase(type) && JVMSaverMain.current_os.indexOf("windows") < 0;

				// True when at least one measurement applies; the queue measurement only counts
				// for the weblogic server type.
				if (("weblogic".equalsIgnoreCase(type) && setting.blnQueueMeasure) ||
					setting.blnGCMeasure ||
					setting.blnRuntimeMeasure ||
					setting.blnThreadMeasure ||
					setting.blnMemoryMeasure ||
					setting.blnWebOtxMeasure ||
					stall) {
					// GC測定スレッド
					if (setting.blnGCMeasure) {
						MeasureThread mt = new GCMeasureThread(name, psync, server, setting);
						mt.setListener(this);
						runningMeasureThreads.add(mt);
					}
					// リソース測定スレッド
					if (setting.blnRuntimeMeasure ||
						setting.blnThreadMeasure ||
						setting.blnMemoryMeasure ||
						setting.blnWebOtxMeasure) {
						MeasureThread mt = new NormalMeasureThread(name, psync, server, setting);
						mt.setListener(this);
						runningMeasureThreads.add(mt);
					}
					// キュー測定スレッド
					if ("weblogic".equalsIgnoreCase(type) && setting.blnQueueMeasure) {
						MeasureThread mt = new QueueMeasureThread(name, psync, server, setting);
						mt.setListener(this);
						runningMeasureThreads.add(mt);
					}
					if (stall) {
						// The stall thread is built without the JVM connection, unlike the other
						// three.
						MeasureThread mt = new WebOTXStallMeasureThread(name, psync, setting);
						mt.setListener(this);
						runningMeasureThreads.add(mt);
					}
				} else {
					// 監視対象が一つも設定されていなかった場合はmonitorの状態を「正常」と定義して、
					// 待機する
					if (no_monitor_resouce_alert_flag == false) {
						// Runs once per MonitorThread: it reports a normal state through
						// ClpLogWriter, runs the stop script on a nonzero return, and halts the
						// JVM with status 8 if the call throws.
						try {
							ClpLogWriter clw = new ClpLogWriter();
							int ret = clw.CallDll("CHANGE_NORMAL_MSG", setting.getStringValue("monname"));
							if (ret != 0) {
								JVMSaverLogger.writeJVMSaverLog("log_clplog_err_001",arg);
								Runtime.getRuntime().exec(JVMSaverMain.path_stop_script);
							}
						} catch (Exception e) {
							JVMSaverLogger.writeJVMSaverLog("log_clplog_err_001",arg,e);
							Runtime.getRuntime().halt(8);
						}
						no_monitor_resouce_alert_flag = true;
					}
					try {
						// After the pause, connect returns as a success with an empty list, so
						// measure returns at once and run starts a new round about a minute later.
						Thread.sleep(60000);
					} catch (Exception ignore) {}
				}
				// Success resets the failure count, so the next outage again gets the full
				// connect.retry attempts.
				connect_count = 0;
				return;
			} catch (Throwable e) {
				disconnect();

				// Only the first failure in a series logs the stack trace; retries log the message
				// alone, and nothing is logged once event is set.
				if (event == false) {
					if (connect_count == 0) {
						JVMSaverLogger.writeJVMSaverLog("monitor_thread_err_001", arg, e);
					} else {
						// retry時の例外はStackTraceを表示しない
						JVMSaverLogger.writeJVMSaverLog("monitor_thread_err_001", arg);
					}
				}

				// With connect.retry = 3, failures 1 and 2 just wait and retry, and failure 3
				// queues the down action and resets the count to 0.
				++connect_count;
				if (connect_count >= conf.getIntValue("connect.retry")) {
					if (event == false) {
						/*
						 * ダウンアクション追加
						 */
						JVMSaverLogger.writeJVMSaverLog("monitor_thread_003", arg);
						
						// アクションインフォ作成
						MeasureThread.MeasureInfo actionInfo = new MeasureThread.MeasureInfo(
								setting.getStringValue("jvm.action.down.runcommand"), "", 0, -1);
						
						setting.do_action = 1;
						
						// 接続例外なので第五引数はnull渡し（エラー内容はログに出ているはずなので）
						ActionQueue.ActionQueueData ad = queue.getActionQueueData(
								actionInfo, setting, null, conf.getStringValue("path.log"), null, null, arg);
						
						// アクションキューに追加
						queue.add(ad);
						// For the rest of this call, further failures neither log nor queue
						// another down action.
						event = true;
						disconnect_event = true;
					}
					connect_count = 0;
				}

				// Waits connect_wait ms between attempts; a finish count of 0 returns without a
				// connection.
				if (finish.waitSync(connect_wait) == 0)
					return;
			}
		}
	}

	/**
	 * Starts every thread built by connect and polls once a second until none is alive.
	 */
	private void measure()
	{
		if (runningMeasureThreads.size() == 0)
			return;

		// 測定スレッドを開始する。その際、直前に測定していたスレッドの状態を
		// 測定ステータスとして設定する
		for (MeasureThread mt1 : runningMeasureThreads) {
			// 設定監視リソースの変更が発生した場合には、測定ステータスのリセットを行う
			for (MeasureThread mt2  : deadMeasureThreads) {
				// A thread takes the last state of the previous round's thread with the same name,
				// ignoring case; a thread with a new name keeps its own initial state.
				if (mt1.getName().equalsIgnoreCase(mt2.getName()) == true) {
					mt1.setMeasureState(mt2.getMeasureState());
					break;
				}
			}
			// Disconnectしているにもかかわらず、リソース測定スレッドが実行されている場合
			// Disconnect時に測定状態を不明とするので、リソース測定の状態を不明に書き換える
			if (this.disconnect_event == true) {
				// The name prefix set by NormalMeasureThread's constructor is what matches here.
				if (mt1.getName().contains("NormalMeasureThread_") == true) {
					mt1.setMeasureState(-1);
				}
			}
			// 測定スレッドの起動
			mt1.start();
		}

		// 測定スレッドがすべて停止するまで待ち続ける
		while (true) {
			// 測定スレッドの死活監視
			int active = runningMeasureThreads.size();
			// Counts live threads; for example, with 3 threads of which 2 have ended, active is 1
			// and polling continues.
			for (MeasureThread mt : runningMeasureThreads) {
				if (!mt.isAlive())
					--active;
			}

			// 測定スレッドがすべて停止した場合、ループを抜ける
			if (active == 0) {
				// 次に測定するときは、今回測定の最後に測定していた状態を保持して、
				// 新しく測定スレッドを起動する
				deadMeasureThreads.clear();
				// The finished threads become the lookup list for the state carry-over in the next
				// round.
				deadMeasureThreads.addAll(runningMeasureThreads);
				runningMeasureThreads.clear();
				break;
			}

			// 1秒間、待ち続ける
			try {
				// Used as a one-second sleep; its return value and any exception are ignored, so a
				// stop request does not end this wait.
				finish.waitSync(1000);
			} catch (Throwable ignore) {}
		}
	}

	/**
	 * Merges the states with priority 0, then -1, then 8, then 1. For example, {1, 8} gives 8, {8,
	 * -1} gives -1, and {-1, 0} returns 0 as soon as the 0 is seen. An empty list gives 1, and any
	 * other state value leaves the result unchanged.
	 */
	public synchronized int getAllStatus()
	{
		if (runningMeasureThreads.size() == 0) {
			return 1;
		}

		int status = 1;

		// 0 が一つでもあれば 0、次に -1、次に 8 を優先する
		for (MeasureThread mt : runningMeasureThreads) {
			if (mt.getMeasureState() == 0) {
				return 0;
			} else if (mt.getMeasureState() == -1) {
				status = -1;
			} else if (mt.getMeasureState() == 8
					&& status == 1) {
				status = 8;
			}
		}
		return status;
	}
}
