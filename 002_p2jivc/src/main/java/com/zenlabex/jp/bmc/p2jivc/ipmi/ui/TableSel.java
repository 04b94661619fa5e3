/*
 * Converts controller replies into byte arrays and builds file images that start with a 32-byte
 * header. Hex-text replies are parsed at two characters per byte into a static scratch buffer. A
 * fixed slice of that buffer is then copied into a short result array. A reply of unexpected
 * length gives a zero result instead, as do the matching CmdErr methods. Binary SDR and SEL dumps
 * are split into per-record arrays, and the record counts are kept in the static fields maxSdrNo
 * and showSelNo, which makeSDR and makeSEL read. So formatSdrData or getSdrCmdErr must run before
 * makeSDR, and formatSelData must run before makeSEL.
 */
package com.zenlabex.jp.bmc.p2jivc.ipmi.ui;

import com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * 
 * <p>SELデータ情報格納クラス
 *
 * <p>動　作：<br>
 * 　
 * SELデータ情報を読み込みテーブル形式で格納する。<br>
 *
 * 
 */
public class TableSel{
	
	/** 親クラス */
	private Class clazz;
	
	/** デバイスIDデータ */
	public static byte[] deviceID;
	/**
	 * Result array of deviceIDAnalyze: 12 or 16 bytes, with byte 0 forced to zero.
	 */
	private static byte[] deviceID2;
	
	/** ブレードスロットIDデータ */
	private static byte[] slotID;
	
	/** ＩＰＭＩバージョンデータ */
	private static byte[] ipmiVerInfo;
	
	/** SDR情報データ */
	private static byte[] sdrInfoAll;
	/**
	 * Info block of 15 (selInfoLength) bytes returned by formatSdrInfoData and sdrInfoCmdErr;
	 * makeSDR copies it into header offsets 0 to 14.
	 */
	private static byte[] sdrInfo;
	
	/** SDR情報・データデータ */
	private static int maxSdrNo = 0;
	/**
	 * Little-endian value of the first four bytes of the last SDR dump; set by formatSdrData and
	 * not returned.
	 */
	private static int sdrLastEraseTime;
	/**
	 * One row per SDR record, each holding the 12-byte record prefix followed by its data; rows
	 * are sized to the longest record, so shorter ones keep trailing zeros.
	 */
	private static byte[][] sdrInfoAndData;
	/**
	 * Data part of each SDR record, sized exactly to the length stored in that record's prefix;
	 * this is what formatSdrData returns.
	 */
	private static byte[][] sdrData2;
	
	/** SDRデータ */
	private static byte[] sdrRec;
	
	/** SEL情報データ */
	private static byte[] selInfo;
	/**
	 * Scratch buffer for parsed SEL info hex. It is sized in characters (36) although only 17
	 * bytes are written.
	 */
	private static byte[] selInfoAll;
	/**
	 * Scratch buffer for parsed last-processed-event hex. It is sized in characters (28) although
	 * only 13 bytes are written.
	 */
	private static byte[] lastProcEventIDAll;
	private static byte[] lastProcEventID;
	
	/** SEL情報・データデータ */
	private static int selLastEraseTime;
	
	private static int[] serialNo;
	
	/**
	 * Bytes in one SEL record after the 4-byte prefix is dropped; also the per-record stride of
	 * the SEL data section in makeSEL.
	 */
	private static final int selDataLength = 16;//SELデータ長	

	/**
	 * Prefix in front of each SEL record in the dump, so every dump entry spans 4 + 16 = 20 bytes;
	 * also reused as the length of lastProcEventID and fruInfo.
	 */
	private static final int selDelTimeLength = 4;//SEL削除タイム長	

	/**
	 * Size of the last-erase-time field at the start of the SEL dump, which is skipped before the
	 * first entry.
	 */
	private static final int selLastEraseTimeLength = 4;
	
	/**
	 * Shared by the SDR and SEL info arrays: byte 0 is zero and bytes 1 to 14 are copied from the
	 * parsed reply.
	 */
	private static final int selInfoLength = 15;

	/**
	 * Raw 20-byte SEL dump entries. Rows past showSelNo stay zero because the scan stops at the
	 * end marker.
	 */
	private static byte[][] delTimeAndSelData;
	/**
	 * SEL records without their 4-byte prefix, showSelNo rows of 16 bytes; returned by
	 * formatSelData.
	 */
	private static byte[][] selData2;
	/**
	 * Number of SEL entries copied before the 0xFFFF record ID, or before the rows allocated from
	 * the dump length run out; makeSEL walks exactly this many rows.
	 */
	private static int showSelNo;

	/* SELデータ */
	private static byte[] selRec;
	
	private static byte[] fruInfoAll;
	private static byte[] fruInfo;
	
