package com.zenlabex.jp.bmc.p2jivc.ipmi.ui;

import java.io.Serializable;
import java.math.BigInteger;

public class IdString implements Serializable{

	/**
	 * Shared by all instances and calls; toString returns whatever the latest getIdString4Fru call
	 * stored.
	 */
	private static String idString = "";

	/**
	 * 	get ID String from local buffer.<BR>
	 	@param data				buffer for get request 
	 	@param idStrOffset		offset of ID string
	 	@param code				format and length of ID string
	 	@return ID string
	 	@exception IllegalArgumentException illegal argument.
	 */
	public static String getIdString4Fru(byte[] data, int idStrOffset,int code)
	{
		// The low six bits of code give the count and the top two bits the encoding. For 8-bit and
		// binary data the count is in bytes; for 6-bit and BCD it is in decoded characters.
		int len = code&0x3f;
		if(len == 0){
			idString = "";
			return idString;
		}else{
			byte[] workArray = new byte[len];
			int i,j;
			switch(code&0xC0){
				//value for type/length byte 
				case 0xc0:			//8bit ASCII
					// Decoded with the platform default charset.
					idString = new String(data , idStrOffset , len);
					break;
				case 0x00:			//Binary/Unspecified
					idString = dumpString( data,idStrOffset,len);
					break;
				case 0x80:			//6bit ASCII 
					// Each three bytes hold four 6-bit characters, low bits first, so a count of 5
					// reads four bytes.
					for(i=0,j=idStrOffset; ;j=j+3){
						workArray[i++] = getAscii6bit((byte)(data[j]&0x3f));
						if(i==len){
							break;
						}
						workArray[i++] = getAscii6bit((byte)(((data[j]&0xc0)>>>6)+((data[j+1]&0x0f)<<2)));
						if(i==len){
							break;
						}
						workArray[i++] = getAscii6bit((byte)(((data[j+1]&0xf0)>>>4)+((data[j+2]&0x03)<<4)));
						if(i==len){
							break;
						}
						workArray[i++] = getAscii6bit((byte)((data[j+2]&0xfc)>>2));
						if(i==len){
							break;
						}
					}
					idString = new String(workArray);
					break;
				case 0x40:			//BCD plus 
					// Two characters per byte, high nibble first.
					for(i=0,j=idStrOffset; ;j++){
						workArray[i++] = getBcd((byte)((data[j]&0xf0)>>>4));
						if(i==len){
							break;
						}
						workArray[i++] = getBcd((byte)(data[j]&0x0f));
						if(i==len){
							break;
						}
					}
					idString = new String(workArray);
					break;
				default:
					break;
			}
			// Trailing zero bytes are trimmed from the result of every encoding.
			idString = deleteNull( idString );
		}
		
		return idString;
	}
	
	/**
	 * 	get BCD Plus Code from Character.<BR>
	 	@param src			character for convert. 
	 	@return BCD Plus code
	 */
	public static byte getBcd( byte src ){
		byte bcd[][] ={  {0,0x30},{1,0x31},{2,0x32},{3,0x33},{4,0x34},
                         {5,0x35},{6,0x36},{7,0x37},{8,0x38},{9,0x39},
                         {10,0x20},{11,0x2d},{12,0x2e},{15,0x78} };	//0-9 space - . x
		int index	= 0;
		
		// Only 0 to 12 are matched. 13, 14 and 15 all fall through to 0x78.
		while( src < 15 && index < bcd.length ){
			if( src == bcd[index][0]){
				return bcd[index][1];
			}
			index++;
		}
		return 0x78;
	}

	
	/**
	 * 	get ASCII_6bit Code from Character.<BR>
	 	@param src			character for convert. 
	 	@return ASCII_6bit code
	 */
	public static byte getAscii6bit( byte src ){
		// Each value n maps to 0x20 + n, so 33 gives 0x41 'A'. Callers mask to 0..63, so the 0x78
		// return is not reached from getIdString4Fru.
		byte ascii6bit[][] ={ {0,0x20},{1,0x21},{2,0x22},{3,0x23},{4,0x24},{5,0x25},{6,0x26},{7,0x27},
                              {8,0x28},{9,0x29},{10,0x2a},{11,0x2b},{12,0x2c},{13,0x2d},{14,0x2e},{15,0x2f},
                              {16,0x30},{17,0x31},{18,0x32},{19,0x33},{20,0x34},{21,0x35},{22,0x36},{23,0x37},
                              {24,0x38},{25,0x39},{26,0x3a},{27,0x3b},{28,0x3c},{29,0x3d},{30,0x3e},{31,0x3f},
                              {32,0x40},{33,0x41},{34,0x42},{35,0x43},{36,0x44},{37,0x45},{38,0x46},{39,0x47},
                              {40,0x48},{41,0x49},{42,0x4a},{43,0x4b},{44,0x4c},{45,0x4d},{46,0x4e},{47,0x4f},
                              {48,0x50},{49,0x51},{50,0x52},{51,0x53},{52,0x54},{53,0x55},{54,0x56},{55,0x57},
                              {56,0x58},{57,0x59},{58,0x5a},{59,0x5b},{60,0x5c},{61,0x5d},{62,0x5e},{63,0x5f} };
		int index	= 0;
		
		while( index < 64 ){
			if( src == ascii6bit[index][0]){
				return ascii6bit[index][1];
			}
			index++;
		}
		return 0x78;
		
	}
	
