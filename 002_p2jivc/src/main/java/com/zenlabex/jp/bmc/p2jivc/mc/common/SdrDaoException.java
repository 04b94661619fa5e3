/*
 * Checked exception thrown by SdrDAO implementations when SDR input fails, carrying an optional
 * message and cause.
 */
package com.zenlabex.jp.bmc.p2jivc.mc.common;

/**
 * SDRデータ入出力インターフェースに伴う例外.<br>
 */
public class SdrDaoException extends Exception {

	public SdrDaoException() {
		super();
	}

	public SdrDaoException(String message) {
		super(message);
	}

	public SdrDaoException(String message, Throwable cause) {
		super(message, cause);
	}

}
