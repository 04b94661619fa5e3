package com.zenlabex.jp.bmc.p2jivc.sdr.ui;

import com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * TableSdr.java:<br>
 * <br>
 * Holds the device ID and SDR data and provides accessors for their fields. <br>
 * <br>
 */
public class TableSdr {
	private Class clazz;

	public TableSdr(Class clazz) {
		this.clazz = clazz;
	}

	/**
	 * All SDR state here is static, so every instance and every caller share one copy. A later
	 * formatSdrData or deviceIDAnalyze call replaces it for all of them.
	 */
	private static int maxSdrNo = 0;
	private static int sdrLastEraseTime;
	/**
	 * Public, and replaced by createDeviceIDBuf rather than refilled. A caller holding the old
	 * array keeps the old bytes.
	 */
	public static byte [] deviceID;
    /**
     * One row per record: the 12-byte entry header followed by the record data.
     */
    private static byte [][] sdrInfoAndData;
    /**
     * Filled only by showSdrDataTable.
     */
    public static int [] sdrSerialNo;

	/**
	 * 
	 * createDeviceIDBuf.<br>
	 * <br>
	 * @param no
	 */
	public static void createDeviceIDBuf(int no) {
	    // Replaces the array rather than refilling it. The getters read slots up to 13, so no must
	    // be at least 14 for them to work.
	    deviceID = new byte[no];
	}

	/**
	 * 
	 * createSdrBuf.<br>
	 * <br>
	 * @param countNo
	 * @param sdrDataLength
	 */
	public static void createSdrBuf(int countNo, int sdrDataLength) {
	    // Java zero-fills the new rows, which is what leaves the tail of short records at zero.
	    sdrInfoAndData = new byte[countNo][sdrDataLength];
	}

	/**
	 * 
	 * createSdrSerialBuf.<br>
	 * <br>
	 * @param count
	 */
	public static void createSdrSerialBuf(int count) {
	    sdrSerialNo = new int[count];
	}

    /**
     * マックス SDR の最大値を取得.<br>
     * (MaxSdrNo)<br>
     * <br>
     * @return maxSdrNo
     */
    public static int getMaxSdrNo() {
        return maxSdrNo;
    }

	/**
	 * deviceIDAnalyze.<br>
	 * <br>
	 * @param deviceIDData
	 */
	public static void deviceIDAnalyze(byte[] deviceIDData)  {

		// The input is hex text, two characters per byte. new String(byte[]) decodes it with the
		// platform default charset.
		String deviceIDStr = new String(deviceIDData);
		String subStr = "";
		int workBuf = 0;

		// The buffer gets one slot per character, which is twice the number of bytes decoded, so
		// the upper slots stay zero.
		TableSdr.createDeviceIDBuf(deviceIDStr.length());

		try {

			// Each pair at an even offset becomes one byte at half that offset. For example, with
			// "0A1B" slot 0 becomes 0x0A.
			for (int i = 0; i < (deviceIDStr.length()-2); i+=2) {
				subStr = deviceIDStr.substring(i, i+2);
				workBuf = Integer.parseInt(subStr, 16);

				deviceID[i/2] = (byte)workBuf;
			}
		} catch (Exception e) {
			// Any parse failure zeroes the whole buffer, including bytes already decoded. The
			// getters then return 0 rather than partial values.
			for (int i = 0; i < (deviceIDStr.length()); i++) {
				deviceID[i] = 0;
			}
		}
		// This reads slots 9 to 11, so the input must have at least 12 characters or this line
		// throws.
		Debug.println("ManufacturerID(SDR): " + getManufacturerID() );
	}

	/**
	 * deviceIDCmdErr.<br>
	 * <br>
	 */
	public static void deviceIDCmdErr() {
		// 17 zero bytes cover every slot the getters read (3 to 13). After a failed command they
		// return 0 instead of throwing.
		TableSdr.createDeviceIDBuf(17);
		for (int i = 0; i < 17; i++) {
			deviceID[i] = 0;
		}
	}

	/**
	 * getDeviceID.<br>
	 * <br>
	 * @return
	 */
	public static int getDeviceID() {
		return (deviceID[3] & 0xff);
	}

	/**
	 * getDeviceRev.<br>
	 * <br>
	 * @return
	 */
	public static int getDeviceRev() {
		return (deviceID[4] & 0xff);
	}

	/**
	 * getFwRev1.<br>
	 * <br>
	 * @return
	 */
	public static int getFwRev1() {
		return (deviceID[5] & 0xff);
	}

	/**
	 * getFwRev2.<br>
	 * <br>
	 * @return
	 */
	public static int getFwRev2() {
		return (deviceID[6] & 0xff);
	}

	/**
	 * getIpmiVer.<br>
	 * <br>
	 * @return
	 */
	public static int getIpmiVer() {
		return (deviceID[7] & 0xff);
	}

	/**
	 * getAdditionalDeviceSupport.<br>
	 * <br>
	 * @return
	 */
	public static int getAdditionalDeviceSupport() {
		return (deviceID[8] & 0xff);
	}

	/**
	 * getManufacturerID.<br>
	 * <br>
	 * @return
	 */
	public static int getManufacturerID() {
		// Three-byte little-endian value from slots 9 (low) to 11. For example, 0x57 0x01 0x00
		// gives 0x000157. The masks undo sign extension for bytes 0x80 and above.
		return (((deviceID[11]<<16)&0x00FF0000) | ((deviceID[10]<<8)&0xFF00) | (deviceID[9]&0xFF));
	}

