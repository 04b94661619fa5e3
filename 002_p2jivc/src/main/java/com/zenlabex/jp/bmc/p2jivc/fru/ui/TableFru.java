/*
 * Static store and decoder for management-controller replies, SDR records and FRU images. Hex-text
 * replies are decoded two characters per byte into shared static buffers, and the last pair of
 * characters is dropped. formatSdrData keeps the type 17 and type 18 locator records that pass a
 * device-ID filter and places the type 18 rows first. For that reason the device ID (and, for
 * device ID 0x24, the BMC state) must be decoded before it runs. formatFruData must come after it
 * and copies one FRU image per kept row. The fixed-offset getters, the checksum and size methods,
 * getFruDump and showFruDataTable all index those rows. Each create method replaces its buffer
 * outright.
 */
package com.zenlabex.jp.bmc.p2jivc.fru.ui;

import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * Database class for FRU information data
 */
public class TableFru {

    /**
     * This is the only per-instance field. Every other field is static, so all instances and all
     * callers share one set of buffers.
     */
    private Class clazz;

    /**
     * Row count of the FRU buffers. formatFruData copies it from maxSdrNo, so FRU row i pairs with
     * SDR row i.
     */
    private static int   maxFruNo = 0;
    /**
     * Holds one row per FRU. The first 8 bytes are a header: FRU ID at 0, then inventory offset,
     * data size and next header offset at 2-3, 4-5 and 6-7, each 16-bit and little-endian. The FRU
     * image starts at index 8, which is why area offsets from the common header become indices as
     * offset*8+8.
     */
    private static byte[][] fruHeadAndData;
    private static int[] hitSdrNo;

    /** FRU数が変化するので作り直す */
    public static void createFruBuf( int countNo , int fruDataLength ) {
        // Every row is as wide as the longest FRU, so shorter images leave zeros at their end. The
        // old arrays are dropped, so rows from an earlier formatFruData call are gone.
        fruHeadAndData = new byte [ countNo ][ fruDataLength ];
        hitSdrNo = new int    [ countNo ];
    }

    /** FRU数が変化するので作り直す */
    public static void createFruSerialBuf( int count ) {
        fruSerialNo = new int [ count ];
    }

    /** 上位クラスの指定*/
    public TableFru( Class clazz ) {
        // Only stores the class. The static data below is not tied to this instance.
        this.clazz = clazz;
    }


//---------- Device ID - Main Board データ定義  ------------
// サイズ
    private static final int DEVICE_ID_SIZE = 17;
    /**
     * Decoded device ID reply. The getters read fixed indices 3 to 13, and deviceIDCmdErr replaces
     * the buffer with 17 zero bytes so those reads return 0 after a failed command.
     */
    public  static byte[] deviceID;
    public  static void createDeviceIDBuf( int no ){
        // The caller passes the character count of the hex text, which is about twice the number
        // of bytes decoded, so the tail of the buffer stays zero.
        deviceID = new byte [ no ];
    }


//---------- Mainboard FRU データ定義  ------------
    public  static byte[] mcFru;
    /**
     * Holds the result of mcFruDataAnalyze: the decoded reply without its first four bytes.
     */
    public  static byte[] mcFru2;
    public  static void createMcFruBuf( int no ){
        // Sized to the character count, which leaves room for the decoded bytes (at most half as
        // many).
        mcFru = new byte [ no ];
        // mcFru2 gets 10 fewer entries than there are characters, but never fewer than zero,
        // which is more than the copy fills.
        mcFru2 = new byte [ Math.max( no-10, 0 ) ];
    }
    /**
     * Full decode of the MC FRU info reply. mcFruInfoAnalyze creates it only when the text is
     * exactly 14 characters long.
     */
    public  static byte[] mcFruInfo;
    public  static void createMcFruInfoBuf( int no ){
        mcFruInfo = new byte [ no ];
    }
    /**
     * Two-byte result of mcFruInfoAnalyze. The next line builds a new array on every call, so an
     * array returned earlier is not overwritten by a later call.
     */
    public  static byte[] mcFruInfo2;
    public  static void createMcFruInfoBuf2(){
        mcFruInfo2 = new byte [ 2 ];
    }

//---------- High Availability BMC State data  ------------
// サイズ
    private static final int HA_BMCSTATE_SIZE = 4;
    /**
     * Decoded HA BMC state reply. Only index 3 is read, by getBmcState. Bit 1 of that value
     * decides which slave address formatSdrData accepts when the device ID is 0x24.
     */
    private static byte[] haBmcState;

    public  static void createHaBmcStateBuf( int no ){
        haBmcState = new byte [ no ];
    }

//---------- ACPI Power Status command data  ------------
    private static byte[] acpiPwrStat;

    public  static void createAcpiPwrStatBuf( int no ){
        acpiPwrStat = new byte [ no ];
    }

//---------- SDRリポジットリ fru_information data を記録  ------------
    private static int maxSdrNo = 0;
    public  static int sdrLastEraseTime;
	/**
	 * Each raw SDR entry starts with a 12-byte info block: write time at 0-3 and delete time at
	 * 4-7 (both little-endian), body length at 8-9 and checksum at 10. The record body starts at
	 * index 12, so body byte n sits at row index 12+n.
	 */
	private static final int SDR_INFO_LEN = 12;			// SDR Infomation
	/**
	 * Row index of body byte 5, read as the slave address for both record types.
	 */
	private static final int SDR_DEVICE_ACCESS_ADDRESS = 17;
	/**
	 * Row index of body byte 6, which type 17 rows carry as their FRU device ID. formatSdrData
	 * stores it in fruIdOnSdr.
	 */
	private static final int SDR_FRU_DEVICE_ID = 18;

    /**
     * Kept records in repository order, before reordering. Only formatSdrData reads or writes it.
     */
    private static byte[][] preSdrInfoAndData;
    /**
     * Kept records after reordering: type 18 rows first, then type 17 rows. The row index is the
     * no argument of every getSdr getter, and the FRU getters use the same no for the matching FRU
     * row.
     */
    private static byte[][] sdrInfoAndData;

    private static int[] fruSerialNo;
    /**
     * FRU ID for each row of sdrInfoAndData. It is 0 for the 0x20 type 18 row, the row index for
     * the other type 18 rows, and body byte 6 for type 17 rows.
     */
    private static byte[] fruIdOnSdr;
    /**
     * Slave address for each row, taken from body byte 5 of the same row.
     */
    private static byte[] fruDeviceSlaveAddr;

    public static void createSdrBuf( int countNo , int sdrDataLength ) {
        // Both buffers get the same shape, rows × (12 + longest kept body), so formatSdrData can
        // copy a full row width from one to the other.
        preSdrInfoAndData = new byte [ countNo ][ sdrDataLength ];
        sdrInfoAndData = new byte [ countNo ][ sdrDataLength ];
    }

    public static int getMaxSdrNo() {
        // After formatSdrData this is the number of kept rows, not the number of records in the
        // repository. getSdrCmdErr sets it to 0.
        return maxSdrNo;
    }

    /**
     * Both arrays get one entry per kept SDR row, and only formatSdrData fills them.
     */
    public static void createFruIdBuf( int countNo ) {
        fruIdOnSdr = new byte [ countNo ];
        fruDeviceSlaveAddr = new byte [ countNo ];
    }

//---------- data解釈メソッド  ------------
    /**
     * 	Device ID 情報(Mainboard)を解析する
     *	引数：	deviceID	コマンド結果:GET_DEVICE_ID_CMD
     *	戻り値：	なし
     **/
    public static void deviceIDAnalyze( byte[] deviceIDData ){
        // The reply arrives as ASCII hex text and is turned into characters with the platform
        // default charset, one character per byte for hex digits.
        String deviceIDStr = new String( deviceIDData );
        String subStr = ""; // 2桁切り出し用
        int    workBuf = 0; // 2桁切り出し変換後

        // データ初期化
        createDeviceIDBuf( deviceIDStr.length() );

        // A non-hex pair makes parseInt throw NumberFormatException. The catch then zero-fills the
        // whole buffer, including bytes already decoded, so the getters return 0 instead of
        // partial data.
        try {
            // 文字列データを切り出してbytedata変換し格納
            // 　　　　結果の末尾は., GGGGGGGGRRRRRRRR(ff), 00の部分はそのまま捨て
            for( int i = 0; i < deviceIDStr.length() - 2 ; i = i + 2 ) {
                // Each pass stores the pair at i to i+1 as byte i/2. Because the bound is
                // length-2, the final pair is never decoded: 30 characters give bytes 0 to 13.
                subStr = deviceIDStr.substring( i, i + 2 );
                workBuf = Integer.parseInt( subStr, 16 );
                deviceID[i/2] = (byte)workBuf;
            }
        } catch( Exception e ) {
            for( int i = 0; i < deviceIDStr.length() ; i = i + 1 ) {
                deviceID[i] = (byte)0;
            }
        }
        // The buffer has one slot per character, so indices 9-11 exist for text of 12 or more
        // characters. Slots past the decoded bytes read as 0.
        Debug.println( "ManufacturerID(on FRU): " + getManufacturerID() );
    }

    /**
     *	Device ID 取得コマンド異常時処理
     *	引数：	なし
     *	戻り値：	なし
     **/
    public static void deviceIDCmdErr(){
        // データ初期化
        createDeviceIDBuf( DEVICE_ID_SIZE );

        // DEVICE_ID_SIZE covers indices 0-16, which includes every fixed index the getters read
        // (up to 13). After a failed command they all return 0.
        for( int i = 0; i < DEVICE_ID_SIZE ; i = i + 1 ) {
            deviceID[i] = (byte)0;
        }
    }

    public static int getDeviceID() {
        // Each getter masks with 0xff, so a stored byte of 0x90 reads as 144, not -112.
        return( deviceID[3] & 0xff );
    }

    public static int getDeviceRev() {
        return( deviceID[4] & 0xff );
    }

    public static int getFwRev1() {
        return( deviceID[5] & 0xff );
    }

    public static int getFwRev2() {
        return( deviceID[6] & 0xff );
    }

    public static int getIpmiVer() {
        return( deviceID[7] & 0xff );
    }

    public static int getAdditionalDeviceSupport() {
        return( deviceID[8] & 0xff );
    }

    public static int getManufacturerID() {
        // Three bytes, little-endian. Bytes 9, 10, 11 = 0x12, 0x34, 0x56 give 0x563412. Each byte
        // is sign-extended when shifted, so each term is masked after the shift.
        return (deviceID[11] << 16 & 0xFF0000) | (deviceID[10] << 8 & 0xFF00) | (deviceID[9] & 0xFF);
    }

    public static int getProductID() {
        // Two bytes, little-endian: bytes 12, 13 = 0x34, 0x12 give 0x1234.
        return (deviceID[13] << 8 &0xFF00) | (deviceID[12] & 0xFF);
    }

