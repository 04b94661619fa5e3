package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.api.internal.LangResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Device Configuration
 *
 */

public class ExpEtherDevice
{
	// EESV information value
	private long mmId;
	/**
	 * Every setter in this class that checks its value keeps the previous value when the check
	 * fails. It only logs an error and never throws, so a rejected update shows up only in the
	 * log. Fields start at Java's zero defaults until set.
	 */
	private byte mmStatus;
	private long mmUpdateTime;
	private byte mmAdminStatus;
	private byte mmMonitoringStatus;
	private byte mmNotificationStatus0;
	private byte mmNotificationStatus1;
	private String mmMacAddress;
	/**
	 * Starts at 0, which setGroupId itself rejects, so a device whose group ID was never set
	 * reports 0.
	 */
	private short mmGroupId;
	private byte mmVlanTagging;
	private byte mmMultiMacAddresses;
	private int mmEncryption;
	private byte mmType;
	private byte mmUidSwitchStatus;
	private byte mmHostPowerStatus;
	/**
	 * Starts at 0, outside the 1 to 6 range setPcieLinkWidth accepts, until a valid width is set.
	 */
	private byte mmPcieLinkWidth;
	private byte mmInterruptVector;
	private byte mmEeVersion;
	/**
	 * short is signed, so a 16-bit ID with the top bit set (0x8000 and above) is stored and
	 * returned as a negative number. The same holds for the PCIe vendor ID, PCIe device ID and
	 * resource ID below.
	 */
	private short mmDeviceId;
	private byte mmRevision;
	private int mmFpgaVersion;
	private int mmEepromDataVersion;
	/**
	 * Serial number and model start as empty strings. Host serial number, host model and both MAC
	 * addresses start null.
	 */
	private String mmSerialNumber = "";
	private String mmModel = "";
	private byte mmMaxEeioCount;
	private byte mmEesvType;
	private int mmCompatibility;
	private byte mmPowerOffInhibitionStatus;
	private String mmHostSerialNumber;
	private String mmHostModel;
	private byte mmPathStatus0;
	private byte mmPathStatus1;
	private byte mmLinkStatus0;
	private byte mmLinkStatus1;
	private byte mmEesvConnectionStatus;
	private String mmEesvMacAddress;
	private byte mmPcieConnectionStatus;
	private short mmPcieVendorId;
	private short mmPcieDeviceId;
	private int mmPcieClassCode;
	private short mmResourceId;
	private byte mmPowerInterlockStatus;

	// EEIO connection ports
	private List<ExpEtherDport> mmDownStreamPorts = new ArrayList<ExpEtherDport>();

	private static Logger s_logger = CommonUtils.getTraceLogger(ExpEtherDevice.class);

	/**
	 * Get EESV Object ID
	 * 
	 * @return Object ID
	 */
	public long getId() {
		return mmId;
	}

	/**
	 * set EESV Object ID
	 * 
	 * @param Object
	 *            ID
	 */
	public void setId(long id) {
		this.mmId = id;
	}

	/**
	 * Get EESV status
	 * 
	 * @return EESV status
	 */
	public byte getStatus() {
		return mmStatus;
	}

