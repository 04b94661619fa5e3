package com.zenlabex.jp.bmc.p2jivc.sel.ui;

import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * Holds the parsed Device ID, SDR and SEL data in static fields. The format and create methods
 * replace the stored data, and the getters index into whatever was stored last.
 */
public class TableSel {
	
	
	/**
	 * This array is static and shared by every caller; each createDeviceIDBuf call replaces it.
	 * The getters read indexes 3 to 13, so it must hold at least 14 bytes.
	 */
	public static byte deviceID[];

	public static void createDeviceIDBuf(int no){
		deviceID = new byte[no];
	}
	/* SDR */
	private static int maxSdrNo = 0;
	private static int sdrLastEraseTime;
	private static byte sdrInfoAndData[][];
	
	/* SEL */
	private static int selLastEraseTime;
	/**
	 * serialNo is filled by showSelDataTable and holds, for each displayed row, the index of its
	 * entry.
	 */
	public static int serialNo[];
	public final static int selDataLength = 20;
	private static byte delTimeAndSelData[][];
	/**
	 * showSelNo is the number of entries formatSelData copied, up to the first Record ID of FFFFh.
	 */
	public static int showSelNo;

	public final static int MANUFACTURER_ID_NEC = 0x000077;

    private Class clazz;


	/**
	 * sdrInfoAndData[][]の初期化
	 */
	public static void createSdrBuf(int countNo, int sdrDataLength){
		sdrInfoAndData = new byte[countNo][sdrDataLength];
	}
	
	
	/**
	 * delTimeAndSelData[][]の初期化
	 */
	public static void createSelBuf(int countNo){
		// Each row is the 4-byte delete time followed by the 16-byte SEL record; the SEL getters
		// index into this layout.
		delTimeAndSelData = new byte[countNo][selDataLength];

	}
	/**
	 * serialNo[]の初期化
	 */
	public static void createSerialBuf(int co){
		serialNo = new int[co];
	}

	public TableSel(Class clazz) {
        this.clazz = clazz;
	}

	public static int getMaxSdrNo(){
		return maxSdrNo;
	}
	
	/*****************************************************************
	  * DeviceID
	  *****************************************************************/
	/**
	 * Device ID Data から Infoを分析し、情報を保持しておく
	 * @param deviceIDData
	 */
	public static void deviceIDAnalyze(byte deviceIDData[]){
		// The bytes are decoded with the platform default charset.
		String deviceIDStr = new String(deviceIDData);
		String subStr = "";
		int workBuf = 0;

		createDeviceIDBuf(deviceIDStr.length());

		try{
			// Each pair of hex characters becomes one byte at index i/2. The buffer is sized by
			// character count, so it has room for twice the decoded bytes.
			for(int i=0; i<deviceIDStr.length()-2; i+=2){
				subStr = deviceIDStr.substring(i, i+2);
				workBuf = Integer.parseInt(subStr, 16);
				deviceID[i/2] = (byte)workBuf;
			}
		}catch(Exception e){
			// Any pair that cannot be parsed zeroes the whole buffer, so every getter then returns
			// 0, including getManufacturerID.
			for(int i=0; i<deviceIDStr.length(); i++){
				deviceID[i] = 0;
			}			
		}		
		Debug.println("ManufacturerID(SEL): " +getManufacturerID());

	}
	
	/**
	 * Get Device ID Command エラー時の処理
	 */
	public static void deviceIDCmdErr(){
		// Seventeen zero bytes cover every getter, whose highest index is 13, so they return 0
		// instead of throwing.
		createDeviceIDBuf(17);
		
		for(int i=0; i<=16; i++){
			deviceID[i] = 0;
		}

	}
	
	
	/**
	 * Get Device ID Commandより取得した、Device ID
	 * @return Device ID
	 */
	public static int getDeviceID(){
		return deviceID[3] & 0xff;
	}

	/**
	 * Get Device ID Commandより取得した、Device Revision
	 * @return Device Revision
	 */
	public static int getDeviceRev(){
		return deviceID[4] & 0xff;
	}

	/**
	 * Get Device ID Commandより取得した、Firmware Revision1
	 * @return Firmware Revision1
	 */
	public static int getFwRev1(){
		return deviceID[5] & 0xff;
	}	

