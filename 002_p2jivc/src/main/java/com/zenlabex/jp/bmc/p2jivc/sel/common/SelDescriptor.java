package com.zenlabex.jp.bmc.p2jivc.sel.common;

/**
 * SelDescriptor represents the Descriptor of SEL Data
 * location.<br>
 * <br>
 * Developers could extend this Class to new SEL Data
 * Descriptor.<br>
 * When extends this Class, Developer must do the following:<br>
 * <br>
 *   1. Set upper Class member values from constructor
 *    protected String descriptorName: set your unique Descriptor string.<br>
 *    Developer must suspend possible Descriptor String from other Class<br>
 *    protected String protocol: set protocol<br>
 *    protected String path: set path<br>
 *    protected String authKey: set authKey<br>
 * <br>
 *   2. Set this new Class to SelDomainController
 */
public abstract class SelDescriptor {
	/** Value not set, override  */
	protected String descriptorName;
	/**
	 * Subclasses fill these in their constructors. The getters return them as stored, possibly
	 * null.
	 */
	protected String protocol;
	protected String path;
	protected String authKey;

	/**
	 * Get the SEL Data source protocol.
	 */
	public String getProtocol() { return protocol;}
	/**
	 * Get the SEL Data source path.
	 */
	public String getPath() { return path;}
	/**
	 * Get the SEL Data access authKey.
	 */
	public String getAuthKey() { return authKey; }
	/**
	 * Get the SEL Data access Descriptor.
	 */
	public String toString() {
		// Factories compare this string with each DESC_NAME, so every descriptor subclass needs a
		// distinct value.
		return descriptorName;
	}
}
