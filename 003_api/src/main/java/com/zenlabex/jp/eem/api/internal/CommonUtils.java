/*
 * Static helpers shared by the ExpEther API: they format device IDs, results and MAC addresses,
 * pack and unpack ASCII text into 32-bit words, find the directory that holds this class's jar,
 * and fetch devices from the database managers while checking admin state, device status and
 * update time. The device getters build on one another: getEesvDevice and getEeioDevice go through
 * getDeviceByStatus, which calls getAdminEnableDevice, which calls getEeDevice, and each stage
 * logs its ExpEtherException before throwing it. readString reads words through
 * DataAccessUtils.readEeprom and decodes them with the same printable-ASCII bounds that
 * stringToWords applies when encoding. The class also holds shared statics: a lock object, a fair
 * read-write lock, and one Random used by both key generators.
 */
package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.ExpEtherDevice;
import com.zenlabex.jp.eem.api.ExpEtherDport;
import com.zenlabex.jp.eem.api.ExpEtherException;
import com.zenlabex.jp.eem.api.ExpEtherStatus;
import com.zenlabex.jp.eem.api.ReadData;
import com.sun.jna.Platform;
import com.sun.jna.ptr.IntByReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.log4j.Logger;

/**
 * EE共通ライブラリ。
 */
public class CommonUtils {

    /**
     * Created through getTraceLogger and used by getCurrentPath and getJarFile; it is declared
     * first, so it is set before any later static initializer could need it.
     */
    private static Logger logger = getTraceLogger(CommonUtils.class);
    /**
     * 排他制御用オブジェクト。
     */
    public static Object s_lock = new Object();

    /**
     * 印字可能なASCIIコード最小値
     */
    private static final int ASCII_MIN = 32;

    /**
     * 印字可能なASCIIコード最大値
     */
    private static final int ASCII_MAX = 126;

    /**
     * ファイルパスのセパレート用の定数
     */
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    /**
     * 公平性を持つ読み書きロックです。
     */
    public static final ReadWriteLock rwLock = new ReentrantReadWriteLock(true);

    /**
     * アドレス差分値
     */
    public static final int ADDR_DIFF = 4;
    /**
     * NOP
     */
    public static final int NOP = 0x12000000;
    /**
     * 数値0(byte)
     */
    public static final byte VALUE_0 = 0;
    /**
     * 数値1(byte)
     */
    public static final byte VALUE_1 = 1;
    /**
     * GroupId 上限値
     */
    public static final short MAX_GROUP_ID = 4092;
    /**
     * EESV初期GroupId
     */
    public static final short GID_EESV_INIT = 4094;
    /**
     * EEIO初期GroupId
     */
    public static final short GID_EEIO_INIT = 4093;
    /**
     * モード OFF
     */
    public static final byte MODE_OFF = 0;
    /**
     * モード ON
     */
    public static final byte MODE_ON = 1;
    /**
     * モード 指定なし
     */
    public static final byte MODE_DIP = -1;
    /**
     * ETH Device Type 1G
     */
    public static final byte TYPE_1G = 0;
    /**
     * ETH Device Type 10G
     */
    public static final byte TYPE_10G = 1;
    /**
     * ETH Device Type 40G
     */
    public static final byte TYPE_40G = 2;
    /**
     * ETH Device Type V2 10G 即ち 10G_MR_Single
     */
    public static final byte TYPE_V2_10G = 3;
    /**
     * PCIe Link Width x1
     */
    public static final byte PCIE_LINK_WIDTH_X1 = 1;
    /**
     * PCIe Link Width x2
     */
    public static final byte PCIE_LINK_WIDTH_X2 = 2;
    /**
     * PCIe Link Width x4
     */
    public static final byte PCIE_LINK_WIDTH_X4 = 3;
    /**
     * PCIe Link Width x8
     */
    public static final byte PCIE_LINK_WIDTH_X8 = 4;
    /**
     * PCIe Link Width x16
     */
    public static final byte PCIE_LINK_WIDTH_X16 = 5;
    /**
     * PCIe Link Width x32
     */
    public static final byte PCIE_LINK_WIDTH_X32 = 6;
    /**
     * EESV Data Version Accepatable Max Value
     */
    public static final int MAX_EE_DATA_VER = 0xffffff;