    /**
     *	HA BMC State 情報(Mainboard)を解析する
     *	引数：	haBmcState	コマンド結果:GET_HA_BMC_STATE_COMMAND
     *	戻り値：	なし
     **/
    public static void haBmcStateAnalyze( byte[] haBmcStateData ){
        // Decoded like deviceIDAnalyze: two hex characters per byte, last pair dropped, buffer
        // sized to the character count.
        String haBmcStateStr = new String( haBmcStateData );
        String subStr = ""; // 2桁切り出し用
        int    workBuf = 0; // 2桁切り出し変換後

        // データ初期化
        createHaBmcStateBuf( haBmcStateStr.length() );

        // On a bad hex pair the buffer is zero-filled and getBmcState returns 0. For device ID
        // 0x24, formatSdrData then expects slave address 0x20.
        try {
            // 文字列データを切り出してbytedata変換し格納
            // 　　　　結果の末尾は., GGGGGGGGRRRRRRRR(ff), 00の部分はそのまま捨て
            for( int i = 0; i < haBmcStateStr.length() - 2 ; i = i + 2 ) {
                subStr = haBmcStateStr.substring( i, i + 2 );
                workBuf = Integer.parseInt( subStr, 16 );
                haBmcState[i/2] = (byte)workBuf;
            }
        } catch( Exception e ) {
            for( int i = 0; i < haBmcStateStr.length() ; i = i + 1 ) {
                haBmcState[i] = (byte)0;
            }
        }
        Debug.println( "HA BMC State(on FRU): " + getBmcState() );
    }

    /**
     *	HA BMC State 取得コマンド異常時処理
     *	引数：	なし
     *	戻り値：	なし
     **/
    public static void haBmcStateCmdErr(){
        // データ初期化
        createHaBmcStateBuf( HA_BMCSTATE_SIZE );

        // Four zero bytes keep index 3 readable, so getBmcState returns 0 after a failed command.
        for( int i = 0; i < HA_BMCSTATE_SIZE ; i = i + 1 ) {
            haBmcState[i] = (byte)0;
        }
    }

    public static int getBmcState() {
        // In the code shown, only bit 1 (0x02) of this byte is tested, inside formatSdrData's
        // record filter.
        return( haBmcState[3] & 0xff );
    }


    /**
     *	Management Controller FRU Info を解析する
     *	引数：	mcFruInfo	コマンド結果:GET_MC_FRU_INFO_CMD
     *	戻り値：	Primary MC Address : Management Controller Slave Address - mainboard FRU 情報
     **/
    public static byte[] mcFruInfoAnalyze( byte[] fruInfoData ){
        // Every path that completes returns two bytes: zeros when the text is not exactly 14
        // characters, otherwise decoded bytes 3 and 4.
        String deviceIDStr = new String( fruInfoData );
        String subStr = ""; // 2桁切り出し用
        int    workBuf = 0; // 2桁切り出し変換後

    	// The result array is created before the length check, so the rejection path also returns
    	// a new zeroed array.
    	createMcFruInfoBuf2();
        // Fourteen characters decode to six bytes, indices 0-5, because the last pair is dropped.
        // Indices 3 and 4, read below, are therefore always filled.
        if( deviceIDStr.length() != 14 ) {
            for( int i = 0; i < 2; i = i + 1 ) {
                mcFruInfo2[i] = (byte)0;
            }
        	return mcFruInfo2;
        }

        // データ初期化
        createMcFruInfoBuf( deviceIDStr.length() );

        // 文字列データを切り出してbytedata変換し格納
        // 　　　　結果の末尾は., SSLLLLLLRRRRRRRR(ff), Checksum(00), の部分はそのまま捨て
        for( int i = 0; i < deviceIDStr.length() - 2 ; i = i + 2 ) {
            // There is no try block here, so a non-hex pair throws NumberFormatException out of
            // this method.
            subStr = deviceIDStr.substring( i, i + 2 );
            workBuf = Integer.parseInt( subStr, 16 );
            mcFruInfo[i/2] = (byte)workBuf;
        }
        // For example, a reply whose fourth and fifth pairs are 20 and 01 returns {0x20, 0x01}.
        mcFruInfo2[0] = mcFruInfo[3];
        mcFruInfo2[1] = mcFruInfo[4];
        return mcFruInfo2;
    }

    /**
     *	Management Controller FRU Info 取得コマンド異常時処理
     *	引数：	なし
     *	戻り値：	null
     **/
    public static byte[] mcFruInfoCmdErr(){

    	// Callers get null here, while mcFruInfoAnalyze returns two zero bytes for text of the
    	// wrong length, so they must handle both forms.
    	return null;
    }

    /**
     *	fru_information dataを格納する
     **/
    public static void formatSdrData( byte[] sdrData ){

        // Longest body among kept records only. It sets the row width of the SDR buffers.
        int maxSdrDataLen = 0;
        int datLen = 0;
        int i = 0;
        // The first four bytes of sdrData come before the first record, so record scanning starts
        // at index 4. The first loop resets j to 4 anyway.
        int j = SDR_INFO_LEN - 8;//data analyze用のoffset値
        int hitSdrType11 = 0;
        int hitSdrType12 = 0;
        int maxHitSdrNo = 0;

        // SDRレコード中data最大長検出
        maxSdrNo = 0;

        // SDRレコード末尾を検索
        for( i = 0, j = 4; j < 65536; i = i + 1 ) {
            // Four 0xFF bytes where an info block would start mark the end of the repository.
            // Without that marker the scan runs on while j < 65536, so sdrData must contain the
            // marker.
            if((sdrData[j] & 0xFF) == 0xFF && (sdrData[j+1] & 0xFF) == 0xFF
                    && (sdrData[j+2] & 0xFF) == 0xFF && (sdrData[j+3] & 0xFF) == 0xFF)
                break;
            // Every record is counted, kept or not, so the second loop can walk the same records
            // again.
            maxSdrNo = maxSdrNo + 1;
            j = j + 8;
            // j now points at bytes 8-9 of the info block, the little-endian body length: 0x1F,
            // 0x00 gives 31.
            datLen = ((sdrData[j+1] << 8) & 0xFF00) | (sdrData[j] & 0xFF);
            // After this step j is the first body byte, so j+3 is the record type, j+5 the slave
            // address, and j+10 and j+11 the device type and modifier tested next.
            j = j + 4;
            // 対象のレコード種別かつ対象モデルの場合のみ数える
            if ((((sdrData[j+3]) == 17 && (sdrData[j+7] & 0x80) == 0x80
                    && (sdrData[j+10] == 0x10 || (sdrData[j+10] >= 0x08 && sdrData[j+10] <= 0x0F && sdrData[j+11] >= 0x01 && sdrData[j+11] <= 0x03))) //0x10 or 0x08-0x0F with 0x01-0x03
                    || (sdrData[j+3] == 18 && (sdrData[j+8] & 0x08) == 0x08))
                    //Target Machineのモデル毎の中身check
                    && (getDeviceID() == 0x22 || getDeviceID() == 0x30 || getDeviceID() == 0x31 || getDeviceID() == 0x38 || getDeviceID() == 0x39
                    || (getDeviceID() == 0x24 && (((getBmcState() & 0x02) == 0 && sdrData[j+5] == 0x20) || ((getBmcState() & 0x02) == 2 && sdrData[j+5] == 0x22))))) {
            	// A record is kept in two cases. It is type 17 with body byte 7 bit 7 set and
            	// device type 0x10 (or 0x08-0x0F with modifier 1-3), or it is type 18 with body
            	// byte 8 bit 3 set. In either case the device ID must also be 0x22, 0x30, 0x31,
            	// 0x38 or 0x39, or 0x24 with address 0x20 when BMC state bit 1 is clear, or 0x22
            	// when it is set. Any other device ID keeps nothing.
            	if(maxSdrDataLen < datLen) {
                    maxSdrDataLen = datLen;
                }
                // Type 17 and type 18 hits are counted apart, and their sum sizes the buffers.
                if ((sdrData[j+3]) == 17) {
                    hitSdrType11++;
                } else {
                    hitSdrType12++;
                }
            }
            // The body is skipped whether or not it was kept, because the next info block starts
            // right after it. For example, j at 16 with length 31 moves to 47.
            j = j + datLen;
        }
        //hitした合計Record数
        maxHitSdrNo = hitSdrType11+hitSdrType12;

        // At this point maxSdrNo still holds the total record count. It becomes the kept count
        // further down.
        Debug.println("Max SDR No: " + maxSdrNo + ",  Max SDR Data Len: " + maxSdrDataLen);

         // SDRデータ再構築用バッファを作成
        createSdrBuf( maxHitSdrNo, SDR_INFO_LEN + maxSdrDataLen );//hit分だけ領域取得

        // SDRレコード再フォーマット
        j = 4;
        // m is the next free row of preSdrInfoAndData. It ends equal to maxHitSdrNo because this
        // loop applies the same test to the same records as the first loop.
        int m = 0;
        // SDRデータ(FRUヘッダ部分)を格納
        for( i = 0; i < maxSdrNo; i = i + 1 ) {
            // Here j points at the start of the info block, so the length is at j+8 and j+9, and
            // every body offset from the first loop moves up by 12 (type at j+15, address at
            // j+17).
            datLen = ((sdrData[j+4+4+1] << 8) & 0xFF00) | (sdrData[j+4+4] & 0xFF);//レコードのデータ長
            //対象のレコード種別かつ対象モデルの時に取得
            if ((((sdrData[j+15]) == 17 && (sdrData[j + 19] & 0x80) == 0x80
                    && (sdrData[j + 22] == 0x10 || (sdrData[j+22] >= 0x08 && sdrData[j+22] <= 0x0F && sdrData[j+23] >= 0x01 && sdrData[j+23] <= 0x03))) //0x10 or 0x08-0x0F with 0x01-0x03
                    || (sdrData[j+15] == 18 && (sdrData[j + 19 + 1] & 0x08) == 0x08))
                    //Target Machineのモデル毎の中身check
                 && (getDeviceID() == 0x22 || getDeviceID() == 0x30 || getDeviceID() == 0x31 || getDeviceID() == 0x38 || getDeviceID() == 0x39
                    || (getDeviceID() == 0x24 && (((getBmcState() & 0x02) == 0 && sdrData[j + 17] == 0x20) || ((getBmcState() & 0x02) == 2 && sdrData[j + 17] == 0x22))))) {
                // Copies the info block and body together. j advances inside the copy, so
                // afterwards it already points at the next record, which is why the continue skips
                // the advance below.
                for( int k = 0; k < datLen + SDR_INFO_LEN; k = k + 1 ) {//SDR Info部分を含めて格納
                    preSdrInfoAndData[m][k] = sdrData[j];
                    j = j + 1;
                }
                m++;
                continue;//格納済みなので次のレコードへ
            }
            // A record that is not kept is skipped by its full block-plus-body size.
            j = j + datLen + SDR_INFO_LEN;
        }

        // From here on, maxSdrNo means the kept row count. searchSdrRecord, formatFruData and the
        // row loops below depend on this.
        maxSdrNo = maxHitSdrNo;
        createFruIdBuf( maxSdrNo );

        int existType12 = 0;
        // countType12 counts all kept type 18 rows. mainType12 becomes 1 when any of them has
        // slave address 0x20, which reserves row 0 for that record.
        int countType12 = 0;
        int countSatelliteMc = 0;
        int mainType12 = 0;

        //SDR TYPE12の存在check
        for( i = maxSdrNo - 1; i >= 0; i-- ) {
            //Type12のcount取得
            if ((preSdrInfoAndData[i][15] & 0xFF) == 18) {
                countType12++;
                // The address comparison masks to 0-255, so this test is exact: 0x21 does not
                // count here.
                if ((preSdrInfoAndData[i][SDR_DEVICE_ACCESS_ADDRESS] & 0xFF) == 0x20) {
                    mainType12 = 1;
                }
            }
        }
        Debug.println("Number of SDR Type12:::" + countType12);

        //SDR格納処理
        for( i = 0 ; i <= maxSdrNo - 1; i++ ) {
            // SDR TYPE12対象
            if ((preSdrInfoAndData[i][15] & 0xFF) == 18) {
                //全てのSDR TYPE12data格納
                if ((preSdrInfoAndData[i][SDR_DEVICE_ACCESS_ADDRESS] & 0xFF) == 0x20) {
                    // The 0x20 type 18 record goes to row 0 with FRU ID 0. searchSdrRecord
                    // resolves FRU ID 0 to the first type 18 row, which is this one.
                    for( j = 0; j < maxSdrDataLen + SDR_INFO_LEN; j = j+1 ) {
                        sdrInfoAndData[0][j] = preSdrInfoAndData[i][j];
                    }
                    fruIdOnSdr[0] = (byte)0x00;//Type11 fru idと重ならない値を関連付け
                    fruDeviceSlaveAddr[0] = sdrInfoAndData[0][SDR_DEVICE_ACCESS_ADDRESS];
                    existType12 += 1;
                } else {
                    // Example: kept type 18 records at 0x20, 0x22 and 0x24 give mainType12 = 1 and
                    // rows 0, 1, 2 with FRU IDs 0, 1, 2. Without the 0x20 record, 0x22 and 0x24 go
                    // to rows 0 and 1 with FRU IDs 0 and 1.
                    int satRow = countSatelliteMc + mainType12;
                    for( j = 0; j < maxSdrDataLen + SDR_INFO_LEN; j = j+1 ) {
                        // Other type-18 records take the next row, and that row index also serves
                        // as their FRU ID. Row 0 is kept for the 0x20 record when one exists, so
                        // these rows follow it.
                        sdrInfoAndData[satRow][j] = preSdrInfoAndData[i][j];
                    }
                    fruIdOnSdr[satRow] = (byte)satRow;//Type11 fru idと重ならない値を関連付け
                    fruDeviceSlaveAddr[satRow] = sdrInfoAndData[satRow][SDR_DEVICE_ACCESS_ADDRESS];
                    Debug.println("HSC_FRU ID_" + satRow);
                    existType12 += 1;
                    countSatelliteMc++;
                }
            }
        }
        //other SDR TYPE格納
        int startId = 0;
        // existType12 goes up once per type 18 row, so it equals countType12. startId becomes the
        // first row after the type 18 block, or 0 when there are none.
        if (existType12 >= 1) {
            startId = countType12;
        }

        // FRU_IDを1byteずつカウントアップするため使用
        i=0;

        // fruId only bounds the loop below 0xFE. It rises in step with startId, so the two stay
        // equal.
        for( int fruId = startId; fruId < 0xFE; fruId++ ) {
            // Stops at once when every kept row is type 18 or nothing was kept, so an empty
            // repository leaves empty buffers.
            if (startId >= maxSdrNo) {
                break;
            }
            // i walks preSdrInfoAndData in repository order and skips the type 18 rows already
            // placed, so type 17 rows keep their original order.
            while ((preSdrInfoAndData[i][15] & 0xFF) == 18) {
                i += 1;
            }
            for( j = 0; j < maxSdrDataLen + SDR_INFO_LEN; j = j+1 ) {
                sdrInfoAndData[startId][j] = preSdrInfoAndData[i][j];
            }
            // 本来はSDRに書かれているFru ID
            fruIdOnSdr[startId] = sdrInfoAndData[startId][SDR_FRU_DEVICE_ID];//Type11 fru idを関連付け
            // 　本来はSDRには無いのですが都合上追加 変換前のFru Slave Address
            fruDeviceSlaveAddr[startId] = sdrInfoAndData[startId][SDR_DEVICE_ACCESS_ADDRESS];
            Debug.println("Type11 FruID_" + startId + ":::" + fruIdOnSdr[startId] );
            startId += 1;
            i += 1;
            // The loop ends once the last row is filled, so the skip loop above is not entered
            // after all type 17 rows are placed.
            if (startId == maxSdrNo) {
                break;
            }
        }
    }

