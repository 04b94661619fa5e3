/*
 * Holds the decoded responses of several management-controller commands (Get Device ID, HA BMC
 * state, ACPI power state, blade slot ID, the SDR repository and FRU data) in static byte buffers,
 * and exposes getters that read fields at fixed offsets from them. Responses arrive as ASCII hex
 * text; each *Analyze method turns each character pair into a byte and replaces its buffer, and
 * each *CmdErr method installs a zero state instead. The two SDR formatters read deviceID and
 * haBmcState, so deviceIDAnalyze (or deviceIDCmdErr) and, for device ID 0x24, haBmcStateAnalyze
 * must run first. formatMcData reads deviceID3 from deviceIDAnalyzeForMc, and showMcDataTable
 * reads both the table rows and mcIDStr from formatSdrDataForMc. All of this state is static, so
 * every caller sees the same buffers and overwrites them.
 */
package com.zenlabex.jp.bmc.p2jivc.mc.ui;

import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
* This class handles table of Management Controller Information.
* 
*/

public class TableMc {
	/**
	 * Set only by the constructor; none of the static members below read it.
	 */
	private Class clazz = null;
	private static int maxFruNo = 0;
	/**
	 * One row per FRU. Bytes 0–7 are a prefix read by getFruId, getFruInventoryOffset,
	 * getFruDataSize and getFruNextHeaderOffset, and the FRU data itself starts at byte 8, which
	 * is why every area offset below adds 8.
	 */
	private static byte[][] fruHeadAndData = null;
	/**
	 * Allocated zero-filled by createFruBuf with one entry per FRU row, and read by
	 * getCorrespondSdrNo.
	 */
	private static int[] hitSdrNo = null;


    /**
     * @param countNo
     * @param fruDataLength
     */
    public static void createFruBuf(int countNo , int fruDataLength){
        // Both arrays are replaced together, so all earlier FRU rows are discarded. fruDataLength
        // must cover the largest index any getter reads for a row, or that getter throws
        // ArrayIndexOutOfBoundsException.
        fruHeadAndData = new byte[countNo][fruDataLength];
        hitSdrNo = new int[countNo]; 
    }
    

    /**
     * @param countNo
     */
    public static void createFruSerialBuf(int countNo) {
        mcSerialNo = new int[countNo];
        return;
    }


	/**
	 * Constract the TableMc
	 * @param clazz
	 */
	public TableMc(Class clazz) {
		this.clazz = clazz;
	}
	// For Get Blade Slot ID command
    private static byte[] slotID = null;
    /**
     * Byte 3 of the last Get Blade Slot ID response, or 0 after slotIDCmdErr; getMcSlotId returns
     * this value for every table row.
     */
    public static byte slotID2 = 0;

    public static void createBladeSlotIDBuf(int no){
    	slotID = new byte[no];
    }

	// For Get Device ID command
	public static byte[] deviceID = null;
	/**
	 * Scratch buffer of deviceIDAnalyzeForMc that holds every parsed byte. deviceID3 is the
	 * trimmed copy that method returns and that formatMcData uses as table row 0.
	 */
	public static byte[] deviceID2 = null;
	public static byte[] deviceID3 = null;
    private static byte[] haBmcState = null;

	public static void createDeviceIDBuf(int no){
		deviceID = new byte[no];
	}
    public static void createDeviceIDBuf2(int no) {
        deviceID2 = new byte[no];
    }
    public static void createDeviceIDBuf3(int no) {
        deviceID3 = new byte[no];
    }

    public static void createHaBmcStateBuf(int no){
    	haBmcState = new byte[no];
    }

	// For Get ACPI Power State command
	private static int acpiPowerState = 0;
	private static byte[] acpiPwrStat = null;
	/**
	 * Bit mask built by acpiPwrStatAnalyze: bit 0 is set when the beforeAfter=1 reading was
	 * accepted, and bit 1 when the beforeAfter=2 reading was; 3 means both.
	 */
	public static int getAcpiPwrStat(){
		return acpiPowerState;
	}
	public static void createAcpiPwrStatBuf(int no){
		acpiPwrStat = new byte[no];
	}
	
	// For Get Device ID command for other MC
    public static byte[] mcDeviceID = null;
    public static byte[] mcDeviceID2 = null;
    /**
     * Row 0 is this controller's trimmed Get Device ID data, and rows 1..n are the responses
     * passed to formatMcData. Rows may differ in length, and a row is null where the input entry
     * was null.
     */
    public static byte[][] allMcDataForMcTable = null;

    public static void createMcDeviceIDBuf(int no){
        mcDeviceID = new byte[no];
    }
    public static void createMcDeviceIDBuf2(int no) {
        mcDeviceID2 = new byte[no];
    }
    public static void createAllMcBuf(int countNo){
        // Allocates only the outer array; each row stays null until createAllMcBuf2 sets it.
        allMcDataForMcTable = new byte[countNo][];
    }
    public static void createAllMcBuf2(int countNo, int sdrDataLength){
        // createAllMcBuf must have run first; here countNo is a row index, not a count.
        allMcDataForMcTable[countNo] = new byte[sdrDataLength];
    }
    
    // For Get SDR Data
    private static int maxSdrNo = 0;
    private static int maxSdrNoForMc = 0;
    public static int sdrLastEraseTime = 0;
    /**
     * Records kept by formatSdrData, copied byte for byte, each as a 12-byte prefix followed by
     * the record. sdrInfoAndData receives only the rows that also pass a slave-address test, and
     * all getSdr* getters read sdrInfoAndData.
     */
    private static byte[][] preSdrInfoAndData = null;
    private static byte[][] sdrInfoAndData = null;
    private static byte[][] preSdrInfoAndDataForMc = null;
    private static byte[][]   sdrInfoAndDataForMc = null;
    private static byte[] mcIdOnSdr = null;
    /**
     * Parallel to mcIDStr: one slave address per other-controller record, with bit 0 cleared. Both
     * arrays are rebuilt only when formatSdrDataForMc keeps at least one record.
     */
    private static byte[] mcSlaveAddrOnSdr = null;
    private static int[] mcSerialNo = null;
    private static String[] mcIDStr = null;

    /**
     * @param countNo
     * @param sdrDataLength
     */
    public static void createSdrBuf(int countNo , int sdrDataLength){
    	// The two arrays have the same shape, so row i of one can be copied into row i of the
    	// other with the same column bound.
    	preSdrInfoAndData = new byte[countNo][sdrDataLength];
        sdrInfoAndData = new byte[countNo][sdrDataLength];
    }
    public static void createSdrBufForMc(int countNo , int sdrDataLength){
        preSdrInfoAndDataForMc = new byte[countNo][sdrDataLength];
        sdrInfoAndDataForMc = new byte[countNo][sdrDataLength];
    }

    /**
     * After formatSdrData this is the number of kept rows, not the number of records walked; after
     * getSdrCmdErr it is 0.
     */
    public static int getMaxSdrNo(){
        return maxSdrNo;
    }
    /**
     * After formatSdrDataForMc this is the number of other-controller rows kept, which is also the
     * length of mcIDStr when it is nonzero.
     */
    public static int getMaxSdrNoForMc(){
        return maxSdrNoForMc;
    }

    /**
     * @param countNo
     */
    public static void createFruIdBuf(int countNo){
    	mcIdOnSdr = new byte[countNo];
    }
    public static void createMcSlaveAddrBuf(int countNo) {
        mcSlaveAddrOnSdr = new byte[countNo];
        mcIDStr = new String[countNo];
        return;
    }

    /**
     * Converts the hex text two characters at a time, so "20" becomes 0x20. The loop stops before
     * the final pair, so that pair is never converted; a 34-character text fills bytes 0–15. The
     * buffer has one slot per character, so the getters (up to index 13) stay in range whenever
     * the text has at least 14 characters, and slots that were not parsed read 0.
     */
    public static void deviceIDAnalyze(
        byte[] deviceIDData){

        // get command
        String deviceIDStr = new String(deviceIDData);
        // start parsing...
        String subStr = "";
        int workBuf = 0;
        // Sized by character count, which is twice the byte count; the catch block relies on that
        // size when it zeroes the buffer.
        createDeviceIDBuf(deviceIDStr.length());
        try {
            for(int i=0; i < deviceIDStr.length()-2; i+=2){
                subStr = deviceIDStr.substring(i,(i + 2));
                workBuf = Integer.parseInt(subStr, 16);
                // The (byte) cast keeps the low 8 bits, so "FF" is stored as −1; the getters mask
                // with 0xff to read it back as 255.
                deviceID[i/2] = (byte)workBuf;
            }
        } catch (Exception e) {
             // A pair that is not hex zeroes the whole buffer, so every getter then returns 0
             // rather than a partial response.
             for (int i = 0; i < deviceIDStr.length(); i++) {
                 deviceID[i] = 0x00;
             }
        }
        // Reads bytes 9–11, so a text shorter than 12 characters throws
        // ArrayIndexOutOfBoundsException here.
        Debug.println("ManufacturerID(on FRU): " + getManufacturerID());
    }

    /**
     * Unlike deviceIDAnalyze there is no catch, so a pair that is not hex throws
     * NumberFormatException to the caller; deviceID3 has already been reallocated and is
     * zero-filled at that point.
     */
    public static byte[] deviceIDAnalyzeForMc(
        byte[] deviceIDData){

        // get command
        String deviceIDStr = new String(deviceIDData);
        // start parsing...
        String subStr = "";
        int workBuf = 0;
        createDeviceIDBuf2(deviceIDStr.length());
        // output size depends on the response length
        if (deviceIDStr.length() - 2 > 28)
            createDeviceIDBuf3(16);
        else if ( (deviceIDStr.length() -2 ) == 6 )
            createDeviceIDBuf3(1);
        else
            createDeviceIDBuf3(12);

        // The output length comes from the text length minus 2: above 28 (for example 38
        // characters) gives 16 bytes, exactly 6 (8 characters) gives 1, and anything else gives
        // 12. For 8 characters, pairs 0–2 are parsed and deviceID3[0] = deviceID2[2]. Texts
        // shorter than 14 characters, other than 8, leave deviceID2 too short for the copy below
        // and throw ArrayIndexOutOfBoundsException.
        for(int i=0; i < deviceIDStr.length()-2; i+=2){
            subStr = deviceIDStr.substring(i,(i + 2));
            workBuf = Integer.parseInt(subStr, 16);
            deviceID2[i/2] = (byte)workBuf;
        }
        // The copy skips the first two parsed bytes, so row 0 of the MC table starts at parsed
        // byte 2.
        for(int i = 0 ; i < deviceID3.length; i++){
            deviceID3[i] = deviceID2[i +2];
        }
        return deviceID3;
    }

