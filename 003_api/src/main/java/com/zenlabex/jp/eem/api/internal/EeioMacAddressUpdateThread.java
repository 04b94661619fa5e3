/*
 * A background thread that periodically copies each board's per-port MAC table from its registers
 * into its EEPROM whenever the two differ. run() loops until stopRunning() clears the volatile
 * running flag. Each pass queries the database for devices with the EESV status, calls syncIoEntry
 * for each one, and then sleeps for the configured interval. syncIoEntry holds the shared write
 * lock from CommonUtils.rwLock for the whole board, so device tasks using that lock cannot
 * interleave with a sync. The public sleeping flag shows whether the thread is currently in its
 * sleep.
 */
package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.ExpEtherDevice;
import com.zenlabex.jp.eem.api.ExpEtherException;
import com.zenlabex.jp.eem.api.ExpEtherStatus;
import com.sun.jna.ptr.IntByReference;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

/**
 *
 * EEIO MACアドレス更新処理類.
 *
 */
public class EeioMacAddressUpdateThread extends Thread {

    /**
     * ロガー.
     */
    private Logger logger = CommonUtils.getTraceLogger(EeioMacAddressUpdateThread.class);

    /**
     * 処理実行状態.
     */
    private volatile boolean running = true;

    /**
     * スレッドのスリープ状態.
     */
    public boolean sleeping = false;

    /**
     *
     * ExpEther Backplaneボード毎にMacアドレス同期処理を繰り返す.
     *
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {

        // The interval is read once when the thread starts and is in seconds, so later
        // configuration changes do not affect a running thread.
        int interval = ConfigFile.getApiConfig().macAddrInterval;

        while (running) {
            try {
                DbDeviceManager deviceMgr = DbManager.getInstance().getDbDeviceManager();
                byte status = ExpEtherStatus.EESV.getValue();
                byte type = -1;
                // The list is fetched again on every pass, so boards added to or removed from the
                // database take effect on the next cycle.
                List<ExpEtherDevice> eesvList = deviceMgr.selDeviceByType(status, (byte) 1, type);
                for (ExpEtherDevice eesv : eesvList) {
                    try {
                        // Checking running before each board lets stopRunning end a pass after the
                        // current board instead of finishing the whole list.
                        if (running == true) {
                            syncIoEntry(eesv);
                        }
                        else {
                            break;
                        }
                    }
                    catch (ExpEtherException ee) {
                        // An error on one board is logged and the loop continues with the next
                        // board.
                        logger.error(ee);
                    }
                }
            }
            catch (ExpEtherException e) {
                logger.error(e);
            }

            try {
                if (running == true) {
                    sleeping = true;
                    // An interrupt ends the sleep early and is caught below, and then the loop
                    // re-checks running, so calling stopRunning and then interrupting ends the
                    // thread promptly.
                    TimeUnit.SECONDS.sleep(interval);
                }
                sleeping = false;
            }
            catch (InterruptedException ie) {
                sleeping = false;
                logger.debug("Thread is interrupted.");
            }
        }
    }

    /**
     *
     * 実行状態を停止状態とする.
     *
     */
    public void stopRunning() {
        this.running = false;
    }

    /**
     *
     * レジスタのMACテーブル情報をEEPROMへ同期する.
     *
     * @param eesv
     *            上位ExpEtherボード
     * @throws ExpEtherException
     *             ExpEtherエラー発生時
     */
    private synchronized void syncIoEntry(ExpEtherDevice eesv) throws ExpEtherException {

        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();

            logger.debug(new LangResource("LOG_FUNCTION_START", "syncIoEntry"));

            // イニシャルの場合、ポート数は8とする
            int portNum = 8;

            byte type = -1;

            type = eesv.getType();
            // A type 2 board is synced over 16 ports; any other type uses the initial 8.
            if (type == 2) {
                portNum = 16;
            }

            IntByReference regData0 = null;
            IntByReference regData1 = null;

            // 同期をとる
            for (int portid = 0; portid < portNum; portid++) {
                // Register MAC entries are 32 apart per port, while EEPROM entries are 16 apart;
                // for port 3, the register addresses are base plus 96 and the EEPROM addresses are
                // base plus 48.
                int addrDiff = portid * 32;

                // レジスタから、MACテーブル情報を取得
                int addr0 = DataAccessUtils.getAddrReg(eesv, "MactabD0_1") + addrDiff;
                int addr1 = DataAccessUtils.getAddrReg(eesv, "MactabD0_2") + addrDiff;
                regData0 = DataAccessUtils.readReg(eesv, addr0, logger);
                regData1 = DataAccessUtils.readReg(eesv, addr1, logger);

                addrDiff = portid * 16;

                // EEPROMから、MACテーブル情報を取得
                addr0 = DataAccessUtils.getDataAddrEeprom(eesv, "MACtableD0_1") + addrDiff;
                addr1 = DataAccessUtils.getDataAddrEeprom(eesv, "MACtableD0_2") + addrDiff;
                IntByReference eepromData0 = DataAccessUtils.readEeprom(eesv, addr0, logger);
                IntByReference eepromData1 = DataAccessUtils.readEeprom(eesv, addr1, logger);

                // Writing only when either word differs avoids needless EEPROM writes, and both
                // words are rewritten together so the EEPROM entry stays a matching pair.
                if (regData0.getValue() != eepromData0.getValue() || regData1.getValue() != eepromData1.getValue()) {
                    DataAccessUtils.writeEeprom(eesv, addr0, regData0.getValue(), logger);
                    DataAccessUtils.writeEeprom(eesv, addr1, regData1.getValue(), logger);
                }
            }

            logger.debug(new LangResource("LOG_FUNCTION_END", "syncIoEntry"));
        }
        finally {
            lock.unlock();
        }
    }
}