	/**
	 * デバイスID作成情報
	 */
	public static void createDeviceIDBuf(int no){
		deviceID = new byte[no];
	}
	
	/**
	 * デバイスID作成情報
	 */
	public static void createDeviceIDBuf2(int no){
		deviceID2 = new byte[no];
	}
	
	/**
	 * ブレードスロットID情報作成
	 */
	public static void createBladeSlotIDBuf(int no){
		slotID = new byte[no];
	}
	
	/**
	 * ＩＰＭＩバージョン情報作成
	 */
	public static void createIPMIVerInfoBuf(int no){
		ipmiVerInfo = new byte[no];
	}
	
	/**
	 * SDR情報作成
	 */
	public static void createSdrInfoAllBuf(int no){
		sdrInfoAll = new byte[no];
	}
	public static void createSdrInfoBuf(){
		sdrInfo = new byte[selInfoLength];
	}
	
	/**
	 * SDR情報・データ作成
	 */
	public static void createSdrBuf(int countNo, int sdrDataLength){
		// Rows are allocated at the longest length so that the second pass in formatSdrData can
		// copy each whole record; sdrData2 gets only row slots here, and createSdrBuf2 fills them
		// later.
		sdrInfoAndData = new byte[countNo][sdrDataLength];
		sdrData2 = new byte[countNo][];
	}
	
	public static void createSdrBuf2(int countNo, int sdrDataLength){
		// Must follow createSdrBuf, because it writes into the row array allocated there; countNo
		// is a row index here, not a count.
		sdrData2[countNo] = new byte[sdrDataLength];
	}
	
	/**
	 * SDR作成
	 */
	public static void createSdrRecBuf(int no){
		sdrRec = new byte[no];
	}
	
	/**
	 * SEL情報作成
	 */
	public static void createSelInfoAllBuf(int no){
		selInfoAll = new byte[no];
	}
	public static void createSelInfoBuf(){
		selInfo = new byte[selInfoLength];
	}

	/**
	 * SEL作成
	 */
	public static void createSelBuf(int countNo){
		// One row per possible 20-byte entry, counted from the dump length.
		delTimeAndSelData = new byte[countNo][selDelTimeLength + selDataLength];
	}
	public static void createSelbuf2(int countNo){
		selData2 = new byte[countNo][selDataLength];
	}
	
	/**
	 * 最終処理イベントID情報作成
	 */
	public static void createLastProcEventIDAllBuf(int no){
		lastProcEventIDAll = new byte[no];
	}
	public static void createLastProcEventIDBuf(){
		lastProcEventID = new byte[selDelTimeLength];
	}
	
	/**
	 * SEL作成
	 */
	public static void createSelRecBuf(int no){
		selRec = new byte[no];//SEL Record Data
	}
	
	/**
	 * FRU情報作成
	 */
	public static void createFruInfoAllBuf(int no){
		fruInfoAll = new byte[no];
	}
	public static void createFruInfoBuf(){
		fruInfo = new byte[selDelTimeLength];
	}
	
	/**
	 * シリアルNo.バッファ作成
	 */	
	public static void createSerialBuf(int co){
		serialNo = new int[co];/*最終発生SEL以前のSELのシリアルNo.*/
	}
	
	/**
	 *コンストラクタ
	 */
	public TableSel(Class clazz){
		this.clazz = clazz;
	}
	
	/**
	 * SDR最大登録数取得
	 * 
	 * @return　int　SDR最大登録数
	 */
	public static int getMaxSdrNo(){
		return maxSdrNo;
	}
	
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * デバイスID解析処理
	 * 受信データを解析しデバイスIDを返す。
	 * 
	 * @return byte[]　デバイスIDデータ
	 */
	public static byte[] deviceIDAnalyze(byte[] deviceIDData){
		
		// The reply is hex text. A 38-character reply yields a 16-byte result, a 30-character
		// reply a 12-byte one, and any other length gives 12 zero bytes.
		String deviceIDStr = new String(deviceIDData);		
		if(deviceIDStr.length() != 38 && deviceIDStr.length() != 30){
			createDeviceIDBuf2(12);
			for(int i=0; i<12; i++){
				deviceID2[i] = 0;
			}
			return deviceID2;
		}
		else{
			String subStr = "";
			int workBuf = 0;
			createDeviceIDBuf(deviceIDStr.length());
			// 38 - 2 = 36 > 28 selects 16 bytes; 30 - 2 = 28 selects 12.
			if(deviceIDStr.length() - 2 > 28){
				createDeviceIDBuf2(16);
			}
			else{
				createDeviceIDBuf2(12);
			}
			
			// Reads two characters per byte and stops two characters early, so the last pair is
			// never parsed: 38 characters give bytes 0 to 17, and 30 characters give bytes 0 to
			// 13.
			for(int i=0; i<deviceIDStr.length() - 2; i = i + 2){
				subStr = deviceIDStr.substring(i, i + 2);
				workBuf = Integer.parseInt(subStr, 16);
				deviceID[i/2] = (byte)workBuf;
			}
		}

		// Byte 0 is zero and the rest come from parsed bytes 3 onward: bytes 3 to 17 for a 16-byte
		// result, bytes 3 to 13 for a 12-byte one.
		deviceID2[0] = (byte)0;
		for(int i=1; i<deviceID2.length; i++){
			deviceID2[i] = deviceID[i+2];
		}
		return deviceID2;
	}
	
