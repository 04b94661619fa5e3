package com.zenlabex.jp.ha.jvmsaver.exceptions;

/**
 * Unchecked: raised from any wait or call inside a MonitorThreadGroup whose stop was requested.
 */
public class StopMonitorException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public StopMonitorException(Throwable cause) {
		super(cause);
	}
}
