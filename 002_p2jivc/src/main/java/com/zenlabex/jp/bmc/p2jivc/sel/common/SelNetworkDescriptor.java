package com.zenlabex.jp.bmc.p2jivc.sel.common;

/**
 * SelNetworkDescriptor represents the Descriptor of SEL
 * Data location.<br>
 */
public final class SelNetworkDescriptor extends SelDescriptor {

	// Static Instances
	public final static String DESC_NAME = "Network Descriptor";

	public SelNetworkDescriptor( String aProtocol, String aPath, String aAuthKey ){
		protocol = aProtocol;
		path = aPath;
		authKey = aAuthKey;
		// This name routes SelDaoFactory to SelNetworkDAO with protocol, path and authKey.
		descriptorName = DESC_NAME;
	}

}
