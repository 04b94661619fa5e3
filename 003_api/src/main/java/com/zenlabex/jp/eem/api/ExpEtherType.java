package com.zenlabex.jp.eem.api;

/**
 * EESVType
 *
 */
public enum ExpEtherType
{
	TYPE_1G( (byte)0x00 ),
	TYPE_10G( (byte)0x01 ),
	TYPE_40G( (byte)0x02 ),
	TYPE_V2_10G( (byte)0x03 );

	private final byte value;

	private ExpEtherType( byte value ) {
		this.value = value;
	}

	public byte getValue() {
		return this.value;
	}

	/**
	 * Codes 0 to 3 map to a constant. Anything else gives null, not the IllegalArgumentException
	 * thrown by valueOf(String).
	 */
	public static ExpEtherType valueOf( byte value ){
		if( value == (byte)0x00) return ExpEtherType.TYPE_1G;
		if( value == (byte)0x01) return ExpEtherType.TYPE_10G;
		if( value == (byte)0x02) return ExpEtherType.TYPE_40G;
		if( value == (byte)0x03) return ExpEtherType.TYPE_V2_10G;
	
		return null;
	}
}
