/*
 * Contract for any source that returns raw SDR bytes, failing with SdrDaoException.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.common;

public interface SdrDAO {

	byte[] getPureSdrData() throws SdrDaoException;

}