    /* ----- error --- */
    public static void deviceIDCmdErr(){
        // Seventeen zero bytes cover every index the getters read (up to 13), so they all return 0
        // instead of throwing.
        createDeviceIDBuf(17);
        for(int i = 0; i < 17; i++){
            deviceID[i] = 0;
        }
    }

    /**
     * @return int
     */
    public static int getDeviceID(){
        //Index 3
        return (deviceID[3]&0xff);
    }
    public static int getDeviceRev(){
        //Index 4
        return (deviceID[4]&0xff);
    }
    public static int getFwRev1(){
        //Index 5
        return (deviceID[5]&0xff);
    }
    public static int getFwRev2(){
        //Index 6
        return (deviceID[6]&0xff);
    }
    public static int getIpmiVer(){
        //Index 7
        return (deviceID[7]&0xff);
    }
    public static int getAdditionalDeviceSupport(){
        //Index 8
        return (deviceID[8]&0xff);
    }
    /**
     * Bytes 9–11, little-endian: 9=0x57, 10=0x01, 11=0x00 gives 0x000157. Masking each shifted
     * byte stops negative bytes from sign-extending into the higher bits.
     */
    public static int getManufacturerID(){
        //Index 9-11
        return ((deviceID[11]<<16)&0xff0000)|((deviceID[10]<<8)&0xff00)|(deviceID[9]&0xff);
    }
    /**
     * Byte 12 is the low byte and byte 13 the high byte: 12=0x34, 13=0x12 gives 0x1234.
     */
    public static int getProductID(){
        //Index 12-13
        return (((deviceID[13]<<8)&0xff00)|(deviceID[12]&0xff));
    }

    /* ------------------------------- */
    // for HA BMC State
    /* ------------------------------- */

    public static void haBmcStateAnalyze(
        byte[] haBmcStateData){

        // get command
        String haBmcStateStr = new String(haBmcStateData);
        // start parsing...
        String subStr = "";
        int workBuf = 0;
        // Same pair-by-pair conversion as deviceIDAnalyze. A pair that is not hex zeroes the
        // buffer, so getBmcState returns 0 and the SDR formatters then treat bit 1 as clear.
        createHaBmcStateBuf(haBmcStateStr.length());
        try {
            for(int i=0; i < haBmcStateStr.length()-2; i+=2){
                subStr = haBmcStateStr.substring(i,(i + 2));
                workBuf = Integer.parseInt(subStr, 16);
                haBmcState[i/2] = (byte)workBuf;
            }
        } catch (Exception e) {
             for (int i = 0; i < haBmcStateStr.length(); i++) {
                 haBmcState[i] = 0x00;
             }
        }
        // getBmcState reads index 3, so a text shorter than 4 characters throws
        // ArrayIndexOutOfBoundsException here.
        Debug.println("HA BMC State(on FRU): " + getBmcState());
    }

    /* ----- error --- */
    public static void haBmcStateCmdErr(){

        // Four zero bytes are enough for getBmcState's index 3. With bit 1 clear, formatSdrData
        // takes the slave-address-0x20 branch for device ID 0x24.
        createHaBmcStateBuf(4);
        for(int i=0; i < 4; i++){
            haBmcState[i] = 0x00;
        }
        
    }

    /**
     * The SDR filters test only bit 1 (mask 0x02): clear selects records at slave address 0x20,
     * set selects records at 0x22.
     */
    public static int getBmcState(){
        //Index 3
        return (haBmcState[3]&0xff);
    }

    /**
     * Only 38- or 30-character texts are parsed; any other length returns 12 zero bytes without
     * touching mcDeviceID. For 38 characters, pairs 0–17 are parsed and bytes 2–17 are returned
     * (16 bytes); for 30, pairs 0–13 are parsed and bytes 2–13 returned (12 bytes). Each call
     * allocates a new mcDeviceID2, so arrays returned earlier are not overwritten by later calls.
     */
    public static byte[] mcDeviceIDAnalyze(  
        byte[] mcDeviceIDData){
        // get command
        String deviceIDStr = new String(mcDeviceIDData);
        
        if (deviceIDStr.length() != 38 && deviceIDStr.length() != 30) {
            // unexpected response length: return zero-filled data
            createMcDeviceIDBuf2(12);
            for (int i = 0; i < 12; i++) {
                mcDeviceID2[i] = 0x00;
            }
            return mcDeviceID2;
        }
        // start parsing...
        String subStr = "";
        int workBuf = 0;
        createMcDeviceIDBuf(deviceIDStr.length());
        // output size depends on the response length
        if (deviceIDStr.length() - 2 > 28)
            createMcDeviceIDBuf2(16);
        else
            createMcDeviceIDBuf2(12);
        
        try {
            for(int i=0; i < deviceIDStr.length()-2; i+=2){
                subStr = deviceIDStr.substring(i,(i + 2));
                workBuf = Integer.parseInt(subStr, 16);
                mcDeviceID[i/2] = (byte)workBuf;
            }
        } catch (Exception e) {
             // A pair that is not hex zeroes mcDeviceID, so the copy below returns zeros of the
             // chosen length.
             for (int i = 0; i < deviceIDStr.length(); i++) {
                 mcDeviceID[i] = 0x00;
             }
        }
        // The offset of 2 matches deviceIDAnalyzeForMc: with 38 characters, mcDeviceID2[15] comes
        // from mcDeviceID[17].
        for(int i = 0 ; i < mcDeviceID2.length; i++){
            mcDeviceID2[i] = mcDeviceID[i +2];
        }
        return mcDeviceID2;
    }

    /* ------------------ */
    /* for Get SDR Command */
    /* ------------------ */

    public static void formatSdrData(
        byte[] sdrData){
        // set basic var
        int maxSdrDataLen = 0;
        int datLen = 0;
        int i = 0;
        // Records begin at offset 4 of sdrData. Each record is a 12-byte prefix, whose bytes 8–9
        // give the record length little-endian, followed by that many record bytes.
        int j = 4;
        int hitSdrType12 = 0;

        // The start offset should be remained

        // walk all SDR records until the 0xff 0xff 0xff 0xff terminator
        int maxHitSdrNo = 0;
        // Reset because the walk below counts every record, kept or not; after the copy pass it is
        // overwritten with the kept count.
        maxSdrNo = 0;
        // The walk ends at a record whose first four bytes are all 0xFF, or once j reaches
        // 0x10000. sdrData must be long enough for every offset read along the way, or
        // ArrayIndexOutOfBoundsException is thrown.
        for(i=0,hitSdrType12=0; j < 0x10000 && ((sdrData[j]&0xff) != 0xff || (sdrData[j+1]&0xff) != 0xff
                || (sdrData[j+2]&0xff) != 0xff || (sdrData[j+3]&0xff) != 0xff); i++){               // record loop
            maxSdrNo++;
            // record ID:Lo
            j += 8;
            // get data length
            datLen = ((sdrData[j+1]<<8)&0xff00)|(sdrData[j]&0xff);
            // record ID:Hi, SDR ver, record type, data length
            j += 4;
            // j is now 12 bytes into the record, so j+3 is stored byte 15 (record type) and j+5 is
            // stored byte 17 (slave address). Device IDs 0x22, 0x30 and 0x31 keep every type-0x12
            // record. Device ID 0x24 keeps one only when its address matches bit 1 of getBmcState
            // (clear: 0x20, set: 0x22). Any other device ID keeps none, which gives zero-row
            // buffers.
            if((sdrData[j + 3] == (byte)0x12)){
                if ((getDeviceID() == 0x22) || (getDeviceID() == 0x30) || (getDeviceID() == 0x31)
                    || ( (getDeviceID() == 0x24) 
                         && (((getBmcState() & 0x02) == 0 && sdrData[j + 5] == (byte)0x20)
                              || ((getBmcState() & 0x02) == 2 && sdrData[j + 5] == (byte)0x22))))
                {
                    // The widest kept record sets the column count of both SDR buffers; narrower
                    // records leave trailing zeros in their rows.
                    if(maxSdrDataLen < datLen){
                        maxSdrDataLen = datLen;
                    }
                    // MaxSDR table count except Xscale SDR
                    if(sdrData[j + 3] == (byte)0x12){
                        hitSdrType12++;
                    }
                    
                }
            }
            // Together with the steps of 8 and 4 above, each record moves j by datLen + 12. For
            // example, a record at offset 4 with length 0x20 ends at 4 + 12 + 32 = 48, where the
            // next record starts.
            j += datLen;
        }
        maxHitSdrNo = hitSdrType12;
        Debug.println("Max SDR No: " + maxSdrNo + ",  Max SDR Data Len: " + maxSdrDataLen);
        // Each row is 12 + maxSdrDataLen bytes wide, so the prefix and the longest kept record
        // both fit.
        createSdrBuf(maxHitSdrNo, (12 + maxSdrDataLen));

        // for extract Xscale SDR
        j =4;
        int m = 0;
        // The second walk covers the same maxSdrNo records using absolute offsets (j+8/j+9 for the
        // length, j+15 for the type, j+17 for the address). Its filter must match the first pass
        // exactly, because m must not exceed the row count allocated from hitSdrType12.
        for(i=0; i < maxSdrNo; i++){               // record loop
            // get data length
            datLen = ((sdrData[j+4+4+1]<<8)&0xff00)|(sdrData[j+4+4]&0xff);
            // extract Xscale SDR
            if((sdrData[j+ 15] == (byte)0x12)){
                if ((getDeviceID() == 0x22) || (getDeviceID() == 0x30) || (getDeviceID() == 0x31)
                    || ( (getDeviceID() == 0x24) 
                         && (((getBmcState() & 0x02) == 0 && sdrData[j+17] == (byte)0x20)
                              || ((getBmcState() & 0x02) == 2 && sdrData[j+17] == (byte)0x22)))) 
                {
                    // extract SDR
                    for (int k = 0; k < datLen + 12; k++) {
                        // j advances while copying, so after datLen + 12 bytes it already points
                        // at the next record and needs no separate skip.
                        preSdrInfoAndData [m][k] =  sdrData [j++];
                    }
                    m++;
                } 
                else {
                    j += datLen + 12;
                }
            }
            else {
                j += datLen + 12;
            }
        }
        // until here is extract SDR.

        maxSdrNo = maxHitSdrNo;
        // From here on, maxSdrNo means the number of kept rows, which searchSdrRecord and callers
        // of getMaxSdrNo use as their bound.
        createFruIdBuf(maxSdrNo);

        // Rows whose slave address is 0x20 are not copied and stay zero, so their record type
        // reads 0 and searchSdrRecord skips them. For example, device ID 0x24 with bit 1 clear
        // keeps only 0x20 records, so every row of sdrInfoAndData stays zero.
        for(i = 0; i <= maxSdrNo - 1; i++){
            // copy type-12 records whose slave address is not 0x20 to sdrInfoAndData
            if (preSdrInfoAndData[i][15] == (byte)0x12
                 && preSdrInfoAndData[i][17] != (byte)0x20) {
                for(j = 0 ; j < maxSdrDataLen + 12; j++){
                    sdrInfoAndData[i][j] = preSdrInfoAndData[i][j];
                }    
                Debug.println("HSC_Exists::_" + i);
            }
        }
        // format over.
    }