	/**
	 * Get Device ID Commandより取得した、Firmware Revision2
	 * @return Firmware Revision2
	 */
	public static int getFwRev2(){
		return deviceID[6] & 0xff;
	}

	/**
	 * Get Device ID Commandより取得した、IPMI Version
	 * @return IPMI Version
	 */
	public static int getIpmiVer(){
		return deviceID[7] & 0xff;
	}	

	/**
	 * Get Device ID Commandより取得した、Additional Device Support
	 * @return Additional Device Support
	 */
	public static int getAdditionalDeviceSupport(){
		return deviceID[8] & 0xff;
	}	

	/**
	 * Get Device ID Commandより取得した、Manufacturer ID
	 * @return Manufacturer ID
	 */
	public static int getManufacturerID(){
		// The manufacturer ID is three bytes, little-endian, at indexes 9 to 11. For example, 77h,
		// 00h, 00h gives 0x000077, which equals MANUFACTURER_ID_NEC. The masks remove the sign
		// extension from shifting a byte.
		return (((deviceID[11]<<16) & 0xff0000) | ((deviceID[10]<<8) & 0xff00) | (deviceID[9] & 0xff));
	}

	/**
	 * Get Device ID Commandより取得した、Product ID
	 * @return Product ID
	 */
	public static int getProductID(){
		return (((deviceID[13]<<8) & 0xff00) | (deviceID[12] & 0xff));
	}	
	
	/*****************************************************************
	  * SDR
	  *****************************************************************/		
	/**
	 * SDR データのフォーマット（再構築）
	 * @param sdrData
	 */
	public static void formatSdrData(byte sdrData[]){
		int maxSdrDataLen;
		int datLen = 0;

		int j; 
		
		int k = 0;
		// With fewer than four bytes there is no erase time; only the count is reset, and the
		// previous buffer stays allocated.
		if(sdrData.length < 4){
			maxSdrNo = 0;
			return;
		}
		// The erase time is little-endian at bytes 0 to 3; the masks keep sign extension from
		// spreading into higher bytes.
		sdrLastEraseTime = ((sdrData[3]<<24) & 0xff000000) | ((sdrData[2]<<16) & 0xff0000) | ((sdrData[1]<<8) & 0xff00) | (sdrData[0] & 0xff);

		maxSdrNo = 0;
		// The first pass only counts records and finds the longest data length. It stops at a
		// write time of FFFFFFFFh, when fewer than four bytes remain, at offset 65536, or when the
		// header or data would run past the array.
		for(j=4, maxSdrDataLen=0; j<65536 && j+3<sdrData.length &&
			!(
			 (sdrData[j]   & 0xff) == 0xff && 
			 (sdrData[j+1] & 0xff) == 0xff &&
			 (sdrData[j+2] & 0xff) == 0xff && 
			 (sdrData[j+3] & 0xff) == 0xff
			);){

			//構造
			//[j+0-3]:Write Time
			//[j+4-7]:Delete Time
			//[j+8-9]:Record Length
			//[j+10]:Check Sum
			//[j+12-]:SDR Data
			if(j + 12 > sdrData.length){
				break;
			}
			datLen = ((sdrData[j+4+4+1]<<8) & 0xff00) | (sdrData[j+4+4] & 0xff);
			if(j + 12 + datLen > sdrData.length){
				break;
			}

			maxSdrNo= maxSdrNo+1;

			// Together with the step below, the stride is 8 + datLen + 4 = 12 + datLen; for
			// example, a length field of 40h 00h moves j on by 76 bytes.
			j = (j + 4 + 4);

			if(maxSdrDataLen < datLen){
				maxSdrDataLen = datLen;
			}

			j = (j + datLen) + 2 + 1 + 1;
			k++;
		}
			
		Debug.println("(SEL) Max SDR No: " +maxSdrNo +",  Max SDR Data Len: " +maxSdrDataLen);

		// Each row is as wide as the longest record plus its 12-byte header, so shorter records
		// leave zero bytes at the end of their row.
		createSdrBuf(maxSdrNo, maxSdrDataLen + 12);

		int m=0;
		int sdrDataLen=0;
		// The second pass walks again over the records the first pass accepted and copies header
		// plus data (12 + length bytes) into row k. It reads each length again from the same
		// offsets, so both passes must use the same stride or rows will be misaligned.
		for(j=4,k=0; k<maxSdrNo; k++){
			sdrDataLen = ((sdrData[(j + 4 + 4 + 1)]<<8) & 0xff00) | (sdrData[(j + 4 + 4)] & 0xff);

			for(m=0; m<(12+sdrDataLen); m++){
				sdrInfoAndData[k][m] = sdrData[j];
				j++;
			}
		}
	}


