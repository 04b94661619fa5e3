package com.zenlabex.jp.bmc.p2jivc.ipmi.ui;

import com.zenlabex.jp.bmc.p2jivc.ipmi.util.IpmiUtil;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

// <p>
// This class analyzes record data from VC class,
// and store analyzed data to members,
// and pass them to table region in IpmiViewer frame.
// and also formats and makes FRU record datasheet.
// When the dumpdata is correct, this class return the analyzed data,
// otherwise this class returns other values.
// </p>
// <p>
// ErrorCode : <br>
// 0x00(Normal)、 0xFF(Checksum Error)
// </p>
// <p>
// FruDataSize : <br>
// 0x00 to 0xFE、 0xFF(If "checksum" is errored)
// </p>
public class TableFru {

	/**
	 * All state here is static and shared by every caller, and each create method replaces its
	 * array. The order of calls matters. deviceIDAnalyze and haBmcStateAnalyze must run before
	 * formatSdrData, because its filter reads deviceID and haBmcState. formatFruData must come
	 * next, then fruDataSize and makeFruRecHeaderAndData.
	 */
	private Class clazz;
	private static int maxFruNo = 0;
	private static byte[][] fruHeadAndData;
	private static int hitSdrNo[];
	private static byte[][] fruData2;
	private static byte[] fruRec;
	private static final int SDR_INFO_LEN = 12;
	private static final int SDR_DEVICE_ACCESS_ADDRESS = 17;
	private static final int SDR_FRU_DEVICE_ID = 18;
	private static int[] fruSerialNo;
	public static byte[] mcDeviceID;
	public static byte[] mcDeviceID2;
	public static byte[] mcRec;
	private static byte[][] mcData2;
	public static byte[] mcFruInfo;
	public static byte[] mcFruInfo2;
	public static byte[] mcFru;
	public static byte[] mcFru2;
	public static byte[] deviceID;
	private static byte[] haBmcState;
	/** The following acpiPowerState represents the power state of a chassis.<br>
	 *  [bit 0(LSB):01h] Power state matched on the "before" query (beforeAfter == 1)<br>
	 *  [bit 1:02h]      Power state matched on the "after" query (beforeAfter == 2)<br>
	 *  [bit 2-7]        Not used<br>
	 */
	private static int acpiPowerState = 0;
	private static byte[] acpiPwrStat;
	public static int getAcpiPwrStat() {
		return acpiPowerState;
	}

	/**
	 * Allocates only the outer arrays. Each row is created later by createFruBuf4.
	 */
	public static void createFruBuf(int countNo) {
		hitSdrNo = new int[countNo];
		fruHeadAndData = new byte[countNo][];
	}

	public static void createFruBuf4(int countNo, int fruDataLength) {
		fruHeadAndData[countNo] = new byte[fruDataLength];
	}

	public static void createFruBuf2(int countNo) {
		fruData2 = new byte[countNo][];
	}

	public static void createFruBuf3(int countNo, int fruDataLength) {
		fruData2[countNo] = new byte[fruDataLength];
	}

	public static void createFruRecBuf(int no) {
		fruRec = new byte[no];
	}

	public static void createFruSerialBuf(int co) {
		fruSerialNo = new int[co];
	}

	public TableFru(Class clazz) {
		this.clazz = clazz;
	}

	public static void createMcDeviceIDBuf(int no) {
		mcDeviceID = new byte[no];
	}

	public static void createMcDeviceIDBuf2(int no) {
		mcDeviceID2 = new byte[no];
	}

	public static void createMcRecBuf(int no) {
		mcRec = new byte[no];
	}

	public static void createMcBuf(int countNo) {
		mcData2 = new byte[countNo][];
	}

	public static void createMcBuf2(int countNo, int mcDataLength) {
		mcData2[countNo] = new byte[mcDataLength];
	}

	public static void createMcFruInfoBuf(int no) {
		mcFruInfo = new byte[no];
	}

	public static void createMcFruInfoBuf2() {
		mcFruInfo2 = new byte[2];
	}

	/**
	 * no must be at least 10, or the second array size is negative.
	 */
	public static void createMcFruBuf(int no) {
		mcFru = new byte[no];
		mcFru2 = new byte[no - 10];
	}

	public static void createDeviceIDBuf(int no) {
		deviceID = new byte[no];
	}

	public static void createHaBmcStateBuf(int no) {
		haBmcState = new byte[no];
	}

	public static void createAcpiPwrStatBuf(int no) {
		acpiPwrStat = new byte[no];
	}

	private static int maxSdrNo = 0;
	private static int maxSdrNoForMc = 0;
	public static int sdrLastEraseTime;
	private static byte[][] preSdrInfoAndData;
	private static byte[][] sdrInfoAndData;
	private static byte[][] preSdrInfoAndDataForMc;
	private static byte[][] sdrInfoAndDataForMc;
	private static byte[] fruIdOnSdr;
	private static byte[] fruDeviceSlaveAddr;
	private static byte[] mcSlaveAddrOnSdr;
	private static String[] mcIDStr;

	public static void createSdrBuf(int countNo, int sdrDataLength) {
		preSdrInfoAndData = new byte[countNo][sdrDataLength];
		sdrInfoAndData = new byte[countNo][sdrDataLength];
	}

	public static void createSdrBufForMc(int countNo, int sdrDataLength) {
		preSdrInfoAndDataForMc = new byte[countNo][sdrDataLength];
		sdrInfoAndDataForMc = new byte[countNo][sdrDataLength];
	}
	public static int getMaxSdrNo() {
		return maxSdrNo;
	}
	public static int getMaxSdrNoForMc() {
		return maxSdrNoForMc;
	}

	public static void createFruIdBuf(int countNo) {
		fruIdOnSdr = new byte[countNo];
		fruDeviceSlaveAddr = new byte[countNo];
	}

	public static void createMcSlaveAddrBuf(int countNo) {
		mcSlaveAddrOnSdr = new byte[countNo];
		mcIDStr = new String[countNo];
	}

	/**
	 * The input is hex text, and each pair of characters becomes one byte of deviceID. The loop
	 * stops two characters early, so the final pair is never decoded. The buffer is sized by
	 * characters, twice what the bytes need. If any pair is not hex, the whole buffer is zeroed.
	 */
	public static void deviceIDAnalyze(byte deviceIDData[]) {
		String deviceIDStr = new String(deviceIDData);
		String subStr = ""; // Substring
		int workBuf = 0;

		createDeviceIDBuf(deviceIDStr.length());
		try {
			// Decompress DeviceID
			for (int i = 0; i < deviceIDStr.length() - 2; i += 2) {
				subStr = deviceIDStr.substring(i, i + 2);
				workBuf = Integer.parseInt(subStr, 16);
				deviceID[i / 2] = (byte) workBuf;
			}
		}catch(Exception e){
			for(int i = 0; i < deviceIDStr.length(); i++){
				deviceID[i] = (byte)0x00;
			}
		}
		
		Debug.println("ManufacturerID(on FRU): " + getManufacturerID());
	}

	/**
	 * Populate a fake zero filled data to <code>deviceID</code>. <br>
	 * It used when the command which get DeviceID is error.<br>
	 * 
	 */
	public static void deviceIDCmdErr() {
		// Create a fake zero filled data.
		createDeviceIDBuf(17);
		for (int i = 0; i < 17; i++) {
			deviceID[i] = (byte) 0x00;
		}
	}

	/**
	 * These getters read deviceID at fixed indices up to 13, so it needs at least 14 bytes.
	 * deviceIDCmdErr makes 17.
	 */
	public static int getDeviceID() {
		return deviceID[3] & 0x000000FF;
	}

	public static int getDeviceRev() {
		return deviceID[4] & 0x000000FF;
	}

	public static int getFwRev1() {
		return deviceID[5] & 0x000000FF;
	}

	public static int getFwRev2() {
		return deviceID[6] & 0x000000FF;
	}

	public static int getIpmiVer() {
		return deviceID[7] & 0x000000FF;
	}

	public static int getAdditionalDeviceSupport() {
		return deviceID[8] & 0x000000FF;
	}

	/**
	 * Three bytes, LSB first. Example: bytes 9-11 of 0x34, 0x12, 0x00 give 0x001234.
	 */
	public static int getManufacturerID() {
		return ((deviceID[11] << 16) & 0x00FF0000)
				| ((deviceID[10] << 8) & 0x0000FF00)
				| ((deviceID[9]) & 0x000000FF);
	}

	public static int getProductID() {
		return ((deviceID[13] << 8) & 0x0000FF00)
				| ((deviceID[12]) & 0x000000FF);
	}

	/**
	 * Decodes like deviceIDAnalyze: the final hex pair is skipped, and a parse failure zeroes the
	 * buffer.
	 */
	public static void haBmcStateAnalyze(byte haBmcStateData[]) {
		String haBmcStateStr = new String(haBmcStateData);
		String subStr = ""; // Substring
		int workBuf = 0;

		createHaBmcStateBuf(haBmcStateStr.length());
		try {
			// Decompress haState
			for (int i = 0; i < haBmcStateStr.length() - 2; i += 2) {
				subStr = haBmcStateStr.substring(i, i + 2);
				workBuf = Integer.parseInt(subStr, 16);
				haBmcState[i / 2] = (byte) workBuf;
			}
		}catch(Exception e){
			for(int i = 0; i < haBmcStateStr.length(); i++){
				haBmcState[i] = (byte)0x00;
			}
		}
		Debug.println("HA BMC State(on FRU): " + getBmcState());
	}
	
	/**
	 * Populate a fake zero filled data to <code>haBmcState</code>. 
	 * It used when the command which get HA BMC State is error.<br>
	 * 
	 */
	public static void haBmcStateCmdErr() {
		// Create a fake zero filled data.
		createHaBmcStateBuf(4);
		for (int i = 0; i < 4; i++) {
			haBmcState[i] = (byte) 0x00;
		}
	}

	/**
	 * For device ID 0x24, bit 0x02 of this value decides whether SDR records at slave address 0x20
	 * or 0x22 are kept by formatSdrData and formatSdrDataForMc.
	 */
	public static int getBmcState() {
		return haBmcState[3] & 0x000000FF;
	}

	/**
	 * Only a 14-character reply (7 bytes) is decoded, and any other length yields two zero bytes.
	 * Decoded bytes 3 and 4 are returned in a fresh 2-byte array. A non-hex pair is not caught
	 * here, so the NumberFormatException from Integer.parseInt reaches the caller.
	 */
	public static byte[] mcFruInfoAnalyze(byte fruInfoData[]) 
	{
		String deviceIDStr = new String(fruInfoData);

		createMcFruInfoBuf2();
		if (deviceIDStr.length() != 14){
			for (int i = 0; i < 2; i++) {
				mcFruInfo2[i] = (byte) 0x00;
			}
			return mcFruInfo2;
		}
		String subStr = ""; // Substring
		int workBuf = 0;

		createMcFruInfoBuf(deviceIDStr.length());
		// Decompress DeviceID
		for (int i = 0; i < deviceIDStr.length() - 2; i += 2) {
			subStr = deviceIDStr.substring(i, i + 2);
			workBuf = Integer.parseInt(subStr, 16);
			mcFruInfo[i / 2] = (byte) workBuf;
		}
		mcFruInfo2[0] = mcFruInfo[3];
		mcFruInfo2[1] = mcFruInfo[4];

		return mcFruInfo2;
	}
	
	/**
	 * It used when the command which get MC FRU Info is error.<br>
	 * 
	 */
	public static byte[] mcFruInfoCmdErr() 
	{
		// Callers get null here, not a zero-filled array.
		return null;
	}
	
	/**
	 * Analyze a MC FRU Data <code>fruData</code>. 
	 * And returns an analyze result. <br>
	 * @param fruData data that the command which get MC FRU Data returned.
	 * @return mcFru2 analyze result.
	 */
	public static byte[] mcFruDataAnalyze(byte fruData[]) 
	{
		if (fruData == null) {
			return null;
		}
		if (fruData.length < 10) {
			return null;
		}

		String mcFruStr = new String(fruData);

		// The length check above keeps no - 10 in createMcFruBuf from going negative.
		createMcFruBuf(mcFruStr.length());

		String subStr = ""; // Substring
		int workBuf = 0;
		// Decompress FruData
		for (int i = 0; i < mcFruStr.length() - 2; i += 2) {
			subStr = mcFruStr.substring(i, i + 2);
			workBuf = Integer.parseInt(subStr, 16);
			mcFru[i / 2] = (byte) workBuf;
		}
		for (int i = 0; i < (mcFruStr.length() - 10) / 2; i++) {
			mcFru2[i] = mcFru[i + 4];
		}
		return mcFru2;
	}

