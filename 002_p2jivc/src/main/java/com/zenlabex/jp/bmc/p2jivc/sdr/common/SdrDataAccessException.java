/*
 * Checked exception that SdrDomainController.getPureSdrData throws to UI callers when the DAO
 * reports a failure.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.common;

public class SdrDataAccessException extends Exception {

	public SdrDataAccessException () { }

	public SdrDataAccessException (String message) {
		super(message);
	}

	public SdrDataAccessException (String message, Throwable cause) {
		super( message, cause );
	}

}
