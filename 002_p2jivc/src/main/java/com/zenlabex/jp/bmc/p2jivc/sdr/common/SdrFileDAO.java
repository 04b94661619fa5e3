/*
 * SdrDAO implementation that SdrDaoFactory creates for file descriptors, holding their path.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.common;

public final class SdrFileDAO implements SdrDAO {

	private final String path;

	public SdrFileDAO( String path ){
		this.path = path;
	}


	public byte[] getPureSdrData() throws SdrDaoException {
		return null;
	}

}
