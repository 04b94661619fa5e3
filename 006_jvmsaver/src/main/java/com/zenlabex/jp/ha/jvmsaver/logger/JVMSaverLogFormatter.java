package com.zenlabex.jp.ha.jvmsaver.logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.LogRecord;

/**
 * Formats one line of the operation log: time, level, message with its arguments, then the stack
 * trace of an attached exception.
 */
public class JVMSaverLogFormatter extends JVMFormatter {

	@Override
	public synchronized String format(LogRecord record) {
		dat.setTimeInMillis(record.getMillis());
		String msg = record.getMessage();
		if (record.getParameters() != null) {
			try {
				msg = String.format(msg, record.getParameters());
			} catch (RuntimeException e) {
				// a row whose placeholders outnumber the arguments keeps its raw text
			}
		}
		StringWriter sw = new StringWriter();
		sw.write(String.format("%1$tY/%1$tm/%1$td %1$tH:%1$tM:%1$tS.%1$tL %2$s %3$s", dat, record.getLevel(), msg));
		sw.write(lineSeparator);
		if (record.getThrown() != null) {
			record.getThrown().printStackTrace(new PrintWriter(sw));
		}
		return sw.toString();
	}
}
