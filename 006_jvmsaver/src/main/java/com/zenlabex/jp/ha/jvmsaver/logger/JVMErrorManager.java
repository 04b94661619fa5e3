package com.zenlabex.jp.ha.jvmsaver.logger;

import java.util.logging.ErrorManager;

/**
 * Reports a log handler's write or open failure on standard error.
 */
public class JVMErrorManager extends ErrorManager {
	@Override
	public synchronized void error(String msg, Exception ex, int code) {
		System.err.println(String.format("Failed to write the log. %s, code = %s, cause = %s", msg, code, ex));
	}
}
