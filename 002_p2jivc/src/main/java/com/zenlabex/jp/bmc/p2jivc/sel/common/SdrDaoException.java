package com.zenlabex.jp.bmc.p2jivc.sel.common;

/**
 * Root class of all SDR DAO exceptions.<br>
 * Specific DAO has to catch Concrete Exceptions and encapsulate
 * the Exception to this Exception Class.
 */

public class SdrDaoException extends Exception {

	public SdrDaoException() {
	}

	public SdrDaoException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause alongside the message.
	 */
	public SdrDaoException(String message, Throwable cause) {
		super(message, cause);
	}
}