	/**
	 * set EESV status
	 * 
	 * @param EESV
	 *            status & lt;br & gt; 0: NORMAL & lt;br & gt; 1:ERROR
	 */
	public void setStatus(byte status) {
		// check taget value.
		if (status == 0 || status == 1) {
			// Only 0 and 1 pass; any other byte, including negatives, leaves mmStatus unchanged.
			mmStatus = status;
			return;
		}

		// The log entry carries the rejected value and the field name. The method then returns
		// normally, so the caller cannot tell the value was dropped.
		s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(status), "STATUS"));
		return;
	}

	/**
	 * Get the date and time when information was updated
	 * 
	 * @return Date and time when information was updated
	 */
	public long getUpdateTime() {
		return mmUpdateTime;
	}

	/**
	 * Update date and time information
	 * 
	 * @param Date
	 *            and time when information was updated
	 */
	public void setUpdateTime(long updateTime) {
		this.mmUpdateTime = updateTime;
	}

	/**
	 * Get administrative status
	 * 
	 * @return Administrative status
	 */
	public byte getAdminStatus() {
		return mmAdminStatus;
	}

	/**
	 * Update administrative status
	 * 
	 * @param Administrative
	 *            status & lt;br & gt; 0:Down & lt;br & gt; 1:Up
	 */
	public void setAdminStatus(byte adminStatus) {
		// check taget value.
		if (adminStatus == 0 || adminStatus == 1) {
			mmAdminStatus = adminStatus;
			return;
		}

		s_logger.error(
				new LangResource("MID_INVALID_VALUE", String.valueOf(adminStatus), "ADMIN_STATUS"));
		return;
	}

	/**
	 * Get monitoring status
	 * 
	 * @return Monitoring status
	 */
	public byte getMonitoringStatus() {
		return mmMonitoringStatus;
	}

	/**
	 * Update monitoring status
	 * 
	 * @param Monitoring
	 *            status & lt;br & gt; 0: Stop monitoring & lt;br & gt; 1: Start
	 *            Monitoring
	 */
	public void setMonitoringStatus(byte monitoringStatus) {
		// check taget value.
		if (monitoringStatus == 0 || monitoringStatus == 1) {
			mmMonitoringStatus = monitoringStatus;
			return;
		}

		s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(monitoringStatus),
				"MONITORING_STATUS"));
		return;
	}

	/**
	 * Get management path 0 status
	 * 
	 * @return Management path 0 status
	 */
	public byte getNotificationStatus0() {
		return mmNotificationStatus0;
	}

	/**
	 * Update management path 0 status
	 * 
	 * @param management status of path 0 & lt;br & gt; 0: Unnotifiable & ltbr &
	 *            gt; 1: Hungry Link Down & lt;br & gt; 2: Hungry Link Up & lt;br
	 *            & gt; 3: Hungry Link Up/Down
	 */
	public void setNotificationStatus0(byte notificationStatus0) {
		// check taget value.
		if (notificationStatus0 >= 0 && notificationStatus0 <= 3) {
			// Accepts 0 to 3. The lower bound matters because byte is signed, and negative values
			// would otherwise pass an upper-bound-only check.
			mmNotificationStatus0 = notificationStatus0;
			return;
		}

		s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(notificationStatus0),
				"NOTIFICATION_STATUS0"));
		return;
	}

	/**
	 * Get management path 1 status
	 * 
	 * @return Management path 1 status
	 */
	public byte getNotificationStatus1() {
		return mmNotificationStatus1;
	}

	/**
	 * Update management path 1 status
	 * 
	 * @param Notification
	 *            status of management path 1 & lt;br & gt; 0: Not notifiable &
	 *            lt;br & gt; 1: Hungry Link Down & lt;br & gt; 2: Hungry Link Up
	 *            & lt;br & gt; 3: Hungry Link Up/Down
	 */
	public void setNotificationStatus1(byte notificationStatus1) {
		// check taget value.
		if (notificationStatus1 >= 0 && notificationStatus1 <= 3) {
			mmNotificationStatus1 = notificationStatus1;
			return;
		}

		s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(notificationStatus1),
				"NOTIFICATION_STATUS1"));
		return;
	}

	/**
	 * Get MAC address
	 * 
	 * @return MAC address
	 */
	public String getMacAddress() {
		return mmMacAddress;
	}

	/**
	 * Update MAC address of EESV
	 * 
	 * @param MAC
	 *            address ex.)00:e0:b1:33:13:21
	 */
	public void setMacAddress(String macAddress) {
		// check taget value.
		if (CommonUtils.checkMacAddress(macAddress) == true) {
			// Stored only if CommonUtils.checkMacAddress accepts it. Otherwise the rejected string
			// is logged as given and the previous address stays.
			mmMacAddress = macAddress;
			return;
		}

		s_logger.error(new LangResource("MID_INVALID_VALUE", macAddress, "MAC ADDRESS"));
		return;
	}

	/**
	 * Get group ID
	 * 
	 * @return Group ID
	 */
	public short getGroupId() {
		return mmGroupId;
	}

	/**
	 * Update group ID
	 * 
	 * @param Group
	 *            ID 1 - 4094: valid value
	 */
	public void setGroupId(short groupId) {
		// check taget value.
		if (groupId >= 1 && groupId <= 4094) {
			// Range is 1 to 4094 inclusive, so 0 and 4095 are both rejected. A short can hold up
			// to 32767, so the upper bound is a real limit.
			mmGroupId = groupId;
			return;
		}

		s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(groupId), "GROUP_ID"));
		return;
	}

	/**
	 * Get multi MAC address setting
	 * 
	 * @return Multi MAC address setting
	 */
	public byte getMultiMacAddresses() {
		return mmMultiMacAddresses;
	}

	/**
	 * Update multi MAC address state
	 * 
	 * @param Multi
	 *            MAC address state & lt;br & gt; 0: OFF & lt;br & gt; 1: ON
	 */
	public void setMultiMacAddresses(byte multiMacAddresses) {
		// check taget value.
		if (multiMacAddresses == 0 || multiMacAddresses == 1) {
			mmMultiMacAddresses = multiMacAddresses;
			return;
		}

		s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(multiMacAddresses),
				"MULTI_MAC_ADDRESS"));
		return;
	}

	/**
	 * Get VLAN Tagging state
	 * 
	 * @return VLAN Tagging state
	 */
	public byte getVlanTagging() {
		return mmVlanTagging;
	}

	/**
	 * Update VLAN Tagging status
	 * 
	 * @param VLAN
	 *            Tagging status & lt;br & gt; 0: Disabled & lt;br & gt; 1: Enabled
	 */
	public void setVlanTagging(byte vlanTagging) {
		// check taget value.
		if (vlanTagging == 0 || vlanTagging == 1) {
			mmVlanTagging = vlanTagging;
			return;
		}

		s_logger.error(
				new LangResource("MID_INVALID_VALUE", String.valueOf(vlanTagging), "VLAN_TAGGING"));
		return;
	}

	/**
	 * Get encryption state
	 * 
	 * @return EESV encryption or not
	 */
	public int getEncryption() {
		return mmEncryption;
	}

	/**
	 * Update encryption feature information
	 * 
	 * @param Encryption
	 *            feature information 0: No Encryption, 1: Encrypted
	 */
	public void setEncryption(int encryption) {
		// Stored as given with no range check, so values other than the 0 and 1 listed above are
		// kept.
		this.mmEncryption = encryption;
	}

	/**
	 * Get EESV server type information
	 * 
	 * @return EESV server type information
	 */
	public byte getType() {
		return mmType;
	}

	/**
	 * Update EESV server type information
	 * 
	 * @param EESV
	 *            Server Type information & lt;br & gt; 0: Server Adapter & lt;br
	 *            & gt; 1: Blade Center Server Adapter & lt;br & gt; 2:EESV Server Adapter
	 */
	public void setType(byte type) {
		// check taget value.
		if (type < 0 || type > 2) {
			// The check runs in reverse order to the other setters, rejecting first; the accepted
			// range is 0 to 2. Type 2 also raises the port limit in getMaxDportNum.
			s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(type), "TYPE"));
			return;
		}

		mmType = type;
		return;
	}

	/**
	 * Get UID SW LED Status
	 * 
	 * @return UID SW LED Status
	 */
	public byte getUidSwitchStatus() {
		return mmUidSwitchStatus;
	}

	/**
	 * Update UID SW LED Status
	 * 
	 * @param UID
	 *            SW LED on off & lt;br & gt; 0: (Off) & lt;br & gt; 1: (On)
	 */
	public void setUidSwitchStatus(byte uidSwitchStatus) {
		// check taget value.
		if (uidSwitchStatus == 0 || uidSwitchStatus == 1) {
			mmUidSwitchStatus = uidSwitchStatus;
			return;
		}

		s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(uidSwitchStatus),
				"UID_SWITCH_STATUS"));
		return;
	}

	/**
	 * Get Host Power status
	 * 
	 * @return Host Power status
	 */
	public byte getPowerStatus() {
		return mmHostPowerStatus;
	}

	/**
	 * Update Host Power Status
	 * 
	 * @param Host
	 *            Power Status & lt;br & gt; 0: OFF & lt;br & gt; 1: ON
	 */
	public void setPowerStatus(byte hostPowerStatus) {
		// check taget value.
		if (hostPowerStatus == 0 || hostPowerStatus == 1) {
			mmHostPowerStatus = hostPowerStatus;
			return;
		}

		s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(hostPowerStatus),
				"HOST_POWER_STATUS"));
		return;
	}

	/**
	 * Get PCIe LinK Width
	 * 
	 * @return PCIe LinK Width
	 */
	public byte getPcieLinkWidth() {
		return mmPcieLinkWidth;
	}

	/**
	 * Update PCIe LinK Width
	 * 
	 * @param PCIe
	 *            LinK Width & lt;br & gt; 1 x1 & lt;br & gt; 2
	 *            x2 & LT;br & gt; 3: x4 & lt;br & gt; 4: x8 & ltbr & gt; 5: x12
	 *            & lt;br & gt; 6: x16
	 */
	public void setPcieLinkWidth(byte pcieLinkWidth) {
		// check taget value.
		if (pcieLinkWidth >= 1 && pcieLinkWidth <= 6) {
			// Takes a width code, not a lane count. For example 4 means x8, so passing 8 is
			// rejected.
			mmPcieLinkWidth = pcieLinkWidth;
			return;
		}

		s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(pcieLinkWidth),
				"PCIE_LINK_WIDTH"));
		return;
	}

	/**
	 * Get Interrupt Vector
	 * 
	 * @return Interrupt Vector
	 */
	public byte getInterruptVector() {
		return mmInterruptVector;
	}

	/**
	 * Update Interrupt Vector
	 * 
	 * @param Interrupt
	 *            Vector
	 */
	public void setInterruptVector(byte interruptVector) {
		// Any byte is stored without a check.
		this.mmInterruptVector = interruptVector;
	}

	/**
	 * Get EE Version
	 * 
	 * @return EE Version
	 */
	public byte getEeVersion() {
		return mmEeVersion;
	}

	/**
	 * Update EE Version
	 * 
	 * @param EE
	 *            version & lt;br & gt; 0: 10G or lower & lt;br & gt; 1: Above 20G
	 */
	public void setEeVersion(byte eeVersion) {
		// check taget value.
		if (eeVersion == 0 || eeVersion == 1) {
			mmEeVersion = eeVersion;
			return;
		}

		s_logger.error(
				new LangResource("MID_INVALID_VALUE", String.valueOf(eeVersion), "EE_VERSION"));
		return;
	}

	/**
	 * Get Device ID
	 * 
	 * @return Device ID
	 */
	public short getDeviceId() {
		return mmDeviceId;

	}

	/**
	 * Update Device ID
	 * 
	 * @param Device
	 *            ID
	 */
	public void setDeviceId(short deviceId) {
		this.mmDeviceId = deviceId;
	}

	/**
	 * Get Revision ID
	 * 
	 * @return Revision ID
	 */
	public byte getRevision() {

		return mmRevision;
	}

	/**
	 * Update Revision ID
	 * 
	 * @param Revision
	 *            ID
	 */
	public void setRevision(byte revision) {
		this.mmRevision = revision;

	}

	/**
	 * Get FPGA Version
	 * 
	 * @return FPGA Version
	 */
	public int getFpgaVersion() {
		return mmFpgaVersion;

	}

	/**
	 * Update FPGA Version
	 * 
	 * @param FPGA
	 *            Version
	 */
	public void setFpgaVersion(int fpgaVersion) {
		this.mmFpgaVersion = fpgaVersion;

	}

	/**
	 * Get EEPROM Data Version
	 * 
	 * @return EEPROM Data Version ( 0 < = EEPROM Data Version < = 16777215)
	 */
	public int getEepromDataVersion() {
		return mmEepromDataVersion;

	}

	/**
	 * Set Data Version of EEPROM
	 * 
	 * @param EEPROM
	 *            Data Version ( 0 < = EEPROM Data Version < = 16777215)
	 */
	public void setEepromDataVersion(int eepromDataVersion) {
		// 16777215 is 2^24 - 1, so the version must fit in 24 bits. For example 0xFFFFFF passes
		// and 0x1000000 is rejected, as is any negative value.
		if (eepromDataVersion < 0 || eepromDataVersion > 16777215) {
			s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(eepromDataVersion),
					"EEPROM_DATA_VERSION"));
			return;
		}

		this.mmEepromDataVersion = eepromDataVersion;
	}

	/**
	 * Get Serial Number
	 * 
	 * @return Serial Number (string limited to up to 32 characters)
	 */
	public String getSerialNumber() {
		return mmSerialNumber;

	}

	/**
	 * Set Serial Number
	 * 
	 * @param Serial
	 *            Number (string limited to up to 32 characters)
	 */
	public void setSerialNumber(String serialNumber) {
		// null is accepted and replaces the empty-string default. A string of exactly 32
		// characters passes and 33 is rejected; length counts UTF-16 units.
		if ((serialNumber != null) && (serialNumber.length() > 32)) {
			s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(serialNumber),
					"SERIAL_NUMBER"));
			return;
		}

		this.mmSerialNumber = serialNumber;

	}

	/**
	 * Get Model
	 * 
	 * @return Model (string limited to up to 32 characters)
	 */
	public String getModel() {
		return mmModel;

	}

	/**
	 * Update Model
	 * 
	 * @param Model
	 *            (string limited to up to 32 characters)
	 */
	public void setModel(String model) {
		// Same rule as setSerialNumber: null is stored, and more than 32 characters is rejected.
		if ((model != null) && (model.length() > 32)) {
			s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(model), "MODEL"));
			return;
		}

		this.mmModel = model;

	}

	/**
	 * Get number of EESV connection ports
	 * 
	 * @return EESV connection ports
	 */
	public byte getMaxEeioCount() {
		return mmMaxEeioCount;
	}

	/**
	 * Update number of ports that EESV can connect
	 * 
	 * @param EESV
	 *            connectable ports (0 - 16)
	 */
	public void setMaxEeioCount(byte maxEeioCount) {
		// check taget value.
		if (maxEeioCount >= 0 && maxEeioCount <= 16) {
			// The upper bound 16 matches the largest value getMaxDportNum returns and the port IDs
			// 0 to 15 allowed by ExpEtherDport.
			mmMaxEeioCount = maxEeioCount;
			return;
		}

		s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(maxEeioCount),
				"MAX_EEIO_COUNT"));
		return;

	}

	/**
	 * Get EESV type
	 * 
	 * @return EESV type
	 */
	public byte getEesvType() {
		return mmEesvType;
	}

	/**
	 * Update EESV type
	 * 
	 * @param information
	 *            0: float server & lt;br & gt; 1: ExpEther server & lt;br & gt; 2: ExpBox & lt;br & gt; 3: ExpOther & lt; br & gt;
	 */
	public void setEesvType(byte eesvType) {
		// check taget value.
		if (eesvType >= 0 && eesvType <= 3) {
			// Accepts 0 to 3; negative bytes are rejected by the lower bound.
			mmEesvType = eesvType;
			return;
		}

		s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(eesvType), "EESV_TYPE"));
		return;

	}

	/**
	 * Get bit status of intra-EESV combinational exclusion information
	 * 
	 * @return Exclusive information bit status between EESVs
	 */
	public int getCompatibility() {
		return mmCompatibility;
	}

	/**
	 * Update bit status of intra-EESV combinational exclusion information
	 * 
	 * @param Bit
	 *            status of EEIO Exclusive Information
	 */
	public void setCompatibility(int compatibility) {
		// Bit field stored as given, with no mask or range check.
		this.mmCompatibility = compatibility;
	}

	/**
	 * Get power off prohibition
	 * 
	 * @return Power off prohibition status
	 */
	public byte getPowerOffInhibitionStatus() {
		return mmPowerOffInhibitionStatus;
	}

	/**
	 * Update power off prohibition
	 * 
	 * @param power
	 *            off prohibition & gt; 0: OFF permitted & gt; 1: OFF not
	 *            permitted
	 */

	public void setPowerOffInhibitionStatus(byte powerOffInhibitionStatus) {
		// check taget value.
		if (powerOffInhibitionStatus == 0 || powerOffInhibitionStatus == 1) {
			mmPowerOffInhibitionStatus = powerOffInhibitionStatus;
			return;
		}

		s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(powerOffInhibitionStatus),
				"POWER_INHIBITION_STATUS"));
		return;
	}

	/**
	 * Get EEIO host serial No.
	 * 
	 * @return string
	 */
	public String getHostSerialNumber() {
		return mmHostSerialNumber;
	}

	/**
	 * Set EEIO host serial No.
	 * 
	 * @param EEIO
	 *            host serial No. string
	 */
	public void setHostSerialNumber(String hostSerialNumber) {
		// check taget value.
		if ((hostSerialNumber != null) && (hostSerialNumber.length() > 32)) {
			// null is accepted and stored; only a non-null string longer than 32 characters is
			// rejected.
			s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(hostSerialNumber),
					"HOST_SERIAL_NUMBER"));
			return;
		}

		// value set.
		this.mmHostSerialNumber = hostSerialNumber;

	}

	/**
	 * Get EEIO host model No.
	 * 
	 * @return Host model string
	 */
	public String getHostModel() {
		return mmHostModel;
	}

	/**
	 * Set EEIO host model No.
	 * 
	 * @param EEIO
	 *            host model No. string
	 */
	public void setHostModel(String hostModel) {
		// check taget value.
		if ((hostModel != null) && (hostModel.length() > 32)) {
			// Same rule as setHostSerialNumber: null is stored, and more than 32 characters is
			// rejected.
			s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(hostModel),
					"HOSTMODEL"));
			return;
		}

		// value set.
		this.mmHostModel = hostModel;

	}

	/**
	 * Get Internal link status
	 * 
	 * @return Internal link status 0
	 */
	public byte getPathStatus0() {
		return mmPathStatus0;
	}

	/**
	 * Update Internal link status
	 * 
	 * @param Internal
	 *            link status 0
	 */

	public void setPathStatus0(byte pathStatus0) {
		// check taget value.
		if (pathStatus0 == 0 || pathStatus0 == 1) {
			mmPathStatus0 = pathStatus0;
			return;
		}

		s_logger.error(
				new LangResource("MID_INVALID_VALUE", String.valueOf(pathStatus0), "PATH_STATUS0"));
		return;
	}

	/**
	 * Get Internal link status
	 * 
	 * @return Internal link status 1
	 */
	public byte getPathStatus1() {
		return mmPathStatus1;
	}

	/**
	 * Update Internal link status (link number 1)
	 * 
	 * @param Internal
	 *            link status (link number 1)
	 */
	public void setPathStatus1(byte pathStatus1) {
		// check taget value.
		if (pathStatus1 == 0 || pathStatus1 == 1) {
			mmPathStatus1 = pathStatus1;
			return;
		}

		s_logger.error(
				new LangResource("MID_INVALID_VALUE", String.valueOf(pathStatus1), "PATH_STATUS1"));
		return;
	}

	/**
	 * Get Internal link status (link number 0)
	 * 
	 * @return Internal link status (link number 0)
	 */
	public byte getLinkStatus0() {
		return mmLinkStatus0;
	}

	/**
	 * Update Internal link status (link number 0)
	 * 
	 * @param Internal
	 *            link status (link number 0)
	 */
	public void setLinkStatus0(byte linkStatus0) {
		// check taget value.
		if (linkStatus0 == 0 || linkStatus0 == 1) {
			mmLinkStatus0 = linkStatus0;
			return;
		}

		s_logger.error(
				new LangResource("MID_INVALID_VALUE", String.valueOf(linkStatus0), "LINK_STATUS0"));
		return;
	}

	/**
	 * Get Internal link status
	 * 
	 * @return Internal link status
	 */
	public byte getLinkStatus1() {
		return mmLinkStatus1;
	}

	/**
	 * Update Internal link status
	 * 
	 * @param Internal
	 *            link status
	 */
	public void setLinkStatus1(byte linkStatus1) {
		if (linkStatus1 == 0 || linkStatus1 == 1) {
			mmLinkStatus1 = linkStatus1;
			return;
		}

		s_logger.error(
				new LangResource("MID_INVALID_VALUE", String.valueOf(linkStatus1), "LINK_STATUS1"));
		return;
	}

	/**
	 * Get Internal link connection field
	 * 
	 * @return valid or invalid
	 */
	public byte getEesvConnectionStatus() {
		return mmEesvConnectionStatus;
	}

	/**
	 * Set Internal link connection field
	 * 
	 * @param valid
	 *            or invalid
	 */
	public void setEesvConnectionStatus(byte eesvConnectionStatus) {
		// check taget value.
		if (eesvConnectionStatus == 0 || eesvConnectionStatus == 1) {
			mmEesvConnectionStatus = eesvConnectionStatus;
			return;
		}

		s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(eesvConnectionStatus),
				"EESV_CONNECTION_STATUS"));
		return;
	}

	/**
	 * Get EESV MAC address
	 * 
	 * @return EESV MAC address string
	 */
	public String getEesvMacAddress() {
		return mmEesvMacAddress;
	}

	/**
	 * Set EESV MAC address
	 * 
	 * @param EESV
	 *            MAC address string (null is accepted)
	 */
	public void setEesvMacAddress(String eesvMacAddress) {
		// check taget value.
		if ((eesvMacAddress != null) && (CommonUtils.checkMacAddress(eesvMacAddress) == false)) {
			// null passes without a format check, so passing null clears a stored EESV MAC
			// address. setMacAddress, by contrast, sends every value to checkMacAddress.
			s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(eesvMacAddress),
					"EESV_MAC_ADDRESS"));
			return;
		}

		// value set.
		this.mmEesvMacAddress = eesvMacAddress;

	}

	/**
	 * Get PCIe connection status
	 * 
	 * @return Connection status
	 */
	public byte getPcieConnectionStatus() {
		return mmPcieConnectionStatus;
	}

	/**
	 * Update PCIe connection status
	 * 
	 * @param Connection
	 *            status (valid, invalid)
	 */
	public void setPcieConnectionStatus(byte pcieConnectionStatus) {
		if (pcieConnectionStatus == 0 || pcieConnectionStatus == 1) {
			mmPcieConnectionStatus = pcieConnectionStatus;
			return;
		}

		s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(pcieConnectionStatus),
				"PCIE_CONNECTION_STATUS"));
		return;
	}

	/**
	 * Get PCIe vendor identifier
	 * 
	 * @return PCIe vendor identifier
	 */
	public short getPcieVendorId() {
		return mmPcieVendorId;
	}

	/**
	 * Update PCIe vendor identifier
	 * 
	 * @param PCIe
	 *            vendor identifier
	 */

	public void setPcieVendorId(short pcieVendorId) {
		this.mmPcieVendorId = pcieVendorId;
	}

	/**
	 * Get device identifier of PCIe
	 * 
	 * @return Device identifier of PCIe
	 */
	public short getPcieDeviceId() {
		return mmPcieDeviceId;
	}

	/**
	 * Update device identifier of PCIe
	 * 
	 * @param Device
	 *            identification of PCIe
	 */
	public void setPcieDeviceId(short pcieDeviceId) {
		this.mmPcieDeviceId = pcieDeviceId;
	}

	/**
	 * Get class code of PCIe
	 * 
	 * @return Class code of PCIe
	 */
	public int getPcieClassCode() {
		return mmPcieClassCode;
	}

	/**
	 * Update class code of PCIe
	 * 
	 * @param Class
	 *            code of PCIe
	 */
	public void setPcieClassCode(int pcieClassCode) {
		// The class code is limited to 24 bits (0 to 0xFFFFFF); negatives and anything larger are
		// rejected.
		if (pcieClassCode < 0 || pcieClassCode > 16777215) {
			s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(pcieClassCode),
					"PCIE_CLASS_CODE"));
			return;
		}

		// value set.
		this.mmPcieClassCode = pcieClassCode;
	}

	/**
	 * Get Resource ID
	 * 
	 * @return Resource ID
	 */
	public short getResourceId() {
		return mmResourceId;
	}

	/**
	 * Set Resource ID
	 * 
	 * @param Resource
	 *            ID
	 */
	public void setResourceId(short resourceId) {
		this.mmResourceId = resourceId;
	}

	/**
	 * Get power interlock information
	 * 
	 * @return The power interlock permission information
	 */
	public byte getPowerInterlockStatus() {
		return mmPowerInterlockStatus;
	}

	/**
	 * Update power interlock information
	 * 
	 * @param power
	 *            interlock permission information & lt; 0: off permission & lt;
	 *            1: off not permitted
	 */
	public void setPowerInterlockStatus(byte powerInterlockStatus) {
		// check taget value.
		if (powerInterlockStatus == 0 || powerInterlockStatus == 1) {
			mmPowerInterlockStatus = powerInterlockStatus;
			return;
		}

		s_logger.error(new LangResource("MID_INVALID_VALUE", String.valueOf(powerInterlockStatus),
				"POWER_INTERLOCK_STATUS"));
		return;
	}

	/**
	 * Get EEIO connection port information (reference)
	 * 
	 * @return EEIO connection ports
	 */
	public List<ExpEtherDport> getDownStreamPorts() {
		// Returns the live list, not a copy, so adding or removing ports through it changes this
		// device.
		return mmDownStreamPorts;
	}

	/**
	 * Update EEIO connection port information
	 * 
	 * @param dports
	 *            EEIO connection ports
	 */
	public void setDownStreamPorts(List<ExpEtherDport> dports) {
		// Stores the caller's list reference as is. null is accepted, and getDownStreamPorts then
		// returns null.
		this.mmDownStreamPorts = dports;
	}

	/**
	 * Get maximum number of EEIO connection ports
	 * 
	 * @return Max EEIO port number
	 */

	public byte getMaxDportNum() {
		// Only server type 2 gets 16 ports. Types 0 and 1, and a device whose type was never set
		// (default 0), get 8.
		if (this.mmType == 2) {
			// EESV Server Adapter
			return 16;
		} else {
			return 8;
		}
	}
}
