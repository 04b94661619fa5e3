package com.zenlabex.jp.bmc.p2jivc.sel.util;

/**
 * This class is a utility class to be used in this package.
 */
public class IpmiUtil{
	/**
	 * Getter of hexadecimal character string corresponding to the digital value
	 * @param value Digital value
	 * @return Hexadecimal character string
	 */
	public static String int2HexString(int value){
		// Negative values come out as the eight hex digits of their two's complement, e.g. -1
		// gives "FFFFFFFF".
		String str = Integer.toHexString(value).toUpperCase();
		return str;
	}

	/**
	 * Method to add 0x to indicate a hexadecimal value for the top of the string.
	 * @param str Character string
	 * @return String that 0x was added to
	 */
	public static String hexAdd0x(String str){
		str = "0x" + str;
		return str;
	}

	/**
	 * Method to change the hex to be 2 digits
	 * @param str Hex
	 * @return 2 digits
	 */
	public static String change2Digit(String str){
		// Only a single character is padded; empty or longer strings come back unchanged.
		if(str.length() == 1){
			str = "0" + str;
		}
		return str;
	}

	/**
	 * Method to change the hex to be 4 digits
	 * @param str Hex
	 * @return 4 digits
	 */
	public static String change4Digit(String str){
		// Strings that are empty or already four or more characters long pass through unchanged.
		if(str.length() == 1){
			str = "000" + str;
		}else if(str.length() == 2){
			str = "00" + str;
		}else if(str.length() == 3){
			str = "0" + str;
		}
		return str;
	}

	/**
	 * Convert formula of SDR (SDR Table 30. Data 2)
	 * (M * RawReading + B * 10^K1) * 10^K2
	 * @param bSUnit1 Byte 24
	 * @param bLinearization Byte 25
	 * @param bM  Byte 26
	 * @param bTolearnce Byte 27
	 * @param bB Byte 28
	 * @param bBAccuracy Byte 29
	 * @param bRB Byte 31
	 * @param x RawReading
	 * @return Converted value
	 * @throws Exception Exception
	 */
	public static double sdrConvertValue(int bSUnit1, int bLinearization,
                                         int bM, int bTolearnce, int bB, int bBAccuracy,
                                         int bRB, int x) throws Exception {
        int X = x;
		// The top two bits of the unit byte pick the reading format: 1 and 2 are signed forms, and
		// 3 has no numeric reading and is rejected.
		if(bSUnit1/64 == 1 && X > 127)	X -= 255;
		if(bSUnit1/64 == 2 && X > 127)	X -= 256;
		if(bSUnit1/64 == 3) {
            throw new Exception();
        }
		// M and B are 10-bit signed values: two high bits from the accuracy byte plus the low
		// byte. E.g. 0xC0 and 0x01 give 768+1=769, which becomes 769-1024=-255.
		int M = ((bTolearnce & 0xc0)*4+bM);
		if(M > 511) M -= 1024;
		int B = ((bBAccuracy & 0xc0)*4+bB);
		if(B > 511) B -= 1024;
		// K1 is the low nibble and K2 the high nibble, each read as 4-bit signed; 0xF2 gives K1=2
		// and K2=15-16=-1.
		int K1 = (bRB & 0x0f);
		if(K1 > 7) K1 -= 16;
		int K2 = (bRB/16);
		if(K2 > 7) K2 -= 16;
		double xx =(M*X + B*Math.pow(10.0,K1))*Math.pow(10.0,K2);
		switch (bLinearization) {
		case 0x00:	return xx;
		case 0x01:	if(xx > 0.0)	return Math.log(xx);
					else			throw new Exception();
		case 0x02:	if(xx > 0.0){	return Math.log(xx)/Math.log(10.0);}
					else			throw new Exception();
		case 0x03:	if(xx > 0.0){	return Math.log(xx)/Math.log(2.0);}
		 			else			throw new Exception();
		case 0x04:	return Math.exp(xx);
		case 0x05:	return Math.pow(10.0,xx);
		case 0x06:	return Math.pow(2.0,xx);
		case 0x07:	if(xx != 0.0) {	return 1.0/xx;}
					else			throw new Exception();
		case 0x08:	return xx*xx;
		case 0x09:	return xx*xx*xx;
		case 0x0a:	if(xx >= 0.0){ return Math.sqrt(xx); }
					else			throw new Exception();
		case 0x0b:	return cube(xx);
		default:	throw new Exception();
		}
	}

	/**
	 * Calculation of cubed roots method
	 * @param a45 Cubed roots target
	 * @return Calculation result of cubed roots
	 * @throws Exception Exception
	 */
	private static double cube(final double a45) throws Exception {
		// Newton iteration for the cube root, starting from the input itself. It stops when two
		// steps differ by at most 1e-13 or after 1000 rounds, and returns the last estimate either
		// way.
		double r = 0.0;		//  Result of the latest iteration
		final double n = 3.0;	//  Integer to determine the number of roots

		double ar = a45;	//  Take a simple favorable value
		double ar1;
		final int N = 1000;	//  Convergence criterion: 1e-13 or
		//  less number of iterations: 1000
		if(a45 == 0.0) {
			return 0.0;
		}
		for(int i = 0; i < N; i++) {
			ar1 = ar * (1 - 1/n) + a45/(n * Math.pow(ar, n-1));
			r = ar1;
			if(Math.abs(ar - ar1) <= 1e-13) {
				return r;
			}
			ar = ar1;
		}
		return r;	 //  The number of iterations does not reach the convergence
	}
}
