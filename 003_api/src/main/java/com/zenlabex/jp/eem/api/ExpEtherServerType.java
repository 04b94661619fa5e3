/*
 * Maps the one-byte server type codes 0 to 3 to enum constants and back, with getValue and
 * valueOf(byte) as inverses.
 */
package com.zenlabex.jp.eem.api;

/**
 * Server type
 *
 */
public enum ExpEtherServerType
{
	NA( (byte)0x00 ),
	SA( (byte)0x01 ),
	NBC( (byte)0x02 ),
	SBC( (byte)0x03 );

	private final byte value;

	private ExpEtherServerType( byte value ) {
		this.value = value;
	}

	public byte getValue() {
		return this.value;
	}

	public static ExpEtherServerType valueOf( byte value ) {
		if( value == (byte)0x00 ) return ExpEtherServerType.NA;
		if( value == (byte)0x01 ) return ExpEtherServerType.SA;
		if( value == (byte)0x02 ) return ExpEtherServerType.NBC;
		if( value == (byte)0x03 ) return ExpEtherServerType.SBC;

		// Any code outside 0 to 3 ends here, so callers get null instead of an exception and must
		// check for it.
		return null;
	}

}
