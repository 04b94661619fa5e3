package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.api.internal.DataAccessUtils;
import com.zenlabex.jp.eem.api.internal.ExpEtherNativeLibrary;
import com.zenlabex.jp.eem.api.internal.LangResource;
import com.sun.jna.ptr.IntByReference;

import java.util.SortedMap;
import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

/**
 * デバッグアクションクラス
 * 
 */
public class DebugAction {

    // レジスタの LENGTH の最小値
    private static final int REG_LENGTH_MIN = 0x0001;
    // レジスタの LENGTH の最大値
    private static final int REG_LENGTH_MAX = 0x6000;
    // EEPROM の LENGTH の最小値
    private static final int EEPROM_LENGTH_MIN = 0x0001;
    // EEPROM の LENGTH の最大値
    private static final int EEPROM_LENGTH_MAX = 0x0800;

    // ログ
    private Logger logger = CommonUtils.getTraceLogger(DebugAction.class);

    /**
     * レジスタデータダンプ
     * @param id NDID
     * @param startAddr 開始アドレス
     * @param length ダンプサイズ
     * @return ダンプしたレジスタ・データのソートマップ
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    public SortedMap<Integer, Integer> dumpRegister(long id, int startAddr, 
                                          int length) throws ExpEtherException {
        // This is the read side of the shared CommonUtils.rwLock. Dumps and reads may run
        // together, but they wait while any write, reset or EEPROM update holds the write lock.
        Lock lock = CommonUtils.rwLock.readLock();   // ミューテックス読み取りロック
        try {
            lock.lock();
            
            return dumpData(id, startAddr, length, true);
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * レジスタ読み込み
     * @param id NDID
     * @param addr アドレス
     * @return 指定アドレスの内容
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    public ReadData readRegister(long id, int addr) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.readLock();   // ミューテックス読み取りロック
        try {
            lock.lock();
            
            return readData(id, addr, true);
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * レジスタ書き込み
     * @param id NDID
     * @param addr アドレス
     * @param data 書き込みデータ
     * @param verify 書き込みベリファイ有無
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    public void writeRegister(long id, int addr, int data, boolean verify)
            throws ExpEtherException {
        // ミューテックスの取得
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            // ミューテックスのロック
            lock.lock();

            // This runs under the exclusive write lock, so no dump or read of the same lock
            // interleaves with the write.
            writeData(id, addr, data, verify, true);
        } finally {
            // ミューテックスのアンロック
            lock.unlock();
        }
    }
    
    /**
     * EEPROMデータダンプ
     * @param id NDID
     * @param startAddr 開始アドレス
     * @param length ダンプサイズ
     * @return ダンプしたEEP・ROMデータのソートマップ
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    public SortedMap<Integer, Integer> dumpEeprom(long id, int startAddr, int length)
            throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.readLock();   // ミューテックス読み取りロック
        try {
            lock.lock();
            
            return dumpData(id, startAddr, length, false);
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * EEPROM読み込み
     * @param id NDID
     * @param addr アドレス
     * @return 指定アドレスの内容
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    public ReadData readEeprom(long id, int addr) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.readLock();   // ミューテックス読み取りロック
        try {
            lock.lock();

            return readData(id, addr, false);
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * EEPROM書き込み
     * @param id NDID
     * @param addr アドレス
     * @param data 書き込みデータ
     * @param verify 書き込みベリファイ有無
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    public void writeEeprom(long id, int addr, int data, boolean verify)
            throws ExpEtherException {
         // ミューテックスの取得
       Lock lock = CommonUtils.rwLock.writeLock();
        try {
            // ミューテックスのロック
            lock.lock();
        
            writeData(id,addr, data, verify, false);
        } finally {
            // ミューテックスのアンロック
            lock.unlock();
        }
    }
    
    /**
     * PERST信号発行
     * @param id NDID
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    public void perst(long id) throws ExpEtherException {
        // ミューテックスの取得
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            // ミューテックスのロック
            lock.lock();

            logger.debug(new LangResource("LOG_FUNCTION_START", "perst"));
            
            // The reset paths fetch the device through getAdminEnableDevice, and its status
            // decides which register is written.
            ExpEtherDevice eeDevice = CommonUtils.getAdminEnableDevice(id, logger);
            int addr = 0;
            int data = 0;
            // ExpEtherの状態に応じてアドレスとデータを決定
            if (eeDevice.getStatus() == ExpEtherStatus.EESV.getValue()) {
                // ステータスがEESVの場合
                addr = DataAccessUtils.getAddrReg(eeDevice, "PowerReset");
                // EESV devices get bit 1 in PowerReset. All other statuses get bit 13 in PebMode3.
                // In each case the written value has only that one bit set.
                data = (1 << 1);
            } else {
                // ステータスがEESVでない場合
                addr = DataAccessUtils.getAddrReg(eeDevice, "PebMode3");
                data = (1 << 13);
            }
    
            DataAccessUtils.writeReg(eeDevice, addr, data, logger);
    
            logger.debug(new LangResource("LOG_FUNCTION_END", "perst"));
        } finally {
            // ミューテックスのアンロック
            lock.unlock();
        }
    }

    /**
     * SYSRST信号発行
     * @param id NDID
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    public void sysrst(long id) throws ExpEtherException {
        // ミューテックスの取得
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            // ミューテックスのロック
            lock.lock();
        
            logger.debug(new LangResource("LOG_FUNCTION_START", "sysrst"));
            
            ExpEtherDevice eeDevice = CommonUtils.getAdminEnableDevice(id, logger);
            int ret = 0;
            int addr = 0;
        
            // ステータスがEEIOかつEE_VERSION 1.0か
            if (eeDevice.getStatus() == ExpEtherStatus.EEIO.getValue()
                    && eeDevice.getEeVersion() == 1) {
                // Only EEIO devices at EE version 1 are modified. For any other status or version,
                // the method logs and returns without writing and without error.
                addr = DataAccessUtils.getAddrReg(eeDevice, "GPIO");
                ret = ExpEtherNativeLibrary.eem_modify_register(id, addr, 0, 0x01000000, null,
                        1);
                if (ret != 0) {
                    // ret != 0の場合、CmdException生成
                    ExpEtherException eee = 
                        DataAccessUtils.getCmdException(ret, "eem_modify_register(", addr, eeDevice.getMacAddress());
                    logger.error(eee);
                    throw eee;
                }
            }
        
            logger.debug(new LangResource("LOG_FUNCTION_END", "sysrst"));
        } finally {
            // ミューテックスのアンロック
            lock.unlock();
        }
   }
    
    /**
     * リセットフレーム送信
     * @param id NDID
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    public void sendResetFrame(long id) throws ExpEtherException {
        // ミューテックスの取得
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            // ミューテックスのロック
            lock.lock();
            
            logger.debug(new LangResource("LOG_FUNCTION_START", "sendResetFrame"));
            
            // The device is fetched before the frame is sent. Its MAC address is used only to
            // build the error on a non-zero return.
            ExpEtherDevice eeDevice = CommonUtils.getAdminEnableDevice(id, logger);
            byte status = (byte) 1;
            
            int ret = ExpEtherNativeLibrary.eem_send_resetframe(id, status, null, 0);
            if (ret != 0) {
                // ret != 0の場合、CmdException生成
                ExpEtherException eee = 
                    DataAccessUtils.getCmdException(ret, "eem_send_resetframe(", 0, eeDevice.getMacAddress());
                logger.error(eee);
                throw eee;
            }
            logger.debug(new LangResource("LOG_FUNCTION_END", "sendResetFrame"));
        } finally {
            // ミューテックスのアンロック
            lock.unlock();
        }
   }
    
    /**
     * データデータダンプ
     * @param id NDID
     * @param startAddr 開始アドレス
     * @param length ダンプサイズ
     * @param isReg レジスタの場合true、EEPROMの場合false
     * @return ダンプしたデータのソートマップ
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    private SortedMap<Integer, Integer> dumpData(long id, int startAddr, int length, boolean isReg)
            throws ExpEtherException {
        
        logger.debug(new LangResource("LOG_FUNCTION_START", "dumpData"));
        // Address and length are both validated first, so bad input throws before any device
        // object or native call is made.
        if(isReg){
            // アドレス範囲のチェック
            checkAddress(startAddr, 0x0000, 0x0000FFFC);
            // サイズのチェックと丸め処理
            length = parseRegisterLength(length, startAddr);
        }else{
            // アドレス範囲のチェック
            checkAddress(startAddr, 0x0000, 0x000007FC);
            // サイズのチェックと丸め処理
            length = parseEepromLength(length, startAddr);
        }
        // The end address is exclusive and lies one word past the last address read. With start
        // 0x0100 and length 8, endAddr is 0x0108 and the words at 0x0100 and 0x0104 are dumped.
        int endAddr = startAddr + length;
        
        // ExpEtherデバイス取得
        ExpEtherDevice eeDevice = new ExpEtherDevice();
        // Unlike perst, sysrst and sendResetFrame, this path builds the device from the id alone
        // and does not fetch it through getAdminEnableDevice.
        eeDevice.setId(id);
        
        SortedMap<Integer, Integer>  resultMap;

        // レジスタのダンプ処理
        if(isReg){
            resultMap = DataAccessUtils.dumpRegister(eeDevice, startAddr, endAddr, logger);
        }else{
            resultMap = DataAccessUtils.dumpEeprom(eeDevice, startAddr, endAddr, logger);
        }
        logger.debug(new LangResource("LOG_FUNCTION_END", "dumpData"));
        return resultMap;
    }

    /**
     * データ読み込み
     * @param id NDID
     * @param addr アドレス
     * @param isReg レジスタの場合true、EEPROMの場合false
     * @return 指定アドレスの内容
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    private ReadData readData(long id, int addr, boolean isReg)
    throws ExpEtherException {
        logger.debug(new LangResource("LOG_FUNCTION_START", "readData"));
        if(isReg){
            // アドレス範囲のチェック
            checkAddress(addr, 0x0000, 0x0000FFFC);
        }else{
            // アドレス範囲のチェック
            checkAddress(addr, 0x0000, 0x000007FC);
        }
        
        // ExpEtherデバイス取得
        ExpEtherDevice eeDevice = new ExpEtherDevice();
        eeDevice.setId(id);

        IntByReference jnaData;
        // データの読み込み
        if(isReg){
            jnaData = DataAccessUtils.readReg(eeDevice, addr, logger);
        }else{
            jnaData = DataAccessUtils.readEeprom(eeDevice, addr, logger);
        }

        ReadData data = new ReadData();
        // Only the raw 32-bit value is carried back, with no address or width.
        data.setValue(jnaData.getValue());
        
        logger.debug(new LangResource("LOG_FUNCTION_END", "readData"));
        return data;
    }
    
    /**
     * データ書き込み
     * @param id NDID
     * @param addr アドレス
     * @param data 書き込みデータ
     * @param verify 書き込みベリファイ有無
     * @param isReg レジスタの場合true、EEPROMの場合false
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    private void writeData(long id, int addr, int data, boolean verify, boolean isReg)
            throws ExpEtherException {
        logger.debug(new LangResource("LOG_FUNCTION_START", "writeData"));
    
        if(isReg){
            // アドレス範囲のチェック
            checkAddress(addr, 0x0000, 0x0000FFFC);
        }else{
            // アドレス範囲のチェック
            checkAddress(addr, 0x0000, 0x000007FC);
        }
    
        // ExpEtherデバイス取得
        ExpEtherDevice eeDevice = new ExpEtherDevice();
        eeDevice.setId(id);
        
        if(isReg){
            // レジスタの書き込み
            DataAccessUtils.writeReg(eeDevice, addr, data, verify, logger);
        }else{
            // EEPROMの書き込み
            DataAccessUtils.writeEeprom(eeDevice, addr, data, verify, logger);
        }
        logger.debug(new LangResource("LOG_FUNCTION_END", "writeData"));
    }
    
    /**
     * LENGTHチェックと丸め処理(共通処理)
     * @param len サイズ
     * @param minLen サイズの最小値
     * @param maxLen サイズの最大値
     * @param startAddr 開始アドレス
     * @param maxAddr 開始可能な最大アドレス
     * @return LENGTH
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    private int parseLength(int len, int minLen, int maxLen, int startAddr, int maxAddr)
            throws ExpEtherException {
        
        // サイズの範囲チェック
        if ((len < minLen) || (len > maxLen)) {
            // パラメータ無効エラーの送出
            ExpEtherException eer = new ExpEtherException("MID_INVALID_VALUE",
                    String.valueOf(len), "length");
            logger.error(eer);
            throw eer;
        }
        // 4 倍に切り上げ
        len = ((len + 3) / 4) * 4;
        // ダンプ終了アドレスが最終アドレスより大きくならないように丸める
        if (startAddr + len > maxAddr) {
            // Clamps the dump so the last word read is maxAddr. For example, a register start of
            // 0xFFF0 with len 0x20 gives 0xFFFC - 0xFFF0 + 4 = 0x10, so the end address is
            // 0x10000.
            len = maxAddr - startAddr + 0x00000004;
        }
        return len;
    }
    
    /**
     * LENGTHチェックと丸め処理(レジスタ用)
     * @param len サイズ
     * @param startAddr 開始アドレス
     * @return LENGTH
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    private int parseRegisterLength(int len, int startAddr) throws ExpEtherException {
        // Register limits: start addresses 0x0000 to 0xFFFC and dump sizes of 1 to 0x6000 bytes.
        // The last register word sits at 0xFFFC, so 0xFFFC is also the clamp limit.
        return parseLength(len, REG_LENGTH_MIN, REG_LENGTH_MAX, startAddr, 0x0000FFFC);
    }
    
    /**
     * LENGTHチェックと丸め処理(EEPROM用)
     * @param len サイズ
     * @param startAddr 開始アドレス
     * @return LENGTH
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    private int parseEepromLength(int len, int startAddr) throws ExpEtherException {
        // EEPROM limits: start addresses 0x000 to 0x7FC and sizes of 1 to 0x800 bytes, which is
        // the whole 2 KB area.
        return parseLength(len, EEPROM_LENGTH_MIN, EEPROM_LENGTH_MAX, startAddr, 0x000007FC);
    }

    /**
     * アドレスチェック
     * @param address アドレス
     * @param minAddr アドレスの最小値
     * @param maxAddr アドレスの最大値
     * @return true
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    private boolean checkAddress(int address, int minAddr, int maxAddr)
            throws ExpEtherException {

        // アドレスの範囲チェック
        if (address < minAddr || address > maxAddr) {
            // パラメータ無効エラーの送出
            ExpEtherException eer = new ExpEtherException("MID_INVALID_VALUE",
                    String.format("0x%08x", address), "address");
            // The range is checked before alignment, so an address that is both out of range and
            // unaligned reports the range error. The method only ever returns true, and callers
            // rely on the exception instead.
            logger.error(eer);
            throw eer;
        }

        // 4の倍数チェック
        if (address % 4 != 0) {
            // 4の倍数では無いエラーの送出
            ExpEtherException eer = new ExpEtherException(
                    "MID_ADDR_NOT_MULTIPLES_OF_FOUR",
                    String.format("0x%08x", address));
            logger.error(eer);
            throw eer;
        }

        return true;
    }
}