	/**
	 * Analyze a MC Device ID <code>mcDeviceIDData</code>. 
	 * And returns an analyze result. <br>
	 * @param mcDeviceIDData data that the command which get MC Device ID returned.
	 * @return mcDeviceID2 analyze result.
	 */
	public static byte[] mcDeviceIDAnalyze(byte mcDeviceIDData[]) {
		// Accepts a reply of 38 or 30 characters (19 or 15 bytes). Any other length yields 12 zero
		// bytes.
		String deviceIDStr = new String(mcDeviceIDData);

		// 19bytes or 15bytes
		if (deviceIDStr.length() != 38 && deviceIDStr.length() != 30) {
			createMcDeviceIDBuf2(12);
			// Create a fake zero filled data.
			for (int i = 0; i < 12; i++) {
				mcDeviceID2[i] = (byte) 0x00;
			}
			return mcDeviceID2;
		}

		String subStr = ""; // Substring
		int workBuf = 0;

		createMcDeviceIDBuf(deviceIDStr.length());
		// 38 characters decode 18 bytes, and bytes 2-17 (16 bytes) are kept. 30 characters decode
		// 14 bytes, and bytes 2-13 (12 bytes) are kept. So the copy below uses exactly the decoded
		// bytes.
		if (deviceIDStr.length() - 2 > 28) {
			createMcDeviceIDBuf2(16);
		} else {
			createMcDeviceIDBuf2(12);
		}

		// Decompress DeviceID
		for (int i = 0; i < deviceIDStr.length() - 2; i += 2) {
			subStr = deviceIDStr.substring(i, i + 2);
			workBuf = Integer.parseInt(subStr, 16);
			mcDeviceID[i / 2] = (byte) workBuf;
		}
		// Store the ID before make title
		for (int i = 0; i < mcDeviceID2.length; i++) {
			mcDeviceID2[i] = mcDeviceID[i + 2];
		}
		return mcDeviceID2;
	}

	/**
	 * Makes two passes over an SDR dump that begins after 4 leading bytes. Each entry is a 12-byte
	 * info block, with the data length at bytes 8-9 LSB first, followed by that many data bytes.
	 * The list ends at four 0xFF bytes or at index 65536. The first pass only counts and sizes the
	 * matching records, and the second copies them, so both filters must stay identical or
	 * preSdrInfoAndData is indexed past its length.
	 */
	public static void formatSdrData(byte sdrData[]) {
		int maxSdrDataLen = 0;
		int datLen = 0;
		int i = 0;
		int j = 4;
		int hitSdrType11 = 0;
		int hitSdrType12 = 0;
		int maxHitSdrNo = 0;

		maxSdrNo = 0;

		i = 0;
		while ((j < 65536)
				&& ((sdrData[j] & 0xff) != 255 || (sdrData[j + 1] & 0xff) != 255
						|| (sdrData[j + 2] & 0xff) != 255 || (sdrData[j + 3] & 0xff) != 255)) {

			// Increment SDR No
			maxSdrNo++;

			// Data Length
			j += 8;
			datLen = ((sdrData[j + 1] << 8) & 0x0000FF00)
					| ((sdrData[j]) & 0x000000FF);

			// SDR Type
			j += 4;// Not used offset => SDR Type
			// After j += 8 and j += 4, j is the entry start plus 12. So j+3, j+5, j+7, j+8, j+10
			// and j+11 are entry bytes 15, 17, 19, 20, 22 and 23. The second pass tests the same
			// bytes as j+15, j+17, j+19 and so on.
			if (((sdrData[j + 3] == 0x11) && ((sdrData[j + 7]&0x80) == 0x80) && 
					((sdrData[j+10] == 0x10) || 
							(sdrData[j+10]>=0x08 && sdrData[j+10]<=0x0F && sdrData[j+11]>=0x01 && sdrData[j+11]<=0x03))) || 
					(sdrData[j + 3] == 0x12 && (sdrData[j + 8] & 0x08) == 0x08)) {
				// Fru Inventory device
				// device    38h 30h 31h  02d 
				// satellite 34h 32h 38h  20d
				if (getDeviceID() == 0x22 || getDeviceID() == 0x30 || getDeviceID() == 0x31 ||
						getDeviceID() == 0x38 || getDeviceID() == 0x39 ||
						(getDeviceID() == 0x24 && ((((getBmcState()&0x02)==0) && (sdrData[j+5]==0x20)) || (((getBmcState()&0x02)==0x02) && (sdrData[j+5]==0x22))))) {
					// Every row of sdrInfoAndData is sized to the longest matching record, so
					// shorter records leave zero padding at the end of their row.
					if (maxSdrDataLen < datLen) {
						maxSdrDataLen = datLen;
					}
					// Number of FRU Type
					if (sdrData[j + 3] == 0x11){
						hitSdrType11++;
					}
					else{
						hitSdrType12++;
					}
				}
			}

			// Skip data part
			j += datLen;

			i++;
		}
		// Only records that pass both the type and the device checks are counted here. maxSdrNo
		// still counts every entry, because the second pass must walk all of them.
		maxHitSdrNo = hitSdrType11 + hitSdrType12;

		Debug.println("Max SDR No: " + maxSdrNo + ",  Max SDR Data Len: "
				+ maxSdrDataLen);

		// Create sdrInfo and sdrData
		createSdrBuf(maxHitSdrNo, maxSdrDataLen + SDR_INFO_LEN);

		// Move SDR data to preSdrInfoAndData[][]
		j = 4;
		int m = 0; // index of preSdrData
		for (i = 0; i < maxSdrNo; i++) {

			// Data Length
			datLen = ((sdrData[j + 4 + 4 + 1] << 8) & 0x0000FF00)
					| ((sdrData[j + 4 + 4]) & 0x000000FF);
			// SDR Type
			// Selected for displaying specific area???
			if (sdrData[j + 4 + 4 + 4 + 3] == 0x11 && 
					(sdrData[j+19]&0x80)==0x80 && 
					((sdrData[j+22]==0x10)||(sdrData[j+22]>=0x08 && sdrData[j+22]<=0x0F && sdrData[j+23]>=0x01 && sdrData[j+23]<=0x03))
					|| sdrData[j+15] == 0x12 && ((sdrData[j+20]&0x08)==0x08)) {
				// FRU Inventory Device
				// Only specific area???
				if (getDeviceID() == 0x22 || getDeviceID() == 0x30
						|| getDeviceID() == 0x31 || getDeviceID() == 0x38
						|| getDeviceID() == 0x39
						|| ((getDeviceID() == 0x24) && ((((getBmcState()&0x02)==0) && (sdrData[j+5+12]==0x20)) || (((getBmcState()&0x02)==0x02) && (sdrData[j+5+12]==0x22))))) {

					// j advances inside this copy only when the entry matches. Both else branches
					// must skip the same datLen + 12 bytes, or the next entry is read from the
					// wrong place.
					for (int k = 0; k < datLen + SDR_INFO_LEN; k++) {
						preSdrInfoAndData[m][k] = sdrData[j];
						j++;
					}

					m++;

				} else {
					j += datLen + SDR_INFO_LEN;
				}
			} else {

				j += datLen + SDR_INFO_LEN;
			}
		}

		// Create FRU-ID list
		maxSdrNo = maxHitSdrNo;
		// From here maxSdrNo counts only the matching records, not every SDR entry. formatFruData
		// and the getters index with this count.
		createFruIdBuf(maxSdrNo);

		// Fix the order of SDR-type asserted preSdrInfoAndData[][]
		int existType12 = 0;  // exists type 12
		// Count SDR-type12
		int countType12 = 0;
		int countSatelliteMc = 0;
		int mainType12 = 0;
		for (i = maxSdrNo - 1; i >= 0; i--) {
			if (preSdrInfoAndData[i][15] == (byte) 0x12) {
				countType12++;
				if (preSdrInfoAndData[i][17] == 0x20) {
					mainType12 = 1;
				}
			}
		}
		Debug.println("Number of SDR Type12:::" + countType12);

		for (i = 0; i <= (maxSdrNo - 1); i++) {
			// (if SDR type=12h)Primary FRU Device FRU-ID=00h
			if (preSdrInfoAndData[i][15] == (byte) 0x12) {
				// The type 12 record whose slave address byte is 0x20 always goes to row 0 with
				// FRU ID 0. Any other type 12 record takes the next row after it, and its row
				// number becomes its FRU ID.
				if (preSdrInfoAndData[i][17] == 0x20) {
					for (j = 0; j < maxSdrDataLen + SDR_INFO_LEN; j++) {
						sdrInfoAndData[0][j] = preSdrInfoAndData[i][j];
					}
					// FRU-ID
					fruIdOnSdr[0] = 0;
					fruDeviceSlaveAddr[0] = sdrInfoAndData[0][17];
					existType12++;
				} else {
					int satRow = countSatelliteMc + mainType12;
					// Sort i-th element of prev sdr info
					for (j = 0; j < maxSdrDataLen + SDR_INFO_LEN; j++) {
						sdrInfoAndData[satRow][j] = preSdrInfoAndData[i][j];
					}
					// FRU-ID
					fruIdOnSdr[satRow] = (byte) satRow;
					fruDeviceSlaveAddr[satRow] = sdrInfoAndData[satRow][17];
					Debug.println("HSC_FRU ID_" + satRow + ":::"
							+ satRow);
					existType12++;
					countSatelliteMc++;
				}
			}
		}

		// (if SDR type=11h)FRU Inventory Device FRU-ID=01h to
		// 'hexadecimal value equivalent to the number or FRU-asserted Type
		// 11'h-1

		int startId = 0;
		// Rows from startId up are filled in order with the other records of preSdrInfoAndData,
		// skipping type 12. Each row's FRU ID is byte 18 of the copied entry. The loop stops once
		// startId reaches maxSdrNo.
		if (existType12 >= 1) {
			startId = countType12; // shift 
		}
		i = 0;
		for (int fruId = startId; fruId < 254 && startId < maxSdrNo; fruId++) {
			while (preSdrInfoAndData[i][15] == (byte) 0x12) {
				i++;
			}

			// Sort i-th element of prev sdr info
			for (j = 0; j < maxSdrDataLen + SDR_INFO_LEN; j++) {
				sdrInfoAndData[startId][j] = preSdrInfoAndData[i][j];
			}
			// FRU-ID
			fruIdOnSdr[startId] = sdrInfoAndData[startId][18];
			fruDeviceSlaveAddr[startId] = sdrInfoAndData[startId][17];
			Debug.println("Type11 FruID_" + startId + ":::"
					+ fruIdOnSdr[startId]);

			startId++;
			i++;

			if (startId == maxSdrNo) {
				break;
			}
		}
	}
	
	/**
	 * Uses the same two-pass scan as formatSdrData. It keeps only type 12 records whose slave
	 * address, with bit 0 cleared, is not 0x20, and it collects their addresses and ID strings.
	 */
	public static void formatSdrDataForMc(byte sdrData[]) {
		int maxSdrDataLen = 0;
		int datLen = 0;
		int i = 0;
		int j = 4;
		int hitSdrType12 = 0;
		int maxHitSdrNo = 0;

		maxSdrNoForMc = 0;

		i = 0;
		while ((j < 65536) 
				&& ((sdrData[j] & 0xff) != 255 || (sdrData[j + 1] & 0xff) != 255
						|| (sdrData[j + 2] & 0xff) != 255 || (sdrData[j + 3] & 0xff) != 255)) {

			// Increment SDR No
			maxSdrNoForMc++;

			// Data Length
			j += 8;
			datLen = ((sdrData[j + 1] << 8) & 0x0000FF00)
					| ((sdrData[j]) & 0x000000FF);

			// SDR Type
			j += 4;// Not used offset => SDR Type
			if (sdrData[j + 3] == 0x12 && ((sdrData[j+5]&0xFE)!=0x20)) {
				// MC Inventory device
				// device    38h 30h 31h  02d 
				// satellite 34h 32h 38h  20d
				if (getDeviceID() == 0x22 || getDeviceID() == 0x30 || getDeviceID() == 0x31 ||
					getDeviceID() == 0x38 || getDeviceID() == 0x39 ||
					(getDeviceID() == 0x24 && ((((getBmcState()&0x02)==0) && (sdrData[j+5]==0x20)) || (((getBmcState()&0x02)==0x02) && (sdrData[j+5]==0x22))))) {
					if (maxSdrDataLen < datLen) {
						maxSdrDataLen = datLen;
					}
					// Number of FRU Type
					if (sdrData[j + 3] == 0x12){
						hitSdrType12++;
					}
				}
			}

			// Skip data part
			j += datLen;

			i++;
		}
		maxHitSdrNo = hitSdrType12;

		Debug.println("Max SDR No For MC: " + maxSdrNoForMc + ",  Max SDR Data Len: "
				+ maxSdrDataLen);
		Debug.println("Max MC Number:" + maxHitSdrNo);
		
		// Create sdrInfo and sdrData
		createSdrBufForMc(maxHitSdrNo, maxSdrDataLen + SDR_INFO_LEN);

		// Move SDR data to preSdrInfoAndData[][]
		j = 4;
		int m = 0; // index of preSdrData
		for (i = 0; i < maxSdrNoForMc; i++) {

			// Data Length
			datLen = ((sdrData[j + 4 + 4 + 1] << 8) & 0x0000FF00)
					| ((sdrData[j + 4 + 4]) & 0x000000FF);
			// SDR Type
			// Selected for displaying specific area???
			if (sdrData[j + 4 + 4 + 4 + 3] == 0x12 && ((sdrData[j+5+12]&0xFE)!=0x20)) {
				// FRU Inventory Device
				// Only specific area???
				if (getDeviceID() == 0x22 || getDeviceID() == 0x30
						|| getDeviceID() == 0x31 || getDeviceID() == 0x38
						|| getDeviceID() == 0x39
						|| ((getDeviceID() == 0x24) && ((((getBmcState()&0x02)==0) && (sdrData[j+5+12]==0x20)) || (((getBmcState()&0x02)==0x02) && (sdrData[j+5+12]==0x22))))) {

					for (int k = 0; k < datLen + SDR_INFO_LEN; k++) {
						preSdrInfoAndDataForMc[m][k] = sdrData[j];
						j++;
					}

					m++;

				} else {
					j += datLen + SDR_INFO_LEN;
				}
			} else {

				j += datLen + SDR_INFO_LEN;
			}
		}
		maxSdrNoForMc = maxHitSdrNo;

		// With no matching MC, the address and ID arrays are not recreated. The getters then
		// return what the previous call left, or null before any call.
		if(maxSdrNoForMc != 0) {
			// Create MC list 
			createMcSlaveAddrBuf(maxSdrNoForMc);
			  
			// k advances on every row, so mcSlaveAddrOnSdr[k] and mcIDStr[k] stay aligned with
			// preSdrInfoAndDataForMc[i].
			int k = 0; //For mcSlaveAddrOnSdr index 
			for (i = 0; i <= (maxSdrNoForMc - 1); i++) {
				if (preSdrInfoAndDataForMc[i][15] == (byte) 0x12 && ((preSdrInfoAndDataForMc[i][17]&0xFE) != 0x20)) {
				    // MC slave address with the lowest bit cleared
					mcSlaveAddrOnSdr[k] = (byte)(preSdrInfoAndDataForMc[i][17] & 0xFE);
					// The ID string starts at entry byte 28, and byte 27 is its type/length byte.
					mcIDStr[k] = IdString.getIdString4Fru(preSdrInfoAndDataForMc[i],
							28, (preSdrInfoAndDataForMc[i][27] & 0xFF));
					
				}
				k++;
			}
		}
	}

