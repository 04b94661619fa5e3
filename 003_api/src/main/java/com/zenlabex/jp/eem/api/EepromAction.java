/*
 * Updates one ExpEther device's EEPROM from an EepromUpdateFile while holding the write side of
 * the shared CommonUtils.rwLock, so no other caller using that lock runs alongside. updateEeprom
 * first rejects a file whose device ID or revision differs from the device. For device types other
 * than 2, it also rejects a file whose 24-bit firmware number is not newer. It then saves all 512
 * EEPROM words to a timestamped backup file, builds the new data version and hands the file to
 * EepromUpdateTask. The database device list is updated only when the task returns 1 and the
 * device type is 0 or 1.
 */
package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.api.internal.DataAccessUtils;
import com.zenlabex.jp.eem.api.internal.DbDeviceManager;
import com.zenlabex.jp.eem.api.internal.DbManager;
import com.zenlabex.jp.eem.api.internal.EepromUpdateTask;
import com.zenlabex.jp.eem.api.internal.LangResource;
import com.sun.jna.ptr.IntByReference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

/**
 * EEPROMアクションクラス
 * 
 */
public class EepromAction {

    /**
     * Device-list manager, fetched from DbManager only after a successful update, so it stays null
     * until then.
     */
    private DbDeviceManager dbEeMgr;

    /**
     * The last file passed to updateEeprom; it is still held after the call returns.
     */
    private EepromUpdateFile updatefile;

    /**
     * Name of the last backup file, empty until the first backup. It is set before reading starts,
     * so after a failed read or save it still names the attempted file.
     */
    private String backupFileName = "";

    private Logger logger = CommonUtils.getTraceLogger(EepromAction.class);

    /**
     * 保存するファイル名作成
     * @return 保存ファイル名
     */
    private String decideFileName() {
        StringBuilder str = new StringBuilder();
        str.append("backup_");
        Date date = new Date();
        // The millisecond timestamp gives names of the form backup_yyyyMMdd_HHmmssSSS.bin, and
        // EepromUpdateFile.save places them in the eeprom directory.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
        str.append(sdf.format(date));
        str.append(".bin");

        return str.toString();
    }

    /**
     * @return バックアップファイル名
     */
    public String getBackupFileName() {
        return backupFileName;
    }

