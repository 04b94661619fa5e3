/*
 * Runs one worker thread that takes Agent requests from its own queue and branches on command and
 * sub-command code into power control, schedule or information handlers. Each handler fills in a
 * status and reply bytes on the request, which is then passed on to RxTxThread. Power requests
 * start an OsShutdownThread and then block on the queue for the next request, and that next
 * request is the one forwarded. Schedule settings are read and written through
 * ConfigurationManager as newline-separated NAME=value text. The static encode and decode pair
 * turns up to 16 bytes into 34 uppercase hex characters and back, rotating each byte by an amount
 * derived from the current time. A THREAD_END request queued by stopThread ends the loop and
 * clears the static instance.
 */
package com.zenlabex.jp.extension;

import java.util.Date;

/***********************************************************************
 * Agentへの要求（電源制御・スケジュール・情報取得）を処理するスレッドクラスです。<br>
 * SessionControlThreadクラスについて<br>
 * 本クラスのインスタンスはgetInstance()メソッドで取得します。<br>
 * SessionControlThreadクラスインスタンスを保持しているスレッドは停止命令を受け取るまで継続して実行されます。<br>
 * スレッドを停止するにはstopThread()メソッドを使用すると、内部一時キューに停止命令がセットされ、
 * キューから取り出されるまで実行継続を行います。
 * 
 * 
 */
public class SessionControlThread extends AgentThread {

	/** 本クラス管理のインスタンスです。 */
	private static SessionControlThread sct = null;

	/* ----- COMMAND CODE定義 ----- */
	/** Power制御要求 */
	private final static int POWER_CONTROL = 0;
	/** スケジューリング要求 */
	private final static int SCHEDULING = 1;
	/** 情報取得要求 */
	private final static int GET_INFORMATION = 2;
	/** 終了要求 */
	private final static int THREAD_END = -1;

	/* ----- SUB COMMAND CODE定義 ----- */
	/** POWER_CONTROLコマンドOSシャットダウンSUBコマンド */
	private final static int POWER_CONTROL_OS_SHUTDOWN = 0;
	/** POWER_CONTROLコマンドOS再起動SUBコマンド */
	private final static int POWRE_CONTROL_OS_REBOOT = 1;
	/** SCHEDULINGコマンドスケジューリング登録SUBコマンド */
	private final static int SCHEDULING_REGISTORY = 0;
	/** SCHEDULINGコマンドスケジュール設定情報取得SUBコマンド */
	private final static int SCHEDULING_GET_PROPERTY = 4;
	/** SCHEDULINGコマンドスケジュール設定情報設定SUBコマンド */
	private final static int SCHEDULING_SET_PROPERTY = 5;
	/** GET_INFORMATIONコマンドAgentログ取得SUBコマンド */
	private final static int GET_INFORMATION_AGENT_LOG_LEGACY = 0;
	/** GET_INFORMATIONコマンドバージョン取得SUBコマンド */
	private final static int GET_INFORMATION_AGENT_VERSION = 1;
	/** GET_INFORMATIONコマンドLANドライババージョン取得SUBコマンド */
	private final static int GET_INFORMATION_LAN_DRIVER_VERSION = 2;
	/** GET _INFORMATIONコマンドシステムID取得SUBコマンド */
	private final static int GET_INFORMATION_GUID = 10;

	/* ----- DATA DEFINE ----- */
	/** データ不明の文字列です。 */
	public final static String DATA_UNKNOWN = "Unknown";
	/** IP不明の文字列です。 */
	public final static String IP_UNKNOWN = "0.0.0.0";
	/** Agentログ取得時のLegacy対応最大通信量です。 */
	public final static int AGENT_LEGACY_COMMUNICATION_MAX = 30720; // 30KByte
	/** Agentログ取得時のLegacy対応最大桁数です。 */
	public final static int AGENT_LEGACY_COLUMN_MAX = 250;
	/** Agentログ取得時のLegacy行区切り文字です。 */
	private final static String MESSAGE_SEPARATE_KEY = "\n";

	/* ----- METHOD ----- */

	/**
	 * LED情報を取得するJNIです。
	 * 
	 * @return 実行結果
	 */

	public static native int getFtLedInfo();

