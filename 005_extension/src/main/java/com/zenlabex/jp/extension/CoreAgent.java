/*
 * Starts the agent's threads in a fixed order, falls back to a reduced set when the IPMI interface
 * check fails, and then blocks until the log thread ends. The log thread is started first and
 * polled until ready, because every later step reports through it. With a working IPMI driver,
 * ConfigurationManager and ScheduleManager are opened and the user-interface, session and
 * system-watch threads start; RxTxThread starts in both modes. Any startup exception calls
 * agentForceTerminate, which stops the threads one by one and returns without waiting for the log
 * thread. The static mode and driver flags are read by other classes through the static getters.
 */
package com.zenlabex.jp.extension;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * スレッド制御
 * 
 * [機能]<br>
 * スレッド制御を行う<br>
 */
public class CoreAgent {

	//*********************************************************************
	// Constructor
	//*********************************************************************
	/**
	 * コンストラクタ<br>
	 * スレッドの起動
	 */
	public CoreAgent() {
		// The constructor does not return until startAgent returns, which normally means after the
		// log thread has ended, so main stays blocked here for the agent's whole run.
		startAgent();
	}

	//*********************************************************************
	// [Interface Description]
	// デバイスドライバの関数を呼び出すためのインターフェイス
	//*********************************************************************
	static {
		// The library must load before checkIpmiIf can be called, so it is loaded once when the
		// class is initialised.
		System.loadLibrary("IpmiIf");
	}

	//*********************************************************************
	// Function		  : checkIpmiIf
	// Description	  : IPMIドライバの確認
	// Argument params: なし
	// Return values  : 0:使用可能 その他:使用不可
	//*********************************************************************
	public static native int checkIpmiIf();
	
	//*********************************************************************
	// [Constant Description]
	// 定数情報
	//*********************************************************************

	/** 外部packege名 */
	public static final String PACKAGE_NAME = "ServerAgent Extension";

	/** 通常モード */
	public static final int AGENT_NORMAL =	0;

	/** デバッグモード */
	public static final int AGENT_DEBUG =	1;
	
	//*********************************************************************
	// [Variables Description]
	// プライベート変数群
	//*********************************************************************

	/** 起動モード格納変数(整数型) */
	private static int executionMode = AGENT_NORMAL;
	
	/** IPMIドライバ使用可否 */
	private static boolean canIpmiDriver = false;
	
	/** ログ待ち合わせインターバル(msec) */
	private static int AGENT_LOG_STARTUP_INTERVAL = 1;

	/** 各スレッド終了待ち時間 */
	public static final long    AGENT_THREAD_STOP_WAIT_TIME = 5000L;

	/** 日付フォーマット */
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

	//*********************************************************************
	// [Method Description]
	// 普通のメソッドたち
	//*********************************************************************
	
