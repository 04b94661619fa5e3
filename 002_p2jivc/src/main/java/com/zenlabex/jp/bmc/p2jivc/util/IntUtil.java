package com.zenlabex.jp.bmc.p2jivc.util;

/**
 * 32bitのUtility Class
 *
 */
public class IntUtil 
{
	private IntUtil(){}
	
	/**
	 * 指定されたint値をLSB firstでdst配列内指定位置へセットする
	 * @param dst ターゲット配列
	 * @param start dstの開始位置
	 * @param src int値
	 */
	public static void toLsbFirstBytes(byte[] dst, int start, int src)
	{
		// Four bytes from start must exist. For example, 0x12345678 is stored as 78 56 34 12.
		dst[start + 0] = (byte)(src & 0xff);
		dst[start + 1] = (byte)((src >> 8) & 0xff);
		dst[start + 2] = (byte)((src >> 16) & 0xff);
		dst[start + 3] = (byte)((src >> 24) & 0xff);
	}
	
	/**
	 * byte配列LSB FIRST から、4byteをintにして返す。
	 * @param src 4byte数列
	 * @param start 開始位置
	 * @return 読み出し値
	 */
	public static int parseIntFromLsbFirstBytes(byte[] src, int start)
	{
		int i = 0;
		// Masking each byte keeps sign extension out of the higher bits.
		i = i | ((		src[start + 3] 	& 0xff	));
		i = i << 8;
		i = i | ((		src[start + 2]	& 0xff	));
		i = i << 8;
		i = i | ((		src[start + 1]	& 0xff	));
		i = i << 8;
		i = i | ((		src[start + 0]	& 0xff	));
		return i;
	}

	/**
	 * 16進文字列に帰る
	 * @param i 整数値
	 * @return	HexString
	 */
	public static String toHexString(int i)
	{
		String str = Integer.toHexString( i );
		// Pads to eight digits. Negative values already have eight.
		while( 8 > str.length() )
		{
			str = "0" + str;
		}
		return str;
	}	
	
}
