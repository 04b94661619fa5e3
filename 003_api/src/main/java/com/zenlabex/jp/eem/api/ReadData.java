package com.zenlabex.jp.eem.api;

/**
 * Read data: the 32-bit value read from a register or the EEPROM.
 *
 */
public class ReadData
{
	private int value;

	public int getValue() {
		return this.value;
	}

	public void setValue( int value ) {
		this.value = value;
	}

}
