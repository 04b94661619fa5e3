package com.zenlabex.jp.bmc.p2jivc.util;

import java.io.IOException;

import org.apache.commons.io.HexDump;

/**
 * バイト列などのユーティティクラス
 * 
 */
public class ByteUtil 
{
	/**
	 * コンストラクタはprivate
	 *
	 */
	private ByteUtil( ){}

	
	/**
	 * バイトからHexStringに帰る
	 * @param b 	バイト
	 * @return		HexString
	 */
	public static String toHexString( byte b )
	{
		// Masking to 0..255 drops the sign extension, so (byte)0xF0 gives "f0" rather than
		// "fffffff0".
		StringBuffer str = new StringBuffer( Integer.toHexString(b & 0x000000FF) );
		// Pads to exactly two digits, e.g. 0x0A gives "0a".
		while( 2 > str.length() )
		{
			str.insert(0, "0");
		}
		return str.toString();
	}
	
	
	
	/**
	 * バイト列からHexStringに帰る
	 * @param src byte配列
	 * @return HexString
	 */
	public static String toHexString(byte[] src)
	{
		StringBuffer result = new StringBuffer("");
		int i;
		for(i = 0 ; i < src.length ; i ++)
		{
			// Every byte is followed by a space, so the result ends with one. An empty array gives
			// "".
			result.append( ByteUtil.toHexString(src[i]) + " " );			
		}
		return result.toString();
	}

	/**
	 * バイト列指定部分からHexStringに帰る
	 * @param src byte配列
	 * @param start 始端
	 * @param size サイズ
	 * @return HexString
	 */
	public static String toHexString(byte[] src, int start, int size)
	{
		// A range running past the end of the array returns "" instead of throwing.
		if( start + size > src.length) 
		{
			return "";
		}
		
		StringBuffer result = new StringBuffer("");
		int i;
		for(i = 0 ; i < size ; i ++)
		{
			result.append( ByteUtil.toHexString(src[i + start]) + " " );			
		}
		return result.toString();
	}
	
	/**
	 * 指定の16進文字列をbyteに戻す
	 * @param strHex 16進文字列
	 * @return バイト列
	 */
	public static byte[] decode(String strHex) 
	{
		int offset = 0;
		int len = strHex.length() / 2;
		
		// With an odd length, the first byte takes a single digit, e.g. "abc" gives {0x0a, 0xbc}.
		// Offset -1 shifts every later pair back by one character.
		if( strHex.length() % 2 != 0)
		{
			len ++;
			offset = -1;
		}
		byte[] dst = new byte[len];
		
        for (int i=0; i<len; i++) 
        {
        	
        	String subStr;
        	
        	if( i == 0 && offset == -1 )
        	{
        		subStr = strHex.substring(0,1);
        	}
        	else
        	{
        		subStr = strHex.substring(i*2 + offset, i*2 + offset + 2);
        	}
        	
            // parseInt throws NumberFormatException on any non-hex character.
            dst[i] = ((byte) (Integer.parseInt(subStr, 16) & 0xff));
        }

        return dst;
    }

	
	/**
	 * 16進ダンプする
	 * @param src 対象バッファ
	 */
	public static void dump(byte[] src)
	{
	    StringBuilder str = new StringBuilder();
	    try {
	        HexDump.dump( src, str );
	    } catch( IOException e ) {
	        // a StringBuilder does not throw
	    }
	    Debug.println( str.toString() );
	}
	
	/**
	 * テスター
	 * @param args コマンドライン
	 */
	public static void main( String[] args)
	{
		Debug.println("Result:");
		dump( ByteUtil.decode( args[0] ) );
	}
	
}
