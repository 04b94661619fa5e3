/*
 * Base for the record types parsed from the per-JVM statistics files. It also holds the shared
 * lookup that maps a JVM key to its statistics file. getStatFile finds the file through its lock
 * file and logs a message for each failure. Subclasses override setCurrent to read that file into
 * Perf entries; the base setCurrent does nothing.
 */
package com.zenlabex.jp.ha.jvmsaver.record;

import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.LbAdminConf;

import java.io.File;

import javax.management.ObjectName;

/**
 * 統計情報レコードクラス
 * 
 */
public class StatRecord {

	/** 搭載JVMのperflogのオブジェクト名 */
	public ObjectName objName		= null;

	public String name			= null;
	public String prop			= null;
	public Long   val			= null;
	/**
	 * Per-instance flag that subclasses use to log an unparseable-line message only once per
	 * setCurrent call.
	 */
	boolean log_flag = true;

	/**
	 * コンストラクタ。
	 * 
	 */
	public StatRecord() {
	}
	
	/**
	 * 対応する統計情報ファイルを検索し取得します。
	 * 
	 * @param name 統計情報ファイル名の接頭辞
	 * @param logPath 統計情報ファイルのディレクトリ
	 */
	public static File getStatFile(String name, String logPath) {
		assert (logPath != null) && !logPath.equals("");
		File dir = new File(logPath);
		File StatFile = null;
		
		String args[] = {name};
		
		// The first entry whose name starts with the key and ends with ".stat.lck" decides the
		// result; any later matches are ignored.
		for (File f : dir.listFiles()) {
			String fileName = f.getName();
			if (fileName.startsWith(name) && fileName.endsWith(".stat.lck")) {
				//ロックファイルを見つけたので、対応する統計情報ファイルを確認
				StatFile = new File(logPath + f.getName().substring(0, f.getName().length() - 4));
				if (!StatFile.exists()) {
					JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_005", new String[] {StatFile.getName()});
					return null;
				}
				if (!StatFile.isFile()) {
					JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_006", new String[] {StatFile.getName()});
					return null;
				}
				return StatFile;
			}
		}
		
		//該当ファイルなし
		JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_010", args);
		return null;
	}
	
	/**
	 * 統計情報の現在値を設定します。
	 * サブクラスの種類に応じた個別処理が必要な場合のみサブクラスで実装します。
	 *
	 * @param conf LbAdminConf
	 * @param  Key String パフォーマンス情報測定対象のJVMキー
	 */
	public void setCurrent(LbAdminConf conf, String Key) {
		
	}
}
