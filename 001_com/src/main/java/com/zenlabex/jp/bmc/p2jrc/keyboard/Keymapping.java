package com.zenlabex.jp.bmc.p2jrc.keyboard;

/**
 * a value container class that maps HID key code
 * with corresponding Virtual Key value, ASCII value and location value
 */
public class Keymapping {
	/** HID (Human Interface Device) key code */
	protected int m_hidValue;
	/** Virtual Key value */
	protected int m_virtualKeyValue;
	/** ASCII value */
	protected int m_asciiValue;
	/** location value */
	protected int m_locationValue;

	/**
	 * constructs the Keymapping instance by combining
	 * HID key code, Virtual Key value, ASCII value and location value
	 * 
	 * @param hid_val the HID (Human Interface Device) key code
	 * @param virtual_key_val the Virtual Key value
	 * @param ascii_val ASCII value 
	 * @param location location value 
	 */
	public Keymapping(int hid_val, int virtual_key_val, int ascii_val, int location) {
		// Values are stored as given; no range or consistency checks are made.
		m_hidValue = hid_val;
		m_virtualKeyValue = virtual_key_val;
		m_asciiValue = ascii_val;
		m_locationValue = location;
	}

	/**
	 * gets HID value of this instance
	 * @return m_hidValue
	 */
	public int getHidValue() {
		return m_hidValue;
	}

	/**
	 * sets HID value for this instance
	 * @param hid_val HID value
	 */ 
	public void setHidValue(int hid_val) {
		// Setters allow a mapping to be changed after construction; an instance used as a map
		// value changes for every holder.
		m_hidValue = hid_val;
	}

	/**
	 * gets Virtual Key value of this instance
	 * @return m_virtualKeyValue
	 */
	public int getVirtualKeyValue() {
		return m_virtualKeyValue;
	}

	/**
	 * sets Virtual Key value for this instance
	 * @param virtual_key_value Virtual Key value
	 */
	public void setVirtualKeyValue(int virtual_key_value) {
		m_virtualKeyValue = virtual_key_value;
	}

	/**
	 * gets ASCII value of this instance
	 * @return m_asciiValue
	 */
	public int getAsciiValue() {
		return m_asciiValue;
	}

	/**
	 * sets ASCII value for this instance
	 * @param ascii_val ASCII value
	 */
	public void setAsciiValue(int ascii_val) {
		m_asciiValue = ascii_val;
	}

	/**
	 * gets location value of this instance
	 * @return m_locationValue
	 */
	public int getLocationValue() {
		// Unlike KeymappingKey, the location kept here is plain data with no effect on lookups.
		return m_locationValue;
	}

	/**
	 * sets location value for this instance
	 * @param location location value
	 */
	public void setLocationValue(int location) {
		m_locationValue = location;
	}

}
