package com.zenlabex.jp.bmc.p2jivc.fru.common;

/**
 * Exception thrown by FruDao class in the fru.common package.
 *
 */
public class FruDaoException extends Exception {

	/**
	 * Constructs a FruDaoException with no detail message.
	 */
	public FruDaoException() {
		super();
	}

	/**
	 * Constructs a FruDaoException with the specified detail message.
	 *
	 * @param s - the detail message
	 */
	public FruDaoException(String s) {
		// The domain controller rebuilds its exception from this message alone, so put the useful
		// detail in the message.
		super(s);
	}

	/**
	 * Constructs a FruDaoException with the specified detail message and embedded exception.
	 *
	 * @param s - the detail message.
	 * @param e - Throwable
	 */
	public FruDaoException(String s, Throwable e) {
		super(s, e);
	}
}
