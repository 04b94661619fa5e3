package com.zenlabex.jp.bmc.p2jivc.sel.common;

/**
 * SdrFileDescriptor represents the Descriptor of SDR Data
 * location.<br>
 * 未実装
 */
public final class SdrFileDescriptor extends SdrDescriptor {

	// Static Instances
	public static final String DESC_NAME = "File Descriptor";

	public SdrFileDescriptor( String filePath ){
		path = filePath;
		// A file source uses only the path, so protocol and authKey stay null.
		protocol = null;
		authKey = null;
		// This name makes SdrDaoFactory build an SdrFileDAO.
		descriptorName = DESC_NAME;
	}
}
