package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.DeviceConfigAction;
import com.zenlabex.jp.eem.api.ExpEtherDevice;
import com.zenlabex.jp.eem.api.ExpEtherDport;
import com.zenlabex.jp.eem.api.ExpEtherException;
import com.zenlabex.jp.eem.api.ExpEtherStatus;
import com.zenlabex.jp.eem.api.ReadData;
import com.zenlabex.jp.eem.api.internal.ExpEtherNativeLibrary.eem_com_dev_t;
import com.zenlabex.jp.eem.api.internal.ExpEtherNativeLibrary.eem_eeio_t;
import com.zenlabex.jp.eem.api.internal.ExpEtherNativeLibrary.eem_eesv_t;
import com.sun.jna.ptr.IntByReference;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

public class DeviceAddTask extends ManagedTask {

    /**
     * logger
     */
    private Logger logger = CommonUtils.getTraceLogger(DeviceAddTask.class);

    protected ExpEtherNativeLibrary.eem_eesv_t eesvInfo;
    private ExpEtherNativeLibrary.eem_eeio_t eeioInfo;

    private static final int DEVID_10G = 13;
    private static final int REVID_10G_FPGA = 0x08;
    private static final int REVID_10G_HARDCOPY = 0x10;

    /**
     * Set by setDeviceFromLfi and read by setFromEeprom to choose EESV or EEIO decoding.
     * setDeviceFromLfi must therefore run first, and status stays null until it succeeds.
     */
    private ExpEtherStatus status = null;

    protected DeviceAddTask(long id) {
        super(id);
    }

    /**
     * execute
     * 
     * <p>
     * When operation mode is EESV, this method performs the following tasks:
     * </p>
     * <ul>
     * <li>Retrieves the management information about the specified source EESV.
     * </li>
     * <li>Retrieves the management information about EEIO that is directly connected to
     * the specified source EESV.</li>
     * </ul>
     * 
     * <p>
     * When operation mode is EEIO, this method performs the following task:
     * </p>
     * <ul>
     * <li>Retrieves the management information about the specified source EEIO.</li>
     * </ul>
     */
    @Override
    public void execute() {

        // start write lock
        Lock writeLock = CommonUtils.rwLock.writeLock();
        // The write lock covers both the existence check and the insert or update, so two tasks
        // for the same ID cannot both take the add path while holding this lock. It is released in
        // finally on every path.
        writeLock.lock();

        try {
            DbDeviceManager deviceMgr = DbManager.getInstance().getDbDeviceManager();
            ExpEtherDevice eeDevice = deviceMgr.selEeCard(id);
            if (eeDevice == null) {
                // add device
                addDevice();
            } else {
                // update device
                updateDevice(eeDevice);
            }
        } catch (ExpEtherException e) {
            // Failures are logged and not rethrown. The task simply ends.
            logger.error(e);
        } finally {
            // end write lock
            writeLock.unlock();
        }
    }

