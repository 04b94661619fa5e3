package com.zenlabex.jp.bmc.p2jivc.sel.common;

/**
 * SDR Data Access Object is standard interface for 
 * accessing SDR Data. Developers must deveroped concrete Class
 * that implements this interface.
 */
public interface SdrDAO {

	/**
	 * Get Pure SDR Data
	 * 
	 * @return byte[] raw Data
	 * @throws SdrDaoException
	 */
	public byte[] getPureSdrData() throws SdrDaoException;
}