    /**
     * 対象ExpEtherに対してEEPROM最新データのバックアップを取得<br>
     * バックアップファイルは、eepromディレクトリに保存されます。
     * バックアップファイル名は backup_yyyyMMdd_HHmmssSSS.binとします。 yyyyMMdd:実行した日付、
     * HHmmssSSS:実行した時刻
     * @param eeDevice ExpEtherデバイス
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    private void backupNewestEeprom(ExpEtherDevice eeDevice)
            throws ExpEtherException {

        logger.debug(new LangResource("LOG_FUNCTION_START",
                "backupNewestEeprom"));
        // The backup keeps the device's current data version; the device and revision IDs are left
        // unset, and save writes zeros in their place.
        EepromUpdateFile file = new EepromUpdateFile();
        file.setVersion(eeDevice.getEepromDataVersion());
        String filename = decideFileName();
        backupFileName = filename;

        // バイナリデータを取得
        for (int addr = 0x00000000; addr <= 0x000007FC; addr += 4) {
            // Runs from 0x000 to 0x7FC in 4-byte steps, 512 reads, so the saved file is 16 header
            // bytes plus 512 pairs of 8 bytes, 4112 bytes in all.
            IntByReference data = DataAccessUtils.readEeprom(eeDevice, addr,
                    logger);
            file.putData(new EepromUpdateData(addr, data.getValue()));
        }
        // A failed save throws out of updateEeprom before the update task is created, so no update
        // runs without a backup.
        EepromUpdateFile.save(filename, file);

        logger.debug(new LangResource("LOG_FUNCTION_END", "backupNewestEeprom"));
    }

    /**
     * 対象ExpEtherに対してEEPROM更新
     * @param id NDID
     * @param file EEPROM更新ファイルバイナリデータ
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    public void updateEeprom(long id, EepromUpdateFile file)
            throws ExpEtherException {
        // ミューテックスの取得
        Lock lock = CommonUtils.rwLock.writeLock();
        // Write lock: calls that take either side of the same lock, such as the DebugAction
        // register and EEPROM calls, wait until the update ends.
        try {
            // ミューテックスのロック
            lock.lock();

            logger.debug(new LangResource("LOG_FUNCTION_START", "updateEeprom"));

            if (file == null) {
                ExpEtherException eer = new ExpEtherException(
                        "MID_FILE_NOT_FOUND", "file : EepromUpdateFile");
                logger.error(eer);
                throw eer;
            }

            ExpEtherDevice eeDevice = CommonUtils.getAdminEnableDevice(id,
                    logger);

            // EEPROM更新可能なExpEtherチェック
            checkUpdatableExpEther(eeDevice, file);

            // 対象ExpEtherに対してEEPROM最新データのバックアップを取得
            backupNewestEeprom(eeDevice);

            updatefile = file;
            // Example: an EEPROM DataVersion word of 0x02000010 and a file version of 0x00000020
            // give 0x02000020. The top byte comes from the device and the lower 24 bits from the
            // file.
            int newFirmVersionNumber = updateFirmNumber(eeDevice,
                    updatefile.getVersion());
            EepromUpdateTask et = new EepromUpdateTask(updatefile, id,
                    newFirmVersionNumber);
            et.execute();
            // Only a result of 1 counts as a finished update; any other value leaves the database
            // unchanged, and the method still returns normally.
            int ret = et.getResult();

            // 更新完了かつデバイス種別が0または1の場合のみデバイスリストを更新する
            if ((ret == 1)
                    && ((eeDevice.getType() == 0) || (eeDevice.getType() == 1))) {
                // Only the 24-bit firmware number is stored, so 0x02000020 is recorded as
                // 0x000020.
                eeDevice.setEepromDataVersion(newFirmVersionNumber & 0x00FFFFFF);
                dbEeMgr = DbManager.getInstance().getDbDeviceManager();
                dbEeMgr.updEeDevice(eeDevice);
            }

            logger.debug(new LangResource("LOG_FUNCTION_END", "updateEeprom"));
        } finally {
            // ミューテックスのアンロック
            lock.unlock();
        }
    }

    /**
     * EEPROMが更新可能なExpEtherか否かを判定し、更新できない場合は例外を送出します。<br>
     * ・対象ExpEtherのデバイスID、リビジョンIDがEEPROM更新ファイルと異なる場合<br>
     * ・対象ExpEther EEPROMのデータバージョンより EEPROM更新ファイルが新しくない場合<br>
     * @param eeDevice ExpEtherデバイス
     * @param file EEPROM更新ファイルのバイナリデータ
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    private void checkUpdatableExpEther(ExpEtherDevice eeDevice,
            EepromUpdateFile file) throws ExpEtherException {
        // 対象Expetherのファームウェアバージョン単体ROM領域
        int versionNumber = extractFirmNumber(file.getVersion());
        // EEPROM更新ファイルバイナリデータよりDevice_Idを取り出す
        int updFileDevId = file.getDeviceId();
        // EEPROM更新ファイルバイナリデータよりRevision_Idを取り出す
        int updFileRevId = file.getRevision();

        // 対象ExpEtherのバージョン情報を取得
        int version = extractFirmNumber(eeDevice.getEepromDataVersion());
        // These must equal the device and revision values parsed from the update file header, or
        // the update is refused.
        short devid = eeDevice.getDeviceId();
        byte revid = eeDevice.getRevision();

        // device_idの一致判定
        if (updFileDevId != devid) {
            // 更新できないExpEtherを指定された場合はエラー処理
            ExpEtherException eer = new ExpEtherException(
                    "MID_EEPROM_NOT_UPDATED",
                    String.format("0x%04x", devid));
            logger.error(eer);
            throw eer;
        }
        // rev_idの一致判定
        if (updFileRevId != revid) {
            // 更新できないExpEtherを指定された場合はエラー処理
            ExpEtherException eer = new ExpEtherException(
                    "MID_EEPROM_NOT_UPDATED", String.format("0x%04x", revid));
            logger.error(eer);
            throw eer;
        }

        // バージョンチェック（デバイス種別が2以外で対象ExpEtherバージョンが、更新予定バージョン以上の場合にエラーとする）
        if (!(eeDevice.getType() == 2)
                && versionNumber <= version) {
            // エラーとして処理
            ExpEtherException eer = new ExpEtherException("MID_EEPROM_BAD_VERSION",
                    String .format("0x%04x", version));
            // Reached only when the type is not 2 and the file's 24-bit number is not strictly
            // greater, so equal versions (0x000020 against 0x000020) are refused too.
            logger.error(eer);
            throw eer;
        }
    }

    /**
     * 対象ファームウェアよりファーム単品番号を抜き出す<br>
     * 対象ファームウェアの32bit(unsigned int)の上位8bit:ROM領域の世代<br>
     * 対象ファームウェアの32bit(unsigned int)の下位24bit:ファームウェア単体ROM領域<br>
     * ファームウェア単体ROM領域:数値
     * @param firmVersion ファームウェア
     * @return 上位8bit以外の精製された値
     */
    private int extractFirmNumber(int firmVersion) {
        // Drops the top 8 bits, e.g. 0x02000020 becomes 0x000020, so the top byte never affects
        // the version comparison.
        return 0x00FFFFFF & firmVersion;
    }

    /**
     * 対象ExpEtherのEEPROMから読み出したデータバージョンの上位8bitと、
     * EEPROM更新ファイルのファーム単品番号(下位24bit)を組み合わせた新しいバージョンを返す。
     * @param eeDevice ExpEtherデバイス
     * @param dstNum EEPROM更新ファイルのバージョン
     * @return int
     * @throws ExpEtherException ExpEtherユーザライブラリ例外
     */
    private int updateFirmNumber(ExpEtherDevice eeDevice, int dstNum)
            throws ExpEtherException {
        int eeDataVersion = 0x00000000;

        // 対象Expetherのバージョンを取り出す
        int addr = DataAccessUtils.getHeadAddrEeprom(eeDevice, "DataVersion");
        IntByReference jnaData = DataAccessUtils.readEeprom(eeDevice, addr,
                logger);
        if (jnaData != null) {
            // If nothing comes back, the top byte stays 0 and the result is just the file's 24-bit
            // number.
            eeDataVersion = (0xFF000000 & jnaData.getValue());
        }

        // 変更するバージョンを設定する
        return eeDataVersion | extractFirmNumber(dstNum);
    }
}
