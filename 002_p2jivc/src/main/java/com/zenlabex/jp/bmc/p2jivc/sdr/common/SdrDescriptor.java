/*
 * Common base for SDR source descriptors: it holds protocol, path and authKey. Subclasses set
 * descriptorName, which toString returns and SdrDaoFactory uses to choose the DAO.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.common;

public abstract class SdrDescriptor {

	protected String protocol;
	protected String path;
	protected String authKey;

	protected String descriptorName;

	public String getProtocol() {
		return protocol;
	}

	public String getPath() {
		return path;
	}

	public String getAuthKey() {
		return authKey;
	}

	/**
	 * Returns the name that SdrDaoFactory matches against each DESC_NAME constant.
	 */
	public String toString(){
		return descriptorName;
	}

}