    //FRU IDs
    public static byte[] getFruIdOnSdr() {
        // Returns the array itself, indexed by sdrInfoAndData row. The next formatSdrData call
        // replaces it with a new array. getFruDeviceSlaveAddr works the same way.
        return fruIdOnSdr;
    }

    //FRU Device Slave Addresses
    public static byte[] getFruDeviceSlaveAddr() {
        return fruDeviceSlaveAddr;
    }

    /**
     *	get SDR command異常時処理
     **/
    public static void getSdrCmdErr(){

        // With a zero count, searchSdrRecord finds nothing and returns 0xff, and formatFruData
        // builds no FRU rows. The old arrays are left as they were.
        maxSdrNo = 0;
    }

    // SDR Info アクセス
    public static int getSdrInfoWriteTime( int no ) {
        // Bytes 0-3, little-endian: 0x78, 0x56, 0x34, 0x12 give 0x12345678. A top byte of 0x80 or
        // more makes the int negative.
        return ((sdrInfoAndData[no][3] << 24)& 0xff000000) | ((sdrInfoAndData[no][2] << 16) & 0xff0000) | ((sdrInfoAndData[no][1] << 8) & 0xFF00) | (sdrInfoAndData[no][0] & 0xFF);
    }

    public static int getSdrInfoDeleteTime( int no ) {
        // Bytes 4-7, same layout as the write time.
        return ((sdrInfoAndData[no][7] << 24)& 0xff000000) | ((sdrInfoAndData[no][6] << 16) & 0xff0000) | ((sdrInfoAndData[no][5] << 8) & 0xFF00) | (sdrInfoAndData[no][4] & 0xFF);
    }

    public static int getSdrInfoRecordLength( int no ) {
        // Bytes 8-9, the same value the format loops used as the body length.
        return (sdrInfoAndData[no][9] << 8) & 0xFF00 | (sdrInfoAndData[no][8] & 0xFF);
    }

    public static int getSdrInfoCheckSum( int no ) {
        return sdrInfoAndData[no][10] & 0xFF;
    }

    // SDR Backdoorアクセス
    public static int getSdrRecordID( int no ) {
        // Body bytes 0-1 (row 12-13), little-endian.
        return (sdrInfoAndData[no][13] << 8) & 0xFF00 | (sdrInfoAndData[no][12] & 0xFF);
    }

    public static int getSdrVer( int no ) {
        return sdrInfoAndData[no][14] & 0xFF;
    }

    public static int getSdrRecordType( int no ) {
        return sdrInfoAndData[no][15] & 0xFF;
    }

    public static int getSdrRecordLength( int no ) {
        // Body byte 4 is the length byte inside the record itself, separate from the info block
        // length at 8-9.
        return sdrInfoAndData[no][16] & 0xFF;
    }

// FRU devide id. 関連付けはgetFruIdOnSdrメソッドで行う
    public static int getSdrType11DeviceAccessAddress( int no ) {
        // Type 17 layout: body bytes 5-15 map to row indices 17-27, and the ID string starts at
        // 28. These getters do not check the record type, so on a type 18 row they return that
        // record's bytes at the same positions.
        return sdrInfoAndData[no][17] & 0xFF;
    }

    public static int getSdrType11FRUDeviceIDDeviceSlaveAddress( int no ) {
        // This is the byte formatSdrData stored in fruIdOnSdr for type 17 rows, and the one
        // searchSdrRecord compares with a nonzero FRU ID.
        return sdrInfoAndData[no][18] & 0xFF;
    }

    public static int getSdrType11LogicalPhysicalAccessLUNBusID( int no ) {
        return sdrInfoAndData[no][19] & 0xFF;
    }

    public static int getSdrType11ChannelNumber( int no ) {
        return sdrInfoAndData[no][20] & 0xFF;
    }

    public static int getSdrType11DeviceType( int no ) {
        // Device type (row 22) and modifier (row 23) choose the rule in fruDataSize: modifier 2 or
        // type 0x10 means common format, 3 means CPU and 1 means memory.
        return sdrInfoAndData[no][22] & 0xFF;
    }

    public static int getSdrType11DeviceTypeModifier( int no ) {
        return sdrInfoAndData[no][23] & 0xFF;
    }

    public static int getSdrType11FRUEntityID( int no ) {
        return sdrInfoAndData[no][24] & 0xFF;
    }

    public static int getSdrType11FRUEntityInstance( int no ) {
        return sdrInfoAndData[no][25] & 0xFF;
    }

    public static int getSdrType11OEM( int no ) {
        return sdrInfoAndData[no][26] & 0xFF;
    }

    public static int getSdrType11DeviceIDStringTypeLength( int no ) {
        return sdrInfoAndData[no][27] & 0xFF;
    }

    public static String getSdrType11DeviceIDString( int no ) {
        // The type/length byte at row 27 is passed to IdString together with the string start,
        // index 28.
        return( IdString.getIdString4Fru( sdrInfoAndData[no], 28, getSdrType11DeviceIDStringTypeLength( no ) ) );
    }

    // Type 12 SDR Backdoorアクセス
    public static int getSdrType12DeviceSlaveAddress( int no ) {
        // Type 18 rows keep the slave address at row 17. searchSdrRecord, showFruDataTable and
        // fruDataSize compare it with bit 0 cleared, so 0x21 is treated like 0x20.
        return sdrInfoAndData[no][17] & 0xFF;
    }

    public static int getSdrType12ChannelNumber( int no ) {
        return sdrInfoAndData[no][18] & 0xFF;
    }

    public static int getSdrType12PowerStateNotificationGlobalInitialization( int no ) {
        return sdrInfoAndData[no][19] & 0xFF;
    }

    public static int getSdrType12DeviceCapabilities( int no ) {
        // Row 20 is body byte 8, whose bit 3 formatSdrData requires before it keeps a type 18
        // record.
        return sdrInfoAndData[no][20] & 0xFF;
    }

    public static int getSdrType12EntityID( int no ) {
        return sdrInfoAndData[no][24] & 0xFF;
    }

    public static int getSdrType12EntityInstance( int no ) {
        return sdrInfoAndData[no][25] & 0xFF;
    }

    public static int getSdrType12OEM( int no ) {
        return sdrInfoAndData[no][26] & 0xFF;
    }

    public static int getSdrType12DeviceIDStringTypeLength( int no ) {
        return sdrInfoAndData[no][27] & 0xFF;
    }

    public static String getSdrType12DeviceIDString( int no ) {
        return( IdString.getIdString4Fru( sdrInfoAndData[no], 28, getSdrType12DeviceIDStringTypeLength( no ) ) );
    }


