package com.zenlabex.jp.bmc.p2jivc.sel.common;

/**
 * Facade Exception class of accessing SEL Data.<br>
 * Only this class exception can be handled outside of
 * this package.
 */
public class SelDataAccessException extends Exception {

	public SelDataAccessException() {
	}

	public SelDataAccessException(String message) {
		super(message);
	}

	/**
	 * Can carry a cause, but the controller passes only the message.
	 */
	public SelDataAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
