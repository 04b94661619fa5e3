/*
 * Checked exception built from either a message text or the failure that caused it.
 */
package com.zenlabex.jp.ha.jvmsaver.exceptions;

public class SettingException extends Exception {
	private static final long serialVersionUID = 1L;

	public SettingException(String message) {
		super(message);
	}

	public SettingException(Throwable cause) {
		super(cause);
	}
}
