package com.zenlabex.jp.bmc.p2jivc.fru.common;

/**
 * FRU network data descriptor class
 *
 */
public final class FruNetworkDescriptor extends FruDescriptor {

	public static final String DESC_NAME = "Network Descriptor";

	/**
	 * FRU network data descriptor constructor.
	 *
	 * @param protocol
	 * @param path
	 * @param authKey
	 */
	public FruNetworkDescriptor(final String protocol,
						 		final String path,
						 		final String authKey) {
		this.protocol = protocol;
		this.path = path;
		this.authKey = authKey;
		// No FRU ID is set here. The DAO takes the shared static one set through setFruId.
		descriptorName = DESC_NAME;
	}
}