    /**
     * Bit 0 is set when the reading before the F0 check was 0-3 or 32, and bit 1 when the reading
     * after it was. A value of 3 means both readings qualified.
     */
    private static int acpiPowerState = 0; // 電源状態保持
    public static int getAcpiPwrStat() {
        return acpiPowerState;
    }
    /**
     *	ACPI Power Status data を解析する
     *	引数：	acpiPwrStat	Power Status data
    *				beforeAfter	1 = Before F0 check
    *											2 = After  F0 check
     *	戻り値：	なし
     **/
    public static void acpiPwrStatAnalyze( byte[] acpiPwrStatData, int beforeAfter ){
        // beforeAfter１(F0命令前)のとき、保持電源状態をクリア
        if (beforeAfter == 1) {
            // Only a before call clears the state. A before call followed by an after call
            // therefore builds up both bits, and an after call alone ORs into whatever is already
            // there.
            acpiPowerState = 0;
        }

        String acpiPwrStatStr = new String( acpiPwrStatData );
        String subStr = ""; // 2桁切り出し用
        int    workBuf = 0; // 2桁切り出し変換後

        // データ初期化
        createAcpiPwrStatBuf( acpiPwrStatStr.length() );

        // Any exception, such as a bad hex pair or text too short for index 3, is swallowed and
        // leaves acpiPowerState as it stood after the clear above.
        try {
            // 文字列データを切り出してbytedata変換し格納
            // 　　　　結果の末尾は., GGGGGGGGRRRRRRRR(ff), 00の部分はそのまま捨て
            for( int i = 0; i < acpiPwrStatStr.length() - 2 ; i = i + 2 ) {
                subStr = acpiPwrStatStr.substring( i, i + 2 );
                workBuf = Integer.parseInt( subStr, 16 );
                acpiPwrStat[i/2] = (byte)workBuf;
            }

            // 電源状態保持を追加
            int pwrStat = acpiPwrStat[3] & 0xff;

            // Example: a before reply with byte 3 = 0x02 sets 0x01, and an after reply with byte 3
            // = 0x20 (32) adds 0x02, so getAcpiPwrStat returns 3. Any other value adds nothing.
            if ((pwrStat >= 0 && pwrStat <= 3) || pwrStat == 32) {
            	if (beforeAfter == 1) {
            		acpiPowerState |= 0x01;
            	} else if (beforeAfter == 2) {
            		acpiPowerState |= 0x02;
            	}
            }
        } catch( Exception e ) {
        }
    }
    /**
     *	ACPI Power Status data異常時処理
     **/
    public static void acpiPwrStatCmdErr( int beforeAfter ){
    }

    /**
     *	Mainboard FRU infoを解析する
     *　引数：	FRU Data
     *　戻り値：	Management Controller FRU Format Version + fruInterUseAreaLength(mcFru2)
     **/
    public static byte[] mcFruDataAnalyze( byte[] fruData ) {
        String subStr = "";
        int    workBuf = 0;

        //---戻り値がnullの場合
        if( fruData == null ){
            // A missing reply returns null rather than an empty array.
            return null;
        }
        //---データが短い場合
        if(fruData.length < 2 ){
            // Text shorter than two characters cannot hold one byte pair, so it is treated like a
            // missing reply.
            return null;
        }
        String mcFruStr = new String( fruData );

        // データ初期化
        createMcFruBuf( mcFruStr.length() );

        // 文字列データを切り出してbytedata変換し格納
        // 　　　　結果の末尾は., FRUデータ(いらないのでmcFru2に捨てる), Checksum(2桁), の部分はそのまま捨て
        //5byteのレスポンスヘッダー(command 1byte & cc 1byte &長さ 2byte&INTERID 1byte)+データ領域long
        for( int i = 0; i < mcFruStr.length() - 2 ; i = i + 2 ) {
            // There is no catch here, so a non-hex pair throws NumberFormatException to the
            // caller.
            subStr = mcFruStr.substring( i, i + 2 );
            workBuf = Integer.parseInt( subStr, 16 );
            mcFru[i/2] = (byte)workBuf;
        }
        // 先頭4byteを除いたデータを格納
        for( int i = 0 ; i < (mcFruStr.length() - 10) / 2 ; i = i + 1 ) {
            // Example: 30 characters decode to bytes 0-13, and the copy runs (30-10)/2 = 10 times,
            // moving bytes 4-13 into mcFru2[0..9]. For 10 characters or fewer, mcFru2 has no slots
            // and the copy does not run.
            mcFru2[i] = mcFru[i+4];
        }

        return mcFru2;
    }

    /**
     *	FRU infoを格納する
     **/
    public static void formatFruData( byte[][] fruData ){

        int maxFruDataLen = 0;
        // Must run after formatSdrData, because the FRU row count is the kept SDR row count.
        // fruData needs at least that many rows, in the same order as sdrInfoAndData.
        maxFruNo = maxSdrNo;
        int oneFruDataLen = 0;
        // Offset 4 is where the copied header starts in each caller row. Caller bytes 8-9
        // (offset+4 and offset+5) hold the little-endian data size.
        int nextHeaderOffset = SDR_INFO_LEN - 8;//data analyze用のoffset値

        // SDRレコード中data最大長検出
        for( int i = 0; i < maxFruNo; i = i + 1 ) {
            // Example: bytes 8, 9 = 0x00, 0x01 give 256, and adding the 8 header bytes makes 264.
            oneFruDataLen = ((fruData[i][nextHeaderOffset+5] << 8) & 0xFF00) | (fruData[i][nextHeaderOffset+4] & 0xFF);
            oneFruDataLen += 8;//headerの合計byte数8を加える
            if(maxFruDataLen < oneFruDataLen ) {
                maxFruDataLen = oneFruDataLen;
            }
        }

        createFruBuf( maxFruNo, maxFruDataLen );

        // 全FRUデータを格納
        for( int ii = 0; ii < maxFruNo; ii = ii + 1 ) {
            nextHeaderOffset = SDR_INFO_LEN - 8;//data analyze用のoffset値
            oneFruDataLen = ((fruData[ii][nextHeaderOffset+5] << 8) & 0xFF00) | (fruData[ii][nextHeaderOffset+4] & 0xFF);
            oneFruDataLen += 8;//headerの合計byte数8を加える
            // Copies caller bytes from index 4 on, so caller byte 4 lands at header index 0 and
            // caller byte 12, the first FRU data byte, lands at index 8.
            for( int i = 0; i < oneFruDataLen; i = i + 1 ) {
                // 全fru infoを格納
                fruHeadAndData[ii][i] = fruData[ii][nextHeaderOffset+i];
            }
        }
    }

    /**
     *	FRU IDを引数にとり、SDR番号を返す
     **/
    public static int searchSdrRecord( int fruId ) {
        // main boardの場合、SDR_TYPE12が一行目により当たる
        if (fruId == 0) {
            // FRU ID 0 resolves to the first type 18 row, which is row 0 whenever formatSdrData
            // placed any type 18 record.
            for( int i = 0; i < maxSdrNo; i = i + 1 ) {
                if ((getSdrRecordType( i ) == 18)) {
                    return( i );
                }
            }
        } else {
            for( int i = 0; i < maxSdrNo; i = i + 1 ) {
                // Type 17 rows are matched on body byte 6. If two rows carry the same ID, the
                // first one wins.
                if (getSdrRecordType( i ) == 17 && fruId == getSdrType11FRUDeviceIDDeviceSlaveAddress(i)) {
                    return( i );
                }
            }
            //Type12の場合
            for( int i = 0; i < maxSdrNo; i = i + 1 ) {
                // This pass handles IDs not found among type 17 rows. It returns the first type 18
                // row whose address, with bit 0 cleared, is not 0x20. The ID itself is not
                // compared here, so every such ID resolves to that same row.
                if (getSdrRecordType(i) == 18 && 0x20 != (getSdrType12DeviceSlaveAddress(i) & 0xFE)) {
                    return (i);
                }
            }
        }
        // 0xff means no match, and showFruDataTable skips IDs that return it.
        return( 0xff );
    }

    // 対応するSDR番号を取得
    public static int getCorrespondSdrNo( int no ) {
        return hitSdrNo[no];
    }

    // FRU infoアクセス
    private static final int FRU_INFO_LEN = 8;			// FRU Infomation

    public static int getFruId(int no) {
        return( fruHeadAndData[no][0] & 0xFF );
    }//common header

    public static int getFruInventoryOffset(int no) {
         // Header bytes 2-3, little-endian.
         return( (fruHeadAndData[no][3] << 8) & 0xFF00 | (fruHeadAndData[no][2] & 0xFF) );
    }//common pheader

    public static int getFruDataSize(int no) {
        // Header bytes 4-5. formatFruData sized the row from these same bytes, and fruDataSize
        // uses the value as the end of the internal use area when no other area follows it.
        return( (fruHeadAndData[no][5] << 8) & 0xFF00 | (fruHeadAndData[no][4] & 0xFF) );
    }//common header

    public static int getFruNextHeaderOffset(int no) {
        return( (fruHeadAndData[no][7] << 8) & 0xFF00 | (fruHeadAndData[no][6] & 0xFF) );
    }

    public static int getIpmiFruCommonHeaderFormatVersion(int no) {
            // The common header starts at index 8: version, then five area offsets in 8-byte units
            // at 9-13, pad at 14 and checksum at 15. Offset n maps to index n*8+8, so 1 gives 16.
            return( fruHeadAndData[no][8] & 0xFF );
    }//common pheader

    public static int getIpmiFruInternalUseAreaStartingOffset(int no) {
        return( fruHeadAndData[no][9] & 0xFF );
    }//common pheader

    public static int getIpmiFruChassisInfoAreaStartingOffset(int no) {
            return( fruHeadAndData[no][10] & 0xFF );
    }//common pheader

    public static int getIpmiFruBoardAreaStartingOffset(int no) {
            return( fruHeadAndData[no][11] & 0xFF );
    }//common pheader

    public static int getIpmiFruProductInfoAreaStartingOffset(int no) {
            return( fruHeadAndData[no][12] & 0xFF );
    }//common pheader

    public static int getIpmiFruMultiRecordAreaStartingOffset(int no) {
            return( fruHeadAndData[no][13] & 0xFF );
    }//common header

    public static int getIpmiFruPad(int no) {
            return( fruHeadAndData[no][14] & 0xFF );
    }//common header

    public static int getIpmiFruCommonHeaderChecksum(int no) {
            return( fruHeadAndData[no][15] & 0xFF );
    }//common pheader
    //common header以降

    // data解析用変数
    public static int getIpmiFruChassisInfoAreaFormatVersion( int no, int startOffset ) {
    // Area getters take startOffset as a row index already converted with offset*8+8, not the raw
    // header value.
    return( fruHeadAndData[no][startOffset] & 0xFF );
}

    public static int getIpmiFruChassisInfoAreaLength( int no, int startOffset ) {
        // Area length in 8-byte units. The checksum and size methods multiply it by 8.
        return( fruHeadAndData[no][startOffset + 1] & 0xFF );
    }