	public static byte[] getMcSlaveAddrOnSdr () {
		return mcSlaveAddrOnSdr;
	}
	
	public static String[] getMcIDString () {
		return mcIDStr;
	}	
	
	/**
	 * Each output row is a 32-byte header followed by at most 16 bytes of MC data. The header
	 * holds the ID string at 0-15, the data size at 16-19 (LSB first), the error code at 20, and
	 * zeros at 21-31. mcErrorCode and mcIdString need at least as many entries as mcData. A null
	 * row gives a record of size 0.
	 */
	public static byte[][] formatMcData(byte[][] mcData, byte[] mcErrorCode, String[] mcIdString) 
	{
		int mcDataLen = 0;
		if (mcData != null) {
			mcDataLen = mcData.length;
		}		
		createMcBuf(mcDataLen);
		for(int i = 0; i < mcDataLen; i++)
		{
			int mcDataLen2 = 0;
			if (mcData[i] != null) {
				mcDataLen2 = mcData[i].length;
			}
			// One MC use maximum 16Byte.
			if (mcDataLen2 > 16)
			{
				mcDataLen2 = 16;
			}
			createMcBuf2(i, mcDataLen2 + 32);
			
			for (int j = 0; j < 32; j++) {
				mcData2[i][j] = 0;
			}
			
			byte[] mcId = mcIdString[i].getBytes();
			for (int j = 0; j < mcId.length; j++) {
				mcData2[i][j] = mcId[j];
			}
			
			// 16-19Bytes: MC Data Size
			byte[] mcDataSize = new byte[4];
			String mcDataSizeStr = IpmiUtil.int2HexString(mcDataLen2).toUpperCase();
			while (mcDataSizeStr.length() < 8) {
				mcDataSizeStr = "0" + mcDataSizeStr;
			}
			String subStr = ""; // Substring
			int workBuf = 0;
			int r = 0;
			// Example: a size of 16 becomes 00000010, stored as 10 00 00 00.
			for (int j = mcDataSizeStr.length(); j > 0; j -= 2) {
				subStr = mcDataSizeStr.substring(j - 2, j);
				workBuf = Integer.parseInt(subStr, 16);
				mcDataSize[r] = (byte) workBuf;
				r++;
			}
			mcData2[i][16] = mcDataSize[0];
			mcData2[i][17] = mcDataSize[1];
			mcData2[i][18] = mcDataSize[2];
			mcData2[i][19] = mcDataSize[3];
			
			// 20Bytes: Error COde
			mcData2[i][20] = mcErrorCode[i];
			
			int k = 32;
			if (mcData[i] != null) {
				for (int j = 0; j < mcDataLen2; j++) {
					mcData2[i][k] = mcData[i][j];
					k++;
				}				
			}
		}
		return mcData2;
	}

	/**
	 * Uses the same layout as makeFRU, except bytes 0-15 are zero and every row of mcData is used,
	 * so no row may be null.
	 */
	public static byte[] makeMC(byte[][] mcData) {
		int mcHeaderLength = 32;
		int mcLength = 0;
		if (mcData != null) {
			for (int i = 0; i < mcData.length; i++) {
				mcLength += mcData[i].length;
			}
		}
		int recLength = mcHeaderLength + mcLength;
		createMcRecBuf(recLength);
		
		// 0Byte-15Byte: 
		for (int i = 0; i < 16; i++) {
			mcRec[i] = (byte) 0x00;
		}
		// 16Byte-19Byte: MC Data Record Length (20h)
		mcRec[16] = (byte) 0x20;
		mcRec[17] = (byte) 0x00;
		mcRec[18] = (byte) 0x00;
		mcRec[19] = (byte) 0x00;
		
		// 20Byte-23Byte: Total MC Data Size
		byte[] mcDataSize = new byte[4];
		String mcDataSizeStr = IpmiUtil.int2HexString(mcLength).toUpperCase();
		while (mcDataSizeStr.length() < 8) {
			mcDataSizeStr = "0" + mcDataSizeStr;
		}
		String subStr = ""; // Substring
		int workBuf = 0;
		int r = 0;
		for (int i = mcDataSizeStr.length(); i > 0; i -= 2) {
			subStr = mcDataSizeStr.substring(i - 2, i);
			workBuf = Integer.parseInt(subStr, 16);
			mcDataSize[r] = (byte) workBuf;
			r++;
		}
		mcRec[20] = mcDataSize[0];
		mcRec[21] = mcDataSize[1];
		mcRec[22] = mcDataSize[2];
		mcRec[23] = mcDataSize[3];

		// 24Byte-29Byte: Reserved
		for (int i = 24; i < 30; i++) {
			mcRec[i] = (byte) 0x00;
		}

		// FF-Checksum
		int sum = 0;
		if (mcData != null) {
			for (int i = 0; i < mcData.length; i++) {
				for (int j = 0; j < mcData[i].length; j++) {
					sum += mcData[i][j];
					sum &= 0x000000FF;
				}
			}
		}
		// When sum is 0, 256 truncates to byte 0, so the checksum is 0.
		byte checkSumSdrData = (byte) (256 - sum);
		// 30Byte: Check Sum of Each Entire MC Data 
		mcRec[30] = checkSumSdrData;
		
		// Sum of the first 31 bytes
		sum = 0;
		for (int i = 0; i < 31; i++) {
			sum += mcRec[i];
			sum &= 0x000000FF;
		}
		byte checkSumSdrInfo = (byte) (256 - sum);
		// 31Byte: Check sum of 31 bytes
		mcRec[31] = checkSumSdrInfo;

		// Next MC HeadNo
		int no = 32;
		if (mcData != null) {
			for (int i = 0; i < mcData.length; i++) {
				for (int j = 0; j < mcData[i].length; j++) {
					mcRec[no] = mcData[i][j];
					no++;
				}
			}
		}

		return mcRec;
	}

	public static byte[] getFruIdOnSdr() {
		return fruIdOnSdr;
	}

	public static byte[] getFruDeviceSlaveAddr() {
		return fruDeviceSlaveAddr;
	}

	/**
	 * Only the count is reset; the SDR arrays keep their old contents. formatFruData then builds
	 * no rows.
	 */
	public static void getSdrCmdErr() {
		maxSdrNo = 0;
	}

	/**
	 * Entry info bytes 0-3, LSB first.
	 */
	public static int getSdrInfoWriteTime(int no) {
		return ((sdrInfoAndData[no][3] << 24) & 0xFF000000)
				| ((sdrInfoAndData[no][2] << 16) & 0x00FF0000)
				| ((sdrInfoAndData[no][1] << 8) & 0x0000FF00)
				| ((sdrInfoAndData[no][0]) & 0x000000FF);
	}

	public static int getSdrInfoDeleteTime(int no) {
		return ((sdrInfoAndData[no][7] << 24) & 0xFF000000)
				| ((sdrInfoAndData[no][6] << 16) & 0x00FF0000)
				| ((sdrInfoAndData[no][5] << 8) & 0x0000FF00)
				| ((sdrInfoAndData[no][4]) & 0x000000FF);
	}

	/**
	 * Entry info bytes 8-9, LSB first: the same data length formatSdrData used to step through the
	 * dump.
	 */
	public static int getSdrInfoRecordLength(int no) {
		return ((sdrInfoAndData[no][9] << 8) & 0x0000FF00)
				| ((sdrInfoAndData[no][8]) & 0x000000FF);
	}

	public static int getSdrInfoCheckSum(int no) {
		return sdrInfoAndData[no][10] & 0x000000FF;
	}

	public static int getSdrRecordID(int no) {
		return ((sdrInfoAndData[no][13] << 8) & 0x0000FF00)
				| ((sdrInfoAndData[no][12]) & 0x000000FF);
	}

	public static int getSdrVer(int no) {
		return sdrInfoAndData[no][14] & 0x000000FF;
	}

	public static int getSdrRecordType(int no) {
		return sdrInfoAndData[no][15] & 0x000000FF;
	}

	public static int getSdrRecordLength(int no) {
		return sdrInfoAndData[no][16] & 0x000000FF;
	}

	/** Get SdrSlaveAddress of SDR <code>no</code>  */
	public static int getSdrType11DeviceAccessAddress(int no) {
		return sdrInfoAndData[no][17] & 0x000000FF;
	}

	/** Get FRUDeviceIDDeviceSlaveAddress of SDR <code>no</code>  */
	public static int getSdrType11FRUDeviceIDDeviceSlaveAddress(int no) {
		return sdrInfoAndData[no][18] & 0x000000FF;
	}

	public static int getSdrType11LogicalPhysicalAccessLUNBusID(int no) {
		return sdrInfoAndData[no][19] & 0x000000FF;
	}

	/** Get Channel Number of SDR <code>no</code>  */
	public static int getSdrType11ChannelNumber(int no) {
		return sdrInfoAndData[no][20] & 0x000000FF;
	}

	/** Get DeviceType of SDR <code>no</code>  */
	public static int getSdrType11DeviceType(int no) {
		return sdrInfoAndData[no][22] & 0x000000FF;
	}

	/** Get DeviceTypeModifier of SDR <code>no</code>  */
	public static int getSdrType11DeviceTypeModifier(int no) {
		return sdrInfoAndData[no][23] & 0x000000FF;
	}

	/** Get FRUEntityID of SDR <code>no</code>  */
	public static int getSdrType11FRUEntityID(int no) {
		return sdrInfoAndData[no][24] & 0x000000FF;
	}

	/** Get FRUEntityInstance of SDR <code>no</code>  */
	public static int getSdrType11FRUEntityInstance(int no) {
		return sdrInfoAndData[no][25] & 0x000000FF;
	}

	/** Get OEM of SDR <code>no</code>  */
	public static int getSdrType11OEM(int no) {
		return sdrInfoAndData[no][26] & 0x000000FF;
	}

	/** Get DeviceIDStringTypeLength of SDR <code>no</code>  */
	public static int getSdrType11DeviceIDStringTypeLength(int no) {
		return sdrInfoAndData[no][27] & 0x000000FF;
	}

	/** Get DeviceIDString of SDR <code>no</code>  */
	public static String getSdrType11DeviceIDString(int no) {
		return IdString.getIdString4Fru(sdrInfoAndData[no],
				28,
				getSdrType11DeviceIDStringTypeLength(no));
	}

	public static int getSdrType12DeviceSlaveAddress(int no) {
		return sdrInfoAndData[no][17] & 0x000000FF;
	}

	public static int getSdrType12ChannelNumber(int no) {
		return sdrInfoAndData[no][18] & 0x000000FF;
	}

	public static int getSdrType12PowerStateNotificationGlobalInitialization(
			int no) {
		return sdrInfoAndData[no][19] & 0x000000FF;
	}

	public static int getSdrType12DeviceCapabilities(int no) {
		return sdrInfoAndData[no][20] & 0x000000FF;
	}

	public static int getSdrType12EntityID(int no) {
		return sdrInfoAndData[no][24] & 0x000000FF;
	}

	public static int getSdrType12EntityInstance(int no) {
		return sdrInfoAndData[no][25] & 0x000000FF;
	}