	/**
	 * SDR の情報を取得する処理で、コマンドが失敗したとき処理
	 */
	public static void getSdrCmdErr(){
		maxSdrNo = 0;
	}

	
	/**
	 * Write Timeを取得する
	 * @param i
	 * @return Write Time
	 */
	public static int getSdrInfoWriteTime(int i){
		// Rows begin with the 12-byte header copied as-is, so header fields are at 0 to 11 and
		// record data begins at 12.
		return ((sdrInfoAndData[i][3]<<24) & 0xff000000) | ((sdrInfoAndData[i][2]<<16) & 0xff0000) | ((sdrInfoAndData[i][1]<<8) & 0xff00) | (sdrInfoAndData[i][0] & 0xff);
	}

	
	/**
	 * Delete Timeを取得する
	 * @param i
	 * @return Delete Time
	 */
	public static int getSdrInfoDeleteTime(int i){
		return ((sdrInfoAndData[i][7]<<24) & 0xff000000) | ((sdrInfoAndData[i][6]<<16) & 0xff0000) | ((sdrInfoAndData[i][5]<<8) & 0xff00) | (sdrInfoAndData[i][4] & 0xff);
	}


	/**
	 * Record Lengthを取得する
	 * @param i
	 * @return Record Length
	 */
	public static int getSdrInfoRecordLength(int i){
		// This is the 16-bit length from the header; getSdrRecordLength reads the one-byte length
		// inside the record at index 16.
		return ((sdrInfoAndData[i][9]<<8) & 0xff00) | (sdrInfoAndData[i][8] & 0xff);
	}


	/**
	 * Check Sumを取得する
	 * @param i
	 * @return Check Sum
	 */
	public static int getSdrInfoCheckSum(int i){
		return sdrInfoAndData[i][10] & 0xff;
	}	
	
	
	/**
	 * Record IDを取得する
	 * @param i
	 * @return Record ID
	 */
	public static int getSdrRecordID(int i){
		return ((sdrInfoAndData[i][13]<<8) & 0xff00) | (sdrInfoAndData[i][12] & 0xff);
	}


	/**
	 * SDR Versionを取得する
	 * @param i
	 * @return SDR Version
	 */
	public static int getSdrVer(int i){
		return sdrInfoAndData[i][14] & 0xff;
	}

	
	/**
	 * Record Typeを取得する
	 * @param i
	 * @return
	 */
	public static int getSdrRecordType(int i){
		return sdrInfoAndData[i][15] & 0xff;
	}	