	/**
	 * getProductID.<br>
	 * <br>
	 * @return
	 */
	public static int getProductID() {
		// Two-byte little-endian value: slot 12 is the low byte, slot 13 the high byte.
		return (((deviceID[13]<<8)&0xFF00) | (deviceID[12]&0xFF));
	}

	/**
	 * formatSdrData.<br>
	 * <br>
	 * @param sdrData
	 */
	public static void formatSdrData(byte[] sdrData) {

		// Rebuilds the static row buffer from the raw repository image. Every getter that takes a
		// record number reads the rows built here, so it is valid only for numbers 0 to
		// getMaxSdrNo() - 1 after this call.
		int i = 0;
	 	int j = 0;
	 	int maxSdrDataLen = 0;
	 	int datLen = 0;

	 	// The last erase time is bytes 0 to 3, low byte first. Masking after each shift drops the
	 	// sign bits that a negative byte brings in. For example, 0x80 0x00 0x00 0x00 gives
	 	// 0x00000080, not a negative value.
	 	sdrLastEraseTime = (((sdrData[3]<<24)&0xff000000) | ((sdrData[2]<<16)&0x00ff0000) | ((sdrData[1]<<8)&0x0000ff00) | (sdrData[0]&0xff));
		j = 4;
		// Count the entries up to the 0xFFFFFFFF terminator and find the longest record
	 	maxSdrNo = 0;
	 	// First pass: walks the entries from offset 4 until a write-time field of four 0xFF bytes.
	 	// The input must contain that terminator, or be long enough for reads up to offset 0x10000
	 	// + 3, or the reads run past the array. Only the entry count and the longest record length
	 	// are kept here.
	 	while ((j<0x10000) && (((sdrData[j]&0xff) != 0xff) || ((sdrData[j+1]&0xff) !=0xff) || ((sdrData[j+2]&0xff) != 0xff) || ((sdrData[j+3]&0xff) != 0xff))) {
	 		maxSdrNo++;
	 		// Steps over the two 4-byte time fields to reach the 2-byte little-endian record
	 		// length.
	 		j += (4+4);
	 		datLen = (((sdrData[j+1]<<8)&0xff00) | (sdrData[j]&0xff));
			if (maxSdrDataLen < datLen) {
				maxSdrDataLen = datLen;
			}
			// Steps over the length (2), the checksum (1), one more byte (1) and the record data.
			// An entry with datLen 20 spans 8 + 4 + 20 = 32 bytes, so the next entry starts 32
			// bytes later.
			j += (datLen+2+1+1);
	 		i++;
	 	}
		Debug.println("Max SDR No: " + maxSdrNo + ",  Max SDR Data Len: " + maxSdrDataLen);

		// Every row is sized for the longest record plus the 12-byte entry header, and shorter
		// records leave zeros at the end of their row. With record lengths 20 and 60, both rows
		// are 72 bytes.
		TableSdr.createSdrBuf(maxSdrNo, (maxSdrDataLen+12));
		// データレコード解析

		int idx = 0;
	 	// The second pass restarts at offset 4 and must step exactly as the first pass did, so
	 	// that each row begins at a write-time field.
	 	j = 4;

	 	while (idx < maxSdrNo) {
            // Entry layout: write time (+0), delete time (+4), record length (+8),
            // checksum (+10), record data (+12 ~)
	 		datLen = (((sdrData[j+4+4+1]<<8)&0xff00) | (sdrData[j+4+4]&0xff));
			// Copies the 12 header bytes and then the record data. j advances with k, so after the
			// loop it already points at the next entry.
			for (int k = 0; k < (datLen+12); j++,k++) {
                sdrInfoAndData[idx][k] = sdrData[j];
			}
			idx++;
	 	}
	}

	/**
	 * getSdrCmdErr.<br>
	 * <br>
	 */
	public static void getSdrCmdErr() {
		// Only the count is reset and the old rows stay. Loops bounded by getMaxSdrNo() no longer
		// reach them.
		maxSdrNo = 0;
	}

