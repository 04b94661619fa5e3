/*
 * Formats a stat log record as one line: its time as year/month/day
 * hour:minute:second.milliseconds, a comma, then the record message used as a Formatter pattern
 * over the record's parameters.
 */
package com.zenlabex.jp.ha.jvmsaver.logger;

import java.util.Formatter;
import java.util.logging.LogRecord;

public class WebOTXStatFormatter extends JVMFormatter {

	@Override
	public String format(LogRecord record) {
		StringBuffer sb = new StringBuffer();
		dat.setTimeInMillis(record.getMillis());
		Formatter formatter = new Formatter(sb);

		formatter.format("%1$tY/%1$tm/%1$td %1$tH:%1$tM:%1$tS.%1$tL", dat);
		sb.append(",");

		Object[] params = record.getParameters();

		assert params.length == 4;

		formatter.format(record.getMessage(), params);
		sb.append(lineSeparator);

		return sb.toString();
	}
}