	/**
	 * CoreAgentの実行制御を行う。<br>
	 * ConfigurationManager,AgentLogThread,AgentCloseThread,各threadの生成を行う。
	 * @param  なし
	 * @return なし
	 */
	public void startAgent() {
		// getAgentConfiguration returns null when the key is absent, so the start message then
		// ends with the text "null".
		ConfigurationManager cfgm = ConfigurationManager.getInstance();
		/* agentバージョン取得 */
		String agentVersion = cfgm.getAgentConfiguration(InitFileKey.AGENT_KEY,InitFileKey.AGENT_SUBKEY_AGENT_VERSION);
		/** ログ書込みスレッド生成 */
		AgentLogThread alThd = AgentLogThread.getInstance();
		/** ログスレッド起動 */
		alThd.start();
		/* 開始ログ出力 */
		alThd.logWrite(this.getClass().getName(),
							AgentLogThread.AGENT_LOG_INFORMATION,
							"ServerAgent Extension start. "+" "+agentVersion);
		// Polls every AGENT_LOG_STARTUP_INTERVAL ms (1 ms) with no timeout; an interrupt is logged
		// and polling continues, so startup waits here for as long as the log thread is not ready.
		while(true){
			if(alThd.isLogThreadReady()){
				break;
			}
			try{
				Thread.sleep(AGENT_LOG_STARTUP_INTERVAL);
			}catch(InterruptedException e){
				alThd.stackTraceWrite(this.getClass().getName(),e);
			}
		}
		/** エージェント終了監視スレッドを登録 */
		final Runtime rt = Runtime.getRuntime();
		// The hook is registered before any other thread starts, and agentForceTerminate removes
		// it again on failed startup.
		rt.addShutdownHook(AgentCloseThread.getInstance());
		/* IPMIドライバの確認 */
		int retval = checkIpmiIf();
		// A nonzero result selects safe mode: only the log thread and RxTxThread run, and the ini
		// debug flag is never read.
		if(retval == 0){
			canIpmiDriver = true;
		}else{
			// IPMIドライバが使用できなければ、安全モードで立ち上がる
			alThd.logWrite(this.getClass().getName(),
					AgentLogThread.AGENT_LOG_ERROR,
					"Agent service is aborted due to RAS Driver is not ready.");
		}
		/* ConfigurationManager オープン */
		if(canIpmiDriver){
			try {
				// Only an exception from open() leads to forced termination; its int result is not
				// examined here.
				cfgm.open();
			}catch (Exception e) {
				alThd.logWrite(this.getClass().getName(),
						AgentLogThread.AGENT_LOG_ERROR,
						"SessionControlThread open failed.");
				agentForceTerminate();
				return;
			}
			/** 起動モード取得 */
			if(executionMode == AGENT_NORMAL){
				// The ini value can only switch the mode from normal to debug; a "/d" argument to
				// main already set debug and is never reset here.
				if("1".equals(cfgm.getAgentConfiguration(InitFileKey.DEBUG_KEY,InitFileKey.AGENT_SUBKEY_MODE))){
					executionMode = AGENT_DEBUG;
				}
			}

		/* スケジュールManagerをオープン */
		try {
			ScheduleManager schm = ScheduleManager.getInstance();
			schm.open();
		}catch (Exception e) {
			alThd.logWrite(this.getClass().getName(),
					AgentLogThread.AGENT_LOG_ERROR,
					"ScheduleManager open failed.");
			agentForceTerminate();
			return;
		}

		/* GUIユーザー情報管理スレッド生成 */
		try {
			UserInterfaceThread uifThd = UserInterfaceThread.getInstance();
			uifThd.start();
		}catch (Exception e) {
			alThd.logWrite(this.getClass().getName(),
					AgentLogThread.AGENT_LOG_ERROR,
					"UserIntarfaceThread start failed.");
			agentForceTerminate();
			return;
		}

		/* GUI通信機能スレッド生成 */
		try {
			SessionControlThread scThd = SessionControlThread.getInstance();
			scThd.start();
		}catch (Exception e) {
			alThd.logWrite(this.getClass().getName(),
					AgentLogThread.AGENT_LOG_ERROR,
					"SessionControlThread start failed.");
			agentForceTerminate();
			return;
		}

		/* システム状態定期取得スレッド生成 */
		try {
			SystemWatchThread STSThd=SystemWatchThread.getInstance();
			STSThd.start();
		} catch (Exception e) {
			alThd.logWrite(this.getClass().getName(),
					AgentLogThread.AGENT_LOG_ERROR,
					"SystemWatchThread start failed.");
			agentForceTerminate();
			return;
		}

		}//IPMIドライバ使用可否判定

		/* LAN通信機能スレッド生成 */
		try {
			// This thread starts in both normal and safe mode, after the IPMI-only threads.
			RxTxThread rtxThd = RxTxThread.getInstance();
			rtxThd.start();
		}catch (Exception e) {
			alThd.logWrite(this.getClass().getName(),
					AgentLogThread.AGENT_LOG_ERROR,
					"RxThread start failed.");
			agentForceTerminate();
			return;
		}

		/* 開始ログ出力 */
		if(canIpmiDriver){
			alThd.logWrite(this.getClass().getName(),
								AgentLogThread.AGENT_LOG_INFORMATION,
								"Agent is ready.");
		}else{
			alThd.logWrite(this.getClass().getName(),
					AgentLogThread.AGENT_LOG_INFORMATION,
					"Agent is ready.(SAFE MODE)");
		}

		/* ログスレッドの終了を待つ */
		try {
			// Joining the log thread keeps startAgent alive until logging stops; the termination
			// line below goes to standard output because the log thread is already gone.
			alThd.join();
		} catch (InterruptedException e) {
			alThd.stackTraceWrite(this.getClass().getName(),e);
		}

		Date date = new Date();
		String logItem = sdf.format(date);
		System.out.println(logItem + this.getClass().getName() + "  Core Agent is terminate.");

	}