	public static int getSdrType12OEM(int no) {
		return sdrInfoAndData[no][26] & 0x000000FF;
	}

	/** Get DeviceIDStringTypeLength of SDR <code>no</code>  */
	public static int getSdrType12DeviceIDStringTypeLength(int no) {
		return sdrInfoAndData[no][27] & 0x000000FF;
	}

	/** Get DeviceIDString of SDR <code>no</code>  */
	public static String getSdrType12DeviceIDString(int no) {
		return IdString.getIdString4Fru(sdrInfoAndData[no],
				28,
				getSdrType12DeviceIDStringTypeLength(no));
	}
	
	/**
	 * Call with 1 for the before query and 2 for the after query. A call with 1 clears both bits
	 * first, so the after call must follow its before call. A decoded byte 3 of 0 to 3, or 0x20,
	 * sets the bit for that query. Any other value, or a parse failure, leaves it unset.
	 */
	public static void acpiPwrStatAnalyze(byte acpiPwrStatData[], int beforeAfter) {
		if(beforeAfter == 1) 
		{
			acpiPowerState = 0;
		}

		String acpiPwrStatStr = new String(acpiPwrStatData);
		String subStr = ""; // Substring
		int workBuf = 0;

		createAcpiPwrStatBuf(acpiPwrStatStr.length());
		try {
			// Decompress PwrStat
			for (int i = 0; i < acpiPwrStatStr.length() - 2; i += 2) {
				subStr = acpiPwrStatStr.substring(i, i + 2);
				workBuf = Integer.parseInt(subStr, 16);
				acpiPwrStat[i / 2] = (byte) workBuf;
			}
			int pwrStat = acpiPwrStat[3] & 0x000000FF;
			if( (pwrStat >= 0x00 && pwrStat <= 0x03) || 
					pwrStat == 0x20 ) {
				if( beforeAfter == 1 ) {  // before?
					acpiPowerState = acpiPowerState | 0x01;
				} else if( beforeAfter == 2 ) {  // after?
					acpiPowerState = acpiPowerState | 0x02;
				}
			}
		}catch(Exception e){
		}
	}

	/**
	 * It used when the chassiss-status cmd is error.<br>
	 */
	public static void acpiPwrStatCmdErr(int beforeAfter) {
	}

	/**
	 * Each fruData[i] starts with 4 bytes that are dropped, followed by an 8-byte header whose
	 * bytes 4-5 (LSB first) give the FRU data size. The result row holds that header plus the
	 * data. Its length is size + 8, clamped to the bytes actually present. Row i is later read
	 * together with sdrInfoAndData[i], so the row count comes from maxSdrNo.
	 */
	public static byte[][] formatFruData(byte[][] fruData) {
		
		int maxFruDataLen = 0;
		maxFruNo = maxSdrNo;
		// Find max fru data size
		int oneFruDataLen = 0; // one SDR's FRU data length
		int nextHeaderOffset = 4;
		for(int i = 0; i<maxFruNo; i++)
		{
			// Example: header bytes 4-5 of 0x20, 0x01 give 0x0120 = 288 data bytes, or 296 with
			// the header.
			oneFruDataLen = ( ( fruData[i][nextHeaderOffset + 5] << 8 ) & 0x0000FF00 ) | ( ( fruData[i][nextHeaderOffset + 4] ) & 0x000000FF );
			oneFruDataLen += 8; // For count Header data(8byte).
			if( maxFruDataLen < oneFruDataLen ) maxFruDataLen = oneFruDataLen;
		}

		createFruBuf(maxFruNo);
		
		// Move data to fruHeadAndData[][] that includes header and actual fru data.
		for(int ii = 0; ii<maxFruNo; ii++)
		{
			nextHeaderOffset = 4;
			oneFruDataLen = ( ( fruData[ii][nextHeaderOffset + 5] << 8 ) & 0x0000FF00 ) | ( ( fruData[ii][nextHeaderOffset + 4] ) & 0x000000FF );
			oneFruDataLen += 8; // For count Header data(8byte).
			// Example: a declared 296 bytes but a 200-byte input row yields only 196 bytes, since
			// the first 4 are dropped.
			if (oneFruDataLen > fruData[ii].length - nextHeaderOffset) {
				oneFruDataLen = fruData[ii].length - nextHeaderOffset;
			}
			createFruBuf4(ii, oneFruDataLen);
			
			for(int i = 0; i<oneFruDataLen; i++)
			{
				fruHeadAndData[ii][i] = fruData[ii][nextHeaderOffset + i];
			}
			Debug.println("fruHeadAndDataA_" + ii + ":::" + fruHeadAndData[ii].length);
		}
		
		return fruHeadAndData;
	}

	/**
	 * Get the size of actual FRU data.That data is removed the common header data,
	 * in common handled format.<br>
	 * @param no SDR-No you're focusing.
	 * @return  size of the FRU data, -1 on checksum error, -2 on HSC checksum error
	 */
	public static int fruDataSize(int no) {
		int len = 0;

		// Common Handled, CPU fru and Memory FRU format
		if (
				(getSdrRecordType(no) == 0x12) ||   // Type12  Common FRU format
				(getSdrRecordType(no) == 0x11 && 7 < getSdrType11DeviceType(no) && getSdrType11DeviceType(no) < 0x10 && getSdrType11DeviceTypeModifier(no) == 0x02) || // Common FRU format
				(getSdrRecordType(no) == 0x11 && getSdrType11DeviceType(no) == 0x10)
			) {

			// Checksum
			Debug.println("Common FRU format_" + no);
			int chkSumRes = 0; //checksum 
			try {
				// Any exception, such as an area length that reaches past the row, is reported as
				// a checksum error.
				chkSumRes = getIpmiFruChkSum(no) & 0xFF;
			} catch (Exception e) {
				Debug.println("Exception at Checksum");
				return -1;
			}
			if (chkSumRes != 0) {
				
				// A type12 record whose slave address is not the BMC (HSC)
				// is reported separately from other checksum errors.
				if (getSdrRecordType(no) == 0x12 &&
						(getSdrType12DeviceSlaveAddress(no)&0xFE) != 0x20){
					Debug.println("HSC's checksum error.");
					return -2;
				}
				Debug.println("Checksum Error_" + no);
				return -1;
			}
			
			// check all valid offset, that store the actual FRUDevID data, excludeing reserved.
			int fruInternalUseAreaOffset = getIpmiFruInternalUseAreaStartingOffset(no);
			int fruChassisInfoAreaOffset = getIpmiFruChassisInfoAreaStartingOffset(no);
			int fruBoardAreaOffset = getIpmiFruBoardAreaStartingOffset(no);
			int fruProductInfoAreaOffset = getIpmiFruProductInfoAreaStartingOffset(no);
			int fruMultiRecordAreaOffset = getIpmiFruMultiRecordAreaStartingOffset(no);

			// Get data size of Internal Use Area hereafter
			if (fruInternalUseAreaOffset != 0) {
				
				// Area start offsets in the common header are in 8-byte units, counted from the
				// FRU data, which begins at index 8 of the row. The internal use area has no
				// length byte, so its size runs to the nearest area that starts after it. Example:
				// internal use at 1 and board at 3 give 24 - 8 = 16 bytes.
				int endOffset = 0xFFFF; 		// End offset of each area.
				int size = 0; 			// Size of Internal Use Area.
				int recordSize = getFruDataSize(no); // The actual fru data size to be handled
				
				// ** Set value for Estimation of End offset of each area.
				//  By collecting end offset of each area, end_offset need to be closer to internal-use-area, too.
				//  In other words, check first closest end offset,
				//  matching with end offset of each area from internal use area.
				//  If all areas are null, and offset of internal use is bigger than internal use area
				//  this value is set as 0, result emptysize equals to 0.
				//  getIpmiFruInternalUseAreaStartingOffset() returns offset based on 8.
				if( (fruChassisInfoAreaOffset * 8 > fruInternalUseAreaOffset * 8) && 
						(fruChassisInfoAreaOffset * 8 < endOffset) ){
					endOffset = fruChassisInfoAreaOffset * 8;
				}
				if( (fruBoardAreaOffset * 8 > fruInternalUseAreaOffset * 8) && 
						(fruBoardAreaOffset * 8 < endOffset) ){
					endOffset = fruBoardAreaOffset * 8;
				}
				if( (fruProductInfoAreaOffset * 8 > fruInternalUseAreaOffset * 8) && 
						(fruProductInfoAreaOffset * 8 < endOffset) ){
					endOffset = fruProductInfoAreaOffset * 8;
				}
				if( (fruMultiRecordAreaOffset * 8 > fruInternalUseAreaOffset * 8) && 
						(fruMultiRecordAreaOffset * 8 < endOffset) ){
					endOffset = fruMultiRecordAreaOffset * 8;
				}
				
				
				// Case of offset 0xFFFF, no area follows the internal use area.
				if(endOffset == 0xFFFF){
					// With no later area, the size runs to the data size in the row header. If
					// that size does not reach past the area start, the size stays 0.
					if(recordSize > fruInternalUseAreaOffset * 8){
						// Set empty size of data area ended with 0xFE using recorded data size,
						//   just at the case of offset exceed internal use area, and all areas are null.
						size = recordSize - fruInternalUseAreaOffset * 8;
					}
				} 
				else{
					// Size up to the closest following area
					size = endOffset - fruInternalUseAreaOffset * 8;
				}
				len += size;
			}

			// Set fruInfo if offset exists.
			if (fruChassisInfoAreaOffset != 0) {
				// The +8 turns a header offset into an index in fruHeadAndData, past the 8-byte
				// row header. Example: chassis offset 1 becomes index 16. Its length byte at index
				// 17 counts 8-byte units.
				fruChassisInfoAreaOffset = fruChassisInfoAreaOffset * 8 + 8;
				len += getIpmiFruChassisInfoAreaLength(no, fruChassisInfoAreaOffset) * 8;
			}

			if (fruBoardAreaOffset != 0) {
				fruBoardAreaOffset = fruBoardAreaOffset * 8 + 8;
				len += getIpmiFruBoardAreaLength(no, fruBoardAreaOffset) * 8;
			}

			if (fruProductInfoAreaOffset != 0) {
				fruProductInfoAreaOffset = fruProductInfoAreaOffset * 8 + 8;
				len += getIpmiFruProductAreaLength(no, fruProductInfoAreaOffset) * 8;
			}

			// Multi Record Area(5 byte header + record data)
			if (fruMultiRecordAreaOffset != 0) {
				fruMultiRecordAreaOffset = fruMultiRecordAreaOffset * 8 + 8;
				// Each multi record is a 5-byte header followed by its data. The length is at +2,
				// and the end-of-list flag is bit 7 of +1. The loop walks record by record until
				// that flag is set.
				while(true) {
					// The record header must lie within the FRU data.
					if (fruMultiRecordAreaOffset + 5 > fruHeadAndData[no].length) {
						// Returning -1 here makes the record count as a checksum error.
						Debug.println("Multi Record Area out of range_" + no);
						return -1;
					}
					// Calculate cumulatively. adding end offset each offset.(allways occurs)
					len += getIpmiFruMultiRecordLength(no, fruMultiRecordAreaOffset) + 5;
					
					// In case of EndOfList(last item of multi record area) is 1, no need to calc
					if(( getIpmiFruMultiEndOfList(no, fruMultiRecordAreaOffset) & 0x80) == 0x80){
						break;
					}
					
					// read next offset for calculating each area
					fruMultiRecordAreaOffset +=
						getIpmiFruMultiRecordLength(no, fruMultiRecordAreaOffset) + 5;
				}
			}
			
			// if any area exists, add the 8 byte common header
			if(len != 0) len += 8;
		}
		
		// CPU fru format
		if (getSdrRecordType(no) == 0x11 &&
				7 < getSdrType11DeviceType(no) && getSdrType11DeviceType(no) < 0x10 &&
				getSdrType11DeviceTypeModifier(no) == 3
				)
		{
			// The size comes only from the 16-bit field at row bytes 9-10.
			Debug.println("CPU FRU format_" + no);
			len = getCpuFruEepromSize(no);
		}
		
		// Memory fru format
		if (getSdrRecordType(no) == 0x11 && 
				0x07 < getSdrType11DeviceType(no) && getSdrType11DeviceType(no) < 0x10 &&
				getSdrType11DeviceTypeModifier(no) == 1
				)
		{
			Debug.println("Memory FRU format_" + no);
			// Start Offset
			int memOffset = 8;
			// memOffset 8 is the first FRU data byte. Byte 2 there is the memory type, and byte 0
			// is the count read for the size. For types 1 to 0x0A, that count is the length. Above
			// 0x0A, its low nibble picks 256, 128, 176 or 256 bytes, and any other nibble gives
			// 256. A type of 0 leaves len at 0.
			int memType = getMemFruFundamentalMemoryType(no, memOffset);
			if(memType>=0x01 && memType<=0x0A) {
				// Used-size
				len = getMemFruNoOfSerialPdBytesWrittenDuringModuleProduction(no, memOffset);
			} else if(memType>0x0A) {
				// Available-size
				if((getMemFruNoOfSerialPdBytesWrittenDuringModuleProduction(no, memOffset)&0xF)==0x00 ) {
					len = 256;
				} else if((getMemFruNoOfSerialPdBytesWrittenDuringModuleProduction(no, memOffset)&0xF)==0x01 ) {
					len = 128;
				} else if((getMemFruNoOfSerialPdBytesWrittenDuringModuleProduction(no, memOffset)&0xF)==0x02 ) {
					len = 176;
				} else if((getMemFruNoOfSerialPdBytesWrittenDuringModuleProduction(no, memOffset)&0xF)==0x03 ) {
					len = 256;
				} else {
					len = 256; 
				}
			}
			
		}
		
		return len;
	}
	
