package com.zenlabex.jp.bmc.p2jivc.ipmi.util;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

public class IpmiUtil {

    /**
     * @brief Convert int to Hex String.
     * @param[in] int Parameter.
     * @return String of Hex Data.
     */
    public static String int2HexString(int number)
        {
        // Negative input comes back as its unsigned 32-bit form (-1 gives "FFFFFFFF"), with no
        // leading zeros (10 gives "A").
        String s = Integer.toHexString(number).toUpperCase();
        return s;
    }

    /**
     * Add header string "0x" to the parameter.
     * @param s the target string.
     * @return The String combined the target String and header "0x"
     */
    public static String hexAdd0x(String s) {
        s = "0x" + s;
        return s;
    }

    /**
     * Only a one-character string is padded ("A" becomes "0A"); empty or longer strings are
     * returned unchanged.
     */
    public static String change2Digit(String s) {
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Pads one to three characters up to four ("1F" becomes "001F"); empty or longer strings are
     * returned unchanged.
     */
    public static String change4Digit(String s) {
        if (s.length() == 1) {
            s = "000" + s;
        } else if (s.length() == 2) {
            s = "00" + s;
        } else if (s.length() == 3) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * @brief Convert Integer to Array of Byte.
     * @param[in] value      Integer Data.
     * @param[in] size       Byte size to Convert.
     * @return                byte Array.
     */
    public static byte[] arrayFromInt(
            int value,
            int size ) {

        // Little-endian: value 0x1234 with size 2 gives {0x34, 0x12}. Java masks the shift count
        // to 5 bits, so with size above 4, byte 4 repeats byte 0.
        byte[] buf = new byte[size];

        for ( int i = 0; i < size; i++ ) {
            buf[i] = (byte) ( value >>> 8 * i );
        }

        return buf;
    }

    /**
     * Convert int data to 4Byte Hex Data
     * @param  size data
     * @return 4-Byte Hexadecimal data
     */
    public static byte[] returnSize(int size) {
        String SizeStr = int2HexString(size).toUpperCase();
        byte[] RecSize = new byte[4];

        // pad to 8 hex digits, then convert pairs from the lowest byte upward
        while (SizeStr.length() < 8) {
            SizeStr = "0" + SizeStr;
        }
        String subStr = "";
        int workBuf = 0;

        // Takes hex pairs from the right, giving little-endian bytes: 0x00012345 becomes {0x45,
        // 0x23, 0x01, 0x00}.
        for (int i = 8, r = 0; i > 0; i -= 2, r++) {
            subStr = SizeStr.substring(i - 2, i);
            workBuf = Integer.parseInt(subStr, 16);
            RecSize[r] = (byte) workBuf;
        }

        return RecSize;
    }

    /**
     * Method input - Byte DATA.
     * Method Return - Length of Byte DATA.
     * This method is used check Byte Length of Keep imported data for SEL.
     */
    public static int lengthCheck(byte[] data) {
        int length = 0;
        try {
            // A null array throws here and is caught, so null reports length 0.
            length = data.length;    //Check Byte Length of Keep imported data.

            Debug.println("SEL Data Len: " + length);
        } catch (Exception e) {
            Debug.println("SEL Data Len: " + 0);
        }

        return length;
    }

    /**
     * Convert a raw SDR reading to a value.
     * @param bSUnit1
     * @param bLinearization
     * @param bM
     * @param bTolearnce
     * @param bB
     * @param bBAccuracy
     * @param bRB
     * @param x
     * @return
     */
    public static double sdrConvertValue(int bSUnit1,
            int bLinearization,
            int bM,
            int bTolearnce,
            int bB,
            int bBAccuracy,
            int bRB,
            int x) throws Exception {
        int X = x;
        // The top two bits of bSUnit1 select the reading format: 0 unsigned, 1 one's complement
        // (0xFE gives -1), 2 two's complement (0xFE gives -2), 3 rejected.
        if (bSUnit1 / 0x40 == 1 && X > 0x7f)// X is 1byte, one's complement
        {
            X -= 0xff;
        }
        if (bSUnit1 / 0x40 == 2 && X > 0x7f)// X is 1byte, two's complement
        {
            X -= 0x100;
        }
        if (bSUnit1 / 0x40 == 3) {
            throw new Exception();
        }
        // M and B are 10-bit signed. The top two bits of the second byte become bits 8-9, so 0xC0
        // with 0xFF gives 0x3FF, which is -1.
        int M = (bTolearnce & 0xc0) * 4 + bM;
        if (M > 0x1ff) {
            M -= 0x400;
        }

        int B = (bBAccuracy & 0xc0) * 4 + bB;
        if (B > 0x1ff) {
            B -= 0x400;
        }

        // K1 (the B exponent) is the low nibble and K2 (the result exponent) is the high nibble,
        // both 4-bit signed (0xF is -1). With M=2, X=100, B=5, K1=1, K2=-1: (200+50)*0.1 = 25.
        int K1 = bRB & 0x0f;
        if (K1 > 0x07) {
            K1 -= 0x10;
        }

        int K2 = bRB / 0x10;
        if (K2 > 0x07) {
            K2 -= 0x10;
        }

        double xx = ((M * X) + (B * ((Math.pow(10, K1))))) * ((Math.pow(10, K2)));

        // Codes 0 to 11 pick the post-conversion function. Log throws on non-positive xx, the
        // reciprocal on zero and the square root on negative xx, and any other code throws.
        switch (bLinearization) {
        default:
            throw new Exception();
        case 0:
            return xx;
        case 1:
            if (xx > 0) {
                return Math.log(xx);
            }
            throw new Exception();
        case 2:
            if (xx > 0) {
                return Math.log(xx) / Math.log(10);
            }
            throw new Exception();
        case 3:
            if (xx > 0) {
                return Math.log(xx) / Math.log(2);
            }
            throw new Exception();
        case 4:
            return Math.exp(xx);
        case 5:
            return Math.pow(10, xx);
        case 6:
            return Math.pow(2, xx);
        case 7:
            if (xx != 0) {
                return 1 / xx;
            }
            throw new Exception();
        case 8:
            return xx * xx;
        case 9:
            return xx * xx * xx;
        case 10:
            if (xx >= 0) {
                return Math.sqrt(xx);
            }
            throw new Exception();
        case 11:
            return cube(xx);
        }
    }

    // cube root by Newton's method
    private static double cube(double a) throws Exception {
        // Newton step x = (2/3)x + a/(3x^2). It stops when a step changes x by at most 1e-13 or
        // after 1000 rounds. For a=8 it converges to 2.
        final int count = 1000;
        final double n = 3;
        double x1 = a;
        double x2 = 0;
        if (a == 0) {
            return 0;
        }

        for (int i = 0; i < count; i++) {
            x2 = x1 * (1 - 1 / n) + (a / (n * Math.pow(x1, n - 1)));
            if (Math.abs(x1 - x2) <= 1E-13) {
                return x2;
            }
            x1 = x2;
        }
        return x2;

    }



}
