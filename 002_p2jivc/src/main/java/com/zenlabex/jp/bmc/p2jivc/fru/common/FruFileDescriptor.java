package com.zenlabex.jp.bmc.p2jivc.fru.common;

/**
 * FRU file data descriptor class
 */
public final class FruFileDescriptor extends FruDescriptor {
	
	public static final String DESC_NAME = "File Descriptor";

	/**
	 * FRU file data descriptor constructor.
	 * 
	 * @param path
	 */
	public FruFileDescriptor(final String path) {
		this.path = path;
		protocol = null;
		authKey = null;
		// This is the same name string as SdrFileDescriptor uses. The factory picks the DAO by
		// this name.
		descriptorName = DESC_NAME;
	}
}
