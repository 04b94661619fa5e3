package com.zenlabex.jp.bmc.p2jivc.fru.common;

/**
 * Exception thrown by SdrDao class in the fru.common package.
 *
 */
public class SdrDaoException extends Exception {

	/**
	 * Constructs a SdrDaoException with no detail message.
	 */
	public SdrDaoException() {
		super();
	}
	/**
	 * Constructs a SdrDaoException with the specified detail message.
	 *
	 * @param s - the detail message
	 */
	public SdrDaoException(String s) {
		// The domain controller rebuilds its exception from this message alone, so put the useful
		// detail in the message.
		super(s);
	}
	/**
	 * Constructs a SdrDaoException with the specified detail message and embedded exception.
	 *
	 * @param s - the detail message.
	 * @param e - Throwable
	 */
	public SdrDaoException(String s, Throwable e) {
		super(s, e);
	}
}
