package com.zenlabex.jp.bmc.p2jivc.util;

import java.io.File;
import java.io.FileInputStream;

/**
 * Checksum util class
 *
 */
public class ChecksumUtil 
{
	/**
	 * Not instantiable constructor
	 *
	 */
	private ChecksumUtil(){}
	
	/**
	 * 16bit配列のcheckcumを求める(LSB First) 
	 * @param data 対象データ
	 * @param complement true:1's complement, fale: 2's complement
	 * @return sumの結果
	 */
	public static short calc16bitChecksumLsbFirst(byte[] data, boolean complement)
	{
		int sum = 0;
		int i;
		for(i = 0; i < data.length; i+=2)
		{
			// LSB First
			int j;
			// Pairs are read low byte first, so {0x34, 0x12} gives 0x1234. A trailing odd byte is
			// used as a low byte with a zero high byte.
			if(     i != data.length - 1 ){ j = ShortUtil.valueOf( data[i+1], data[i] ); }
			else                          { j = ShortUtil.valueOf( (byte) 0x00, data[i] ); }
			sum = sum + (j & 0xffff);
			// Carries out of bit 15 are dropped each step, so the sum stays 16 bits with no
			// end-around carry.
			sum = sum & 0xffff;
		}

		// 論理否定
		sum = sum ^ 0xffffffff;
		// Empty data gives 0xffff with complement true and 0x0000 with complement false.
		sum = sum & 0xffff;
		
		if( !complement )
		{
			// 二の補数
			sum = sum + 1;
			sum = sum & 0xffff;
		}
		return (short)sum;
	}

	/**
	 * 8bit配列のcheckcumを求める(1's complement)
	 * @param target 対象データ
	 * @param start 開始位置
	 * @param length 長さ
	 * @return 補数
	 */
	public static byte calc1sComplementChecksum( byte[] target, int start, int length )
	{
		/* checksum の計算 */
		int sum = 0;

		// start and length are not range-checked, so reading past the array throws
		// ArrayIndexOutOfBoundsException.
		for( int i = 0; i < length; i ++)
		{
			sum = sum + (target[ start + i ] & 0xff);
			sum = sum & 0x000000ff;
		}

		// 論理否定
		sum = sum ^ 0xffffffff;
		sum = sum & 0x000000ff;

		return (byte)sum;
	}

	/**
	 * 8bit配列のcheckcumを求める(2's complement)
	 * @param target 対象データ
	 * @param start 開始位置
	 * @param length 長さ
	 * @return 補数
	 */
	public static byte calc2sComplementChecksum( byte[] target, int start, int length )
	{
		/* checksum の計算 */
		int sum = 0;

		for( int i = 0; i < length; i ++)
		{
			sum = sum + (target[ start + i ] & 0xff);
			sum = sum & 0x000000ff;
		}

		// 論理否定
		sum = sum ^ 0xffffffff;
		// Inverting and adding one makes the 8-bit sum plus the result equal 0 mod 256, e.g. a sum
		// of 0x10 gives 0xf0.
		sum = sum + 0x00000001;
		sum = sum & 0x000000ff;

		return (byte)sum;
	}
	
	/**
	 * 8bit配列のsum値を求める
	 * @param target 対象データ
	 * @param start 開始位置
	 * @param length 長さ
	 * @return sum値
	 */
	public static byte calcSum(byte[] target, int start, int length)
	{
		/* sum の計算 */
		int sum = 0;

		for( int i = 0; i < length; i ++)
		{
			sum = sum + (target[ start + i ] & 0xff);
			sum = sum & 0x000000ff;
		}

		return (byte)sum;
	}

	/**
	 * テスター
	 * @param args
	 */
	public static void main( String[] args)
	{
		// 引数チェックは省略
		Debug.println("Target file = " + args[0]);
		try
		{
			File file = new File(args[0]);
			int length = (int)file.length();
			Debug.println("File size = " + length);
			FileInputStream fs = new FileInputStream( file );
			byte[] data = new byte[length];
			// Only a single read is attempted, and a short read is reported and the run stops.
			int readLength;
			try
			{
				readLength = fs.read( data );
			}
			finally
			{
				fs.close();
			}
			if( readLength != length )
			{
				Debug.println("Can not read enough:" + readLength +"/" + length );
				return;
			}
			
			// false selects the two's complement form.
			short sum = calc16bitChecksumLsbFirst(data, false);
			Debug.println("Sum = " + ShortUtil.toHexString(sum));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Debug.println("Error:" + e.getMessage());
		}
	}

}