	/**
	 * Record Lengthを取得する
	 * @param i
	 * @return
	 */
	public static int getSdrRecordLength(int i){
		return sdrInfoAndData[i][16] & 0xff;
	}


	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01SensorOwnerID(int i){
		// Type-specific offsets count from the row start, 12 bytes ahead of the record. Reads past
		// the end of a shorter record return the zero padding, as long as they stay within the row
		// width.
		return sdrInfoAndData[i][17] & 0xff;
	}


	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01SensorOwnerLUN(int i){
		return sdrInfoAndData[i][18] & 0xff;
	}	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01SensorNumber(int i){
		return sdrInfoAndData[i][19] & 0xff;
	}


	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01EntityID(int i){
		return sdrInfoAndData[i][20] & 0xff;
	}	

	
	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01EntityInstance(int i){
		return sdrInfoAndData[i][21] & 0xff;
	}

	
	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01EntityInitialization(int i){
		return sdrInfoAndData[i][22] & 0xff;
	}	

	
	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01SensorCapabilities(int i){
		return sdrInfoAndData[i][23] & 0xff;
	}	

	
	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01SensorType(int i){
		return sdrInfoAndData[i][24] & 0xff;
	}	

	
	
	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01EventAndReadingTypeCode(int i){
		return sdrInfoAndData[i][25] & 0xff;
	}	

	
	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01AssertionEventAndLowerThresholdReadingMask(int i){
		return (((sdrInfoAndData[i][27]<<8) & 0xff00) | (sdrInfoAndData[i][26] & 0xff));
	}	

	
	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01DeassertionEventAndUpperThresholdReadingMask(int i){
		return (((sdrInfoAndData[i][29]<<8) & 0xff00) | (sdrInfoAndData[i][28] & 0xff));
	}	

	
	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01DiscreteReadingAndSettableThresholdAndRedableThresholdMask(int i){
		return (((sdrInfoAndData[i][31]<<8) & 0xff00) | (sdrInfoAndData[i][30] & 0xff));
	}	
	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01SensorUnits1(int i){
		return sdrInfoAndData[i][32] & 0xff;
	}	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01SensorUnits2(int i){
		return sdrInfoAndData[i][33] & 0xff;
	}	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01SensorUnits3(int i){
		return sdrInfoAndData[i][34] & 0xff;
	}	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01Linearization(int i){
		return sdrInfoAndData[i][35] & 0xff;
	}	
	
	
	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01M(int i){
		return sdrInfoAndData[i][36] & 0xff;
	}	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01MTolerance(int i){
		return sdrInfoAndData[i][37] & 0xff;
	}	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01B(int i){
		return sdrInfoAndData[i][38] & 0xff;
	}	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01BAccuracy(int i){
		return sdrInfoAndData[i][39] & 0xff;
	}	

	
	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01AccuracyExpAndSensorDirection(int i){
		return sdrInfoAndData[i][40] & 0xff;
	}	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01RBExp(int i){
		return sdrInfoAndData[i][41] & 0xff;
	}	
	
	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01AnalogCharacteristicFlags(int i){
		return sdrInfoAndData[i][42] & 0xff;
	}	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01NominalReading(int i){
		return sdrInfoAndData[i][43] & 0xff;
	}	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01NormalMaximum(int i){
		return sdrInfoAndData[i][44] & 0xff;
	}	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01NormalMinimum(int i){
		return sdrInfoAndData[i][45] & 0xff;
	}	



	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01MaximumReading(int i){
		return sdrInfoAndData[i][46] & 0xff;
	}	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01MinimumReading(int i){
		return sdrInfoAndData[i][47] & 0xff;
	}	


	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01UpperNonRecoverableThreshold(int i){
		return sdrInfoAndData[i][48] & 0xff;
	}	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01UpperCriticalThreshold(int i){
		return sdrInfoAndData[i][49] & 0xff;
	}

	
	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01UpperNonCriticalThreshold(int i){
		return sdrInfoAndData[i][50] & 0xff;
	}	
	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01LowerNonRecoverableThreshold(int i){
		return sdrInfoAndData[i][51] & 0xff;
	}

	
	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01LowerCriticalThreshold(int i){
		return sdrInfoAndData[i][52] & 0xff;
	}	
	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01LowerNonCriticalThreshold(int i){
		return sdrInfoAndData[i][53] & 0xff;
	}	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01PositiveGoingThresholdHysteresisValue(int i){
		return sdrInfoAndData[i][54] & 0xff;
	}	
	
	
	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01NegativeGoingThresholdHysteresisValue(int i){
		return sdrInfoAndData[i][55] & 0xff;
	}	
	
	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01OEM(int i){
		return sdrInfoAndData[i][58] & 0xff;
	}	

