package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.api.internal.DataAccessUtils;
import com.zenlabex.jp.eem.api.internal.DbDeviceManager;
import com.zenlabex.jp.eem.api.internal.DbDportManager;
import com.zenlabex.jp.eem.api.internal.DbGroupManager;
import com.zenlabex.jp.eem.api.internal.DbManager;
import com.zenlabex.jp.eem.api.internal.ExpEtherGroup;
import com.zenlabex.jp.eem.api.internal.ExpEtherNativeLibrary;
import com.zenlabex.jp.eem.api.internal.LangResource;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.util.List;
import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

/**
 * This class executes device-related commands.
 *
 */
public class DeviceAction {
    private Logger logger = CommonUtils.getTraceLogger(DeviceAction.class);
    private long timeStamp = 0;
    private long updTime = 0;
    private DeviceAddListener deviceAddListener = null;
    private DeviceUpdateListener deviceUpdListener = null;
    private InterruptVectorChangeListener vecChgListener = null;
    private NotificationStatusChangeListener notifyStatusListener = null;
    private PathStatusChangeListener pathStatusChgListener = null;
    private ConnectionStatusChangeListener conStatusChgListener = null;
    /**
     * JNA does not keep a Java callback alive on its own, so each native callback is held in a
     * final field for as long as this instance lives. Each one reads its listener field at call
     * time, so a later addListener of the same kind redirects every earlier registration of that
     * kind to the newest listener.
     */
    private final ExpEtherNativeLibrary.eem_cbfunc_t addDeviceCallBack = new ExpEtherNativeLibrary.eem_cbfunc_t() {
        @Override
        public void apply(long device_id, int kind, Pointer arg) {
            deviceAddListener.deviceAdded(device_id);
        }
    };
    private final ExpEtherNativeLibrary.eem_cbfunc_t updDeviceCallBack = new ExpEtherNativeLibrary.eem_cbfunc_t() {
        @Override
        public void apply(long device_id, int kind, Pointer arg) {
            deviceUpdListener.deviceUpdated(device_id);
        }
    };
    private final ExpEtherNativeLibrary.eem_cbfunc_t interruptCallBack = new ExpEtherNativeLibrary.eem_cbfunc_t() {
        @Override
        public void apply(long device_id, int kind, Pointer arg) {
            vecChgListener.interruptVectorChanged(device_id);
        }
    };
    private final ExpEtherNativeLibrary.eem_cbfunc_t notifyCallBack = new ExpEtherNativeLibrary.eem_cbfunc_t() {
        @Override
        public void apply(long device_id, int kind, Pointer arg) {
            notifyStatusListener.notificationStatusChanged(device_id);
        }
    };
    private final ExpEtherNativeLibrary.eem_cbfunc_t pathChgCallBack = new ExpEtherNativeLibrary.eem_cbfunc_t() {
        @Override
        public void apply(long device_id, int kind, Pointer arg) {
            pathStatusChgListener.pathStatusChanged(device_id);
        }
    };
    private final ExpEtherNativeLibrary.eem_cbfunc_t conStatusChgCallBack = new ExpEtherNativeLibrary.eem_cbfunc_t() {
        @Override
        public void apply(long device_id, int kind, Pointer arg) {
            conStatusChgListener.connectionStatusChanged(device_id);
        }
    };
    /**
     * Serialises the database delete and group cleanup in removeDevice within this instance.
     */
    private Object lockObj = new Object();

    /**
     * Check the validity of status and groupId of device.
     *
     * @param status
     *            Status
     * @param groupId
     *            Group ID
     * @param updateTime
     *            Update time
     * @throws ExpEtherException
     *             Thrown when status or groupID is invalid.
     */
    private void checkStaGidTime(byte status, short groupId, long updateTime)
            throws ExpEtherException {
        // Status must be the EESV value, the EEIO value or -1, and groupId must be -1 or in
        // 1..4094. For example, groupId 0 or 4095 throws. updateTime is passed through unchecked.
        if ((status != ExpEtherStatus.EESV.getValue()) && (status != ExpEtherStatus.EEIO.getValue())
                && (status != -1)) {
            ExpEtherException eer = new ExpEtherException(
                    "MID_INVALID_VALUE", String.valueOf(status), "status");
            logger.error(eer);
            throw eer;
        }
        if ((groupId != -1) && (groupId < 1 || groupId > 4094)) {
            ExpEtherException eer = new ExpEtherException(
                    "MID_INVALID_VALUE", String.valueOf(groupId), "groupId");
            logger.error(eer);
            throw eer;
        }
    }

    /**
     * This API returns the device ID list based on the conditions set by the
     * arguments.
     *
     * @param status
     *            Status
     * @param groupId
     *            Group ID
     * @param updateTime
     *            Update time
     * @return List of device ID
     * @throws ExpEtherException
     *             Thrown when status or groupID is invalid.
     */
    public List<Long> getDeviceIdList(byte status, short groupId, long updateTime)
            throws ExpEtherException {
        // The shared read lock lets queries run together while excluding the write-locked
        // operations below.
        Lock lock = CommonUtils.rwLock.readLock();
        try {
            lock.lock();
            // Check the arguments and log the method at the DEBUG level.
            logger.debug(new LangResource("LOG_FUNCTION_START", "getDeviceIdList"));
            checkStaGidTime(status, groupId, updateTime);
            List<Long> retList = DbManager.getInstance().getDbDeviceManager()
                    .selDeviceIdList(status, groupId, updateTime);
            // timeStamp is taken after the query, so getTimestamp reports the database access time
            // of the most recent read.
            timeStamp = DbManager.getInstance().getDbDeviceManager().getLastAccessTime();
            logger.debug(new LangResource("LOG_FUNCTION_END", "getDeviceIdList"));
            return retList;
        } finally {
            lock.unlock();
        }

    }