    /**
     * addDevice
     * 
     * <p>
     * When operation mode is EESV, this method performs the following tasks:
     * </p>
     * <ul>
     * <li>Retrieves the management information about the specified source EESV.
     * </li>
     * <li>Adds information to the table [Device].</li>
     * <li>Retrieves the information about server ports.</li>
     * <li>Adds information to the table [DPort].</li>
     * <li>Generates a record for the group provided as a destination for the specified
     * source EESV and adds it to the table [Group].</li>
     * <li>Matches the specified source EESV with an existing group.</li>
     * </ul>
     * 
     * <p>
     * When operation mode is EEIO, this method performs the following task:
     * </p>
     * <ul>
     * <li>Retrieves the management information about the specified source EEIO.</li>
     * </ul>
     */
    protected synchronized void addDevice() {
        logger.debug(new LangResource("LOG_FUNCTION_START", "addDevice"));
        try {
            DbDeviceManager deviceMgr = DbManager.getInstance().getDbDeviceManager();
            DbDportManager portMgr = DbManager.getInstance().getDbDportManager();

            // This check is repeated inside the synchronized method, so a second add for an ID
            // that already has a row only logs and leaves the stored row untouched.
            ExpEtherDevice eeDevice = deviceMgr.selEeCard(id);
            if (eeDevice != null) {
                // already exists
                logger.info(new LangResource("LOG_DEVICE_EXIST",
                    String.format("0x%012x", id)));
                return;
            }

            eeDevice = new ExpEtherDevice();
            eeDevice.setId(id);

            // Set default values
            eeDevice.setAdminStatus((byte) 1);
            eeDevice.setMonitoringStatus((byte) 1);

            // Retrieve the resource information on EESV (eemComDevInfo.ecd_type)
            // and store it to ExpEtherDevice object (eeDevice).
            eem_com_dev_t eemComDevInfo = setDeviceFromLfi(eeDevice);
            if (eemComDevInfo == null) {
                return;
            }

            status = ExpEtherStatus.valueOf(eeDevice.getStatus());

            List<ExpEtherDport> portList = new ArrayList<ExpEtherDport>();
            logger.debug("ecd_type = " + eemComDevInfo.ecd_type);

            if (status == ExpEtherStatus.EESV) { // EESV?
                // ecd_ver has already passed checkVal01, so it is 0 or 1 here. An EESV reporting
                // version 1 is logged and not inserted.
                if (eeDevice.getEeVersion() == 0x01) { // EE v1.0?
                    logger.error(new LangResource("MID_INVALID_VALUE", String.format(
                        "0x%012x", id), "DEVICE ID"));
                    return;
                }

                // An ecd_type of 0x01 gives 16 server ports. Every other value gives 8.
                if (eemComDevInfo.ecd_type == 0x01) { // type B?
                    eeDevice.setMaxEeioCount((byte) 16);
                    eeDevice.setType((byte) 2);

                } else { // type A
                    eeDevice.setMaxEeioCount((byte) 8);
                }

                // One empty port per slot. setPortFromLfi gives them IDs 0 to max minus 1, so
                // esv_down_port must have at least that many entries.
                for (int i = 0; i < eeDevice.getMaxEeioCount(); i++) {
                    portList.add(new ExpEtherDport());
                }

                setPortFromLfi(eesvInfo, portList);

                // -1 means this device has no address for the register, so the read is skipped.
                // The EESV type is the low two bits, for example 0x0000000E gives 2.
                int addr = DataAccessUtils.getAddrReg(eeDevice, "GPIO");
                if (addr != -1) {
                    IntByReference data = DataAccessUtils.readReg(eeDevice, addr, logger);
                    eeDevice.setEesvType((byte) (data.getValue() & 0x03));
                }
            }

            ReadData revAddrData = new ReadData();
            ReadData devAddrData = new ReadData();
            // Fills revAddrData and devAddrData with the register addresses of the revision and
            // device ID. eeioInfo is non-null only for an EEIO.
            CommonUtils
                .getMrRegAddress(id, eemComDevInfo, eeioInfo, revAddrData, devAddrData);

            int devidAddr = devAddrData.getValue();
            int revidAddr = revAddrData.getValue();

            IntByReference data = DataAccessUtils.readReg(eeDevice, devidAddr, logger);
            // A null read stops the add before anything is inserted.
            if (data == null) {
                return;
            }

            // The device ID is the upper 16 bits, for example 0x000D1033 gives 13. The revision is
            // the low byte, for example 0x00000010 gives 0x10.
            short devid = (short) ((data.getValue() >> 16) & 0xFFFF);
            eeDevice.setDeviceId(devid);

            data = DataAccessUtils.readReg(eeDevice, revidAddr, logger);
            if (data == null) {
                return;
            }

            byte revid = (byte) (data.getValue() & 0xFF);
            eeDevice.setRevision(revid);

            byte eever = eeDevice.getEeVersion();
            byte type = getType(eever, devid, revid);
            eeDevice.setType(type);

            int addr = DataAccessUtils.getAddrReg(eeDevice, "FPGAVer");
            if (addr != -1) {
                data = DataAccessUtils.readReg(eeDevice, addr, logger);
                // Type 2 keeps the whole 32-bit word. Other types keep the low 16 bits, for
                // example 0x00020105 gives 0x0105.
                if (eeDevice.getType() == 2) {
                    eeDevice.setFpgaVersion(data.getValue());
                } else {
                    eeDevice.setFpgaVersion(data.getValue() & 0xFFFF);
                }
            }

            // Exceptions are caught inside setFromEeprom, so the device is still inserted with
            // whatever EEPROM fields were read before the failure.
            setFromEeprom(eeDevice);

            // The device row goes in before its port rows. For an EEIO the port list is empty, so
            // no ports are inserted.
            deviceMgr.insEeDevice(eeDevice);

            for (ExpEtherDport port : portList) {
                portMgr.insDevDport(port);
            }

            // insert group information
            addGroupInfo(eeDevice);
            // The device row is already inserted at this point, so the EESV count by group ID
            // includes this device. That is why more than one EESV, not one or more, means another
            // EESV shares the group.
            updGroupInfo(eeDevice);

        } catch (ExpEtherException e) {
            logger.error(e); // Discard unknown devices
            return;
        }
        // Not reached when an exception ends the add.
        logger.debug(new LangResource("LOG_FUNCTION_END", "addDevice"));
    }

