/*
 * Checked exception that SdrDomainController throws when SDR data cannot be read, carrying a
 * message and optionally a cause.
 */
package com.zenlabex.jp.bmc.p2jivc.mc.common;

/**
 * SDRデータアクセスから投げられる例外.<br>
 */
public class SdrDataAccessException extends Exception {

	public SdrDataAccessException() {
		super();
	}

	public SdrDataAccessException(String message) {
		super(message);
	}

	public SdrDataAccessException(String message, Throwable cause) {
		super(message, cause);
	}

}