    /**
     * MAX Number of EEIO Dport (1G/10G)
     */
    public static final byte MAX_DPORT_NUM_1G10G = 8;
    /**
     * MAX Number of EEIO Dport (40G)
     */
    public static final byte MAX_DPORT_NUM_40G = 16;
    /**
     * MAX Class Code (図3用 EEIO側配置情報 class_code)
     */
    public static final int MAX_CLASS_CODE = 0xffffff;
    /**
     * REG Start adress max value
     */
    public static final int REG_START_ADDR_MAX = 0xfffc;
    /**
     * EEPROM Start adress max value
     */
    public static final int EEPROM_START_ADDR_MAX = 0x07fc;
    /**
     * Adress min value
     */
    public static final int ADDR_MIN = 0x0000;

    /**
     * EESV状態： 未設定(表示用)
     */
    public static final byte EESV_NA = 0; // N/A
    /**
     * EESV状態： 正常(EESV)
     */
    public static final byte EESV_SA = 1; // Success
    /**
     * EESV状態： 異常なし(BC)
     */
    public static final byte EESV_NBC = 2; // Normal
    /**
     * EESV状態： 異常あり(BC)
     */
    public static final byte EESV_SBC = 3; // Failed

    /**
     * MACアドレスフィールドの数
     */
    public static final int MAC_FIELD_NUM = 6;

    /**
     * MACアドレス各フィールドの表記 桁数
     */
    public static final int FIELD_DIGIT_NUM = 2;

    /**
     * 返り値(成功)
     */
    public static final int SUCCESS = 1;
    /**
     * 返り値(失敗)
     */
    public static final int FAILURE = 0;
    /**
     * 返り値(操作非実行)
     */
    public static final int INFEASIBLE = -1;

    /* *
     * ポートネグ時スレッド総数
     */
    public static final int TH_NUM = 10;

    /* *
     * EEVersion 2で使われるGPIOピンのbit位置
     */
    public static final int EEV2_GPIO0_BIT = 0x01000000;

    /**
     * リセット指示ビット位置
     */
    public static final int RST_CNT_BIT = 0x00000002;

    /**
     * 電源投入指示ビット位置
     */
    public static final int POW_CNT_BIT = 0x00000001;

    /**
     * ソフトリセット指示ビット位置
     */
    public static final int SOFT_RESET_BIT = 0x00002000;

    /**
     * Private, so the class is used only through its static members.
     */
    private CommonUtils() {
    }

    /**
     * トレース用ロガーを取得します。<br>
     * 処理フロー情報等のトレースを出力する場合のログ取得方法の違いを吸収します。<br>
     *
     * @param classobj ロガー取得対象のクラス名
     * @return ロガー
     */
    public static Logger getTraceLogger(Class<?> classobj) {
        // Returns log4j's logger for the class; log4j hands back the same instance for repeated
        // calls with the same class.
        Logger logger = Logger.getLogger(classobj);
        return logger;
    }

    /**
     * One unseeded Random shared by generateKey0 and generateKey1, so both keys draw from a single
     * sequence.
     */
    private static Random keyGen = new Random();

    /**
     * IDと処理結果からログメッセージを作成します。
     *
     * @param id
     *              Device ID
     * @param result
     *              処理結果
     * @return メッセージ文字列
     */
    public static String getResultString(long id, int result) {
        StringBuilder sb = new StringBuilder();
        // Zero-pads the ID to 12 hex digits, so id 0x1234 with result 1 gives "0x000000001234 :
        // SUCCESS"; a code other than the three constants is appended as its decimal number, so 5
        // gives "0x000000001234 : 5".
        sb.append(String.format("0x%012x", id));
        sb.append(" : ");
        if (result == SUCCESS) {
            sb.append("SUCCESS");
        } else if (result == FAILURE) {
            sb.append("FAILURE");
        } else if (result == INFEASIBLE) {
            sb.append("INFEASIBLE");
        } else {
            sb.append(result);
        }
        return sb.toString();
    }

