/*
 * Descriptor for a network source; SdrDaoFactory hands its protocol, path and authKey to
 * SdrNetworkDAO, chosen by DESC_NAME.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.common;

public final class SdrNetworkDescriptor extends SdrDescriptor {

	public static final String DESC_NAME = "Network Descriptor";

	public SdrNetworkDescriptor( String protocol, String path, String authKey ){

		this.protocol = protocol;
		this.path = path;
		this.authKey = authKey;

		descriptorName = DESC_NAME;
	}

}