	/**
	 * デバイスID取得異常時処理
	 * デフォルト値(0)のデバイスIDを作成する。
	 * 
	 * @return byte[]　デバイスIDデータ
	 */
	public static byte[] deviceIDCmdErr(){

		/*データ解析結果セット*/
		createDeviceIDBuf(17);			
		// The 17 zero bytes later take the non-12-byte branch of makeIPMIInfo, so bytes 12 to 15
		// are copied (all zero) and offset 30 becomes 1.
		for(int i=0; i<17; i++){
			deviceID[i] = 0;
		}

		return deviceID;
	}
	
	/**
	 * ブレードスロットID解析処理
	 * 
	 * @return bladeSlotID　：　ブレードスロットIDを返す
	 */
	public static byte bladeSlotIDAnalyze(byte[] bladeSlotIDData){
		
		byte bladeSlotID = 0;
		
		String bladeSlotIDStr = new String(bladeSlotIDData);

		// Only a 14-character reply is parsed; any other length returns slot 0.
		if(bladeSlotIDStr.length() != 14){				
			return bladeSlotID;
		}
		else{
			String subStr = "";
			int workBuf = 0;
			createBladeSlotIDBuf(bladeSlotIDStr.length());
			
			// Parses 6 bytes (indices 0 to 5), skipping the final character pair; the slot is
			// parsed byte 3.
			for(int i=0; i<bladeSlotIDStr.length() - 2; i = i + 2){
				subStr = bladeSlotIDStr.substring(i, i + 2);
				workBuf = Integer.parseInt(subStr, 16);
				slotID[i/2] = (byte)workBuf;

			}
			bladeSlotID = slotID[3];
		}
		return bladeSlotID;
	}
	
	/**
	 * ブレードスロットID取得処理
	 * 
	 * @return 0 　bladeSlotID
	 */
	public static byte slotIDCmdErr(){ 
		// Returns zero, like the failure branch of bladeSlotIDAnalyze.
		byte slotID = 0;
		return slotID;
	}
	


