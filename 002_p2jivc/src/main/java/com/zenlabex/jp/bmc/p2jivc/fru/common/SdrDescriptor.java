package com.zenlabex.jp.bmc.p2jivc.fru.common;

/**
 * SDR data descriptor class
 *
 */
public abstract class SdrDescriptor {
	
	protected String descriptorName;
	protected String protocol;
	protected String path;
	protected String authKey;
	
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
	 * Get the Descriptor Name
	 * @return  descriptor Name 
	 */
	@Override
	public String toString() {
		// The factory picks the DAO by comparing this name, so every subclass must set
		// descriptorName in its constructor.
		return descriptorName;
	}

}
