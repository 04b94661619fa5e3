/*
 * Writes the address and data pairs of an update file into one device's EEPROM and then records a
 * new data version there. execute() runs writeData, stores its 1 or 0 in the inherited
 * threadResult, and logs the start and the result. The device is looked up in the database by the
 * task's ID before any write.
 */
package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.EepromUpdateData;
import com.zenlabex.jp.eem.api.EepromUpdateFile;
import com.zenlabex.jp.eem.api.ExpEtherDevice;
import com.zenlabex.jp.eem.api.ExpEtherException;

import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 * EEPROMの内容を書き込む.<br>
 * 指定された更新ファイルの内容をEEPROMへ書き込む.
 *
 */
public class EepromUpdateTask extends ManagedTask {

    /**
     * ロガー.
     */
    private Logger logger = CommonUtils.getTraceLogger(EepromUpdateTask.class);
    /**
     * 更新EEPROMファイル.
     */
    private EepromUpdateFile updFile;
    /**
     * 更新後データバージョン.
     */
    private int newDataVer;

    /**
     *
     * コンストラクタ<br>
     *
     * @param file
     *            更新EEPROMファイル
     * @param id
     *            更新対象ID
     * @param dataVer
     *            更新後データバージョン
     *
     */
    public EepromUpdateTask(EepromUpdateFile file, long id, int dataVer) {
        super(id);
        this.updFile = file;
        this.newDataVer = dataVer;
    }

    /**
     *
     * EEPROM書込処理を実行する.
     *
     */
    @Override
    public void execute() {
        logger.debug(new LangResource("LOG_THREAD_START", String.format("0x%012x", this.id)));

        threadResult = writeData();

        logger.debug(CommonUtils.getResultString(this.id, threadResult));
    }

    /**
     *
     * 指定されたExpEtherのEEPROMに、更新ファイルの各データを書き込み、データバージョンを書き込む.
     *
     * @return 成功時 1、失敗時 0
     */
    private int writeData() {

        List<EepromUpdateData> dataSet = null;

        // ret starts at 1 and becomes 0 only for a null file or an ExpEtherException; skipped
        // addresses do not count as failures.
        int ret = 1;

        if (updFile != null) {
            dataSet = updFile.getDataList();

            try {
                ExpEtherDevice eeDevice = DbManager.getInstance().getDbDeviceManager().selEeCard(this.id);

                for (EepromUpdateData eepromData : dataSet) {
                    int addr = eepromData.getAddress();

                    // アドレスが本来書き込めるアドレスを超えていたら何もしない
                    if (eepromData.getAddress() > 2044) {
                        logger.error(new LangResource("LOG_UPDATE_EEP_ADDRESS_SKIPPED", String.format("0x%04x", eepromData.getAddress())));
                        continue;
                    }

                    int data = eepromData.getData();
                    DataAccessUtils.writeEeprom(eeDevice, addr, data, logger);
                }

                // データバージョンを書き込む
                int addr = DataAccessUtils.getHeadAddrEeprom(eeDevice, "DataVersion");
                // When no DataVersion address is found (-1), the version write is skipped and the
                // task still reports success.
                if (addr != -1) {
                    DataAccessUtils.writeEeprom(eeDevice, addr, this.newDataVer, logger);
                }
            }
            catch (ExpEtherException e) {
                // An exception stops the remaining entries and the version write, but entries
                // already written stay in EEPROM.
                logger.error(e);
                ret = 0;
            }
        }
        else {
            ret = 0;
        }

        return ret;
    }
}