    /**
     * Reads common EEPROM fields first, then EESV host data or the EEIO power setting. An
     * exception skips the remaining reads and is only logged.
     */
    private void setFromEeprom(ExpEtherDevice eeDevice) {
        try {
            setDeviceComm(eeDevice);
            int addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "EncryptStatus");
            if (addr != -1) {
                IntByReference data = DataAccessUtils.readEeprom(eeDevice, addr, logger);
                if (status == ExpEtherStatus.EESV) {
                    // For an EESV the encryption status is the upper 16 bits, for example
                    // 0x00010000 gives 1. For an EEIO it is bit 15 only, for example 0x00008000
                    // gives 1.
                    eeDevice.setEncryption((data.getValue() >> 16) & 0xFFFF);

                } else {
                    eeDevice.setEncryption((data.getValue() >> 15) & 0x01);
                }
            }
            int addr1 = DataAccessUtils.getDataAddrEeprom(eeDevice, "1G10GportMode1");
            int addr2 = DataAccessUtils.getDataAddrEeprom(eeDevice, "1G10GportMode2");

            if (addr1 != -1 && addr2 != -1) {
                if (status == ExpEtherStatus.EESV) {

                    // Stays -1 when mode 2 reads 0 or either read returns null. If either address
                    // is missing, compatibility is not set at all.
                    int compatibility = -1;
                    IntByReference data = DataAccessUtils.readEeprom(eeDevice, addr2,
                        logger);
                    if (data != null) {
                        if (data.getValue() != 0x00) {
                            // the compatibility mode is read only when mode 2 is set
                            data = DataAccessUtils.readEeprom(eeDevice, addr1, logger);
                            if (data != null) {
                                compatibility = data.getValue() & 0xFF;
                            }
                        }
                    }
                    eeDevice.setCompatibility(compatibility);
                }
            }

            // Only an EESV gets host data. Everything else gets the power interlock bit 0 instead.
            if (status == ExpEtherStatus.EESV) {
                setEesvInfo(eeDevice);
                
            } else {
                addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "PowerSetting");
                if (addr != -1) {
                    IntByReference data = DataAccessUtils.readEeprom(eeDevice, addr,
                        logger);
                    eeDevice.setPowerInterlockStatus((byte) (data.getValue() & 0x01));
                }
            }

        } catch (ExpEtherException eee) {
            logger.error(eee);
        }
    }

    /**
     * Creates a group with newly generated keys only when the ID has no row yet, so an existing
     * group keeps its keys.
     */
    private void addGroupInfo(ExpEtherDevice eeDevice) throws ExpEtherException {
        logger.debug(new LangResource("LOG_FUNCTION_START", "addGroupInfo"));
        short groupId = eeDevice.getGroupId();

        // If the vlanID notified is 0x0ffd/0x0ffe, it is excluded.
        if (groupId != CommonUtils.GID_EEIO_INIT && groupId != CommonUtils.GID_EESV_INIT) {
            // when the vlanID has not been registered yet in the DB
            DbGroupManager groupMgr = DbManager.getInstance().getDbGroupManager();

            // When there is no group information
            if (groupMgr.selGroup(groupId) == null) {
                ExpEtherGroup eeGroup = new ExpEtherGroup();

                // set the group ID
                eeGroup.setGroupId(groupId);

                // set the encyrption key0
                long key0 = CommonUtils.generateKey0();
                eeGroup.setEncryptionKey0(key0);

                // set the encyrption key1
                short key1 = CommonUtils.generateKey1();
                eeGroup.setEncryptionKey1(key1);

                groupMgr.insGroup(eeGroup);
            }
        }
        logger.debug(new LangResource("LOG_FUNCTION_END", "addGroupInfo"));
    }

    private void setEesvInfo(ExpEtherDevice eeDevice) throws ExpEtherException {
        logger.debug(new LangResource("LOG_FUNCTION_START", "setEesvInfo"));
        // When type is EESV, acquire only the EESV-specific information.
        // for power off inhibit status
        int addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "GPIO");
        if (addr != -1) {
            IntByReference data = DataAccessUtils.readEeprom(eeDevice, addr, logger);
            // The power-off inhibition status is bit 26, for example 0x04000000 gives 1.
            eeDevice.setPowerOffInhibitionStatus((byte) ((data.getValue() >> 26) & 0x01));
        }

        // for host information
        String tempStr;
        addr = DataAccessUtils.getHeadAddrEeprom(eeDevice, "HostSerialNoStart");
        int addrEnd = DataAccessUtils.getHeadAddrEeprom(eeDevice, "HostSerialNoEnd");
        // Host strings are set only when both addresses exist. Otherwise they keep their earlier
        // values, which setDeviceFromLfi sets to "" when they are null.
        if (addr != -1 && addrEnd != -1) {
            try {
                tempStr = CommonUtils.readString(eeDevice, addr, addrEnd, logger);
            } catch (ExpEtherException e) {
                throw e;
            }
            eeDevice.setHostSerialNumber(tempStr);
        }

        addr = DataAccessUtils.getHeadAddrEeprom(eeDevice, "HostNameStart");
        addrEnd = DataAccessUtils.getHeadAddrEeprom(eeDevice, "HostNameEnd");
        if (addr != -1 && addrEnd != -1) {
            try {
                tempStr = CommonUtils.readString(eeDevice, addr, addrEnd, logger);
            } catch (ExpEtherException e) {
                throw e;
            }
            eeDevice.setHostModel(tempStr);
        }
        logger.debug(new LangResource("LOG_FUNCTION_END", "setEesvInfo"));
    }

    private void setDeviceComm(ExpEtherDevice eeDevice) throws ExpEtherException {
        logger.debug(new LangResource("LOG_FUNCTION_START", "setDeviceComm"));
        // for VLAN tagging
        int addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "VlanChangeMode");
        if (addr != -1) {
            IntByReference data = DataAccessUtils.readEeprom(eeDevice, addr, logger);
            // VLAN tagging is bit 0 of the EEPROM word.
            eeDevice.setVlanTagging((byte) (data.getValue() & 0x01));
        }

        // for Multi MAC addresses status
        addr = DataAccessUtils.getDataAddrEeprom(eeDevice, "MACmode");
        if (addr != -1) {
            IntByReference data = DataAccessUtils.readEeprom(eeDevice, addr, logger);
            int multiModeInt = data.getValue();
            byte multiModeByte;

            // the value 0x12000000 is stored as -1, otherwise bit 0 is used
            if (multiModeInt == 0x12000000) {
                multiModeByte = -1;

            } else {
                multiModeByte = (byte) (multiModeInt & 0x01);
            }

            eeDevice.setMultiMacAddresses(multiModeByte);
        }

        // for data version of EEPROM
        addr = DataAccessUtils.getHeadAddrEeprom(eeDevice, "DataVersion");
        if (addr != -1) {
            IntByReference data = DataAccessUtils.readEeprom(eeDevice, addr, logger);
            // The data version keeps the low 24 bits, for example 0x01020304 gives 0x020304.
            eeDevice.setEepromDataVersion(data.getValue() & 0xFFFFFF);
        }

        String tempStr = ""; // blank default if the address is not available

        // for serial number
        addr = DataAccessUtils.getHeadAddrEeprom(eeDevice, "SerialNoStart");
        int addrEnd = DataAccessUtils.getHeadAddrEeprom(eeDevice, "SerialNoEnd");
        if (addr != -1 && addrEnd != -1) {
            try {
                tempStr = CommonUtils.readString(eeDevice, addr, addrEnd, logger);
            } catch (ExpEtherException e) {
                throw e;
            }
        }
        eeDevice.setSerialNumber(tempStr);

        // for model name
        tempStr = "";
        addr = DataAccessUtils
            .getHeadAddrEeprom(eeDevice, "CardNameStart");
        addrEnd = DataAccessUtils.getHeadAddrEeprom(eeDevice, "CardNameEnd");
        if (addr != -1 && addrEnd != -1) {
            try {
                tempStr = CommonUtils.readString(eeDevice, addr, addrEnd, logger);
            } catch (ExpEtherException e) {
                throw e;
            }
        }
        eeDevice.setModel(tempStr);
        logger.debug(new LangResource("LOG_FUNCTION_END", "setDeviceComm"));
    }

    /**
     * Version 1 gives type 1 whatever the IDs are. Otherwise a device ID other than 13 gives 2,
     * and ID 13 with revision 0x08 or 0x10 gives 1. For example version 2, ID 13 and revision 0x20
     * gives 0.
     */
    private byte getType(byte eeVer, short devid, byte revid) {
        // EE v1.0: Device type A
        if (eeVer == 1) {
            return 1;
        }

        // A or B?
        if (DEVID_10G != devid) {
            return 2; // Device type B
        }

        // FPGA or Hard copy
        if (REVID_10G_FPGA != revid && REVID_10G_HARDCOPY != revid) {
            return 0; // unknown
        } else {
            return 1; // Device type A
        }
    }

    /**
     * updGroupInfo
     * 
     * <p>
     * This method resets the registration information about EEIO(s) connected to the
     * EESV specified as a parameter (group information), depending on the VLAN ID for
     * the EESV's server port (vlanID).
     * </p>
     * 
     * @param eeDevice
     *            EESV or EEIO whose group is to be checked.
     * 
     */
    protected void updGroupInfo(ExpEtherDevice eeDevice) throws ExpEtherException {
        logger.debug(new LangResource("LOG_FUNCTION_START", "updGroupInfo"));
        short groupId = eeDevice.getGroupId();
        // If the vlanID in question is other than 0x0010 to 0x0ffc, it is excluded.
        if ((groupId >= 0x0010) && (groupId <= 0x0FFC)) {
            boolean flag = false;
            DbDeviceManager deviceMgr = DbManager.getInstance().getDbDeviceManager();
            byte statusByte = eeDevice.getStatus();

            List<ExpEtherDevice> eesvList = deviceMgr.selEesvByGid(groupId);

            // For an EESV, a group is reset only when a second EESV holds the same group ID,
            // because the device itself is already counted in the database list.
            if (statusByte == ExpEtherStatus.EESV.getValue()) { // when a EESV has been
                                                                // hot-plugged
                if (eesvList.size() > 1) { // When there are two or more EESVs in the same
                                           // group at the same time.
                    flag = true;
                }

            } else { // When an EEIO has been hot-plugged
                if (eesvList.size() >= 1) { // When there is at least one EESV in the
                                            // same group
                    if (ConfigFile.getApiConfig().gidSetGuardEnabled) {
                        // When guard function is ON
                        int maxEeioCount = eesvList.get(0).getMaxEeioCount();
                        int dbEeioCount = deviceMgr.selEeioByGid(groupId).size();

                        if (dbEeioCount > maxEeioCount) {
                            flag = true;
                        }
                    }
                }
            }

            if (flag) { // When resetting the group ID
                DeviceConfigAction confAction = new DeviceConfigAction();
                confAction.removeGroupId(eeDevice.getId());
            }
        }

        logger.debug(new LangResource("LOG_FUNCTION_END", "updGroupInfo"));
    }

    /**
     * setPortFromLfi
     * 
     * <p>
     * The setPortFromLfi method unifies the resource information for all server ports
     * retrieved as a parameter (LFI eem_eesv_t structure), and stores them in
     * an array of "ExpEtherDport" objects .
     * </p>
     * 
     * @param eesv
     *            EESV resource information
     * @param portList
     *            unified resource information on all server ports
     */
    protected void setPortFromLfi(eem_eesv_t eesv, List<ExpEtherDport> portList)
        throws ExpEtherException {
        // eesv is dereferenced only inside the loop, so an empty list is accepted even when eesv
        // is null. Port i gets ID i.
        logger.debug(new LangResource("LOG_FUNCTION_START", "setPortFromLfi"));

        for (int i = 0; i < portList.size(); i++) {
            // set the server port number
            portList.get(i).setId((byte) i);

            // set the MRRS ID
            portList.get(i).setDeviceId(eesv.esv_com_dev.ecd_id);

            // set the connection status
            byte portStatus = (byte) ((eesv.esv_down_port[i].edp_port_status[1] >> 1) & 0x01);
            portList.get(i).setEeioConnectionStatus(portStatus);

            // retrieve the MAC address from the LFI byte array, and store it to the
            // string object
            String macStr = CommonUtils.getMacFromByte(eesv.esv_down_port[i].edp_io_mac);
            portList.get(i).setEeioMacAddress(macStr);

        }
        logger.debug(new LangResource("LOG_FUNCTION_END", "setPortFromLfi"));
    }

    /**
     * setDeviceFromLfi
     * 
     * <p>
     * The setDeviceFromLfi method retrieves the LFI structure (resource
     * information) of the EESV or EEIO and stores it to the "ExpEtherDevice" object.
     * </p>
     * 
     * @param eeDevice
     *            (Output) : device information
     * @return common resource information, or null if the device could not be retrieved
     * @throws ExpEtherException
     */
    protected eem_com_dev_t setDeviceFromLfi(ExpEtherDevice eeDevice)
        throws ExpEtherException {
        // Besides returning the common block, this sets status, eesvInfo or eeioInfo, and the
        // fields of eeDevice.
        logger.debug(new LangResource("LOG_FUNCTION_START", "setDeviceFromLfi"));

        /*
         * retrieve the EESV information
         */
        eem_com_dev_t eemComDevInfo = null;
        eem_eesv_t eesv = new eem_eesv_t();

        int ret = ExpEtherNativeLibrary.eem_get_eesv(id, eesv);
        // A return of 3 from eem_get_eesv means the ID is queried again as an EEIO, and
        // eem_get_eeio must then return 0. A return of 0 means EESV. Any other code logs and
        // returns null, so the caller stores nothing.
        if (ret == ExpEtherNativeLibrary.eem_api_code_t.EEM_API_ENOENT) {
            // failed to retrieve the information on EESV; retrieve the information on
            // EEIO

            eem_eeio_t eeio = new eem_eeio_t();
            ret = ExpEtherNativeLibrary.eem_get_eeio(id, eeio);
            if (ret != 0) {
                logger.error("eem_get_eeio() failed:" + ret);
                return null; // EEIO not managed
            }

            logger.debug(String.format("0x%012x", id) + ", STATUS = EEIO");
            status = ExpEtherStatus.EEIO;
            eeDevice.setStatus(status.getValue());

            eemComDevInfo = eeio.eio_com_dev;
            // eeioInfo is set only on this path, and eesvInfo only on the EESV path. Both stay set
            // for the rest of this task's life.
            eeioInfo = eeio;

            // set the EESV connection status
            byte eesvConnStatus = (byte) ((eeio.eio_substate[1] >> 1) & 0x01);
            checkVal01(eesvConnStatus, "eeio.eio_substate");
            eeDevice.setEesvConnectionStatus(eesvConnStatus);

            // set the PCIe (EESV) connection status
            byte pcieConnStatus = eeio.eio_pcie_presence;
            checkVal01(pcieConnStatus, "eeio.eio_pcie_presence");
            eeDevice.setPcieConnectionStatus(pcieConnStatus);

            // set the path status 0
            byte pathStatus0 = eeio.eio_link0fault;
            checkVal01(pathStatus0, "eeio.eio_link0fault");
            eeDevice.setPathStatus0(pathStatus0);

            // set the path status 1
            byte pathStatus1 = eeio.eio_link1fault;
            checkVal01(pathStatus1, "eeio.eio_link1fault");
            eeDevice.setPathStatus1(pathStatus1);

            // convert the byte array to a string
            String eesvMacStr = CommonUtils.getMacFromByte(eeio.eio_sermacaddr);
            // A null MAC is treated as a bad format and aborts the add or update.
            if (eesvMacStr == null) {
                ExpEtherException eee = new ExpEtherException("LOG_BAD_MAC_FORMAT",
                    eesvMacStr);
                throw eee;
            }
            // set the EESV MAC address
            eeDevice.setEesvMacAddress(eesvMacStr);

            // set the vendor ID of the EESV-entered PCIe
            eeDevice.setPcieVendorId(eeio.eio_vendor_id);

            // set the device ID of the EESV-entered PCIe
            eeDevice.setPcieDeviceId(eeio.eio_device_id);

            int pcieClassCode = eeio.eio_class_code;
            // The class code must fit in 24 bits. Negative values or anything above 0xFFFFFF
            // throw.
            if (pcieClassCode < 0 || pcieClassCode > 0xFFFFFF) {
                ExpEtherException eee = new ExpEtherException("MID_INVALID_VALUE",
                    String.format("0x%06x", pcieClassCode), "eeio.eio_class_code");
                throw eee;
            }
            // set the class code of the EESV-entered PCIe
            eeDevice.setPcieClassCode(pcieClassCode);

            // set the resource ID for EE v1.0
            if (eemComDevInfo.ecd_ver == 0x01) {
                eeDevice.setResourceId(eeio.eio_mr_resource_num);
            }

        } else if (ret == 0) {
            logger.debug(String.format("0x%012x", id) + ", STATUS = EESV;");
            status = ExpEtherStatus.EESV;
            eeDevice.setStatus(status.getValue());

            // Initializes the host serial number
            if (null == eeDevice.getHostSerialNumber()) {
                eeDevice.setHostSerialNumber("");
            }

            // Initializes the host model name
            if (null == eeDevice.getHostModel()) {
                eeDevice.setHostModel("");
            }

            // Store the common part of EESV information in ExpEtherDevice.
            eemComDevInfo = eesv.esv_com_dev;
            // setPortFromLfi reads port data from this structure later.
            eesvInfo = eesv;

        } else {
            logger.error("eem_get_eesv() failed:" + ret);
            return null; // EESV not managed
        }

        setDeviceFromLfi2(eeDevice, eemComDevInfo);

        logger.debug(new LangResource("LOG_FUNCTION_END", "setDeviceFromLfi"));
        return eemComDevInfo;
    }

    /**
     * setDeviceFromLfi2
     * 
     * <p>
     * This function extracts the EEIO/EESV common resource information and stores it
     * to the "ExpEtherDevice" object.
     * </p>
     * 
     * @param eeDevice
     *            (Output) : device information
     * @param eemComDevInfo
     *            (Input) : EEIO/EESV common resource information
     * @throws ExpEtherException
     */
    private void setDeviceFromLfi2(ExpEtherDevice eeDevice,
        eem_com_dev_t eemComDevInfo) throws ExpEtherException {
        logger.debug(new LangResource("LOG_FUNCTION_START", "setDeviceFromLfi2"));

        // set the EE version
        byte eeVer = eemComDevInfo.ecd_ver;
        // Every flag checked here must be 0 or 1. Any other value throws and aborts the whole add
        // or update.
        checkVal01(eeVer, "eemComDevInfo.ecd_ver");
        eeDevice.setEeVersion(eeVer);

        // set the UID SW status
        int uidSwitchStatus = eemComDevInfo.ecd_uidsw;
        checkVal01((byte) uidSwitchStatus, "eemComDevInfo.ecd_uidsw");
        eeDevice.setUidSwitchStatus((byte) uidSwitchStatus);

        // set the power status
        int hostPowerStatus = eemComDevInfo.ecd_power;
        checkVal01((byte) hostPowerStatus, "eemComDevInfo.ecd_power");
        eeDevice.setPowerStatus((byte) hostPowerStatus);

        // set the link status 0
        byte linkStatus0 = (byte) eemComDevInfo.ecd_port0_link;
        checkVal01(linkStatus0, "eemComDevInfo.ecd_port0_link");
        eeDevice.setLinkStatus0(linkStatus0);

        // set the link status 1
        byte linkStatus1 = (byte) eemComDevInfo.ecd_port1_link;
        checkVal01(linkStatus1, "eemComDevInfo.ecd_port1_link");
        eeDevice.setLinkStatus1(linkStatus1);

        // convert the MAC address from the byte array to a text string, then, set it
        String macStr = CommonUtils.getMacFromByte(eemComDevInfo.ecd_macaddr);
        if (macStr != null) {
            eeDevice.setMacAddress(macStr);
        } else {
            ExpEtherException eee = new ExpEtherException("LOG_BAD_MAC_FORMAT", macStr);
            throw eee;
        }

        // store the EE grouping vlan ID (VLAN ID) to the object eeDevice
        short gid = eemComDevInfo.ecd_vlan_id;
        // Accepts 1 to 4094, so 0 and 4095 throw. The excluded 0x0FFD and 0x0FFE still pass this
        // check.
        if (gid >= 1 && gid <= 4094) { // available ID ?
            eeDevice.setGroupId(gid);

        } else {
            ExpEtherException eee = new ExpEtherException("MID_INVALID_VALUE",
                String.valueOf(gid), "eemComDevInfo.ecd_vlan_id");
            throw eee;
        }

        // store the PCIe link bandwidth to the object eeDevice
        byte pcieLinkWidth = (byte) (eemComDevInfo.ecd_linkstatus & 0x07);
        if (pcieLinkWidth == CommonUtils.PCIE_LINK_WIDTH_X1 || pcieLinkWidth == CommonUtils.PCIE_LINK_WIDTH_X2 || pcieLinkWidth == CommonUtils.PCIE_LINK_WIDTH_X4
            || pcieLinkWidth == CommonUtils.PCIE_LINK_WIDTH_X8 || pcieLinkWidth == CommonUtils.PCIE_LINK_WIDTH_X16 || pcieLinkWidth == CommonUtils.PCIE_LINK_WIDTH_X32) {
            // valid
            eeDevice.setPcieLinkWidth(pcieLinkWidth);

        } else {
            ExpEtherException eee = new ExpEtherException("MID_INVALID_VALUE",
                String.valueOf(pcieLinkWidth), "eemComDevInfo.ecd_linkstatus");
            throw eee;
        }

        // store the interrupt vector
        byte intptVec = eemComDevInfo.ecd_int_vector;
        eeDevice.setInterruptVector(intptVec);

        // store the notification status 0
        byte notifyStatus0 = (byte) (((eemComDevInfo.ecd_state)[2] & 0x01) << 1 | ((eemComDevInfo.ecd_state)[0] & 0x01));
        eeDevice.setNotificationStatus0(notifyStatus0);

        // store the notification status 1
        byte notifyStatus1 = (byte) (((eemComDevInfo.ecd_state)[3] & 0x01) << 1 | ((eemComDevInfo.ecd_state)[1] & 0x01));
        eeDevice.setNotificationStatus1(notifyStatus1);

        logger.debug(new LangResource("LOG_FUNCTION_END", "setDeviceFromLfi2"));
    }

    private void checkVal01(byte val, String paramName) throws ExpEtherException {
        if (val == 0x00 || val == 0x01) {
            return;
        }

        ExpEtherException eee = new ExpEtherException("MID_INVALID_VALUE",
            String.valueOf(val), paramName);
        throw eee;
    }

    /**
     * update device
     * 
     * @param eeDevice
     *            device to be updated
     */
    protected synchronized void updateDevice(ExpEtherDevice eeDevice) {
        try {
            DbDeviceManager deviceMgr = DbManager.getInstance().getDbDeviceManager();
            DbDportManager portMgr = DbManager.getInstance().getDbDportManager();

            // Retrieve the monitoring information on EESV/EEIO, and replace
            // the physical management information for the ExpEtherDevice object
            if (setDeviceFromLfi(eeDevice) == null) {
                return;
            }

            // Retrieve the resource information for each port (physical management
            // information) and store it to ExpEtherDport.
            List<ExpEtherDport> portList = portMgr.selDevDportAll(eeDevice.getId());
            setPortFromLfi(eesvInfo, portList);

            deviceMgr.updEeDevice(eeDevice);

            for (ExpEtherDport dport : portList) {
                portMgr.updDevDport(dport);
            }

            updGroupInfo(eeDevice);

        } catch (ExpEtherException e) {
            logger.error(e);
        }
    }
}