	/**
	 * エージェントの強制終了を行う。<br>
	 * 各threadのstopThread()を用いて、threadの停止を行う。
	 * @param  なし
	 * @return なし
	 */
	private void agentForceTerminate(){

		/** エージェント終了監視スレッドを取り外す */
		final Runtime rt = Runtime.getRuntime();
		// Removing the hook stops AgentCloseThread from running again at JVM exit after this
		// method has already stopped the threads.
		rt.removeShutdownHook(AgentCloseThread.getInstance());

		/* システム状態定期取得スレッド強制終了 */
		try {
			SystemWatchThread stsThd=SystemWatchThread.getInstance();
			if(stsThd.isAlive()) {
				stsThd.stopThread();
				// A fixed 5000 ms sleep follows each stopThread call, but only for threads still
				// alive, so with all five threads running this method takes at least 25 seconds.
				Thread.sleep(AGENT_THREAD_STOP_WAIT_TIME);
				if(stsThd.isAlive()){
					stsThd = null;
				}
			}
		} catch (Exception e) {
			AgentLogThread alThd = AgentLogThread.getInstance();
			alThd.stackTraceWrite(this.getClass().getName(),e);
		}

		/* GUIユーザー情報管理スレッド強制終了 */
		try {
			UserInterfaceThread uifThd = UserInterfaceThread.getInstance();
			if(uifThd.isAlive()) {
				uifThd.stopThread();
				Thread.sleep(AGENT_THREAD_STOP_WAIT_TIME);
				if(uifThd.isAlive()){
					uifThd = null;
				}
			}
		} catch (Exception e) {
			AgentLogThread alThd = AgentLogThread.getInstance();
			alThd.stackTraceWrite(this.getClass().getName(),e);
		}

		/* GUI通信機能スレッド強制終了 */
		try {
			SessionControlThread scThd=SessionControlThread.getInstance();
			if(scThd.isAlive()) {
				scThd.stopThread();
				Thread.sleep(AGENT_THREAD_STOP_WAIT_TIME);
				if(scThd.isAlive()){
					scThd = null;
				}
			}
		} catch (Exception e) {
			AgentLogThread alThd = AgentLogThread.getInstance();
			alThd.stackTraceWrite(this.getClass().getName(),e);
		}

		/* LAN通信機能スレッド強制終了 */
		try {
			RxTxThread rtxThd = RxTxThread.getInstance();
			if(rtxThd.isAlive()) {
				rtxThd.stopThread();
				Thread.sleep(AGENT_THREAD_STOP_WAIT_TIME);
				if(rtxThd.isAlive()){
					rtxThd = null;
				}
			}
		} catch (Exception e) {
			AgentLogThread alThd = AgentLogThread.getInstance();
			alThd.stackTraceWrite(this.getClass().getName(),e);
		}

		/* ログスレッド強制終了 */
		try {
			// The log thread is stopped last so that exceptions raised while stopping the other
			// threads can still be passed to stackTraceWrite.
			AgentLogThread alThd = AgentLogThread.getInstance();
			if(alThd.isAlive()) {
				alThd.stopThread();
				Thread.sleep(AGENT_THREAD_STOP_WAIT_TIME);
				if(alThd.isAlive()){
					alThd = null;
				}
			}
		} catch (Exception e) {
			AgentLogThread alThd = AgentLogThread.getInstance();
			alThd.stackTraceWrite(this.getClass().getName(),e);
		}
	}

	/**
	 * 起動モード取得関数<br>
	 * 起動したエージェントの起動モードの取得をする。
	 * @param  なし
	 * @return エージェント起動モード
	 */
	public static int getExecutionMode() {
		return executionMode;
	}

	/**
	 * IPMIドライバ使用可否取得関数<br>
	 * @param  なし
	 * @return IPMIドライバ使用可否
	 */
	public static boolean canIpmiDriver() {
		return canIpmiDriver;
	}

	/**
	 * main関数
	 * @param args 起動オプション("/d"でデバッグモード)
	 * @return なし
	 */
	public static void main(String[] args) {
		
		// エージェント起動モード取得
		if(args.length > 0){
			// Only the first argument is checked, case-insensitively, so "/D" also selects debug
			// mode; other arguments are ignored.
			if("/d".equalsIgnoreCase(args[0])){
				executionMode = AGENT_DEBUG;
			}
		}

		/* CoreAgentクラス生成時にAgent起動 */
		new CoreAgent();
	}

}