	/**
	 * SDR Type 01のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType01IDStringTypeAndLengthCode(int i){
		return sdrInfoAndData[i][59] & 0xff;
	}	


	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02SensorOwnerID(int i){
		return sdrInfoAndData[i][17] & 0xff;
	}	

	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02SensorOwnerLUN(int i){
		return sdrInfoAndData[i][18] & 0xff;
	}	

	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02SensorNumber(int i){
		return sdrInfoAndData[i][19] & 0xff;
	}	

	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02EntityID(int i){
		return sdrInfoAndData[i][20] & 0xff;
	}	

	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02EntityInstance(int i){
		return sdrInfoAndData[i][21] & 0xff;
	}	
	
	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02SensorInitialization(int i){
		return sdrInfoAndData[i][22] & 0xff;
	}	


	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02SensorCapabilities(int i){
		return sdrInfoAndData[i][23] & 0xff;
	}	

	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02SensorType(int i){
		return sdrInfoAndData[i][24] & 0xff;
	}	


	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02EventAndReadingTypeCode(int i){
		return sdrInfoAndData[i][25] & 0xff;
	}	

	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02AssertionEventAndLowerThresholdReadingMask(int i){
		return ((sdrInfoAndData[i][27]<<8) & 0xff00) | (sdrInfoAndData[i][26] & 0xff);
	}	

	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02DeassertionEventAndUpperThresholdReadingMask(int i){
		return ((sdrInfoAndData[i][29]<<8) & 0xff00) | (sdrInfoAndData[i][28] & 0xff);
	}	
	
	
	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02DiscreteReadingAndSettabethresholdAndReadableThresholdMask(int i){
		return ((sdrInfoAndData[i][31]<<8) & 0xff00) | (sdrInfoAndData[i][30] & 0xff);
	}	
	
	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02SensorUnits1(int i){
		return sdrInfoAndData[i][32] & 0xff;
	}	
	
	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02SensorUnits2(int i){
		return sdrInfoAndData[i][33] & 0xff;
	}

	
	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02SensorUnits3(int i){
		return sdrInfoAndData[i][34] & 0xff;
	}	
	
	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02SensorRecordSharingAndDirection(int i){
		return ((sdrInfoAndData[i][36]<<8) & 0xff00) | (sdrInfoAndData[i][35] & 0xff);
	}	
	
	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02PositiveGoingThresholdHysteresisValue(int i){
		return sdrInfoAndData[i][37] & 0xff;
	}	


	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02NegativeGoingThresholdHysteresisValue(int i){
		return sdrInfoAndData[i][38] & 0xff;
	}		

	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02OEM(int i){
		return sdrInfoAndData[i][42] & 0xff;
	}		
	

	/**
	 * SDR Type 02のセンサー情報取得
	 * @param i
	 * @return
	 */
	public static int getSdrType02IDStringTypeAndLengthCode(int i){
		return sdrInfoAndData[i][43] & 0xff;
	}	


	/**
	 * SDR Type 03のセンサー情報取得 
	 * @param i
	 * @return
	 */
	public static int getSdrType03SensorOwnerID(int i){
		return sdrInfoAndData[i][17] & 0xff;
	}	

	/**
	 * SDR Type 03のセンサー情報取得 
	 * @param i
	 * @return
	 */
	public static int getSdrType03SensorOwnerLUN(int i){
		return sdrInfoAndData[i][18] & 0xff;
	}	

	/**
	 * SDR Type 03のセンサー情報取得 
	 * @param i
	 * @return
	 */
	public static int getSdrType03SensorNumber(int i){
		return sdrInfoAndData[i][19] & 0xff;
	}	

	/**
	 * SDR Type 03のセンサー情報取得 
	 * @param i
	 * @return
	 */
	public static int getSdrType03EntityID(int i){
		return sdrInfoAndData[i][20] & 0xff;
	}	


	/**
	 * SDR Type 03のセンサー情報取得 
	 * @param i
	 * @return
	 */
	public static int getSdrType03EntityInstance(int i){
		return sdrInfoAndData[i][21] & 0xff;
	}	
	

	/**
	 * SDR Type 03のセンサー情報取得 
	 * @param i
	 * @return
	 */
	public static int getSdrType03SensorType(int i){
		return sdrInfoAndData[i][22] & 0xff;
	}	
	

	/**
	 * SDR Type 03のセンサー情報取得 
	 * @param i
	 * @return
	 */
	public static int getSdrType03EventAndReadingTypeCode(int i){
		return sdrInfoAndData[i][23] & 0xff;
	}	
	

	/**
	 * SDR Type 03のセンサー情報取得 
	 * @param i
	 * @return
	 */
	public static int getSdrType03SensorRecordSharingSensorDirection(int i){
		return ((sdrInfoAndData[i][25]<<8) & 0xff00) | (sdrInfoAndData[i][24] & 0xff);
	}	
	
