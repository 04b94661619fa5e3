/*
 * Starts the native manager on its own thread. It passes eem_init_manager the parent directory of
 * the current path and a native log level matched to the root log4j level. threadResult starts at
 * FUNCTION_SUCCEEDED and drops to FUNCTION_FAILED only on a nonzero return, so getResult reports
 * success until run has finished and failed.
 */
package com.zenlabex.jp.eem.api.internal;

import static com.zenlabex.jp.eem.api.internal.LangResourceAlias.LOG_MANAGER_IS_STOPPED;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * プロセスマネージャスレッド
 */
public class ManagerThread extends Thread {

	/** ロガー */
	private Logger 		logger			= CommonUtils.getTraceLogger(ManagerThread.class);

	/** スレッド処理結果		 */
	private int			threadResult	= FUNCTION_SUCCEEDED;

	/* スレッド処理結果の値 */
	private static final int	FUNCTION_SUCCEEDED		= 1;
	private static final int	FUNCTION_FAILED			= 0;

	/**
	 * ライブラリ初期化スレッド：通信プロセスを起動する。
	 */
	@Override
	public void run() {

		String pathStr = CommonUtils.getCurrentPath().getParent().toString();
		// Sized by the encoded byte length, including the terminating NUL that setString writes.
		Pointer path = new Memory(Native.toByteArray(pathStr).length);
		path.setString(0, pathStr);

		int logLevel;
		// Each standard log4j level maps to the native level of the same name; ALL, OFF and any
		// custom level fall to EEM_LOGLVL_NONE.
		switch(Logger.getRootLogger().getLevel().toInt()) {
		case Level.TRACE_INT:
			logLevel = ExpEtherNativeLibrary.eem_log_level_t.EEM_LOGLVL_TRACE;
			break;
		case Level.DEBUG_INT:
			logLevel = ExpEtherNativeLibrary.eem_log_level_t.EEM_LOGLVL_DEBUG;
			break;
		case Level.INFO_INT:
			logLevel = ExpEtherNativeLibrary.eem_log_level_t.EEM_LOGLVL_INFO;
			break;
		case Level.WARN_INT:
			logLevel = ExpEtherNativeLibrary.eem_log_level_t.EEM_LOGLVL_WARN;
			break;
		case Level.ERROR_INT:
			logLevel = ExpEtherNativeLibrary.eem_log_level_t.EEM_LOGLVL_ERROR;
			break;
		case Level.FATAL_INT:
			logLevel = ExpEtherNativeLibrary.eem_log_level_t.EEM_LOGLVL_FATAL;
			break;
		default:
			logLevel = ExpEtherNativeLibrary.eem_log_level_t.EEM_LOGLVL_NONE;
			break;
		}
		logger.debug("Log Level = " + logLevel);

		logger.debug(path.getString(0));
		// A nonzero return is logged at error and marks the thread failed; no exception leaves
		// run.
		int ret = ExpEtherNativeLibrary.eem_init_manager(path, logLevel);
		if (ret != 0){
			logger.error(new LangResource(LOG_MANAGER_IS_STOPPED));
			threadResult = FUNCTION_FAILED;
		}
	}

	/**
	 * 完了状態(スレッド処理結果)を取得する。
	 * @return 終了ステータス
	 */
	public int getResult() {
		return this.threadResult;
	}
}