    public static void getSdrCmdErr(){
  	  // A zero count makes searchSdrRecord return 0xFF and stops loops bounded by getMaxSdrNo; the
  	  // buffers keep their old contents.
  	  maxSdrNo = 0;
    }

    
    /**
     * Same two-pass walk as formatSdrData, but it keeps type-0x12 records whose slave address with
     * bit 0 cleared is not 0x20, so 0x20 and 0x21 are both excluded, and it also accepts device
     * IDs 0x38 and 0x39. For device ID 0x24 the 0x20 branch can never pass the outer test, so only
     * 0x22 records are kept, and only when getBmcState bit 1 is set. Results go to the ForMc
     * buffers and then to mcSlaveAddrOnSdr and mcIDStr; the formatSdrData buffers are left
     * untouched.
     */
    public static void formatSdrDataForMc(
        byte[] sdrData){
        // set basic var
        int maxSdrDataLen = 0;
        int datLen = 0;
        int i = 0;
        int j = 4;
        int hitSdrType12 = 0;

        // The start offset should be remained

        // walk all SDR records until the 0xff 0xff 0xff 0xff terminator
        int maxHitSdrNo = 0;
        maxSdrNoForMc = 0;
        for(i=0,hitSdrType12=0; j < 0x10000 && ((sdrData[j]&0xff) != 0xff || (sdrData[j+1]&0xff) != 0xff
                || (sdrData[j+2]&0xff) != 0xff || (sdrData[j+3]&0xff) != 0xff); i++){               // record loop
            maxSdrNoForMc++;
            // record ID:Lo
            j += 8;
            // get data length
            datLen = ((sdrData[j+1]<<8)&0xff00)|(sdrData[j]&0xff);
            // record ID:Hi, SDR ver, record type, data length
            j += 4;
            // sdrData[j+5] & 0xfe is an int and (byte)0x20 is 32, so bit 0 is cleared before the
            // test: 0x21 is rejected just as 0x20 is, while 0x22 and 0x23 pass.
            if ((sdrData[j + 3] == (byte)0x12)
                 && ((sdrData[j + 5] & 0xfe) != (byte)0x20)) 
            {
                if ((getDeviceID() == 0x22) || (getDeviceID() == 0x30) || (getDeviceID() == 0x31)
                    || (getDeviceID() == 0x38) || (getDeviceID() == 0x39)
                    || ( (getDeviceID() == 0x24) 
                         && (((getBmcState() & 0x02) == 0 && sdrData[j + 5] == (byte)0x20)
                              || ((getBmcState() & 0x02) == 2 && sdrData[j + 5] == (byte)0x22))))
                    {
                    if(maxSdrDataLen < datLen){
                        maxSdrDataLen = datLen;
                    }
                    // MaxSDR table count except Xscale SDR
                    if(sdrData[j + 3] == (byte)0x12){
                        hitSdrType12++;
                    }
                    
                }
            }
            j += datLen;
        }
        maxHitSdrNo = hitSdrType12;
        Debug.println("Max SDR No For MC: " + maxSdrNoForMc + ",  Max SDR Data Len: " + maxSdrDataLen);
        Debug.println("Max MC Number except BMC:" + maxHitSdrNo);
        // Rows are 12 + maxSdrDataLen wide, as in formatSdrData.
        createSdrBufForMc(maxHitSdrNo, (12 + maxSdrDataLen));

        // for extract Xscale SDR
        j =4;
        int m = 0;
        for(i=0; i < maxSdrNoForMc; i++){               // record loop
            // get data length
            datLen = ((sdrData[j+4+4+1]<<8)&0xff00)|(sdrData[j+4+4]&0xff);
            // extract other MC SDR
            if((sdrData [ j+ 15] == 0x12) && (((sdrData[j + 17] & 0xfe) != (byte)0x20)) ) {
                if ((getDeviceID() == 0x22) || (getDeviceID() == 0x30) || (getDeviceID() == 0x31)
                    || (getDeviceID() == 0x38) || (getDeviceID() == 0x39)
                    || ( (getDeviceID() == 0x24) 
                         && (((getBmcState() & 0x02) == 0 && sdrData[j+17] == (byte)0x20)
                              || ((getBmcState() & 0x02) == 2 && sdrData[j+17] == (byte)0x22)))) 
                {
                    // extract SDR
                    for (int k = 0; k < datLen + 12; k++) {
                        preSdrInfoAndDataForMc [m][k] =  sdrData [j++];
                    }
                    m++;
                } 
                else {
                    j += datLen + 12;
                }
            }
            else {
                j += datLen + 12;
            }
        }
        // until here is extract SDR.
        maxSdrNoForMc = maxHitSdrNo;
        // With no kept records, mcSlaveAddrOnSdr and mcIDStr are not reallocated, so they keep
        // what an earlier call stored, or null if no call did.
        if (maxSdrNoForMc != 0) {
	        createMcSlaveAddrBuf(maxSdrNoForMc);
	        for(i= 0 ; i <= maxSdrNoForMc - 1; i++){
	            // Clearing bit 0 makes a stored 0x23 read as 0x22.
	            mcSlaveAddrOnSdr[i] = (byte)(preSdrInfoAndDataForMc[i][17] & 0xfe);
	            // The ID string's type/length byte is at 27 and its characters start at 28, the
	            // same layout getSdrType12DeviceIDString reads.
	            mcIDStr[i] = com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(preSdrInfoAndDataForMc[i], 28, (preSdrInfoAndDataForMc[i][27]&0xff));
	        }
        }
    }
    public static byte[] getMcSlaveAddrOnSdr() {
        // Returns the internal array itself, so the caller and this class share its contents.
        return mcSlaveAddrOnSdr;
    }
    public static String[] getMcIDString() {
        return mcIDStr;
    }
    /* ------------------------------- */
    // for MC table data
    /* ------------------------------- */

    public static int getMcComplCode (int no) {
        // Byte 0 of a table row; for row 0 this is deviceID3[0], which was parsed byte 2. Every
        // getMc* getter needs a non-null row long enough for its index; rows built from null input
        // entries throw NullPointerException.
        return (allMcDataForMcTable[no][0] &0xff);
    }

    public static String getMcDeviceID(int no) {
        return IpmiUtil.change2Digit(IpmiUtil.int2HexString(allMcDataForMcTable[no][1] & 0xff));
    }

    public static String getMcDeviceRevision(int no) {
        // Only the low nibble of byte 2 is the revision. Bit 7 of the same byte is returned
        // separately by getMcDeviceAvailable, as 0x80 or 0.
        return IpmiUtil.change2Digit(IpmiUtil.int2HexString(allMcDataForMcTable[no][2] & 0x0f));
    }

    public static int getMcDeviceAvailable(int no) {
        return (allMcDataForMcTable[no][2] & 0x80);
    }

    public static String getMcFirmwareRevision(int no) {
        // The major and minor bytes are each formatted through IpmiUtil and joined with a dot.
        return IpmiUtil.change2Digit(IpmiUtil.int2HexString(allMcDataForMcTable[no][3] & 0xff)) 
               + "." + IpmiUtil.change2Digit(IpmiUtil.int2HexString(allMcDataForMcTable[no][4] & 0xff));
    }

    public static String getMcIpmiRevision(int no) {
        // The low nibble comes before the dot and the high nibble after it: byte 0x51 puts 1
        // before the dot and 5 after.
        return IpmiUtil.int2HexString(allMcDataForMcTable[no][5] & 0x0f) + "." 
               + IpmiUtil.int2HexString((allMcDataForMcTable[no][5] & 0xf0) >> 4);
    }

    public static String getMcDeviceSupport(int no) {
        return IpmiUtil.int2HexString(allMcDataForMcTable[no][6] & 0xff);
    }

