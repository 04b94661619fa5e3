package com.zenlabex.jp.bmc.p2jivc.fru.common;

/**
 * SDR network data descriptor class
 *
 */
public final class SdrNetworkDescriptor extends SdrDescriptor {

    public static final String DESC_NAME = "Network Descriptor";

    /**
     * SDR network data descriptor constructor.
     *
     * @param protocol
     * @param path
     * @param authKey
     */
    public SdrNetworkDescriptor(final String protocol,
                                final String path,
                                final String authKey) {
        this.protocol = protocol;
        this.path = path;
        this.authKey = authKey;
        // The factory matches this name and then builds an SdrNetworkDAO from the protocol, path
        // and key.
        descriptorName = DESC_NAME;
    }
}
