package com.zenlabex.jp.bmc.p2jivc.fru.common;

/**
 * Exception thrown by FruDomainController class in the fru.common package.
 *
 */
public class FruDataAccessException extends Exception {

	/**
	 * Constructs a FruDataAccessException with no detail message.
	 */
	public FruDataAccessException() {
		super();
	}
	/**
	 * Constructs a FruDataAccessException with the specified detail message.
	 *
	 * @param s - the detail message
	 */
	public FruDataAccessException(String s) {
		// FruDomainController uses this form and passes only the DAO exception's message, so the
		// cause chain stops here.
		super(s);
	}
	/**
	 * Constructs a FruDataAccessException with the specified detail message and embedded exception.
	 *
	 * @param s - the detail message.
	 * @param e -  Throwable
	 */
	public FruDataAccessException(String s, Throwable e) {
		super(s, e);
	}
}
