package com.zenlabex.jp.bmc.p2jivc.sel.common;

/**
 * SdrNetworkDescriptor represents the Descriptor of SDR
 * Data location.<br>
 */
public final class SdrNetworkDescriptor extends SdrDescriptor {

	// Static Instances
	public final static String DESC_NAME = "Network Descriptor";

	public SdrNetworkDescriptor( String aProtocol, String aPath, String aAuthKey ){
		protocol = aProtocol;
		path = aPath;
		authKey = aAuthKey;
		// This name routes SdrDaoFactory to SdrNetworkDAO with protocol, path and authKey.
		descriptorName = DESC_NAME;
	}

}
