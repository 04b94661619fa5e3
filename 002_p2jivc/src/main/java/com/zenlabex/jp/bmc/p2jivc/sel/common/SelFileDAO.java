package com.zenlabex.jp.bmc.p2jivc.sel.common;

/**
 * Access to local (off line) SEL Data 
 * 未実装
 */
public final class SelFileDAO implements SelDAO {

	private final String path;

	public SelFileDAO( String aPath ){
		path = aPath;
	}

	public byte[] getPureSelData() throws SelDaoException{
		return null;
	}
}
