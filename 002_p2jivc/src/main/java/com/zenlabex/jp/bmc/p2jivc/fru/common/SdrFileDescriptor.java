package com.zenlabex.jp.bmc.p2jivc.fru.common;

/**
 * SDR file data descriptor class
 */
public final class SdrFileDescriptor extends SdrDescriptor {    

    public static final String DESC_NAME = "File Descriptor";

    /**
     * SDR file data descriptor constructor.
     * 
     * @param path
     */
    public SdrFileDescriptor(final String path) {
        this.path = path;
        protocol = null;
        authKey = null;
        // Protocol and key stay null; SdrFileDAO receives only the path.
        descriptorName = DESC_NAME;
    }
}
