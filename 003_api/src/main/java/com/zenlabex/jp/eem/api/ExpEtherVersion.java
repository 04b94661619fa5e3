/*
 * Pairs the byte codes 0 and 1 with two version constants, converting in both directions through
 * getValue and valueOf(byte).
 */
package com.zenlabex.jp.eem.api;

/**
 * EE version
 *
 */
public enum ExpEtherVersion
{
	V10( (byte)0x00 ),
	V20( (byte)0x01 );

	private final byte value;

	private ExpEtherVersion( byte value ) {
		this.value = value;
	}

	public byte getValue() {
		return this.value;
	}

	public static ExpEtherVersion valueOf( byte value ) {
		if( value == (byte)0x00) return ExpEtherVersion.V10;
		if( value == (byte)0x01) return ExpEtherVersion.V20;
		
		// Any code outside 0 and 1 gives null, not an exception.
		return null;
	}

}
