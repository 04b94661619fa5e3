/*
 * Pairs the byte codes 0 and 1 with two status constants, converting in both directions through
 * getValue and valueOf(byte).
 */
package com.zenlabex.jp.eem.api;

/**
 * Status type
 *
 */
public enum ExpEtherStatus
{
	EESV( (byte)0x00 ),
	EEIO( (byte)0x01 );

	private final byte value;

	private ExpEtherStatus( byte value ) {
		this.value = value;
	}

	public byte getValue() {
		return this.value;
	}

	public static ExpEtherStatus valueOf( byte value ) {
		if( value == (byte)0x00 ) return ExpEtherStatus.EESV;
		if( value == (byte)0x01 ) return ExpEtherStatus.EEIO;

		// Any code other than 0 or 1 returns null.
		return null;
	}

}