    public static int getMcManufacturerId(int no) {
        // Bytes 7–9, little-endian: 7=0x57, 8=0x01, 9=0x00 gives 0x000157.
        return (((allMcDataForMcTable[no][9] << 16) & 0xff0000) | ((allMcDataForMcTable[no][8] << 8) & 0x00ff00) | (allMcDataForMcTable[no][7] & 0xff));
    }

    public static String getMcProductId(int no) {
        // Byte 11 is written first, so 10=0x34 and 11=0x12 give the text of 0x12 followed by the
        // text of 0x34.
        return IpmiUtil.change2Digit(IpmiUtil.int2HexString(allMcDataForMcTable[no][11] & 0xff)) + 
               IpmiUtil.change2Digit(IpmiUtil.int2HexString(allMcDataForMcTable[no][10] & 0xff));
    }

    public static String getMcBootBlockRevision(int no) {
        return IpmiUtil.change2Digit(IpmiUtil.int2HexString(allMcDataForMcTable[no][12] & 0xff)) + "." + IpmiUtil.change2Digit(IpmiUtil.int2HexString(allMcDataForMcTable[no][13] & 0xff));
    }

    public static String getMcPiaRevision(int no) {
        return IpmiUtil.change2Digit(IpmiUtil.int2HexString(allMcDataForMcTable[no][14] & 0xff)) + "." + IpmiUtil.change2Digit(IpmiUtil.int2HexString(allMcDataForMcTable[no][15] & 0xff));
    }
    public static int getMcSlotId(int no) {
        // The index is ignored: every row reports the single slot ID set by bladeSlotIDAnalyze.
        return (slotID2 &0xff);
    }

    public static int getMcLength(int no) {
        // Row length minus byte 0, which matches the number of bytes getMcDump prints.
        return (allMcDataForMcTable[no].length -1);
    }

    /* ------------------------------- */
    // for Get SDR Info
    /* ------------------------------- */

    public static int getSdrInfoWriteTime(int no){
	    // Bytes 0–3 of the 12-byte prefix as a little-endian 32-bit value; a top byte of 0x80 or
	    // more gives a negative int.
	    return (((sdrInfoAndData[no][3] << 24) & 0xff000000)
	            |((sdrInfoAndData[no][2] << 16) & 0x00ff0000)
	            |((sdrInfoAndData[no][1] << 8)& 0x0000ff00 )
	            |( sdrInfoAndData[no][0] & 0x000000ff));
    }

    public static int getSdrInfoDeleteTime(int no){
	    return (((sdrInfoAndData[no][7] << 24) & 0xff000000)
	            |((sdrInfoAndData[no][6] << 16) & 0x00ff0000)
	            |((sdrInfoAndData[no][5] << 8)& 0x0000ff00 )
	            |( sdrInfoAndData[no][4] & 0x000000ff));
    }

    public static int getSdrInfoRecordLength(int no){
	    // Bytes 8–9 of the prefix, the same value formatSdrData used as datLen when it walked the
	    // records.
	    return (((sdrInfoAndData[no][9] << 8) & 0x0000ff00)
	            |(sdrInfoAndData[no][8] & 0x000000ff));
    }


    public static int getSdrInfoCheckSum(int no){
	    return (sdrInfoAndData[no][10]&0xff);
    }

    // record ID:Lo,Hi
    public static int getSdrRecordID(int no){
	    // The record ID is the first two bytes of the record proper, which starts at 12, low byte
	    // first.
	    return (((sdrInfoAndData[no][13] << 8) & 0x0000ff00)
	            |(sdrInfoAndData[no][12] & 0x000000ff));

    }


    public static int getSdrVer(int no){
	    return (sdrInfoAndData[no][14]&0xff);
    }

    public static int getSdrRecordType(int no){
	    return (sdrInfoAndData[no][15]&0xff);
    }

    public static int getSdrRecordLength(int no){
	    return (sdrInfoAndData[no][16]&0xff );
    }

    public static int getSdrType11DeviceAccessAddress(int no){
	    return (sdrInfoAndData[no][17]&0xff);
    }
    public static int getSdrType11FRUDeviceIDDeviceSlaveAddress(int no){
	    // Byte 18 is the value searchSdrRecord compares against a nonzero fruId.
	    return (sdrInfoAndData[no][18]&0xff);
    }
    public static int getSdrType11LogicalPhysicalAccessLUNBusID(int no){
	    return (sdrInfoAndData[no][19]&0xff);
    }

    public static int getSdrType11ChannelNumber(int no){
	    return (sdrInfoAndData[no][20]&0xff);
    }

    public static int getSdrType11DeviceType(int no){
	    return (sdrInfoAndData[no][22]&0xff);
    }

    public static int getSdrType11DeviceTypeModifier(int no){
	    return (sdrInfoAndData[no][23]&0xff);
    }

    public static int getSdrType11FRUEntityID(int no){
	    return (sdrInfoAndData[no][24]&0xff);
    }

    public static int getSdrType11FRUEntityInstance(int no){
	    return (sdrInfoAndData[no][25]&0xff);
    }

    public static int getSdrType11OEM(int no){
	    return (sdrInfoAndData[no][26]&0xff);
    }

    public static int getSdrType11DeviceIDStringTypeLength(int no){
	    return (sdrInfoAndData[no][27]&0xff);
    }

    public static String getSdrType11DeviceIDString(int no){
	    // Decodes from byte 28 using the type/length byte at 27; how the string is decoded is up
	    // to IdString.getIdString4Fru.
	    return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(sdrInfoAndData[no],28, getSdrType11DeviceIDStringTypeLength(no));
    }

    // * type-12 SDR *
    public static int getSdrType12DeviceSlaveAddress(int no){
	    // Byte 17 is the slave address formatSdrData filtered on; for rows actually copied into
	    // sdrInfoAndData it is never 0x20.
	    return (sdrInfoAndData[no][17]&0xff);
    }

    public static int getSdrType12ChannelNumber(int no){
	    return (sdrInfoAndData[no][18]&0xff);
    }

    public static int getSdrType12PowerStateNotificationGlobalInitialization(int no){
	    return (sdrInfoAndData[no][19]&0xff);
    }

    public static int getSdrType12DeviceCapabilities(int no){
	    return (sdrInfoAndData[no][20]&0xff);
    }

    public static int getSdrType12EntityID(int no){
	    return (sdrInfoAndData[no][24]&0xff);
    }

    public static int getSdrType12EntityInstance(int no){
	    return (sdrInfoAndData[no][25]&0xff);
    }

    public static int getSdrType12OEM(int no){
	    return (sdrInfoAndData[no][26]&0xff);
    }

    public static int getSdrType12DeviceIDStringTypeLength(int no){
	    return (sdrInfoAndData[no][27]&0xff);
    }

    public static String getSdrType12DeviceIDString(int no){
	    return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(sdrInfoAndData[no],28, getSdrType12DeviceIDStringTypeLength(no));
    }

    /* ------------------- */
    /* for Get Acpi         */
    /* ------------------- */
    public static void acpiPwrStatAnalyze(
        byte[] acpiPwrStatData, int beforeAfter){

        // get command
        if(beforeAfter == 1){
            // beforeAfter 1 starts a new reading by clearing both bits, while a call with 2 only
            // adds bit 1, so the two calls must come in that order for the mask to describe one
            // pair of readings.
            acpiPowerState = 0;
        }
        String acpiPwrStatStr = new String(acpiPwrStatData);
        // start parsing...
        String subStr = "";
        int workBuf = 0;
        // Sized by character count like the other parsers, so index 3 exists whenever the text has
        // at least 4 characters.
        createAcpiPwrStatBuf(acpiPwrStatStr.length());
        try {
            for(int i=0; i < acpiPwrStatStr.length()-2; i+=2){
                subStr = acpiPwrStatStr.substring(i,(i + 2));
                workBuf = Integer.parseInt(subStr, 16);
                acpiPwrStat[i/2] = (byte)workBuf;
            }

            // Byte 3 is accepted when it is 0–3 or 32. Example: call 1 with 0x02 gives 0x01, then
            // call 2 with 0x05 leaves 0x01. A text of 4–8 characters never parses index 3, so it
            // reads 0 and is accepted; below 4 characters this access throws and the exception is
            // swallowed.
            int pwrStat = (acpiPwrStat[3]&0xff);
            if((pwrStat >= 0 && pwrStat <= 3)
                || pwrStat == 32){
                // Values of beforeAfter other than 1 or 2 set no bit.
                if(beforeAfter == 1){
                    acpiPowerState |= 0x01;
                }
                else if(beforeAfter == 2){
                    acpiPowerState |= 0x02;
                }
            }
        } catch (Exception e) {
             // do nothing (userdefined command)
        }
    }

    /* ----- error --- */
    public static void acpiPwrStatCmdErr(int beforeAfter){
    }

    /* ------------------- */
    /* for Get bladeSlotID */
    /* ------------------- */
    public static void bladeSlotIDAnalyze(
        byte[] bladeSlotIDData){

        // get command
        String bladeSlotIDStr = new String(bladeSlotIDData);
        // start parsing...
        String subStr = "";
        int workBuf = 0;
        // Any exception inside the try zeroes slotID, so slotID2 becomes 0.
        createBladeSlotIDBuf(bladeSlotIDStr.length());
        try {
            for(int i=0; i < bladeSlotIDStr.length()-2; i+=2){
                subStr = bladeSlotIDStr.substring(i,(i + 2));
                workBuf = Integer.parseInt(subStr, 16);
                slotID[i/2] = (byte)workBuf;
            }
        } catch (Exception e) {
             for (int i = 0; i < bladeSlotIDStr.length(); i++) {
                 slotID[i] = 0x00;
             }
        }
        // Byte 3 of the response. This read is outside the try, so a text shorter than 4
        // characters throws ArrayIndexOutOfBoundsException to the caller.
        slotID2 = slotID[3];
    }

    /* ----- error --- */
    public static void slotIDCmdErr(){

        slotID2 = 0;
    }


    /* ------------------- */
    /* for Get others MC Table    */
    /* ------------------- */
    
