package com.zenlabex.jp.bmc.p2jivc.fru.common;

/**
 * FRU data access Data Access Object.
 *
 */
public interface FruDAO {
	/**
	 * Get pure FRU Data.
	 *
	 * @return - Only FRU data is extracted, otherwise important data is missed. 
	 * @throws FruDaoException
	 */
	byte[] getPureFruData() throws FruDaoException;
}