	/**
	 * SDR Type 03のセンサー情報取得 
	 * @param i
	 * @return
	 */
	public static int getSdrType03OEM(int i){
		return sdrInfoAndData[i][27] & 0xff;
	}
	
	
	/**
	 * SDR Type 03のセンサー情報取得 
	 * @param i
	 * @return
	 */
	public static int getSdrType03IDStringTypeLengthCode(int i){
		return sdrInfoAndData[i][28] & 0xff;
	}
	
	
	/*****************************************************************
	  * SEL
	  *****************************************************************/		
	/**
	 * SEL情報の再構成
	 * @param selData
	 */
	public static void formatSelData(byte selData[]){
		int selMaxNo;
		
		try{
			Debug.println("SEL Data Len: " +selData.length);		
		}catch(Exception e){
			Debug.println("SEL Data Len: " +0);				
		}

		// This divides the whole length, including the 4-byte header, so it is only an upper
		// bound; showSelNo holds the number of entries actually filled.
		selMaxNo = selData.length/selDataLength;
		createSelBuf(selMaxNo);

		// The SEL erase time is little-endian in the first four bytes, ahead of the entries.
		selLastEraseTime = ((selData[3]<<24) & 0xff000000) | ((selData[2]<<16) & 0xff0000) | ((selData[1]<<8) & 0xff00) | (selData[0] & 0xff);
		
		showSelNo = 0;
		int k = 4;
		
		// Record ID が FFFFh のレコードで終了
		for(int i=0; i<selMaxNo && k+selDataLength<=selData.length && 0xffff != (((selData[k+5]<<8) & 0xff00) | (selData[k+4] & 0xff)); i++){
			for(int j=0; j<selDataLength; j++){
				delTimeAndSelData[i][j] = selData[k];
				k++;
			}

			showSelNo++;
		}

	}
	
	public static void showSelDataTable(){
		int	displaySelNo;
		
		displaySelNo = 0;
		// serialNo maps a displayed row to its index in delTimeAndSelData. Hidden records get no
		// row, so only the first displaySelNo entries are set and the rest stay 0.
		createSerialBuf(showSelNo);

		for(int i=0; i<showSelNo; i++){
			// Type E0h is hidden only when the manufacturer ID from Get Device ID matches; types
			// 220 to 222 are hidden by the OEM manufacturer ID inside the record instead.
			if(getRecordType(i)==0xe0 && getManufacturerID()== MANUFACTURER_ID_NEC){
				continue;
			}else if((220<=getRecordType(i) &&
					getRecordType(i)<=222) && getOEMManufacturerID(i)==311){
				continue;
			}else{

				serialNo[displaySelNo] = i;
				displaySelNo++;
				
				String imgStr = "Unknown";
				// Only type 02h gets a status image; all other types keep "Unknown".
				if(getRecordType(i)==0x02){
					imgStr = SelString.getStatusImg(i);
				}
				
				String recordStr = IpmiUtil.change4Digit(IpmiUtil.int2HexString(getRecordID(i))) +"h";
				String timeStr;
				// Masking to long treats the timestamp as unsigned, so values of 80000000h and
				// above do not turn negative. Timestamps up to 14000000h are shown as unknown
				// time.
				if((getTimeStamp(i)&0xffffffffL)>=0 && (getTimeStamp(i)&0xffffffffL)<=0x14000000L){
					timeStr = I18N.getI18NMessage4Sel("String0_UnknownTime");
				}else if(0xe0<=getRecordType(i) && getRecordType(i)<=0xff){
					timeStr = "";
				}else{ 
					timeStr = I18N.getI18NDate(getTimeStamp(i)&0xffffffffL);
				}
				
				String eventStr = "";
				if(getRecordType(i)==0x02){
					eventStr = SelString.getSelString1(i) + "    " +
							SelString.getSelString2(i) + "    " + SelString.getSelString3(i);
					
				}else if(0xc0<=getRecordType(i) && getRecordType(i)<=0xdf){
					// Types C0h and C1h get their extra text only when the manufacturer ID
					// matches; other OEM types show just the type number.
					if(getRecordType(i)==0xc0 && getManufacturerID()== MANUFACTURER_ID_NEC){
						eventStr = I18N.getI18NMessage4Sel("String0_RecordType") + IpmiUtil.int2HexString(getRecordType(i)) +"h" + 
							I18N.getI18NMessage4Sel("String0_RecordType0xC0");
					}else if(getRecordType(i)==0xc1 && getManufacturerID()== MANUFACTURER_ID_NEC){						
						eventStr = I18N.getI18NMessage4Sel("String0_RecordType") + IpmiUtil.int2HexString(getRecordType(i)) +"h" +
							I18N.getI18NMessage4Sel("String0_RecordType0xC1");
					}else{
						eventStr = I18N.getI18NMessage4Sel("String0_RecordType") + IpmiUtil.int2HexString(getRecordType(i)) +"h";
					}
				}else if(0xe0<=getRecordType(i) && getRecordType(i)<=0xff){
					if(getRecordType(i)==0xe1 && getManufacturerID()== MANUFACTURER_ID_NEC){
						eventStr = I18N.getI18NMessage4Sel("String0_RecordType") + IpmiUtil.int2HexString(getRecordType(i)) +"h" +
							I18N.getI18NMessage4Sel("String0_RecordType0xE1");
					}else{
						eventStr = I18N.getI18NMessage4Sel("String0_RecordType") + IpmiUtil.int2HexString(getRecordType(i)) +"h";
					}
				}

				// Every "NULL" is removed from the combined event text.
				eventStr = eventStr.replaceAll("NULL", "");

				SelRecord rec = new SelRecord(imgStr, recordStr, timeStr, eventStr);
				SelTableModel selTableModel = SelTableModel.getInstance();
				// Rows are only appended, and this method does not clear the model, so calling it
				// twice lists the records twice.
				selTableModel.addRecord(rec);
			}

		}

	}
	