    /**
     * 本クラスを含むJarファイルのあるディレクトリを返却します。
     * Linux環境の場合は先頭にファイルセパレータを付加します。
     *
     * @return ファイルパス
     */
    public static Path getCurrentPath() {

        Path retPath = null;
        // Inside a jar this is the jar's directory; when the class is loaded from a directory,
        // getJarFile returns the .class file itself and this yields its package directory.
        retPath = getJarFile().toPath().getParent();
        logger.debug("getCurrentPath = " + retPath);
        // getJarFile cuts off the whole "file:/" prefix, which on Linux also drops the leading
        // slash (for example "home/u/lib"); prepending the separator restores "/home/u/lib".
        if (Platform.isLinux()) {
            retPath = Paths.get(FILE_SEPARATOR + retPath);
        }
        return retPath;
    }

    /**
     * {@link CommonUtils}を含むJarファイルのPATHを取得します。
     *
     * @return ファイルパス
     */
    private static File getJarFile() {
        // Builds the class's resource name from its binary name, e.g.
        // "/com/zenlabex/jp/eem/api/internal/CommonUtils.class".
        String classFileName = "/" + CommonUtils.class.getName().replaceAll("\\.", "/") + ".class";
        // For a class inside a jar, getResource gives a jar: URL whose path part reads like
        // "file:/dir/app.jar!/com/.../CommonUtils.class"; the steps below reduce it to the jar
        // file.
        String classFilePath = CommonUtils.class.getResource(classFileName).getPath();

        // Removes the scheme prefix so the rest is a filesystem path; a class loaded from a
        // directory has a plain path with no such prefix and passes through unchanged.
        if (classFilePath.contains("file:/")) {
            classFilePath = classFilePath.substring("file:/".length());
        }

        try {
            // URL paths escape characters such as spaces as %20; decoding turns them back so File
            // gets the real name. Every Java platform must support UTF-8, so the catch only logs.
            classFilePath = URLDecoder.decode(classFilePath, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error(new LangResource("MID_UNEXPECTED_ERROR"));
        }

        // Drops "!/" and the entry path after it, leaving for example "dir/app.jar"; a path
        // without "!/" is kept whole.
        return new File(classFilePath.replaceFirst("!/.*$", ""));
    }

    /**
     * EEデバイスを取得し、管理状態が"有効"であることを保証します。
     *
     * @param id
     *              ExpEther ID
     * @param log
     *              ロガー
     * @return EEデバイス
     * @throws ExpEtherException
     *                           デバイス取得に失敗したとき(デバイス無し、権限無し)
     */
    public static ExpEtherDevice getAdminEnableDevice(long id, Logger log) throws ExpEtherException {
        // A missing device has already been logged and thrown by getEeDevice, so only the admin
        // check remains here.
        ExpEtherDevice eeDevice = getEeDevice(id, log);

        // Only admin status 1 passes; any other value is logged and thrown as
        // MID_INVALID_ADMIN_STATUS, with the ID in the same 12-digit hex form that getResultString
        // uses.
        if (eeDevice.getAdminStatus() != 1) {
            ExpEtherException eer = new ExpEtherException("MID_INVALID_ADMIN_STATUS", String.format("0x%012x",
                    id));
            log.error(eer);
            throw eer;
        }
        return eeDevice;
    }

    /**
     * 指定したIDを持つデバイスを取得します。
     *
     * @param id
     *              ExpEther ID
     * @param log
     *              ロガー
     * @return EEデバイス
     * @throws ExpEtherException
     *                           デバイス取得に失敗したとき(デバイス無し)
     */
    public static ExpEtherDevice getEeDevice(long id, Logger log) throws ExpEtherException {
        // Looks the ID up through the singleton's device manager; a null result is the only
        // failure this method handles.
        DbDeviceManager deviceMgr = DbManager.getInstance().getDbDeviceManager();
        ExpEtherDevice eeDevice = deviceMgr.selEeCard(id);

        if (eeDevice == null) {
            // A missing device is reported as MID_DEVICE_NOT_FOUND with the ID padded to 12 hex
            // digits, for example "0x000000001234".
            ExpEtherException eer = new ExpEtherException("MID_DEVICE_NOT_FOUND", String.format("0x%012x", id));
            log.error(eer);
            throw eer;
        }
        return eeDevice;
    }

    /**
     * 指定したUpdate Timeが指定したdeviceのupdate timeと等しいことを確認します。
     *
     * @param eeDevice
     *              対象デバイス
     * @param updateTime
     *              update time
     * @param log
     *              ロガー
     * @throws ExpEtherException
     *                           update timeが一致しないとき
     */
    public static void checkUpdateTime(ExpEtherDevice eeDevice, long updateTime, Logger log) throws ExpEtherException {
        // if Arg UpdateTime is NOT input, through functional.
        if (updateTime == -1) {
            return;
        }
        // Arg UpdateTime is match DB UpdateTime, through functional.
        if (eeDevice.getUpdateTime() != updateTime) {
            // Any value other than -1 must exactly equal the stored update time; with 1000 stored
            // and 999 passed, the call logs and throws MID_INVALID_UPDATE_TIME carrying "999".
            ExpEtherException eer = new ExpEtherException("MID_INVALID_UPDATE_TIME", String
                    .valueOf(updateTime));
            log.error(eer);
            throw eer;
        }
    }

    /**
     * Device IDを生成します。
     *
     * @return Device ID
     */
    public static long generateKey0() {
        // Any of the 2^64 long values can come out, negatives included; no check against existing
        // IDs is made here.
        return keyGen.nextLong();
    }

    /**
     * Function IDを生成します。
     *
     * @return Function ID
     */
    public static short generateKey1() {
        // The mask keeps the low 16 bits and the cast reads them as signed, so results run from
        // -32768 to 32767; for example, 0x0001FFFF becomes -1.
        return (short) (keyGen.nextInt() & 0xFFFF);
    }

    /**
     * byte配列からMACアドレスの文字列を取得します。
     * <br>
     * "00:00:00:00:00:00" ～ "ff:ff:ff:ff:ff:ff"
     * <br>
     * 配列の長さが6でない場合はnullを返します。
     *
     * @param macAddr
     *              MACアドレス（byte配列形式）
     * @return MACアドレス
     */
    public static String getMacFromByte(byte[] macAddr) {

        // Only exactly six bytes are formatted; a shorter or longer array gives null instead of an
        // exception.
        if (macAddr.length != MAC_FIELD_NUM) {
            return null;
        }

        // %02x on a Byte prints its unsigned two-digit form, so (byte) -1 becomes "ff" rather than
        // a sign-extended value.
        String formatStr = "%02x:%02x:%02x:%02x:%02x:%02x";
        return String.format(formatStr, macAddr[0], macAddr[1], macAddr[2], macAddr[3], macAddr[4], macAddr[5]);
    }

    /**
     * MACアドレスの文字列を取得します。
     *
     * @param baseAddr
     *              MACアドレス1
     * @param upperAddr
     *              MACアドレス2
     * @return "00:00:00:00:00:00"
     */
    public static String analyzeMacAddr(int baseAddr, int upperAddr) {

        // Bytes are taken least significant first: the four bytes of baseAddr, then the low two of
        // upperAddr, whose upper 16 bits are ignored. For example, baseAddr 0x44332211 and
        // upperAddr 0x6655 give "11:22:33:44:55:66".
        byte[] macArray = new byte[MAC_FIELD_NUM];

        macArray[0] = (byte) (baseAddr & 0xFF);
        macArray[1] = (byte) ((baseAddr >> 8) & 0xFF);
        macArray[2] = (byte) ((baseAddr >> 16) & 0xFF);
        macArray[3] = (byte) ((baseAddr >> 24) & 0xFF);
        macArray[4] = (byte) (upperAddr & 0xFF);
        macArray[5] = (byte) ((upperAddr >> 8) & 0xFF);

        // The array always has six entries here, so getMacFromByte never returns null for this
        // call.
        String macStr = getMacFromByte(macArray);

        return macStr;
    }

    /**
     * 文字列をビッグエンディアンの整数配列に変換します。
     * <br>
     * 渡した文字列が32octetsより長い場合は変換は行われず、nullが返ります。
     *
     * @param str
     *              文字列
     * @return 変換後の整数配列
     */
    public static int[] stringToWords(String str) {
        // getBytes uses the platform default charset, and the checks below work on the bytes it
        // produces.
        byte[] strBytes = str.getBytes();

        // More than 32 bytes cannot fit in the eight words and gives null; exactly 32 bytes is
        // accepted with no terminating zero.
        if (strBytes.length > 32) {
            return null;
        }

        // Fixed 32-byte buffer; positions past the string stay zero, so an empty string yields
        // eight zero words.
        byte[] byteValues = new byte[32];
        for (int i = 0; i < byteValues.length; i++) {
            if (i < strBytes.length) {
                // Any byte outside 32..126 makes the whole conversion return null, including
                // negative bytes from non-ASCII characters.
                if (strBytes[i] < ASCII_MIN || strBytes[i] > ASCII_MAX) {
                    // 印字可能なASCIIコード範囲外の文字が含まれる場合
                    return null;
                }
                byteValues[i] = strBytes[i];
            }
        }

        int[] ret = new int[8];
        int index = 0;
        // Each word packs four bytes with the first byte highest, so "AB" gives ret[0] =
        // 0x41420000 and zeros elsewhere; readString decodes words in the same byte order.
        for (int j = 0; j < 32; j += 4) {
            ret[index] = bytesToInt(byteValues, j);
            index++;
        }

        return ret;
    }

    /**
     * Big-endian read of four bytes starting at offset; masking with 0xFF stops sign extension
     * from spilling into the higher bits. The caller must keep offset + 3 inside the array.
     */
    private static int bytesToInt(byte[] bytes, int offset) {
        return (bytes[offset + 3] & 0xFF)
                | (bytes[offset + 2] & 0xFF) << 8
                | (bytes[offset + 1] & 0xFF) << 16
                | (bytes[offset + 0] & 0xFF) << 24;
    }

    /**
     * Host情報を取得します。
     *
     * @param eeDevice
     *              EEデバイス
     * @param startAddr
     *              開始アドレス
     * @param endAddr
     *              終了アドレス
     * @param log
     *              ロガー
     * @return Host情報
     * @throws ExpEtherException
     *                           処理実行中の例外
     */
    public static String readString(ExpEtherDevice eeDevice, int startAddr, int endAddr, Logger log)
            throws ExpEtherException {
        // Reads EEPROM words from startAddr to endAddr, both included, in steps of 4, and decodes
        // each word as up to four ASCII characters, highest byte first.
        StringBuilder sb = new StringBuilder();
        IntByReference data = new IntByReference();

        // Invalid characters throw only when startAddr lies outside both EEPROM ranges checked
        // below; inside either range, a bad character stops the read and the text gathered so far
        // is returned.
        boolean isThrowable = true;
        boolean isError = false;
        int rangeStart = DataAccessUtils.getHeadAddrEeprom(eeDevice, "HostSerialNoStart");
        int rangeEnd = DataAccessUtils.getHeadAddrEeprom(eeDevice, "HostNameEnd");
        if (startAddr >= rangeStart && startAddr <= rangeEnd) {
            isThrowable = false;
        }
        // The second range runs from SerialNoStart to CardNameEnd; being inside either range is
        // enough to stop throwing. Only startAddr is tested, not endAddr.
        rangeStart = DataAccessUtils.getHeadAddrEeprom(eeDevice, "SerialNoStart");
        rangeEnd = DataAccessUtils.getHeadAddrEeprom(eeDevice, "CardNameEnd");
        if (startAddr >= rangeStart && startAddr <= rangeEnd) {
            isThrowable = false;
        }

        // endAddr is inclusive, so start 0x100 and end 0x10C reads four words; if endAddr <
        // startAddr, nothing is read and "" is returned.
        for (int addr = startAddr; addr <= endAddr; addr += 4) {

            // Any exception thrown by readEeprom is not caught here, so isThrowable affects only
            // the character checks.
            data = DataAccessUtils.readEeprom(eeDevice, addr, log);
            log.debug("[hostInfo] address : " + String.format("0x%08x", addr) + ", data : " + String.format(
                    "0x%08x", data.getValue()));
            // 取得したdataを文字列に変換していく
            char[] asciis = new char[4];
            // Unfilled slots keep the default char 0, so a word that ends early still gives four
            // chars, and its trailing zeros act as terminators for the split at the end.
            for (int i = 0; i < 4; i++) {
                // For i = 0..3 the shift is 24, 16, 8 and 0. Because >> is arithmetic, a top byte
                // of 0x80 or more comes out negative and fails the range check like any other
                // non-printable value.
                int shiftBits = (4 - i - 1) * 8;
                int mask = 0xFF << shiftBits;
                int charVal = (data.getValue() & mask) >> shiftBits;

                // 値が0の場合は文字列終端のため、ループを抜ける
                if (charVal == 0) {
                    break;
                }
                // A non-printable value raises MID_INVALID_VALUE when throwing is allowed;
                // otherwise it only sets isError.
                if (charVal < ASCII_MIN || charVal > ASCII_MAX) {
                    if (isThrowable) {
                        ExpEtherException eee = new ExpEtherException("MID_INVALID_VALUE", String.format(
                                "0x%08x", charVal), "hostInfo");
                        log.error(eee);
                        throw eee;
                    }
                    isError = true;
                    // 不正値の場合、他のパラメータは取得せずに戻す
                    break;
                }
                asciis[i] = (char) charVal;
            }
            // The word holding the bad character is dropped whole, including any valid characters
            // before it in that word.
            if (isError) {
                // 不正値があれば以降のアドレスは読み出さずにループを抜ける
                break;
            }
            String asciiStr = new String(asciis);
            sb.append(asciiStr);
        }

        // Splitting on NUL keeps the text before the first terminator. If the data starts with
        // zeros, such as a single word 0x00000000, every piece is empty; split drops trailing
        // empty strings and returns an empty array, hence the length check and the "" fallback.
        String[] rtnStr = sb.toString().split("\0");
        if (rtnStr.length != 0) {
            return rtnStr[0];
        }
        return "";
    }

    /**
     * 図レジ情報のアドレスを取得します。
     *
     * @param id
     *               EEID
     * @param comDev
     *               EE共通情報構造体
     * @param eeio
     *               EEIO情報構造体
     * @param revIdAddr
     *               レビジョンIDアドレス
     * @param devIdAddr
     *               デバイスIDアドレス
     */
    public static void getMrRegAddress(long id, ExpEtherNativeLibrary.eem_com_dev_t comDev,
            ExpEtherNativeLibrary.eem_eeio_t eeio, ReadData revIdAddr, ReadData devIdAddr) {

        int devidAddress;
        int revidAddress;

        // Offsets of VendorId and RevisionId in the register map chosen by 0; the computed
        // addresses go to devIdAddr and revIdAddr respectively.
        int devidAddr = DataAccessUtils.getAddrReg((byte) 0, "VendorId");
        int revidAddr = DataAccessUtils.getAddrReg((byte) 0, "RevisionId");

        // ecd_verが1の場合、リソース番号に応じた図レジアドレスオフセットを加える
        if (comDev.ecd_ver == 1) {
            // With ecd_ver 1 each resource number gets its own 0x1000 window above 0x100000, so
            // resource 2 adds 0x102000 to both offsets; any other ecd_ver uses the offsets
            // unchanged.
            short resourceNum = eeio.eio_mr_resource_num;
            devidAddress = 0x100000 + (resourceNum << 12) + devidAddr;
            revidAddress = 0x100000 + (resourceNum << 12) + revidAddr;
        } else {
            devidAddress = devidAddr;
            revidAddress = revidAddr;
        }
        // Results are returned through the ReadData holders passed in, not as a return value.
        devIdAddr.setValue(devidAddress);
        revIdAddr.setValue(revidAddress);

    }

    /**
     * FileInputStreamのファイルサイズをチェックします。
     *
     * @param fis
     *              読み込み対象ファイルストリーム
     * @throws ExpEtherException
     *                           サイズ不正
     */
    public static void chkFileSize(FileInputStream fis) throws ExpEtherException {
        int size;
        try {
            // available() stands in for the file size; a failed query and a zero count both raise
            // MID_FILE_NOT_FOUND for "UpdateFile", so a caller cannot tell the two apart.
            size = fis.available();
        } catch (IOException e) {
            throw new ExpEtherException("MID_FILE_NOT_FOUND", "UpdateFile");
        }
        if (size == 0) {
            throw new ExpEtherException("MID_FILE_NOT_FOUND", "UpdateFile");
        }
    }

    /**
     * xx:xx:xx:xx:xx:xx
     * フォーマットのMACアドレスチェック処理
     *
     * @param mac
     *              検査対象MACアドレス
     * @return true/flase true：正常 false：異常
     */
    public static boolean checkMacAddress(String mac) {

        boolean result = true;
        // A null string is rejected by returning false instead of throwing.
        if (mac == null) {
            result = false;
        } else {
            // Exactly six colon-separated fields are required.
            String[] strs = mac.split(":");
            if (strs.length == 6) {
                for (int i = 0; i < 6; i++) {
                    // Each field must be two characters. The '+' test is needed because parseInt
                    // accepts a leading plus, so "+f" would otherwise pass; a leading minus, as in
                    // "-1", parses to a negative number and is caught by dd < 0. Hex digits of
                    // either case are accepted, for example "0A" or "bc".
                    if (strs[i].length() == 2 && strs[i].charAt(0) != '+') {
                        int dd;
                        try {
                            dd = Integer.parseInt(strs[i], 16);
                        } catch (NumberFormatException e) {
                            result = false;
                            break;
                        }
                        if (dd > 255 || dd < 0) {
                            result = false;
                            break;
                        }
                    } else {
                        result = false;
                        break;
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 指定したdportIDに紐づくEEIOを取得します。
     *
     * @param eesvId
     *              EESVのExpEther ID
     * @param portId
     *              dportID
     * @param logger
     *              ロガー
     * @return 紐づくEEIOデバイス
     * @throws ExpEtherException
     *                           指定したdportが存在しない場合
     */
    public static ExpEtherDevice getEeioByDportId(long eesvId, byte portId, Logger logger) throws ExpEtherException {

        // Finds the dport by port ID under the given EESV, and only a missing dport throws. The
        // EEIO is then looked up by the MAC address stored on the dport, and that result is
        // returned with no null check here.
        ExpEtherDport dport = DbManager.getInstance().getDbDportManager().selDevDport(portId, eesvId);
        if (dport == null) {
            ExpEtherException eee = new ExpEtherException("MID_INVALID_VALUE", String.valueOf(portId),
                    "port ID");
            logger.error(eee);
            throw eee;
        }
        String macAddress = dport.getEeioMacAddress();
        ExpEtherDevice eeio = DbManager.getInstance().getDbDeviceManager().selEeioByMacAddress(macAddress);
        return eeio;
    }

    /**
     * 指定したIDを持つデバイスを取得します。 <br>
     * EESVデバイスに対して使用します。
     *
     * @param id
     *              ExpEther ID
     * @param logger
     *              ロガー
     * @return EESVデバイス
     * @throws ExpEtherException
     *                           デバイス取得に失敗したとき(デバイス無し、権限無し)
     */
    public static ExpEtherDevice getEesvDevice(long id, Logger logger) throws ExpEtherException {
        // EESV form of getDeviceByStatus, which checks existence, admin status and an EESV device
        // status in that order.
        return getDeviceByStatus(id, ExpEtherStatus.EESV, logger);

    }

    /**
     * 指定したIDを持つデバイスを取得します。 <br>
     * EEIOデバイスに対して使用します。
     *
     * @param id
     *              ExpEther ID
     * @param logger
     *              ロガー
     * @return EEIOデバイス
     * @throws ExpEtherException
     *                           デバイス取得に失敗したとき(デバイス無し、権限無し)
     */
    public static ExpEtherDevice getEeioDevice(long id, Logger logger) throws ExpEtherException {
        // EEIO form of getDeviceByStatus, with the same three checks in the same order.
        return getDeviceByStatus(id, ExpEtherStatus.EEIO, logger);
    }

    /**
     * 指定したIDを持つデバイスを取得します。 <br>
     * 状態が指定したものと一致することを保証します。
     *
     * @param id
     *              ExpEther ID
     * @param eeStatus
     *              ExpEtherStatus
     * @param logger
     *              ロガー
     * @return EEデバイス
     * @throws ExpEtherException
     *                           デバイス取得に失敗したとき(デバイス無し、権限無し、状態不一致)
     */
    private static ExpEtherDevice getDeviceByStatus(long id, ExpEtherStatus eeStatus, Logger logger)
            throws ExpEtherException {
        // Existence and admin checks run first, so a missing or disabled device fails with those
        // messages before any status comparison; a status mismatch is reported as
        // MID_NOT_ACCEPTABLE_VALUE for "ID".
        ExpEtherDevice eeDevice = getAdminEnableDevice(id, logger);
        if (eeDevice.getStatus() != eeStatus.getValue()) {
            ExpEtherException eer = new ExpEtherException("MID_NOT_ACCEPTABLE_VALUE", String.format(
                    "0x%012x", id), "ID");
            logger.error(eer);
            throw eer;
        }

        return eeDevice;
    }

}