    public static int getIpmiFruChassisType( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 2] & 0xFF );
    }

    public static int getIpmiFruChassisPartNoTypeLen( int no, int startOffset ) {
        // A type/length byte holds the field length in its low six bits. Later fields therefore
        // add (value & 0x3F) + 1 to skip a field and its type/length byte.
        return( fruHeadAndData[no][startOffset + 3] & 0xFF );
     }

    public static String getIpmiFruChassisPartNoBytes( int no, int startOffset ) {
        return( IdString.getIdString4Fru( fruHeadAndData[no], startOffset + 4, getIpmiFruChassisPartNoTypeLen( no, startOffset ) ) );
            }

    public static int getIpmiFruChassisSerialNoTypeLen( int no, int startOffset ) {
        // Example: a part number type/length of 0xC5 gives length 5, so the part number spans
        // startOffset+4 to +8 and the serial type/length byte is at startOffset+9.
        return( fruHeadAndData[no][startOffset + 3 + (getIpmiFruChassisPartNoTypeLen( no, startOffset ) & 0x3F) + 1] & 0xFF );
    }

    public static String getIpmiFruChassisSerialNoBytes( int no, int startOffset ) {
        // Field data starts one byte after its type/length byte.
        return( IdString.getIdString4Fru( fruHeadAndData[no],
                startOffset + 3 + (getIpmiFruChassisPartNoTypeLen( no, startOffset ) & 0x3F) + 1 + 1,
                getIpmiFruChassisSerialNoTypeLen( no, startOffset ) ) );
             }

    public static int getIpmiFruChassisCharacteristicsTypeLen( int no, int startOffset ) {
        // Each later field extends the chain, adding length+1 for every earlier field. The earlier
        // getters are called again each time, so deeper fields take several reads.
        return( fruHeadAndData[no][startOffset + 3 + (getIpmiFruChassisPartNoTypeLen( no, startOffset ) & 0x3F) + 1 + (getIpmiFruChassisSerialNoTypeLen( no, startOffset ) & 0x3F) + 1] & 0xFF );
    }

    public static String getIpmiFruChassisCharacteristicsBytes( int no, int startOffset ) {
        // Only a type/length of exactly 0xC2 is decoded. Any other value gives an empty string.
        if( getIpmiFruChassisCharacteristicsTypeLen( no, startOffset ) != 0xC2 ) {
            return "";
        }
        return( IdString.getIdString4Fru( fruHeadAndData[no],
                startOffset + 3 + (getIpmiFruChassisPartNoTypeLen( no, startOffset ) & 0x3F) + 1 + (getIpmiFruChassisSerialNoTypeLen( no, startOffset ) & 0x3F) + 1 + 1,
                getIpmiFruChassisCharacteristicsTypeLen( no, startOffset ) ) );
             }

    public static int getIpmiFruBoardAreaFormatVersion( int no, int startOffset ) {
    // The board area's fixed part: version at +0, length at +1, language at +2, a three-byte
    // manufacturing date/time at +3 to +5, then the manufacturer type/length at +6.
    return( fruHeadAndData[no][startOffset] & 0xFF );
}

    public static int getIpmiFruBoardAreaLength( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 1] & 0xFF );
    }

    public static int getIpmiFruBoardUnicodePrimaryLanguage( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 2] & 0xFF );
     }

    public static int getIpmiFruMfgDateTime( int no, int startOffset ) {
        // Three bytes, little-endian: 0x10, 0x20, 0x30 at +3, +4, +5 give 0x302010.
        return( (fruHeadAndData[no][startOffset + 5] << 16) & 0xFF0000  | (fruHeadAndData[no][startOffset + 4] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 3] & 0xFF) );
    }

    public static int getIpmiFruBoardManufacturerTypeLength( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 6] & 0xFF );
     }

    public static String getIpmiFruBoardManufacturerBytes( int no, int startOffset ) {
        return( IdString.getIdString4Fru( fruHeadAndData[no], startOffset + 7, getIpmiFruBoardManufacturerTypeLength( no, startOffset ) ) );
            }

    public static int getIpmiFruBoardProductNameTypeLength( int no, int startOffset ) {
        // Example: a manufacturer type/length of 0xC8 (length 8) puts the manufacturer data at +7
        // to +14 and the product name type/length at +15.
        return( fruHeadAndData[no][startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength( no, startOffset ) & 0x3F) + 1] & 0xFF );
    }

    public static String getIpmiFruBoardProductNameBytes( int no, int startOffset ) {
        return( IdString.getIdString4Fru( fruHeadAndData[no],
                startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength( no, startOffset ) & 0x3F) + 1 + 1,
                getIpmiFruBoardProductNameTypeLength( no, startOffset ) ) );
             }

    public static int getIpmiFruBoardSerialNumberTypeLength( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruBoardProductNameTypeLength( no, startOffset ) & 0x3F) + 1] & 0xFF );
    }

    public static String getIpmiFruBoardSerialNumberBytes( int no, int startOffset ) {
        return( IdString.getIdString4Fru( fruHeadAndData[no],
                startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruBoardProductNameTypeLength( no, startOffset ) & 0x3F) + 1 + 1,
                getIpmiFruBoardSerialNumberTypeLength( no, startOffset ) ) );
             }

    public static int getIpmiFruBoardPartNumberTypeLength( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruBoardProductNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruBoardSerialNumberTypeLength( no, startOffset ) & 0x3F) + 1] & 0xFF );
    }

    public static String getIpmiFruBoardPartNumberBytes( int no, int startOffset ) {
        return( IdString.getIdString4Fru( fruHeadAndData[no],
                startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruBoardProductNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruBoardSerialNumberTypeLength( no, startOffset ) & 0x3F) + 1 + 1,
                getIpmiFruBoardPartNumberTypeLength( no, startOffset ) ) );
             }

    public static int getIpmiFruFileIdTypeLength( int no, int startOffset ) {
        // The file ID type/length follows manufacturer, product name, serial and part number, and
        // each of those adds its length plus one.
        return( fruHeadAndData[no][startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruBoardProductNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruBoardSerialNumberTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruBoardPartNumberTypeLength( no, startOffset ) & 0x3F) + 1] & 0xFF );
    }

    public static String getIpmiFruFileIdBytes( int no, int startOffset ) {
        return( IdString.getIdString4Fru( fruHeadAndData[no],
                startOffset + 6 + (getIpmiFruBoardManufacturerTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruBoardProductNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruBoardSerialNumberTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruBoardPartNumberTypeLength( no, startOffset ) & 0x3F) + 1 + 1,
                getIpmiFruFileIdTypeLength( no, startOffset ) ) );
             }

    public static int getIpmiFruProductAreaFormatVersion( int no, int startOffset ) {
    // The product area has no date field, so its manufacturer type/length is at +3 and its data
    // starts at +4.
    return( fruHeadAndData[no][startOffset] & 0xFF );
}

    public static int getIpmiFruProductAreaLength( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 1] & 0xFF );
    }

    public static int getIpmiFruProductUnicodePrimaryLanguage( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 2] & 0xFF );
     }

    public static int getIpmiFruManufacturerNameTypeLength( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 3] & 0xFF );
     }

    public static String getIpmiFruManufacturerNameBytes( int no, int startOffset ) {
        return( IdString.getIdString4Fru( fruHeadAndData[no], startOffset + 4, getIpmiFruManufacturerNameTypeLength( no, startOffset ) ) );
            }

    public static int getIpmiFruProductNameTypeLength( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 3 + (getIpmiFruManufacturerNameTypeLength( no, startOffset ) & 0x3F) + 1] & 0xFF );
    }

    public static String getIpmiFruProductNameBytes( int no, int startOffset ) {
        return( IdString.getIdString4Fru( fruHeadAndData[no],
                startOffset + 3 + (getIpmiFruManufacturerNameTypeLength( no, startOffset ) & 0x3F) + 1 + 1,
                getIpmiFruProductNameTypeLength( no, startOffset ) ) );
        }

    public static int getIpmiFruProductPartModelNumberTypeLength( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 3 + (getIpmiFruManufacturerNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductNameTypeLength( no, startOffset ) & 0x3F) + 1] & 0xFF );
    }

    public static String getIpmiFruProductPartModelNumberBytes( int no, int startOffset ) {
        return( IdString.getIdString4Fru( fruHeadAndData[no],
                startOffset + 3 + (getIpmiFruManufacturerNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductNameTypeLength( no, startOffset ) & 0x3F) + 1 + 1,
                getIpmiFruProductPartModelNumberTypeLength( no, startOffset ) ) );
             }

    public static int getIpmiFruProductVersionTypeLength( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 3 + (getIpmiFruManufacturerNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductPartModelNumberTypeLength( no, startOffset ) & 0x3F) + 1] & 0xFF );
    }

    public static String getIpmiFruProductVersionBytes( int no, int startOffset ) {
        return( IdString.getIdString4Fru( fruHeadAndData[no],
                startOffset + 3 + (getIpmiFruManufacturerNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductPartModelNumberTypeLength( no, startOffset ) & 0x3F) + 1 + 1,
                getIpmiFruProductVersionTypeLength( no, startOffset ) ) );
             }

    public static int getIpmiFruProductSerialNumberTypeLength( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 3 + (getIpmiFruManufacturerNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductPartModelNumberTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductVersionTypeLength( no, startOffset ) & 0x3F) + 1] & 0xFF );
    }

    public static String getIpmiFruSerialNumberBytes( int no, int startOffset ) {
        return( IdString.getIdString4Fru( fruHeadAndData[no],
                startOffset + 3 + (getIpmiFruManufacturerNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductPartModelNumberTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductVersionTypeLength( no, startOffset ) & 0x3F) + 1 + 1,
                getIpmiFruProductSerialNumberTypeLength( no, startOffset ) ) );
             }

    public static int getIpmiFruAssetTagTypeLength( int no, int startOffset ) {
        // The asset tag follows five variable fields. With lengths 5, 6, 7, 8, 9 its type/length
        // byte is at startOffset + 3 + 6 + 7 + 8 + 9 + 10 = +43.
        return( fruHeadAndData[no][startOffset + 3 + (getIpmiFruManufacturerNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductPartModelNumberTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductVersionTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductSerialNumberTypeLength( no, startOffset ) & 0x3F) + 1] & 0xFF );
    }

    public static String getIpmiFruAssetTagBytes( int no, int startOffset ) {
        return( IdString.getIdString4Fru( fruHeadAndData[no],
                startOffset + 3 + (getIpmiFruManufacturerNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductNameTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductPartModelNumberTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductVersionTypeLength( no, startOffset ) & 0x3F) + 1 + (getIpmiFruProductSerialNumberTypeLength( no, startOffset ) & 0x3F) + 1 + 1,
                getIpmiFruAssetTagTypeLength( no, startOffset ) ) );
             }

    public static int getIpmiFruMultiRecordTypeId( int no, int startOffset ) {
    // Multi-record header: type ID at +0, end-of-list byte at +1 (fruDataSize stops at its bit 7),
    // data length at +2, record checksum at +3, header checksum at +4. Record data starts at +5.
    return( fruHeadAndData[no][startOffset] & 0xFF );
}

    public static int getIpmiFruMultiEndOfList( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 1] & 0xFF );
    }

    public static int getIpmiFruMultiRecordLength( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 2] & 0xFF );
    }

    public static int getIpmiFruMultiRecordChecksum( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 3] & 0xFF );
     }

    public static int getIpmiFruMultiHeaderChecksum( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 4] & 0xFF );
     }

    public static int getIpmiFruMultiPwrSupplyOverallCapacity( int no, int startOffset ) {
        // Power supply fields start at +5. The 16-bit fields are little-endian, so 0x20, 0x03 at
        // +5, +6 give 800.
        return( (fruHeadAndData[no][startOffset + 6] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 5] & 0xFF));
     }

    public static int getIpmiFruMultiPwrSupplyPeakVA( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 8] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 7] & 0xFF));
    }

    public static int getIpmiFruMultiPwrSupplyInrushCurrent( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 9] & 0xFF );
     }

    public static int getIpmiFruMultiPwrSupplyInrushInterval( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 10] & 0xFF );
     }

    public static int getIpmiFruMultiPwrSupplyLowEndInputVoltageRange1( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 12] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 11] & 0xFF));
     }

    public static int getIpmiFruMultiPwrSupplyHighEndInputVoltageRange1( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 14] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 13] & 0xFF));
     }

    public static int getIpmiFruMultiPwrSupplyLowEndInputVoltageRange2( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 16] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 15] & 0xFF));
     }

    public static int getIpmiFruMultiPwrSupplyHighEndInputVoltageRange2( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 18] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 17] & 0xFF));
     }

    public static int getIpmiFruMultiPwrSupplyLowEndInputFrequencyRange( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 19] & 0xFF );
     }

    public static int getIpmiFruMultiPwrSupplyHighEndInputFrequencyRange( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 20] & 0xFF );
     }

    public static int getIpmiFruMultiPwrSupplyACDropoutTolerance( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 21] & 0xFF );
     }

    public static int getIpmiFruMultiPwrSupplyBinaryFlags( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 22] & 0xFF );
     }

    public static int getIpmiFruMultiPwrSupplyPeakWattage( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 24] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 23] & 0xFF));
     }

    public static int getIpmiFruMultiPwrSupplyCombinedWattage( int no, int startOffset ) {
        // Three bytes, little-endian, at +25 to +27.
        return( (fruHeadAndData[no][startOffset + 27] << 16) & 0xFF0000 | (fruHeadAndData[no][startOffset + 26] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 25] & 0xFF));
     }

    public static int getIpmiFruMultiPwrSupplyPredictiveFailTachometerLowerThreshold( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 28] & 0xFF );
     }

    public static int getIpmiFruMultiDCOutputInformation( int no, int startOffset ) {
        // DC output and DC load records use the same data area: +5 is a single byte, followed by
        // 16-bit little-endian pairs from +6.
        return( fruHeadAndData[no][startOffset + 5] & 0xFF );
     }

    public static int getIpmiFruMultiDCOutputNominalVoltage( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 7] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 6] & 0xFF));
     }

    public static int getIpmiFruMultiDCOutputMaxNegativeVoltageDeviation( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 9] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 8] & 0xFF));
     }

    public static int getIpmiFruMultiDCOutputMaxPositiveVoltageDeviation( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 11] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 10] & 0xFF));
     }

    public static int getIpmiFruMultiDCOutputRippleAndNoisePkPk( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 13] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 12] & 0xFF));
     }

    public static int getIpmiFruMultiDCOutputMinCurrentDraw( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 15] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 14] & 0xFF));
     }

    public static int getIpmiFruMultiDCOutputMaxCurrentDraw( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 17] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 16] & 0xFF));
     }

    public static int getIpmiFruMultiDCLoadVoltageRequired( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 5] & 0xFF );
     }

    public static int getIpmiFruMultiDCLoadNominalVoltage( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 7] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 6] & 0xFF));
     }

    public static int getIpmiFruMultiDCLoadSpecdMinVoltage( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 9] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 8] & 0xFF));
     }

    public static int getIpmiFruMultiDCLoadSpecdMaxVoltage( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 11] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 10] & 0xFF));
     }

    public static int getIpmiFruMultiDCLoadSpecdRippleAndNoisePkPk( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 13] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 12] & 0xFF));
     }

    public static int getIpmiFruMultiDCLoadMinCurrentLoad( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 15] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 14] & 0xFF));
     }

    public static int getIpmiFruMultiDCLoadMaxCurrentLoad( int no, int startOffset ) {
        return( (fruHeadAndData[no][startOffset + 17] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset + 16] & 0xFF));
     }

    public static int getIpmiFruMultiMngSubRecordId( int no, int startOffset ) {
        // The sub-record ID is at +5. getFruMultiSubRecordType reads the payload from +6.
        return( fruHeadAndData[no][startOffset + 5] & 0xFF );
     }

    public static String getFruMultiSubRecordType( int no, int startOffset ){
        StringBuffer retStr = new StringBuffer();

        // IDs 1-6 return record length minus one bytes from +6, since the length also covers the
        // ID byte, decoded with the default charset. ID 7 returns 16 bytes as hex. Any other ID
        // returns an empty string.
        int subId = getIpmiFruMultiMngSubRecordId ( no, startOffset );
        int len = getIpmiFruMultiRecordLength( no, startOffset ) - 1;
        int offset = startOffset + 6;

        if ( subId >=0x01 && subId <= 0x06 ){
            byte[] subRecordType = new byte[len];
            System.arraycopy(fruHeadAndData[no], offset, subRecordType, 0, len);
            retStr.append( new String(subRecordType) );
        }else if(subId == 0x07){
            // Hex layout: three spaces after bytes 3, 7 and 11 to group the bytes by four, and one
            // space after every other byte, including a trailing space after byte 15.
            for ( int i = 0; i < 16; i++ ) {
                retStr.append( IpmiUtil.change2Digit( IpmiUtil.int2HexString( fruHeadAndData[no][offset + i] & 0xff ) ) );
                if ( i != 3 && i != 7 && i != 11 ) {
                    retStr.append( " " );
                } else {
                    retStr.append("   ");
                }
            }
        }
        return retStr.toString();
    }

