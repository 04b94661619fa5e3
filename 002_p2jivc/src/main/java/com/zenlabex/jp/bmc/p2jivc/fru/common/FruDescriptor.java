package com.zenlabex.jp.bmc.p2jivc.fru.common;

import com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil;

/**
 * FRU data descriptor class
 *
 */
public abstract class FruDescriptor {

	protected String descriptorName;
	protected String protocol;
	protected String path;
	protected String authKey;
	/**
	 * This is static, so one FRU ID is shared by every descriptor instance.
	 */
	private static String fruId;

	/**
	 * Get the protocol 
	 * @return protocol name
	 */
	public String getProtocol() {
		return protocol;
	}

	/**
	 * Get the path 
	 * @return path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Get the authKey
	 * @return authKey
	 */
	public String getAuthKey() {
		return authKey;
	}

	/**
	 * Get the FRU ID 
	 * @return FRU ID
	 */
	public String getFruId() {
		return fruId;
	}
	
	/**
	 * Set the FRU ID
	 * @param id FRU ID
	 */
	public static void setFruId(byte id) {
	    // Mask to unsigned: byte -1 gives 255 and hex "ff". Without the mask, toHexString would
	    // give "ffffffff".
	    int iFruId = 0xFF & id; // Set 1 byte [00～FF]
		String sFruId = Integer.toHexString(iFruId); // Convert to hexadecimal.
		fruId = IpmiUtil.change2Digit(sFruId);
	}
	
	/**
	 * Get the Descriptor Name
	 * @return Descriptor Name 
	 */
	@Override
	public String toString() {
		return descriptorName;
	}
}
