package com.zenlabex.jp.bmc.p2jivc.sel.common;

/**
 * SelFileDescriptor represents the Descriptor of SEL Data
 * location.<br>
 * 未実装
 */
public final class SelFileDescriptor extends SelDescriptor {

	// Static Instances
	public static final String DESC_NAME = "File Descriptor";

	public SelFileDescriptor( String filePath ){
		path = filePath;
		// A file source uses only the path, so protocol and authKey stay null.
		protocol = null;
		authKey = null;
		// This name makes SelDaoFactory build a SelFileDAO.
		descriptorName = DESC_NAME;
	}
}