	/**
	 * sctパラメータの値を返却します。<br>
	 * 
	 * @return sctパラメータ
	 */
	public static SessionControlThread getInstance() {
		// Creates the instance on first use; because run clears sct on THREAD_END, a call after
		// termination builds a fresh, unstarted thread object.
		if (sct == null) {
			sct = new SessionControlThread();
		}
		return sct;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		// The log thread and the configuration manager are looked up once here and reused for
		// every request in the loop.
		AgentLogThread alThd = AgentLogThread.getInstance();
		alThd.informationLogWrite(this.getClass().getName(),
				"SessionControlThread Start.");
		ConfigurationManager cfgm = ConfigurationManager.getInstance();
		while (true) {
			/* Queueからの要求処理 */
			RequestInfo reqInfo = getRequest();
			// The request is marked running before the end check, so the stop request is flagged
			// too.
			reqInfo.setRequestStatus(RequestInfo.STATUS_RUNNING);
			// A stop request is handled before dispatch and is never forwarded to RxTxThread;
			// clearing sct lets getInstance build a new thread later.
			if (THREAD_END == reqInfo.getCommandCode()) {
				/* ● 終了要求 ● */
				sct = null;
				alThd.informationLogWrite(this.getClass().getName(),
						"SessionControlThread Terminate.");
				break;
			}
			// The codes are copied out because the power branches replace reqInfo, yet the final
			// log line still reports the codes of the request that was dispatched.
			int commandCode = reqInfo.getCommandCode();
			int subCommandCode = reqInfo.getSubCommandCode();

			switch (commandCode) {
			/*
			 * ○POWER_CONTROLコマンド対応
			 */
			case POWER_CONTROL:
				switch (subCommandCode) {
				case POWER_CONTROL_OS_SHUTDOWN:
					// 要求種別
					requestEntryInfo(reqInfo, "OS Shutdown Request");
					alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
							"OS Shutdown Request.");
					// 設定情報取得(OS SHUTDOWNまでの待ち時間):Agentプロパティから取得("AGENT_SHUTDOWN_DELAY")
					long shutdownDelay = Integer.parseInt(cfgm
							.getAgentConfiguration("AGENT",
									"AGENT_SHUTDOWN_DELAY")) * Utility.SFLONG_TIME_SECOND_TO_MILLISECOND;
					// Both delays are parsed as integers and scaled by the Utility time constants;
					// a missing or non-numeric setting makes Integer.parseInt throw
					// NumberFormatException out of run.
					long dcOffDelay = Integer.parseInt(cfgm
							.getAgentConfiguration("AGENT",
									"AGENT_FORCED_DC_OFF_DELAY")) * Utility.SFLONG_TIME_MINUTE_TO_MILLISEC;
					// The shutdown thread receives this thread, both delays and mode 0; it is
					// started before the request is queued to it.
					OsShutdownThread osdt = new OsShutdownThread(this,
							shutdownDelay, dcOffDelay,
							0);
					osdt.start();
					osdt.putRequest(reqInfo);
					// Blocks for the next request on this thread's queue; that request, not the
					// shutdown request, is the one marked and forwarded to RxTxThread after the
					// switch.
					reqInfo = getRequest(); // OS SHUTDOWN要求は無限待ちで要求を待つ。
					break;
				case POWRE_CONTROL_OS_REBOOT:
					// 要求種別
					requestEntryInfo(reqInfo, "OS Shutdown Reboot Request");
					alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
							"OS Shutdown Reboot Request.");
					// 設定情報取得(OS SHUTDOWNまでの待ち時間):Agentプロパティから取得("AGENT_SHUTDOWN_DELAY")
					long shutdownDelayReboot = Integer.parseInt(cfgm
							.getAgentConfiguration("AGENT",
									"AGENT_SHUTDOWN_DELAY")) * Utility.SFLONG_TIME_SECOND_TO_MILLISECOND;
					// Reboot uses a forced DC-off delay of zero and passes 1 where the shutdown
					// branch passes 0.
					long dcOffDelayReboot = 0L;

					OsShutdownThread osdtReboot = new OsShutdownThread(this,
							shutdownDelayReboot, dcOffDelayReboot,
							1);
					osdtReboot.start();
					osdtReboot.putRequest(reqInfo);
					// As in the shutdown branch, the request taken here replaces reqInfo and is
					// what gets forwarded.
					reqInfo = getRequest(); // OS REBOOT要求は無限待ちで要求を待つ。
					break;
				/* ● Unknown ● */
				default:
					alThd.errorLogWrite(this.getClass().getName(),
							"Unknown Request.");
					// An unknown sub-command gets no reply bytes and STATUS_COMMAND_NOT_FOUND, the
					// same outcome as every other unknown branch.
					reqInfo.setAckData(null);
					reqInfo.setRequestStatus(RequestInfo.STATUS_COMMAND_NOT_FOUND);
					break;
				}
				break;

			/*
			 * ○SCHEDULINGコマンド対応
			 */
			case SCHEDULING:
				switch (subCommandCode) {
				/* ● 自動電源制御登録 ● */
				case SCHEDULING_REGISTORY:
					// 要求種別
					requestEntryInfo(reqInfo, "Schedule Request");
					alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
							"Schedule Request.");
					// 設定情報設定(ScheduleManagerを使用)
					ScheduleManager schm = ScheduleManager.getInstance();
					// 受信データからScheduleInfoを作成→設定処理実施
					ScheduleInfo[] schEntry = reqInfo.getScheduleInfo();
					// The status returned by ScheduleManager.setSchedule becomes the request
					// status directly; the request data is then cleared, so the schedule bytes are
					// not sent back.
					reqInfo.setRequestStatus(schm.setSchedule(schEntry));
					// Request情報のスケジュール情報は不要
					reqInfo.setRequestData(null);
					break;
				case SCHEDULING_GET_PROPERTY:
					// 要求種別
					requestEntryInfo(reqInfo, "Get Schedule Information Request");
					alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
							"Get schedule property Request.");
					String ackData;
					// スケジュール設定情報を取得
					ackData = getScheduleProperty();
					// The reply is the six-line NAME=value text from getScheduleProperty, encoded
					// with the platform default charset.
					reqInfo.setAckData(ackData.getBytes());
					reqInfo.setRequestStatus(RequestInfo.STATUS_SUCCESS);
					break;
				case SCHEDULING_SET_PROPERTY:
					// 要求種別
					requestEntryInfo(reqInfo, "Set Schedule Information Request");
					alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
							"Set schedule property Request.");
					String resoltVal;
					// スケジュール設定情報を設定
					resoltVal = setScheduleProperty(reqInfo.getRequestData());
					alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
							"Set schedule property Request end.");
					// The status is success however many individual keys failed; failures reach
					// only the error log, and the reply shows the settings as they now stand.
					reqInfo.setAckData(resoltVal.getBytes());
					reqInfo.setRequestStatus(RequestInfo.STATUS_SUCCESS);
					break;
				/* ● Unknown ● */
				default:
					alThd.errorLogWrite(this.getClass().getName(),
							"Unknown Request.");
					reqInfo.setAckData(null);
					reqInfo.setRequestStatus(RequestInfo.STATUS_COMMAND_NOT_FOUND);
					break;
				}
				break;
			/*
			 * ○GET_INFORMATIONコマンド対応
			 */
			case GET_INFORMATION:
				switch (subCommandCode) {
				/*
				 * ○Agentログ要求処理
				 */
				case GET_INFORMATION_AGENT_LOG_LEGACY:
					// 要求種別
					requestEntryInfo(reqInfo, "Get Agent Log Request");
					// Request option 1 returns the full Agent log; any other value returns the
					// trimmed and wrapped legacy form.
					String ackData;
					// 要求種別毎の処理
					if (1 == reqInfo.getRequestOption()) {
						// Agentログを取得
						alThd.logWrite(this.getClass().getName(),
								AgentLogThread.AGENT_LOG_DEBUG, "Get Agent Log Request.(N)");
						ackData = alThd.getAgentLog();
					} else {
						// Legacy形式のAgentログを取得
						alThd.logWrite(this.getClass().getName(),
								AgentLogThread.AGENT_LOG_DEBUG, "Get Agent Log Request.(L)");
						ackData = getAgentLogLegacy();
					}
					// 正常終了
					reqInfo.setAckData(ackData.getBytes());
					reqInfo.setRequestStatus(RequestInfo.STATUS_SUCCESS);
					break;
				/*
				 * ○Agentバージョン取得要求処理
				 */
				case GET_INFORMATION_AGENT_VERSION:
					// 要求種別
					requestEntryInfo(reqInfo, "Get Agent Information Request");
					alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
							"Get Agent information Request.");
					// バージョン取得処理
					ackData = getAgentInfo();
					// 正常終了
					reqInfo.setAckData(ackData.getBytes());
					reqInfo.setRequestStatus(RequestInfo.STATUS_SUCCESS);
					break;
				/*
				 * ○LANドライババージョン取得要求処理
				 */
				case GET_INFORMATION_LAN_DRIVER_VERSION:
					// 要求種別
					requestEntryInfo(reqInfo, "Get LAN Driver Version Request");
					alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
							"Get LAN Agent Driver Version Request.");
					ackData = getLanDriverVersion();
					// 正常終了
					reqInfo.setAckData(ackData.getBytes());
					reqInfo.setRequestStatus(RequestInfo.STATUS_SUCCESS);
					break;
				/*
				 * ○System IDコマンド対応
				 */
				case GET_INFORMATION_GUID:
					// 要求種別
					requestEntryInfo(reqInfo, "Get GUID Request");
					alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
							"Get system GUID Request.");
					// A null GUID from ConfigurationManager is reported as STATUS_BMC_ACCESS_ERROR
					// with no reply bytes; otherwise the raw GUID bytes are the reply.
					byte[] systemGuid = cfgm.getGuid();
					if (null != systemGuid) {
						// 正常終了
						reqInfo.setAckData(systemGuid);
						reqInfo.setRequestStatus(RequestInfo.STATUS_SUCCESS);
					} else {
						// 異常終了
						reqInfo.setAckData(null);
						reqInfo.setRequestStatus(RequestInfo.STATUS_BMC_ACCESS_ERROR);
					}
					break;
				/* ● Unknown ● */
				default:
					alThd.errorLogWrite(this.getClass().getName(),
							"Unknown Request.");
					reqInfo.setAckData(null);
					reqInfo.setRequestStatus(RequestInfo.STATUS_COMMAND_NOT_FOUND);
					break;
				}
				break;

			/* ● Unknown ● */
			default:
				alThd.errorLogWrite(this.getClass().getName(),
						"Unknown Request.");
				reqInfo.setAckData(null);
				reqInfo.setRequestStatus(RequestInfo.STATUS_COMMAND_NOT_FOUND);
				break;
			}
			/** RxTxスレッドへ処理結果を反映 */
			reqInfo.setRequestMileStone(-1);
			// Every dispatched request, including unknown ones, is handed to RxTxThread; only
			// THREAD_END skips this step.
			RxTxThread rtxThd = RxTxThread.getInstance();
			rtxThd.putRequest(reqInfo);
			// 要求処理終了
			String infoMessage = "Manager request end CommandCode="
					+ commandCode + " SubCommandCode=" + subCommandCode;
			alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_INFORMATION,
					infoMessage);
		}
	}

	/**
	 * 本クラスインスタンスのスレッドに停止命令をセットします。<br>
	 * 本メソッドを呼び出すことで、停止命令がスレッドの内部一時キューにセットされ、キュー参照時点で停止命令を実施します。<br>
	 * 
	 */
	@Override
	public void stopThread() {
		// The stop request carries THREAD_END and sub-command -1; it is queued behind earlier
		// requests, so run processes those before it exits.
		RequestInfo reqInfo = new RequestInfo(THREAD_END, -1);
		this.putRequest(reqInfo);
	}

	/**
	 * Agentのバージョン、OSバージョンおよびBIOSバージョンを取得します。
	 * 
	 * @return バージョン
	 */
	private String getAgentInfo() {
		String ackData;
		String tmp;
		// Builds "AGENT=...\nLINUX=...\nBIOS=...\n". The OS and BIOS lookups fall back to
		// "Unknown" on any exception, while the agent version is read from configuration with no
		// fallback.
		ConfigurationManager cfgm = ConfigurationManager.getInstance();

		/*
		 ***************************************************************************
		 * AGENT
		 ***************************************************************************
		 */
		tmp = cfgm.getAgentConfiguration("AGENT", "AGENT_VERSION");
		ackData = "AGENT=" + tmp + MESSAGE_SEPARATE_KEY;

		/*
		 ***************************************************************************
		 * LINUX
		 ***************************************************************************
		 */
		try {
			tmp = cfgm.getOsVersion();
		} catch (Exception err) {
			tmp = DATA_UNKNOWN;
		}
		ackData += "LINUX=" + tmp + MESSAGE_SEPARATE_KEY;

		/*
		 ***************************************************************************
		 * BIOS
		 ***************************************************************************
		 */
		try {
			tmp = cfgm.getBiosVersion();
		} catch (Exception err) {
			tmp = DATA_UNKNOWN;
		}
		ackData += "BIOS=" + tmp + MESSAGE_SEPARATE_KEY;
		return ackData;
	}

	/**
	 * Lanドライバのバージョンを取得します。
	 * 
	 * @return バージョン
	 */
	private String getLanDriverVersion() {
		String ackData;
		String tmp;
		// The result is the single line "LAN DRIVER=<version>\n", with "Unknown" when the lookup
		// throws.
		ConfigurationManager cfgm = ConfigurationManager.getInstance();

		/*
		 ***************************************************************************
		 * LAN_DRIVER
		 ***************************************************************************
		 */
		try {
			tmp = cfgm.getLanDriverVersion();
		} catch (Exception err) {
			tmp = DATA_UNKNOWN;
		}
		ackData = "LAN DRIVER=" + tmp + MESSAGE_SEPARATE_KEY;

		return ackData;
	}

	/**
	 * Agentログ情報を取得します。
	 * 
	 * @return Agentログ情報
	 */
	public String getAgentLogLegacy() {
		AgentLogThread alThd = AgentLogThread.getInstance();
		String agentLog = alThd.getAgentLog();
		/* Legacy通信時には末尾30KBytesまでを取得とします */
		int logSize = agentLog.length();
		// A log of 30720 characters or more is cut to its last 30720 characters. Everything up to
		// and including the first "\n" in that tail is then dropped, so the output starts on a
		// whole line. If the tail has no "\n", indexOf gives -1, the offset becomes 0 and nothing
		// more is dropped.
		if (AGENT_LEGACY_COMMUNICATION_MAX <= logSize) {
			agentLog = agentLog.substring(logSize
					- AGENT_LEGACY_COMMUNICATION_MAX,
					logSize);
			// ログ開始位置調整(\nを探します)
			int firstSeparateyOffset = (agentLog.indexOf(MESSAGE_SEPARATE_KEY) + MESSAGE_SEPARATE_KEY.length());
			agentLog = agentLog.substring(firstSeparateyOffset);
		}
		/** ここからLegacy MMC仕様対応処理 */
		String agentLogLagacy = "";
		String bufString;
		int startPtr = 0;
		int nextPtr = 0;
		// Lines are found by searching for "\r" and taking two characters past it, which assumes
		// "\r\n" line ends; text after the last "\r" is not appended.
		while (true) {
			nextPtr = agentLog.indexOf("\r", startPtr);
			if (nextPtr < 0) {
				break;
			}
			// 次の\r\nまでを1行として切り出す
			nextPtr += 2;
			bufString = agentLog.substring(startPtr, nextPtr);
			// 最大桁数を超える行は折り返す
			while (AGENT_LEGACY_COLUMN_MAX < bufString
					.length()) {
				// Lines longer than 250 characters are wrapped at 248 characters plus "\r\n". A
				// 300-character line, counting its "\r\n", becomes 248 characters, "\r\n", then
				// the remaining 52.
				agentLogLagacy += bufString.substring(0,
						AGENT_LEGACY_COLUMN_MAX - 2); // -2は改行コード分
				agentLogLagacy += "\r\n";
				bufString = bufString.substring(AGENT_LEGACY_COLUMN_MAX - 2); // -2は改行コード分
			}
			agentLogLagacy += bufString;
			startPtr = nextPtr;
		}
		return agentLogLagacy;
	}

	/**
	 * スケジュール設定情報を取得します。
	 * 
	 * @return スケジュール設定情報
	 */
	private String getScheduleProperty() {
		// Produces six "NAME=value\n" lines, mapping each Agent configuration key to the name used
		// in the reply. SCH_AC_LINK comes from the power restore policy integer rather than from
		// the Agent configuration.
		String ackData = "";
		ConfigurationManager cfgm = ConfigurationManager.getInstance();
		String tmpStr = "";
		int tmpInt = 0;

		/*
		 ***************************************************************************
		 * AGENT_SCHEDULE_AC_STAY_ON=SCH_ACLINK_STAYON_ENABLE
		 ***************************************************************************
		 */
		tmpStr = cfgm.getAgentConfiguration("AGENT",
				"AGENT_SCHEDULE_AC_STAY_ON");
		ackData += "SCH_ACLINK_STAYON_ENABLE=" + tmpStr + MESSAGE_SEPARATE_KEY;

		/*
		 ***************************************************************************
		 * SCH_AC_LINK
		 ***************************************************************************
		 */
		tmpInt = cfgm.getPowerRestorePolicy();
		ackData += "SCH_AC_LINK=" + tmpInt + MESSAGE_SEPARATE_KEY;

		/*
		 ***************************************************************************
		 * AGENT_FORCED_DC_OFF=SCH_DC_OFF_ENABLE
		 ***************************************************************************
		 */
		tmpStr = cfgm.getAgentConfiguration("AGENT", "AGENT_FORCED_DC_OFF");
		ackData += "SCH_DC_OFF_ENABLE=" + tmpStr + MESSAGE_SEPARATE_KEY;

		/*
		 ***************************************************************************
		 * AGENT_FORCED_DC_OFF_DELAY=SCH_DC_OFF_DELAY
		 ***************************************************************************
		 */
		tmpStr = cfgm
				.getAgentConfiguration("AGENT", "AGENT_FORCED_DC_OFF_DELAY");
		ackData += "SCH_DC_OFF_DELAY=" + tmpStr + MESSAGE_SEPARATE_KEY;

		/*
		 ***************************************************************************
		 * AGENT_SCHEDULE_SHUTDOWN=SCH_SHUTDOWN_ENABLE
		 ***************************************************************************
		 */
		tmpStr = cfgm.getAgentConfiguration("AGENT", "AGENT_SCHEDULE_SHUTDOWN");
		ackData += "SCH_SHUTDOWN_ENABLE=" + tmpStr + MESSAGE_SEPARATE_KEY;

		/*
		 ***************************************************************************
		 * AGENT_SHUTDOWN_DELAY=SCH_SHUTDOWN_WAIT
		 ***************************************************************************
		 */
		tmpStr = cfgm.getAgentConfiguration("AGENT", "AGENT_SHUTDOWN_DELAY");
		ackData += "SCH_SHUTDOWN_WAIT=" + tmpStr + MESSAGE_SEPARATE_KEY;

		return ackData;
	}

	/**
	 * スケジュール設定を行います。 【注意】 受信したStreamパラメータは
	 * SCH_DC_OFF_ENABLE=1<改行>SCH_AC_LINK=2 のようなAgentからManegementConsoleに 送信される文字列と同じフォーマットで設定を受け取ることをイメージ
	 * 
	 * @param scheduleKeys streamパラメータ
	 * @return 設定後のスケジュール設定情報
	 */
	private String setScheduleProperty(byte[] scheduleKeys) {
		/* ConfigurationManagerのメソッドを用いて変更設定 */
		int retVal;
		String resultVal;

		ConfigurationManager cfgm = ConfigurationManager.getInstance();
		/** AgentログDebug出力用にインスタンスHandle取得 */
		AgentLogThread alThd = AgentLogThread.getInstance();
		// The bytes are decoded with the platform default charset; the text is parsed in the same
		// NAME=value line form that getScheduleProperty produces.
		String writePara = new String(scheduleKeys);

		String scheduleConf;
		String schduleckey, schdulepara;
		int keyStartOffset = 0, keyEndOffset = 0;

		while (true) {
			scheduleConf = "";
			schduleckey = "";
			schdulepara = "";
			// Parses one line per pass. For "SCH_DC_OFF_ENABLE=1\nSCH_AC_LINK=2" the first pass
			// ends at the "\n" at index 19. The second pass finds no "\n" and runs to the end at
			// 33. The third pass breaks because its start, 34, is past the length.
			keyEndOffset = (writePara.indexOf("\n", keyStartOffset));
			if (-1 == keyEndOffset && keyStartOffset < writePara.length()) { // 最終行は末尾までを1行とする
				keyEndOffset = writePara.length();
			}
			// An empty first line, whose separator sits at index 0, ends parsing, as does reaching
			// the end of the text.
			if (-1 == keyEndOffset || keyEndOffset == 0) { // 区切りがなければ終了
				break;
			}
			/* 切り出し失敗したら即終了 */
			scheduleConf = writePara.substring(keyStartOffset, keyEndOffset);
			// A line with no "=" or starting with "=" ends the whole loop, so an empty line in the
			// middle stops every later key from being applied.
			if (-1 == scheduleConf.indexOf("=") || scheduleConf.indexOf("=") == 0) {
				break;
			}
			/* 切り出し失敗しても項目の検出はループする方針で… */
			try {
				schduleckey = scheduleConf.substring(0,
						scheduleConf.indexOf("="));
				schdulepara = scheduleConf.substring(scheduleConf.indexOf("=")
						+ 1);
			} catch (Exception e) {
				keyStartOffset = keyEndOffset + MESSAGE_SEPARATE_KEY.length(); // Keyのオフセット位置変更→次の行へ
				continue;
			}
			alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
					scheduleConf);
			String infoMess = "\"" + schduleckey + "\"" + " + " + "\""
					+ schdulepara + "\"";
			alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG, infoMess);
			/* Null条件に合致したらおしまい */
			if (null == schduleckey) {
				break;
			}
			// The offset moves past the "\n" before the value check, so an empty value skips only
			// this key.
			keyStartOffset = keyEndOffset + MESSAGE_SEPARATE_KEY.length(); // Keyのオフセット位置変更→次の行へ

			/* 値が空の項目は設定しない */
			if ("".equals(schdulepara)) {
				continue;
			}
			// データチェックはConfigurationManagerのメソッド側で実施
			retVal = 3;
			if ("SCH_ACLINK_STAYON_ENABLE"
					.equals(schduleckey)) {
				retVal = cfgm.setAgentConfiguration("AGENT",
						"AGENT_SCHEDULE_AC_STAY_ON", schdulepara);
				if (retVal != 0) {
					alThd.errorLogWrite(this.getClass().getName(),
							"AC-Link policy set error");
				}
			} else if ("SCH_AC_LINK".equals(schduleckey)) {
				/* 数値変換に失敗した場合はエラー */
				retVal = -1;
				// A non-numeric SCH_AC_LINK value is caught and mapped to 3, which is nonzero and
				// so logged as an error; a parsed value goes to setPowerRestorePolicy, whose
				// return code is checked instead.
				try {
					retVal = cfgm.setPowerRestorePolicy(Integer
							.parseInt(schdulepara));
				} catch (NumberFormatException e) {
					retVal = 3;
				}
				if (retVal != 0) {
					alThd.errorLogWrite(this.getClass().getName(),
							"AC-Link value set error");
				}
			} else if ("SCH_DC_OFF_ENABLE"
					.equals(schduleckey)) {
				retVal = cfgm.setAgentConfiguration("AGENT",
						"AGENT_FORCED_DC_OFF", schdulepara);
				if (retVal != 0) {
					alThd.errorLogWrite(this.getClass().getName(),
							"Force DC-OFF set error");
				}
			} else if ("SCH_DC_OFF_DELAY"
					.equals(schduleckey)) {
				retVal = cfgm.setAgentConfiguration("AGENT",
						"AGENT_FORCED_DC_OFF_DELAY", schdulepara);
				if (retVal != 0) {
					alThd.errorLogWrite(this.getClass().getName(),
							"Force DC-OFF interval set error");
				}
			} else if ("SCH_SHUTDOWN_ENABLE"
					.equals(schduleckey)) {
				retVal = cfgm.setAgentConfiguration("AGENT",
						"AGENT_SCHEDULE_SHUTDOWN", schdulepara);
				if (retVal != 0) {
					alThd.errorLogWrite(this.getClass().getName(),
							"Schedule DC-OFF set error");
				}
			} else if ("SCH_SHUTDOWN_WAIT"
					.equals(schduleckey)) {
				retVal = cfgm.setAgentConfiguration("AGENT",
						"AGENT_SHUTDOWN_DELAY", schdulepara);
				if (retVal != 0) {
					alThd.errorLogWrite(this.getClass().getName(),
							"Schedule DC-OFF interval set error");
				}
			}
		}
		/* 設定後のスケジュール設定情報を返却値とする */
		resultVal = MESSAGE_SEPARATE_KEY + getScheduleProperty();
		// 結果をログに出力
		alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG, resultVal);
		// The returned text is a leading "\n" followed by the settings re-read after all writes,
		// so the caller sees what actually took effect.
		return resultVal;
	}

	/**
	 * Agent要求処理をログに出力します。
	 * 
	 * @param reqInfo
	 *            要求情報
	 * @param requestString
	 *            要求の内容
	 */
	private void requestEntryInfo(RequestInfo reqInfo, String requestString) {
		// Writes one information-level line such as "Get GUID Request CommandCode=2
		// SubCommandCode=10".
		AgentLogThread alThd = AgentLogThread.getInstance();
		String logOoutputString = "";
		logOoutputString = logOoutputString + requestString;
		logOoutputString = logOoutputString + " CommandCode="
				+ (reqInfo.getCommandCode());
		logOoutputString = logOoutputString + " SubCommandCode="
				+ (reqInfo.getSubCommandCode());
		alThd.informationLogWrite(this.getClass().getName(),
				logOoutputString);
	}
	/**
	 * 16進文字を数値に変換します。
	 * 
	 * @param value 変換する16進文字
	 * @return 変換した数値
	 */
	 public static int checkNumHex(byte value)
	 {
	 // Bytes above 0x40 are treated as uppercase letters, so 'A' to 'F' give 10 to 15; anything
	 // else is treated as a digit, with '0' to '9' giving 0 to 9. Lowercase or other characters
	 // give values outside 0 to 15.
	 if (value > 0x40)
	 {
	 value = (byte)(value - 0x41 + 0x0a); // 'A'以上
	 }
	 else
	 {
	 value = (byte)(value - 0x30); // 数字
	 }
	 return value;
	 }
	/**
	 * 文字列を符号化します。
	 * 
	 * @param input 符号化したいデータ
	 * @return 符号化したデータ
	 */
	
	 public static String encode(String input)
	 {
	 // Only the first 16 bytes of the input are used, and shorter input is zero-padded. The output
	 // is two hex digits of the rotation base followed by 32 hex digits, one pair per rotated
	 // byte, all uppercase, 34 characters in all.
	 int i = 0;
	 int digit = 16;
	 int max = 64;
	 int full = 256;
	 int temp = 0;
	 long ltime = 0;
	
	// 暗号化実施
	 byte[] data2 = new byte[max]; // 平文
	 byte[] work_str= new byte[max]; // work
	 int lotate_base; // 回転ベース
	 int lotate_data; // 回転文字
	 byte[] Work_byte = new byte[2];
	 Date date = new Date();
	 // The base comes from the current time, so encoding the same input twice usually gives
	 // different text; decode recovers the base from the first two characters.
	 ltime = date.getTime();
	
	 // The byte cast yields -128 to 127, and adding 256 to negative values brings the range back
	 // to 0 to 255. A time whose remainder is 200 gives (byte)200 = -56, then 200, written as
	 // "C8".
	 lotate_base = (byte)(ltime % (full)); // 時間から文字選択
	
	 if ( lotate_base < 0 )
	 {
	 lotate_base = lotate_base + full; // byteだと最大127までしか表せない
	
	 }
	 byte[] data3 = input.getBytes();
	 for ( i = 0; i < digit; i++ )
	 {
	 if (i < data3.length)
	 {
	 data2[i] = data3[i]; // パスワード転記
	 }
	 else
	 {
	 data2[i] = 0x00; // パスワード転記
	 }
	 }
	 for ( i = 0; i < digit; i++ )
	 {
	 work_str[i] = data2[i];
	
	 // Each byte is rotated left by (base + i) mod 8 bits; the left shift keeps the low bits and
	 // the right shift brings the top bits around. For 'A' (0x41) and a rotation of 3, 0x41<<3 is
	 // 0x208, mod 256 gives 0x08, 0x41>>5 gives 0x02, and the sum is 0x0A.
	 lotate_data = (byte)((lotate_base + i) % 8);
	
	 Work_byte[0] = (byte)((work_str[i] << lotate_data) % full);
	 Work_byte[1] = (byte)((work_str[i] >> (8 - lotate_data)) % full);
	 work_str[i] = (byte)((Work_byte[0] + Work_byte[1]) % full);
	 }
	 StringBuffer code2 = new StringBuffer( "" );
	 if ( lotate_base < 0x10) {
	 code2.append( '0' ); // PADDING
	 }
	 code2.append(Integer.toHexString(lotate_base).toUpperCase());
	 for ( i = 0; i < digit; i++ )
	 {
	 temp = work_str[i];
	
	 // Negative bytes are lifted into 0 to 255, and single hex digits are padded with '0', so each
	 // byte always takes exactly two characters.
	 if ( temp < 0 )
	 {
	 temp = temp + full;
	 }
	 if ( temp < 0x10) {
	 code2.append( '0' ); // PADDING
	 }
	 code2.append(Integer.toHexString(temp).toUpperCase());
	 }
	 String passcode2 = new String(code2);
	 return passcode2;
	 }
	
	 /**
	 * 符号化された文字列を復号します。
	 * 
	 * @param input2 処理対象データ
	 * @return 処理結果
	 */
	 public static String decode(String input2)
	 {
	 int i = 0;
	 int digit = 16;
	 int max = 64;
	 int full = 256;
	 int temp = 0;
	 int temp1 = 0;
	 int lotate_base = 0;
	 int lotate_data = 0;
	 int[] mask = {0xff, 0x7f, 0x3F, 0x1F, 0x0F, 0x07, 0x03, 0x01};
	// 復号化実施
	 byte[] data2 = new byte[max]; // 平文
	 byte[] data3 = new byte[max]; // 平文
	 byte[] work_str = new byte[max]; // work
	 byte[] Work_byte = new byte[2];
	
	 // Expects at least 34 bytes, as produced by encode; a shorter string makes an index run past
	 // the end and throw ArrayIndexOutOfBoundsException.
	 byte[] work_str2 = input2.getBytes();
	 // 回転ベースはHex文字で来るので2バイト文字をbyteに合成
	 temp = checkNumHex( work_str2[0]);
	 if ( temp < 0 )
	 {
	 temp = temp + full;
	 }
	 temp1 = checkNumHex( work_str2[1]);
	 if ( temp1 < 0 )
	 {
	 temp1 = temp1 + full;
	 }
	 // The first two hex characters rebuild the rotation base, so "C8" gives 12*16+8 = 200.
	 lotate_base = (byte)( temp * 16 + temp1);
	 if ( lotate_base < 0 )
	 {
	 lotate_base = lotate_base + full; // byteだと最大127までしか表せない
	 }
	 // 暗号文を取得(byteにするのに2バイト使う)
	 for ( i = 0; i < digit; i++ )
	 {
	 // Ciphertext byte i is rebuilt from the characters at positions 2+2i and 3+2i.
	 temp = checkNumHex( work_str2[i*2 +2]);
	 if ( temp < 0 )
	 {
	 temp = temp + full;
	 }
	 temp1 = checkNumHex( work_str2[i*2 +3]);
	 if ( temp1 < 0 )
	 {
	 temp1 = temp1 + full;
	 }
	
	 data3[i] = (byte)(temp*16 + temp1);
	 }
	 for ( i = 0; i < digit; i++ )
	 {
	 data2[i] = data3[i];
	 }
	 for ( i = 0; i < digit; i++ )
	 {
	 work_str[i] = data2[i];
	 lotate_data = (lotate_base + i) % 8;
	 // Each byte is rotated right by the same (base + i) mod 8 that encode rotated left. The right
	 // shift sign-extends, so mask[r] keeps only the low 8-r bits. For 0x0A and a rotation of 3,
	 // 0x0A<<5 mod 256 is 0x40, (0x0A>>3)&0x1F is 0x01, and the sum restores 0x41.
	 Work_byte[0] = (byte)((work_str[i] << (8 - lotate_data)) % full);
	 // byteを自動でsign拡張するから、temp入れて無理やり256対応
	 temp = ( (work_str[i] >> lotate_data) % full ) & mask[lotate_data];
	 Work_byte[1] = (byte) temp;
	 work_str[i] = (byte)((Work_byte[0] + Work_byte[1]) % full);
	 }
	 StringBuffer code2 = new StringBuffer( "" );
	 for ( i = 0; i < digit; i++ )
	 {
	 // Zero bytes are dropped, including the padding encode added, and each remaining byte becomes
	 // one char.
	 if ( work_str[i] != 0x00 )
	 {
	 code2.append( (char)work_str[i] ); // パスワード転記
	 }
	 }
	 String passcode2 = new String(code2);
	 return passcode2;
	 }
	
}