    public static void formatMcData(
        byte[][] allMcData){
        
        int allMcDatalen = 0;
        if (allMcData != null)
            allMcDatalen = allMcData.length;
            
        // One extra row holds this controller at index 0, so a null input still produces a one-row
        // table.
        createAllMcBuf(allMcDatalen + 1);
        // Row 0 copies deviceID3 from the last deviceIDAnalyzeForMc call; if that method never
        // ran, deviceID3 is null and this throws NullPointerException.
        createAllMcBuf2(0,deviceID3.length);
        // cunstruct the mc content, for mc
        for(int i = 0 ; i < deviceID3.length; i++){
            allMcDataForMcTable[0][i] = deviceID3[i];
        }
        for(int i = 1 ; i < allMcDataForMcTable.length; i++){
            // A null input entry leaves its row null; the getMc* getters then throw for that
            // index, but showMcDataTable still adds a record for it.
            if (allMcData[i-1] != null) {
                createAllMcBuf2(i,allMcData[i-1].length);
                for (int j = 0; j<allMcData[i-1].length;j++){
                    allMcDataForMcTable[i][j] = allMcData[i-1][j];
                }
            }
        }
        return ;
    }

    /* ------------------- */
    /* for Get FRU Data */
    /* ------------------- */

    /**
     * @param fruId
     * @return
     *    Return the index of the SDR table entry for the FRU Id.
     *    FRU Id 0 searches the type-12 SDR.
     *    Returns 0xFF if no entry is found.
     */
    public static int searchSdrRecord(int fruId) {
        // Bounded by maxSdrNo, so after getSdrCmdErr both loops are skipped and 0xFF is returned.
        // Rows that formatSdrData left zero have type 0 and never match, and when several rows
        // qualify the lowest index wins.
        if (fruId == 0) {
            for (int i=0; i < maxSdrNo; i++) {
                if (getSdrRecordType(i) == 0x12) {
                    return i;
                }
            }

        } else {
            for (int i=0; i < maxSdrNo; i++) {
                if (getSdrRecordType(i) == 0x11
                    && (fruId == getSdrType11FRUDeviceIDDeviceSlaveAddress(i)) ) {
                    return i;
                }
            }
        }
        return 0xFF;
    }

    public static int getCorrespondSdrNo(int LocalIndex) {
        // Reads the array allocated by createFruBuf; LocalIndex must be below the countNo given
        // there.
        return hitSdrNo[LocalIndex];
    }

    /**
    *    Get FRU ID.
    */
    public static int getFruId(int i){
        return (fruHeadAndData[i][0]&0xff);
    }

    /**
    *    Get FRU inventory offset.
    */
    public static int getFruInventoryOffset(int i){
        // Bytes 2–3 of the row prefix, little-endian.
        return (((fruHeadAndData[i][3] << 8) & 0x0000ff00)
                |(fruHeadAndData[i][2] & 0x000000ff));

    }

    public static int getFruDataSize(int i){
	    return (((fruHeadAndData[i][5] << 8) & 0x0000ff00)
	            |(fruHeadAndData[i][4] & 0x000000ff));
    }

    public static int getFruNextHeaderOffset(int i){
	    return (((fruHeadAndData[i][7] << 8) & 0x0000ff00)
	            |(fruHeadAndData[i][6] & 0x000000ff));

    }
    
    public static int getIpmiFruCommonHeaderFormatVersion(int i){
	    // The common header fills bytes 8–15: format version, five area offsets, pad and checksum;
	    // getIpmiFruChkSum checks all eight together.
	    return (fruHeadAndData[i][8]&0xff);
    }

    public static int getIpmiFruInternalUseAreaStartingOffset(int i){
        return (fruHeadAndData[i][9]&0xff);
    }
    public static int getIpmiFruChassisInfoAreaStartingOffset(int i){
        return (fruHeadAndData[i][10]&0xff);
    }
    public static int getIpmiFruBoardAreaStartingOffset(int i){
        // Area offsets are in 8-byte units relative to the FRU data. Callers convert them to a
        // startOffset with value * 8 + 8, as getIpmiFruChkSum does: board offset 1 becomes row
        // index 16.
        return (fruHeadAndData[i][11]&0xff);
    }
    public static int getIpmiFruProductInfoAreaStartingOffset(int i){
        return (fruHeadAndData[i][12]&0xff);
    }
    public static int getIpmiFruMultiRecordAreaStartingOffset(int i){
        return (fruHeadAndData[i][13]&0xff);
    }
    public static int getIpmiFruPad(int i){
        return (fruHeadAndData[i][14]&0xff);
    }
    public static int getIpmiFruCommonHeaderChecksum(int i){
        return (fruHeadAndData[i][15]&0xff);
    }

