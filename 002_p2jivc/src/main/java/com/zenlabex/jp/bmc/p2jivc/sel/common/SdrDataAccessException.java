package com.zenlabex.jp.bmc.p2jivc.sel.common;

/**
 * Facade Exception class of accessing SDR Data.<br>
 * Only this class exception can be handled outside of
 * this package.
 */
public class SdrDataAccessException extends Exception {

	public SdrDataAccessException() {
	}

	public SdrDataAccessException(String message) {
		super(message);
	}

	/**
	 * Can carry a cause, but the controller passes only the message.
	 */
	public SdrDataAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