	/**
	 * IPMIバージョン作成処理
	 * IPMIバージョンを作成する。
	 */
	public static byte[] makeIPMIInfo(byte[] deviceIDData, byte slotID, boolean isBlade){
		
		int t = 0;
		int ipmiVerInfoLength = 32;

		//箱の作成
		createIPMIVerInfoBuf(ipmiVerInfoLength);
		
		//deviceID
		for(int i=0; i<12; i++){
			// deviceIDData needs at least 12 bytes, and at least 16 when its length is not exactly
			// 12.
			ipmiVerInfo[i] = deviceIDData[i];
		}

		//mgrVersion
		if(deviceIDData.length == 12){
			ipmiVerInfo[30] = (byte)0;
			ipmiVerInfo[12] = (byte)0;
			ipmiVerInfo[13] = (byte)0;
			ipmiVerInfo[14] = (byte)0;
			ipmiVerInfo[15] = (byte)0;
		}else{
			ipmiVerInfo[30] = (byte)1;
			for(int i=12; i<16; i++){
				ipmiVerInfo[i] = deviceIDData[i];
			}
		}
		
		//rev
		for(int i=16; i<28; i++){
			ipmiVerInfo[i] = (byte)0;
		}		
		
		//CPU Slot ID
		if(isBlade){
			// Offset 29 flags whether offset 28 holds a real slot (1) or not (0).
			ipmiVerInfo[28] = slotID;
			ipmiVerInfo[29] = (byte)1;
		}else{
			ipmiVerInfo[28] = (byte)0;
			ipmiVerInfo[29] = (byte)0;
		}
		
		// checkSum
		for(int i=0; i<31; i++){
			// Masking after each add keeps the low 8 bits of the running sum; signed bytes add
			// correctly this way, for example 0 + (byte)0xFF = -1, and -1 & 0xFF = 255.
			t = t + ipmiVerInfo[i];
			t = t & 0x000000FF;
		}
		// Two's-complement checksum, so all 32 bytes sum to zero modulo 256: a sum of 0x05 gives
		// 0xFB, and a sum of 0 gives (256 & 0xFF) = 0.
		byte checkSumIPMIVerInfo = (byte) ((256-t) & 0x000000FF);
		ipmiVerInfo[31] = checkSumIPMIVerInfo;
		
		return ipmiVerInfo;
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * SDR情報取得異常時処理
	 * デフォルト値(0)のSDR情報を作成する。
	 * @return byte[]　SDR情報データ
	 */
	public static byte[] sdrInfoCmdErr(){
		/*SDR情報セット*/
		createSdrInfoBuf();
		for(int i=0; i<selInfoLength; i++){
			sdrInfo[i] = 0;
		}
		return sdrInfo;
	}
	
	/**
	 * SDR情報解析処理(Mgrデータ)
	 * 
	 * @return Byte[]　sdrInfo　:SDR情報データ
	 */
	public static byte[] formatSdrInfoData(byte[] sdrInfoData){
		
		String sdrInfoStr = new String(sdrInfoData);

		// Expects 36 hex characters. The loop parses bytes 0 to 16, and bytes 3 to 16 become
		// sdrInfo[1..14].
		if(sdrInfoStr.length() != 36){				
			createSdrInfoBuf();
			for(int i=0; i<selInfoLength; i++){
				sdrInfo[i] = 0;
			}
			return sdrInfo;
		}
		else{
			/*バッファー領域確保*/
			createSdrInfoAllBuf(sdrInfoStr.length());
			createSdrInfoBuf();
			
			String subStr = "";
			int workBuf = 0;
			for(int i=0; i<sdrInfoStr.length() - 2; i = i + 2){
				subStr = sdrInfoStr.substring(i, i + 2);
				workBuf = Integer.parseInt(subStr, 16);
				sdrInfoAll[i/2] = (byte)workBuf;
			}
		}
		
		int j = 1;
		sdrInfo[0] = (byte)0;
		for(int i=3; i<17; i++){
			sdrInfo[j] = sdrInfoAll[i];
			j++;
		}
		
		return sdrInfo;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * SDR情報・データ処理(Mgrデータ)
	 * SDRデータをレコードごとに分割する。
	 * @return byte[][]　SDRデータ
	 */
	public static byte[][] formatSdrData(byte[] sdrData){

		int selDataWk = 12;
		int sdrTotalCount = 4;
		int sdrDataCount = 0;
		int maxSdrDataLen = 0;
		int r = 0;

		//Last Erase Time
		sdrLastEraseTime = (sdrData[3]<<24) & 0xFF000000 | (sdrData[2]<<16) & 0x00FF0000 | (sdrData[1]<<8) & 0x0000FF00 | sdrData[0] & 0x000000FF;

		//レコード数と最大データ長を算出(FFFFFFFFで終端)
		maxSdrNo = 0;
		// Records start at offset 4, after the erase time. The scan ends at four 0xFF bytes, at
		// offset 65536, or when fewer than 4 bytes remain.
		while(sdrTotalCount < 65536 && sdrTotalCount + 4 <= sdrData.length &&
				!((sdrData[sdrTotalCount]&0xFF) == 0xFF &&
				(sdrData[sdrTotalCount+1]&0xFF) == 0xFF &&
				(sdrData[sdrTotalCount+2]&0xFF) == 0xFF &&
				(sdrData[sdrTotalCount+3]&0xFF) == 0xFF)){
			// Stops if the 12-byte record prefix would run past the end of the dump.
			if(sdrTotalCount + selDataWk > sdrData.length){
				break;
			}
			// The record's data length is little-endian at prefix offsets 8 and 9. For example,
			// bytes 05 00 give length 5.
			sdrDataCount = ((sdrData[sdrTotalCount+8+1]<<8) & 0x0000FF00)|(sdrData[sdrTotalCount+8] & 0x000000FF);
			// Stops before counting a record whose data would run past the end of the dump, so
			// every counted record can be copied whole in the next pass.
			if(sdrTotalCount + selDataWk + sdrDataCount > sdrData.length){
				break;
			}
			maxSdrNo += 1;
			sdrTotalCount = sdrTotalCount + 8; //SDRデータ長の位置
			if(maxSdrDataLen < sdrDataCount){
				maxSdrDataLen = sdrDataCount;
			}
			
			// With the 8 added above, this advances 12 + length bytes in total: a 5-byte record
			// occupies 17 bytes, so the next one starts 17 bytes later.
			sdrTotalCount += sdrDataCount + 2 + 1 + 1; //Check Sum and Check Sum(Record)
		}
		
	    Debug.println("Max SDR No: "+maxSdrNo + ",  Max SDR Data Len: "+maxSdrDataLen);
		/*SDR情報確保*/
		createSdrBuf(maxSdrNo, maxSdrDataLen + selDataWk);
		
		/*セパレート的作業　少し無駄*/
		sdrTotalCount = 4;
		// Second pass walks the same records from offset 4, copying each one whole (prefix and
		// data) into its own row.
		for(int i=0; i<maxSdrNo; i++){
			sdrDataCount = ((sdrData[sdrTotalCount+8+1]<<8) & 0x0000FF00)|(sdrData[sdrTotalCount+8] & 0x000000FF);
			for(int j=0; j<(sdrDataCount + selDataWk); j++){
				sdrInfoAndData[i][j] = sdrData[sdrTotalCount];
				sdrTotalCount++;
			}
		}
		
		/*cpyArray の代替品*/
		for(int i=0; i<maxSdrNo; i++){
			// Reads the length again from the copied prefix, so each row of sdrData2 is sized to
			// its own data length.
			sdrDataCount = ((sdrInfoAndData[i][9]<<8) & 0x0000FF00)|(sdrInfoAndData[i][8] & 0x000000FF);
			createSdrBuf2(i, sdrDataCount);
			r = 0;
			// Skips the 12-byte prefix; only the record data is kept.
			for(int j=selDataWk; j<(sdrDataCount + selDataWk); j++){
				sdrData2[i][r] = sdrInfoAndData[i][j];
				r += 1;
			}
			
		}
		
		return sdrData2;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * SDRファイル作成処理
	 * SDRファイルを作成する。
	 */
	public static byte[] makeSDR(byte[] sdrInfoData, byte[][] sdrData){
		
		int sdrHeaderLength = 32;
		int sdrLength = 0;
		int r = 0;

		if(sdrData != null){
			for(int i=0; i<maxSdrNo; i++){
				// Sums only the first maxSdrNo rows, so sdrData must have at least maxSdrNo rows.
				// After getSdrCmdErr the count is 0, and only the 32-byte header is produced.
				sdrLength = sdrLength + sdrData[i].length;
				
			}
		}
		// Total image size is the 32-byte header plus all record data laid end to end.
		int sdrRecLength = sdrHeaderLength + sdrLength;

		/*サイズセット*/
		createSdrRecBuf(sdrRecLength);
		
		/*ファイルヘッダー部SDR情報セット*/
		for(int i=0; i<selInfoLength; i++){
			// sdrInfoData needs at least 15 bytes.
			sdrRec[i] = sdrInfoData[i];
		}
		
		/*Saved Flag*/
		sdrRec[15] = (byte)0;
		
		/*ファイルヘッダー部SDRレコードヘッダーセット*/
		sdrRec[16] = (byte)32;
		// With offset 16 set to 32 just above, offsets 16 to 19 hold the header length 32 as a
		// little-endian 32-bit value.
		sdrRec[17] = (byte)0;
		sdrRec[18] = (byte)0;
		sdrRec[19] = (byte)0;
		
		/*SDRデータ・サイズ*/
		byte[] sdrDataSize = new byte[4];
		// Left-pads the hex string to 8 characters so that it can be cut into exactly four pairs.
		String sdrDataSizeStr = IpmiUtil.int2HexString(sdrLength).toUpperCase();
		while(sdrDataSizeStr.length() < 8){
			sdrDataSizeStr = "0" + sdrDataSizeStr;
		}
		String subStr = "";
		int workBuf = 0;
		r = 0;
		
		// Takes character pairs from the right end first, which stores the size little-endian:
		// 0000012C (300) becomes bytes 2C 01 00 00.
		for(int i=sdrDataSizeStr.length(); i>0; i = i -2){
			subStr = sdrDataSizeStr.substring(i - 2, i);
			workBuf = Integer.parseInt(subStr, 16);
			sdrDataSize[r++] = (byte)workBuf;
		}
		sdrRec[20] = sdrDataSize[0];
		sdrRec[21] = sdrDataSize[1];
		sdrRec[22] = sdrDataSize[2];
		sdrRec[23] = sdrDataSize[3];
		
		/*Reserved*/
		sdrRec[24] = (byte)0x00;
		sdrRec[25] = (byte)0x00;
		sdrRec[26] = (byte)0x00;
		sdrRec[27] = (byte)0x00;
		sdrRec[28] = (byte)0x00;
		sdrRec[29] = (byte)0x00;
		
		/*Data Section Checksum*/
		int t = 0;
		
		if(sdrData != null){
			for(int i=0; i<maxSdrNo; i++){
				for(int j=0; j<sdrData[i].length; j++){
					t = t + sdrData[i][j];
					t = t & 0x000000FF;
				}
			}
		}
		// Two's-complement checksum over the data section alone, worked out the same way as in
		// makeIPMIInfo.
		byte checkSumSdrData = (byte) ((256-t) & 0x000000FF);
		sdrRec[30] = checkSumSdrData;
		
		/*ヘッダー部SDR情報Check Sum*/
		t = 0;
		// Covers offsets 0 to 30, including the data checksum just stored, so that the whole
		// header sums to zero modulo 256.
		for(int i=0; i<31; i++){
			t = t + sdrRec[i];
			t = t & 0x000000FF;
		}
		// There is no mask here, but the byte cast keeps the same low 8 bits: t = 0 gives 256,
		// which casts to 0.
		byte checkSumSdrInfo = (byte)(256-t);
		sdrRec[31] = checkSumSdrInfo;
		
		/*SDRデータセット*/
		r = sdrHeaderLength;
		// Data is appended from offset 32 in record order, with no separators, which matches the
		// size stored at offsets 20 to 23.
		if(sdrData != null){
			for(int i=0; i<maxSdrNo; i++){
				for(int j=0; j<sdrData[i].length; j++){
					sdrRec[r] = sdrData[i][j];
					r++;
				}
			}
		}
		
		return sdrRec;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * SDR情報・データ取得異常時処理
	 * 各情報にデフォルト値をセットする。
	 */
	public static void getSdrCmdErr(){
				
		// Only the record count is reset, which makes makeSDR emit a header with an empty data
		// section.
		maxSdrNo = 0;
		
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * SEL情報取得異常時処理
	 * デフォルト値(0)のSEL情報を作成する。
	 * @return byte[] selInfo　SEL情報データ
	 */
	public static byte[] selInfoCmdErr(){
		
		/*SEL情報セット*/
		createSelInfoBuf();
		for(int i=0; i<selInfoLength; i++){
			selInfo[i] = 0;
		}
		return selInfo;
	}
	
	/**
	 * SEL情報取得処理(Mgrデータ)
	 * 
	 * @return Byte[]　selInfo　:SEL情報データ
	 */
	public static byte[] formatSelInfoData(byte[] selInfoData){
		
		String selInfoStr = new String(selInfoData);

		// Same layout as formatSdrInfoData: 36 hex characters, with parsed bytes 3 to 16 copied
		// into selInfo[1..14].
		if(selInfoStr.length() != 36){				
			createSelInfoBuf();
			for(int i=0; i<selInfoLength; i++){
				selInfo[i] = 0;
			}
			return selInfo;
		}
		else{
			/*バッファー領域確保*/
			createSelInfoAllBuf(selInfoStr.length());
			createSelInfoBuf();
			
			String subStr = "";
			int workBuf = 0;
			for(int i=0; i<selInfoStr.length() - 2; i = i + 2){
				subStr = selInfoStr.substring(i, i + 2);
				workBuf = Integer.parseInt(subStr, 16);
				selInfoAll[i/2] = (byte)workBuf;
			}
		}
		
		int j = 1;
		selInfo[0] = (byte)0;
		for(int i=3; i<17; i++){
			selInfo[j] = selInfoAll[i];
			j++;
		}
		return selInfo;
	}
	
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * SELデータ解析処理(Mgrデータ)
	 * SELデータをレコードごとに分割する。
	 * @return byte[][] SELデータ
	 */
	public static byte[][] formatSelData(byte[] selData){
		
		int getSelNo = 0;
		int selTotalCount = 0;

		try{
			Debug.println("SEL Data Len: "+selData.length);
		}catch(Exception e){
			Debug.println("SEL Data Len: 0");
		}
		
		// Dump length divided by the 20-byte entry size; the 4-byte erase-time prefix is less than
		// one entry, so a dump of 4 + 20n bytes gives n.
		getSelNo = selData.length/(selDelTimeLength + selDataLength);
		createSelBuf(getSelNo);
		
		//Last Erase Time
		selLastEraseTime = (selData[3]<<24) & 0xFF000000 | (selData[2]<<16) & 0x00FF0000 | (selData[1]<<8) & 0x0000FF00 | selData[0] & 0x000000FF;

		// Reset on every call, because makeSEL relies on this count to match the returned array.
		showSelNo = 0;
		selTotalCount = selLastEraseTimeLength;
		// Entry i starts at 4 + 20i. The record ID checked is the little-endian pair at entry
		// offsets 4 and 5, and 0xFFFF ends the scan without copying that entry.
		for(int i=0; i<getSelNo; i++){
			//レコードIDがFFFFなら終端
			if((((selData[selTotalCount+selDelTimeLength+1]<<8) & 0x0000FF00)|(selData[selTotalCount+selDelTimeLength] & 0x000000FF)) == 0xFFFF){
				break;
			}
			for(int j=0; j<(selDelTimeLength + selDataLength); j++){
				delTimeAndSelData[i][j] = selData[selTotalCount];
				selTotalCount += 1;
			}
			showSelNo++;
		}
		// Allocates exactly one 16-byte row per copied entry, so the returned array length equals
		// showSelNo.
		createSelbuf2(showSelNo);
		int i=0;
		for(int no=0; no<showSelNo; no++){
			i=0;
			for(int j=4; j<(selDelTimeLength + selDataLength); j++){//Exclude time stamp.
				selData2[no][i] = delTimeAndSelData[no][j];//SEL Data
				i++;
			}
		}
		
		return selData2;
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	/**
	 * 最終処理イベントID取得異常時処理
	 * デフォルト値(0)をセットする。
	 * @return byte[] lastProcEventID  SEL Delete Time
	 */
	public static byte[] lastProcEventIDCmdErr(){

		/*各情報にデフォルト値セットの代替品*/
		createLastProcEventIDBuf();
		for(int i=0; i<selDelTimeLength; i++){
			lastProcEventID[i] = 0;
		}

		return lastProcEventID;
	}
	
	/**
	 * SEL Delete Timeを取得する処理
	 * 受信データを解析してセットする。
	 * @return byte[] lastProcEventID  SEL Delete Time
	 */
	public static byte[] formatLastProcEventIDData(byte[] lastProcEventIDData){
		
		String lastProcEventIDStr = new String(lastProcEventIDData);

		// Expects 28 hex characters. The loop parses bytes 0 to 12, and bytes 9 to 12 are
		// returned.
		if(lastProcEventIDStr.length() != 28){	
			
			createLastProcEventIDBuf();
			for(int i=0; i<selDelTimeLength; i++){
				lastProcEventID[i] = 0;
			}
			return lastProcEventID;
		}
		else{
			/*バッファー領域確保*/
			createLastProcEventIDAllBuf(lastProcEventIDStr.length());
			createLastProcEventIDBuf();
			
			String subStr = "";
			int workBuf = 0;
			for(int i=0; i<lastProcEventIDStr.length() - 2; i = i + 2){
				subStr = lastProcEventIDStr.substring(i, i + 2);
				workBuf = Integer.parseInt(subStr, 16);
				lastProcEventIDAll[i/2] = (byte)workBuf;
			}
		}
		
		int j = 9;
		for(int i=0; i<selDelTimeLength; i++){
			lastProcEventID[i] = lastProcEventIDAll[j];
			j++;
		}
		
		return lastProcEventID;
	}
	
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * SELファイル作成処理
	 * SELファイルを作成する。
	 */
	public static byte[] makeSEL(byte[] selInfoData, byte[] lastprocEventIDData, boolean getLastProcIDErrFlg, byte[][] selData){
		
		int selHeaderLength = 32;
		int selLength = 0;
		int r = 0;

		if(selData != null){
			// Size comes from selData.length, while the checksum and copy loops below walk
			// showSelNo rows; the two agree when selData is the array formatSelData returned.
			selLength = selDataLength * selData.length;
		}
		int selRecLength = selLength + selHeaderLength;
		
		/*サイズセット*/
		createSelRecBuf(selRecLength);
		
		/*ファイルヘッダー部SEL情報セット*/
		for(int i=0; i<selInfoLength; i++){
			// selInfoData needs at least 15 bytes.
			selRec[i] = selInfoData[i];
		}
		
		/*Saved Flag*/
		selRec[15] = (byte)0;
		
		/*ファイルヘッダー部SELレコードヘッダーセット*/
		selRec[16] = (byte)32;
		// With offset 16 set to 32 just above, offsets 16 to 19 hold the header length 32 as a
		// little-endian 32-bit value.
		selRec[17] = (byte)0;
		selRec[18] =(byte)0;
		selRec[19] = (byte)0;
		
		/*SELデータ・サイズ*/
		byte[] selDataSize = new byte[4];
		String selDataSizeStr = IpmiUtil.int2HexString(selLength).toUpperCase();
		while(selDataSizeStr.length() < 8){
			selDataSizeStr = "0" + selDataSizeStr;
		}
		
		String subStr = "";
		int workBuf = 0;
		r = 0;
		
		// Same right-to-left pair split as in makeSDR, which gives the size in little-endian
		// order.
		for(int i=selDataSizeStr.length(); i>0; i = i -2){
			subStr = selDataSizeStr.substring(i - 2, i);		//2文字づつ区切って切り出し
			workBuf = Integer.parseInt(subStr, 16);				//16進数として数値に変換
			selDataSize[r++] = (byte)workBuf;
		}
		
		// Copies offsets 20 to 22 only; offset 23 keeps the zero that a new Java array starts
		// with.
		for(int i = 20, j = 0; i < 23; i++, j++){
			selRec[i] = selDataSize[j];
		}
		
		/*Reserved*/
		selRec[24] = (byte)0x00;
		
		// When the event ID could not be read, offsets 25 to 29 are all zero. Otherwise offset 25
		// is set to 1 and lastprocEventIDData supplies offsets 26 to 29, so it needs at least 4
		// bytes.
		if(getLastProcIDErrFlg) {
			selRec[25] = (byte)0x00;
			selRec[26] = (byte)0x00;
			selRec[27] = (byte)0x00;
			selRec[28] = (byte)0x00;
			selRec[29] = (byte)0x00;
		} else {
			selRec[25] = (byte)0x01;
			int i = 0;
			for(int j = 26; j < 30; j++, i++){
				selRec[j] = lastprocEventIDData[i];
			}
		}
		
		/*Data Section Checksum*/
		int t = 0;
		
		if(selData != null){
			// Each row contributes exactly 16 bytes to the data checksum.
			for(int i=0; i<showSelNo; i++){
				for(int j=0; j<(selDataLength); j++){
					t = t + selData[i][j];
					t = t & 0x000000FF;
				}
			}
		}
		// Two's-complement checksum of the data section; a sum of 0 gives 0.
		byte checkSumSelData = (byte) ((256-t) & 0x000000FF);
		selRec[30] = checkSumSelData;
		
		/*ヘッダー部SEL情報Check Sum*/
		t = 0;
		// Header checksum over offsets 0 to 30, so that all 32 header bytes sum to zero modulo
		// 256.
		for(int i=0; i<31; i++){
			t = t + selRec[i];
			t = t & 0x000000FF;
		}
		byte checkSumSelInfo = (byte)(256-t);
		selRec[31] = checkSumSelInfo;
		
		/*SELデータセット*/
		r = selHeaderLength;
		if(selData != null){
			// Records are laid out at 16-byte steps from offset 32 onward.
			for(int i=0; i<showSelNo; i++){
				for(int j=0; j<(selDataLength); j++){
					selRec[r] = selData[i][j];
					r++;
				}
			}
		}
		
		return selRec;
	}
	
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * FRU情報取得異常時処理
	 * デフォルト値(0)のFRU情報を作成する。
	 * @return byte[] fruInfo　FRU情報データ
	 */
	public static byte[] fruInfoCmdErr(){
		
		/*FRU情報セット*/
		createFruInfoBuf();
		for(int i=0; i<selDelTimeLength; i++){
			fruInfo[i] = 0;
		}
		return fruInfo;
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	/**
	 * FRU情報解析処理(Mgrデータ)
	 * 
	 * @return byte[] fruInfo　FRU情報データ
	 */
	public static byte[] formatFruInfoData(byte[] fruInfoData){
		
		String fruInfoStr = new String(fruInfoData);

		// Expects 14 hex characters. The loop parses bytes 0 to 5, and the result is byte 0 set to
		// zero followed by parsed bytes 3 to 5.
		if(fruInfoStr.length() != 14){				
			createFruInfoBuf();
			for(int i=0; i<selDelTimeLength; i++){
				fruInfo[i] = 0;
			}
			return fruInfo;
		}
		else{
			// ファイルデータをバイナリ変換してバッファ確保
			createFruInfoAllBuf(fruInfoStr.length());
			createFruInfoBuf();
			
			String subStr = "";
			int workBuf = 0;
			for(int i=0; i<fruInfoStr.length() - 2; i = i + 2){
				subStr = fruInfoStr.substring(i, i + 2);
				workBuf = Integer.parseInt(subStr, 16);
				fruInfoAll[i/2] = (byte)workBuf;
			}
		}
		
		int j = 1;
		fruInfo[0] = (byte)0;
		for(int i=3; i<6; i++){
			fruInfo[j] = fruInfoAll[i];
			j++;
		}
		return fruInfo;
	}
	
	/**
	 * レコードID取得
	 * 
	 * @param no
	 * @return int レコードID
	 */
	public static int getRecordID(int no){
		int recordID = 255;
		return recordID;
	}
	
	/**
	 * タイムスタンプ取得
	 * 
	 * @param no
	 * @return int タイムスタンプ
	 */
	public static int getTimeStamp(int no){
		int timeStamp = 255;
		return timeStamp;
	}
	
	/**
	 * レコードタイプ取得
	 * 
	 * @param no
	 * @return int レコードタイプ
	 */
	public static int getRecordType(int no){
		int recordType = 255;
		return recordType;
	}
	
	/**
	 * ジェネレータID取得
	 * 
	 * @param no
	 * @return int ジェネレータID
	 */
	public static int getGeneratorID(int no){
		int generatorID = 255;
		return generatorID;
	}
	
	/**
	 * SELダンプ
	 * 
	 * @param no
	 * @return String SELダンプ
	 */
	public static String getSelDump(int no){
		String selDump = "dummy";
		return selDump;
	}

}