	/**
	 * 	dump bytes of a buffer as hex ID String.<BR>
	 	@param data		buffer to dump
	 	@param offset	start offset
	 	@param size		number of bytes to dump
	 	@return ID String
	 	@exception	IllegalArgumentException illegal argument.
	 */
	public static String dumpString(byte[] data,int offset,int size){
		// Output is lowercase two-digit hex separated by single spaces, with no trailing space:
		// {0x0A, 0xFF} gives "0a ff".
		int j = 0;
		int src = 0;
		String str = new String("");
		if(data.length < offset + size) throw new IllegalArgumentException();
		
		for(j=offset; j<offset+size;j++){
			src = intFromArray(data,j,1);
			if(j+1 < offset+size){
				str = str + (rightJustify(Integer.toHexString(src),2)+" ");
			}else{
				str = str + rightJustify(Integer.toHexString(src),2);
			}
		}
		
		return str;
	}
	
	/**
	 * 	ID String adjuster
	 	@param idString		string to pad with leading zeros
	 	@param width length
	 */
	public static String rightJustify(String idString,int width){
		// Pads with '0' up to width; longer strings are returned unchanged.
		int i = width - idString.length();
	    while (i > 0) {
	      idString = "0" + idString;
	      i--;
	    }
	    return idString;
	}
	
	/**
	 * Dump Byte 2 ID String
	 	@param data	Byte to dump
	 	@return ID String
	 */
	public static String dumpString(byte data)
    {
		int src = intFromByte(data);
		String str = Integer.toHexString(src);
		return rightJustify(str,2);
    }
	
	public String toString()
    {
		return new String(idString);
    }
	
	/**
	 * Bytes are read least significant first: {0x34, 0x12} with size 2 gives 0x1234. A size-4 read
	 * whose last byte has its top bit set gives a negative int.
	 */
	public static int intFromArray(byte[] srcBuf,int offset,int size){
	    int retValue = 0;
	    if(size < 0 || size > 4 ) {
	      throw new IllegalArgumentException();
	    }
	    if(srcBuf.length < offset + size){
	      throw new IllegalArgumentException();
	    }

	    byte [] wk = new byte[4];
	    for(int i = 0;i < wk.length; i++) wk[i] = (byte)0x00;

	    for (int i=0; i<size; i++){
	        wk[wk.length - 1 - i] = srcBuf[offset+i];
	    }
	    retValue = new BigInteger(wk).intValue();
	    return(retValue);
	}

	/**
	* idString suffix adjuster
	* @param srcStr		tail input string 
	* @return output string
	*/
	public static String deleteNull(String srcStr)
	{
		// An empty or all-zero string yields "". The text round-trips through the default charset.
		String dstStr = "";
		if( srcStr == null ) return null;
		byte [] work = srcStr.getBytes();
		if( work.length == 0 ){
			return dstStr;
		}
		for(int i=1; i<=work.length; i++){
			if( (work[work.length-i]) != 0x00 ){
				dstStr = new String(work,0,(work.length-i+1));
                break;
			}
		}
		
		return dstStr;
	}

	/**
	 * Returns the byte as an unsigned value from 0 to 255, so (byte)0xFF gives 255.
	 */
	public static int intFromByte(byte value){
		int retValue = 0;
		
		byte [] buf = new byte[4];
		buf[0] = 0;
		buf[1] = 0;
		buf[2] = 0;
		buf[3] = value;
		
		retValue = new BigInteger(buf).intValue();
		
		return(retValue);
	}
    
}