    /* ------------------- */
    /* for Get Asset Tag   */
    /* ------------------- */
    /*     Chassi Info     */
    public static int getIpmiFruChassisInfoAreaFormatVersion(int i, int startOffset){
        // startOffset is an absolute row index that already includes the 8-byte prefix.
        return (fruHeadAndData[i][startOffset]&0xff);
    }
    public static int getIpmiFruChassisInfoAreaLength(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 1]&0xff);
    }
    public static int getIpmiFruChassisType(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 2]&0xff);
    }
    public static int getIpmiFruChassisPartNoTypeLen(int i, int startOffset){
        // The low 6 bits of a type/length byte (mask 0x3F) give the field's byte count, which the
        // following getters use to step to the next field.
        return (fruHeadAndData[i][startOffset + 3]&0xff);
    }
    public static String getIpmiFruChassisPartNoBytes(int i, int startOffset){   
        return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(fruHeadAndData[i],startOffset + 4, getIpmiFruChassisPartNoTypeLen(i, startOffset));
    }
    public static int getIpmiFruChassisSerialNoTypeLen(int i, int startOffset){
        // The serial-number type/length byte follows the part-number bytes, at startOffset + 3 +
        // length + 1. For example, startOffset 16 with part type/length 0xC6 (length 6) places it
        // at 26, with its bytes from 27.
        int offset = startOffset + 3 + (getIpmiFruChassisPartNoTypeLen(i,startOffset)&0x3F) +1;
        return (fruHeadAndData[i][offset]&0xff);
    }
    public static String getIpmiFruChassisSerialNoBytes(int i, int startOffset){   
        int offset = startOffset + 3 + (getIpmiFruChassisPartNoTypeLen(i,startOffset)&0x3F)+1 +1;
        return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(fruHeadAndData[i],offset, getIpmiFruChassisSerialNoTypeLen(i, startOffset));
    }
    public static int getIpmiFruChassisCharacteristicsTypeLen(int i, int startOffset){
        // Each later field adds up all earlier lengths, so one wrong length shifts every field
        // after it.
        int offset = startOffset + 3 + (getIpmiFruChassisPartNoTypeLen(i,startOffset)&0x3F) +1
                               + (getIpmiFruChassisSerialNoTypeLen(i,startOffset)&0x3F) +1;
        return (fruHeadAndData[i][offset]&0xff);
    }
    public static String getIpmiFruChassisCharacteristicsBytes(int i, int startOffset){   
        int offset = startOffset + 3 + (getIpmiFruChassisPartNoTypeLen(i,startOffset)&0x3F) +1
                               + (getIpmiFruChassisSerialNoTypeLen(i,startOffset)&0x3F) +1 +1;
        return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(fruHeadAndData[i],offset, getIpmiFruChassisCharacteristicsTypeLen(i, startOffset));
    }

    /*    Board Information    */
    public static int getIpmiFruBoardAreaFormatVersion(int i, int startOffset){
        return (fruHeadAndData[i][startOffset]&0xff);
    }
    public static int getIpmiFruBoardAreaLength(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 1]&0xff);
    }
    public static int getIpmiFruBoardUnicodePrimaryLanguage(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 2]&0xff);
    }
    public static int getIpmiFruMfgDateTime(int i, int startOffset){
        // The manufacturing date/time is three bytes at +3..+5, little-endian.
        return (  ((fruHeadAndData[i][startOffset + 5] << 16) & 0x00ff0000)  
                | ((fruHeadAndData[i][startOffset + 4] << 8 ) & 0x0000ff00)
                | (fruHeadAndData[i][startOffset + 3]&0xff) ) ;
    }
    public static int getIpmiFruBoardManufacturerTypeLength(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 6]&0xff);
    }
    public static String getIpmiFruBoardManufacturerBytes(int i, int startOffset){   
        return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(fruHeadAndData[i],startOffset + 7, getIpmiFruBoardManufacturerTypeLength(i,startOffset));
    }
    public static int getIpmiFruBoardProductNameTypeLength(int i, int startOffset){
        // Example: startOffset 16 with manufacturer type/length 0xC5 (length 5) puts the
        // product-name type/length at 16 + 6 + 5 + 1 = 28, and its bytes at 29.
        int offset = startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength(i, startOffset)&0x3F)+1;
        return (fruHeadAndData[i][offset]&0xff);
    }
    public static String getIpmiFruBoardProductNameBytes(int i, int startOffset){   
        int offset = startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength(i, startOffset)&0x3F)+1 +1;
        return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(fruHeadAndData[i],offset, getIpmiFruBoardProductNameTypeLength(i,startOffset));
    }
    public static int getIpmiFruBoardSerialNumberTypeLength(int i, int startOffset){
        int offset = startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength(i, startOffset)&0x3F)+1 
                               + (getIpmiFruBoardProductNameTypeLength(i, startOffset)&0x3F)+1;
        return (fruHeadAndData[i][offset]&0xff);
    }
    public static String getIpmiFruBoardSerialNumberBytes(int i, int startOffset){   
        int offset = startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength(i, startOffset)&0x3F)+1 
                               + (getIpmiFruBoardProductNameTypeLength(i, startOffset)&0x3F)+1 +1;
        return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(fruHeadAndData[i],offset, getIpmiFruBoardSerialNumberTypeLength(i,startOffset));
    }
    public static int getIpmiFruBoardPartNumberTypeLength(int i, int startOffset){
        // Nothing is cached; each getter re-reads every earlier type/length byte, so the result
        // always reflects the current buffer.
        int offset = startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength(i, startOffset)&0x3F)+1 
                               + (getIpmiFruBoardProductNameTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruBoardSerialNumberTypeLength(i, startOffset)&0x3F)+1;
        return (fruHeadAndData[i][offset]&0xff);
    }
    public static String getIpmiFruBoardPartNumberBytes(int i, int startOffset){   
        int offset = startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength(i, startOffset)&0x3F)+1 
                               + (getIpmiFruBoardProductNameTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruBoardSerialNumberTypeLength(i, startOffset)&0x3F)+1 +1;
        return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(fruHeadAndData[i],offset, getIpmiFruBoardPartNumberTypeLength(i,startOffset));
    }
    public static int getIpmiFruFileIdTypeLength(int i, int startOffset){
        int offset = startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength(i, startOffset)&0x3F)+1 
                               + (getIpmiFruBoardProductNameTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruBoardSerialNumberTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruBoardPartNumberTypeLength(i, startOffset)&0x3F)+1;
        return (fruHeadAndData[i][offset]&0xff);
    }
    public static String getIpmiFruFileIdBytes(int i, int startOffset){   
        int offset = startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength(i, startOffset)&0x3F)+1 
                               + (getIpmiFruBoardProductNameTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruBoardSerialNumberTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruBoardPartNumberTypeLength(i, startOffset)&0x3F)+1 +1;
        return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(fruHeadAndData[i],offset, getIpmiFruFileIdTypeLength(i,startOffset));
    }

    /*    Product Information    */
    public static int getIpmiFruProductAreaFormatVersion(int i, int startOffset){
        return (fruHeadAndData[i][startOffset]&0xff);
    }
    public static int getIpmiFruProductAreaLength(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 1]&0xff);
    }
    public static int getIpmiFruProductUnicodePrimaryLanguage(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 2]&0xff);
    }

    public static int getIpmiFruManufacturerNameTypeLength(int i, int startOffset){
        // Product fields start at +3, directly after version, length and language, whereas the
        // board area has its date at +3..+5 and starts its fields at +6.
        return (fruHeadAndData[i][startOffset + 3]&0xff);
    }
    public static String getIpmiFruManufacturerNameBytes(int i, int startOffset){   
        return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(fruHeadAndData[i],startOffset + 4, getIpmiFruManufacturerNameTypeLength(i,startOffset));
    }
    public static int getIpmiFruProductNameTypeLength(int i, int startOffset){
        // Example: startOffset 24 with manufacturer type/length 0xC3 (length 3) puts the
        // product-name type/length at 24 + 3 + 3 + 1 = 31, and its bytes at 32.
        int offset = startOffset + 3 + (getIpmiFruManufacturerNameTypeLength(i, startOffset)&0x3F)+1;
        return (fruHeadAndData[i][offset]&0xff);
    }
    public static String getIpmiFruProductNameBytes(int i, int startOffset){   
        int offset = startOffset + 3 + (getIpmiFruManufacturerNameTypeLength(i, startOffset)&0x3F)+1 +1;
        return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(fruHeadAndData[i],offset, getIpmiFruProductNameTypeLength(i,startOffset));
    }
    public static int getIpmiFruProductPartModelNumberTypeLength(int i, int startOffset){
        int offset = startOffset + 3 + (getIpmiFruManufacturerNameTypeLength(i, startOffset)&0x3F)+1 
                               + (getIpmiFruProductNameTypeLength(i, startOffset)&0x3F)+1;
        return (fruHeadAndData[i][offset]&0xff);
    }
    public static String getIpmiFruProductPartModelNumberBytes(int i, int startOffset){   
        int offset = startOffset + 3 + (getIpmiFruManufacturerNameTypeLength(i, startOffset)&0x3F)+1 
                               + (getIpmiFruProductNameTypeLength(i, startOffset)&0x3F)+1 +1;
        return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(fruHeadAndData[i],offset, getIpmiFruProductPartModelNumberTypeLength(i,startOffset));
    }
    public static int getIpmiFruProductVersionTypeLength(int i, int startOffset){
        int offset = startOffset + 3 + (getIpmiFruManufacturerNameTypeLength(i, startOffset)&0x3F)+1 
                               + (getIpmiFruProductNameTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruProductPartModelNumberTypeLength(i, startOffset)&0x3F)+1;
        return (fruHeadAndData[i][offset]&0xff);
    }
    public static String getIpmiFruProductVersionBytes(int i, int startOffset){   
        int offset = startOffset + 3 + (getIpmiFruManufacturerNameTypeLength(i, startOffset)&0x3F)+1 
                               + (getIpmiFruProductNameTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruProductPartModelNumberTypeLength(i, startOffset)&0x3F)+1 +1;
        return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(fruHeadAndData[i],offset, getIpmiFruProductVersionTypeLength(i,startOffset));
    }
    public static int getIpmiFruProductSerialNumberTypeLength(int i, int startOffset){
        int offset = startOffset + 3 + (getIpmiFruManufacturerNameTypeLength(i, startOffset)&0x3F)+1 
                               + (getIpmiFruProductNameTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruProductPartModelNumberTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruProductVersionTypeLength(i, startOffset)&0x3F)+1;
        return (fruHeadAndData[i][offset]&0xff);
    }
    /**
     * Reads the product-area serial number: the same offset chain as
     * getIpmiFruProductSerialNumberTypeLength, plus one to step past that type/length byte.
     */
    public static String getIpmiFruSerialNumberBytes(int i, int startOffset){   
        int offset = startOffset + 3 + (getIpmiFruManufacturerNameTypeLength(i, startOffset)&0x3F)+1 
                               + (getIpmiFruProductNameTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruProductPartModelNumberTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruProductVersionTypeLength(i, startOffset)&0x3F)+1 +1;
        return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(fruHeadAndData[i],offset, getIpmiFruProductSerialNumberTypeLength(i,startOffset));
    }     
    public static int getIpmiFruAssetTagTypeLength(int i, int startOffset){
        // The asset tag follows five variable-length fields, so its position depends on all five
        // earlier type/length bytes.
        int offset = startOffset + 3 + (getIpmiFruManufacturerNameTypeLength(i, startOffset)&0x3F)+1 
                               + (getIpmiFruProductNameTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruProductPartModelNumberTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruProductVersionTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruProductSerialNumberTypeLength(i, startOffset)&0x3F)+1;
        return (fruHeadAndData[i][offset]&0xff);
    }
    public static String getIpmiFruAssetTagBytes(int i, int startOffset){   
        int offset = startOffset + 3 + (getIpmiFruManufacturerNameTypeLength(i, startOffset)&0x3F)+1 
                               + (getIpmiFruProductNameTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruProductPartModelNumberTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruProductVersionTypeLength(i, startOffset)&0x3F)+1
                               + (getIpmiFruProductSerialNumberTypeLength(i, startOffset)&0x3F)+1 +1;
        return com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IdString.getIdString4Fru(fruHeadAndData[i],offset, getIpmiFruAssetTagTypeLength(i,startOffset));
    }

    /* ------------------- */
    /*   Multi Records     */
    /* ------------------- */
    public static int getIpmiFruMultiRecordTypeId(int i, int startOffset){
        // startOffset points at a 5-byte record header (type, end-of-list byte, length, record
        // checksum, header checksum); body fields start at +5.
        return (fruHeadAndData[i][startOffset]&0xff);
    }
    public static int getIpmiFruMultiEndOfList(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 1]&0xff);
    }
    public static int getIpmiFruMultiRecordLength(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 2]&0xff);
    }
    public static int getIpmiFruMultiRecordChecksum(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 3]&0xff);
    }
    public static int getIpmiFruMultiHeaderChecksum(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 4]&0xff);
    }

    public static int getIpmiFruMultiPwrSupplyOverallCapacity(int i, int startOffset){
        // Two-byte body fields are little-endian with the higher index as the high byte: +5=0xE8
        // and +6=0x03 give 1000.
        return (  ((fruHeadAndData[i][startOffset + 6] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 5]&0xff) ) ;
    }
    public static int getIpmiFruMultiPwrSupplyPeakVA(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 8] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 7]&0xff) ) ;
    }
    public static int getIpmiFruMultiPwrSupplyInrushCurrent(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 9]&0xff);
    }
    public static int getIpmiFruMultiPwrSupplyInrushInterval(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 10]&0xff);
    }
    public static int getIpmiFruMultiPwrSupplyLowEndInputVoltageRange1(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 12] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 11]&0xff) ) ;
    }
    public static int getIpmiFruMultiPwrSupplyHighEndInputVoltageRange1(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 14] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 13]&0xff) ) ;
    }
    public static int getIpmiFruMultiPwrSupplyLowEndInputVoltageRange2(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 16] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 15]&0xff) ) ;
    }
    public static int getIpmiFruMultiPwrSupplyHighEndInputVoltageRange2(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 18] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 17]&0xff) ) ;
    }
    public static int getIpmiFruMultiPwrSupplyLowEndInputFrequencyRange(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 19]&0xff);
    }
    public static int getIpmiFruMultiPwrSupplyHighEndInputFrequencyRange(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 20]&0xff);
    }
    public static int getIpmiFruMultiPwrSupplyACDropoutTolerance(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 21]&0xff);
    }
    public static int getIpmiFruMultiPwrSupplyBinaryFlags(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 22]&0xff);
    }
    public static int getIpmiFruMultiPwrSupplyPeakWattage(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 24] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 23]&0xff) ) ;
    }
    public static int getIpmiFruMultiPwrSupplyCombinedWattage(int i, int startOffset){
        // Three bytes, +25..+27, little-endian; the highest byte lands in bits 16–23.
        return (  ((fruHeadAndData[i][startOffset + 27] << 16) & 0x00ff0000)  
                | ((fruHeadAndData[i][startOffset + 26] << 8) & 0x0000ff00)
                | (fruHeadAndData[i][startOffset + 25]&0xff) ) ;
    }
    public static int getIpmiFruMultiPwrSupplyPredictiveFailTachometerLowerThreshold(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 28]&0xff);
    }

    public static int getIpmiFruMultiDCOutputInformation(int i, int startOffset){
        // DC output and DC load records also put their first field at body offset +5 but give it a
        // different meaning, so the caller must pick the getters that match
        // getIpmiFruMultiRecordTypeId.
        return (fruHeadAndData[i][startOffset + 5]&0xff);
    }
    public static int getIpmiFruMultiDCOutputNominalVoltage(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 7] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 6]&0xff) ) ;
    }
    public static int getIpmiFruMultiDCOutputMaxNegativeVoltageDeviation(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 9] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 8]&0xff) ) ;
    }
    public static int getIpmiFruMultiDCOutputMaxPositiveVoltageDeviation(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 11] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 10]&0xff) ) ;
    }
    public static int getIpmiFruMultiDCOutputRippleAndNoisePkPk(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 13] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 12]&0xff) ) ;
    }
    public static int getIpmiFruMultiDCOutputMinCurrentDraw(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 15] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 14]&0xff) ) ;
    }
    public static int getIpmiFruMultiDCOutputMaxCurrentDraw(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 17] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 16]&0xff) ) ;
    }

    public static int getIpmiFruMultiDCLoadVoltageRequired(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 5]&0xff);
    }
    public static int getIpmiFruMultiDCLoadNominalVoltage(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 7] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 6]&0xff) ) ;
    }
    public static int getIpmiFruMultiDCLoadSpecdMinVoltage(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 9] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 8]&0xff) ) ;
    }
    public static int getIpmiFruMultiDCLoadSpecdMaxVoltage(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 11] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 10]&0xff) ) ;
    }
    public static int getIpmiFruMultiDCLoadSpecdRippleAndNoisePkPk(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 13] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 12]&0xff) ) ;
    }
    public static int getIpmiFruMultiDCLoadMinCurrentLoad(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 15] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 14]&0xff) ) ;
    }
    public static int getIpmiFruMultiDCLoadMaxCurrentLoad(int i, int startOffset){
        return (  ((fruHeadAndData[i][startOffset + 17] << 8) & 0x0000ff00)  
                | (fruHeadAndData[i][startOffset + 16]&0xff) ) ;
    }

    public static int getIpmiFruMultiMngSubRecordId(int i, int startOffset){
        return (fruHeadAndData[i][startOffset + 5]&0xff);
    }

    /**
     * Sub-record IDs 1–6 return length − 1 bytes from +6, decoded with the platform default
     * charset. ID 7 returns 16 bytes as hex pairs, with three spaces after the 4th, 8th and 12th
     * bytes and one space after each other byte, including the last. Any other ID returns an empty
     * string.
     */
    public static String getFruMultiSubRecordType(int i, int startOffset){
        StringBuffer    retStr = new StringBuffer();
        int subId = getIpmiFruMultiMngSubRecordId(i, startOffset);
        // One less than the record length byte, because the text starts one byte after the
        // sub-record ID at +5. A length byte of 0 gives −1, so new byte[len] throws
        // NegativeArraySizeException for IDs 1–6.
        int len = getIpmiFruMultiRecordLength(i, startOffset) - 1;
        int offset = startOffset + 6;

        if (subId >=1  &&  subId <= 6) {
            byte[] subRecordType = new byte[len];
            System.arraycopy(fruHeadAndData[i], offset, subRecordType, 0, len);
            retStr.append(new String(subRecordType));
        } else if (subId == 7) {
            for (int k = 0; k < 16; k++) {
                retStr.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(fruHeadAndData[i][offset+k]&0xff)));
                if (k == 3 || k == 7 || k == 11) {
                retStr.append("   ");
                } else {
                    retStr.append(" ");
                }
            }
        }
        return retStr.toString();
    }

    /* ------------------- */
    /*  for Cpu FRU Data   */
    /* ------------------- */
    /* Common Header */
    public static int getCpuFruDataFormatRevision(int no){
        // The CPU FRU header also starts at byte 8, but its layout differs from the IPMI common
        // header and is read only through the getCpuFru* getters.
        return (fruHeadAndData[no][8]&0xFF);
    }
    public static int getCpuFruEepromSize(int no){
        // Big-endian (byte 9 high, byte 10 low), unlike the little-endian fields elsewhere: 0x01
        // then 0x00 gives 256.
        return ((fruHeadAndData[no][9]<<8)&0xff00)| (fruHeadAndData[no][10]&0xff);
    }
    public static int getCpuFruProcessorDataAddress(int no){
        return (fruHeadAndData[no][11]&0xff);
    }
    public static int getCpuFruProcessorCoreDataAddress(int no){
        return (fruHeadAndData[no][12]&0xff);
    }
    public static int getCpuFruL2CacheDataAddress(int no){
        return (fruHeadAndData[no][13]&0xff);
    }
    public static int getCpuFruSecCartridgeDataAddress(int no){
        return (fruHeadAndData[no][14]&0xff);
    }
    public static int getCpuFruPartNumberDataAddress(int no){
        return (fruHeadAndData[no][15]&0xff);
    }
    public static int getCpuFruThermalReferenceDataAddress(int no){
        return (fruHeadAndData[no][16]&0xff);
    }
    public static int getCpuFruFeatureDataAddress(int no){
        return (fruHeadAndData[no][17]&0xff);
    }
    public static int getCpuFruOtherDataAddress(int no){
        return (fruHeadAndData[no][18]&0xff);
    }
    public static int getCpuFruChecksum(int no){
        // Byte 21 is the last of the 14 header bytes (8–21) that getCpuFruChkSum sums.
        return (fruHeadAndData[no][21]&0xff);
    }
    
    /*  processor Data */
    public static String getCpuFruSspecQdfNo(int no, int startOffset) {
        String retStr = "";
        int len = 6;
        StringBuffer sb = new StringBuffer(len);
        byte[] SspecQdfNo = new byte[len];
        // Six raw bytes decoded with the platform default charset; startOffset is an absolute row
        // index and must leave six bytes in range.
        System.arraycopy(fruHeadAndData[no], startOffset, SspecQdfNo, 0, len);
        sb.append(new String(SspecQdfNo));
        retStr = sb.toString();
        return retStr;
    }
    public static int getCpuFruSampleProduction(int no, int startOffset){
        return (fruHeadAndData[no][startOffset + 6]&0xff);
    }
    public static int getCpuFruProcessorChecksum(int no, int startOffset){
        return (fruHeadAndData[no][startOffset + 7]&0xff);
    }
    /* Processor Core Data */
    public static int getCpuFruCoreType(int no, int startOffset){
          // Bits 7–6 of the first byte. The masks make sign extension of negative bytes
          // irrelevant. For 0x4E the type is 1 and the family (bits 5–2) is 3.
          return ((fruHeadAndData[no][startOffset] >>> 6) & 3);
    }
    public static int getCpuFruCoreFamily(int no, int startOffset){
          return ((fruHeadAndData[no][startOffset] >>> 2) & 15);
    }
    public static int getCpuFruCoreModel(int no, int startOffset){
          // The low two bits of the first byte become model bits 3–2, and the top two bits of the
          // second byte become bits 1–0: 0x4E with 0x44 gives 8 | 1 = 9. The stepping of 0x44
          // (bits 5–2) is 1.
          return (( (fruHeadAndData[no][startOffset] << 2) & 12 
                       | (fruHeadAndData[no][startOffset + 1] >> 6) & 3 )) ;
    }
    public static int getCpuFruCoreStepping(int no, int startOffset){
          return (( (fruHeadAndData[no][startOffset + 1] >>> 2) & 15 )) ;
    }
    public static int getCpuFruCoreChecksum(int no, int startOffset){
        return (fruHeadAndData[no][startOffset + 14]&0xff);
    }
    /*  L2 Cache Data */
    public static int getCpuFruL2CacheChecksum(int no, int startOffset){
        return (fruHeadAndData[no][startOffset + 12]&0xff);
    }
    /*  Security Cartridge  Data */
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
    public static int getCpuFruCartridgeChecksum(int no, int startOffset){
        return (fruHeadAndData[no][startOffset + 5]&0xff);
    }
    /* Part Numbers */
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
    public static String getCpuFruProcessorBomId(int no, int startOffset) {
        String retStr = "";
        int len = 10;
        StringBuffer sb = new StringBuffer(len);
        byte[] ProcessorBomId = new byte[len];
        System.arraycopy(fruHeadAndData[no], startOffset + 7, ProcessorBomId, 0, len);
        sb.append(new String(ProcessorBomId));
        retStr = sb.toString();
        return retStr;
    }
    public static int getCpuFruPartNumbersChecksum(int no, int startOffset){
        return (fruHeadAndData[no][startOffset + 55]&0xff);
    }
    /* Thermal Reference */
    public static int getCpuFruThermalRefChecksum(int no, int startOffset){
        return (fruHeadAndData[no][startOffset + 3]&0xff);
    }
    /* Feature Flags */
    public static int getCpuFruProcessorCoreFeatureFlags(int no, int startOffset) {
        // Four bytes, big-endian, starting at startOffset; getCpuFruCartridgeFeatureFlags reads
        // the next four the same way.
        return (((fruHeadAndData[no][startOffset] << 24) & 0xff000000)
                |((fruHeadAndData[no][startOffset + 1] << 16) & 0x00ff0000)
                |((fruHeadAndData[no][startOffset + 2] << 8) & 0x0000ff00)
                |(fruHeadAndData[no][startOffset + 3] & 0x000000ff));
    }
    public static int getCpuFruCartridgeFeatureFlags(int no, int startOffset) {
        return (((fruHeadAndData[no][startOffset + 4] << 24) & 0xff000000)
                |((fruHeadAndData[no][startOffset + 5] << 16) & 0x00ff0000)
                |((fruHeadAndData[no][startOffset + 6] << 8) & 0x0000ff00)
                |(fruHeadAndData[no][startOffset + 7] & 0x000000ff));
    }
    public static int getCpuFruFeaturesChecksum(int no, int startOffset){
        return (fruHeadAndData[no][startOffset + 9]&0xFF);
    }
    
    /* ------------------- */
    /*  for Mem FRU Data   */
    /* ------------------- */
    /*  Memory Module Header */
    public static int getMemFruNoOfSerialPdBytesWrittenDuringModuleProduction(int no, int startOffset){
        // startOffset is where the SPD bytes begin; getMemFruChkSum uses 8, the start of the FRU
        // data.
        return (fruHeadAndData[no][startOffset]&0xff);
    }
    public static int getMemFruFundamentalMemoryType(int no, int startOffset){
        return (fruHeadAndData[no][startOffset + 2]&0xff);
    }
    public static int getNoOfPhysicalBanksOnDimm(int no, int startOffset){
        return (fruHeadAndData[no][startOffset + 5]&0xff);
    }
    public static int getMemFruDimmConfigurationType(int no, int startOffset){
        return (fruHeadAndData[no][startOffset + 11]&0xff);
    }
    public static int getMemFruNoOfBanksOnSdramDevice(int no, int startOffset){
        return (fruHeadAndData[no][startOffset + 17]&0xff);
    }
    public static int getMemFruModuleBankDensity(int no, int startOffset){
        return (fruHeadAndData[no][startOffset + 31]&0xff);
    }
    public static int getMemFruSpdRevision(int no, int startOffset){
        return (fruHeadAndData[no][startOffset + 62]&0xff);
    }
    public static int getMemFruChecksum0_62(int no, int startOffset){
        // Byte 63 stores the expected low byte of the sum of bytes 0–62.
        return (fruHeadAndData[no][startOffset + 63]&0xff);
    }
    /* Module Identification Data */
    public static String getMemFruManufacturerJedecIdCode(int no, int startOffset) {
        StringBuffer retStr = new StringBuffer();
        int offset = startOffset + 64;

        // Eight bytes as hex pairs, with three spaces after the 4th and one after each of the
        // others, including the last.
        for (int k = 0; k < 8; k++) {
            retStr.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(fruHeadAndData[no][offset+k]&0xff)));
            if (k == 3) {
                retStr.append("   ");
            } else {
                retStr.append(" ");
            }
        }
        return retStr.toString();
    }
    public static int getMemFruModuleManufacturingLocation(int no, int startOffset){
        return (fruHeadAndData[no][startOffset + 72]&0xff);
    }
    public static String getMemFruModulePartNumber(int no, int startOffset) {
        StringBuffer retStr = new StringBuffer();
        int len = 18;
        byte[] ModulePartNo = new byte[len];
        // The 18 bytes at +73..+90 are decoded with the platform default charset, with no trimming
        // of padding.
        System.arraycopy(fruHeadAndData[no], startOffset + 73, ModulePartNo, 0, len);
        retStr.append(new String(ModulePartNo));
        return retStr.toString();
    }
    public static String getMemoryRevisionCode(int no, int startOffset){
        StringBuffer retStr = new StringBuffer();
        retStr.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(fruHeadAndData[no][startOffset + 91]&0xff)));
        retStr.append(" ");
        retStr.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(fruHeadAndData[no][startOffset + 92]&0xff)));
        return retStr.toString();
    }
    public static int getMemFruModuleSerialNumber(int no, int startOffset){
        // Bytes 95–98, little-endian: 95=0x78, 96=0x56, 97=0x34, 98=0x12 gives 0x12345678. A top
        // byte of 0x80 or more gives a negative int.
        return (fruHeadAndData[no][startOffset + 98]<<24)&0xff000000
                |(fruHeadAndData[no][startOffset + 97]<<16)&0xff0000
                |(fruHeadAndData[no][startOffset + 96]<<8)&0xff00
                |(fruHeadAndData[no][startOffset + 95])&0xff;
    }

    /* ------------------- */
    /* for Mc 7/8 Data */
    /* ------------------- */
    /*  MC Dump for table */
    public static String getMcDump(int no) {
        // Starts at index 1, skipping byte 0. It puts three spaces after bytes 4, 8 and 12 and one
        // space after each other byte except the last, so a 17-byte row prints 16 pairs in four
        // groups of four.
        StringBuffer mcDumpStr = new StringBuffer();
        for(int i = 1; i<allMcDataForMcTable[no].length; i++){
            mcDumpStr.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(allMcDataForMcTable[no][i]&0xff)));
            if (i == 4 || i == 8 || i == 12) 
                mcDumpStr.append("   ");
            else {
                if (i != allMcDataForMcTable[no].length-1)
                    mcDumpStr.append(" ");
            }
        }
        return mcDumpStr.toString();
    }

    /* ------------------- */
	/* Process for mc-table    */
	/* ------------------- */
    /**
    * Create McRecord entity, and set each parameter
    */
	public static void showMcDataTable() {
        // Adds one McRecord per table row to the shared McTableModel instance. Row 0 gets the
        // localized text for key Common_ListSDRType12, and row i gets mcIDStr[i-1]. mcIDStr
        // therefore needs an entry for every other-controller row, or this throws
        // ArrayIndexOutOfBoundsException, or NullPointerException if it was never built.
        int allMcDatalen = allMcDataForMcTable.length;
        for (int i=0;i<allMcDatalen;i++)
        {
            String mcTypeStr = "";
            if (i == 0) {
                mcTypeStr = I18N.getI18NMessage4Mc("Common_ListSDRType12");
            } else {
                mcTypeStr = mcIDStr[i-1];
            }
            McRecord rec = new McRecord(mcTypeStr);
            McTableModel mcTableModel = McTableModel.getInstance();
            mcTableModel.addRecord(rec);
        }
    }
    
    /* ------------------- */
	/* For Check Sum Check    */
	/* ------------------- */
    public static int getIpmiFruChkSum(int no) {
        // Returns a mask of failed checksums: 0x01 common header, 0x02 chassis, 0x04 board, 0x08
        // product, 0x10 multi-record header. An area whose header offset is 0 counts as absent and
        // is not checked, so 0 means every present area summed to 0 modulo 256.
        int result = 0;
        int sum = 0;
        int startOffset = 0;
        int len = 0;
        
        sum = 0;
        // The eight header bytes include their own checksum, so a valid header sums to a multiple
        // of 256: 0x01, 0x00, 0x01, 0x02, 0x00, 0x00, 0x00, 0xFC sums to 0x100.
        for (int i = 0; i < 8; i++) {
            sum += (fruHeadAndData[no][i+8] & 0xff);
        }
        if ((sum & 0xff) != 0) {
            result |= 0x01;
        }
        
        startOffset = getIpmiFruChassisInfoAreaStartingOffset(no);
        if (startOffset !=0) {
            // Example: chassis offset 1 gives index 16, and a length byte of 2 there sums the 16
            // bytes starting at 16.
            startOffset = startOffset * 8 + 8;
            len = getIpmiFruChassisInfoAreaLength(no, startOffset) * 8 ;
            sum = 0;
            for (int i = 0; i < len; i++) 
                sum += (fruHeadAndData[no][i+startOffset] & 0xff);
            if ((sum & 0xff) != 0) 
                result |= 0x02;
        }
       
        startOffset = getIpmiFruBoardAreaStartingOffset(no);
        if (startOffset !=0) { 
            startOffset = startOffset * 8 + 8;
            len = getIpmiFruBoardAreaLength(no, startOffset) * 8 ;
            sum = 0;
            for (int i = 0; i < len; i++) 
                sum += fruHeadAndData[no][i+startOffset] & 0xff;
            if ((sum & 0xff) != 0) 
                result |= 0x04;
        }
        
        startOffset = getIpmiFruProductInfoAreaStartingOffset(no);
        if (startOffset !=0) { 
            startOffset = startOffset * 8 + 8;
            len = getIpmiFruProductAreaLength(no, startOffset) * 8;
            sum = 0;
            for (int i = 0; i < len; i++) 
                sum += fruHeadAndData[no][i+startOffset] & 0xff;
            if ((sum & 0xff) != 0) 
                result |= 0x08;
        }
        
        // Only check the common header and record head( 5 bytes )
        startOffset = getIpmiFruMultiRecordAreaStartingOffset(no);
        if (startOffset !=0) { 
            startOffset = startOffset * 8 + 8;
            sum = 0;
            // Only the five header bytes of the first multi-record are summed; record bodies and
            // later records are not checked.
            for (int i = 0; i < 5; i++) 
                sum += fruHeadAndData[no][i+startOffset] & 0xff;
            if ((sum & 0xff) != 0) 
                result |= 0x10;
        }
        return result;
    }

    public static int getCpuFruChkSum(int no) {
        int result = 0;
        int sum = 0;
        
        sum = 0;
        // Sums the 14 CPU header bytes 8–21, including the checksum byte read by
        // getCpuFruChecksum; any nonzero low byte sets bit 0.
        for (int i = 0; i < 14; i++) {
            sum += (fruHeadAndData[no][i+8] & 0xff);
        }
        if ((sum & 0xff) != 0) 
            result |= 0x01;
            
        return result;
    }

    public static int getMemFruChkSum(int no) {
        int result = 0;
        int sum = 0;
        // Unlike the other checks, this compares the low byte of the sum of SPD bytes 0–62 with
        // stored byte 63 instead of summing to zero, and returns 1 on a mismatch. For example,
        // bytes summing to 0x1A3 match a stored 0xA3.
        int chkSum = getMemFruChecksum0_62(no, 8);

        for (int i = 0; i < 63; i ++)
            sum += fruHeadAndData[no][i+8] & 0xff;
        if ((sum & 0xff) != (chkSum & 0xff)) 
            result = 1;
        
        return result;
    }
}
