/*
 * Reads a JVM's GC statistics file and turns each matching line into a delta for the configured GC
 * Perf entries. setCurrent locates the file through StatRecord.getStatFile and parses each line
 * with the string constructor. It gives the first Perf whose name and property both match the
 * difference from the raw value kept in that Perf's currentTemp. Unparseable lines are reported
 * once per call through log_flag.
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
 * GC統計情報レコードクラス
 * <p>
 * 本クラスは、perflogから出力される統計情報のレコードを表現するクラスです。
 * 本クラスは、JVMのgc部統計情報のパフォーマンスを表現します。
 *
 */
public class GCStatRecord extends StatRecord {

	/**
	 * コンストラクタ。
	 * <p>
	 * 空のインスタンスを作成します。
	 */
	public GCStatRecord () {
		super();
	}
	
	/**
	 * コンストラクタ。
	 * <p>
	 * GC統計情報の1行を解析します。
	 * 
	 * @param line GC統計情報の文字列
	 */
	public GCStatRecord (String line) throws IllegalArgumentException {
		String record[] = line.split(",");
		// Column 1 is the name, column 2 the property and column 3 the value, and at least five
		// columns are required. A non-numeric column 3 throws NumberFormatException from
		// Long.valueOf.
		if (record.length >= 5 && (record[1].equals("") == false && record[2].equals("") == false)) {
			this.name = record[1];
			this.prop = record[2];
			this.val = Long.valueOf(record[3]);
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
		
		if (conf.getGcPerf() == null || conf.getGcPerf().size() == 0) {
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
					GCStatRecord record = new GCStatRecord(line);
					for (Perf perf : conf.getGcPerf()) {
						if (perf.getName().equals(record.name) && perf.getProperty().equals(record.prop)) {
							// 前回値との差分を現在値とする
							if (perf.getCurrentTemp() == -1L) {
								perf.setCurrentTemp(record.val);
							} else {
								perf.setCurrent(record.val - perf.getCurrentTemp());
								perf.setCurrentTemp(record.val);
							}
							break;
						}
					}
				} catch (Exception e) {
					// Only the first bad line in a call is logged; log_flag is set back to true at
					// the end so the next call can report again.
					if (log_flag) {
						JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_008", new String[] {fileStat.getName()});
					}
					log_flag = false;
				}
			}
		} catch (Exception e) {
			// Reached when the file cannot be opened or read; lines already applied keep their
			// values.
			JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_007", new String[] {fileStat.getName()});
		}

		log_flag = true;
	}
}
