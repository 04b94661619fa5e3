/*
 * Runs one external command on its own thread and logs its start and end. The command comes either
 * as a ready array (second constructor) or from the string ad.path[path_index], split by
 * OS-specific rules in run. action executes it, drains stdout and stderr on two ProcessStream
 * threads into StringBuffers, waits, and stores the output and exit value. stopAction destroys the
 * process and sets isDestroyed so that the resulting stream errors are not logged; action_log
 * separately writes an alert for queue data.
 */
package com.zenlabex.jp.ha.jvmsaver.action;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;
import com.zenlabex.jp.ha.jvmsaver.exceptions.ActionException;
import com.zenlabex.jp.ha.jvmsaver.logger.AlertHandler;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.thread.MonitorThreadGroup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Action extends Thread {

	// アクションキューデータオブジェクト
	private ActionQueue.ActionQueueData ad;

	// アクションキューデータの配列インデックス
	private int path_index;

	// 外部から指定されたコマンド実行用
	private String[] command;

	// 実行コマンド標準出力/標準エラー出力文字列
	private String stdout;
	private String stderr;

	private Process process;

	/**
	 * Stays -1 until the process finishes; returned as is when execution fails while monitoring is
	 * stopping.
	 */
	private int exitValue = -1;

	/**
	 * Volatile because stopAction sets it while ProcessStream threads read it.
	 */
	private volatile boolean isDestroyed = false;

	/**
	 * Log arguments: 0 is the JVM name, 1 the command string, 2 the exit value, 3 stdout and 4
	 * stderr, filled as run proceeds.
	 */
	Object[] arg = new Object[5];

	/**
	 * コンストラクタ
	 * 
	 * @param ad アクションキューデータオブジェクト
	 * @param path_index アクションキューデータの配列インデックス
	 */
	public Action(ActionQueue.ActionQueueData ad, int path_index) {
		this.path_index = path_index;
		this.ad = ad;
		arg[0] = ad.jvm_name;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param jvm_name JVM名
	 * @param command 実行するコマンド
	 */
	public Action(String jvm_name, String[] command) {
		arg[0] = jvm_name;
		this.command = command;
	}

	public String getStdout() {
		return stdout;
	}

	public String getStderr() {
		return stderr;
	}

	/**
	 * アクションキューに格納されたアラート発行処理
	 * 
	 * @param ad アクションキューデータオブジェクト
	 */
	public static void action_log(ActionQueue.ActionQueueData ad) {
		// A null or empty logId means no alert is written.
		if (ad.logId == null) return;
		if (ad.logId.equals("")) return;

		AlertHandler alertHandler = new AlertHandler();
		alertHandler.WriteAlertLog(ad.logId, ad.AlertArg1, ad.AlertArg2);
	}

	/**
	 * スレッド実行
	 */
	@Override
	public void run() {
		String[] cmd;
		boolean bln_gap_chk = false;
		if (command != null) {
			cmd = command;
			if (cmd[0] == null) return;
			if (cmd[0].length() == 0) return;
			// Matching path.gap selects the gapchk log ids instead of the action ids.
			if (cmd[0].equals(JVMSaverMain.conf.getStringValue("path.gap"))) bln_gap_chk = true;
		} else {
			List<String> cmdlist = new ArrayList<String>();

			// アクションキューのパスを取得
			String cmd_args = ad.path[path_index];
			if (cmd_args == null) return;
			if (cmd_args.length() == 0) return;

			String cmd_option[] = null;
			// For example, the non-Windows string "/opt/r.sh  -a" splits into "/opt/r.sh", "",
			// "-a"; the empty piece is dropped below.
			if(JVMSaverMain.current_os.indexOf("windows") < 0){
				//Windows以外の環境
				cmd_option = cmd_args.trim().replace("\"", "").replace("\t", " ").split(" ");
			}else{
				//Windows環境
				cmd_option = cmd_args.trim().replaceFirst("\"", "").split("\"");
			}
			cmdlist.add(cmd_option[0]);

			for (int i=1; i<cmd_option.length; i++) {
				//ダブルコーテーションで括られたパス以降
				if (0 != cmd_option[i].trim().length()) {
					//スペースで区切ったときに複数のオプションが指定されていたら、別々の引数として指定する。

					//スペースで区切る
					List<String> option_list = Arrays.asList(cmd_option[i].trim().split(" "));
					for(int j=0; j < option_list.size(); j++){
						if (0 != option_list.get(j).trim().length()) {
							cmdlist.add(option_list.get(j).trim());
						}
					}
				}
			}
			cmd = new String[cmdlist.size()];
			cmdlist.toArray(cmd);
		}

		//ログ用のコマンド文字列を作成し、ダブルクォートで括られた引数からクォートを取り除く
		String strcmd = cmd[0];
		for(int i=1; i < cmd.length; i++){
			strcmd += " " + cmd[i].trim();
			
			// Only an argument that both starts and ends with a quote is unwrapped.
			if(cmd[i].startsWith("\"")){
				if(cmd[i].endsWith("\"")){
					cmd[i] = cmd[i].substring(1, cmd[i].length()-1);
				}
			}
			
			//Windowsでは末尾の'\'を取り除く
			if(JVMSaverMain.current_os.indexOf("windows") >= 0){
				if(cmd[i].endsWith("\\")){
					cmd[i] = cmd[i].substring(0, cmd[i].length()-1);
				}
			}

		}
		
		arg[1] = strcmd;

		if (bln_gap_chk) {
			// GAPチェックコマンドアクション開始ログ
			JVMSaverLogger.writeJVMSaverLog("gapchk_action_001", arg);
		} else {
			// アクションコマンドアクション開始ログ
			JVMSaverLogger.writeJVMSaverLog("action_001", arg);
		}
		try {
			int exit = action(cmd);

			arg[2] = exit;
			arg[3] = stdout;
			arg[4] = stderr;

			if (bln_gap_chk) {
				// GAPチェックコマンドアクション終了ログ
				JVMSaverLogger.writeJVMSaverLog("gapchk_action_002", arg);
			} else {
				// アクションコマンドアクション終了ログ
				JVMSaverLogger.writeJVMSaverLog("action_002", arg);
			}
		} catch (ActionException e) {
			JVMSaverLogger.writeJVMSaverLog("action_003", arg, e);
		}
	}

	/**
	 * コマンドを実行する
	 * 
	 * @return コマンドの終了値
	 */
	private int action(String[] command) throws ActionException {
		try {
			stdout = "";
			stderr = "";

			StringBuffer sb1 = new StringBuffer();
			StringBuffer sb2 = new StringBuffer();

			// コマンドの実行
			process = Runtime.getRuntime().exec(command);

			// 標準出力/標準エラー出力の取得
			ProcessStream ps1 = new ProcessStream(process.getInputStream(),
					sb1);
			ps1.start();
			ProcessStream ps2 = new ProcessStream(process.getErrorStream(),
					sb2);
			ps2.start();

			process.waitFor();
			// The joins make sure both buffers are complete before they are read.
			ps1.join();
			ps2.join();
			process.getOutputStream().close();

			stdout = sb1.toString();
			stderr = sb2.toString();

			exitValue = process.exitValue();

			return exitValue;
		} catch (Throwable e) {
			// Any failure destroys the process; if checkMonitorStopped throws, the current
			// exitValue is returned, otherwise the error is wrapped in ActionException.
			stopAction();
			try {
				MonitorThreadGroup.checkMonitorStopped(e);
			} catch (Throwable ep) {
				// JVMSaverが終了中の場合は、エラーとして扱わない
				return exitValue;
			}
			throw new ActionException(e);
		}
	}

	/**
	 * コマンドの標準出力/標準エラー出力取得用スレッド
	 */
	private class ProcessStream extends Thread {

		/**
		 * コンストラクタ
		 * 
		 * @param is 入力ストリーム
		 * @param sb 標準出力/標準エラー出力文字列
		 */
		private ProcessStream(InputStream is, StringBuffer sb) {
			this.is = is;
			this.sb = sb;
		}

		private InputStream is;
		private StringBuffer sb;

		/**
		 * スレッド実行
		 */
		public void run() {
			try {
				String line;
				BufferedReader br = new BufferedReader(new InputStreamReader(
						is));

				while ((line = br.readLine()) != null) {
					sb.append(line);
					sb.append(System.getProperty("line.separator"));
				}
			} catch (Throwable e) {
				try {
					MonitorThreadGroup.checkMonitorStopped(e);
				} catch (Throwable ep) {
					// JVMSaverが終了中の場合は、エラーログを残さない
					return;
				}
				// Read errors caused by stopAction killing the process are not logged.
				if (!isDestroyed) {
					JVMSaverLogger.writeJVMSaverLog("action_err_001", arg, e);
				}
			} finally {
				try {
					is.close();
				} catch (Throwable e) {
				}
			}
		}
	}

	/**
	 * Does nothing before exec has created a process; it may be called from another thread.
	 */
	public void stopAction() {
		if (process != null) {
			isDestroyed = true;
			process.destroy();
		}
	}

	public int getExitValue() {
		return exitValue;
	}
}