	/**
	 * Delete Timeを取得する
	 * @param i
	 * @return Delete Time
	 */
	public static int getDeleteTime(int i){
		return ((delTimeAndSelData[i][3]<<24) & 0xff000000) | ((delTimeAndSelData[i][2]<<16) & 0xff0000) | ((delTimeAndSelData[i][1]<<8) & 0xff00) | (delTimeAndSelData[i][0] & 0xff);
	}
		
	
	/**
	 * Record IDを取得する
	 * @param i
	 * @return Record ID
	 */
	public static int getRecordID(int i){
		return ((delTimeAndSelData[i][5]<<8) & 0xff00) | (delTimeAndSelData[i][4] & 0xff);
	}

	
	/**
	 * Record Typeを取得する
	 * @param i
	 * @return Record Type
	 */
	public static int getRecordType(int i){
		return (delTimeAndSelData[i][6] & 0xff);
	}
	
	
	
	/**
	 * Time Stampを取得する
	 * @param i
	 * @return Time Stamp
	 */
	public static int getTimeStamp(int i){
		// The timestamp is little-endian at row indexes 7 to 10; callers mask it to long to read
		// it unsigned.
		return ((delTimeAndSelData[i][10]<<24) & 0xff000000) | ((delTimeAndSelData[i][9]<<16) & 0xff0000) | ((delTimeAndSelData[i][8]<<8) & 0xff00) | (delTimeAndSelData[i][7] & 0xff);
	}

	
	/**
	 * Generator IDを取得する
	 * @param i
	 * @return Generator ID
	 */
	public static int getGeneratorID(int i){
		return ((delTimeAndSelData[i][12]<<8) & 0xff00) | (delTimeAndSelData[i][11] & 0xff);
	}

	
	/**
	 * EVM Revisionを取得する
	 * @param i
	 * @return
	 */
	public static int getEvmRev(int i){
		return delTimeAndSelData[i][13] & 0xff;
	}

	
	/**
	 * Sensor Typeを取得する
	 * @param i
	 * @return
	 */
	public static int getSensorType(int i){
		return delTimeAndSelData[i][14] & 0xff;
	}

	
	/**
	 * Sensor Numberを取得する
	 * @param i
	 * @return
	 */
	public static int getSensorNo(int i){
		return delTimeAndSelData[i][15] & 0xff;
	}

	
	/**
	 * Event Dir取得する
	 * @param i
	 * @return
	 */
	public static int getEventDir(int i){
		// Returns 80h or 0, not 1 or 0, so compare the result with 0.
		return (delTimeAndSelData[i][16] & 0x80);
	}
		

	/**
	 * Event Typeを取得する
	 * @param i
	 * @return
	 */
	public static int getEventType(int i){
		return (delTimeAndSelData[i][16] & 0x7f);
	}
		

	/**
	 * Event Data1を取得する
	 * @param i
	 * @return
	 */
	public static int getEventData1(int i){
		return delTimeAndSelData[i][17] & 0xff;
	}
	
	
	/**
	 * Event Data2を取得する
	 * @param i
	 * @return
	 */
	public static int getEventData2(int i){
		return delTimeAndSelData[i][18] & 0xff;
	}
	
	
	/**
	 * Event Data3を取得する
	 * @param i
	 * @return
	 */
	public static int getEventData3(int i){
		return delTimeAndSelData[i][19] & 0xff;
	}
		

