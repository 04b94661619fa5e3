package com.zenlabex.jp.ha.jvmsaver.logger;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;

import java.io.File;
import java.io.FileWriter;

/**
 * The monitor's state as reported to the cluster: written to the status file
 * &lt;install&gt;/tmp/&lt;monname&gt;_status.
 */
public class ClpLogWriter {
	/**
	 * @return 0 when written, 1 when the status file can't be written
	 */
	public int CallDll(String msg, String monname) {
		try (FileWriter w = new FileWriter(JVMSaverMain.path_tmp_default + File.separator + monname + "_status")) {
			w.write(msg);
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}
}