	/**
	 * getSdrInfoWriteTime.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrInfoWriteTime(int no) {
        // Rows 0 to 3 hold the write time, low byte first. Values of 0x80000000 and above come
        // back as negative ints.
        return (((sdrInfoAndData[no][3]<<24)&0xff000000) | ((sdrInfoAndData[no][2]<<16)&0x00ff0000) | ((sdrInfoAndData[no][1]<<8)&0x0000ff00) | (sdrInfoAndData[no][0]&0xff));
	}

	/**
	 * getSdrInfoDeleteTime.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrInfoDeleteTime(int no) {
        return (((sdrInfoAndData[no][7]<<24)&0xff000000) | ((sdrInfoAndData[no][6]<<16)&0x00ff0000) | ((sdrInfoAndData[no][5]<<8)&0x0000ff00) | (sdrInfoAndData[no][4]&0xff));
	}

	/**
	 * getSdrInfoRecordLength.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrInfoRecordLength(int no) {
        // This is the same value formatSdrData used to copy this row.
        return (((sdrInfoAndData[no][9]<<8)&0xff00) | (sdrInfoAndData[no][8]&0xff));
	}

	/**
	 * getSdrInfoCheckSum.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrInfoCheckSum(int no) {
		return (sdrInfoAndData[no][10] &0xff);
	}

	/**
	 * getSdrRecordID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrRecordID(int no) {
        // Rows from 12 onward are the record itself: record ID (12 to 13, little-endian), version
        // (14), type (15) and length (16). Type-specific fields start at row 17, so row n is
        // record byte n - 12.
        return (((sdrInfoAndData[no][13]<<8)&0xff00) | (sdrInfoAndData[no][12]&0xff));
	}

	/**
	 * getSdrVer.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrVer(int no) {
		return (sdrInfoAndData[no][14] &0xff);
	}

	/**
	 * getSdrRecordType.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrRecordType(int no) {
		return (sdrInfoAndData[no][15] &0xff);
	}

	/**
	 * getSdrRecordLength.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrRecordLength(int no) {
		// Counts the bytes after the 5-byte IPMI record header.
		return (sdrInfoAndData[no][16] &0xff);
	}

	/**
	 * getSdrType01SensorOwnerID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01SensorOwnerID(int no) {
		return (sdrInfoAndData[no][17] &0xff);
	}

	/**
	 * getSdrType01SensorOwnerLUN.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01SensorOwnerLUN(int no) {
		return (sdrInfoAndData[no][18] &0xff);
	}

	/**
	 * getSdrType01SensorNumber.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01SensorNumber(int no) {
		return (sdrInfoAndData[no][19] &0xff);
	}

	/**
	 * getSdrType01EntityID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01EntityID(int no) {
		return (sdrInfoAndData[no][20] &0xff);
	}

	/**
	 * getSdrType01EntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01EntityInstance(int no) {
		return (sdrInfoAndData[no][21] &0xff);
	}

	/**
	 * getSdrType01EntityInitialization.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01EntityInitialization(int no) {
		return (sdrInfoAndData[no][22] &0xff);
	}

	/**
	 * getSdrType01SensorCapabilities.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01SensorCapabilities(int no) {
		return (sdrInfoAndData[no][23] &0xff);
	}

	/**
	 * getSdrType01SensorType.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01SensorType(int no) {
		return (sdrInfoAndData[no][24] &0xff);
	}

	/**
	 * getSdrType01EventReadingTypeCode.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01EventReadingTypeCode(int no) {
		return (sdrInfoAndData[no][25] &0xff);
	}

	/**
	 * getSdrType01AssertionEventMaskLowerThresholdReadingMask.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01AssertionEventMaskLowerThresholdReadingMask(int no) {
        // Two-byte masks are stored little-endian, with the low byte at the lower row.
        return (((sdrInfoAndData[no][27]<<8)&0xff00) | (sdrInfoAndData[no][26]&0xff));
	}

	/**
	 * getSdrType01DeassertionEventMaskUpperThresholdReadingMask.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01DeassertionEventMaskUpperThresholdReadingMask(int no) {
		return (((sdrInfoAndData[no][29]<<8)&0xff00) | (sdrInfoAndData[no][28]&0xff));
	}

	/**
	 * getSdrType01DiscreteReadingMaskSettableThresholdMaskRedableThresholdMask.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01DiscreteReadingMaskSettableThresholdMaskRedableThresholdMask(int no) {
		return (((sdrInfoAndData[no][31]<<8)&0xff00) | (sdrInfoAndData[no][30]&0xff));
	}

	/**
	 * getSdrType01SensorUnits1.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01SensorUnits1(int no) {
		return (sdrInfoAndData[no][32] &0xff);
	}

	/**
	 * getSdrType01SensorUnits2.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01SensorUnits2(int no) {
		return (sdrInfoAndData[no][33] &0xff);
	}

	/**
	 * getSdrType01SensorUnits3.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01SensorUnits3(int no) {
		return (sdrInfoAndData[no][34] &0xff);
	}

	/**
	 * getSdrType01Linearization.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType01Linearization(int no) {
		return (sdrInfoAndData[no][35] &0xff);
	}

	/**
	 * getSdrType01M.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType01M(int no) {
		return (sdrInfoAndData[no][36] &0xff);
	}

	/**
	 * getSdrType01MTolerance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType01MTolerance(int no) {
		return (sdrInfoAndData[no][37] &0xff);
	}

	/**
	 * getSdrType01B.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType01B(int no) {
		return (sdrInfoAndData[no][38] &0xff);
	}

	/**
	 * getSdrType01BAccuracy.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType01BAccuracy(int no) {
		return (sdrInfoAndData[no][39] &0xff);
	}

	/**
	 * getSdrType01AccuracyExpSensorDirection.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType01AccuracyExpSensorDirection(int no) {
		return (sdrInfoAndData[no][40] &0xff);
	}

	/**
	 * getSdrType01RBExp.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType01RBExp(int no) {
		return (sdrInfoAndData[no][41] &0xff);
	}

	/**
	 * getSdrType01AnalogCharacteristicFlags.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType01AnalogCharacteristicFlags(int no) {
		return (sdrInfoAndData[no][42] &0xff);
	}

	/**
	 * getSdrType01NominalReading.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType01NominalReading(int no) {
		return (sdrInfoAndData[no][43] &0xff);
	}

	/**
	 * getSdrType01NormalMaximum.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType01NormalMaximum(int no) {
		return (sdrInfoAndData[no][44] &0xff);
	}

	/**
	 * getSdrType01NormalMinimum.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType01NormalMinimum(int no) {
		return (sdrInfoAndData[no][45] &0xff);
	}

	/**
	 * getSdrType01MaximumReading.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType01MaximumReading(int no) {
		return (sdrInfoAndData[no][46] &0xff);
	}

	/**
	 * getSdrType01MinimumReading.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType01MinimumReading(int no) {
		return (sdrInfoAndData[no][47] &0xff);
	}

	/**
	 * getSdrType01UpperNonRecoverableThreshold.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01UpperNonRecoverableThreshold(int no) {
		return (sdrInfoAndData[no][48] &0xff);
	}

	/**
	 * getSdrType01UpperCriticalThreshold.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01UpperCriticalThreshold(int no) {
		return (sdrInfoAndData[no][49] &0xff);
	}

	/**
	 * getSdrType01UpperNonCriticalThreshold.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01UpperNonCriticalThreshold(int no) {
		return (sdrInfoAndData[no][50] &0xff);
	}

	/**
	 * getSdrType01LowerNonRecoverableThreshold.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01LowerNonRecoverableThreshold(int no) {
		return (sdrInfoAndData[no][51] &0xff);
	}

	/**
	 * getSdrType01LowerCriticalThreshold.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01LowerCriticalThreshold(int no) {
		return (sdrInfoAndData[no][52] &0xff);
	}

	/**
	 * getSdrType01LowerNonCriticalThreshold.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01LowerNonCriticalThreshold(int no) {
		return (sdrInfoAndData[no][53] &0xff);
	}

	/**
	 * getSdrType01PositiveGoingThresholdHysteresisValue.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01PositiveGoingThresholdHysteresisValue(int no) {
		return (sdrInfoAndData[no][54] &0xff);
	}

	/**
	 * getSdrType01NegativeGoingThresholdHysteresisValue.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01NegativeGoingThresholdHysteresisValue(int no) {
		return (sdrInfoAndData[no][55] &0xff);
	}

	/**
	 * getSdrType01OEM.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01OEM(int no) {
		// Rows 56 and 57 are not read. The OEM byte is at row 58 and the ID string type/length at
		// row 59.
		return (sdrInfoAndData[no][58] &0xff);
	}

	/**
	 * getSdrType01IDStringTypeLengthCode.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType01IDStringTypeLengthCode(int no) {
		return (sdrInfoAndData[no][59] &0xff);
	}

	/**
	 * getSdrType01IDStringBytes.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static String getSdrType01IDStringBytes(int no) {
		// The ID string starts right after its type/length byte. Each offset passed here (60, 44,
		// 29, 28) must stay one past the type/length row read for that record type.
		return IdString.getIdString(sdrInfoAndData[no],60,getSdrType01IDStringTypeLengthCode(no));
	}

	/**
	 * getSdrType02SensorOwnerID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02SensorOwnerID(int no) {
		return (sdrInfoAndData[no][17] &0xff);
	}

	/**
	 * getSdrType02SensorOwnerLUN.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02SensorOwnerLUN(int no) {
		return (sdrInfoAndData[no][18] &0xff);
	}

	/**
	 * getSdrType02SensorNumber.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02SensorNumber(int no) {
		return (sdrInfoAndData[no][19] &0xff);
	}

	/**
	 * getSdrType02EntityID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02EntityID(int no) {
		return (sdrInfoAndData[no][20] &0xff);
	}

	/**
	 * getSdrType02EntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02EntityInstance(int no) {
		return (sdrInfoAndData[no][21] &0xff);
	}

	/**
	 * getSdrType02SensorInitialization.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02SensorInitialization(int no) {
		return (sdrInfoAndData[no][22] &0xff);
	}

	/**
	 * getSdrType02SensorCapabilities.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02SensorCapabilities(int no) {
		return (sdrInfoAndData[no][23] &0xff);
	}

	/**
	 * getSdrType02SensorType.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02SensorType(int no) {
		return (sdrInfoAndData[no][24] &0xff);
	}

	/**
	 * getSdrType02EventReadingTypeCode.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02EventReadingTypeCode(int no) {
		return (sdrInfoAndData[no][25] &0xff);
	}

	/**
	 * getSdrType02AssertionEventMaskLowerThresholdReadingMask.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02AssertionEventMaskLowerThresholdReadingMask(int no) {
        return (((sdrInfoAndData[no][27]<<8)&0xff00) | (sdrInfoAndData[no][26]&0xff));
	}

	/**
	 * getSdrType02DeassertionEventMaskUpperThresholdReadingMask.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02DeassertionEventMaskUpperThresholdReadingMask(int no) {
        return (((sdrInfoAndData[no][29]<<8)&0xff00) | (sdrInfoAndData[no][28]&0xff));
	}

	/**
	 * getSdrType02DiscreteReadingMaskSettabethresholdMaskReadableThresholdMask.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02DiscreteReadingMaskSettabethresholdMaskReadableThresholdMask(int no) {
        return (((sdrInfoAndData[no][31]<<8)&0xff00) | (sdrInfoAndData[no][30]&0xff));
	}

	/**
	 * getSdrType02SensorUnits1.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02SensorUnits1(int no) {
		return (sdrInfoAndData[no][32] &0xff);
	}

	/**
	 * getSdrType02SensorUnits2.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02SensorUnits2(int no) {
		return (sdrInfoAndData[no][33] &0xff);
	}

	/**
	 * getSdrType02SensorUnits3.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02SensorUnits3(int no) {
		return (sdrInfoAndData[no][34] &0xff);
	}

	/**
	 * getSdrType02SensorRecordSharingSensorDirection.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02SensorRecordSharingSensorDirection(int no) {
        // Two bytes, rows 35 and 36, little-endian. This puts the hysteresis values at rows 37 and
        // 38.
        return (((sdrInfoAndData[no][36]<<8)&0xff00) | (sdrInfoAndData[no][35]&0xff));
	}

	/**
	 * getSdrType02PositiveGoingThresholdHysteresisValue.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02PositiveGoingThresholdHysteresisValue(int no) {
		return (sdrInfoAndData[no][37] &0xff);
	}

	/**
	 * getSdrType02NegativeGoingThresholdHysteresisValue.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02NegativeGoingThresholdHysteresisValue(int no) {
		return (sdrInfoAndData[no][38] &0xff);
	}

	/**
	 * getSdrType02OEM.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02OEM(int no) {
		return (sdrInfoAndData[no][42] &0xff);
	}

	/**
	 * getSdrType02IDStringTypeLengthCode.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType02IDStringTypeLengthCode(int no) {
		return (sdrInfoAndData[no][43] &0xff);
	}

	/**
	 * getSdrType02IDStringBytes.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static String getSdrType02IDStringBytes(int no) {
		return IdString.getIdString(sdrInfoAndData[no],44,getSdrType02IDStringTypeLengthCode(no));
	}

	/**
	 * getSdrType03SensorOwnerID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType03SensorOwnerID(int no) {
		return (sdrInfoAndData[no][17] &0xff);
	}

	/**
	 * getSdrType03SensorOwnerLUN.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType03SensorOwnerLUN(int no) {
		return (sdrInfoAndData[no][18] &0xff);
	}

	/**
	 * getSdrType03SensorNumber.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType03SensorNumber(int no) {
		return (sdrInfoAndData[no][19] &0xff);
	}

	/**
	 * getSdrType03EntityID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType03EntityID(int no) {
		return (sdrInfoAndData[no][20] &0xff);
	}

	/**
	 * getSdrType03EntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType03EntityInstance(int no) {
		return (sdrInfoAndData[no][21] &0xff);
	}

	/**
	 * getSdrType03SensorType.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType03SensorType(int no) {
		// This layout has no initialization, capabilities or mask fields, so the sensor type sits
		// at row 22 instead of row 24.
		return (sdrInfoAndData[no][22] &0xff);
	}

	/**
	 * getSdrType03EventReadingTypeCode.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType03EventReadingTypeCode(int no) {
		return (sdrInfoAndData[no][23] &0xff);
	}

	/**
	 * getSdrType03SensorRecordSharingSensorDirection.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType03SensorRecordSharingSensorDirection(int no) {
        return (((sdrInfoAndData[no][25]<<8)&0xff00) | (sdrInfoAndData[no][24]&0xff));
	}



	/**
	 * getSdrType03OEM.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType03OEM(int no) {
		return (sdrInfoAndData[no][27] &0xff);
	}

	/**
	 * getSdrType03IDStringTypeLengthCode.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType03IDStringTypeLengthCode(int no) {
		return (sdrInfoAndData[no][28] &0xff);
	}

	/**
	 * getSdrType03IDStringBytes.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static String getSdrType03IDStringBytes(int no) {
		return IdString.getIdString(sdrInfoAndData[no],29,getSdrType03IDStringTypeLengthCode(no));
	}

	/**
	 * getSdrType08ContainerEntityID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType08ContainerEntityID(int no) {
		return (sdrInfoAndData[no][17] &0xff);
	}

	/**
	 * getSdrType08ContainerEntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType08ContainerEntityInstance(int no) {
		return (sdrInfoAndData[no][18] &0xff);
	}

	/**
	 * getSdrType08Flags.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType08Flags(int no) {
		return (sdrInfoAndData[no][19] &0xff);
	}

	/**
	 * getSdrType08ContainedEntity1Range1Entity.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType08ContainedEntity1Range1Entity(int no) {
		return (sdrInfoAndData[no][20] &0xff);
	}

	/**
	 * getSdrType08ContainedEntity1InstanceRange1FirstEntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType08ContainedEntity1InstanceRange1FirstEntityInstance(int no) {
		return (sdrInfoAndData[no][21] &0xff);
	}

	/**
	 * getSdrType08ContainedEntity2Range1Entity.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType08ContainedEntity2Range1Entity(int no) {
		return (sdrInfoAndData[no][22] &0xff);
	}

	/**
	 * getSdrType08ContainedEntity2InstanceRange1LastEntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType08ContainedEntity2InstanceRange1LastEntityInstance(int no) {
		return (sdrInfoAndData[no][23] &0xff);
	}

	/**
	 * getSdrType08ContainedEntity3Range2Entity.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType08ContainedEntity3Range2Entity(int no) {
		return (sdrInfoAndData[no][24] &0xff);
	}

	/**
	 * getSdrType08ContainedEntity3InstanceRange2FirstEntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType08ContainedEntity3InstanceRange2FirstEntityInstance(int no) {
		return (sdrInfoAndData[no][25] &0xff);
	}

	/**
	 * getSdrType08ContainedEntity4Range2Entity.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType08ContainedEntity4Range2Entity(int no) {
		return (sdrInfoAndData[no][26] &0xff);
	}

	/**
	 * getSdrType08ContainedEntity4InstanceRange2LastEntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType08ContainedEntity4InstanceRange2LastEntityInstance(int no) {
		return (sdrInfoAndData[no][27] &0xff);
	}

	/**
	 * getSdrType09ContainerEntityID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType09ContainerEntityID(int no) {
		return (sdrInfoAndData[no][17] &0xff);
	}

	/**
	 * getSdrType09ContainerEntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType09ContainerEntityInstance(int no) {
		return (sdrInfoAndData[no][18] &0xff);
	}

	/**
	 * getSdrType09ContainerEntityDeviceAddress.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType09ContainerEntityDeviceAddress(int no) {
		return (sdrInfoAndData[no][19] &0xff);
	}

	/**
	 * getSdrType09ContainerEntityDeviceChannel.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType09ContainerEntityDeviceChannel(int no) {
		return (sdrInfoAndData[no][20] &0xff);
	}

	/**
	 * getSdrType09Flags.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType09Flags(int no) {
		return (sdrInfoAndData[no][21] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity1DeviceAddress.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType09ContainedEntity1DeviceAddress(int no) {
		return (sdrInfoAndData[no][22] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity1DeviceChannel.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType09ContainedEntity1DeviceChannel(int no) {
		return (sdrInfoAndData[no][23] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity1Range1EntityID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType09ContainedEntity1Range1EntityID(int no) {
		return (sdrInfoAndData[no][24] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity1InstanceRange1FirstEntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType09ContainedEntity1InstanceRange1FirstEntityInstance(int no) {
		return (sdrInfoAndData[no][25] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity2DeviceAddress.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType09ContainedEntity2DeviceAddress(int no) {
		return (sdrInfoAndData[no][26] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity2DeviceChannel.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType09ContainedEntity2DeviceChannel(int no) {
		return (sdrInfoAndData[no][27] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity2Range1EntityID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType09ContainedEntity2Range1EntityID(int no) {
		return (sdrInfoAndData[no][28] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity2InstanceRange1LastEntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType09ContainedEntity2InstanceRange1LastEntityInstance(int no) {
		return (sdrInfoAndData[no][29] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity3DeviceAddress.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType09ContainedEntity3DeviceAddress(int no) {
		return (sdrInfoAndData[no][30] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity3DeviceChannel.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType09ContainedEntity3DeviceChannel(int no) {
		return (sdrInfoAndData[no][31] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity3Range2EntityID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType09ContainedEntity3Range2EntityID(int no) {
		return (sdrInfoAndData[no][32] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity3InstanceRange2FirstEntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType09ContainedEntity3InstanceRange2FirstEntityInstance(int no) {
		return (sdrInfoAndData[no][33] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity4DeviceAddress.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType09ContainedEntity4DeviceAddress(int no) {
		return (sdrInfoAndData[no][34] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity4DeviceChannel.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType09ContainedEntity4DeviceChannel(int no) {
		return (sdrInfoAndData[no][35] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity4Range2EntityID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType09ContainedEntity4Range2EntityID(int no) {
		return (sdrInfoAndData[no][36] &0xff);
	}

	/**
	 * getSdrType09ContainedEntity4InstanceRange2LastEntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType09ContainedEntity4InstanceRange2LastEntityInstance(int no) {
		return (sdrInfoAndData[no][37] &0xff);
	}

	/**
	 * getSdrType10DeviceAccessAddress.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType10DeviceAccessAddress(int no) {
		return (sdrInfoAndData[no][17] &0xff);
	}

	/**
	 * getSdrType10DeviceSlaveAddress.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType10DeviceSlaveAddress(int no) {
		return (sdrInfoAndData[no][18] &0xff);
	}

	/**
	 * getSdrType10AccessLUNBusID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType10AccessLUNBusID(int no) {
		return (sdrInfoAndData[no][19] &0xff);
	}

	/**
	 * getSdrType10AddressSpan.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType10AddressSpan(int no) {
		return (sdrInfoAndData[no][20] &0xff);
	}

	/**
	 * getSdrType10DeviceType.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType10DeviceType(int no) {
		// Row 21 is not read, so the device type is at row 22.
		return (sdrInfoAndData[no][22] &0xff);
	}

	/**
	 * getSdrType10DeviceTypeModifier.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType10DeviceTypeModifier(int no) {
		return (sdrInfoAndData[no][23] &0xff);
	}

	/**
	 * getSdrType10EntityID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType10EntityID(int no) {
		return (sdrInfoAndData[no][24] &0xff);
	}

	/**
	 * getSdrType10EntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType10EntityInstance(int no) {
		return (sdrInfoAndData[no][25] &0xff);
	}

	/**
	 * getSdrType10OEM.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType10OEM(int no) {
		return (sdrInfoAndData[no][26] &0xff);
	}

	/**
	 * getSdrType10DeviceIDStringTypeLength.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType10DeviceIDStringTypeLength(int no) {
		return (sdrInfoAndData[no][27] &0xff);
	}

	/**
	 * getSdrType10DeviceIDString.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static String getSdrType10DeviceIDString(int no) {
		return IdString.getIdString(sdrInfoAndData[no],28,getSdrType10DeviceIDStringTypeLength(no));
	}

	/**
	 * getSdrType11DeviceAccessAddress.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType11DeviceAccessAddress(int no) {
		return (sdrInfoAndData[no][17] &0xff);
	}

	/**
	 * getSdrType11FRUDeviceIDDeviceSlaveAddress.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType11FRUDeviceIDDeviceSlaveAddress(int no) {
		return (sdrInfoAndData[no][18] &0xff);
	}

	/**
	 * getSdrType11LogicalPhysicalAccessLUNBusID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType11LogicalPhysicalAccessLUNBusID(int no) {
		return (sdrInfoAndData[no][19] &0xff);
	}

	/**
	 * getSdrType11ChannelNumber.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType11ChannelNumber(int no) {
		return (sdrInfoAndData[no][20] &0xff);
	}

	/**
	 * getSdrType11DeviceType.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType11DeviceType(int no) {
		return (sdrInfoAndData[no][22] &0xff);
	}

	/**
	 * getSdrType11DeviceTypeModifier.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  int getSdrType11DeviceTypeModifier(int no) {
		return (sdrInfoAndData[no][23] &0xff);
	}

	/**
	 * getSdrType11FRUEntityID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType11FRUEntityID(int no) {
		return (sdrInfoAndData[no][24] &0xff);
	}

	/**
	 * getSdrType11FRUEntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType11FRUEntityInstance(int no) {
		return (sdrInfoAndData[no][25] &0xff);
	}

	/**
	 * getSdrType11OEM.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType11OEM(int no) {
		return (sdrInfoAndData[no][26] &0xff);
	}

	/**
	 * getSdrType11DeviceIDStringTypeLength.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType11DeviceIDStringTypeLength(int no) {
		return (sdrInfoAndData[no][27] &0xff);
	}

	/**
	 * getSdrType11DeviceIDString.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static String getSdrType11DeviceIDString(int no) {
		return IdString.getIdString(sdrInfoAndData[no],28,getSdrType11DeviceIDStringTypeLength(no));
	}

	/**
	 * getSdrType12DeviceSlaveAddress.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType12DeviceSlaveAddress(int no) {
		return (sdrInfoAndData[no][17] &0xff);
	}

	/**
	 * getSdrType12ChannelNumber.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType12ChannelNumber(int no) {
		return (sdrInfoAndData[no][18] &0xff);
	}

	/**
	 * getSdrType12PowerStateNotificationGlobalInitialization.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType12PowerStateNotificationGlobalInitialization(int no) {
		return (sdrInfoAndData[no][19] &0xff);
	}

	/**
	 * getSdrType12DeviceCapabilities.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType12DeviceCapabilities(int no) {
		return (sdrInfoAndData[no][20] &0xff);
	}

	/**
	 * getSdrType12EntityID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType12EntityID(int no) {
		// Rows 21 to 23 are not read for this record type, so the entity ID is at row 24.
		return (sdrInfoAndData[no][24] &0xff);
	}

	/**
	 * getSdrType12EntityInstance.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType12EntityInstance(int no) {
		return (sdrInfoAndData[no][25] &0xff);
	}

	/**
	 * getSdrType12OEM.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType12OEM(int no) {
		return (sdrInfoAndData[no][26] &0xff);
	}

	/**
	 * getSdrType12DeviceIDStringTypeLength.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType12DeviceIDStringTypeLength(int no) {
		return (sdrInfoAndData[no][27] &0xff);
	}

	/**
	 * getSdrType12DeviceIDString.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static String getSdrType12DeviceIDString(int no) {
		return IdString.getIdString(sdrInfoAndData[no],28,getSdrType12DeviceIDStringTypeLength(no));
	}

	/**
	 * getSdrType13DeviceSlaveAddress.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType13DeviceSlaveAddress(int no) {
		return (sdrInfoAndData[no][17] &0xff);
	}

	/**
	 * getSdrType13DeviceID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType13DeviceID(int no) {
		return (sdrInfoAndData[no][18] &0xff);
	}

	/**
	 * getSdrType13ChannelNumberDeviceRevision.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType13ChannelNumberDeviceRevision(int no) {
		return (sdrInfoAndData[no][19] &0xff);
	}

	/**
	 * getSdrType13FirmwareRevision1.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType13FirmwareRevision1(int no) {
		return (sdrInfoAndData[no][20] &0xff);
	}

	/**
	 * getSdrType13FirmwareRevision2.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType13FirmwareRevision2(int no) {
		return (sdrInfoAndData[no][21] &0xff);
	}

	/**
	 * getSdrType13IPMIVersion.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType13IPMIVersion(int no) {
		return (sdrInfoAndData[no][22] &0xff);
	}

	/**
	 * getSdrType13ManufacturerID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType13ManufacturerID(int no) {
        // Same three-byte little-endian decoding as getManufacturerID, here from rows 23 to 25.
        return (((sdrInfoAndData[no][25]<<16)&0x00FF0000) | ((sdrInfoAndData[no][24]<<8)&0xFF00) | (sdrInfoAndData[no][23]&0xFF));
	}

	/**
	 * getSdrType13ProductID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType13ProductID(int no) {
        return (((sdrInfoAndData[no][27]<<8)&0xFF00) | (sdrInfoAndData[no][26]&0xFF));
	}

	/**
	 * getSdrType13DeviceGUID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static String getSdrType13DeviceGUID(int no) {

		StringBuffer guidStr = new StringBuffer();
        // Prints the 16 bytes from row 28 in stored order as four groups of four. Groups are
        // joined by three spaces and bytes by one space, with nothing after the last byte.
        for (int i = 0; i < 16; i++) {
            guidStr.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(sdrInfoAndData[no][i+28]&0xFF)));
            if ( (i==3) || (i==7) || (i==11)) {
                guidStr.append("   ");
            } else {
            	if (i != 15) {
            		guidStr.append(" ");
            	}
            }
        }
		return guidStr.toString();
	}

	/**
	 * getSdrType14MessageChannel0Info.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType14MessageChannel0Info(int no) {
		return (sdrInfoAndData[no][17] &0xff);
	}

	/**
	 * getSdrType14MessageChannel1Info.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType14MessageChannel1Info(int no) {
		return (sdrInfoAndData[no][18] &0xff);
	}

	/**
	 * getSdrType14MessageChannel2Info.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType14MessageChannel2Info(int no) {
		return (sdrInfoAndData[no][19] &0xff);
	}

	/**
	 * getSdrType14MessageChannel3Info.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType14MessageChannel3Info(int no) {
		return (sdrInfoAndData[no][20] &0xff);
	}

	/**
	 * getSdrType14MessageChannel4Info.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType14MessageChannel4Info(int no) {
		return (sdrInfoAndData[no][21] &0xff);
	}

	/**
	 * getSdrType14MessageChannel5Info.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType14MessageChannel5Info(int no) {
		return (sdrInfoAndData[no][22] &0xff);
	}

	/**
	 * getSdrType14MessageChannel6Info.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType14MessageChannel6Info(int no) {
		return (sdrInfoAndData[no][23] &0xff);
	}

	/**
	 * getSdrType14MessageChannel7Info.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType14MessageChannel7Info(int no) {
		return (sdrInfoAndData[no][24] &0xff);
	}

	/**
	 * getSdrType14MessagingInterruptType.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType14MessagingInterruptType(int no) {
		return (sdrInfoAndData[no][25] &0xff);
	}

	/**
	 * getSdrType14EventMessageBufferInterruptType.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrType14EventMessageBufferInterruptType(int no) {
		return (sdrInfoAndData[no][26] &0xff);
	}

	/**
	 * getSdrTypeC0ManufacturerID.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static int getSdrTypeC0ManufacturerID(int no) {
        // Three-byte little-endian manufacturer ID at rows 17 (low) to 19. The OEM data follows at
        // row 20.
        return (((sdrInfoAndData[no][19]<<16)&0x00FF0000) | ((sdrInfoAndData[no][18]<<8)&0xFF00) | (sdrInfoAndData[no][17]&0xFF));
	}

	/**
	 * getSdrTypeC0OEMData.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  String getSdrTypeC0OEMData(int no) {
		StringBuffer oemStr = new StringBuffer();
        // Only the first data byte decides the mode. A printable first byte makes the whole block
        // text, even if later bytes are not printable.
        int mode = sdrInfoAndData[no][20] & 0xFF;
        // Row 16 is the header byte that counts the bytes following the 5-byte record header.
        int len = getSdrRecordLength(no);
        // Printable first byte: show as text, otherwise as a hex dump
        if ((mode >= 0x20) && (mode <= 0x7E)) {
			// That count includes the three manufacturer ID bytes at rows 17 to 19, so the OEM
			// data is len - 3 bytes starting at row 20. The text branch needs len to be at least
			// 3.
			byte [] oemData = new byte[len-3];
			System.arraycopy(sdrInfoAndData[no], 20, oemData, 0, (len-3));
			// Decoded with the platform default charset.
			oemStr.append(new String(oemData));
        } else {
        	int j = 0;
        	int k = 0;
            for (int i = 0; i < (len-3); i++) {
            	oemStr.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(sdrInfoAndData[no][i+20]&0xFF)));
            	// In hex mode, two spaces follow the 8th byte of each 16, and a newline plus a tab
            	// follows the 16th. A 20-byte block therefore spans two lines.
            	if (i == (16*j+7)) {
            		oemStr.append("  ");
            		j++;
            	} else if (i == (16*k+15)) {
            		oemStr.append("\n\t");
            		k++;
            	} else {
            		oemStr.append(" ");
            	}
            }
        }
		return oemStr.toString();
	}

	/**
	 * getSdrDump.<br>
	 * <br>
	 * @param no
	 * @return
	 */
	public static  String getSdrDump(int no) {
        int j = 0;
        // Uses the entry's own length field (rows 8 and 9), the same value formatSdrData copied
        // by. The dump covers exactly the stored record data from row 12, record header included.
        int len = getSdrInfoRecordLength(no);
		StringBuffer sdrDumpStr = new StringBuffer();

        for (int i = 0; i < len; i++) {
        	sdrDumpStr.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(sdrInfoAndData[no][i+12]&0xFF)));
        	// Within each 16 bytes, a tab follows the 4th, 8th and 12th bytes and a newline
        	// follows the 16th. When len is a multiple of 16, the text ends with a newline.
        	if	((i == (16*j+3)) || (i == (16*j+7)) || (i == (16*j+11))) {
        		sdrDumpStr.append("\t");
        	} else if (i == (16*j+15)) {
        		sdrDumpStr.append("\n");
        		j++;
        	} else {
        		sdrDumpStr.append(" ");
        	}
        }
		return sdrDumpStr.toString();
	}

	/**
	 * Builds one table row per record, in stored order. sdrSerialNo maps each position to its
	 * record number, one to one when created. With maxSdrNo at 0, for example after getSdrCmdErr,
	 * nothing is added.
	 */
	public static void showSdrDataTable() {
		createSdrSerialBuf(maxSdrNo);

	    for (int i = 0; i < maxSdrNo; i++) {
	    	sdrSerialNo[i] = i;
	        String recordIDStr = IpmiUtil.change4Digit(IpmiUtil.int2HexString(getSdrRecordID(i))) + "h";
	        String sensorTypeStr = SdrString.getSdrSensorTypeStr(i);
	        int recordType = getSdrRecordType(i);
	        String ownerStr = "";
			// Only record types 1, 2 and 3 get an owner string. Rows 17 and 18 hold the sensor
			// owner ID and LUN only in those layouts.
			if ((recordType == 1) ||
                (recordType == 2) || (recordType == 3)) {
	            ownerStr = SdrString.getSdrOwner(i);
	        }
	        SdrRecord rec = new SdrRecord(recordIDStr, sensorTypeStr, ownerStr);
	        SdrTableModel sdrTableModel = SdrTableModel.getInstance();
	        sdrTableModel.addRecord(rec);
	    }
	}

}
