package com.zenlabex.jp.bmc.p2jivc.fru.common;

/**
 * FRU data access Data Access Object.
 *
 */
public final class FruFileDAO implements FruDAO {

	private final String path;

	/**
	 * FRU file data access constructor.
	 * @param path
	 */
	public FruFileDAO(final String path) {
		this.path = path;
	}

	/**
	 * Get pure FRU Data.
	 * @return FRU data (always null)
	 * @throws FruDaoException
	 */
	public byte[] getPureFruData() throws FruDaoException {
		// Always returns null whatever the path, so callers of the file kind must handle a null
		// result.
		return null;
	}
}
