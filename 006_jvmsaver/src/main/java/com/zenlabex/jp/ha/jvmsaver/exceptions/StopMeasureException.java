package com.zenlabex.jp.ha.jvmsaver.exceptions;

/**
 * Unchecked: raised from any wait or call inside a MonitorThreadGroup whose stop was requested.
 */
public class StopMeasureException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public StopMeasureException(Throwable cause) {
		super(cause);
	}
}
