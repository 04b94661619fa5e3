/*
 * Turns type/length-coded identifier bytes into text and gives hex dump and byte-to-int helpers.
 * getIdString4Fru reads the top two bits of the code to pick a decoder: a spaced hex dump, nibbles
 * mapped through getBcd, packed 6-bit values mapped through getAscii6bit, or the raw bytes. The
 * result has its trailing zero bytes trimmed by deleteNull and is stored in the static idString.
 * toString returns that static value, so every instance reports the most recent decode.
 */
package com.zenlabex.jp.bmc.p2jivc.fru.ui;

import java.io.Serializable;
import java.math.BigInteger;

public class IdString implements Serializable  {

  /**
   * Static, so each decode overwrites the value for every instance, and it is not written when an
   * instance is serialized.
   */
  private static String idString = "";

  /**
   * The top two bits of code select the encoding and the low six bits give the length, so the
   * length is at most 63. For example, 0xC5 means 5 raw bytes. The data must hold enough
   * bytes after idStrOffset, or indexing throws.
   */
  public  static String getIdString4Fru(byte[] data, int idStrOffset, int code) {
    int len = code & 0x3f;
    // A zero length returns an empty string without reading data at all.
    if (len == 0) {
      idString = "";
      return idString;
    }

    byte[] workArray = new byte[len];
    // The mask leaves only four possible values, each of which has a case.
    switch (code & 0xC0) {

      case 0x00: {
        // For example, bytes 0x0A 0xFF give "0a ff".
        idString = IdString.dumpString (data, idStrOffset, len);
				}
        break;
      case 0x40: {
        int i, j;
        len = len * 2;
        workArray = new byte[len];
        // Two characters come from each byte, high nibble first, so 3 bytes give 6 characters.
        for (i=0, j=idStrOffset; ;j++) {
          workArray[i++] = getBcd ((byte)((data[j] & 0xf0) >>> 4));
          if (i >= len) {
            break;
          }
          workArray[i++] = getBcd ((byte)(data[j] & 0xf));
          if (i >= len) {
            break;
          }
        }
        idString = new String(workArray);
							}
        break;
      case 0x80: {
        int i, j;
        // Three bytes hold four 6-bit values, so code 0x83 gives 4 characters and code 0x86 gives
        // 8.
        len = len * 4 / 3;
        workArray = new byte[len];
        // Each pass reads three bytes: the low 6 bits of the first, the top 2 of the first with
        // the low 4 of the second, the top 4 of the second with the low 2 of the third, then the
        // top 6 of the third; the loop may stop partway through a group once i reaches len.
        for (i=0, j=idStrOffset; ; j=j+3) {
          workArray[i++] = getAscii6bit ((byte)(data[j] & 0x3f));
          if (i >= len) {
              break;
          }
          workArray[i++] = getAscii6bit ((byte)(((data[j] & 0xC0) >>> 6)
                           + ((data[j+1] & 0x0F) << 2)));
          if (i >= len) {
              break;
          }
          workArray[i++] = getAscii6bit ((byte)(((data[j+1] & 0xf0) >>> 4)
                           + ((data[j+2] & 0x03) << 4)));
          if (i >= len) {
              break;
          }
          workArray[i++] = getAscii6bit ((byte)((data[j+2] & 0xfc) >> 2));
          if (i >= len) {
              break;
          }
        }
        idString = new String(workArray);
                }
        break;
      case 0xC0: {
        // The bytes are decoded with the platform default charset.
        idString = new String(data, idStrOffset, len);
                }
        break;
    }
    // All four decoders end here, so trailing zero bytes are removed from every result.
    idString = IdString.deleteNull (idString);
    return idString;
  }

  public static byte getBcd (byte src) {
    byte table[][]={
      {(byte)0x00, (byte)0x30},
      {(byte)0x01, (byte)0x31},
      {(byte)0x02, (byte)0x32},
      {(byte)0x03, (byte)0x33},
      {(byte)0x04, (byte)0x34},
      {(byte)0x05, (byte)0x35},
      {(byte)0x06, (byte)0x36},
      {(byte)0x07, (byte)0x37},
      {(byte)0x08, (byte)0x38},
      {(byte)0x09, (byte)0x39},
      {(byte)0x0a, (byte)0x20},
      {(byte)0x0b, (byte)0x2d},
      {(byte)0x0c, (byte)0x2e},
      {(byte)0x0f, (byte)0x78}
    };

    int i=0;
    // Inputs of 0x0f or more skip the loop, and inputs with no row run through it; both get the
    // fallback below.
    while(src < (byte)0x0f && i < table.length) {
      if (src == table[i][0]) {
        return table [i][1];
      }
      i++;
    }

    return (byte)0x78;
  }