	/**
	 * Make from sdr-infom sdr-data, and fru-info and fru-data,<br>
	 * which contain the 32 byte of fru header information and actual data,<br>
	 * as FRU Record.
	 * @param fruHeadAndData fru header and data of each fru record.
	 * @param fruErrorCode error code of each fru record.
	 * @return 32 byte header information followed by actual data, for each fru record.
	 */
	public static byte[][] makeFruRecHeaderAndData(byte[][] fruHeadAndData, int[] fruErrorCode) {
		
		// fruData2 : the 32 byte of fru header information and actual data
		createFruBuf2(maxFruNo);
		// Builds one row per FRU: a 32-byte header followed by fruSize data bytes taken from index
		// 8 of fruHeadAndData. The header holds the name at 0-19, entity ID at 20, entity instance
		// at 21, size at 22-25 and error code at 26. Then come the slave address at 27, the device
		// type at 28 (0x10 for type 12), the modifier at 29, and zeros at 30-31. Rows of 8 bytes
		// or fewer get size 0 and keep the error code passed in.
		for(int ii = 0; ii<maxFruNo; ii++)
		{
			int fruSize = 0; // size of fru data
			if(fruHeadAndData[ii].length > 8){ // 0-7byte:header, 8byte or later:fru information.
				int fruSizeTmp = fruDataSize(ii);
				// A -1 result drops the data entirely. A -2 result still copies everything
				// present. Both mark the record with 0xFF.
				if(fruSizeTmp == -1) { // unknown fru format. checksum, number check error.
					fruSize = 0;
					fruErrorCode[ii] = 0xFF;
				} else if(fruSizeTmp == -2) { // size to reserved
					fruSize = fruHeadAndData[ii].length - 8;
					fruErrorCode[ii] = 0xFF;
				} else {
					// The size is clamped to the bytes present so the copy below stays inside the
					// row.
					fruSize = Math.min(fruSizeTmp, fruHeadAndData[ii].length - 8);
				}
			}
			createFruBuf3(ii, fruSize + 32);
			Debug.println("FRUDataSize_" + ii + ":::::" + fruSize);
			
			
			if(getSdrRecordType(ii) == 0x12){
				// This name is 18 bytes, so header bytes 18-19 stay zero.
				String type12 = new String("Primary FRU Device");
				byte[] fruName_12 = type12.getBytes();
				for (int i = 0; i < type12.length(); i++) {
					fruData2[ii][i] = fruName_12[i];
				}
				
				// 21byte
				fruData2[ii][20] = (byte)getSdrType12EntityID(ii);
				
				// 22byte
				fruData2[ii][21] = (byte)getSdrType12EntityInstance(ii);

				// Device slave address
				fruData2[ii][27] = (byte)getSdrType12DeviceSlaveAddress(ii);
				
				// 29byte
				fruData2[ii][28] = 0x10;
				
				// 30byte
				fruData2[ii][29] = (byte)0x00;
				
			}else if(getSdrRecordType(ii) == 0x11){
				// 1byte: Device Id string of (Type11)FruDevice
				String type11 = getSdrType11DeviceIDString(ii);
				// Header bytes after the string, up to byte 19, stay zero.
				byte[] fruName_11 = type11.getBytes();
				for (int i = 0; i < type11.length(); i++) {
					fruData2[ii][i] = fruName_11[i];
				}
				
				// 21byte 
				fruData2[ii][20] = (byte)getSdrType11FRUEntityID(ii);
				
				// 22byte 
				fruData2[ii][21] = (byte)getSdrType11FRUEntityInstance(ii);
				
				// 28byte 
				fruData2[ii][27] = (byte)getSdrType11DeviceAccessAddress(ii);
				
				// 29byte 
				fruData2[ii][28] = (byte)getSdrType11DeviceType(ii);
				
				// 30byte
				fruData2[ii][29] = (byte)getSdrType11DeviceTypeModifier(ii);
				
			}
			
			// 23 to 26Byte: Size of Each FRU Data
			byte[] size = IpmiUtil.returnSize(fruSize);
			fruData2[ii][22] = size[0]; 
			fruData2[ii][23] = size[1]; 
			fruData2[ii][24] = size[2]; 
			fruData2[ii][25] = size[3];
			
			// 27byte
			fruData2[ii][26] = (byte)fruErrorCode[ii];
			
			// 31,32byte: 0x00
			fruData2[ii][30] = (byte)0x00;
			fruData2[ii][31] = (byte)0x00;

			// first 33byte of Data
			if(fruHeadAndData[ii].length > 8) // 0-7byte is header, 8byte or later is fru information.
			{
				int i = 32;
				for(int j = 8; j < fruSize+8; j++)
				{
					fruData2[ii][i] = fruHeadAndData[ii][j];
					i++;
				}
			}
		}
		return fruData2;
	}
	
	/**
	 * Make datasheet of FRU Record with 32byte header info.<br>
	 * @param fruInfoData fru record info
	 * @param fruData fru record data, about all fru record.
	 * @return returned merged array of fruInfoData and fruData. and set checksum,
	 */
	public static byte[] makeFRU(byte[] fruInfoData, byte[][] fruData) {
		
		int frHeaderLength = 32; // Initial value is length of (Header part + 00 value) 
		int frLength = 0;
		byte checkSumFruData = 0;
		
		// FRU data size (Summation of data size except header part)
		if(fruData != null){
			// Iterates maxFruNo rows rather than fruData.length, so fruData must have at least
			// that many rows.
			for (int i = 0; i < maxFruNo; i++) {
				frLength += fruData[i].length;
			}
		}
		// Total length of FRU part (Header part + 00 value + FRU data) 
		int recLength = frHeaderLength + frLength;

		createFruRecBuf(recLength);

		// 0byte - 3byte : Size info of original sdr data
		for (int i = 0; i < 4; i++) {
			fruRec[i] = fruInfoData[i];
		}
		
		// 4Byte - 15Byte : Fill with 0x00
		for (int i = 4; i < 16; i++) {
			fruRec[i] = (byte) 0x00;
		}
		
		// 16Byte - 19Byte : Header length (20h), LSB first
		fruRec[16] = (byte) 0x20;
		fruRec[17] = (byte) 0x00;
		fruRec[18] = (byte) 0x00;
		fruRec[19] = (byte) 0x00;
		// 20Byte - 23Byte : FRU data size, LSB first.
		byte[] fruDataSize = new byte[4];
		// The size is written LSB first by formatting it as 8 hex digits and reading pairs from
		// the right. Example: 0x1234 becomes 00001234, stored as 34 12 00 00.
		String fruDataSizeStr = IpmiUtil.int2HexString(frLength).toUpperCase();
		while (fruDataSizeStr.length() < 8) {
			fruDataSizeStr = "0" + fruDataSizeStr;
		}
		String subStr = ""; // Substring
		int workBuf = 0;
		int r = 0;
		for (int i = fruDataSizeStr.length(); i > 0; i -= 2) {
			subStr = fruDataSizeStr.substring(i - 2, i);
			workBuf = Integer.parseInt(subStr, 16);
			fruDataSize[r] = (byte) workBuf;
			r++;
		}
		fruRec[20] = fruDataSize[0];
		fruRec[21] = fruDataSize[1];
		fruRec[22] = fruDataSize[2];
		fruRec[23] = fruDataSize[3];

		// 24Byte - 29Byte : Reserved. All fill up with 0x00
		for (int i = 24; i < 30; i++) {
			fruRec[i] = (byte) 0x00;
		}
		
		// from here,
		// sum up all data per byte, and find out checksum.
		int sum = 0;
		// Byte 30 makes the sum of all record bytes plus itself 0 modulo 256. Java bytes are
		// signed, but masking to 8 bits after each addition keeps the sum right. Example: a sum of
		// 0x05 gives 0xFB, and a sum of 0 gives 0.
		if(fruData != null){
			for (int i = 0; i < maxFruNo; i++) {
				for (int j = 0; j < fruData[i].length; j++) {
					sum += fruData[i][j];
					sum &= 0x000000FF;
				}
			}
			checkSumFruData = (byte) ( (256 - sum)&0x000000FF );
		} else {
			checkSumFruData = (byte) 0x00;
		}
		// 30Byte : Checksum of FRU data
		fruRec[30] = checkSumFruData;
		
		// sum up first 31 byte in decimal denotation, count per byte(data unit), and find out checksum
		sum = 0;
		// Byte 31 covers bytes 0-30, including byte 30, so it must be computed last. The first 32
		// bytes then sum to 0 modulo 256.
		for (int i = 0; i < 31; i++) {
			sum += fruRec[i];
			sum &= 0x000000FF;
		}
		byte checkSumFruInfo = (byte) ( (256 - sum) & 0x000000FF );
		// 31Byte : checksum of 31 byte
		fruRec[31] = checkSumFruInfo;

		// from here, write actual FRU data into FRU Record
		int no = 32; // FRU Record Head No
		if(fruData != null){
			for (int i = 0; i < maxFruNo; i++) {
				for (int j = 0; j < fruData[i].length; j++) {
					fruRec[no] = fruData[i][j];
					no++;
				}
			}
		}
		
		return fruRec;
	}
	
	/**
	 * FRU ID 0 maps to the first type 12 row. Any other ID matches a type 11 row by byte 18.
	 * Returns 0xFF when nothing matches, so callers must check before indexing.
	 */
	public static int searchSdrRecord(int fruId){
		// Check FRU ID number.
		// FRU ID 0 is searched among Type12, other IDs among Type11.
		if(fruId == 0){
			for(int i=0; i<maxSdrNo; i++){
				if(getSdrRecordType(i) == 0x12){ // Search type12
					return i;
				}
			}
		} else {
			for(int i=0; i<maxSdrNo; i++){
				if(getSdrRecordType(i) == 0x11 && fruId == getSdrType11FRUDeviceIDDeviceSlaveAddress(i)){
					// param fruId accords with device id of type11
					return i;
				}
			}
		}
		
		return 0xFF;
	}

	public static int getCorrespondSdrNo(int no) {
		return hitSdrNo[no];
	}

	/**
	 * These getters read the row header: byte 0 is the FRU ID, 2-3 the inventory offset, 4-5 the
	 * data size and 6-7 the next header offset, all LSB first. The common header follows at 8-15.
	 */
	public static int getFruId(int no) {
		return fruHeadAndData[no][0] & 0x000000FF;
	}
	
	public static int getFruInventoryOffset(int no) {
		return ((fruHeadAndData[no][3] << 8) & 0x0000FF00) |
	    	   ((fruHeadAndData[no][2]) & 0x000000FF);
	}
	
	public static int getFruDataSize(int no) {
		// This is the declared size, not the bytes present, since formatFruData may have clamped
		// the row shorter.
		return ((fruHeadAndData[no][5] << 8) & 0x0000FF00) |
	    	   ((fruHeadAndData[no][4]) & 0x000000FF);
	}
	
	public static int getFruNextHeaderOffset(int no) {
		return ((fruHeadAndData[no][7] << 8) & 0x0000FF00) |
	           ((fruHeadAndData[no][6]) & 0x000000FF);
	}
	
	public static int getIpmiFruCommonHeaderFormatVersion(int no) {
		return fruHeadAndData[no][8] & 0x000000FF;
	}
	
	public static int getIpmiFruInternalUseAreaStartingOffset(int no) {
		return fruHeadAndData[no][9] & 0x000000FF;
	}
	
	public static int getIpmiFruChassisInfoAreaStartingOffset(int no) {
		return fruHeadAndData[no][10] & 0x000000FF;
	}
	
	public static int getIpmiFruBoardAreaStartingOffset(int no) {
		return fruHeadAndData[no][11] & 0x000000FF;
	}
	
	public static int getIpmiFruProductInfoAreaStartingOffset(int no) {
		return fruHeadAndData[no][12] & 0x000000FF;
	}
	
	public static int getIpmiFruMultiRecordAreaStartingOffset(int no) {
		return fruHeadAndData[no][13] & 0x000000FF;
	}
	
	public static int getIpmiFruPad(int no) {
		return fruHeadAndData[no][14] & 0x000000FF;
	}
	
	public static int getIpmiFruCommonHeaderChecksum(int no) {
		return fruHeadAndData[no][15] & 0x000000FF;
	}
	
	public static int getIpmiFruInternalUseAFormatVersion(int no,
			int startOffset) {
		return fruHeadAndData[no][startOffset] & 0x000000FF;
	}

	public static int getIpmiFruInternalUseAreaRecordTypeId(int no,
			int startOffset) {
		return fruHeadAndData[no][startOffset] & 0x000000FF;
	}

