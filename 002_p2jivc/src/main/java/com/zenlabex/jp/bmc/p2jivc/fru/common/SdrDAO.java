package com.zenlabex.jp.bmc.p2jivc.fru.common;

/**
 * SDR Data Access Object.
 *
 */
public interface SdrDAO {
	/**
	 * Implementations may return null; SdrFileDAO always does.
	 */
	byte[] getPureSdrData() throws SdrDaoException;
}
