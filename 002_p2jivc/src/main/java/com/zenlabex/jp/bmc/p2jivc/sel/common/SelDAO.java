package com.zenlabex.jp.bmc.p2jivc.sel.common;

/**
 * SEL Data Access Object is standard interface for 
 * accessing SEL Data. Developers must deveroped concrete Class
 * that implements this interface.
 */
public interface SelDAO {

	/**
	 * Get Pure SEL Data
	 * 
	 * @return byte[] raw Data
	 * @throws SelDaoException
	 */
	public byte[] getPureSelData() throws SelDaoException;
}
