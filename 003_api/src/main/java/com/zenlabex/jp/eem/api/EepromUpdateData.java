package com.zenlabex.jp.eem.api;

/**
 * EEPROM update data: one address and the data to write there.
 *
 */
public class EepromUpdateData
{
	private final int address;
	private final int data;

	public EepromUpdateData( int address, int data ) {
		this.address = address;
		this.data = data;
	}

	public int getAddress() {
		return this.address;
	}

	public int getData() {
		return this.data;
	}

}
