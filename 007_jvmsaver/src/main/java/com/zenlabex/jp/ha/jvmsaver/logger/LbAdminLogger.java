/*
 * Sets up the shared JVMSaverLogger logger for lbadmin. init detaches parent handlers and lets
 * every level through. open attaches a rotating file handler under the configured log directory,
 * maps the configured level name to a java.util.logging level, replays records queued in
 * JVMSaverLogger.lists and sets the opened flag. close closes every handler on that logger. Any
 * failure while building the handler is swallowed, so queued records are still replayed when no
 * file gets attached.
 */
package com.zenlabex.jp.ha.jvmsaver.logger;

import com.zenlabex.jp.ha.jvmsaver.settings.LbAdminConf;

import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;

/**
 * lbadminのログクラスです。
 */
public class LbAdminLogger {
	
	/** このクラス唯一のエラーマネージャです。ファイルハンドラにセットします。 */
	private static JVMErrorManager e_manager = new JVMErrorManager();
	
	/**
	 * ロガーの初期化をします。
	 */
	public static void init()
	{
		JVMSaverLogger.jvmmonitor_logger.setUseParentHandlers(false);
		JVMSaverLogger.jvmmonitor_logger.setLevel(Level.ALL);
	}
	
	/**
	 * ログファイルをオープンします。
	 * ログ文字列配列をログに書き込みます。
	 * @param conf コンフィグファイル
	 */
	public static void open(LbAdminConf conf) {
		try {
			FileHandler h = null;
			String path = conf.getStringValue("lb.path.log");
			if (0 != path.length()) {
			// log.maxsize is taken in kilobytes; for example 1024 gives a limit of 1,048,576 bytes
			// per file.
			int limit = conf.getIntValue("log.maxsize") * 1024;
			int count = conf.getIntValue("log.count");
			String lvl	= conf.getStringValue("log.level");
			// FileHandler replaces %g with the generation number, so files rotate as lbadmin0.log,
			// lbadmin1.log and so on up to log.count files. The append flag keeps earlier content.
			String fname = path + "lbadmin%g.log";
			h = new FileHandler(fname, limit,count, true);
			h.setFormatter(new JVMSaverLogFormatter());
			h.setErrorManager(e_manager);
			JVMSaverLogger.jvmmonitor_logger.addHandler(h);
			// Each name maps one step finer than its java.util.logging namesake, so INFO becomes
			// FINE and WARN becomes INFO; an unknown name falls back to ALL.
			if (lvl.compareToIgnoreCase("DEBUG") == 0) {
				JVMSaverLogger.jvmmonitor_logger.setLevel(Level.ALL);
			} else if (lvl.compareToIgnoreCase("INFO")  == 0) {
				JVMSaverLogger.jvmmonitor_logger.setLevel(Level.FINE);
			} else if (lvl.compareToIgnoreCase("WARN")  == 0) {
				JVMSaverLogger.jvmmonitor_logger.setLevel(Level.INFO);
			} else if (lvl.compareToIgnoreCase("ERROR") == 0) {
				JVMSaverLogger.jvmmonitor_logger.setLevel(Level.WARNING);
			} else if (lvl.compareToIgnoreCase("FATAL") == 0) {
				JVMSaverLogger.jvmmonitor_logger.setLevel(Level.SEVERE);
			} else {
				JVMSaverLogger.jvmmonitor_logger.setLevel(Level.ALL);
			}
			}
		} catch (Throwable e) {
		}
		// Records logged before open were only queued; replaying them here sends them to whatever
		// handler was just attached.
		for (int i = 0; i < JVMSaverLogger.lists.size(); i++) {
			JVMSaverLogger.jvmmonitor_logger.log(JVMSaverLogger.lists.get(i));
		}
		JVMSaverLogger.lists.clear();
		JVMSaverLogger.opend = true;
	}

	/**
	 * ログファイルをクローズします。
	 */
	public static void close() {
		for (Handler h : JVMSaverLogger.jvmmonitor_logger.getHandlers()) {
			h.close();
		}
	}
}
