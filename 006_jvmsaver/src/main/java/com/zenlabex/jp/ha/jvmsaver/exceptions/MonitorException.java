/*
 * Checked exception that only carries the failure that caused it.
 */
package com.zenlabex.jp.ha.jvmsaver.exceptions;

public class MonitorException extends Exception {
	private static final long serialVersionUID = 1L;

	public MonitorException(Throwable cause) {
		super(cause);
	}
}
