/*
 * Reads a JVM's memory statistics file and copies values into the configured memory Perf entries.
 * setCurrent finds the file through StatRecord.getStatFile, parses each line with the string
 * constructor and gives the raw value to the first Perf whose name and property both match. For a
 * HEAP property it also replaces the Perf's bounds with 0 and the reported maximum. Unparseable
 * lines are reported once per call through log_flag.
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
 * メモリ統計情報レコードクラス
 * <p>
 * 本クラスは、perflogから出力される統計情報のレコードを表現するクラスです。
 * 本クラスは、JVMのメモリ部統計情報のパフォーマンスを表現します。
 * 
 */
public class MemoryStatRecord extends StatRecord {

	/** メモリ統計情報要素の、最大値 */
	private Long valMax = null;

	/**
	 * コンストラクタ。
	 * <p>
	 * 空のインスタンスを作成します。
	 */
	public MemoryStatRecord () {
		super();
	}
	
	/**
	 * コンストラクタ。
	 * <p>
	 * メモリ統計情報の1行を解析します。
	 * 
	 * @param line メモリ統計情報の文字列
	 */
	public MemoryStatRecord (String line) throws IllegalArgumentException {
		String record[] = line.split(",");
		// At least ten columns are needed: name in column 1, property in column 2, current value
		// in column 5 and maximum in column 9.
		if (record.length >= 10 && (record[1].equals("") == false && record[2].equals("") == false)) {
			this.name = record[1];
			this.prop = record[2];
			this.val = Long.valueOf(record[5]);
			this.valMax = Long.valueOf(record[9]);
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
		
		if (conf.getMemoryPerf() == null || conf.getMemoryPerf().size() == 0) {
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
					MemoryStatRecord record = new MemoryStatRecord(line);
					for (Perf perf : conf.getMemoryPerf()) {
						if (perf.getName().equals(record.name) && perf.getProperty().equals(record.prop)) {
							// Unlike GC figures, the memory value is used as is, not as a
							// difference from the last reading.
							perf.setCurrent(record.val);
							// ヒープの場合は最大値を上限値として設定
							if (perf.getProperty().equalsIgnoreCase("HEAP")) {
								if (record.valMax > 0L) {
									perf.setLower(0L);
									perf.setUpper(record.valMax);
								}
							}
							break;
						}
					}
				} catch (Exception e) {
					// Logs only the first unparseable line of this call; log_flag is reset after
					// the loop.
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
