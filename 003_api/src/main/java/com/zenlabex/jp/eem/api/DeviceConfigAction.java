/*
 * Applies configuration changes to ExpEther devices. Each change is written to device registers or
 * EEPROM through the native library and DataAccessUtils, then copied into the device's database
 * record. Each public operation has a short overload that passes -1 as the update time. The full
 * form takes CommonUtils' shared write lock, loads and checks the device, checks its update time,
 * does the hardware writes and finally calls updEeDevice; the timestamp that call returns is kept
 * for getUpdateTime. Group ID assignment is the longest path: it checks or auto-allocates an ID,
 * enforces group membership limits, releases power interlock, sets the VLAN ID, writes encryption
 * keys and deletes groups left empty. Instance fields keep the last update time, the last
 * exception built and the last auto-allocated group ID, so they reflect this instance's most
 * recent call.
 */
package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.api.internal.ConfigFile;
import com.zenlabex.jp.eem.api.internal.DataAccessUtils;
import com.zenlabex.jp.eem.api.internal.DbDeviceManager;
import com.zenlabex.jp.eem.api.internal.DbDportManager;
import com.zenlabex.jp.eem.api.internal.DbGroupManager;
import com.zenlabex.jp.eem.api.internal.DbManager;
import com.zenlabex.jp.eem.api.internal.ExpEtherGroup;
import com.zenlabex.jp.eem.api.internal.ExpEtherNativeLibrary;
import com.zenlabex.jp.eem.api.internal.LangResource;
import com.sun.jna.ptr.IntByReference;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

/**
 * デバイスの設定やアクションを行う為の機能を提供するクラス。
 *
 */
public class DeviceConfigAction {
    /** トレースログ出力用のロガー */
    private static Logger logger = CommonUtils.getTraceLogger(DeviceConfigAction.class);

    /**
     * 各メソッドを実行した際の、更新日時を格納する。
     *
     */
    private long updTime = 0;

    /**
     * Milliseconds to sleep after the VLAN ID is set. Both methods that sleep on it reload it from
     * the API config first, so the initial 100 is replaced before any sleep uses it.
     */
    private int waitTime = 100;
    
    /**
     * Decides whether group changes write or clear the encryption key words in EEPROM. It is
     * reloaded from the API config at the start of setGroupId and removeGroupId.
     */
    private boolean eepromWritable = true;

    /**
     * Holds the exception most recently built by a failure path, which assigns it, logs it and
     * throws it. It is shared across calls on this instance, so each failure overwrites the
     * previous one.
     */
    private ExpEtherException eee = null;
    
    /**
     * Group ID from the most recent auto-allocation, and -1 until one happens. setGroupId(long,
     * long) returns it after its three-argument call. Both methods are synchronized on this
     * instance, so no other group assignment on the same object can replace it in between.
     */
    private short autoGid = -1;
    
    /**
     * グループIDを設定する。
     * @param id       デバイスのEthernet MACアドレス
     * @param groupId  設定するグループID
     * @exception ExpEtherException 各種例外
     */
    public void setGroupId(long id, short groupId) throws ExpEtherException {
        // The int -1 widens to the long updateTime parameter. This reaches the three-argument form
        // with the given group ID, not the auto-allocating (long, long) overload.
        setGroupId(id, groupId, -1);
    }
    