    /**
     * This API returns the device list based on the conditions set by the
     * arguments.
     *
     * @param status
     *            Status
     * @param groupId
     *            Group ID
     * @param updateTime
     *            Update time
     * @return List of device
     * @throws ExpEtherException
     *             Thrown when status or groupID is invalid.
     */
    public synchronized List<ExpEtherDevice> getDeviceList(
            byte status, short groupId, long updateTime) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.readLock();
        try {
            lock.lock();
            // Check the arguments and log the method at the DEBUG level.
            logger.debug(new LangResource("LOG_FUNCTION_START", "getDeviceList"));
            checkStaGidTime(status, groupId, updateTime);
            List<ExpEtherDevice> deviceList = DbManager.getInstance().
                    getDbDeviceManager().selDeviceList(status, groupId, updateTime);
            DbDportManager portMgr = DbManager.getInstance().getDbDportManager();
            // Each device gets its downstream ports from a separate query, one per device.
            for (ExpEtherDevice eeDevice:deviceList) {
                //Get all the subordinate ports of the device.
                List<ExpEtherDport> dports = portMgr.selDevDportAll(eeDevice.getId());
                //The retrieved subordinate port information is stored in the device information.
                eeDevice.setDownStreamPorts(dports);
            }
            timeStamp = DbManager.getInstance().getDbDeviceManager().getLastAccessTime();
            //Normal end, final log output (debug)
            logger.debug(new LangResource("LOG_FUNCTION_END", "getDeviceList"));
            return deviceList;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Get device information from the device ID specified.
     *
     * @param id
     *            Device ID
     * @return Device information
     * @throws ExpEtherException
     *             Thrown when database error happens.
     */
    public synchronized ExpEtherDevice getDevice(long id) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.readLock();
        try {
            lock.lock();
            //Log the method at the DEBUG level.
            logger.debug(new LangResource("LOG_FUNCTION_START", "getDevice"));
            //Use db to get device mgr and dport mgr
            DbDeviceManager deviceMgr = DbManager.getInstance().getDbDeviceManager();
            DbDportManager portMgr = DbManager.getInstance().getDbDportManager();
            //All the items required for EEDevice are retrieved from the database.
            ExpEtherDevice eeDevice = deviceMgr.selEeCard(id);
            if (eeDevice != null) {
                //Get all subordinate port information of the device.
                List<ExpEtherDport> dports = portMgr.selDevDportAll(eeDevice.getId());
                //Set port information into DeviceInfo.
                eeDevice.setDownStreamPorts(dports);
            }
            timeStamp = DbManager.getInstance().getDbDeviceManager().getLastAccessTime();
            // Normal end, final log output (debug)
            logger.debug(new LangResource("LOG_FUNCTION_END", "getDevice"));
            return eeDevice;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Get last access time of database.
     *
     * @return Last access time.
     */
    public long getTimestamp() {
        return timeStamp;
    }

    /**
     * Excute cmd delete EESV/EEIO to remove devices.
     *
     * @param id
     *            Device ID
     * @param force
     *            Force delete.
     * @throws ExpEtherException
     *             Thrown when database error or cmd delete EESV/EEIO fails.
     */
    public void removeDevice(long id, byte force) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            //Log the method at the DEBUG level.
            logger.debug(new LangResource("LOG_FUNCTION_START", "removeDevice"));
            //Get device information. If the specified device is not found, an exception is thrown.
            ExpEtherDevice eeDevice = CommonUtils.getEeDevice(id, logger);
            // Check the notice status. If the notice status is set, an exception is thrown if the force delete is not specified.
            if (0 == force) {
                if ((0 != eeDevice.getNotificationStatus0())
                        || (0 != eeDevice.getNotificationStatus1())) {
                    //Log error and throw exception
                    logger.error(new LangResource(
                            "LOG_DEVICE_ALIVE", String.format("0x%012x", id)));
                    //Set exception message
                    ExpEtherException eee = new ExpEtherException(
                            "MID_NOT_ACCEPTABLE_VALUE",
                            String.format("0x%012x", id), "ID");
                    throw eee;
                }
            }
            // Check device status, then execute cmd delete (function of JNA)
            int ret = 0;
            ExpEtherException eee = null;
            // Any status other than EESV is deleted with the EEIO command.
            if (eeDevice.getStatus() == ExpEtherStatus.EESV.getValue()) {
                ret = ExpEtherNativeLibrary.eem_delete_eesv(id);
            } else {
                ret = ExpEtherNativeLibrary.eem_delete_eeio(id);
            }
            //If the delete command execution ends abnormally (other than normal and warning)
            if ((ret != 0) && (ret != ExpEtherNativeLibrary.eem_api_code_t.EEM_API_ENOENT)) {
                eee = DataAccessUtils.getCmdException(ret, "eem_delete_eexx", 0, eeDevice.getMacAddress());
                // output log data(error)
                logger.error(eee);
                throw eee;
            }
            //Delete exclusive control
            synchronized (lockObj) {
                // If the command ends normally, delete the database information.
                deleteDevice(id, eeDevice);
                short groupid = eeDevice.getGroupId();
                //Check if GroupID is applicable
                if (groupid != CommonUtils.GID_EESV_INIT && groupid != CommonUtils.GID_EEIO_INIT) {
                    List<ExpEtherDevice> eedeviceList = DbManager.getInstance().getDbDeviceManager().selEeDeviceByGid(groupid);
                    // Delete the group if it has no devices left
                    if (eedeviceList.isEmpty()) {
                        DbManager.getInstance().getDbGroupManager().delGroup(groupid);
                    }
                }
            }
            // Normal end, final log output (debug)
            logger.debug(new LangResource("LOG_FUNCTION_END", "removeDevice"));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Audit device to fetch device information.
     *
     * @param id
     *            device ID
     * @throws ExpEtherException
     *             Thrown when cmd audit fails.
     */
    public synchronized void auditDevice(long id) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();

            //Log the method at the DEBUG level.
            logger.debug(new LangResource("LOG_FUNCTION_START", "auditDevice"));

            // Get device information from db. If there is no device information, an exception is thrown.
            ExpEtherDevice eeDevice = CommonUtils.getEeDevice(id, logger);
            //Get information
            try {
                // The audit fills eeDevice in memory first. The database is written only if the
                // whole audit completes without throwing.
                setDeviceInfoWithAudit(id, eeDevice);
            } catch (ExpEtherException e) {
                throw e;
            }
            // Reflect information to db.
            updTime = DbManager.getInstance().getDbDeviceManager().updEeDevice(eeDevice);
            //Normal end, final log output (debug)
            logger.debug(new LangResource("LOG_FUNCTION_END", "auditDevice"));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Delete the device information and the related downlink port items from the
     * device ID specified.
     *
     * @param id
     *            Device ID
     * @param eeDevice
     *            EESV/EEIO
     * @throws ExpEtherException
     *             Thrown when database error happens.
     */
    private void deleteDevice(long id, ExpEtherDevice eeDevice) throws ExpEtherException {
        DbDportManager portMgr = DbManager.getInstance().getDbDportManager();
        List<ExpEtherDport> portList = portMgr.selDevDportAll(id);
        for (ExpEtherDport port: portList) {
            portMgr.delDevDport(port.getId(), id);
        }
        // Any status other than EEIO skips the MAC unfix. The unfix uses the in-memory device, so
        // it does not depend on the row deleted below.
        if (eeDevice.getStatus() == ExpEtherStatus.EEIO.getValue()) {
            // If it is EEIO, the following process is performed.
            /*
             * The MAC address fixed is released. If an error occurs here (if
             * EESV cannot be found or the site port is not found, etc.), only
             * an error message is output, and the device is still deleted.
             */
            try {
                unfixMacAddress(eeDevice);
            } catch (ExpEtherException e) {
                logger.error(e);
            }
        }
        // Delete the connected information.
        DbManager.getInstance().getDbDeviceManager().delEeDevice(id);
    }

    /**
     * The method will find the EESV associated with the specified EEIO, and
     * then delete sub port EEIO information if the EESV MAC address settings
     * are fixed.
     *
     * @param eeio
     *            EEIO
     * @throws ExpEtherException
     *             No EESV can be found, or the sub ports cannot be found.
     */
    private void unfixMacAddress(ExpEtherDevice eeio) throws ExpEtherException {
        List<ExpEtherDevice> eeDevices = DbManager.getInstance().getDbDeviceManager()
                .selEesvByGid(eeio.getGroupId());
        // Every EESV in the EEIO's group whose MAC equals the EEIO's recorded EESV MAC is
        // processed. EESVs with no MAC are skipped.
        for (ExpEtherDevice eesv : eeDevices) {
            if (eesv.getMacAddress() != null) {
                if (eesv.getMacAddress().equals(eeio.getEesvMacAddress())) {
                    // If the MAC address settings are fixed
                    // Get the sub port of the sub deleted EEIO.
                    byte portId = getPortId(eesv, eeio);
                    // -1 means this EESV has no port listing the EEIO's MAC, so nothing is removed
                    // for it.
                    if (portId != -1) {
                        // Perform the configuration of deleting the sub port EEIO information.
                        DeviceConfigAction deviceConfigAction = new DeviceConfigAction();
                        deviceConfigAction.removeEeioMacAddress(eesv.getId(), portId);
                    }
                }
            }
        }
    }

    /**
     * This method will find the port ID of EEIO from the specified EESV.
     *
     * @param eesv
     *            EESV
     * @param eeio
     *            EEIO
     * @return Port ID. Return -1 if it is not found
     * @throws ExpEtherException
     *             This exception will be thrown if an error occurs in the
     *             database.
     */
    private byte getPortId(ExpEtherDevice eesv, ExpEtherDevice eeio)
            throws ExpEtherException {
        List<ExpEtherDport> dports = DbManager
                .getInstance().getDbDportManager().selDevDportAll(eesv.getId());
        byte result = -1;
        // The first port whose EEIO MAC matches wins. Ports with no EEIO MAC never match.
        for (ExpEtherDport item : dports) {
            String eeioMacAddress = item.getEeioMacAddress();
            if (eeioMacAddress != null) {
                if (eeioMacAddress.equals(eeio.getMacAddress())) {
                    result = item.getId();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Make audit on the specified device ID and store audit information to the
     * parameter eeDevice.
     *
     * @param id
     *            device ID
     * @param eeDevice
     *            device information
     * @throws ExpEtherException
     *             Thrown when failed to read register or EEPROM.
     */
    private void setDeviceInfoWithAudit(long id, ExpEtherDevice eeDevice) throws ExpEtherException {
        IntByReference jnaData = new IntByReference();
        int addr = -1;
        // Setting the VLAN function.
        addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "VlanChangeMode");
        jnaData = DataAccessUtils.readEeprom(eeDevice, addr, logger);
        // A null read leaves the field's previous value in eeDevice. Each item below is updated
        // independently, so one failed read does not stop the rest.
        if (jnaData != null) {
            eeDevice.setVlanTagging((byte) (jnaData.getValue() & 1));
        }
        // Get the MAC act information of the device.
        addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "MACmode");
        jnaData = DataAccessUtils.readEeprom(eeDevice, addr, logger);
        if (jnaData != null) {
            eeDevice.setMultiMacAddresses((byte) jnaData.getValue());
        }
        // Get the encryption status of the device.
        addr = DataAccessUtils.getDataAddrEeprom(eeDevice,
                "EncryptStatus");
        jnaData = DataAccessUtils.readEeprom(eeDevice, addr, logger);
        if (jnaData != null) {
            if (eeDevice.getStatus() == ExpEtherStatus.EESV.getValue()) {
                // On an EESV the encryption value is the upper 16 bits of the word, so 0x00030000
                // gives 3. On an EEIO it is bit 15 only, so 0x8000 gives 1.
                eeDevice.setEncryption((jnaData.getValue() >> 16) & 0xFFFF);
            } else {
                eeDevice.setEncryption((jnaData.getValue() >> 15) & 1);
            }
        }
        // Get EE card version information.
        addr = DataAccessUtils.getAddrReg(eeDevice, "RevisionId");
        if (addr != -1) {
            jnaData = DataAccessUtils.readReg(eeDevice, addr, logger);
            if (jnaData != null) {
                eeDevice.setRevision((byte) (jnaData.getValue() & 0xFF));
            }
        }
        
        // Get the version information of FPGA.
        addr = DataAccessUtils.getAddrReg(eeDevice, "FPGAVer");
        if (addr != -1) {
            jnaData = DataAccessUtils.readReg(eeDevice, addr, logger);
            if (jnaData != null) {
                // Type 2 keeps the full 32-bit FPGA version, while other types keep the low 16
                // bits, so 0x00120034 becomes 0x0034.
                if (eeDevice.getType() == 2) {
                    eeDevice.setFpgaVersion(jnaData.getValue());
                } else {
                    eeDevice.setFpgaVersion(jnaData.getValue() & 0xFFFF);
                }
            }
        }
        
        // Get the information on EEPROM in the device.
        addr = DataAccessUtils.getHeadAddrEeprom(eeDevice, "DataVersion");
        if (addr != -1) {
            jnaData = DataAccessUtils.readEeprom(eeDevice, addr, logger);
            if (null != jnaData) {
                // Only the low 24 bits form the data version, so 0x12345678 becomes 0x345678.
                eeDevice.setEepromDataVersion(jnaData.getValue() & 0x00FFFFFF);
            }
        }
        // In the case of EESV
        if (eeDevice.getStatus() == ExpEtherStatus.EESV.getValue()) {
            // Get the communication speed of the device.
            int addr1 = DataAccessUtils.getDataAddrEeprom(eeDevice,
                    "1G10GportMode1");
            int addr2 = DataAccessUtils.getDataAddrEeprom(eeDevice,
                    "1G10GportMode2");
            if ((addr1 != -1) && (addr2 != -1)) {
                // Compatibility stays -1 unless 1G10GportMode2 reads as non-zero and
                // 1G10GportMode1 is readable. In that case it is the low byte of mode 1, for
                // example 0x1A5 gives 0xA5. The -1 is stored even when the reads fail.
                int compatibility = -1;
                // When the operation mode of the port is not the compatibility
                // mode
                jnaData = DataAccessUtils.readEeprom(eeDevice, addr2, logger);
                if (jnaData != null && jnaData.getValue() != 0) {
                    // When 1G/10G is set together for the device port.
                    jnaData = DataAccessUtils.readEeprom(eeDevice, addr1, logger);
                    if (jnaData != null) {
                        compatibility = jnaData.getValue() & 0xFF;
                    }
                }
                eeDevice.setCompatibility(compatibility);
            }
            // Get the power off suppression status of the device.
            addr = DataAccessUtils.getDataAddrEeprom(eeDevice,
                    "GPIO");
            jnaData = DataAccessUtils.readEeprom(eeDevice, addr, logger);
            if (jnaData != null) {
                // Power-off inhibition is bit 26 of the GPIO word, so 0x04000000 gives 1.
                eeDevice.setPowerOffInhibitionStatus((byte) ((jnaData.getValue() >> 26) & 1));
            }
            // Host serial start address and end address
            int startAddr = DataAccessUtils.getHeadAddrEeprom(eeDevice,
                    "HostSerialNoStart");
            int endAddr = DataAccessUtils.getHeadAddrEeprom(eeDevice,
                    "HostSerialNoEnd");
            if ((startAddr != -1) && (endAddr != -1)) {
                // Get the host serial
                eeDevice.setHostSerialNumber(CommonUtils.readString(eeDevice,
                        startAddr, endAddr, logger));
            }
            // Host name start address and end address
            startAddr = DataAccessUtils.getHeadAddrEeprom(eeDevice,
                    "HostNameStart");
            endAddr = DataAccessUtils.getHeadAddrEeprom(eeDevice,
                    "HostNameEnd");
            if ((startAddr != -1) && (endAddr != -1)) {
                // Get the host name
                eeDevice.setHostModel(CommonUtils.readString(eeDevice,
                        startAddr, endAddr, logger));
            }
        } else {
            // In the case of EEIO
            // Get the power interlock status of the device.
            addr = DataAccessUtils.getDataAddrEeprom(eeDevice,
                    "PowerSetting");
            jnaData = DataAccessUtils.readEeprom(eeDevice, addr, logger);
            if (jnaData != null) {
                eeDevice.setPowerInterlockStatus((byte) (jnaData.getValue() & 1));
            }
        }
    }

    /**
     * Initialize the settings of the specified EESV and store them in the
     * device information.
     *
     * @param id
     *            device ID
     * @throws ExpEtherException
     *             Thrown when failed to write to register or to EEPROM.
     */
    public synchronized void initializeDevice(long id) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            //Log the method at the DEBUG level.
            logger.debug(new LangResource("LOG_FUNCTION_START", "initializeDevice"));
            //Get device information first to determine whether it is EESV
            ExpEtherDevice eeDevice = null;
            try {
                eeDevice = CommonUtils.getEesvDevice(id, logger);
            } catch (ExpEtherException e) {
                // updTime is reset to 0 when the EESV lookup fails, so getUpdateTime does not
                // report a stale update.
                updTime = 0;
                throw e;
            }
            // Clear the MAC address.
            // Get the number of MAC addresses from EESV type.
            int index = 0;
            // Type 2 has 16 MAC entries (and 16 ports in replaceDevice), while every other type
            // has 8.
            if (eeDevice.getType() == 2) {
                index = 16;
            } else {
                index = 8;
            }
            // Write 0 to all the MAC-address-registered areas
            int addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "MACtableD0_1");
            for (int i = 0; i < index * 2; i++) {
                // The stride is 8 bytes and there are two writes per MAC entry. For type 2 (16
                // entries), 32 words are zeroed at offsets 0, 8, ..., 248 from MACtableD0_1.
                int diff = i * 2 * 4;
                int writeAddr = addr + diff;
                DataAccessUtils.writeEeprom(eeDevice, writeAddr, 0, logger);
            }
            // Initialize the settings of the tag.
            int[] writeAddr = {DataAccessUtils.getDataAddrEeprom(eeDevice, "VlanChangeMode"),
                    DataAccessUtils.getDataAddrEeprom(eeDevice, "EncryptStatus"),
                    DataAccessUtils.getDataAddrEeprom(eeDevice, "EncryptKey1"),
                    DataAccessUtils.getDataAddrEeprom(eeDevice, "EncryptKey2"),
                    DataAccessUtils.getDataAddrEeprom(eeDevice, "EncryptKey3")};
            // Write 0 in the initialized settings item.
            for (int i = 0; i < writeAddr.length; i++) {
                DataAccessUtils.writeEeprom(eeDevice, writeAddr[i], 0, logger);
            }
            // Model fields are reset only when their address was found (not -1). The encryption
            // flag follows the EncryptKey1 address and compatibility follows 1G10GportMode1.
            if (writeAddr[0] != -1) {
                eeDevice.setVlanTagging((byte) 0);
            }
            if (writeAddr[2] != -1) {
                eeDevice.setEncryption(0);
            }
            // Initialize the settings of Mac fix
            int[] modeAddr = {DataAccessUtils.getDataAddrEeprom(eeDevice, "MACmode"),
                    DataAccessUtils.getDataAddrEeprom(eeDevice, "1G10GportMode1"),
                    DataAccessUtils.getDataAddrEeprom(eeDevice, "1G10GportMode2")};
            for (int i = 0; i < modeAddr.length; i++) {
                DataAccessUtils.writeEeprom(eeDevice, modeAddr[i], 0, logger);
            }
            if (modeAddr[0] != -1) {
                eeDevice.setMultiMacAddresses((byte) 0);
            }
            if (modeAddr[1] != -1) {
                eeDevice.setCompatibility(-1);
            }
            // Delete the power off suppression status.
            addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "GPIO");
            int jnaData = 0;
            DataAccessUtils.setGpio(eeDevice, addr, jnaData, logger);
            if (addr != -1) {
                eeDevice.setPowerOffInhibitionStatus((byte) 0);
            }
            // Clear the host.
            int startAddr = DataAccessUtils.getHeadAddrEeprom(eeDevice,
                    "HostSerialNoStart");
            int endAddr = DataAccessUtils.getHeadAddrEeprom(eeDevice,
                    "HostNameEnd");
            // Every 4-byte word from the host-serial start through the host-name end, inclusive,
            // is zeroed in one pass. For example, start 0x100 and end 0x10C writes 0x100, 0x104,
            // 0x108 and 0x10C.
            for (int i = startAddr; i <= endAddr; i += 4) {
                DataAccessUtils.writeEeprom(eeDevice, i, 0, logger);
            }
            // The model's host fields are cleared only when both area addresses exist, so the
            // database mirrors what was actually zeroed.
            if ((startAddr != -1) && (endAddr != -1)) {
                // Clear the host name
                eeDevice.setHostModel("");
                // Clear the host serial
                eeDevice.setHostSerialNumber("");
            }
            // Update information to Ether DB.
            DbDeviceManager deviceMgr = DbManager.getInstance().getDbDeviceManager();
            updTime = deviceMgr.updEeDevice(eeDevice);
            // Delete the groups.
            DeviceConfigAction confAction = new DeviceConfigAction();
            // The group is removed only after the cleared settings are saved to the database.
            confAction.removeGroupId(id);
            //Normal end, final log output (debug)
            logger.debug(new LangResource("LOG_FUNCTION_END", "initializeDevice"));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Replace the information from original device to target device. For an
     * EESV, the group ID of the original device is reset to the initial value.
     *
     * @param id
     *            New device ID
     * @param oldId
     *            Old device ID
     * @throws ExpEtherException
     *             Thrown when failed to write to register or to EEPROM while
     *             copying or updating.
     */
    public synchronized void replaceDevice(long id, long oldId) throws ExpEtherException {
        Lock lock = CommonUtils.rwLock.writeLock();
        try {
            lock.lock();
            //Log the method at the DEBUG level.
            logger.debug(new LangResource("LOG_FUNCTION_START", "replaceDevice"));
            // Check the arguments
            if (id == oldId) {
                // The old and new devices are the same.
                ExpEtherException eer = new ExpEtherException(
                        "MID_NOT_ACCEPTABLE_VALUE",
                        String.format("0x%012x", id), "Device ID");
                // Log error and throw exception
                logger.error(eer);
                throw eer;
            }
            // Get the information of the new device and original device from database.
            DbDeviceManager deviceMgr = DbManager.getInstance().getDbDeviceManager();
            ExpEtherDevice newDevice = deviceMgr.selEeCard(id);
            ExpEtherDevice oldDevice = deviceMgr.selEeCard(oldId);
            if ((newDevice == null) || (oldDevice == null)) {
                // New and old devices are checked for whether there is information.
                String str = (newDevice == null) ?
                        "new DeviceID" : "old DeviceID";
                // Log and throw exception
                ExpEtherException eer = new ExpEtherException(
                        "MID_DEVICE_NOT_FOUND", str);
                // A missing device is logged at info level and names whichever ID was looked up
                // first and not found.
                logger.info(eer.getMessage());
                throw eer;
            }
            // A replacement is accepted only if both devices share status, type and EE version,
            // the new device's admin status is not 0 and the old device's admin status is not 1.
            // Any other combination throws before any hardware is written.
            if ((newDevice.getStatus() != oldDevice.getStatus())
                    || (newDevice.getType() != oldDevice.getType())
                    || (newDevice.getEeVersion() != oldDevice.getEeVersion())
                    || (newDevice.getAdminStatus() == 0)
                    || (oldDevice.getAdminStatus() == 1)) {
                // Compare the statuses of both devices.
                // Create a message exception.
                ExpEtherException eer = new ExpEtherException(
                        "MID_INVALID_REPLACED_DEVICE");
                // Log error and throw exception
                logger.error(eer);
                throw eer;
            }
            int addr = -1;
            // Get the device status.
            ExpEtherStatus status = ExpEtherStatus.valueOf(newDevice.getStatus());
            // The port, compatibility, GPIO and host copies apply to EESV only. The EEIO branch
            // copies only the power interlock status.
            if (status == ExpEtherStatus.EESV) {
                int portNum = 0;
                // Determine the number of ports of EESV in accordance with the device type.
                if (oldDevice.getType() == 2) {
                    portNum = 16;
                } else {
                    // Other types are 8 ports.
                    portNum = 8;
                }
                // Get all resource ports of the original device.
                DbDportManager portMgr = DbManager.getInstance().getDbDportManager();
                List<ExpEtherDport> dports = portMgr.selDevDportAll(oldId);
                // Generate data for each port
                for (int portId = 0; portId < portNum; portId++) {
                    // Determine if the port has already been connected to the EEIO.
                    for (ExpEtherDport port : dports) {
                        if (portId == port.getId()) {
                            // Exit the loop after the corresponding resource port is found.
                            int iomacEep0 = DataAccessUtils.getDataAddrEeprom(newDevice,
                                    "MACtableD0_1")
                                    + (portId * 16);
                            int iomacEep1 = DataAccessUtils.getDataAddrEeprom(newDevice,
                                    "MACtableD0_2")
                                    + portId * 16;
                            int iomacReg0 = DataAccessUtils.getAddrReg(newDevice,
                                    "MactabD0_1")
                                    + portId * 32;
                            int iomacReg1 = DataAccessUtils.getAddrReg(newDevice,
                                    "MactabD0_2")
                                    + (portId * 32);
                            // Get the MAC address.
                            String macStr = port.getEeioMacAddress();
                            if (CommonUtils.checkMacAddress(macStr)) {
                                String[] strs = macStr.split(":");
                                StringBuilder macUpperVal = new StringBuilder();
                                StringBuilder macLowerVal = new StringBuilder();
                                macUpperVal.append(strs[3]);
                                macUpperVal.append(strs[2]);
                                macUpperVal.append(strs[1]);
                                macUpperVal.append(strs[0]);
                                macLowerVal.append(strs[5]);
                                macLowerVal.append(strs[4]);
                                // The upper four MAC octets are written in reverse order and
                                // parsed as a long, then truncated to int, because values above
                                // 0x7FFFFFFF would overflow an int parse. For example,
                                // 00:11:22:33:44:55 gives val0 0x33221100 and val1 0x00005544.
                                int val0 = (int) Long
                                        .parseLong(macUpperVal.toString(), 16);
                                int val1 = (int) Long
                                        .parseLong(macLowerVal.toString(), 16);
                                // Save device information.
                                DataAccessUtils.writeReg(newDevice, iomacReg0, val0, logger);
                                DataAccessUtils.writeReg(newDevice, iomacReg1, val1, logger);
                                DataAccessUtils.writeEeprom(newDevice, iomacEep0, val0, logger);
                                DataAccessUtils.writeEeprom(newDevice, iomacEep1, val1, logger);
                            }
                            break;
                        }
                    }
                }
                // Copy the information of resource ports directly.
                newDevice.setDownStreamPorts(dports);
                int data = oldDevice.getCompatibility();
                // Get data addresses.
                int addr1 = DataAccessUtils.getDataAddrEeprom(newDevice,
                        "1G10GportMode1");
                // Get data addresses.
                int addr2 = DataAccessUtils.getDataAddrEeprom(newDevice,
                        "1G10GportMode2");
                // A compatibility of -1 means normal mode. In that case only the port-mode word is
                // written, as 0. Otherwise mode 1 receives the old value and mode 2 is set to 1.
                if (data != -1) {
                    // Reflect the information of the 1G/10G port to the new device.
                    // When setting 1G/10G.
                    if ((addr1 != -1) && (addr2 != -1)) {
                        // Compatibility mode
                        DataAccessUtils.writeEeprom(newDevice, addr1, data, logger);
                        // Operation mode of the port
                        DataAccessUtils.writeEeprom(newDevice, addr2, 1, logger);
                        newDevice.setCompatibility(data);
                    }
                } else {
                    // In normal mode (excluding 1G/10G mode)
                    if (addr2 != -1) {
                        // Operation mode of the port
                        DataAccessUtils.writeEeprom(newDevice, addr2, 0, logger);
                        newDevice.setCompatibility(data);
                    }
                }
                // Reflect the power off suppression status.
                addr = DataAccessUtils.getDataAddrEeprom(newDevice,
                        "GPIO");
                byte gpio = oldDevice.getPowerOffInhibitionStatus();
                // setGpio is called even when the address is -1, but the model is updated only
                // when the address exists.
                DataAccessUtils.setGpio(newDevice, addr, gpio, logger);
                if (addr != -1) {
                    newDevice.setPowerOffInhibitionStatus(gpio);
                }
                // Copy the host serial.
                addr = DataAccessUtils.getHeadAddrEeprom(newDevice,
                        "HostSerialNoStart");
                if (addr != -1) {
                    String hostSerial = oldDevice.getHostSerialNumber();
                    // Write host serial to the EEPROM
                    writeEepromByHostInfo(newDevice, addr, hostSerial);
                    newDevice.setHostSerialNumber(hostSerial);
                }
                // Copy the host name.
                addr = DataAccessUtils.getHeadAddrEeprom(newDevice,
                        "HostNameStart");
                if (addr != -1) {
                    String hostModel = oldDevice.getHostModel();
                    // Write the host model to the EEPROM.
                    writeEepromByHostInfo(newDevice, addr, hostModel);
                    newDevice.setHostModel(hostModel);
                }
            } else {
                // Reflect the power interlock status.
                addr = DataAccessUtils.getDataAddrEeprom(newDevice,
                        "PowerSetting");
                byte pwitls = oldDevice.getPowerInterlockStatus();
                DataAccessUtils.writeEeprom(newDevice, addr, pwitls, logger);
                if (addr != -1) {
                    newDevice.setPowerInterlockStatus(pwitls);
                }
            }
            // Copy the VLAN function settings.
            byte vlanTagging = oldDevice.getVlanTagging();
            addr = DataAccessUtils.getDataAddrEeprom(newDevice,
                    "VlanChangeMode");
            if (addr != -1) {
                // Reflect VLAN function settings
                DataAccessUtils.writeEeprom(newDevice, addr, vlanTagging, logger);
                newDevice.setVlanTagging(oldDevice.getVlanTagging());
            }
            // Copy the MAC fix settings.
            int data = oldDevice.getMultiMacAddresses();
            addr = DataAccessUtils.getDataAddrEeprom(newDevice,
                    "MACmode");
            if (addr != -1) {
                // Reflect MAC fix settings
                DataAccessUtils.writeEeprom(newDevice, addr, data, logger);
                newDevice.setMultiMacAddresses(oldDevice.getMultiMacAddresses());
            }
            // Copy the encryption settings of the device and the key of its group.
            addr = DataAccessUtils.getDataAddrEeprom(newDevice,
                    "EncryptStatus");
            data = oldDevice.getEncryption();
            if (addr != -1) {
                // Write the encryption settings to the device.
                DataAccessUtils.writeEeprom(newDevice, addr, data, logger);
                newDevice.setEncryption(data);
                DbGroupManager groupMgr = DbManager.getInstance().getDbGroupManager();
                // The keys come from the old device's group. If that group has no record, only the
                // encryption status is copied.
                ExpEtherGroup eeGroup = groupMgr.selGroup(oldDevice.getGroupId());
                if (eeGroup != null) {
                    // If a group is set, read the key.
                    int encrypt1 = (int) (eeGroup.getEncryptionKey0() & 0xffffffff);
                    int encrypt2 = (int) ((eeGroup.getEncryptionKey0() >> 32) & 0xffffffff);
                    int[] dataes = {encrypt1, encrypt2, eeGroup.getEncryptionKey1()};
                    int[] addres = {
                            DataAccessUtils.getDataAddrEeprom(newDevice, "EncryptKey1"),
                            DataAccessUtils.getDataAddrEeprom(newDevice, "EncryptKey2"),
                            DataAccessUtils.getDataAddrEeprom(newDevice, "EncryptKey3")};
                    for (int i = 0; i < addres.length; i++) {
                        DataAccessUtils.writeEeprom(newDevice, addres[i], dataes[i], logger);
                    }
                }
            }
            // Update information to Ether DB.
            updTime = deviceMgr.updEeDevice(newDevice);
            // Copies and changes the group ID of the original device.
            DeviceConfigAction confAction = new DeviceConfigAction();
            short groupid = oldDevice.getGroupId();
            // With group 4094 or 4093, the new device's group is removed and the old device is
            // left unchanged.
            if ((groupid == CommonUtils.GID_EESV_INIT) || groupid == (CommonUtils.GID_EEIO_INIT)) {
                // If the group ID is the initial value or the backbone, the new device's group is removed.
                confAction.removeGroupId(id);
            } else {
                // If the status is EESV, the group ID of the original device is set to the initial value.
                if (status == ExpEtherStatus.EESV) {
                    // The old EESV is returned to the initial group 4094 and saved before the
                    // group is assigned to the new device.
                    oldDevice.setGroupId(CommonUtils.GID_EESV_INIT);
                    updTime = deviceMgr.updEeDevice(oldDevice);
                }
                // Copy the group settings to the new device.
                if ((groupid >= 0x0010) && (groupid <= 0x0FFC)) {
                    confAction.setGroupId(id, groupid);
                }
            }
            //Normal end, final log output (debug)
            logger.debug(new LangResource("LOG_FUNCTION_END", "replaceDevice"));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Write the host information to EEPROM.
     *
     * @param eeDevice
     *            EESV.
     * @param addr
     *            EEPROM start address.
     * @param value
     *            Host information.
     * @throws ExpEtherException
     *             Thrown when failed to write to EEPROM.
     */
    private void writeEepromByHostInfo(ExpEtherDevice eeDevice,
            int addr, String value) throws ExpEtherException {
        // Converts the value of the string to a 4-byte array.
        int[] intValues = CommonUtils.stringToWords(value);
        // All values are written.
        for (int i = 0; i < intValues.length; i++) {
            // Generate addresses and write them in sequence.
            int writeAddr = addr + i * 4;
            // One 4-byte word is written per element returned by stringToWords, at addr, addr+4,
            // and so on.
            DataAccessUtils.writeEeprom(eeDevice, writeAddr, intValues[i], logger);
        }
    }

    /**
     * Get the last update time of device.
     *
     * @return Update time.
     */
    public long getUpdateTime() {
        return updTime;
    }

    /**
     * Check the result of registering a callback.
     *
     * @param ret
     *            Return value.
     * @param callBackIdValue
     *            Callback ID.
     * @param callbackId
     *            Callback ID.
     * @return Callback ID.
     * @throws ExpEtherException
     *             Thrown when register callback failed.
     */
    private long callBack(int ret, long callBackIdValue, PointerByReference callbackId)
            throws ExpEtherException {
        // On success, the native handle's address becomes the listener ID. On failure,
        // callBackIdValue is used only in the error message, where it is still -1.
        if (ret == 0) {
            callBackIdValue = Pointer.nativeValue(callbackId.getValue());
        } else {
            // Set error information
            ExpEtherException eee = DataAccessUtils.getCmdException(
                    ret, "eem_register_callback", 0,
                    String.format("0x%016x", callBackIdValue));
            // Output error logs and exit the process.
            logger.error(eee);
            throw eee;
        }
        return callBackIdValue;
    }
    /**
     * Remove listener
     *
     * @param listenerId
     *            Callback ID
     */
    public void removeListener(long listenerId) {
        // -1 is what addListener returns for a null listener, so it is ignored. A failed
        // unregister is only logged, and nothing is thrown.
        if (listenerId != -1) {
            // The numeric listener ID is turned back into the native handle it was taken from.
            Pointer callbackId = new Pointer(listenerId);
            int ret = ExpEtherNativeLibrary.eem_unregister_callback(callbackId);
            if (ret == 0) {
                logger.debug("Listener is successfully removed. listenerID : "
                        + String.format("0x%016x", listenerId));
            } else {
                logger.error(new LangResource("LOG_LISTENER_NOT_REMOVED",
                        String.format("0x%016x", listenerId)));
            }

        }
    }

    /**
     * Add the device added listener.
     *
     * @param listener
     *            Device added listener.
     * @return Callback ID.
     * @throws ExpEtherException
     *             Thrown when register callback failed.
     */
    public long addListener(DeviceAddListener listener)
            throws ExpEtherException {
        // A null listener registers nothing and returns -1.
        long callBackIdValue = -1;
        if (listener != null) {
            // The listener field is set before registering, so it is non-null by the time events
            // arrive. A failed registration still leaves it replaced.
            deviceAddListener = listener;
            PointerByReference callbackId = new PointerByReference();
            // Event kind 0 is device-added. The others used here are 1 update, 2 connection
            // status, 3 interrupt vector, 4 path status and 5 notification status.
            int ret = ExpEtherNativeLibrary.eem_register_callback(
                    ExpEtherNativeLibrary.eem_evt_type_t.EEM_EVT_NEWDEVINFO, addDeviceCallBack, null, callbackId);
            callBackIdValue = callBack(ret, callBackIdValue, callbackId);
        }
        return callBackIdValue;
    }

    /**
     * Add the update device listener.
     *
     * @param listener
     *            Device update listener.
     * @return Callback ID.
     * @throws ExpEtherException
     *             Thrown when register callback failed.
     */
    public long addListener(DeviceUpdateListener listener)
            throws ExpEtherException {
        long callBackIdValue = -1;
        if (listener != null) {
            deviceUpdListener = listener;
            PointerByReference callbackId = new PointerByReference();
            int ret = ExpEtherNativeLibrary.eem_register_callback(
                    ExpEtherNativeLibrary.eem_evt_type_t.EEM_EVT_UPDATEDEVINFO, updDeviceCallBack, null, callbackId);
            callBackIdValue = callBack(ret, callBackIdValue, callbackId);
        }
        return callBackIdValue;
    }

    /**
     * Add the interrupt vector change listener.
     *
     * @param listener
     *            Interrupt vector change listener.
     * @return Callback ID.
     * @throws ExpEtherException
     *             Thrown when register callback failed.
     */
    public long addListener(InterruptVectorChangeListener listener)
            throws ExpEtherException {
        long callBackIdValue = -1;
        if (listener != null) {
            vecChgListener = listener;
            PointerByReference callbackId = new PointerByReference();
            int ret = ExpEtherNativeLibrary.eem_register_callback(
                    ExpEtherNativeLibrary.eem_evt_type_t.EEM_EVT_MAJORMINORERROR, interruptCallBack, null, callbackId);
            callBackIdValue = callBack(ret, callBackIdValue, callbackId);
        }
        return callBackIdValue;

    }

    /**
     * Add the notification status change listener.
     *
     * @param listener
     *            Notification status change listener.
     * @return Callback ID.
     * @throws ExpEtherException
     *             Thrown when register callback failed.
     */
    public long addListener(NotificationStatusChangeListener listener)
            throws ExpEtherException {
        long callBackIdValue = -1;
        if (listener != null) {
            notifyStatusListener = listener;
            PointerByReference callbackId = new PointerByReference();
            int ret = ExpEtherNativeLibrary.eem_register_callback(
                    ExpEtherNativeLibrary.eem_evt_type_t.EEM_EVT_CHANNELSTATECHANGE, notifyCallBack, null, callbackId);
            callBackIdValue = callBack(ret, callBackIdValue, callbackId);
        }
        return callBackIdValue;
    }

    /**
     * Add the path status change listener.
     *
     * @param listener
     *            Path status change listener.
     * @return Callback ID.
     * @throws ExpEtherException
     *             Thrown when register callback failed.
     */
    public long addListener(PathStatusChangeListener listener)
            throws ExpEtherException {
        long callBackIdValue = -1;
        if (listener != null) {
            pathStatusChgListener = listener;
            PointerByReference callbackId = new PointerByReference();
            int ret = ExpEtherNativeLibrary.eem_register_callback(
                    ExpEtherNativeLibrary.eem_evt_type_t.EEM_EVT_PATHSTATECHANGE, pathChgCallBack, null, callbackId);
            callBackIdValue = callBack(ret, callBackIdValue, callbackId);
        }
        return callBackIdValue;
    }

    /**
     * Add the connection status change listener.
     *
     * @param listener
     *            Connection status change listener.
     * @return Callback ID.
     * @throws ExpEtherException
     *             Thrown when register callback failed.
     */
    public long addListener(ConnectionStatusChangeListener listener)
            throws ExpEtherException {
        long callBackIdValue = -1;
        if (listener != null) {
            conStatusChgListener = listener;
            PointerByReference callbackId = new PointerByReference();
            int ret = ExpEtherNativeLibrary.eem_register_callback(
                    ExpEtherNativeLibrary.eem_evt_type_t.EEM_EVT_CONNECTIONCHANGE, conStatusChgCallBack, null, callbackId);
            callBackIdValue = callBack(ret, callBackIdValue, callbackId);
        }
        return callBackIdValue;
    }
}