	public static int getIpmiFruInternalUseAreaEndOfList(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 1] & 0x000000FF;
	}

	public static int getIpmiFruInternalUseAreaRecordLength(int no,
			int startOffset) {
		return fruHeadAndData[no][startOffset + 2] & 0x000000FF;
	}

	public static int getIpmiFruInternalUseAreaRecordChecksum(int no,
			int startOffset) {
		return fruHeadAndData[no][startOffset + 3] & 0x000000FF;
	}

	public static int getIpmiFruInternalUseAreaHeaderChecksum(int no,
			int startOffset) {
		return fruHeadAndData[no][startOffset + 4] & 0x000000FF;
	}

	public static int getIpmiFruChassisInfoAreaFormatVersion(int no,
			int startOffset) {
		return fruHeadAndData[no][startOffset] & 0x000000FF;
	}

	public static int getIpmiFruChassisInfoAreaLength(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 1] & 0x000000FF;
	}

	public static int getIpmiFruChassisType(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 2] & 0x000000FF;
	}

	public static int getIpmiFruChassisPartNoTypeLen(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 3] & 0x000000FF;
	}

	/** Get Part No of Chassis Info Area <code>no</code>  */
	public static String getIpmiFruChassisPartNoBytes(int no, int startOffset) {
		return IdString.getIdString4Fru(fruHeadAndData[no],
				startOffset + 4,
				getIpmiFruChassisPartNoTypeLen(no, startOffset));
	}

	/**
	 * Each field is a type/length byte whose low 6 bits give the length, followed by that many
	 * bytes. The next field's type/length byte comes right after. Example: a part number
	 * type/length of 0xC5 at +3 means 5 bytes at +4..+8, so the serial number type/length is at
	 * +9.
	 */
	public static int getIpmiFruChassisSerialNoTypeLen(int no, int startOffset) {
		int offset = startOffset + 3 + (getIpmiFruChassisPartNoTypeLen(no,
				startOffset) & 0x3F) + 1;
		return fruHeadAndData[no][offset] & 0x000000FF;
	}

	/** Get Serial No of Chassis Info Area <code>no</code>  */
	public static String getIpmiFruChassisSerialNoBytes(int no, int startOffset) {
		int offset = startOffset + 3 + (getIpmiFruChassisPartNoTypeLen(no,
				startOffset) & 0x3F) + 1 + 1;
		return IdString.getIdString4Fru(fruHeadAndData[no],
				offset,
				getIpmiFruChassisSerialNoTypeLen(no, startOffset));
	}

	public static int getIpmiFruChassisCharacteristicsTypeLen(int no,
			int startOffset) {
		int offset = startOffset + 3 + (getIpmiFruChassisPartNoTypeLen(no,
				startOffset) & 0x3F) + 1
				+ (getIpmiFruChassisSerialNoTypeLen(no, startOffset) & 0x3F)
				+ 1;
		return fruHeadAndData[no][offset] & 0x000000FF;
	}

	/** Get Characteristics of Chassis Info Area <code>no</code>  */
	public static String getIpmiFruChassisCharacteristicsBytes(int no,
			int startOffset) {
		int offset = startOffset + 3 + (getIpmiFruChassisPartNoTypeLen(no,
				startOffset) & 0x3F) + 1
				+ (getIpmiFruChassisSerialNoTypeLen(no, startOffset) & 0x3F)
				+ 1 + 1;
		// Characteristics are returned only when the type/length byte is exactly 0xC2. Otherwise
		// the result is empty.
		if (getIpmiFruChassisCharacteristicsTypeLen(no, startOffset) != 0xC2) {
			return "";
		}
		return IdString.getIdString4Fru(fruHeadAndData[no],
				offset,
				getIpmiFruChassisCharacteristicsTypeLen(no, startOffset));
	}

	public static int getIpmiFruBoardAreaFormatVersion(int no, int startOffset) {
		return fruHeadAndData[no][startOffset] & 0x000000FF;
	}

	public static int getIpmiFruBoardAreaLength(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 1] & 0x000000FF;
	}

	/** Get Primary Language of Board Info Area <code>no</code>  */
	public static int getIpmiFruBoardUnicodePrimaryLanguage(int no,
			int startOffset) {
		return fruHeadAndData[no][startOffset + 2] & 0x000000FF;
	}

	/**
	 * Three bytes at +3..+5, LSB first.
	 */
	public static int getIpmiFruMfgDateTime(int no, int startOffset) {
		return ((fruHeadAndData[no][startOffset + 5] << 16) & 0x00FF0000)
				| ((fruHeadAndData[no][startOffset + 4] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 3] & 0x000000FF);
	}

	public static int getIpmiFruBoardManufacturerTypeLength(int no,
			int startOffset) {
		return fruHeadAndData[no][startOffset + 6] & 0x000000FF;
	}

	/** Get manufacture of Board Info Area <code>no</code>  */
	public static String getIpmiFruBoardManufacturerBytes(int no,
			int startOffset) {
		return IdString.getIdString4Fru(fruHeadAndData[no],
				startOffset + 7,
				getIpmiFruBoardManufacturerTypeLength(no, startOffset));
	}

	public static int getIpmiFruBoardProductNameTypeLength(int no,
			int startOffset) {
		int offset = startOffset + 6
				+ (getIpmiFruBoardManufacturerTypeLength(no, startOffset) & 0x3F)
				+ 1;
		return fruHeadAndData[no][offset] & 0x000000FF;
	}

	/** Get Product Name of Board Info Area <code>no</code>  */
	public static String getIpmiFruBoardProductNameBytes(int no, int startOffset) {
		int offset = startOffset + 6
				+ (getIpmiFruBoardManufacturerTypeLength(no, startOffset) & 0x3F)
				+ 1 + 1;
		return IdString.getIdString4Fru(fruHeadAndData[no],
				offset,
				getIpmiFruBoardProductNameTypeLength(no, startOffset));
	}

	public static int getIpmiFruBoardSerialNumberTypeLength(int no,
			int startOffset) {
		int offset = startOffset + 6
				+ (getIpmiFruBoardManufacturerTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruBoardProductNameTypeLength(no, startOffset) & 0x3F)
				+ 1;
		return fruHeadAndData[no][offset] & 0x000000FF;
	}

	/** Get Sirial Number of Board Info Area <code>no</code>  */
	public static String getIpmiFruBoardSerialNumberBytes(int no, int startOffset) {
		int offset = startOffset + 6
				+ (getIpmiFruBoardManufacturerTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruBoardProductNameTypeLength(no, startOffset) & 0x3F)
				+ 1 + 1;
		return IdString.getIdString4Fru(fruHeadAndData[no],
				offset,
				getIpmiFruBoardSerialNumberTypeLength(no, startOffset));
	}

	public static int getIpmiFruBoardPartNumberTypeLength(int no, int startOffset) {
		int offset = startOffset + 6
				+ (getIpmiFruBoardManufacturerTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruBoardProductNameTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruBoardSerialNumberTypeLength(no, startOffset) & 0x3F)
				+ 1;
		return fruHeadAndData[no][offset] & 0x000000FF;
	}

	/** GetPartNumber of Board Info Area <code>no</code>  */
	public static String getIpmiFruBoardPartNumberBytes(int no, int startOffset) {
		int offset = startOffset + 6
				+ (getIpmiFruBoardManufacturerTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruBoardProductNameTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruBoardSerialNumberTypeLength(no, startOffset) & 0x3F)
				+ 1 + 1;
		return IdString.getIdString4Fru(fruHeadAndData[no],
				offset,
				getIpmiFruBoardPartNumberTypeLength(no, startOffset));
	}

	public static int getIpmiFruFileIdTypeLength(int no, int startOffset) {
		int offset = startOffset + 6
				+ (getIpmiFruBoardManufacturerTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruBoardProductNameTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruBoardSerialNumberTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruBoardPartNumberTypeLength(no, startOffset) & 0x3F)
				+ 1;
		return fruHeadAndData[no][offset] & 0x000000FF;
	}

	/** Get FileId of Board Info Area <code>no</code>  */
	public static String getIpmiFruFileIdBytes(int no, int startOffset) {
		int offset = startOffset + 6
				+ (getIpmiFruBoardManufacturerTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruBoardProductNameTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruBoardSerialNumberTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruBoardPartNumberTypeLength(no, startOffset) & 0x3F)
				+ 1 + 1;
		return IdString.getIdString4Fru(fruHeadAndData[no],
				offset,
				getIpmiFruFileIdTypeLength(no, startOffset));
	}

	public static int getIpmiFruProductAreaFormatVersion(int no, int startOffset) {
		return fruHeadAndData[no][startOffset] & 0x000000FF;
	}

	public static int getIpmiFruProductAreaLength(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 1] & 0x000000FF;
	}

	/** Get Primary Language of Product Info Area <code>no</code>  */
	public static int getIpmiFruProductUnicodePrimaryLanguage(int no,
			int startOffset) {
		return fruHeadAndData[no][startOffset + 2] & 0x000000FF;
	}

	/** Get Manufact Name of Product Area Info <code>no</code>  */
	public static int getIpmiFruManufacturerNameTypeLength(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 3] & 0x000000FF;
	}

	/** Get Manufact Name of Product Area Info <code>no</code>  */
	public static String getIpmiFruManufacturerNameBytes(int no, int startOffset) {
		return IdString.getIdString4Fru(fruHeadAndData[no],
				startOffset + 4,
				getIpmiFruManufacturerNameTypeLength(no, startOffset));
	}

	public static int getIpmiFruProductNameTypeLength(int no, int startOffset) {
		int offset = startOffset + 3
				+ (getIpmiFruManufacturerNameTypeLength(no, startOffset) & 0x3F)
				+ 1;
		return fruHeadAndData[no][offset] & 0x000000FF;
	}

	/** Get Productname of Product Area Info <code>no</code>  */
	public static String getIpmiFruProductNameBytes(int no, int startOffset) {
		int offset = startOffset + 3
				+ (getIpmiFruManufacturerNameTypeLength(no, startOffset) & 0x3F)
				+ 1 + 1;
		return IdString.getIdString4Fru(fruHeadAndData[no],
				offset,
				getIpmiFruProductNameTypeLength(no, startOffset));
	}

	public static int getIpmiFruProductPartModelNumberTypeLength(int no,
			int startOffset) {
		int offset = startOffset + 3
				+ (getIpmiFruManufacturerNameTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruProductNameTypeLength(no, startOffset) & 0x3F)
				+ 1;
		return fruHeadAndData[no][offset] & 0x000000FF;
	}

	/** Get FRUNumber of Product Area Info <code>no</code>  */
	public static String getIpmiFruProductPartModelNumberBytes(int no,
			int startOffset) {
		int offset = startOffset + 3
				+ (getIpmiFruManufacturerNameTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruProductNameTypeLength(no, startOffset) & 0x3F)
				+ 1 + 1;

		return IdString.getIdString4Fru(fruHeadAndData[no],
				offset,
				getIpmiFruProductPartModelNumberTypeLength(no, startOffset));
	}

	public static int getIpmiFruProductVersionTypeLength(int no, int startOffset) {
		int offset = startOffset + 3
				+ (getIpmiFruManufacturerNameTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruProductNameTypeLength(no, startOffset) & 0x3F)
				+ 1
				+ (getIpmiFruProductPartModelNumberTypeLength(no, startOffset) & 0x3F)
				+ 1;
		return fruHeadAndData[no][offset] & 0x000000FF;
	}

	/** Get Version of Product Area Info <code>no</code>  */
	public static String getIpmiFruProductVersionBytes(int no, int startOffset) {
		int offset = startOffset + 3
				+ (getIpmiFruManufacturerNameTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruProductNameTypeLength(no, startOffset) & 0x3F)
				+ 1
				+ (getIpmiFruProductPartModelNumberTypeLength(no, startOffset) & 0x3F)
				+ 1 + 1;

		return IdString.getIdString4Fru(fruHeadAndData[no],
				offset,
				getIpmiFruProductVersionTypeLength(no, startOffset));
	}

	public static int getIpmiFruProductSerialNumberTypeLength(int no,
			int startOffset) {
		int offset = startOffset + 3
				+ (getIpmiFruManufacturerNameTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruProductNameTypeLength(no, startOffset) & 0x3F)
				+ 1
				+ (getIpmiFruProductPartModelNumberTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruProductVersionTypeLength(no, startOffset) & 0x3F)
				+ 1;
		return fruHeadAndData[no][offset] & 0x000000FF;
	}

	/** Get Sirial Number of Product Area Info <code>no</code>  */
	public static String getIpmiFruSerialNumberBytes(int no, int startOffset) {
		int offset = startOffset + 3
				+ (getIpmiFruManufacturerNameTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruProductNameTypeLength(no, startOffset) & 0x3F)
				+ 1
				+ (getIpmiFruProductPartModelNumberTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruProductVersionTypeLength(no, startOffset) & 0x3F)
				+ 1 + 1;

		return IdString.getIdString4Fru(fruHeadAndData[no],
				offset,
				getIpmiFruProductSerialNumberTypeLength(no, startOffset));
	}

	public static int getIpmiFruAssetTagTypeLength(int no, int startOffset) {
		int offset = startOffset + 3
				+ (getIpmiFruManufacturerNameTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruProductNameTypeLength(no, startOffset) & 0x3F)
				+ 1
				+ (getIpmiFruProductPartModelNumberTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruProductVersionTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruProductSerialNumberTypeLength(no, startOffset) & 0x3F)
				+ 1;
		return fruHeadAndData[no][offset] & 0x000000FF;
	}

	/** Get AssetId of Product Area Info <code>no</code>  */
	public static String getIpmiFruAssetTagBytes(int no, int startOffset) {
		int offset = startOffset + 3
				+ (getIpmiFruManufacturerNameTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruProductNameTypeLength(no, startOffset) & 0x3F)
				+ 1
				+ (getIpmiFruProductPartModelNumberTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruProductVersionTypeLength(no, startOffset) & 0x3F)
				+ 1 + (getIpmiFruProductSerialNumberTypeLength(no, startOffset) & 0x3F)
				+ 1 + 1;

		return IdString.getIdString4Fru(fruHeadAndData[no],
				offset,
				getIpmiFruAssetTagTypeLength(no, startOffset));
	}

	public static int getIpmiFruMultiRecordTypeId(int no, int startOffset) {
		return fruHeadAndData[no][startOffset] & 0x000000FF;
	}

	public static int getIpmiFruMultiEndOfList(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 1] & 0x000000FF;
	}

	public static int getIpmiFruMultiRecordLength(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 2] & 0x000000FF;
	}

	public static int getIpmiFruMultiRecordChecksum(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 3] & 0x000000FF;
	}

	public static int getIpmiFruMultiHeaderChecksum(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 4] & 0x000000FF;
	}

	/** Get Overall Capacity of Management Access Area <code>no</code>  */
	public static int getIpmiFruMultiPwrSupplyOverallCapacity(int no,
			int startOffset) {
		return ((fruHeadAndData[no][startOffset + 6] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 5] & 0x000000FF);
	}

	/** Get PeakVA of Management Access Area <code>no</code>  */
	public static int getIpmiFruMultiPwrSupplyPeakVA(int no, int startOffset) {
		return ((fruHeadAndData[no][startOffset + 8] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 7] & 0x000000FF);
	}

	/** Get In rush Current of Management Access Area <code>no</code>  */
	public static int getIpmiFruMultiPwrSupplyInrushCurrent(int no,
			int startOffset) {
		return fruHeadAndData[no][startOffset + 9] & 0x000000FF;
	}

	/** Get In rush Interval of Management Access Area <code>no</code>  */
	public static int getIpmiFruMultiPwrSupplyInrushInterval(int no,
			int startOffset) {
		return fruHeadAndData[no][startOffset + 10] & 0x000000FF;
	}

	/** Get Low End Input Voltage Range 1 of Management Access Area <code>no</code>  */
	public static int getIpmiFruMultiPwrSupplyLowEndInputVoltageRange1(int no,
			int startOffset) {
		return ((fruHeadAndData[no][startOffset + 12] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 11] & 0x000000FF);
	}

	/** Get High End Input Voltage Range 1 of Management Access Area <code>no</code>  */
	public static int getIpmiFruMultiPwrSupplyHighEndInputVoltageRange1(int no,
			int startOffset) {
		return ((fruHeadAndData[no][startOffset + 14] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 13] & 0x000000FF);
	}

	/** Get Low End Input Voltage Range 2 of Management Access Area <code>no</code>  */
	public static int getIpmiFruMultiPwrSupplyLowEndInputVoltageRange2(int no,
			int startOffset) {
		return ((fruHeadAndData[no][startOffset + 16] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 15] & 0x000000FF);
	}

	/** Get High End Input Voltage Range 2 of Management Access Area <code>no</code>  */
	public static int getIpmiFruMultiPwrSupplyHighEndInputVoltageRange2(int no,
			int startOffset) {
		return ((fruHeadAndData[no][startOffset + 18] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 17] & 0x000000FF);
	}

	/** Get Low End Input Frequency Range of Management Access Area <code>no</code>  */
	public static int getIpmiFruMultiPwrSupplyLowEndInputFrequencyRange(int no,
			int startOffset) {
		return fruHeadAndData[no][startOffset + 19] & 0x000000FF;
	}

	/** Get High End Input Frequency Range of Management Access Area <code>no</code>  */
	public static int getIpmiFruMultiPwrSupplyHighEndInputFrequencyRange(int no,
			int startOffset) {
		return fruHeadAndData[no][startOffset + 20] & 0x000000FF;
	}

	/** Get ACDropout Tolerance of Management Access Area <code>no</code>  */
	public static int getIpmiFruMultiPwrSupplyACDropoutTolerance(int no,
			int startOffset) {
		return fruHeadAndData[no][startOffset + 21] & 0x000000FF;
	}

	public static int getIpmiFruMultiPwrSupplyBinaryFlags(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 22] & 0x000000FF;
	}

	/** Get Peak Wattage of Management Access Area <code>no</code>  */
	public static int getIpmiFruMultiPwrSupplyPeakWattage(int no, int startOffset) {
		return ((fruHeadAndData[no][startOffset + 24] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 23] & 0x000000FF);
	}

	public static int getIpmiFruMultiPwrSupplyCombinedWattage(int no,
			int startOffset) {
		return ((fruHeadAndData[no][startOffset + 27] << 16) & 0x00FF0000)
				| ((fruHeadAndData[no][startOffset + 26] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 25] & 0x000000FF);
	}

	public static int getIpmiFruMultiPwrSupplyPredictiveFailTachometerLowerThreshold(
			int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 28] & 0x000000FF;
	}

	/** Get Information of DC Output Area <code>no</code>  */
	public static int getIpmiFruMultiDCOutputInformation(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 5] & 0x000000FF;
	}

	/** Get Nominal Voltage of DC Output Area <code>no</code>  */
	public static int getIpmiFruMultiDCOutputNominalVoltage(int no,
			int startOffset) {
		return ((fruHeadAndData[no][startOffset + 7] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 6] & 0x000000FF);
	}

	public static int getIpmiFruMultiDCOutputMaxNegativeVoltageDeviation(int no,
			int startOffset) {
		return ((fruHeadAndData[no][startOffset + 9] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 8] & 0x000000FF);
	}

	/** Get Max Voltage of DC Output Area <code>no</code>  */
	public static int getIpmiFruMultiDCOutputMaxPositiveVoltageDeviation(int no,
			int startOffset) {
		return ((fruHeadAndData[no][startOffset + 11] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 10] & 0x000000FF);
	}

	/** Get Ripple Noise of DC Output Area <code>no</code>  */
	public static int getIpmiFruMultiDCOutputRippleAndNoisePkPk(int no,
			int startOffset) {
		return ((fruHeadAndData[no][startOffset + 13] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 12] & 0x000000FF);
	}

	/** Get Min Current Draw of DC Output Area <code>no</code>  */
	public static int getIpmiFruMultiDCOutputMinCurrentDraw(int no,
			int startOffset) {
		return ((fruHeadAndData[no][startOffset + 15] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 14] & 0x000000FF);
	}

	/** Get Max Current Draw of DC Output Area <code>no</code>  */
	public static int getIpmiFruMultiDCOutputMaxCurrentDraw(int no,
			int startOffset) {
		return ((fruHeadAndData[no][startOffset + 17] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 16] & 0x000000FF);
	}

	public static int getIpmiFruMultiDCLoadVoltageRequired(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 5] & 0x000000FF;
	}

	/** Get Nominal Voltage of DC Load Area <code>no</code>  */
	public static int getIpmiFruMultiDCLoadNominalVoltage(int no, int startOffset) {
		return ((fruHeadAndData[no][startOffset + 7] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 6] & 0x000000FF);
	}

	/** Get Min Voltage of DC Load Area <code>no</code>  */
	public static int getIpmiFruMultiDCLoadSpecdMinVoltage(int no, int startOffset) {
		return ((fruHeadAndData[no][startOffset + 9] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 8] & 0x000000FF);
	}

	/** Get Max Voltage of DC Load Area <code>no</code>  */
	public static int getIpmiFruMultiDCLoadSpecdMaxVoltage(int no, int startOffset) {
		return ((fruHeadAndData[no][startOffset + 11] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 10] & 0x000000FF);
	}

	public static int getIpmiFruMultiDCLoadSpecdRippleAndNoisePkPk(int no,
			int startOffset) {
		return ((fruHeadAndData[no][startOffset + 13] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 12] & 0x000000FF);
	}

	/** Get Min Load of DC Load Area <code>no</code>  */
	public static int getIpmiFruMultiDCLoadMinCurrentLoad(int no, int startOffset) {
		return ((fruHeadAndData[no][startOffset + 15] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 14] & 0x000000FF);
	}

	/** Get Max Load of DC Load Area <code>no</code>  */
	public static int getIpmiFruMultiDCLoadMaxCurrentLoad(int no, int startOffset) {
		return ((fruHeadAndData[no][startOffset + 17] << 8) & 0x0000FF00)
				| (fruHeadAndData[no][startOffset + 16] & 0x000000FF);
	}

	/** Get MngSubRecordId  of Management Access Area <code>no</code>  */
	public static int getIpmiFruMultiMngSubRecordId(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 5] & 0x000000FF;
	}

	public static String getFruMultiSubRecordType(int no, int startOffset) {
		StringBuffer retStr = new StringBuffer();
		int subId = getIpmiFruMultiMngSubRecordId(no, startOffset);
		// The record length includes the sub-record ID byte, so the payload after it is one byte
		// shorter. IDs 1-6 are returned as text and ID 7 as 16 hex bytes grouped by four. Any
		// other ID gives an empty string.
		int len = getIpmiFruMultiRecordLength(no, startOffset) - 0x01;
		int offset = startOffset + 6;

		if (subId >= 0x01 && subId <= 0x06) {
			// Get string
			byte[] subRecordType = new byte[len];
			System.arraycopy(fruHeadAndData[no], offset, subRecordType, 0, len);
			retStr.append(new String(subRecordType));
		} else if (subId == 0x07) {
			for (int i = 0; i < 16; i++) {
				retStr.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(fruHeadAndData[no][offset + i] & 0x000000FF)));
				if (i == 3 || i == 7 || i == 11) {
					retStr.append("   ");
				} else {
					retStr.append(" ");
				}
			}
		}
		return retStr.toString();
	}

	public static int getCpuFruDataFormatRevision(int no) {
		return fruHeadAndData[no][8] & 0x000000FF;
	}

	/**
	 * Unlike the other 16-bit fields here, this one is stored MSB first: byte 9 is the high byte.
	 */
	public static int getCpuFruEepromSize(int no) {
		return ((fruHeadAndData[no][9] << 8) & 0x0000FF00)
				| ((fruHeadAndData[no][10]) & 0x000000FF);
	}

	public static int getCpuFruProcessorDataAddress(int no) {
		return fruHeadAndData[no][11] & 0x000000FF;
	}

	public static int getCpuFruProcessorCoreDataAddress(int no) {
		return fruHeadAndData[no][12] & 0x000000FF;
	}

	public static int getCpuFruL2CacheDataAddress(int no) {
		return fruHeadAndData[no][13] & 0x000000FF;
	}

	public static int getCpuFruSecCartridgeDataAddress(int no) {
		return fruHeadAndData[no][14] & 0x000000FF;
	}

	public static int getCpuFruPartNumberDataAddress(int no) {
		return fruHeadAndData[no][15] & 0x000000FF;
	}

	public static int getCpuFruThermalReferenceDataAddress(int no) {
		return fruHeadAndData[no][16] & 0x000000FF;
	}

	public static int getCpuFruFeatureDataAddress(int no) {
		return fruHeadAndData[no][17] & 0x000000FF;
	}

	public static int getCpuFruOtherDataAddress(int no) {
		return fruHeadAndData[no][18] & 0x000000FF;
	}

	public static int getCpuFruChecksum(int no) {
		return fruHeadAndData[no][21] & 0x000000FF;
	}

	/** Get SERSpec/QDFNo of Processor Part Numbers Area <code>no</code>  */
	public static String getCpuFruSspecQdfNo(int no, int startOffset) {
		String retStr = "";
		int len = 6;
		StringBuffer sb = new StringBuffer(len);
		byte[] SspecQdfNo = new byte[len];
		System.arraycopy(fruHeadAndData[no], startOffset, SspecQdfNo, 0, len);
		sb.append(new String(SspecQdfNo));

		retStr = sb.toString();
		return retStr;
	}

	public static int getCpuFruSampleProduction(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 6] & 0x000000FF;
	}

	public static int getCpuFruProcessorChecksum(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 7] & 0x000000FF;
	}

	/** Get ProcessorType of Processor CPU Core Data Area <code>no</code>  */
	public static int getCpuFruCoreType(int no, int startOffset) {
		// The byte is sign-extended before the shift. The mask keeps only the wanted bits, so the
		// extension does not leak into the result.
		return (fruHeadAndData[no][startOffset] >>> 6) & 0x00000003;
	}

	/** Get ProcessorFamily of Processor CPU Core Data Area <code>no</code>  */
	public static int getCpuFruCoreFamily(int no, int startOffset) {
		return (fruHeadAndData[no][startOffset] >>> 2) & 0x0000000F;
	}

	/** Get ProcessorModel of Processor CPU Core Data Area <code>no</code>  */
	public static int getCpuFruCoreModel(int no, int startOffset) {
		// The model joins the low 2 bits of the first byte, as bits 3-2, with the top 2 bits of
		// the next byte. Example: 0x06 and 0x80 give 0x8 | 0x2 = 0xA.
		return ((fruHeadAndData[no][startOffset] << 2) & 0x0000000C)
				| ((fruHeadAndData[no][startOffset + 1] >> 6) & 0x00000003);
	}

	/** Get ProcessorStepping of Processor CPU Core Data Area <code>no</code>  */
	public static int getCpuFruCoreStepping(int no, int startOffset) {
		return (fruHeadAndData[no][startOffset + 1] >>> 2) & 0x0000000F;
	}

	public static int getCpuFruCoreChecksum(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 14] & 0x000000FF;
	}

	public static int getCpuFruL2CacheChecksum(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 12] & 0x000000FF;
	}

	/** Get CartridgeRevision of Cartridge Data Area <code>no</code>  */
	public static String getCpuFruCartridgeRevision(int no, int startOffset) {
		String retStr = "";
		int len = 4;
		StringBuffer sb = new StringBuffer(len);
		byte[] CartridgeRev = new byte[len];
		System.arraycopy(fruHeadAndData[no], startOffset, CartridgeRev, 0, len);
		sb.append(new String(CartridgeRev));

		retStr = sb.toString();
		return retStr;
	}

	public static int getCpuFruCartridgeChecksum(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 5] & 0x000000FF;
	}

	/** Get ProcessorPartNumber of Part Numbers Data Area <code>no</code>  */
	public static String getCpuFruProcessorPartNumber(int no, int startOffset) {
		String retStr = "";
		int len = 7;
		StringBuffer sb = new StringBuffer(len);
		byte[] ProcessorPartNo = new byte[len];
		System.arraycopy(fruHeadAndData[no], startOffset, ProcessorPartNo, 0, len);
		sb.append(new String(ProcessorPartNo));

		retStr = sb.toString();
		return retStr;
	}

	/** Get ProcessorBomId of Part Numbers Data Area <code>no</code>  */
	public static String getCpuFruProcessorBomId(int no, int startOffset) {
		String retStr = "";
		int len = 10;
		StringBuffer sb = new StringBuffer(len);
		byte[] ProcessorBomId = new byte[len];
		System.arraycopy(fruHeadAndData[no], startOffset + 7, ProcessorBomId, 0,
				len);
		sb.append(new String(ProcessorBomId));

		retStr = sb.toString();
		return retStr;
	}

	public static int getCpuFruPartNumbersChecksum(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 55] & 0x000000FF;
	}

	public static int getCpuFruThermalRefChecksum(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 3] & 0x000000FF;
	}

	/** Get CoreFeatureFlags of CPU Processor Core Area <code>no</code>  */
	public static int getCpuFruProcessorCoreFeatureFlags(int no, int startOffset) {
		return (fruHeadAndData[no][startOffset] << 24) & 0xFF000000
		| ((fruHeadAndData[no][startOffset + 1] << 16) & 0x00FF0000)
		| ((fruHeadAndData[no][startOffset + 2] << 8) & 0x0000FF00)
		| ((fruHeadAndData[no][startOffset + 3]) & 0x000000FF);
	}

	public static int getCpuFruCartridgeFeatureFlags(int no, int startOffset) {
		return (fruHeadAndData[no][startOffset + 4] << 24) & 0xFF000000
		| ((fruHeadAndData[no][startOffset + 5] << 16) & 0x00FF0000)
		| ((fruHeadAndData[no][startOffset + 6] << 8) & 0x0000FF00)
		| ((fruHeadAndData[no][startOffset + 7]) & 0x000000FF);

	}

	public static int getCpuFruFeaturesChecksum(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 9] & 0x000000FF;
	}

	public static int getMemFruNoOfSerialPdBytesWrittenDuringModuleProduction(
			int no, int startOffset) {
		return fruHeadAndData[no][startOffset] & 0x000000FF;
	}

	public static int getMemFruFundamentalMemoryType(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 2] & 0x000000FF;
	}

	public static int getNoOfPhysicalBanksOnDimm(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 5] & 0x000000FF;
	}

	public static int getMemFruDimmConfigurationType(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 11] & 0x000000FF;
	}

	public static int getMemFruNoOfBanksOnSdramDevice(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 17] & 0x000000FF;
	}

	public static int getMemFruModuleBankDensity(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 31] & 0x000000FF;
	}

	public static int getMemFruSpdRevision(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 62] & 0x000000FF;
	}

	public static int getMemFruChecksum0_62(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 63] & 0x000000FF;
	}

	/** Get ModuleManufacturerJedecCode of Manufacturer Data Area <code>no</code>  */
	public static String getMemFruManufacturerJedecIdCode(int no, int startOffset) {
		StringBuffer retStr = new StringBuffer();
		// 64Byte - 71Byte
		int offset = startOffset + 64;
		for (int i = 0; i < 8; i++) {
			retStr.append(IpmiUtil.change2Digit(
					IpmiUtil.int2HexString(fruHeadAndData[no][offset + i] & 0x000000FF)));
			if (i == 3) {
				retStr.append("   ");
			} else {
				retStr.append(" ");
			}
		}

		return retStr.toString();
	}

	/** Get ModuleManufacturingLocation of Manufacturer Data Area <code>no</code>  */
	public static int getMemFruModuleManufacturingLocation(int no, int startOffset) {
		return fruHeadAndData[no][startOffset + 72] & 0x000000FF;
	}

	/** Get ModulePartNo of Manufacturer Data Area <code>no</code>  */
	public static String getMemFruModulePartNumber(int no, int startOffset) {
		StringBuffer retStr = new StringBuffer();
		// 73Byte - 90Byte
		int len = 18;

		byte[] ModulePartNo = new byte[len];
		System.arraycopy(fruHeadAndData[no], startOffset + 73, ModulePartNo, 0,
				len);
		retStr.append(new String(ModulePartNo));

		return retStr.toString();
	}

	/** Get FruMemoryRevisionCode of Manufacturer Data Area <code>no</code>  */
	public static String getMemoryRevisionCode(int no, int startOffset) {
		StringBuffer retStr = new StringBuffer();
		retStr.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(fruHeadAndData[no][startOffset + 91] & 0x000000FF)));
		retStr.append(" ");
		retStr.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(fruHeadAndData[no][startOffset + 92] & 0x000000FF)));

		return retStr.toString();
	}

	/** Get FruModuleSerialNumber of Manufacturer Data Area <code>no</code>  */
	public static int getMemFruModuleSerialNumber(int no, int startOffset) {
		return ((fruHeadAndData[no][startOffset + 98] << 24) & 0xFF000000
				| ((fruHeadAndData[no][startOffset + 97] << 16) & 0x00FF0000)
				| ((fruHeadAndData[no][startOffset + 96] << 8) & 0x0000FF00)
				| ((fruHeadAndData[no][startOffset + 95]) & 0x000000FF));
	}

	/** Get FRU Dump data of Manufacturer Data Area <code>no</code>  */
	public static String getFruDump(int no) {
		StringBuffer fruDumpStr = new StringBuffer("    0x0000 : \t");
		// Dumps FRU data from index 8, at most the header's data size and never past the end of
		// the row.
		int len = Math.min(getFruDataSize(no), fruHeadAndData[no].length - 8); // for common fru. 

		int j = 0; // row counter (16 bytes per row)
		for (int i = 0; i < len; i++) {
			fruDumpStr.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(fruHeadAndData[no][i + 8] & 0x000000FF
										)));
			// Within each 16-byte row, a tab follows the 4th, 8th and 12th byte. After the 16th
			// byte, a new row label follows only if more bytes remain. Example: 20 bytes give rows
			// 0x0000 and 0x0010, and the second ends without a newline.
			if (i == j * 0x10 + 3 || i == j * 0x10 + 7 || i == j * 0x10 + 11) {
				fruDumpStr.append("\t");
			} else if (i == j * 0x10 + 15) {
				j++;
				if (j * 0x10 < len) {
					fruDumpStr.append("\n");
					fruDumpStr.append("    0x");
					fruDumpStr.append(IpmiUtil.change4Digit(IpmiUtil.int2HexString(j * 0x10)));
					fruDumpStr.append(" : \t");
				} else {
					fruDumpStr.append("\n");
				}
			} else {
				fruDumpStr.append(" ");
			}
		}
		return fruDumpStr.toString();
	}

	/**
	 * Returns a bit mask that is 0 when every present area checks, meaning each area's bytes sum
	 * to 0 modulo 256. Offsets and lengths are in 8-byte units, converted to indices as offset * 8
	 * + 8. Reading past the row end throws, and fruDataSize treats that as a checksum error.
	 */
	public static int getIpmiFruChkSum(int no) {
		int result = 0; 	// Result data. 0b00000000.
		// bit0 : 1 checksum-header error
		// bit1 : 1 checksum-chassis error
		// bit2 : 1 checksum-board error
		// bit3 : 1 checksum-product error
		// bit4 : 1 checksum-multi error
		int sum = 0; 		// total sum of decimal data.
		int startOffset = 0;
		int len = 0;

		// 1) Common Header Checksum(8bytes)
		sum = 0;
		for (int i = 0; i < 8; i++) {
			sum += fruHeadAndData[no][i + 8] & 0x000000FF;
		}
		if ((sum & 0x000000FF) != 0){
			result |= 0x01;
		}

		// 2) Chassis Area Check
		startOffset = getIpmiFruChassisInfoAreaStartingOffset(no);
		if (startOffset != 0) {
			startOffset = startOffset * 8 + 8;
			len = getIpmiFruChassisInfoAreaLength(no, startOffset) * 8;
			sum = 0;
			for (int i = 0; i < len; i++) {
				sum += fruHeadAndData[no][i + startOffset] & 0x000000FF;
			}
			if ((sum & 0x000000FF) != 0) {
				result |= 0x02;
			}
		}

		// 3) Board Area Check
		startOffset = getIpmiFruBoardAreaStartingOffset(no);
		if (startOffset != 0) {
			startOffset = startOffset * 8 + 8;
			len = getIpmiFruBoardAreaLength(no, startOffset) * 8;
			sum = 0;
			for (int i = 0; i < len; i++) {
				sum += fruHeadAndData[no][i + startOffset] & 0x000000FF;
			}
			if ((sum & 0x000000FF) != 0){
				result |= 0x04;
			}
		}

		// 4) Product Area Check
		startOffset = getIpmiFruProductInfoAreaStartingOffset(no);
		if (startOffset != 0) {
			startOffset = startOffset * 8 + 8;
			len = getIpmiFruProductAreaLength(no, startOffset) * 8;
			sum = 0;
			for (int i = 0; i < len; i++) {
				sum += fruHeadAndData[no][i + startOffset] & 0x000000FF;
			}
			if ((sum & 0x000000FF) != 0){
				result |= 0x08;
			}
		}

		// 5) multi record area: only the first 5 byte (header checksum) are checked
		startOffset = getIpmiFruMultiRecordAreaStartingOffset(no);
		if (startOffset != 0) {
			startOffset = startOffset * 8 + 8;
			sum = 0;
			for (int i = 0; i < 5; i++) {
				sum += fruHeadAndData[no][i + startOffset] & 0x000000FF;
			}
			if ((sum & 0x000000FF) != 0){
				result |= 0x10;
			}
		}

		return result;
	}

	/**
	 * The 14 bytes from index 8 through the checksum at index 21 must sum to 0 modulo 256.
	 */
	public static int getCpuFruChkSum(int no) {
		int result = 0;		// Result data. 0b00000000.
		// bit0 : 1 checksum-cpu error
		int sum = 0;		// total sum of decimal data.

		// 1) sum of 14 bytes from offset 8
		sum = 0;
		for (int i = 0; i < 14; i++) {
			sum += fruHeadAndData[no][i + 8] & 0x000000FF;
		}
		if ((sum & 0x000000FF) != 0){
			result |= 0x01;
		}

		return result;
	}

	/**
	 * This is not a zero-sum check. The low byte of the sum of FRU data bytes 0-62 must equal byte
	 * 63.
	 */
	public static int getMemFruChkSum(int no) {
		int result = 0; 	// Result data. 0b00000000.
		// bit0 : 1 when the sum of the first 63 bytes differs from the stored checksum
		int sum = 0; 		// total sum of decimal data.
		int chkSum = 0;
		chkSum = getMemFruChecksum0_62(no, 8);
		for (int i = 0; i < 63; i++) {
			sum += fruHeadAndData[no][i + 8] & 0x000000FF;
		}
		if ((sum & 0x000000FF) != (chkSum & 0x000000FF)){
			result = 0x01;
		}
	
		return result;
	}

}