//=====================================================================
    public static int getCpuFruDataFormatRevision( int no ) {
        // CPU rows are read at fixed indices from 8 (FRU_INFO_LEN), right after the 8-byte header,
        // with no common header.
        return( fruHeadAndData[no][FRU_INFO_LEN] & 0xFF );
    }

    public static int getCpuFruEepromSize( int no ) {
        // Unlike the other 16-bit fields here, this one is big-endian: bytes 9, 10 = 0x01, 0x00
        // give 256. fruDataSize uses it as the dump length.
        return( (fruHeadAndData[no][FRU_INFO_LEN+1] << 8) & 0xFF00 | (fruHeadAndData[no][FRU_INFO_LEN+2] & 0xFF) );
    }

    public static int getCpuFruProcessorDataAddress( int no ) {
        return( fruHeadAndData[no][FRU_INFO_LEN+3] & 0xFF );
    }

    public static int getCpuFruProcessorCoreDataAddress( int no ) {
        return( fruHeadAndData[no][FRU_INFO_LEN+4] & 0xFF );
    }

    public static int getCpuFruL2CacheDataAddress( int no ) {
        return( fruHeadAndData[no][FRU_INFO_LEN+5] & 0xFF );
    }

    public static int getCpuFruSecCartridgeDataAddress( int no ) {
        return( fruHeadAndData[no][FRU_INFO_LEN+6] & 0xFF );
    }

    public static int getCpuFruPartNumberDataAddress( int no ) {
        return( fruHeadAndData[no][FRU_INFO_LEN+7] & 0xFF );
    }

    public static int getCpuFruThermalReferenceDataAddress( int no ) {
        return( fruHeadAndData[no][FRU_INFO_LEN+8] & 0xFF );
    }

    public static int getCpuFruFeatureDataAddress( int no ) {
        return( fruHeadAndData[no][FRU_INFO_LEN+9] & 0xFF );
    }

    public static int getCpuFruOtherDataAddress( int no ) {
        return( fruHeadAndData[no][FRU_INFO_LEN+10] & 0xFF );
    }

    public static int getCpuFruChecksum( int no ) {
        // Index 21 is the last of the 14 bytes, 8 to 21, that getCpuFruChkSum adds up.
        return( fruHeadAndData[no][FRU_INFO_LEN+13] & 0xFF );
    }

    public static String getCpuFruSspecQdfNo( int no, int startOffset ) {
        String retStr = "";
        int len = 6;
        StringBuffer sb = new StringBuffer( len );
        byte[] SspecQdfNo = new byte[len];
        // Copies six raw bytes and decodes them with the default charset. Padding is not trimmed.
        System.arraycopy(fruHeadAndData[no], startOffset, SspecQdfNo, 0, len);
        sb.append( new String(SspecQdfNo) );
        retStr = sb.toString();
        return( retStr );
    }

    public static int getCpuFruSampleProduction( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 6] & 0xFF );
    }

    public static int getCpuFruProcessorChecksum( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset + 7] & 0xFF );
    }

    public static int getCpuFruCoreType( int no, int startOffset ) {
        // Bits 7-6 of the first core byte. The byte is sign-extended before >>>, and the mask
        // removes the extension.
        return( (fruHeadAndData[no][startOffset] >>> 6) & 0x03 );
    }

    public static int getCpuFruCoreFamily( int no, int startOffset ) {
        // Bits 5-2 of the first byte: 0x2D gives 0x0B.
        return( (fruHeadAndData[no][startOffset] >>> 2) & 0x0F );
    }

    public static int getCpuFruCoreModel( int no, int startOffset ) {
        // The low two bits of byte 0 become bits 3-2, and the top two bits of byte 1 fill bits
        // 1-0: 0x2D and 0x86 give 0x04 | 0x02 = 6.
        return( ((fruHeadAndData[no][startOffset] << 2) & 0x0C) | ((fruHeadAndData[no][startOffset+1] >> 6) & 0x03) );
    }

    public static int getCpuFruCoreStepping( int no, int startOffset ) {
        // Bits 5-2 of byte 1: 0x86 gives 1.
        return( (fruHeadAndData[no][startOffset+1] >>> 2) & 0x0F );
    }

    public static int getCpuFruCoreChecksum( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset+14] & 0xFF );
    }

    public static int getCpuFruL2CacheChecksum( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset+12] & 0xFF );
    }

    public static String getCpuFruCartridgeRevision( int no, int startOffset ) {
        String retStr = "";
        int len = 4;
        StringBuffer sb = new StringBuffer( len );
        byte[] CartridgeRev = new byte[len];
        System.arraycopy(fruHeadAndData[no], startOffset, CartridgeRev, 0, len);
        sb.append( new String(CartridgeRev) );
        retStr = sb.toString();
        return(retStr);
    }

    public static int getCpuFruCartridgeChecksum( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset+5] & 0xFF );
    }

    public static String getCpuFruProcessorPartNumber( int no, int startOffset ) {
        String retStr = "";
        int len = 7;
        StringBuffer sb = new StringBuffer( len );
        byte[] ProcessorPartNo = new byte[len];
        System.arraycopy(fruHeadAndData[no], startOffset, ProcessorPartNo, 0, len);
        sb.append( new String(ProcessorPartNo) );
        retStr = sb.toString();
        return(retStr);
    }

    public static String getCpuFruProcessorBomId( int no, int startOffset ) {
        String retStr = "";
        int len = 10;
        StringBuffer sb = new StringBuffer( len );
        byte[] ProcessorBomId = new byte[len];
        // The BOM ID starts seven bytes in, right after the seven-byte part number read at the
        // same startOffset.
        System.arraycopy(fruHeadAndData[no], startOffset + 7, ProcessorBomId, 0, len);
        sb.append( new String(ProcessorBomId) );
        retStr = sb.toString();
        return(retStr);
    }

    public static int getCpuFruPartNumbersChecksum( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset+55] & 0xFF );
    }

    public static int getCpuFruThermalRefChecksum( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset+3] & 0xFF );
    }

    public static int getCpuFruProcessorCoreFeatureFlags( int no, int startOffset ) {
        // Four bytes, big-endian. A top byte of 0x80 or more gives a negative int.
        return( (fruHeadAndData[no][startOffset] << 24) & 0xFF000000 | (fruHeadAndData[no][startOffset+1] << 16) & 0xFF0000
                | (fruHeadAndData[no][startOffset+2] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset+3] & 0xFF) );
    }

    public static int getCpuFruCartridgeFeatureFlags( int no, int startOffset ) {
        // Same layout as the core flags, four bytes further on.
        return( (fruHeadAndData[no][startOffset+4] << 24) & 0xFF000000 | (fruHeadAndData[no][startOffset+5] << 16) & 0xFF0000
                | (fruHeadAndData[no][startOffset+6] << 8) & 0xFF00 | (fruHeadAndData[no][startOffset+7] & 0xFF) );
    }

    public static int getCpuFruFeaturesChecksum( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset+9] & 0xFF );
    }

