/*
 * Checked exception thrown by SdrDAO implementations; SdrDomainController turns it into
 * SdrDataAccessException, keeping only its message.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.common;

public class SdrDaoException extends Exception {

	public SdrDaoException () {	}

	public SdrDaoException (String message) {
		super(message);
	}

	public SdrDaoException (String message, Throwable cause) {
		super( message, cause );
	}

}
