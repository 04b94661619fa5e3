package com.zenlabex.jp.bmc.p2jivc.util;

/**
 * 16bitのUtility Class
 *
 */
public class ShortUtil 
{
	/**
	 * privateコンストラクタ
	 */
	private ShortUtil(){}
	
	/**
	 * 16進文字列に帰る
	 * @param s 整数値
	 * @return	HexString
	 */
	public static String toHexString(short s)
	{
		// The mask keeps a negative short at four digits instead of eight.
		String str = Integer.toHexString( s & 0xffff );
		while( 4 > str.length() )
		{
			str = "0" + str;
		}
		return str;
	}

	/**
	 * 2つのbyteを結合してshortにして返す
	 * @param bt1 MSBのbyteが想定される
	 * @param bt2 LSBのbyteが想定される
	 * @return 結合結果
	 */
	public static short valueOf( byte bt1, byte bt2 )
	{
		// bt1 becomes the high byte. The masks stop sign extension, so (0x12, (byte)0x80) gives
		// 0x1280.
		return (short)(
				((0x000000ff & bt1) << 8) 
				| ((0x000000ff & bt2))
				);
	}
	
	/**
	 * 指定されたshort値をLSB firstでdst配列内指定位置へセットする
	 * @param dst ターゲット配列
	 * @param start dstの開始位置
	 * @param src short値
	 */
	public static void toLsbFirstBytes(byte[] dst, int start, short src)
	{
		dst[start + 0] = (byte)(src & 0xff);
		// src is promoted to int with sign extension before the shift, and the mask keeps only the
		// high byte.
		dst[start + 1] = (byte)((src >> 8) & 0xff);
	}
	
	/**
	 * byte配列(2bytes)のLSB FIRST から、2byteをshortにして返す。
	 * @param src 2byte数列
	 * @param start 開始位置
	 * @return 読み出し値
	 */
	public static short parseShortFromLsbFirstBytes(byte[] src, int start)
	{
		short s = 0;
		// The high byte is placed first and then shifted up, so the byte at start+1 ends up in
		// bits 8 to 15.
		s = (short)(s | (((int)src[start+1])&0xff)	);
		s = (short)(s << 8);
		s = (short)(s | (((int)src[start+0])&0xff)	);
		return s;
	}

}