//--------
    public static int getMemFruNoOfSerialPdBytesWrittenDuringModuleProduction( int no, int startOffset ) {
        // Memory rows use an SPD-style layout from startOffset, which fruDataSize and
        // getMemFruChkSum pass as FRU_INFO_LEN. Byte 0 is also the dump length for memory types
        // 1-10.
        return( fruHeadAndData[no][startOffset] & 0xFF );
    }

    public static int getMemFruFundamentalMemoryType( int no, int startOffset ) {
        // Byte 2 picks the length rule in fruDataSize: for 1-10 it uses byte 0 directly, and for
        // 11 or more it decodes the low nibble of byte 0.
        return( fruHeadAndData[no][startOffset+2] & 0xFF );
    }

    public static int getNoOfPhysicalBanksOnDimm( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset+5] & 0xFF );
    }

    public static int getMemFruDimmConfigurationType( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset+11] & 0xFF );
    }

    public static int getMemFruNoOfBanksOnSdramDevice( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset+17] & 0xFF );
    }

    public static int getMemFruModuleBankDensity( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset+31] & 0xFF );
    }

    public static int getMemFruSpdRevision( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset+62] & 0xFF );
    }

    public static int getMemFruChecksum0_62( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset+63] & 0xFF );
    }

    public static String getMemFruManufacturerJedecIdCode( int no, int startOffset ) {
        StringBuffer retStr = new StringBuffer();

        int offset = startOffset + 64;
        for ( int i = 0; i < 8; i++ ) {
            // Eight bytes from +64 as two-digit hex, with three spaces after the fourth byte and
            // one space after each of the others.
            retStr.append( IpmiUtil.change2Digit( IpmiUtil.int2HexString( fruHeadAndData[no][offset + i] & 0xff ) ) );
            if ( i == 3 ) {
                retStr.append( "   " );
            } else {
                retStr.append(" ");
            }
        }
        return retStr.toString();
    }

    public static int getMemFruModuleManufacturingLocation( int no, int startOffset ) {
        return( fruHeadAndData[no][startOffset+72] & 0xFF );
    }

    public static String getMemFruModulePartNumber( int no, int startOffset ) {
        StringBuffer retStr = new StringBuffer();
        int len = 18;
        byte[] ModulePartNo = new byte[len];
        // Eighteen raw bytes from +73, decoded with the default charset, with padding kept.
        System.arraycopy(fruHeadAndData[no], startOffset + 73, ModulePartNo, 0, len);
        retStr.append( new String(ModulePartNo) );
        return retStr.toString();
    }

    public static String getMemoryRevisionCode( int no, int startOffset ) {
        StringBuffer retStr = new StringBuffer();
        retStr.append ( IpmiUtil.change2Digit( IpmiUtil.int2HexString( fruHeadAndData[no][startOffset + 91] & 0xff ) ) );
        retStr.append( " " );
        retStr.append ( IpmiUtil.change2Digit( IpmiUtil.int2HexString( fruHeadAndData[no][startOffset + 92] & 0xff ) ) );
        return retStr.toString();
    }

    public static int getMemFruModuleSerialNumber( int no, int startOffset ) {
        // Little-endian over +95 to +98: 0x78, 0x56, 0x34, 0x12 give 0x12345678.
        return( (fruHeadAndData[no][startOffset+98] << 24) & 0xFF000000
                | (fruHeadAndData[no][startOffset+97] << 16) & 0xFF0000
                | (fruHeadAndData[no][startOffset+96] << 8) & 0xFF00
                | (fruHeadAndData[no][startOffset+95] & 0xFF) );
    }

    /**
     *	FRUダンプ(16進数)用文字列を作成する
     *	引数：　	no	FRU番号
     *	戻り値：	ダンプ文字列
     * 	**/
    public static String getFruDump(int no)
    {
        StringBuffer fruDumpStr = new StringBuffer( "    0x0000 : \t" );
        // The length comes from fruDataSize. A checksum failure (-1 or -2) or a size of 0 means
        // the loop does not run, and only the first address label is returned.
        int len = fruDataSize( no );
        int j = 0;

        for( int i = 0 ; i < len ; i = i + 1 ) {
            fruDumpStr.append( IpmiUtil.change2Digit( IpmiUtil.int2HexString( fruHeadAndData[no][i+FRU_INFO_LEN] & 0xff ) ) );
            // Within each 16-byte line a tab follows bytes 3, 7 and 11 and a space follows the
            // others. j counts the lines already finished.
            if ( i == 16*j + 3 || i == 16*j + 7 || i == 16*j + 11 ) {
                fruDumpStr.append( "\t" );
            } else if ( i == 16*j + 15 ) {
                j = j + 1;
                // Example: with len 20, bytes 0-15 fill the first line, and a new line labelled
                // with offset 16 holds bytes 16-19. When len is a multiple of 16, the last line
                // just ends with a newline.
                if( j*16 < len ){
                    fruDumpStr.append( "\n" );
                    fruDumpStr.append( "    0x" ); // アドレス表示
                    fruDumpStr.append( IpmiUtil.change4Digit( IpmiUtil.int2HexString( j*16 ) ) ); // アドレス表示
                    fruDumpStr.append( " : \t" ); // アドレス表示
                }else{
                    fruDumpStr.append( "\n" );
                }
            } else {
                fruDumpStr.append( " " );
            }
        }

    return( fruDumpStr.toString() );
    }

    public static void showFruDataTable( byte[] fruId, int maxSdrNo ){

        int searchFruId = 0xff;
        int hitSdrNo = 0;
        for( int i = 0; i < fruId.length; i = i + 1 ) {
            // The byte is masked to 0-255, so IDs of 0x80 and above stay positive.
            searchFruId = fruId[i] & 0xFF;
            // searchSdrRecord scans the kept rows set up by formatSdrData and returns 0xff when
            // there is no match.
            hitSdrNo = searchSdrRecord( searchFruId );
            if( hitSdrNo != 0xff  ) {
                //FRUデータテーブルに登録
                String fruTypeStr = ""; //FRU Type
                String ownerStr = ""; //所有者名

                // FRU ID 0, and type 18 rows whose address (bit 0 ignored) is not 0x20, get the
                // localized type 18 label. Every other hit uses the type 17 device ID string of
                // its row.
                if (searchFruId == 0) {
                    fruTypeStr = I18N.getI18NMessage4Fru("Common_ListSDRType12");
                    ownerStr = FruString.getFruOwner(hitSdrNo, searchFruId);
                } else {
                    if (getSdrRecordType(hitSdrNo) == 18 && (getSdrType12DeviceSlaveAddress(hitSdrNo) & 0xFE) != 0x20) {
                        fruTypeStr = I18N.getI18NMessage4Fru("Common_ListSDRType12");
                        ownerStr = FruString.getFruOwner(hitSdrNo, searchFruId);
                    } else {
                        fruTypeStr = getSdrType11DeviceIDString(hitSdrNo);
                        ownerStr = FruString.getFruOwner(hitSdrNo, searchFruId);
                    }
                }
                FruRecord rec = new FruRecord(fruTypeStr, ownerStr);

                // Each hit appends one record to the shared table model instance, in the order of
                // the fruId array.
                FruTableModel fruTableModel = FruTableModel.getInstance();
                //レコードの追加
                fruTableModel.addRecord(rec);
            }
        }
    }

	public static int getIpmiFruChkSum(int no) {
		// Returns a bit mask of failing areas: 0x01 common header, 0x02 chassis, 0x04 board, 0x08
		// product, 0x10 multi-record header. 0 means every present area sums to zero modulo 256.
		int result = 0;
		int sum = 0;
		int startOffset = 0;
		int len = 0;

		//---Common Headerのcheck sum check ---
		// チェックサムは各エリア毎に計算する
		sum = 0;
		for (int i = 0; i < 8; i++) {
			// Header bytes 8-15 must add up to a multiple of 256. For example, 01 00 00 01 0C 00
			// 00 F2 sums to 0x100.
			sum += fruHeadAndData[no][i + 8] & 0xff;
		}
		if ((sum & 0xff) != 0) {
			result |= 0x01;// Fru Common header
		}

		//----- Chassis Info Area ----
		startOffset = getIpmiFruChassisInfoAreaStartingOffset(no);
		// Chassis infoが無いFruも存在するので処理
		if (startOffset != 0) {
			// An offset of 0 means the area is absent, so it is skipped. Offset n maps to index
			// n*8+8.
			startOffset = startOffset * 8 + 8;
			// Example: a chassis offset of 1 gives index 16, and a length byte of 2 at index 17
			// means 16 bytes, indices 16-31, are summed.
			len = getIpmiFruChassisInfoAreaLength(no, startOffset) * 8;

			// チェックサム計算
			sum = 0;
			for (int i = 0; i < len; i++) {
				sum += (fruHeadAndData[no][i + startOffset] & 0xff);
			}
			if ((sum & 0xff) != 0) {
				result |= 0x02;// Fru Chassis Infomation Area
			}
		}

		//----- Board Area ----
		startOffset = getIpmiFruBoardAreaStartingOffset(no);
		// Board Areaが無いFruも存在するので処理
		if (startOffset != 0) {
			startOffset = startOffset * 8 + 8;
			len = getIpmiFruBoardAreaLength(no, startOffset) * 8;

			// チェックサム計算
			sum = 0;
			for (int i = 0; i < len; i++) {
				sum += (fruHeadAndData[no][i + startOffset] & 0xff);
			}
			if ((sum & 0xff) != 0) {
				result |= 0x04;// Fru Board Infomation Area
			}
		}
		//----- Product Info Area ----
		startOffset = getIpmiFruProductInfoAreaStartingOffset(no);
		// Product Infoが無いFruも存在するので処理
		if (startOffset != 0) {
			startOffset = startOffset * 8 + 8;
			len = getIpmiFruProductAreaLength(no, startOffset) * 8;
			// チェックサム計算
			sum = 0;
			for (int i = 0; i < len; i++) {
				sum += (fruHeadAndData[no][i + startOffset] & 0xff);
			}
			if ((sum & 0xff) != 0) {
				result |= 0x08;// Fru Product Infomation Area
			}
		}

		//----- Multi Record Area ----
		startOffset = getIpmiFruMultiRecordAreaStartingOffset(no);
		// Multi Recordが無いFruも存在するので処理
		if (startOffset != 0) {
			startOffset = startOffset * 8 + 8;
			sum = 0;
			// Only the five-byte header of the first multi-record is checked, not its data and not
			// any later record.
			for (int i = 0; i < 5; i++) {// Multi Record Header(5byte)
				sum += (fruHeadAndData[no][i + startOffset] & 0xff);
			}
			if ((sum & 0xff) != 0) {
				result |= 0x10;// Fru Multi Record Infomation Area
			}
		}
		return result;
	}
	public static int getCpuFruChkSum( int no ) {
		//----------CPU FRU checksum計算----------
		int result = 0;
		int sum = 0;

		//---Common Headerのcheck sum check ---
		sum = 0;
		// Adds bytes 8-21, which must total a multiple of 256. Returns 0x01 when they do not,
		// otherwise 0.
		for (int i = 0; i < 14; i++) {
			sum += (fruHeadAndData[no][i+FRU_INFO_LEN] & 0xff);
		}
		if((sum & 0xff) != 0) {
			result |= 0X01;// Fru Common header
		}
        return result;
	}
	public static int getMemFruChkSum( int no ) {
		//----------Memory FRU checksum計算----------
		int result = 0;
		int sum = 0;
	int chkSum = getMemFruChecksum0_62(no,FRU_INFO_LEN);

	// Unlike the zero-sum checks, this adds bytes 8-70 (SPD bytes 0-62) and compares the low eight
	// bits with the stored byte at 71. A sum of 0x1234 must match a stored 0x34. Returns 1 on
	// mismatch, otherwise 0.
	for (int i = 0; i < 63; i++) {
		sum += fruHeadAndData[no][i+FRU_INFO_LEN] & 0xff;
	}
	if( (sum & 0xff)!= ( chkSum & 0xff ) ){
		result = 1;//ERROR
	}
        return result;
	}
    //-----FRUデータサイズ計算----------------------
    public static int fruDataSize(int no) {
    // Returns the byte count for getFruDump. Common format returns -1 or -2 on a checksum failure.
    // A row that matches no rule returns 0. Otherwise the matching rule's total is returned, and a
    // later matching rule replaces an earlier one.
    int len = 0;
    // Common format covers every type 18 row, type 17 rows with device type 0x08-0x0F and modifier
    // 2, and type 17 rows with device type 0x10.
    if(getSdrRecordType(no) == 18
        || (getSdrRecordType(no) == 17
            && 0x7< getSdrType11DeviceType(no) && getSdrType11DeviceType(no)< 0x10 && getSdrType11DeviceTypeModifier(no) == 2)
        || (getSdrRecordType(no) == 17
            && getSdrType11DeviceType(no) == 0x10)){//LOGICAL FRU DEVICE検出

        Debug.println("Common FRU format_" + no);
        int chkSumRes = 0;
        try {
            // An exception while summing, such as an area offset or length that points past the
            // row, is reported as -1.
            chkSumRes = getIpmiFruChkSum(no) & 0xff;
        }catch(Exception e) {
            Debug.println("Exception at Checksum");
            return (-1);//ERROR
        }

        if( chkSumRes != 0) {
            // Type 18 rows not at 0x20 (bit 0 ignored) return -2 on a checksum failure, and all
            // other failures return -1, so callers can tell the two apart.
            if(getSdrRecordType(no) == 18 && (getSdrType12DeviceSlaveAddress(no) & 0xFE) != 0x20) {
                Debug.println("HSC's checksum error.");
                return (-2);
            }
            Debug.println("Checksum Error_" + no);
            return( -1 );//ERROR
        }

        // These raw offsets are in 8-byte units. The 8 bytes of the common header are added to len
        // afterwards, but only when some area was counted, so a header with every offset 0 gives
        // 0.
        int fruInternalUseAreaOffset = getIpmiFruInternalUseAreaStartingOffset( no );
        int fruChassisInfoAreaOffset = getIpmiFruChassisInfoAreaStartingOffset( no );
        int fruBoardAreaOffset = getIpmiFruBoardAreaStartingOffset( no );
        int fruProductInfoAreaOffset = getIpmiFruProductInfoAreaStartingOffset( no );
        int fruMultiRecordAreaOffset = getIpmiFruMultiRecordAreaStartingOffset( no );

        //-----Internal Use Area-----
        if( fruInternalUseAreaOffset != 0 ) {

          // 0xFFFF means no later area has been found yet.
          int endOffset = 0xFFFF;
          int size = 0;
          // The header's data size. It is used as the end when no area follows the internal use
          // area.
          int recordSize = getFruDataSize(no);

          //==== Internal Use Area開始アドレス以降で最初に現れるエリアの
          //==== 開始アドレスまでをInternal Use Areaのサイズとする
          if(fruChassisInfoAreaOffset * 8 > fruInternalUseAreaOffset * 8
              && fruChassisInfoAreaOffset * 8 < endOffset) {
             // Each area that starts after the internal use area and before the current end pulls
             // the end in, so the nearest following area wins whatever its order here. An absent
             // area (offset 0) never passes, because the internal offset is nonzero.
             endOffset = fruChassisInfoAreaOffset * 8;
          }

          if(fruBoardAreaOffset * 8 > fruInternalUseAreaOffset * 8
              && fruBoardAreaOffset * 8 < endOffset) {
            endOffset = fruBoardAreaOffset * 8;
          }

          if(fruProductInfoAreaOffset * 8 > fruInternalUseAreaOffset * 8
              && fruProductInfoAreaOffset * 8 < endOffset) {
            endOffset = fruProductInfoAreaOffset * 8;
          }

          if(fruMultiRecordAreaOffset * 8 > fruInternalUseAreaOffset * 8
              && fruMultiRecordAreaOffset * 8 < endOffset) {
            endOffset = fruMultiRecordAreaOffset * 8;
          }

          if(endOffset == 0xFFFF) {
            if(recordSize > fruInternalUseAreaOffset * 8) {
              size = recordSize - fruInternalUseAreaOffset * 8;
            }
          } else {
            // Example: an internal use offset of 1 and a board offset of 3, with the rest absent,
            // give end 24 and size 24 - 8 = 16 bytes.
            size = endOffset - fruInternalUseAreaOffset * 8;
          }

          len += size;
        }
        //-----Chassis Info Area-----
        if( fruChassisInfoAreaOffset != 0 ) {
                // Chassis infoが無いFruも存在するので処理
            fruChassisInfoAreaOffset = fruChassisInfoAreaOffset * 8 + 8;//共通ヘッダのサイズ校正
            // Adds the area length byte times 8. The offset is turned into a row index first so
            // that the length byte is read from the right place.
            len += getIpmiFruChassisInfoAreaLength( no, fruChassisInfoAreaOffset ) * 8;

        }
        //-----Board Info Area-----
        if( fruBoardAreaOffset != 0 ) {
                // Board Areaが無いFruも存在するので処理
            fruBoardAreaOffset = fruBoardAreaOffset * 8 + 8;

            len += getIpmiFruBoardAreaLength( no, fruBoardAreaOffset ) * 8;

        }
        //-----Product Info Area-----
        if( fruProductInfoAreaOffset != 0 ) {
                // Product Infoが無いFruも存在するので処理
            fruProductInfoAreaOffset = fruProductInfoAreaOffset * 8 + 8;

            len += getIpmiFruProductAreaLength( no, fruProductInfoAreaOffset ) * 8;

        }
        //-----Multi Record Area-----
        if( fruMultiRecordAreaOffset != 0 ) {
          fruMultiRecordAreaOffset = fruMultiRecordAreaOffset * 8 + 8;

          // End of Listまで各レコード長を加算
          while( true ){
            // Each record adds its data length plus the five header bytes, and the next record
            // header follows directly after.
            len += getIpmiFruMultiRecordLength( no, fruMultiRecordAreaOffset ) + 5;
            // The walk stops after the record whose end-of-list byte has bit 7 set.
            if( (getIpmiFruMultiEndOfList( no, fruMultiRecordAreaOffset ) & 0x80) == 0x80 ){
              break;
            }else{
              fruMultiRecordAreaOffset += getIpmiFruMultiRecordLength( no, fruMultiRecordAreaOffset ) + 5;
            }
          }
        }
        // 共通ヘッダ分を加算
        if( len != 0 )
          len += 8;

        }

//CPU FRUサイズ計算
    if( getSdrRecordType(no) == 17
      && 0x7< getSdrType11DeviceType(no) && getSdrType11DeviceType(no)< 0x10F && getSdrType11DeviceTypeModifier(no) == 3){

      Debug.println("CPU FRU format_" + no);
      // CPU rule: the bound 0x10F is above any masked byte, so any device type above 7 with
      // modifier 3 qualifies. The EEPROM size replaces len, including a value set by the
      // common-format rule when device type 0x10 matched that too.
      len = getCpuFruEepromSize( no );

    }
//Memory FRUサイズ計算
    if( getSdrRecordType(no) == 17
      && 0x7< getSdrType11DeviceType(no) && getSdrType11DeviceType(no)< 0x10 && getSdrType11DeviceTypeModifier(no) == 1){

        Debug.println("Memory FRU format_" + no);
        int memOffset = FRU_INFO_LEN;
        // Memory rule for device type 0x08-0x0F with modifier 1. A memory type of 0 matches
        // neither branch below and leaves len at 0.
        int memType = getMemFruFundamentalMemoryType(no, memOffset);
        //Byte2の1~10はDDR2以前
        if(memType >= 1 && memType <= 10) {
            len = getMemFruNoOfSerialPdBytesWrittenDuringModuleProduction(no, memOffset);

        } else if (memType >= 11) { //11以降はDDR3以降の記法
            // Low nibble of byte 0: 1 gives 128, 2 gives 176, and 0, 3 or any other value gives
            // 256.
            if((getMemFruNoOfSerialPdBytesWrittenDuringModuleProduction( no, memOffset ) & 0x0F) == 0) {
                len = 256;//bit0-3 0
            } else if((getMemFruNoOfSerialPdBytesWrittenDuringModuleProduction( no, memOffset ) & 0x0F ) == 1) {
                len = 128;//bit0-3 1
            } else if((getMemFruNoOfSerialPdBytesWrittenDuringModuleProduction( no, memOffset ) & 0x0F ) == 2) {
                len = 176;//bit0-3 2
            } else if((getMemFruNoOfSerialPdBytesWrittenDuringModuleProduction( no, memOffset ) & 0x0F ) == 3) {
                len = 256;//bit0-3 3
            } else {
                len = 256;//bit0-3 others
            }
        }
    }
        // Example: a memory row with type 11 and byte 0 = 0x92 has low nibble 2, so getFruDump
        // shows 176 bytes.
        return len;
    }

}
