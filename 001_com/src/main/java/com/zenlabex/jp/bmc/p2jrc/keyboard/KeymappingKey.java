package com.zenlabex.jp.bmc.p2jrc.keyboard;

/**
 * lookup key made of Virtual Key, ASCII value and location value.
 * Only Virtual Key and ASCII value take part in "hashCode" and "equals".
 */
public class KeymappingKey {
	/** Virtual Key */
	protected int m_virtualKey;
	/** ASCII value */
	protected int m_ascii;
	/** location value */
	protected int m_location;

	/**
	 * constructs the KeymappingKey instance by combining
	 * Virtual Key, ASCII value and location value
	 * 
	 * @param virtual_key the Virtual Key value
	 * @param ascii ASCII value 
	 * @param location location value 
	 */
	public KeymappingKey(int virtual_key, int ascii, int location) {
		// Stored as given, with no validation.
		m_virtualKey = virtual_key;
		m_ascii = ascii;
		m_location = location;
	}

	public int getVirtualKey() {
		return m_virtualKey;
	}

	public void setVirtualKey(int virtual_key) {
		m_virtualKey = virtual_key;
	}

	/**
	 * gets ascii value of this instance
	 * @return m_ascii
	 */
	public int getAscii() {
		return m_ascii;
	}

	/**
	 * sets ASCII value for this instance
	 * @param ascii ASCII value
	 */
	public void setAscii(int ascii) {
		m_ascii = ascii;
	}

	/**
	 * gets location value of this instance
	 * @return m_location
	 */
	public int getLocation() {
		return m_location;
	}

	/**
	 * sets location value
	 * @param location
	 */
	public void setLocation(int location) {
		// Changing location never affects equality or hashing.
		m_location = location;
	}

	@Override
	public int hashCode() {
		// Only the virtual key is hashed; equal keys always share it, so hashing stays consistent
		// with equals, while keys differing only in ASCII value share a bucket.
		return m_virtualKey;
	}

	/**
	 * compares Virtual Key and ASCII value, location is ignored
	 */
	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof KeymappingKey) {
			KeymappingKey instance = (KeymappingKey) obj;
			// Location is ignored, so keys that differ only by location match the same entry.
			ret = (m_virtualKey == instance.m_virtualKey) && (m_ascii == instance.m_ascii);
		}
		return ret;
	}
}
