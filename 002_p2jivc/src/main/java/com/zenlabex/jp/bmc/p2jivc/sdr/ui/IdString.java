/*
 * Decodes ID strings from SDR bytes and provides small hex and integer helpers. getIdString reads
 * a type/length code: the low five bits give the length, and the top two bits pick one of four
 * encodings. The encodings are a hex dump, packed 4-bit codes mapped through getBcd, packed 6-bit
 * codes mapped through getAscii6bit, or the raw bytes. The result has trailing zero bytes removed.
 * Each decode stores its result in one static field shared by all callers and instances, and
 * toString returns that field, i.e. the most recent decode from any thread.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.ui;

import java.io.Serializable;
import java.math.BigInteger;

public class IdString implements Serializable
{
	/**
	 * Shared static state: overwritten by every getIdString call.
	 */
	private static String idString	= "";

	public static String getIdString(byte[]data, int idStrOffset, int code)
	{
		// Five bits, so the length is 0 to 31; a length of 0 returns "" at once. For example, code
		// 0xC5 gives len 5 and the raw case.
		int	len	=	(code & 0x1F);
		if (len == 0)
		{
			idString	=	"";
			return idString;
		}
		byte[] workArray	=	new byte[len];
		int i;
		int j;
		switch (code & 0xC0)
		{
		case 0x00:
			// Here len counts bytes, so the text is 3*len-1 characters long.
			idString	=	dumpString(data,idStrOffset, len);
			break;
		case 0x40:
			// Each byte yields two codes, high nibble first. For example, len 3 uses the high and
			// low nibbles of data[off], then the high nibble of data[off+1].
			i	=	0; j	=	idStrOffset;
			while (true)
			{
				workArray[i ++]	= getBcd((byte)(((data[j] & 0xF0) >>> 4)));
				if (i >= len)	break;
				workArray[i ++]	= getBcd((byte)(data[j] & 0x0F));
				if (i >= len)	break;
				j	++;
			}
			idString	=	new String(workArray);
			break;
		case 0x80:
			// Every 3 bytes hold four 6-bit codes taken from the low bits upward: bits 0-5 of byte
			// 0; bits 6-7 of byte 0 plus bits 0-3 of byte 1; bits 4-7 of byte 1 plus bits 0-1 of
			// byte 2; bits 2-7 of byte 2.
			i	=	0; j	=	idStrOffset;
			while (true)
			{
				workArray[i ++]	= getAscii6bit((byte)(data[j] & 0x3F));
				if (i >= len)	break;
				workArray[i ++]	= getAscii6bit((byte)(((data[j] & 0xC0) >>> 6) + ((data[j + 1] & 0x0F) << 2)));
				if (i >= len)	break;
				workArray[i ++]	= getAscii6bit((byte)(((data[j + 1] & 0xF0) >>> 4) + ((data[j + 2] & 0x03) << 4)));
				if (i >= len)	break;
				workArray[i ++]	= getAscii6bit((byte)((data[j + 2] & 0xFC) >> 2));
				if (i >= len)	break;
				j	+=	3;
			}
			idString	=	new String(workArray);
			break;
		case 0xC0:
			// Uses the platform default charset.
			idString	=	new String(data, idStrOffset, len);
			break;
		}

		// Strips trailing zero bytes left by fixed-width fields.
		idString	=	deleteNull(idString);

		return idString;

	}

	/**
	 * Looks up the nibble in the pair table and returns the paired byte, or 0x78 when the nibble
	 * is missing from the table.
	 */
	public static byte getBcd(byte src)
	{
		byte[][] table	= 
		{
			{0x00, 0x30},
			{0x01, 0x31},
			{0x02, 0x32},
			{0x03, 0x33},
			{0x04, 0x34},
			{0x05, 0x35},
			{0x06, 0x36},
			{0x07, 0x37},
			{0x08, 0x38},
			{0x09, 0x39},
			{0x0A, 0x20},
			{0x0B, 0x2D},
			{0x0C, 0x2E},
			{0x0F, 0x78}
		};
		for (int i = 0; i < table.length; i ++)
		{
			if (src == table[i][0])
			{
				return table[i][1];
			}
		}
		return 0x78;
	}

	/**
	 * Maps a 6-bit value by table lookup; values outside 0 to 0x3F fall through to 0x78.
	 */
	public static byte getAscii6bit(byte src)
	{
		byte[][] table	= 
		{
			{0x00, 0x20},
			{0x01, 0x21},
			{0x02, 0x22},
			{0x03, 0x23},
			{0x04, 0x24},
			{0x05, 0x25},
			{0x06, 0x26},
			{0x07, 0x27},
			{0x08, 0x28},
			{0x09, 0x29},
			{0x0A, 0x2A},
			{0x0B, 0x2B},
			{0x0C, 0x2C},
			{0x0D, 0x2D},
			{0x0E, 0x2E},
			{0x0F, 0x2F},
			{0x10, 0x30},
			{0x11, 0x31},
			{0x12, 0x32},
			{0x13, 0x33},
			{0x14, 0x34},
			{0x15, 0x35},
			{0x16, 0x36},
			{0x17, 0x37},
			{0x18, 0x38},
			{0x19, 0x39},
			{0x1A, 0x3A},
			{0x1B, 0x3B},
			{0x1C, 0x3C},
			{0x1D, 0x3D},
			{0x1E, 0x3E},
			{0x1F, 0x3F},
			{0x20, 0x40},
			{0x21, 0x41},
			{0x22, 0x42},
			{0x23, 0x43},
			{0x24, 0x44},
			{0x25, 0x45},
			{0x26, 0x46},
			{0x27, 0x47},
			{0x28, 0x48},
			{0x29, 0x49},
			{0x2A, 0x4A},
			{0x2B, 0x4B},
			{0x2C, 0x4C},
			{0x2D, 0x4D},
			{0x2E, 0x4E},
			{0x2F, 0x4F},
			{0x30, 0x50},
			{0x31, 0x51},
			{0x32, 0x52},
			{0x33, 0x53},
			{0x34, 0x54},
			{0x35, 0x55},
			{0x36, 0x56},
			{0x37, 0x57},
			{0x38, 0x58},
			{0x39, 0x59},
			{0x3A, 0x5A},
			{0x3B, 0x5B},
			{0x3C, 0x5C},
			{0x3D, 0x5D},
			{0x3E, 0x5E},
			{0x3F, 0x5F}
		};
		for (int i = 0; i < 0x40; i ++)
		{
			if (src == table[i][0])
			{
				return table[i][1];
			}
		}
		return 0x78;
	}

    /**
     * Formats size bytes from offset as two-digit lowercase hex separated by single spaces, with
     * no trailing space; for example, {0x0A, 0xFF} gives "0a ff". Throws IllegalArgumentException
     * when the range runs past the array.
     */
    public static String dumpString(byte[]data, int offset, int size)
    {
        String str = "";
        if ( data.length < offset + size ){
        	throw new IllegalArgumentException();
        }
        for ( int j = offset; j < offset + size; j ++ ){
            int src = intFromArray( data, j, 1 );
            if ( j + 1 < offset + size ){
                str += rightJustify( Integer.toHexString( src ), 2 ) + " ";
            } else {
                str += rightJustify( Integer.toHexString( src ), 2 );
            }
        }
        return str;
    }

    /**
     * Left-pads with '0' up to width; strings already that long or longer come back unchanged.
     */
    public static String rightJustify(String idString, int width)
    {
		int i = width - idString.length();
		while ( i > 0 ){
			idString = "0" + idString;
			i -- ;
		}
		return idString;
    }

    /**
     * Two-digit lowercase hex of the unsigned byte value; for example, (byte)0x05 gives "05".
     */
    public static String dumpString(byte data)
    {
		int src = intFromByte( data );
		String str = Integer.toHexString( src );
		str = rightJustify( str, 2 );
		return str;
    }

	@Override
	public String toString() 
	{
		return new String(idString);
	}

	/**
	 * Reads size bytes (0 to 4) least significant first; for example, {0x34, 0x12} with size 2
	 * fills wk as {0, 0, 0x12, 0x34} and returns 0x1234. Sizes below 4 always give a non-negative
	 * result; size 4 with a high last byte gives a negative int. A size outside that range, or a
	 * range past the array, throws IllegalArgumentException.
	 */
	public static int intFromArray( byte[] srcBuf, int offset, int size ){

		if ( size < 0 || size > 4 ){
			throw new IllegalArgumentException();
		}
		if ( srcBuf.length < offset + size ){
			throw new IllegalArgumentException();
		}

		byte[] wk = new byte[4];
		for( int i = 0; i < wk.length; i++){
			wk[i] = 0;
		}

		for( int i = 0; i < size; i++ ){
			wk[ wk.length-1 - i ] = srcBuf[ offset + i ];
		}

		BigInteger bigint = new BigInteger( wk );

		return bigint.intValue();
	}

	/**
	 * Cuts the default-charset bytes after the last non-zero byte; for example, 'A','B',0,0
	 * becomes "AB". A string that is all zero bytes becomes "", and null stays null.
	 */
	public static String deleteNull(String srcStr){

		String dstStr = "";

		if( srcStr == null ){
			return null;
		}

		byte[] work = srcStr.getBytes();

		if( work.length == 0 ){
			return dstStr;
		}

		for( int i = 1; i <= work.length; i++ ){
			if( work[ work.length-i ] != 0x00 ){
				dstStr = new String( work, 0, work.length - i + 1 );
				break;
			}
		}

		return dstStr;
	}

	/**
	 * The three leading zero bytes keep BigInteger positive, so the result is the unsigned value 0
	 * to 255.
	 */
	public static int intFromByte( byte value ){

		byte[] buf = new byte[4];

		buf[0] = 0;
		buf[1] = 0;
		buf[2] = 0;
		buf[3] = value;

		BigInteger bigint = new BigInteger( buf );

		return bigint.intValue();
	}

}