	/**
	 * SELデータのダンプ文字列を作成する
	 * @param i
	 * @return
	 */
	public static String getSelDump(int i){
		StringBuffer selDumpStr = new StringBuffer();
		// The 4-byte delete time is skipped. The 16 record bytes are printed as four groups of
		// four, separated by three spaces, with no trailing separator.
		for(int j=4; j<selDataLength; j++){
			selDumpStr.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(delTimeAndSelData[i][j] & 0xff)));

			if(j==7 || j==11 || j==15){
				selDumpStr.append("   ");
			}else if(j==19){
			}else{
				selDumpStr.append(" ");
			}

		}
		
		return selDumpStr.toString();
	}
	

	/**
	 * Log Body Available Data
	 * @param i
	 */
	public static int getLogBodyAvailData(int i){
		// This reads row byte 7, the same byte getTimeStamp uses as its lowest byte.
		return delTimeAndSelData[i][7] & 0xff;
	}


	/**
	 * Log Body to string
	 * @param i = serial No., length = data length
	 */
	public static String getLogBody(int i, int length, int eventData2){
		StringBuffer retStr = new StringBuffer();

		// Bit 0 of eventData2 selects text (0) or hex digits (1).
		if((eventData2 & 0x01) == 0){
			byte logBodyData[] = new byte[length];
			// The log body starts at row index 8 of a 20-byte row, so length must not exceed 12,
			// or the copy throws IndexOutOfBoundsException.
			System.arraycopy(delTimeAndSelData[i], 8, logBodyData,0, length);
			retStr.append(new String(logBodyData));
		}else if((eventData2 & 0x01) == 1){
			for(int j=0; j<length; j++){
				retStr.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(delTimeAndSelData[i][8+j] & 0xff)));
			}

		}
		
		return retStr.toString();
		
	}
	
	/**
	 * Log Body to string
	 * @param i = serial No., length = data length
	 */
	public static String getLogBody(int i, int length){		//数値に変換するバージョン
		StringBuffer retStr = new StringBuffer();
			for(int j=0; j<length; j++){
				retStr.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(delTimeAndSelData[i][8+j] & 0xff)));
		}
		return retStr.toString();
		
	}
	
	
	
	/**
	 * OEM Manufacturer ID
	 * @param i = serial No.
	 */
	public static int getOEMManufacturerID(int i){
		// offset_N holds the row index of SEL record byte N, counted from 1. The 4-byte delete
		// time comes first, so byte 8 is at 4 + 8 - 1 = 11. The three bytes are read
		// little-endian.
		byte offset_8 = 11;
		
		return ((delTimeAndSelData[i][offset_8+2]<<16) & 0xff0000) | ((delTimeAndSelData[i][offset_8+1]<<8) & 0xff00) | (delTimeAndSelData[i][offset_8] & 0xff);
	}


	
	/**
	 * Byte11
	 * @param i = serial No.
	 */
	public static int getByte11Data(int i){
		byte offset_11 = 14;
		
		return delTimeAndSelData[i][offset_11] & 0xff;
	}

	
	/**
	 * Byte12 ～ Byte15
	 * @param i = serial No.
	 */
	public static int getByte12ToByte15Data(int i){
		// Record bytes 12 to 15 sit at row indexes 15 to 18 and are read little-endian.
		byte offset_12 = 15;
		
		return ((delTimeAndSelData[i][offset_12+3]<<24) & 0xff000000) | ((delTimeAndSelData[i][offset_12+2]<<16) & 0xff0000) | ((delTimeAndSelData[i][offset_12+1]<<8) & 0xff00) | (delTimeAndSelData[i][offset_12] & 0xff);
	}


	/**
	 * Byte12 ～ Byte15のコメント
	 * @param i = serial No.
	 */
	public static String getByte12ToByte15Comment(int i){
		byte offset_12 = 15;
		StringBuffer retStr = new StringBuffer();
		
		byte eventDataComment[] = new byte[4];
		// These are the same four bytes as in getByte12ToByte15Data, decoded as text with the
		// platform default charset.
		System.arraycopy(delTimeAndSelData[i], offset_12, eventDataComment,0, 4);
		retStr.append(new String(eventDataComment));
		return retStr.toString();
	}

	
}
