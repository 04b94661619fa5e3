package com.zenlabex.jp.bmc.p2jivc.sel.common;

/**
 * Access to local (off line) SDR Data 
 * 未実装
 */
public final class SdrFileDAO implements SdrDAO {

	private final String path;

	public SdrFileDAO( String aPath ){
		path = aPath;
	}

	public byte[] getPureSdrData() throws SdrDaoException{
		return null;
	}
}