  public static byte getAscii6bit (byte src) {
    byte table[][] = {
      {(byte)0x00, (byte)0x20},
      {(byte)0x01, (byte)0x21},
      {(byte)0x02, (byte)0x22},
      {(byte)0x03, (byte)0x23},
      {(byte)0x04, (byte)0x24},
      {(byte)0x05, (byte)0x25},
      {(byte)0x06, (byte)0x26},
      {(byte)0x07, (byte)0x27},
      {(byte)0x08, (byte)0x28},
      {(byte)0x09, (byte)0x29},
      {(byte)0x0a, (byte)0x2a},
      {(byte)0x0b, (byte)0x2b},
      {(byte)0x0c, (byte)0x2c},
      {(byte)0x0d, (byte)0x2d},
      {(byte)0x0e, (byte)0x2e},
      {(byte)0x0f, (byte)0x2f},
      {(byte)0x10, (byte)0x30},
      {(byte)0x11, (byte)0x31},
      {(byte)0x12, (byte)0x32},
      {(byte)0x13, (byte)0x33},
      {(byte)0x14, (byte)0x34},
      {(byte)0x15, (byte)0x35},
      {(byte)0x16, (byte)0x36},
      {(byte)0x17, (byte)0x37},
      {(byte)0x18, (byte)0x38},
      {(byte)0x19, (byte)0x39},
      {(byte)0x1a, (byte)0x3a},
      {(byte)0x1b, (byte)0x3b},
      {(byte)0x1c, (byte)0x3c},
      {(byte)0x1d, (byte)0x3d},
      {(byte)0x1e, (byte)0x3e},
      {(byte)0x1f, (byte)0x3f},
      {(byte)0x20, (byte)0x40},
      {(byte)0x21, (byte)0x41},
      {(byte)0x22, (byte)0x42},
      {(byte)0x23, (byte)0x43},
      {(byte)0x24, (byte)0x44},
      {(byte)0x25, (byte)0x45},
      {(byte)0x26, (byte)0x46},
      {(byte)0x27, (byte)0x47},
      {(byte)0x28, (byte)0x48},
      {(byte)0x29, (byte)0x49},
      {(byte)0x2a, (byte)0x4a},
      {(byte)0x2b, (byte)0x4b},
      {(byte)0x2c, (byte)0x4c},
      {(byte)0x2d, (byte)0x4d},
      {(byte)0x2e, (byte)0x4e},
      {(byte)0x2f, (byte)0x4f},
      {(byte)0x30, (byte)0x50},
      {(byte)0x31, (byte)0x51},
      {(byte)0x32, (byte)0x52},
      {(byte)0x33, (byte)0x53},
      {(byte)0x34, (byte)0x54},
      {(byte)0x35, (byte)0x55},
      {(byte)0x36, (byte)0x56},
      {(byte)0x37, (byte)0x57},
      {(byte)0x38, (byte)0x58},
      {(byte)0x39, (byte)0x59},
      {(byte)0x3a, (byte)0x5a},
      {(byte)0x3b, (byte)0x5b},
      {(byte)0x3c, (byte)0x5c},
      {(byte)0x3d, (byte)0x5d},
      {(byte)0x3e, (byte)0x5e},
      {(byte)0x3f, (byte)0x5f}
    };

    // The table covers every 6-bit value, and callers mask their input to 0..63, so a row always
    // matches for them.
    for (int i=0; i < 64; i++) {
      if (src == table[i][0]) {
        return table [i][1];
      }
    }
    return (byte)0x78;
  }

  public static String dumpString (byte[] data, int offset, int size) {
    String str = "";

    // The whole range must fit inside the array before any byte is read.
    if (data.length < offset + size ) {
      throw new IllegalArgumentException();
    }

    for (int j=offset; j<offset + size; j++) {
      int src = IdString.intFromArray (data, j, 1);
      // A space follows each byte except the last, so there is no trailing space.
      if (j+1 < offset + size) {
        str += (IdString.rightJustify (Integer.toHexString (src), 2)) + " ";
      }
      else {
      str += IdString.rightJustify (Integer.toHexString (src), 2);
      }

    }
    return str;
  }

  public static String rightJustify(String str, int size) {
    String strJustify = str;
    int numberOfZero;
    // A string already at or above size has a zero or negative count and is returned unchanged;
    // "a" with size 2 becomes "0a".
    numberOfZero = size - str.length();
    while (numberOfZero > 0) {
      strJustify = "0" + strJustify;
      numberOfZero--;
    }

    return strJustify;
  }

  public static String dumpString (byte data) {
    int src = IdString.intFromByte (data);
    String str = Integer.toHexString (src);
    return (IdString.rightJustify (str, 2));
      }

  public String toString() { return new String(idString) ; }

  public static int intFromArray(byte[] srcBuf, int offset, int size) {
    // 一度に読み出し可能なデータサイズは４Byteまでとする。
    if (size < 0 || size > 4) {
      throw new IllegalArgumentException();
    }

    // Reading past the end of the array throws instead of padding with zeros.
    if (srcBuf.length < offset + size) {
      throw new IllegalArgumentException();
    }

    byte[] wk = new byte[4];
    for (int i=0; i<wk.length; i++) {
      wk[i] = 0;
    }
    // srcBuf is little-endian; store it reversed so wk is big-endian
    for (int i=0; i<size; i++) {
      wk[wk.length-1-i] = srcBuf[offset+i];
    }

    // Bytes 0x34 0x12 with size 2 fill wk as 00 00 12 34 and give 0x1234; a 4-byte value with its
    // top bit set comes out negative.
    return (new BigInteger(wk)).intValue();
  }

  public static String deleteNull(String srcStr) {
    byte[] work;
    String dstStr = "";
    if (srcStr==null) {
      return null;
    }
    work = srcStr.getBytes();
    if (work.length == 0) {
      return dstStr;
    }

    // Scans from the end for the last nonzero byte: "AB" followed by two zero bytes gives "AB",
    // and a string of only zero bytes gives "".
    for (int i=1; i <= work.length ; i++) {
      if (work[work.length - i] != 0) {
        dstStr = new String(work, 0, work.length - i + 1);
        break;
      }
    }
    return dstStr;
  }

  public static int intFromByte(byte value) {
    byte[] buf = new byte[4];
    buf[0] = (byte) 0;
    buf[1] = (byte) 0;
    buf[2] = (byte) 0;
    // The leading zero bytes keep the result in 0..255, so 0xFF gives 255 rather than -1.
    buf[3] = value;
    return (new BigInteger(buf)).intValue();
  }
}
