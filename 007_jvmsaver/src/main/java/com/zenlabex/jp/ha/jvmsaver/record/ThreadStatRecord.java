/*
 * Reads a JVM's thread statistics file and copies values into the configured thread Perf entries.
 * setCurrent finds the file through StatRecord.getStatFile and parses each line with the string
 * constructor. It gives the raw value to the first Perf whose name matches. Unparseable lines are
 * reported once per call through log_flag.
 */
package com.zenlabex.jp.ha.jvmsaver.record;

import com.zenlabex.jp.ha.jvmsaver.lbadmin.LbAdminMain;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.LbAdminConf;
import com.zenlabex.jp.ha.jvmsaver.settings.Perf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * スレッド統計情報レコードクラス
 * <p>
 * 本クラスは、perflogから出力される統計情報のレコードを表現するクラスです。
 * 本クラスは、JVMのスレッドの統計情報のパフォーマンスを表現します。
 * 
 */
public class ThreadStatRecord extends StatRecord {
	
	/**
	 * コンストラクタ。
	 * <p>
	 * 空のインスタンスを作成します。
	 */
	public ThreadStatRecord () {
		super();
	}
	
	/**
	 * コンストラクタ。
	 * <p>
	 * スレッド統計情報の1行を解析します。
	 * 
	 * @param line スレッド統計情報の文字列
	 */
	public ThreadStatRecord (String line) throws IllegalArgumentException {
		String record[] = line.split(",");
		// Thread lines carry no property: the name is column 1 and the value column 2, though at
		// least five columns are still required.
		if (record.length >= 5 && record[1].equals("") == false) {
			this.name = record[1];
			this.val = Long.valueOf(record[2]);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * パフォーマンス情報の現在値を設定します。
	 */
	@Override
	public void setCurrent(LbAdminConf conf, String Key) {
		String logPath = LbAdminMain.getJVMSaverLogPath();
		
		if (conf.getThreadPerf() == null || conf.getThreadPerf().size() == 0) {
			return;
		}
		
		File fileStat = getStatFile(Key, logPath);
		if (fileStat == null) {
			return; 
		}
		
		try (BufferedReader br = new BufferedReader(new FileReader(fileStat))) {
			String line;
			while((line = br.readLine()) != null) {
				try {
					ThreadStatRecord record = new ThreadStatRecord(line);
					for (Perf perf : conf.getThreadPerf()) {
						// Only the name is compared, since thread records leave prop null; the
						// first matching Perf takes the value.
						if (perf.getName().equals(record.name)) {
							// The raw count is stored directly, with no difference from an earlier
							// reading.
							perf.setCurrent(record.val);
							break;
						}
					}
				} catch (Exception e) {
					// Logs only the first bad line per call; log_flag is set back to true after
					// the file is read.
					if (log_flag) {
						JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_008", new String[] {fileStat.getName()});
					}
					log_flag = false;
				}
			}
		} catch (Exception e) {
			JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_007", new String[] {fileStat.getName()});
		}

		log_flag = true;
	}
}
