package com.zenlabex.jp.bmc.p2jivc.sel.common;

/**
 * Root class of all SEL DAO exceptions.<br>
 * Specific DAO has to catch Concrete Exceptions and encapsulate
 * the Exception to this Exception Class.
 */
public class SelDaoException extends Exception {

	public SelDaoException() {
	}

	public SelDaoException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause alongside the message.
	 */
	public SelDaoException(String message, Throwable cause) {
		super(message, cause);
	}
}
