/*
 * Runs a configure step for one device ID under the shared write lock. It looks the device up in
 * the database and adds it when no record exists; otherwise it updates the existing record through
 * the inherited add and update methods. Database errors are logged and not rethrown.
 */
package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.ExpEtherDevice;
import com.zenlabex.jp.eem.api.ExpEtherException;

import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

/**
 *
 * ExpEther Configureを実施する.
 *
 */
public class DeviceUpdateTask extends DeviceAddTask {

    /**
     * ロガー.
     */
    private Logger logger = CommonUtils.getTraceLogger(DeviceUpdateTask.class);

    /**
     *
     * コンストラクタ<br>
     *
     * 各パラメータを設定する.
     *
     * @param id
     *            ExpEther組み込みデバイス ID
     *
     * @see com.zenlabex.jp.eem.api.internal.DeviceAddTask.DeviceAddTask(long)
     */
    protected DeviceUpdateTask(long id) {
        super(id);
    }

    /**
     *
     * ExpEther Configureを実施する.
     *
     */
    @Override
    public void execute() {

        // The write lock is exclusive, so no other holder of CommonUtils.rwLock can read or change
        // device data while the add-or-update runs.
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();

            try {
                DbDeviceManager deviceMgr = DbManager.getInstance().getDbDeviceManager();

                ExpEtherDevice eeDevice = deviceMgr.selEeCard(this.id);
                // A null result means the ID has no database record yet, which selects the add
                // path instead of the update path.
                if (eeDevice == null) {
                    // DBに情報が無い場合は追加処理
                    this.addDevice();
                }
                else {
                    // 既にDB情報が有る場合は更新処理
                    this.updateDevice(eeDevice);
                }
            }
            catch (ExpEtherException e) {
                logger.error(e);
            }
        }
        finally {
            // Unlocking in finally releases the lock even after a logged exception, so other tasks
            // are not blocked.
            lock.unlock();
        }
    }
}
