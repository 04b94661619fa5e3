/*
 * Decodes an identifier string from a type/length byte and the bytes after it, and provides
 * hex-dump and byte-to-integer helpers. getIdString4Fru takes the count from the low six bits of
 * code and the encoding from the top two: 0x00 gives a hex dump, 0x40 BCD digits via getBcd, 0x80
 * packed 6-bit characters via getAscii6bit, and 0xc0 the bytes as text. Each non-empty result
 * passes through deleteNull and is kept in the static idString, so toString on any instance
 * returns the latest decode. intFromArray and rightJustify build the two-digit hex of each byte.
 */
package com.zenlabex.jp.bmc.p2jivc.mc.ui;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * ＩＤ文字列の解析・保持クラス<br>
 *
 */
public class IdString
    implements Serializable {

    /** 保持するＩＤ文字列 */
    private static String idString = "";

    /**
     * 
     * バイトコードからID文字列reconstruction。
     * @param data　@param code
     * @return String id文字列
     */
    public static String getIdString4Fru(
        byte[] data,
        int idStrOffset,
        int code) {
        // The low six bits give the byte count, so code 0xc5 means five bytes of text and 0x83
        // means three bytes of 6-bit data.
        int len = (code & 0x3f);
        byte[] workArray = null;
        int i = 0;
        int j = 0;

        // A zero count resets the shared idString to empty, whatever the encoding bits say.
        if (len == 0) {
            idString = "";
            return idString;
        }

        workArray = new byte[len];

        switch (code & 0xc0) {
            case 0x00 :
                // Each byte becomes two hex digits with spaces between them, so bytes 0x0a and
                // 0xff give "0a ff".
                idString = dumpString(data, idStrOffset, len);
                break;
            case 0x40 :
                // Two digits per byte, high nibble first. len counts bytes, so len 3 reads three
                // bytes and gives six digits.
                len *= 2;
                workArray = new byte[len];
                // The loop has no exit test of its own; len is even here, so it always stops after
                // the low nibble of the last byte.
                for (i = 0, j = idStrOffset; ; j++) {
                    // Masking before the shift keeps a negative byte from spreading sign bits, so
                    // 0x9f still yields digit 9.
                    workArray[i++] = getBcd((byte)((data[j] & 0xf0) >>> 4));
                    if (i >= len)
                        break;
                    workArray[i++] = getBcd((byte)((data[j] & 0x0f)));
                    if (i >= len)
                        break;
                }
                idString = new String(workArray);
                break;
            case 0x80 :
                // Packs four 6-bit characters into three bytes, low bits first. len counts bytes,
                // so len 3 gives four characters and len 4 gives five.
                len = len * 4 / 3;
                workArray = new byte[len];
                // Each pass reads three bytes (j moves one in the header and two at the end) and
                // stops partway through a group when len is not a multiple of four; len 5 reads
                // bytes 0 to 2 for four characters and only byte 3 for the fifth.
                for (i = 0, j = idStrOffset; ; j++) {
                    workArray[i++] = getAscii6bit((byte)((data[j] & 0x3f)));
                    if (i >= len)
                        break;
                    // The second character takes the top two bits of the first byte as its low
                    // bits and the low four bits of the next byte as its high bits.
                    workArray[i++] = getAscii6bit(
                        (byte)(
                            ((data[j] & 0xc0) >>> 6)
                                + ((data[j + 1] & 0x0f) << 2)));
                    if (i >= len)
                        break;
                    workArray[i++] = getAscii6bit(
                        (byte)(
                            ((data[j + 1] & 0xf0) >>> 4)
                                + ((data[j + 2] & 0x03) << 4)));
                    if (i >= len)
                        break;
                    // After the 0xfc mask the value is non-negative, so the signed shift still
                    // gives the top six bits.
                    workArray[i++] = getAscii6bit(
                        (byte)((data[j + 2] & 0xfc) >> 2));
                    if (i >= len)
                        break;
                    j += 2;
                }
                idString = new String(workArray);
                break;
            case 0xc0 :
                // The bytes are taken unchanged as text in the platform default charset.
                idString = new String(data, idStrOffset, len);
                break;
        }

        // Trailing zero bytes are removed from every encoding's result.
        idString = deleteNull(idString);

        return idString;
    }

    /**
     * バイトコードからBCD文字列に変換する。
     * @param src バイトコード
     * @return byte BCD文字列を構成する一つ（キャラクタ）
     */
    public static byte getBcd(byte src) {
        byte table[][] =
            {
                { // BCDbyte、BCDcode
                    0x000, '0' },
                { 0x001, '1' },
                { 0x002, '2' },
                { 0x003, '3' },
                { 0x004, '4' },
                { 0x005, '5' },
                { 0x006, '6' },
                { 0x007, '7' },
                { 0x008, '8' },
                { 0x009, '9' },
                { 0x00a, ' ' },
                { 0x00b, '-' },
                { 0x00c, '.' },
                { 0x00f, 'x' }};
        int i = 0;

        for (;; i++) {
            // Any src of 0x0f or more returns 'x' without searching, and so does any smaller
            // value, negative ones included, that matches no first-column entry once i passes the
            // table end.
            if (src < 0x000f && i < table.length) {
                if (src == table[i][0])
                    break;
            } else {
                return 'x';
            }
        }
        return table[i][1];
    }

    /**
     * 
     * バイトコードからアスキー文字列に変換する。
     * @param src バイトコード
     * @return byte アスキー文字列を構成する一つ（キャラクタ）
     */
    public static byte getAscii6bit(byte src) {
        byte table[][] =
            {
                { // 6bit byte, ASCII code
                    0x000, ' ' },
                { 0x001, '!' },
                { 0x002, '"' },
                { 0x003, '#' },
                { 0x004, '$' },
                { 0x005, '%' },
                { 0x006, '&' },
                { 0x007, '\'' },
                { 0x008, '(' },
                { 0x009, ')' },
                { 0x00a, '*' },
                { 0x00b, '+' },
                { 0x00c, ',' },
                { 0x00d, '-' },
                { 0x00e, '.' },
                { 0x00f, '/' },
                { 0x010, '0' },
                { 0x011, '1' },
                { 0x012, '2' },
                { 0x013, '3' },
                { 0x014, '4' },
                { 0x015, '5' },
                { 0x016, '6' },
                { 0x017, '7' },
                { 0x018, '8' },
                { 0x019, '9' },
                { 0x01a, ':' },
                { 0x01b, ';' },
                { 0x01c, '<' },
                { 0x01d, '=' },
                { 0x01e, '>' },
                { 0x01f, '?' },
                { 0x020, '@' },
                { 0x021, 'A' },
                { 0x022, 'B' },
                { 0x023, 'C' },
                { 0x024, 'D' },
                { 0x025, 'E' },
                { 0x026, 'F' },
                { 0x027, 'G' },
                { 0x028, 'H' },
                { 0x029, 'I' },
                { 0x02a, 'J' },
                { 0x02b, 'K' },
                { 0x02c, 'L' },
                { 0x02d, 'M' },
                { 0x02e, 'N' },
                { 0x02f, 'O' },
                { 0x030, 'P' },
                { 0x031, 'Q' },
                { 0x032, 'R' },
                { 0x033, 'S' },
                { 0x034, 'T' },
                { 0x035, 'U' },
                { 0x036, 'V' },
                { 0x037, 'W' },
                { 0x038, 'X' },
                { 0x039, 'Y' },
                { 0x03a, 'Z' },
                { 0x03b, '[' },
                { 0x03c, '\\' },
                { 0x03d, ']' },
                { 0x03e, '^' },
                { 0x03f, '_' }};

        // Scans all 64 entries by their first column; every caller in this class masks its value
        // to six bits, so 'x' comes back only for values outside 0 to 63.
        for (int i = 0; i < 0x0040; i++) {
            if (src == table[i][0]) {
                return table[i][1];
            }
        }

        return 'x';
    }

    /**
     * 
     * byte[]から直接ダンプする。
     * @param data
     * @param offset 
     * @param size 
     * @return String
     */
    public static String dumpString(byte[] data, int offset, int size) {
        int src = 0;
        String str = "";

        // Throws when offset plus size runs past the array end; size 0 returns "".
        if (data.length < offset + size)
            throw new IllegalArgumentException();
        for (int j = offset; j < offset + size; j++) {
            src = intFromArray(data, j, 1);
            // A space follows every byte except the last.
            if (j + 1 < offset + size) {
                str += rightJustify(Integer.toHexString(src), 2) + " ";
            } else {
                str += rightJustify(Integer.toHexString(src), 2);
            }
        }
        return str;
    }

    /**
     * 
     * String右詰。
     * @param idString 
     * @param width 
     * @return String 左部０詰、幅Wideth(:int)
     */
    public static String rightJustify(String idString, int width) {
        int i;

        // Prepends zeros until the width is reached; a string already that long or longer comes
        // back unchanged, so "a" with width 2 gives "0a".
        for (i = width - idString.length(); i > 0; i--) {
            idString = "0" + idString;
        }

        return idString;
    }
    /**
     * 
     * ｂｙｔｅ１ｂｙｔｅをString表現にダンプする。
     * @param data
     * @return String
     */
    public static String dumpString(byte data) {
        // intFromByte reads the byte as unsigned, so -1 dumps as "ff" rather than a sign-extended
        // value.
        int src = intFromByte(data);
        String str = Integer.toHexString(src);
        return rightJustify(str, 2);
    }

    /**
     * 
     * toString()。
     * @return String情報
     */
    public String toString() {
        // Copies the static field, so every instance reports the string from the most recent
        // getIdString4Fru call.
        return new String(idString);
    }

    /**
     * 
     * byteの配列からint値をとりだす。
     * @param srcBuf
     * @param offset
     * @param size - 配列長
     * @return int
     */
    public static int intFromArray(byte[] srcBuf, int offset, int size) {
        byte[] wk = null;
        int i;

        // Sizes from 0 to 4 are accepted, and the range must lie inside srcBuf.
        if (size < 0 || size > 4) {
            throw new IllegalArgumentException();
        }

        if (srcBuf.length < offset + size) {
            throw new IllegalArgumentException();
        }
        //bufferにbyteバッファ用意
        wk = new byte[4];
        for (i = 0; i < wk.length; i++) {
            wk[i] = 0;
        }

        for (i = 0; i < size; i++) {
            // The first source byte lands in the lowest position, so bytes 0x34 0x12 with size 2
            // give 0x1234.
            wk[wk.length - 1 - i] = srcBuf[offset + i];
        }

        // With fewer than four bytes the top byte stays zero and the result is non-negative; with
        // four, a last byte of 0x80 or more gives a negative int.
        return new BigInteger(wk).intValue();
    }

    /**
     * 
     * 末尾のnull文字列を処理する。
     * @param srcStr
     * @return String　文字列。
     */
    public static String deleteNull(String srcStr) {
        String dstStr = "";
        int i = 0;

        // Null input is returned as null.
        if (srcStr == null) {
            return null;
        }
        // Converts through the platform default charset, and the result is rebuilt from these
        // bytes with the same charset.
        byte work[] = srcStr.getBytes();

        if (work.length == 0) {
            return dstStr;
        }

        // Scans backward for the last non-zero byte and keeps everything up to it; a string made
        // only of zero bytes gives "".
        for (i = 1; i <= work.length; i++) {
            if (work[work.length - i] != 0) {
                dstStr = new String(work, 0, work.length - i + 1);
                break;
            }
        }
        return dstStr;
    }

    /**
     * 
     * byte１バイトをBigInteger.intValueによる値に。
     * @param value
     * @return int 
     */
    public static int intFromByte(byte value) {
        byte[] buf = { 0, 0, 0, value };
        // The three leading zero bytes make BigInteger read value as unsigned, so (byte)0xff gives
        // 255.
        return new BigInteger(buf).intValue();
    }

}
