/*
 * Descriptor naming only a path; protocol and authKey stay null, and DESC_NAME routes it to
 * SdrFileDAO.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.common;

public final class SdrFileDescriptor extends SdrDescriptor {

	public static final String DESC_NAME = "File Descriptor";

	public SdrFileDescriptor( String path ){

		this.path = path;

		protocol = null;
		authKey = null;

		descriptorName = DESC_NAME;
	}

}
