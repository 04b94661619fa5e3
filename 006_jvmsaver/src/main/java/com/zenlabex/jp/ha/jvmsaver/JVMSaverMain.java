/*
 * Starts a monitoring process: main takes an install path argument and derives the conf, log and
 * tmp directories from it. It then loads common and per-monitor settings through two native
 * methods backed by a library loaded at class initialisation, opens an admin port, registers a
 * shutdown hook, and starts the action and monitor admin threads. On non-Windows systems it writes
 * a status code to an "exit" file in the conf directory: "1000" when settings cannot be fetched,
 * "2000" when no monitor setting is usable, and "0" on successful startup. The static fields hold
 * the shared state, including the lower-cased OS name that every Windows test reads.
 */
package com.zenlabex.jp.ha.jvmsaver;

import com.zenlabex.jp.ha.jvmsaver.action.ActionQueue;
import com.zenlabex.jp.ha.jvmsaver.admin.AdminSocket;
import com.zenlabex.jp.ha.jvmsaver.admin.AdminSocketThread;
import com.zenlabex.jp.ha.jvmsaver.logger.AlertHandler;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverConf;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;
import com.zenlabex.jp.ha.jvmsaver.thread.ActionThread;
import com.zenlabex.jp.ha.jvmsaver.thread.MonitorAdminThread;
import com.zenlabex.jp.ha.jvmsaver.thread.ThreadExceptionHandler;
import com.zenlabex.jp.ha.jvmsaver.thread.ThreadSync;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JVMSaverMain {
	public static JVMSaverConf conf;
	private static List<JVMSaverSetting> settings;
	private static ThreadSync sync = new ThreadSync();
	private static ThreadExceptionHandler teh = new ThreadExceptionHandler();
	
	/**
	 * main registers finish once with addSync, and the shutdown hook releases it with delSync
	 * before waiting on sync.
	 */
	public static final ThreadSync finish = new ThreadSync();
	public static final ActionQueue actionqueue = new ActionQueue();

	public static String current_os = null;

	/** 管理ソケット */
	private static AdminSocket adminsocket;
	/** 管理ソケットスレッド */
	private static AdminSocketThread adminsocketthread;

	// インストールパス（末尾の区切り文字なし）
	public static String jrapath = null;

	/**
	 * File name that writeExitCode and deleteExitCodeFile both append to the conf directory path.
	 */
	private static final String exitcodefile = "exit";

	static {
		// Loaded when the class initialises, because the two native methods below depend on it.
		System.loadLibrary("clpjraconfread");
	}
	
	/**
	 * An empty result is treated as failure, so main exits with code 2; otherwise the result goes
	 * to conf.readCmnArray.
	 */
	protected native String[] getCommonSetting();
	/**
	 * Each row is one monitor setting, read by JVMSaverSetting.readMonArray.
	 */
	protected native String[][] getMonitorSetting();

	/**
	 * シャットダウンフック
	 */
	private static void shutdownHook() {
		// 終了開始ログ
		JVMSaverLogger.writeJVMSaverLog("monitor_main_003");

		// 終了シグナルを送信
		finish.delSync();

		// 終了待ち合わせ
		int to = 60000;
		// The wait allows at most to2 = 180000 ms: waitSync(60000) repeats only while it returns a
		// positive count and no more than three minutes have passed, so shutdown continues even if
		// threads are still counted.
		int to2 = to*3;
		Date d = new Date();
		long t1 = d.getTime();
		int cnt;
		long t2;
		do {
			cnt = sync.waitSync(to);
			t2 = new Date().getTime();
		} while ((t2-t1 <= to2) && ((cnt) > 0));
		

		// 管理ソケットを閉じる
		if(current_os.indexOf("windows") < 0){
			adminsocket.close();
		} else {
			adminsocketthread.close();
		}

		// 終了ログを出力してクローズ
		JVMSaverLogger.writeJVMSaverLog("monitor_main_002");
		JVMSaverLogger.close();
	}

	/**
	 * Has an empty body; main calls it before adding the shutdown hook.
	 */
	public static void daemonize() throws Exception {
		
	}

	/**
	 * 管理ソケットをオープンする.
	 * @return ソケットの生成に成功したら真
	 */
	private static boolean openAdminPort() {
		try {
			// Non-Windows only constructs an AdminSocket, while Windows also starts a thread; any
			// Throwable is logged and returns false, and main then exits with code 3.
			if(current_os.indexOf("windows") < 0){
				adminsocket = new AdminSocket(conf.getIntValue("admin.port"));
			} else {
				adminsocketthread = new AdminSocketThread(conf.getIntValue("admin.port"));
				adminsocketthread.start();
			}
			return true;
		} catch (Throwable e) {
			JVMSaverLogger.writeJVMSaverLog("monitor_main_err_005", e);
			return false;
		}
	}


	/**
	 * メインメソッド
	 * @param args プログラムのパラメータ
	 */
	public static void main(String[] args) {
		JVMSaverLogger.init();

		// Lower-cased below so that every indexOf("windows") test matches names such as "Windows
		// Server".
		current_os = System.getProperty("os.name");
		if(current_os == null){
			System.out.println("Usage: OS name get failed");
			System.exit(1);
		}
		current_os = current_os.toLowerCase();

		if(args.length == 0){
			System.out.println("Usage: java -cp classpath com.zenlabex.jp.ha.jvmsaver.JVMSaverMain installpath");
			System.exit(1);
		}

		//インストールパスを得る
		jrapath = args[0];
		// Either form of the argument normalises the same way: "/opt/x/ha/jra/" and
		// "/opt/x/ha/jra" both give jrapath "/opt/x/ha/jra" and path "/opt/x/ha/jra/conf/".
		String path = jrapath;
		//最後が\または/で終わっていない場合
		if(jrapath.charAt(jrapath.length()-1) != File.separatorChar){
			//\または/をつける
			path = path + File.separatorChar;
		}else{
			//最後についている\または/を取り除く
			jrapath = jrapath.substring(0, jrapath.length()-1);
		}
		path = path +"conf";

		//confパスの後ろに\または/をつける
		path = path + File.separatorChar;
		
		// The cluster directory is the install path minus its ha/jra tail; if neither pattern
		// matches, clppath equals jrapath.
		String clppath;
		//インストールパスが..\ha\jra の場合
		if(jrapath.endsWith(File.separator+"ha"+File.separator+"jra")){
			//末尾の..\ha\jraを取り除く
			String repstr = File.separatorChar + "*ha"+File.separatorChar + "jra$";
			if(repstr.indexOf("\\") != -1){
				// On Windows the separator is a backslash, which must be doubled to act as a
				// literal in the regex: "\*ha\jra$" becomes "\\*ha\\jra$".
				repstr = repstr.replaceAll("\\\\", "\\\\\\\\");
			}
			clppath = jrapath.replaceFirst(repstr, "");
		}else{
			//末尾の..\*ha\jra\bin\..を取り除く
			String repstr = File.separatorChar + "*ha"+File.separatorChar + "jra" + File.separatorChar + "bin" + File.separatorChar + "..$";
			if(repstr.indexOf("\\") != -1){
				repstr = repstr.replaceAll("\\\\", "\\\\\\\\");
			}
			// For example, "/opt/clp/ha/jra/bin/.." becomes "/opt/clp"; in the regex, ".." matches
			// any two characters.
			clppath = jrapath.replaceFirst(repstr, "");
		}

		//the path of the cluster directory\log\ha\jra
		JVMSaverConf.path_log_default = clppath + File.separator + "log"+File.separator+"ha"+File.separatorChar+"jra";
		File logdir = new File(JVMSaverConf.path_log_default);
		if(!logdir.isDirectory()){
			//パス上に<the path of the cluster
			//directory\log\ha\jra>が存在しない場合これを作成する
			try {
				// A failure exits with code 1 and logs nothing, because the logger has not yet
				// been opened with conf.
				if(!logdir.mkdirs()){
					System.exit(1);
				}
			} catch(SecurityException e){
				//作成失敗
				System.out.println("Usage: Can't make Directory, and stop Java Resource Agent.");
				System.exit(1);
			}
		}

		//Windows以外の場合Exitコードファイルを削除
		if(current_os.indexOf("windows") < 0){
			// Removes the previous run's exit file so that a stale code is not read before a new
			// one is written.
			deleteExitCodeFile(path);
		}
		
		//必要とされるディレクトリの設定
		setDefaultPath(jrapath);

		// The PID file path is taken from the second argument only on non-Windows; the file is
		// marked for deletion at JVM exit once the admin port is open.
		String pid = null;
		if(current_os.indexOf("windows") < 0){
			if(args.length >= 2) pid = args[1];
		}else{
			//Tempファイルを削除
			cleanUp(path_tmp_default);
		}


		conf = new JVMSaverConf();

		// 共通情報の取得
		JVMSaverMain ccr = new JVMSaverMain();
		try {
			String[] cmnsetting = ccr.getCommonSetting();
			if (cmnsetting.length == 0){
				// 共通情報の取得に失敗した場合は終了
				JVMSaverLogger.writeJVMSaverLog("monitor_main_err_006");
				if(current_os.indexOf("windows") < 0) writeExitCode("1000", path);
				JVMSaverLogger.writeJVMSaverLog("monitor_main_002");
				JVMSaverLogger.close();
				System.exit(2);
			}
			conf.readCmnArray(cmnsetting);
		} catch (Throwable e) {
			JVMSaverLogger.writeJVMSaverLog("monitor_main_err_006", e);
			if(current_os.indexOf("windows") < 0) writeExitCode("1000", path);
			JVMSaverLogger.writeJVMSaverLog("monitor_main_002");
			JVMSaverLogger.close();
			System.exit(2);
		}
		// The logger is opened with conf only after the common settings have been read.
		JVMSaverLogger.open(conf);
		JVMSaverLogger.writeJVMSaverLog("monitor_main_001");


		// 管理ソケットの生成
		if (!openAdminPort()) {
			JVMSaverLogger.writeJVMSaverLog("monitor_main_002");
			JVMSaverLogger.close();
			System.exit(3);
		}

		//Windows以外の場合、PIDファイルを終了時に削除する
		if(current_os.indexOf("windows") < 0){
			if(pid != null){
				File pid_file = new File(pid);
				pid_file.deleteOnExit();
			}
		}


		//監視設定
		String[][] monsetting = null;

		//jvm.count
		int max_jvm = 0;

		try {
			settings = new ArrayList<JVMSaverSetting>();
			// jvm.count is passed to each readMonArray call in the loop below.
			max_jvm = conf.getIntValue("jvm.count");

			//クラスタリソース情報取得
			monsetting = ccr.getMonitorSetting();
			if (monsetting.length == 0){
				//取得失敗
				JVMSaverLogger.writeJVMSaverLog("monitor_main_err_003");
				if(current_os.indexOf("windows") < 0) writeExitCode("1000", path);
				JVMSaverLogger.writeJVMSaverLog("monitor_main_002");
				JVMSaverLogger.close();
				System.exit(2);
			}
		} catch (Throwable e) {
			JVMSaverLogger.writeJVMSaverLog("monitor_main_err_003");
			if(current_os.indexOf("windows") < 0) writeExitCode("1000", path);
			JVMSaverLogger.writeJVMSaverLog("monitor_main_002");
			JVMSaverLogger.close();
			System.exit(2);
		}

		//設定数分読み込む
		for (int i=0; i<monsetting.length; i++) {
			try {
				//監視条件読み込み
				JVMSaverSetting setting = new JVMSaverSetting();
				if (setting.readMonArray(max_jvm, monsetting[i])) {
					setting.setMonitorFlag();
					settings.add(setting);
				}
			} catch (Throwable e) {
				Object[] arg = new Object[1];
				arg[0] = i;
				JVMSaverLogger.writeJVMSaverLog("monitor_main_err_001", arg, e);
			}
		}

		// 設定一件も読み込めなかった時
		if (settings.isEmpty()) {
			// "2000" separates "nothing usable" from "could not fetch settings" ("1000").
			if(current_os.indexOf("windows") < 0) writeExitCode("2000", path);
			JVMSaverLogger.writeJVMSaverLog("monitor_main_err_003");
			JVMSaverLogger.writeJVMSaverLog("monitor_main_002");
			JVMSaverLogger.close();
			System.exit(4);
		}

		// WebLogic統計情報の設定
		JVMSaverLogger.openWeblogicStat(conf, settings);
		
		// WebOTX統計情報の設定
		if(current_os.indexOf("windows") < 0){
			JVMSaverLogger.openWebOTXStat(conf, settings);
		}

		// デーモン化の処理
		try {
			daemonize();
			// The hook is registered before "0" is written and before any worker thread starts.
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					shutdownHook();
				}
			});

			if(current_os.indexOf("windows") < 0) writeExitCode("0", path);

			AlertHandler alertHandler = new AlertHandler();
			alertHandler.WriteAlertLog("jra_syslog_01", "0", "0");

			// 終了待ち合わせスレッドの登録
			finish.addSync();

			// アクション実行 他スレッドより先に起動させる
			ActionThread.start(sync, teh);

			// 管理スレッド起動
			MonitorAdminThread.start(settings, sync);
		} catch (Throwable e) {
			JVMSaverLogger.writeJVMSaverLog("monitor_main_err_004", e);
			JVMSaverLogger.writeJVMSaverLog("monitor_main_002");
			System.exit(5);
		}
	}
	
	/**
	 * Appends a separator if missing, then "exit", and overwrites the file with code; for example
	 * "/opt/x/ha/jra/conf/" gives "/opt/x/ha/jra/conf/exit". Errors are logged, not thrown.
	 */
	private static void writeExitCode(String code, String path){
		try {
			if(path.charAt(path.length()-1) != File.separatorChar){
				//最後が\または/で終わっていない場合は追加
				path = path + File.separatorChar;
				}
			path = path + exitcodefile;
			FileWriter fw = new FileWriter(path);
			fw.write(code);
			fw.close();
		} catch (Throwable e) {
			JVMSaverLogger.writeJVMSaverLog("monitor_main_err_002", e);
		}
	}

	/**
	 * Builds the same path as writeExitCode; any error is ignored.
	 */
	private static void deleteExitCodeFile(String path){
		try {
			if(path.charAt(path.length()-1) != File.separatorChar){
				//最後が\または/で終わっていない場合は追加
				path = path + File.separatorChar;
				}
			path = path + exitcodefile;
			File file = new File(path);
			if(file.exists()){
				file.delete();
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Deletes the direct entries of dir; listFiles returns null for a missing directory, so
	 * nothing happens. File.delete does not remove non-empty subdirectories.
	 */
	private static void cleanUp(String path){
		try {
			final File dir = new File(path);
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files){
					file.delete();
				}
			}
		} catch (Throwable e) {
		}

	}
	
	/**
	 * Both paths are set by setDefaultPath.
	 */
	public static String path_tmp_default = null;
	public static String path_stop_script = null;

	/**
	 * Creates the tmp directory, exiting with code 1 if that fails, and fills static paths in
	 * JVMSaverConf, JVMSaverSetting and MonitorAdminThread.
	 */
	private static void setDefaultPath(String path){
		//the path of the installed directory\tmp
		path_tmp_default = path + File.separator + "tmp";
		File tmpdir = new File(path_tmp_default);
		if(!tmpdir.isDirectory()){
			//パス上にtmpディレクトリが存在しない場合、作成する
			if(!tmpdir.mkdirs()){
				//作成失敗
				System.exit(1);
			}
		}

		JVMSaverConf.path_srv_default = "";
		
		//gap_chkコマンドの絶対パスを取得
		//the path of the installed directory\bin\gap_chk
		if(current_os.indexOf("windows") < 0){
			JVMSaverConf.path_gap_default = path + File.separator + "bin" + File.separator + "gap_chk";
			//clpjra_worestart.shの絶対パスを取得
			//the path of the installed directory\bin\clpjra_worestart.sh
			JVMSaverSetting.webotx_stall_check_default = path + File.separator + "bin" + File.separator + "clpjra_worestart.sh";
			// A single string holding the script path and its "stop" argument.
			path_stop_script = path + File.separator + "bin" + File.separator + "clpjra_ctrl stop";
		}else{
			JVMSaverConf.path_gap_default = path + File.separator + "bin" + File.separator + "gap_chk.exe";
			path_stop_script = "net stop clpjra";
		}
		
		//監視一時ファイルのパスを作成
		//the path of the installed directory\tmp\<jvmname>_mon
		MonitorAdminThread.FILE_MONITOR = path + File.separator + "tmp" + File.separator + "%s_mon";
		MonitorAdminThread.FILE_RUNNING = path + File.separator + "tmp" + File.separator + "%s_run";

		
	}

}