    /**
     * グループIDを設定する。
     * @param id         デバイスのEthernet MACアドレス
     * @param groupId    設定するグループID
     * @param updateTime 前回更新された日時
     * @exception ExpEtherException 各種例外
     */
    public synchronized void setGroupId(long id, short groupId, long updateTime) throws ExpEtherException {
        // The method holds this instance's monitor and also CommonUtils' shared write lock. Every
        // writer in this class that takes that lock is therefore excluded for the whole run of
        // database and hardware changes.
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            logger.debug(new LangResource("LOG_FUNCTION_START", "setGroupId"));

            boolean inserted = false;
            
            // Read from the config on every call, so a changed config takes effect without a new
            // instance.
            waitTime = ConfigFile.getApiConfig().waitTimevlanset;
            eepromWritable = ConfigFile.getApiConfig().eepromWrite;

            //グループIDの範囲チェック
            //自動採番(-1)の場合は範囲チェックを行わない。
            if (groupId != -1 &&
                (groupId < 16 || groupId > 4092)) {
                // Explicit IDs must be 16 to 4092 inclusive. For example, 15 or 4093 is rejected
                // here, before any database or device access. A value of -1 skips this check and
                // is replaced by auto-allocation below.
                eee = new ExpEtherException("MID_INVALID_VALUE",String.valueOf(groupId),"groupId");
                logger.error(eee);
                throw eee;
            }
            
            //DB内の指定したIDのEEデバイスが1件であることをチェック
            ExpEtherDevice eeDevice = CommonUtils.getAdminEnableDevice(id, logger);

            //更新日チェック
            CommonUtils.checkUpdateTime(eeDevice, updateTime, logger);
            
            //テーブル「ee_groups」からグループIDが存在するか確認する。
            DbGroupManager groupMgr = DbManager.getInstance().getDbGroupManager();
            
            //グループID自動採番
            if (groupId == -1) {
                // getAvailableGid signals that no ID is free by returning 0, which is reported as
                // MID_NO_GROUP_ID. Otherwise the allocated ID replaces -1 for the rest of the
                // method and stays in autoGid for the auto-allocating overload to return.
                autoGid = groupMgr.getAvailableGid();
                if (autoGid == 0) {
                    eee = new ExpEtherException("MID_NO_GROUP_ID");
                    logger.error(eee);
                    throw eee;
                }
                groupId = autoGid;
            }

            //テーブル「ee_devices」の同じグループIDのデバイスを確認する。
            DbDeviceManager deviceMgr = DbManager.getInstance().getDbDeviceManager();
            if (groupId != -1) {
                // Membership rules depend on the device kind. An eesv may not join a group already
                // served by another administratively enabled eesv. An eeio may only be checked
                // against the eeio capacity of the group's eesv.
                if (eeDevice.getStatus() == ExpEtherStatus.EESV.getValue()) {
                    // eesvがすでに設定されているグループIDをチェックする
                    boolean errorFlg = false;
                    List<ExpEtherDevice> svList = deviceMgr.selEesvByGid(groupId);
                    if (!svList.isEmpty()) {
                        int adminEesvCount = 0;
                        // Only entries with admin status 1 count. Any such entry with a different
                        // ID rejects the group: if group 20 already holds enabled eesv A,
                        // assigning eesv B to 20 fails. The target device itself is tolerated
                        // once, but if it is listed more than once the count exceeds 1 and the
                        // group is also rejected.
                        for (ExpEtherDevice device : svList) {
                            if (device.getAdminStatus() != 1) {
                                continue;
                            }

                            if (device.getId() != id) {
                                errorFlg = true;
                                break;
                            } else {
                                adminEesvCount++;
                            }
                        }

                        if (adminEesvCount > 1) {
                                errorFlg = true;
                        }
                    }
                    if (errorFlg) {
                        eee = new ExpEtherException("MID_GROUP_ID_ALREADY_USED", String.valueOf(groupId), "groupId");
                        logger.error(eee);
                        throw eee;
                    }
                } else {
                    // An eeio whose current ID differs from the initial eeio value is being moved
                    // out of another group. This only logs a warning and carries on.
                    if (eeDevice.getGroupId() != CommonUtils.GID_EEIO_INIT) {
                        logger.warn(new LangResource("LOG_GROUP_ID_NOT_DEFAULT", String.format("0x%012x",id), eeDevice.getGroupId()));
                    }

                    // The capacity checks run only when gidSetGuardEnabled is set in the config.
                    // When it is off, an eeio can be assigned to a group that has no eesv or is
                    // already full.
                    if (ConfigFile.getApiConfig().gidSetGuardEnabled) {
                        //グループ内のeeioの数を取得
                        List<ExpEtherDevice> ioList = deviceMgr.selEeioByGid(groupId);
                
                        //グループ内のeesvの数を取得
                        List<ExpEtherDevice> svList = deviceMgr.selEesvByGid(groupId);
                        
                        // The target group must already contain at least one eesv, because its
                        // limit is read below.
                        if (svList.isEmpty()) {
                            eee = new ExpEtherException("MID_GROUP_NOT_FOUND",String.valueOf(groupId));
                            logger.error(eee);
                            throw eee;
                        }
                
                        //グループに接続可能なeeioの最大数を超えてないことを確認する。
                        if (ioList.size() >= svList.get(0).getMaxEeioCount()) {
                            // The limit comes from the first eesv in the list. With maxEeioCount 8
                            // and 8 eeio already listed, the size reaches the limit and the
                            // assignment is refused before anything is written.
                            eee = new ExpEtherException("MID_NOT_ACCEPTABLE_VALUE",String.valueOf(groupId),"group ID");
                            logger.error(eee);
                            throw eee;
                        }
                    }
                }
            }
            
            //テーブル「ee_groups」にグループが存在しない場合、レコードを追加する。
            if (groupMgr.selGroup(groupId) == null) {
                // A missing group row is created with freshly generated keys. The inserted flag
                // lets the later failure paths delete this row again, so a failed assignment does
                // not leave a group record behind.
                ExpEtherGroup eeGroup = new ExpEtherGroup();
                eeGroup.setGroupId(groupId);
                eeGroup.setEncryptionKey0(CommonUtils.generateKey0());
                eeGroup.setEncryptionKey1(CommonUtils.generateKey1());
                groupMgr.insGroup(eeGroup);
                inserted = true;
            }
            

            //POWER_INTERLOCK設定の解除
            boolean isSoftReset = false;
            // For an eesv, interlock is released on every eeio of the eesv's stored group. For an
            // eeio, it is released on the device itself, and the result decides whether the
            // PebMode3 write below happens.
            if (eeDevice.getStatus() == ExpEtherStatus.EESV.getValue()) {
                setupEesvInitializeCondition(id);
            } else {
                isSoftReset = setPowerLink(eeDevice);
            }
            
            // Switches the device to the new VLAN/group ID. A nonzero return becomes an exception,
            // and a group row inserted by this call is removed first.
            int ret = ExpEtherNativeLibrary.eem_set_vlanid(id, groupId, null, 3);
            if (ret != 0) {
                eee = DataAccessUtils.getCmdException(ret, "eem_set_vlanid", 0, eeDevice.getMacAddress());
                if (inserted) {
                    groupMgr.delGroup(groupId);
                }
                logger.error(eee);
                throw eee;
            }

            // Runs only when setPowerLink found this eeio's interlock bit set and cleared it. The
            // eesv path never sets isSoftReset. The write is also skipped when the device has no
            // PebMode3 address (-1).
            if (isSoftReset) {
                //PebMode3レジスタへ0x2000を書き込む
                int addr = DataAccessUtils.getAddrReg(eeDevice, "PebMode3");
                if (addr != -1) {
                    DataAccessUtils.writeReg(eeDevice, addr, 0x2000, logger);
                }
            }

            //configFileから取得したwait時間だけsleepする。
            try {
                // An interrupt ends the wait early and is not rethrown; processing continues with
                // the key write.
                TimeUnit.MILLISECONDS.sleep(waitTime);
            } catch (InterruptedException e) {
            }

            // The group is read back from the database, so the keys written come from the stored
            // record. This covers both a row inserted just above and an existing group whose keys
            // were made earlier.
            ExpEtherGroup groupInfo = groupMgr.selGroup(groupId);
            if (eepromWritable) {
                //指定したEEデバイスのEEPROMに暗号化の為のKEY値を書き込む。
                try {
                    // If key writing fails, writeEncryptionKey has already tried to restore the
                    // previous VLAN ID. Here a group row inserted by this call is deleted before
                    // the exception is passed on.
                    writeEncryptionKey(id, eeDevice, groupInfo);
                } catch (ExpEtherException eee) {
                    if (inserted) {
                        groupMgr.delGroup(groupId);
                    }
                    throw eee;
                }
            }
            // eeDevice must still hold the previous group ID until key writing is done, because
            // writeEncryptionKey's rollback reads it. Only after that is the old ID saved for
            // cleanup and replaced.
            short oldGid = eeDevice.getGroupId();

            eeDevice.setGroupId(groupId);
            //テーブル「ee_devices」の指定したEEデバイス情報のgroup_idを更新する。
            updTime = deviceMgr.updEeDevice(eeDevice);

            //変更前のグループに所属しているデバイスが0件の場合、グループレコードを削除する。
            if (oldGid >= 16 && oldGid <= 4092) {
                // Only IDs in the assignable 16–4092 range are cleaned up, so the initial IDs are
                // never deleted. The device row was updated first, so this device no longer counts
                // toward its old group. For example, moving the last eeio out of group 30 deletes
                // group 30.
                List<ExpEtherDevice> oldsvList = deviceMgr.selEesvByGid(oldGid);
                List<ExpEtherDevice> oldioList = deviceMgr.selEeioByGid(oldGid);
                
                if (oldsvList.isEmpty() && oldioList.isEmpty()) {
                    groupMgr.delGroup(oldGid);
                }
            }
            logger.debug(new LangResource("LOG_FUNCTION_END", "setGroupId"));
        } finally {
            // Released on every exit, including thrown exceptions, so a failed step does not leave
            // the shared write lock held.
            lock.unlock();
        }
    }

    private void writeEncryptionKey(long id, ExpEtherDevice eeDevice, ExpEtherGroup groupInfo) throws ExpEtherException {
        // Called after the VLAN ID has been switched to the new group, while eeDevice still
        // carries the previous group ID. The catch block uses that ID to switch the device back.
        // If the device has no EncryptKey1 address, nothing is written.
        try {
            //data値を取得
            int addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "EncryptKey1");
            if (addr != -1) {
                // Three 32-bit words are written: the lower half of key0, the upper half of key0
                // (shifted down 32 bits), then key1. Each is placed 8 bytes after the previous
                // one, so with addr 0x100 they go to 0x100, 0x108 and 0x110.
                int[] data = {
                    (int)(groupInfo.getEncryptionKey0() & 0xffffffff),
                    (int)(groupInfo.getEncryptionKey0() >> 32 & 0xffffffff),
                    groupInfo.getEncryptionKey1() };
               
                for (int i = 0; i < data.length; i++) {
                  //addrを8ずつインクリメントしながらEEPROMへの書き込みを行う。
                  int writeAddr = addr + i * 4 * 2;
                  DataAccessUtils.writeEeprom(eeDevice, writeAddr, data[i], logger);
                }
            }
        } catch (ExpEtherException e) {
            //書き込み失敗時は、元のグループIDを指定して「eem_set_vlanid」を実行する。
            int ret = ExpEtherNativeLibrary.eem_set_vlanid(
                    id, eeDevice.getGroupId(), null, 3);
            // A failure to restore the old VLAN ID is only logged, and the eee field is
            // overwritten. The exception thrown is always the original EEPROM write failure.
            if (ret != 0) {
                eee = DataAccessUtils.getCmdException(ret, "eem_set_vlanid", 0, eeDevice.getMacAddress());
                logger.error(eee);
            }
            
            logger.error(e);
            throw e;
        }
    }
    
    /**
     * グループIDを自動採番して設定する。
     * @param id デバイスのEthernet MACアドレス
     * @return 設定したグループID
     * @exception ExpEtherException 各種例外
     */
    public short setGroupId(long id) throws ExpEtherException {
        // The -1L literal selects the (long, long) overload, which auto-allocates the ID and
        // returns it.
        short gid = setGroupId(id, -1L);
        
        return gid;
    }
    
    /**
     * グループIDを自動採番して設定する。
     * @param id         デバイスのEthernet MACアドレス
     * @param updateTime 前回更新された日時
     * @return 設定したグループID
     * @exception ExpEtherException 各種例外
     */
    public synchronized short setGroupId(long id, long updateTime) throws ExpEtherException {
        // Passing -1 selects auto-allocation in the three-argument form. The allocated ID is then
        // read back from autoGid. This method is synchronized and the call re-enters the same
        // monitor, so no other group assignment on this instance can change autoGid before it is
        // returned. If the call throws, nothing is returned.
        short gid = -1;

        setGroupId(id, gid, updateTime);
        
        return autoGid;
    }
    
    /**
     * eesvと同じグループのeeioに対し、POWER_INTERLOCK設定を解除する。
     * @param eesvId eesvのId
     * @exception ExpEtherException 各種例外
     */
    private void setupEesvInitializeCondition(long eesvId) throws ExpEtherException {
        // The eesv is re-read from the database, and its stored group ID names the eeio to
        // release; if no record is found, nothing happens. Each eeio's interlock is cleared, but
        // the return values are ignored, so no PebMode3 write follows for them.
        DbDeviceManager deviceMgr = DbManager.getInstance().getDbDeviceManager();
        ExpEtherDevice eesv = deviceMgr.selEeCard(eesvId);
        if (eesv != null) {
            List<ExpEtherDevice> eeioList = deviceMgr.selEeioByGid(eesv.getGroupId());
            for (ExpEtherDevice eeio : eeioList) {
                setPowerLink(eeio);
            }
        }
    }
    
    /**
     * POWER_INTERLOCK設定が有効な場合、無効にする。<br>
     * <br>
     * 戻り値は、ソフトリセットの実行禁止状態からの解除を行ったことを意味する。
     * @param eeDevice 設定を行うデバイス
     * @return 前回の設定がソフトリセットの実行禁止状態である場合、trueを返す
     * @exception ExpEtherException 各種例外
     */
    private boolean setPowerLink(ExpEtherDevice eeDevice) throws ExpEtherException {
        //POWER_LINKの読み出し
        boolean isPowLinkOffEeio = false;
        // PowerInterlockSet is read with the native library. If the device defines no such
        // register (-1), it is left alone and false is returned. When bit 0 of the value read is
        // set (for example 0x00000003), the whole register is written to 0 and true is returned. A
        // failed read throws.
        IntByReference data = new IntByReference();
        int addr = DataAccessUtils.getAddrReg(eeDevice, "PowerInterlockSet");
        if (addr != -1) {
            int ret = ExpEtherNativeLibrary.eem_read_register(
                            eeDevice.getId(),
                            addr,
                            data,
                            null,
                            1);
            if (ret != 0) {
                eee = DataAccessUtils.getCmdException(ret, "readRegister(", addr, eeDevice.getMacAddress());
                logger.error(eee);
                throw eee;
            }
    
            if ((data.getValue() & 0x00000001) == 1) {
                //readしたPowerInterlockSetが有効な時、機能を無効にして対象でのソフトリセット可とする
                DataAccessUtils.writeReg(eeDevice, addr, 0x0000, logger);
                isPowLinkOffEeio = true;
            }
        }
        
        return isPowLinkOffEeio;
    }

    /**
     * グループIDを初期値(eesvは4094、それ以外は4093)に設定する。
     * @param id デバイスのEthernet MACアドレス
     * @exception ExpEtherException 各種例外
     */
    public void removeGroupId(long id) throws ExpEtherException {
        // The -1L literal selects the two-argument form.
        removeGroupId(id, -1L);
    }

    /**
     * グループIDを初期値(eesvは4094、それ以外は4093)に設定する。
     * @param id         デバイスのEthernet MACアドレス
     * @param updateTime 前回更新された日時
     * @exception ExpEtherException 各種例外
     */
    public synchronized void removeGroupId(long id, long updateTime) throws ExpEtherException {
        // Takes the same instance monitor and shared write lock as setGroupId, so group assignment
        // and removal cannot overlap. The wait time and EEPROM flag are reloaded from the config,
        // as in setGroupId.
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            logger.debug(new LangResource("LOG_FUNCTION_START", "removeGroupId"));
            waitTime = ConfigFile.getApiConfig().waitTimevlanset;
            eepromWritable = ConfigFile.getApiConfig().eepromWrite;

            //DB内の指定したIDのEEデバイスが1件であることをチェック
            ExpEtherDevice eeDevice = CommonUtils.getAdminEnableDevice(id, logger);
            
            //更新日チェック
            CommonUtils.checkUpdateTime(eeDevice, updateTime, logger);

            short gidInitVal;
            // An eesv first releases interlock on the eeio of its current group, then falls back
            // to the eesv initial ID. Any other device falls back to the eeio initial ID.
            if (eeDevice.getStatus() == ExpEtherStatus.EESV.getValue()) { 
                //同じグループのeeioのPOWER_INTERLOCK設定を解除
                setupEesvInitializeCondition(id);
                gidInitVal = CommonUtils.GID_EESV_INIT;
            } else {
                gidInitVal = CommonUtils.GID_EEIO_INIT;
            }

            // No group row is created on this path, so a failed VLAN set only needs to throw; the
            // database is still unchanged at this point.
            int ret = ExpEtherNativeLibrary.eem_set_vlanid(id, gidInitVal, null, 3);
            if (ret != 0) {
                eee = DataAccessUtils.getCmdException(ret, "eem_set_vlanid", 0, eeDevice.getMacAddress());
                logger.error(eee);
                throw eee;
            }
            
            //value値で設定した時間だけsleepする。
            try {
                TimeUnit.MILLISECONDS.sleep(waitTime);
            } catch (InterruptedException e) {
            }
            
            // Zeros the three key words at the same offsets setGroupId writes them: addr, addr+8
            // and addr+16.
            if (eepromWritable) {
                //暗号化KEY値のEEPROM領域に0を書き込む
                //data値を取得
                int addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "EncryptKey1");
                if (addr != -1) {
                    for (int i = 0; i < 3; i++) {
                        //addrを8ずつインクリメントしながらEEPROMへの書き込みを行う。
                        int writeAddr = addr + i * 4 * 2;
                        DataAccessUtils.writeEeprom(eeDevice, writeAddr, 0x00000000, logger);
                    }
                }
            }

            DbDeviceManager deviceMgr = DbManager.getInstance().getDbDeviceManager();

            // The previous ID is captured before it is overwritten. The device row is updated
            // before the membership query, so this device is not counted as still being in the old
            // group.
            short groupId = eeDevice.getGroupId();
            
            eeDevice.setGroupId(gidInitVal);
            //テーブル「ee_devices」のGROUPIDを初期値で更新する。
            updTime = deviceMgr.updEeDevice(eeDevice);

            DbGroupManager groupMgr = DbManager.getInstance().getDbGroupManager();
            //変更前のグループに所属しているデバイスを取得する。
            List<ExpEtherDevice> deviceList = deviceMgr.selEeDeviceByGid(groupId);

            //グループIDが4093または4094ではない、且つグループIDの群に所属するデバイスのリストが空の場合、
            //グループレコードを削除する。
            if (groupId != CommonUtils.GID_EEIO_INIT &&
                groupId != CommonUtils.GID_EESV_INIT && 
                deviceList.isEmpty()) {
                // The old group row is deleted only when the previous ID is neither initial value
                // and no device remains in it. A delete failure propagates unchanged after the
                // device row has already been updated.
                try {
                    groupMgr.delGroup(groupId);
                } catch (ExpEtherException e) {
                    throw e;
                }
            }
            logger.debug(new LangResource("LOG_FUNCTION_END", "removeGroupId"));
        } finally {
            lock.unlock();
        }
    }

    /**
     * VLANタグの設定を行う。
     * @param id    デバイスのEthernet MACアドレス
     * @param mode  VLANタグの有効化/無効化
     * @exception ExpEtherException 各種例外
     */
    public void setVlanTagging(long id, byte mode) throws ExpEtherException {
        setVlanTagging(id, mode, -1L);
    }

    /**
     * VLANタグの設定を行う。
     * @param id         デバイスのEthernet MACアドレス
     * @param mode       VLANタグの有効化/無効化
     * @param updateTime 前回更新された日時
     * @exception ExpEtherException 各種例外
     */
    public void setVlanTagging(long id, byte mode, long updateTime) throws ExpEtherException {
        // Unlike the group methods, this one is not synchronized; it relies on the shared write
        // lock alone. The device lookup comes before the mode check, so an unknown device is
        // reported before an invalid mode.
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            logger.debug(new LangResource("LOG_FUNCTION_START", "setVlanTagging"));

            //DB内の指定したIDのEEデバイスが1件であることをチェック
            ExpEtherDevice eeDevice = CommonUtils.getAdminEnableDevice(id, logger);

            //入力値チェック
            checkValue2(mode);

            //更新日チェック
            CommonUtils.checkUpdateTime(eeDevice, updateTime, logger);
            //data値を取得
            int addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "VlanChangeMode");
            
            // Without a VlanChangeMode address, nothing is written and the database is not
            // touched. getUpdateTime then still returns the value from an earlier call.
            if (addr != -1) {
                DataAccessUtils.writeEeprom(eeDevice, addr, mode, logger);
                eeDevice.setVlanTagging(mode);
                updTime = DbManager.getInstance().getDbDeviceManager().updEeDevice(eeDevice);
            }
            logger.debug(new LangResource("LOG_FUNCTION_END", "setVlanTagging"));
        } finally {
            lock.unlock();
        }
    }

    /**
     * マルチMACアドレスの設定を行う。
     * @param id    デバイスのEthernet MACアドレス
     * @param mode  マルチMACアドレスの有効化/無効化のフラグ
     * @exception ExpEtherException 各種例外
     */
    public void setMultiMacAddresses(long id, byte mode) throws ExpEtherException {
        setMultiMacAddresses(id, mode, -1L);
    }

    /**
     * マルチMACアドレスの設定を行う。
     * @param id         デバイスのEthernet MACアドレス
     * @param mode       マルチMACアドレスの有効化/無効化のフラグ
     * @param updateTime 前回更新された日時
     * @exception ExpEtherException 各種例外
     */
    public void setMultiMacAddresses(long id, byte mode, long updateTime) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            logger.debug(new LangResource("LOG_FUNCTION_START", "setMultiMacAddresses"));

            //DB内の指定したIDのEEデバイスが1件であることをチェック
            ExpEtherDevice eeDevice = CommonUtils.getAdminEnableDevice(id, logger);

            //入力値チェック
            checkValue2(mode);

            // Runs while the write lock is held, after mode has been checked to be 0 or 1.
            setRemvMultiMacAddr(eeDevice, id, mode, updateTime);
            logger.debug(new LangResource("LOG_FUNCTION_END", "setMultiMacAddresses"));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Shared tail of setMultiMacAddresses. It checks the update time, writes the mode to the
     * MACmode EEPROM word, then stores it in the device row. data was checked to be 0 or 1, so the
     * byte cast loses nothing. With no MACmode address, nothing changes.
     */
    private void setRemvMultiMacAddr(ExpEtherDevice eeDevice, long id, int data, long updateTime) throws ExpEtherException {
        //更新日チェック
        CommonUtils.checkUpdateTime(eeDevice, updateTime, logger);

        //data値を取得
        int addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "MACmode");
        if (addr != -1) {
            DataAccessUtils.writeEeprom(eeDevice, addr, data, logger);

            eeDevice.setMultiMacAddresses((byte) data);
            updTime = DbManager.getInstance().getDbDeviceManager().updEeDevice(eeDevice);
        }
    }
    
    /**
     * 暗号化機能の設定を行う。
     * @param id   デバイスのEthernet MACアドレス
     * @param mode 暗号化の有効化/無効化
     * @exception ExpEtherException 各種例外
     */
    public void setEncryption(long id, int mode) throws ExpEtherException {
        setEncryption(id, mode, -1L);
    }
    
    /**
     * 暗号化機能の設定を行う。
     * @param id         デバイスのEthernet MACアドレス
     * @param mode       暗号化の有効化/無効化
     * @param updateTime 前回更新された日時
     * @exception ExpEtherException 各種例外
     */
    public void setEncryption(long id, int mode, long updateTime) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            logger.debug(new LangResource("LOG_FUNCTION_START", "setEncryption"));

            //DB内の指定したIDのEEデバイスが1件であることをチェック
            ExpEtherDevice eeDevice = CommonUtils.getAdminEnableDevice(id, logger);

            // The EncryptStatus layout differs by device kind. An eesv takes 0–65535 in the upper
            // 16 bits, so mode 5 gives 0x00050000. Any other device takes 0 or 1 at bit 15, so
            // mode 1 gives 0x00008000. When the address is -1, the method returns without checking
            // mode or touching the device or database.
            int addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "EncryptStatus");
            int data;
            if (addr != -1) {
                ExpEtherStatus status = ExpEtherStatus.valueOf(eeDevice.getStatus());
                if (status == ExpEtherStatus.EESV) {
                    //入力値チェック
                    if (mode < 0 || mode > 65535) {
                        eee = new ExpEtherException("MID_INVALID_VALUE",String.valueOf(mode),"mode");
                        logger.error(eee);
                        throw eee;
                    }
                    data = (mode & 0xffff) << 16;
                } else {
                    if (mode != 0 && mode != 1) {
                        eee = new ExpEtherException("MID_INVALID_VALUE",String.valueOf(mode),"mode");
                        logger.error(eee);
                        throw eee;
                    }
                    data = ((mode & 0x0001) << 15);
                }

                //更新日チェック
                CommonUtils.checkUpdateTime(eeDevice, updateTime, logger);

                DataAccessUtils.writeEeprom(eeDevice, addr, data, logger);

                // The database keeps the mode as given, not the shifted EEPROM word.
                eeDevice.setEncryption(mode);
                updTime = DbManager.getInstance().getDbDeviceManager().updEeDevice(eeDevice);
            }
            logger.debug(new LangResource("LOG_FUNCTION_END", "setEncryption"));
        } finally {
            lock.unlock();
        }
    }

    /**
     * eesvが同じラインカード上のeeioと互換性を保つための設定を行う。
     * @param id   eesvのEthernet MACアドレス
     * @param mode eesvの速度(8Bit)値
     * @exception ExpEtherException 各種例外
     */
    public void setCompatibility(long id, int mode) throws ExpEtherException {
        setCompatibility(id, mode, -1L);
    }

    /**
     * eesvが同じラインカード上のeeioと互換性を保つための設定を行う。
     * @param id         eesvのEthernet MACアドレス
     * @param mode       eesvの速度(8Bit)値
     * @param updateTime 前回更新された日時
     * @exception ExpEtherException 各種例外
     */
    public void setCompatibility(long id, int mode, long updateTime) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            logger.debug(new LangResource("LOG_FUNCTION_START", "setCompatibility"));

            // Checked before the device lookup, and the value is reported in hex; for example, 256
            // is shown as 0x100. The range 0–255 also ensures that -1, the removal marker, can
            // never come from here.
            if (mode < 0 || mode > 255) {
                eee = new ExpEtherException("MID_INVALID_VALUE",String.format("0x%02x",mode),"mode");
                logger.error(eee);
                throw eee;
            }
            
            //DB内の指定したIDのEEデバイスが1件であることをチェック
            ExpEtherDevice eeDevice = CommonUtils.getEesvDevice(id, logger);
            
            setRemvCompatibility(eeDevice, id, mode, updateTime);
            logger.debug(new LangResource("LOG_FUNCTION_END", "setCompatibility"));
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * eesvの互換設定を削除する。
     * @param id   eesvのEthernet MACアドレス
     * @param updateTime 前回更新された日時
     * @exception ExpEtherException 各種例外
     */
    public void removeCompatibility(long id, long updateTime) throws ExpEtherException {
        // Passes -1, which setRemvCompatibility treats as a request to disable compatibility.
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            logger.debug(new LangResource("LOG_FUNCTION_START", "removeCompatibility"));
            ExpEtherDevice eeDevice = CommonUtils.getEesvDevice(id, logger);
            setRemvCompatibility(eeDevice, id, -1, updateTime);
            logger.debug(new LangResource("LOG_FUNCTION_END", "removeCompatibility"));
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * eesvの互換設定を削除する。
     * @param id eesvのEthernet MACアドレス
     * @exception ExpEtherException 各種例外
     */
    public void removeCompatibility(long id) throws ExpEtherException {
        removeCompatibility(id, -1);
    }

    /**
     * Both EEPROM addresses must exist, or nothing is written and the database is left as it was.
     * Enabling writes the low 8 bits of data to the first word and 0x80000000 to the second; mode
     * 0x12 gives 0x12 and 0x80000000. Disabling zeros both words. The database stores data as
     * passed, so it records -1 after a removal.
     */
    private void setRemvCompatibility(ExpEtherDevice eeDevice, long id, int data, long updateTime) throws ExpEtherException {
        //更新日チェック
        CommonUtils.checkUpdateTime(eeDevice, updateTime, logger);
        
        //対象eepromアドレス1の取得
        int addr1 = DataAccessUtils.getDataAddrEeprom(eeDevice, "1G10GportMode1");
        //対象eepromアドレス2の取得
        int addr2 = DataAccessUtils.getDataAddrEeprom(eeDevice, "1G10GportMode2");
        if ((addr1 != -1) && (addr2 != -1)) {
            if (data == -1) {
                // 0を書き込みすることで、 無効化する
                DataAccessUtils.writeEeprom(eeDevice, addr1, 0, logger);
                DataAccessUtils.writeEeprom(eeDevice, addr2, 0, logger);
            } else {
                DataAccessUtils.writeEeprom(eeDevice, addr1, (data & 0xff), logger);
                DataAccessUtils.writeEeprom(eeDevice, addr2, 0x80000000, logger);
            }
            eeDevice.setCompatibility(data);
            updTime = DbManager.getInstance().getDbDeviceManager().updEeDevice(eeDevice);
        }
    }
    
    /**
     * POWER_OFF抑止状態の設定を行う。(eesvのみ)
     * @param id     eesvのEthernet MACアドレス
     * @param status POWER_OFF抑止状態
     * @exception ExpEtherException 各種例外
     */
    public void setPowerOffInhibitionStatus(long id, byte status) throws ExpEtherException {
        setPowerOffInhibitionStatus(id, status, -1L);
    }
    
    /**
     * POWER_OFF抑止状態の設定を行う。(eesvのみ)
     * @param id         eesvのEthernet MACアドレス
     * @param status     POWER_OFF抑止状態
     * @param updateTime 前回更新された日時
     * @exception ExpEtherException 各種例外
     */
    public void setPowerOffInhibitionStatus(long id, byte status, long updateTime) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            logger.debug(new LangResource("LOG_FUNCTION_START", "setPowerOffInhibitionStatus"));

            //DB内の指定したIDのEEデバイスが1であることをチェック
            ExpEtherDevice eeDevice = CommonUtils.getEesvDevice(id, logger);

            //入力値チェック
            checkValue2(status);
                        
            //更新日チェック
            CommonUtils.checkUpdateTime(eeDevice, updateTime, logger);
            
            //addr値を取得
            int addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "GPIO");
            // The setting is applied in two places: first the EEPROM through setGpio, then the
            // live GPIO register through eem_modify_register with mask 0x01000000. The database is
            // updated only after both succeed. If the register update fails, the EEPROM already
            // holds the new value.
            if (addr != -1) {
                //addrが-1以外ならば、指定したEEデバイスのEEPROMに 
                //POWER_OFF抑止の設定値を書き込む。
                DataAccessUtils.setGpio(eeDevice, addr, status, logger);
    
                //addr値を取得
                addr = DataAccessUtils.getAddrReg(eeDevice, "GPIO");
    
                //レジスタのGPIO値を更新する(マスク0x01000000)
                int ret = ExpEtherNativeLibrary.eem_modify_register(
                                id,
                                addr,
                                status,
                                0x01000000,
                                null,
                                1);
    
                if (ret != 0) {
                    eee = DataAccessUtils.getCmdException(ret, "eem_modify_register", addr, eeDevice.getMacAddress());
                    logger.error(eee);
                    throw eee;
                }
                
                eeDevice.setPowerOffInhibitionStatus(status);
                updTime = DbManager.getInstance().getDbDeviceManager().updEeDevice(eeDevice);
            }
            logger.debug(new LangResource("LOG_FUNCTION_END", "setPowerOffInhibitionStatus"));
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * eesvにホスト情報(シリアル番号、型番)を設定する。
     * @param id           eesvのEthernet MACアドレス
     * @param serialNumber デバイスのシリアル番号
     * @param model        デバイスの型番
     * @exception ExpEtherException 各種例外
     */
    public void setHostInfo(long id, String serialNumber, String model) throws ExpEtherException {
        setHostInfo(id, serialNumber, model, -1L);
    }
    
    /**
     * eesvにホスト情報(シリアル番号、型番)を設定する。
     * @param id           eesvのEthernet MACアドレス
     * @param serialNumber デバイスのシリアル番号
     * @param model        デバイスの型番
     * @param updateTime 前回更新された日時
     * @exception ExpEtherException 各種例外
     */
    public void setHostInfo(long id, String serialNumber, String model, long updateTime) throws ExpEtherException {
        // The serial number is written before the model. If the model write fails, the new serial
        // is already in EEPROM, but the database row keeps the old host info.
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            logger.debug(new LangResource("LOG_FUNCTION_START", "setHostInfo"));
            //DB内の指定したIDのEEデバイスが1であることをチェック
            ExpEtherDevice eeDevice = CommonUtils.getEesvDevice(id, logger);
            
            //更新日チェック
            CommonUtils.checkUpdateTime(eeDevice, updateTime, logger);
            
            //addr値を取得(シリアル番号)
            int addr = DataAccessUtils.getHeadAddrEeprom(eeDevice, "HostSerialNoStart");
            writeEepromByHostInfo(eeDevice, addr, serialNumber);
            
            //addr値を取得(モデル名)
            addr = DataAccessUtils.getHeadAddrEeprom(eeDevice, "HostNameStart");
            writeEepromByHostInfo(eeDevice, addr, model);

            eeDevice.setHostSerialNumber(serialNumber);
            eeDevice.setHostModel(model);
            updTime = DbManager.getInstance().getDbDeviceManager().updEeDevice(eeDevice);
            logger.debug(new LangResource("LOG_FUNCTION_END", "setHostInfo"));
        } finally {
            lock.unlock();
        }
    }

    /**
     * stringToWords turns the string into 32-bit words, and a null result is reported as
     * MID_INVALID_VALUE with the original string. The words go to consecutive 4-byte addresses;
     * three words land at addr, addr+4 and addr+8. This differs from the 8-byte step used for the
     * key words.
     */
    private void writeEepromByHostInfo(ExpEtherDevice eeDevice, int addr, String value) throws ExpEtherException {
        int[] intValues = CommonUtils.stringToWords(value);
        if (intValues == null) {
            eee = new ExpEtherException("MID_INVALID_VALUE",value,"hostInfo");
            logger.error(eee);
            throw eee;
        }

        for (int i = 0; i < intValues.length; i++) {
            //addrに対して+4ByteづつインクリメントしながらEEPROMへの書き込みを行う。
            int writeAddr = addr + i * 4;

            DataAccessUtils.writeEeprom(eeDevice, writeAddr, intValues[i], logger);
        }
    }

    /**
     * eesvが接続可能なeeioの最大数を設定する。
     * @param id     eesvのEthernet MACアドレス
     * @param count  eesvが接続可能なeeioの最大数を設定する値。(ラインカードがeeio8ポートの場合、有効範囲は「0~8」。ラインカードがeeio16ポートの場合、有効範囲は「0～16」) 
     * @exception ExpEtherException 各種例外
     */
    public void setMaxEeioCount(long id, int count) throws ExpEtherException {
        setMaxEeioCount(id, count, -1L);
    }
    
    
    /**
     * eesvが接続可能なeeioの最大数を設定する。
     * @param id         eesvのEthernet MACアドレス
     * @param count      eesvが接続可能なeeioの最大数を設定する値。(ラインカードがeeio8ポートの場合、有効範囲は「0~8」。ラインカードがeeio16ポートの場合、有効範囲は「0～16」)
     * @param updateTime 前回更新された日時
     * @exception ExpEtherException 各種例外
     */
    public void setMaxEeioCount(long id, int count, long updateTime) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            logger.debug(new LangResource("LOG_FUNCTION_START", "setMaxEeioCount"));

            //DB内の指定したIDのEEデバイスが1つであることをチェック
            ExpEtherDevice eeDevice = CommonUtils.getEesvDevice(id, logger);
            
            //更新日チェック
            CommonUtils.checkUpdateTime(eeDevice, updateTime, logger);
            
            //ラインカードがeeio8ポートの場合、有効範囲は「0~8」。ラインカードがeeio16ポートの場合、有効範囲は「0～16」。
            byte type = eeDevice.getType();
            byte maxCount = 0;
            // A type 2 device allows up to 16 eeio and any other type up to 8. For example, count
            // 16 passes on type 2, but count 9 is rejected on type 0.
            if (type == 2) {
                maxCount = 16;
            } else {
                maxCount = 8;
            }
            
            if (count < 0 || count > maxCount) {
                eee = new ExpEtherException("MID_INVALID_VALUE",String.valueOf(count),"count");
                logger.error(eee);
                throw eee;
            }

            //ee_dportsの値を集計して、数値以上のポートに接続しているか確認
            DbDportManager portMgr = DbManager.getInstance().getDbDportManager();
            
            //ee_dportsからデバイスの全ポートのレコードを取得
            List<ExpEtherDport> portList = portMgr.selDevDportAll(eeDevice.getId());
            
            // Counts the ports whose eeioConnectionStatus is 1. The limit may not drop below what
            // is already connected: with 6 connected, count 5 is refused and count 6 passes. A
            // count of 0 is possible only when none are connected.
            int eeioCounts = 0;
            for (ExpEtherDport port : portList) {
                if (port.getEeioConnectionStatus() == 1) {
                    eeioCounts++;
                }
            }
            
            //数値を超えるポートに接続されている場合ExpEtherExceptionをスロー
            if (eeioCounts > count) {
                eee = new ExpEtherException("MID_NOT_ACCEPTABLE_VALUE",String.valueOf(count),"count");
                logger.error(eee);
                throw eee;
            }
            
            // Only the database record changes here; no register or EEPROM write is made for this
            // limit.
            eeDevice.setMaxEeioCount((byte)count);
            updTime = DbManager.getInstance().getDbDeviceManager().updEeDevice(eeDevice);
            logger.debug(new LangResource("LOG_FUNCTION_END", "setMaxEeioCount"));
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * PCIeデバイス情報を設定する。
     * @param id       eeioのEthernet MACアドレス
     * @param vendorId ベンダID
     * @param deviceId デバイスID
     * @param classCode クラスコード
     * @exception ExpEtherException 各種例外
     */
    public void setPcieDeviceInfo(long id, short vendorId, short deviceId, int classCode) throws ExpEtherException {
        setPcieDeviceInfo(id, vendorId, deviceId, classCode, -1L);
    }
    
    /**
     * PCIeデバイス情報を設定する。
     * @param id         eeioのEthernet MACアドレス
     * @param vendorId   ベンダID
     * @param deviceId   デバイスID
     * @param classCode  クラスコード
     * @param updateTime 前回更新された日時
     * @exception ExpEtherException 各種例外
     */
    public void setPcieDeviceInfo(long id, short vendorId, short deviceId, int classCode, long updateTime) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            logger.debug(new LangResource("LOG_FUNCTION_START", "setPcieDeviceInfo"));
            //DB内の指定したIDのEEデバイスが1つであることをチェック
            ExpEtherDevice eeDevice = CommonUtils.getEeioDevice(id, logger);

            //更新日チェック
            CommonUtils.checkUpdateTime(eeDevice, updateTime, logger);
            
            if (classCode > 0xffffff || classCode < 0) {
                // Class codes must fit in 24 bits (0 to 0xffffff). For example, 0x1000000 is
                // rejected and reported as 0x1000000; a negative value is rejected as well.
                eee = new ExpEtherException("MID_INVALID_VALUE",String.format("0x%06x",classCode),"classCode");
                logger.error(eee);
                throw eee;
            }

            //ee種別を取得
            byte type = eeDevice.getType();
            
            //API version情報を取得
            byte version = eeDevice.getEeVersion();

            //ee種別が0または1, API versionが0の場合
            if ((type == 0 || type == 1) && 
                (version == 0)) {
                // Only a type 0 or 1 device with EE version 0 has the values stored, and only in
                // the database. Any other device returns without error and without change, and
                // updTime keeps its earlier value.
                eeDevice.setPcieVendorId(vendorId);
                eeDevice.setPcieDeviceId(deviceId);
                eeDevice.setPcieClassCode(classCode);
                updTime = DbManager.getInstance().getDbDeviceManager().updEeDevice(eeDevice);
            }
            logger.debug(new LangResource("LOG_FUNCTION_END", "setPcieDeviceInfo"));
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * POWER_INTERLOCKの状態を設定する。(eeio)
     * @param id     eeioのEthernet MACアドレス
     * @param status POWER_INTERLOCK状態
     * @exception ExpEtherException 各種例外
     */
    public void setPowerInterlockStatus(long id, byte status) throws ExpEtherException {
        setPowerInterlockStatus(id, status, -1L);
    }
    
    /**
     * POWER_INTERLOCKの状態を設定する。(eeio)
     * @param id         eeioのEthernet MACアドレス
     * @param status     POWER_INTERLOCK状態
     * @param updateTime 前回更新された日時
     * @exception ExpEtherException 各種例外
     */
    public void setPowerInterlockStatus(long id, byte status, long updateTime) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            logger.debug(new LangResource("LOG_FUNCTION_START", "setPowerInterlockStatus"));

            //DB内の指定したIDのEEデバイスが1であることをチェック
            ExpEtherDevice eeDevice = CommonUtils.getEeioDevice(id, logger);
            
            //入力値チェック
            checkValue2(status);
            
            //更新日チェック
            CommonUtils.checkUpdateTime(eeDevice, updateTime, logger);

            //API versionが0の場合
            byte version = eeDevice.getEeVersion();
            
            // Only EE version 0 devices get the EEPROM write and database update. Other versions,
            // or a missing PowerSetting address, finish without change.
            if (version == 0) {
                //addr値を取得
                int addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "PowerSetting");
                if (addr != -1) {
                    DataAccessUtils.writeEeprom(eeDevice, addr, status, logger);
                    eeDevice.setPowerInterlockStatus(status);
                    updTime = DbManager.getInstance().getDbDeviceManager().updEeDevice(eeDevice);
                }
            }
            logger.debug(new LangResource("LOG_FUNCTION_END", "setPowerInterlockStatus"));
        } finally {
            lock.unlock();
        }
    }

    /**
     * データのチェック(0 or 1)
     * @param value チェックする値
     * @throws ExpEtherException 各種例外
     */
    private void checkValue2(byte value) throws ExpEtherException {
        // Accepts only 0 and 1. The error always names the parameter "mode", even when a status
        // value was checked.
        if (value != 0x00 && value != 0x01) {
            eee = new ExpEtherException("MID_INVALID_VALUE", String.valueOf(value), "mode");
            logger.error(eee);
            throw eee;
        }
    }

    /**
     * 前回メソッドを実行した際の更新日時を返す。
     * @return 更新日時
     */
    public long getUpdateTime() {
        // Holds the timestamp from the last updEeDevice call made by this instance, or 0 if none
        // has run. Calls that skip the database update leave it unchanged, as does
        // removeEeioMacAddress, which never updates the database.
        return updTime;
    }

    /**
     * eesvの指定したポートに登録されたeeioのMACアドレスを削除する。
     * @param id       eesvのEthernet MACアドレス
     * @param portId   物理ポート番号
     * @exception ExpEtherException 各種例外
     */
    public void removeEeioMacAddress(long id, byte portId) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            // This removal has no update-time check and no database update. It only clears the
            // register and EEPROM entries of one port.
            lock.lock();
            logger.debug(new LangResource("LOG_FUNCTION_START", "removeEeioMacAddress"));

            //EESVデバイス情報取得
            ExpEtherDevice eesv = CommonUtils.getEesvDevice(id, logger);

            //ポート有効範囲チェック
            if (portId < 0 || portId > eesv.getMaxDportNum() - 1) {
                // Valid ports run from 0 to maxDportNum - 1; with 8 ports, that is 0–7. This local
                // eee shadows the field, so the field is not overwritten on this path.
                ExpEtherException eee = new ExpEtherException("MID_INVALID_VALUE", String.valueOf(portId), "port ID");
                logger.error(eee);
                throw eee;
            }
            
            //指定したポートに接続されたeeioのグループIDが初期値でない場合、WARNログを表示する
            checkEeioGroupId(id, portId);
            
            // Each port's register pair is 0x20 apart, while its EEPROM pair is 0x10 apart; port 3
            // gives register offset 0x60 and EEPROM offset 0x30. The live registers are cleared
            // first, then the stored EEPROM copy.
            int addrDiff = portId * 0x20;
            //mactab論理情報クリア
            int regAddr0 = DataAccessUtils.getAddrReg(eesv, "MactabD0_1") + addrDiff;
            int regAddr1 = DataAccessUtils.getAddrReg(eesv, "MactabD0_2") + addrDiff;
            
            //レジスタのクリア
            DataAccessUtils.writeReg(eesv, regAddr0, 0x0000, logger);
            DataAccessUtils.writeReg(eesv, regAddr1, 0x0000, logger);

            //mactab EEPROM情報のクリア
            addrDiff = portId * 0x10;
            int eepAddr0 = DataAccessUtils.getDataAddrEeprom(eesv, "MACtableD0_1") + addrDiff;
            int eepAddr1 = DataAccessUtils.getDataAddrEeprom(eesv, "MACtableD0_2") + addrDiff;

            DataAccessUtils.writeEeprom(eesv, eepAddr0, 0x00000000, logger);
            DataAccessUtils.writeEeprom(eesv, eepAddr1, 0x00000000, logger);
            
            logger.debug(new LangResource("LOG_FUNCTION_END", "removeEeioMacAddress"));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Only warns when the eeio on the port is not in the initial eeio group; a null result means
     * no eeio is on that port. Lookup failures are logged and not rethrown, so the MAC removal
     * continues.
     */
    private void checkEeioGroupId(long id, byte portId) {
        try {
            ExpEtherDevice eeio = CommonUtils.getEeioByDportId(id, portId, logger);
            if (eeio == null) {
                return;
            }

            if (eeio.getGroupId() != CommonUtils.GID_EEIO_INIT) {
                logger.warn(new LangResource("LOG_GROUP_ID_NOT_DEFAULT", String.format("0x%012x",eeio.getId()), eeio.getGroupId()));
            }
        } catch (ExpEtherException e) {
            logger.error(e);
        }
    }

}
