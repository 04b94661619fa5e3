/*
 * Maps named register and EEPROM fields to numeric addresses for each product type, and wraps the
 * native read, write and dump calls for those addresses. A static table is filled once when the
 * class loads. Its keys join an R_ or E_ prefix, the product type digit and the field name, and
 * lookups return -1 when no key matches. The read, write and dump helpers skip the native call
 * when the address (for dumps, the start address) is -1. EEPROM reads, writes and dumps are
 * serialized per device id by a wait/notify lock on a private singleton, while register calls go
 * to the native library unlocked. A nonzero native return code becomes an ExpEtherException, which
 * is logged and thrown.
 */
package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.ExpEtherDevice;
import com.zenlabex.jp.eem.api.ExpEtherException;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.Logger;

/**
 * All public members are static; the single private instance exists only to own the lock map and
 * the monitor that guards it.
 */
public class DataAccessUtils {
	private static Logger s_logger = CommonUtils.getTraceLogger(DataAccessUtils.class);

	/**
	 * Lock flag per device id: 1 while a caller holds the EEPROM lock for that id, 0 once it is
	 * released, and entries are never removed. It is touched only inside the two synchronized lock
	 * methods, so the instance monitor guards this plain HashMap.
	 */
	private Map<Long, Integer> inUseMap = new HashMap<Long, Integer>();

	// 排他ロック取得の最大待ち回数
	private static final int RETRY_MAX = 100000;

	// RegList
	public final static String REG_DEVICE_ID = "VendorId";
	public final static String REG_REVISION_ID = "RevisionId";
	public final static String REG_VLAN_ID = "VlanId";
	public final static String REG_MACTAB_D0_1 = "MactabD0_1";
	public final static String REG_MACTAB_D0_2 = "MactabD0_2";
	public final static String REG_PEB_MODE3 = "PebMode3";
	public final static String REG_GPIO = "GPIO";
	public final static String REG_LINK_ERR = "LinkErr";
	public final static String REG_READ_STATUS = "ReadStatus";
	public final static String REG_MINRTT_SET = "MinRTTSetting";
	public final static String REG_MINRTT_DATA = "MinRttData";
	public final static String REG_RTY_CTL_BP_SET = "RetryBufferBP";
	public final static String REG_UID_LED_INFO = "UID";
	public final static String REG_POWER_IL_SET = "PowerInterlockSet";
	public final static String REG_POWER_RESET = "PowerReset";
	public final static String REG_VIRTUAL_WIRE = "VWDisplay";
	public final static String REG_FPGA_VER = "FPGAVer";
	public final static String REG_PAGE_NO = "PageNo";
	public final static String REG_W_CTR = "WriteController";

	// EepromList
	public final static String EEPROM_VLAN_ID = "VlanID";
	public final static String EEPROM_PW_IL_SET = "PowerSetting";
	public final static String EEPROM_MODE1_1G10G = "1G10GportMode1";
	public final static String EEPROM_MODE2_1G10G = "1G10GportMode2";
	public final static String EEPROM_MAC_D0_1 = "MACtableD0_1";
	public final static String EEPROM_MAC_D0_2 = "MACtableD0_2";
	public final static String EEPROM_MAC_D1_1 = "MACtableD1_1";
	public final static String EEPROM_GPIO = "GPIO";
	public final static String EEPROM_VLAN_CHG_MODE = "VlanChangeMode";
	public final static String EEPROM_ENCRYPT_STATUS = "EncryptStatus";
	public final static String EEPROM_MAC_MODE = "MACmode";
	public final static String EEPROM_ENCRYPT_KEY_1 = "EncryptKey1";
	public final static String EEPROM_ENCRYPT_KEY_2 = "EncryptKey2";
	public final static String EEPROM_ENCRYPT_KEY_3 = "EncryptKey3";
	public final static String EEPROM_DATA_VER = "DataVersion";
	public final static String EEPROM_CARD_SERIAL_S = "SerialNoStart";
	public final static String EEPROM_CARD_SERIAL_E = "SerialNoEnd";
	public final static String EEPROM_CARD_NAME_S = "CardNameStart";
	public final static String EEPROM_CARD_NAME_E = "CardNameEnd";
	public final static String EEPROM_HOST_SERIAL_S = "HostSerialNoStart";
	public final static String EEPROM_HOST_SERIAL_E = "HostSerialNoEnd";
	public final static String EEPROM_HOST_NAME_S = "HostNameStart";
	public final static String EEPROM_HOST_NAME_E = "HostNameEnd";

	/**
	 * Filled by init() from the static block and only read afterwards; a missing key means the
	 * field has no address for that product type.
	 */
	private static ConcurrentMap<String, Integer> addressMaps;

	/**
	 * Built before the static block runs, since static initializers run in textual order; the
	 * empty constructor does not need the table to exist yet.
	 */
	private static DataAccessUtils utils = new DataAccessUtils();

	static {
		init();
	}

	private DataAccessUtils() {

	}

	/**
	 * Creates the table, then fills register entries and then EEPROM entries. The R_ and E_
	 * prefixes keep the two sets apart, because a name such as GPIO appears in both lists.
	 */
	private static void init() {
		addressMaps = new ConcurrentHashMap<String, Integer>();
		// Reg
		initRegData();
		// Eeprom
		initEepromData();
	}

	/**
	 * Types 0 and 1 get identical register addresses. Type 2 adds only the two MAC table entries,
	 * so LinkErr, ReadStatus, the MinRTT fields, RetryBufferBP, PowerInterlockSet and VWDisplay
	 * resolve to -1 for it.
	 */
	private static void initRegData() {

		// productType 0
		String preStr = "R_0_";
		initRegComm(preStr);
		addressMaps.put(preStr + REG_MACTAB_D0_1, 0x1100);
		addressMaps.put(preStr + REG_MACTAB_D0_2, 0x1104);
		addressMaps.put(preStr + REG_LINK_ERR, 0x20f0);
		addressMaps.put(preStr + REG_READ_STATUS, 0x2150);
		addressMaps.put(preStr + REG_MINRTT_SET, 0x2184);
		addressMaps.put(preStr + REG_MINRTT_DATA, 0x2188);
		addressMaps.put(preStr + REG_RTY_CTL_BP_SET, 0x2210);
		addressMaps.put(preStr + REG_POWER_IL_SET, 0x5070);
		addressMaps.put(preStr + REG_VIRTUAL_WIRE, 0x5084);

		// productType 1
		preStr = "R_1_";
		initRegComm(preStr);
		addressMaps.put(preStr + REG_MACTAB_D0_1, 0x1100);
		addressMaps.put(preStr + REG_MACTAB_D0_2, 0x1104);
		addressMaps.put(preStr + REG_LINK_ERR, 0x20f0);
		addressMaps.put(preStr + REG_READ_STATUS, 0x2150);
		addressMaps.put(preStr + REG_MINRTT_SET, 0x2184);
		addressMaps.put(preStr + REG_MINRTT_DATA, 0x2188);
		addressMaps.put(preStr + REG_RTY_CTL_BP_SET, 0x2210);
		addressMaps.put(preStr + REG_POWER_IL_SET, 0x5070);
		addressMaps.put(preStr + REG_VIRTUAL_WIRE, 0x5084);

		// productType 2
		preStr = "R_2_";
		initRegComm(preStr);
		addressMaps.put(preStr + REG_MACTAB_D0_1, 0x10a0);
		addressMaps.put(preStr + REG_MACTAB_D0_2, 0x10a4);

		// productType 3
		preStr = "R_3_";
		// Type 3 is the table that getAddrType picks for type 1 devices with EEPROM version 1, and
		// it is the only one with PageNo and WriteController.
		initRegComm(preStr);
		addressMaps.put(preStr + REG_MACTAB_D0_1, 0x1100);
		addressMaps.put(preStr + REG_MACTAB_D0_2, 0x1104);
		addressMaps.put(preStr + REG_POWER_IL_SET, 0x5070);
		addressMaps.put(preStr + REG_VIRTUAL_WIRE, 0x5084);
		addressMaps.put(preStr + REG_PAGE_NO, 0x57f0);
		addressMaps.put(preStr + REG_W_CTR, 0x57f4);

	}

	/**
	 * Register addresses shared by all four product types; it runs first for each prefix, so a
	 * later put with the same key would replace its value.
	 */
	private static void initRegComm(String preStr) {
		addressMaps.put(preStr + REG_DEVICE_ID, 0x00);
		addressMaps.put(preStr + REG_REVISION_ID, 0x08);
		addressMaps.put(preStr + REG_VLAN_ID, 0x1020);
		addressMaps.put(preStr + REG_PEB_MODE3, 0x1338);
		addressMaps.put(preStr + REG_GPIO, 0x1340);
		addressMaps.put(preStr + REG_UID_LED_INFO, 0x5040);
		addressMaps.put(preStr + REG_POWER_RESET, 0x5074);
		addressMaps.put(preStr + REG_FPGA_VER, 0x5170);
	}

	/**
	 * Types 0 and 1 start from the shared putDataV1_1G10G block and then differ in data version
	 * and in card serial and name ranges; types 2 and 3 are listed in full. Each _S/_E pair holds
	 * the start and end addresses of a range, for example type 0 card serial from 0x0300 to
	 * 0x031c.
	 */
	private static void initEepromData() {
		// productType 0
		String preStr = "E_0_";
		putDataV1_1G10G(preStr);
		addressMaps.put(preStr + EEPROM_DATA_VER, 0x02fc);
		// Only types 0 and 2 get a VlanChangeMode entry, so for types 1 and 3 that lookup returns
		// -1.
		addressMaps.put(preStr + EEPROM_VLAN_CHG_MODE, 0x0144);
		addressMaps.put(preStr + EEPROM_CARD_SERIAL_S, 0x0300);
		addressMaps.put(preStr + EEPROM_CARD_SERIAL_E, 0x031c);
		addressMaps.put(preStr + EEPROM_CARD_NAME_S, 0x0320);
		addressMaps.put(preStr + EEPROM_CARD_NAME_E, 0x033c);

		// productType 1
		preStr = "E_1_";
		putDataV1_1G10G(preStr);
		addressMaps.put(preStr + EEPROM_DATA_VER, 0x033c);
		addressMaps.put(preStr + EEPROM_CARD_SERIAL_S, 0x0400);
		addressMaps.put(preStr + EEPROM_CARD_SERIAL_E, 0x041c);
		addressMaps.put(preStr + EEPROM_CARD_NAME_S, 0x0420);
		addressMaps.put(preStr + EEPROM_CARD_NAME_E, 0x043c);

		// productType 2
		preStr = "E_2_";
		addressMaps.put(preStr + EEPROM_VLAN_ID, 0x0004);
		addressMaps.put(preStr + EEPROM_MODE1_1G10G, 0x007c);
		addressMaps.put(preStr + EEPROM_MODE2_1G10G, 0x0084);
		addressMaps.put(preStr + EEPROM_MAC_D0_1, 0x008c);
		addressMaps.put(preStr + EEPROM_MAC_D0_2, 0x0094);
		addressMaps.put(preStr + EEPROM_VLAN_CHG_MODE, 0x01bc);
		addressMaps.put(preStr + EEPROM_ENCRYPT_STATUS, 0x018c);
		addressMaps.put(preStr + EEPROM_MAC_MODE, 0x0194);
		addressMaps.put(preStr + EEPROM_ENCRYPT_KEY_1, 0x019c);
		addressMaps.put(preStr + EEPROM_ENCRYPT_KEY_2, 0x01a4);
		addressMaps.put(preStr + EEPROM_ENCRYPT_KEY_3, 0x01ac);
		addressMaps.put(preStr + EEPROM_CARD_SERIAL_S, 0x0300);
		addressMaps.put(preStr + EEPROM_CARD_SERIAL_E, 0x031c);
		addressMaps.put(preStr + EEPROM_CARD_NAME_S, 0x0320);
		addressMaps.put(preStr + EEPROM_CARD_NAME_E, 0x033c);
		addressMaps.put(preStr + EEPROM_HOST_SERIAL_S, 0x0340);
		addressMaps.put(preStr + EEPROM_HOST_SERIAL_E, 0x035c);
		addressMaps.put(preStr + EEPROM_HOST_NAME_S, 0x0360);
		addressMaps.put(preStr + EEPROM_HOST_NAME_E, 0x037c);
		addressMaps.put(preStr + EEPROM_DATA_VER, 0x0388);

		// productType 3
		preStr = "E_3_";
		addressMaps.put(preStr + EEPROM_VLAN_ID, 0x0004);
		addressMaps.put(preStr + EEPROM_PW_IL_SET, 0x000c);
		addressMaps.put(preStr + EEPROM_MAC_D0_1, 0x0024);
		addressMaps.put(preStr + EEPROM_MAC_D0_2, 0x002c);
		addressMaps.put(preStr + EEPROM_MAC_D1_1, 0x004c);
		addressMaps.put(preStr + EEPROM_GPIO, 0x0204);
		addressMaps.put(preStr + EEPROM_DATA_VER, 0x033c);
		addressMaps.put(preStr + EEPROM_CARD_SERIAL_S, 0x0400);
		addressMaps.put(preStr + EEPROM_CARD_SERIAL_E, 0x041c);
		addressMaps.put(preStr + EEPROM_CARD_NAME_S, 0x0420);
		addressMaps.put(preStr + EEPROM_CARD_NAME_E, 0x043c);
		addressMaps.put(preStr + EEPROM_HOST_SERIAL_S, 0x0340);
		addressMaps.put(preStr + EEPROM_HOST_SERIAL_E, 0x035c);
		addressMaps.put(preStr + EEPROM_HOST_NAME_S, 0x0360);
		addressMaps.put(preStr + EEPROM_HOST_NAME_E, 0x037c);
	}

	/**
	 * EEPROM entries shared by types 0 and 1. Type 3 repeats most of these, but its MAC table sits
	 * at 0x0024/0x002c instead of 0x007c/0x0084.
	 */
	private static void putDataV1_1G10G(String preStr) {
		addressMaps.put(preStr + EEPROM_VLAN_ID, 0x0004);
		addressMaps.put(preStr + EEPROM_PW_IL_SET, 0x000c);
		addressMaps.put(preStr + EEPROM_MAC_D0_1, 0x007c);
		addressMaps.put(preStr + EEPROM_MAC_D0_2, 0x0084);
		addressMaps.put(preStr + EEPROM_GPIO, 0x0204);
		addressMaps.put(preStr + EEPROM_HOST_SERIAL_S, 0x0340);
		addressMaps.put(preStr + EEPROM_HOST_SERIAL_E, 0x035c);
		addressMaps.put(preStr + EEPROM_HOST_NAME_S, 0x0360);
		addressMaps.put(preStr + EEPROM_HOST_NAME_E, 0x037c);
	}

	/**
	 * Builds the table key; for example, type 1, product type 2 and name "VlanID" give
	 * "E_2_VlanID". An unknown address type, or a product type outside the four CommonUtils
	 * constants, yields a key that matches no table entry.
	 */
	private static String getName(int type, byte productType, String name) {
		String key = "";
		if (type == 0) {
			key = "R_";
		} else if (type == 1) {
			key = "E_";
		} else {
			s_logger.debug("getName(): address type is not available."
					+ "type is in [0,1],but type=" + type);
			return key;
		}
		if (productType != CommonUtils.TYPE_1G && productType != CommonUtils.TYPE_10G
				&& productType != CommonUtils.TYPE_40G
				&& productType != CommonUtils.TYPE_V2_10G) {
			s_logger.debug("getName(): EE card type is not available."
					+ " productType=" + productType);
			key = "";
			return key;
		}
		// The byte is appended as decimal text, so a key lines up with the table only when the
		// product type value equals the digit used in the prefix.
		key = key + productType + "_" + name;
		return key;
	}

	/**
	 * Returns -1 as the not-found sentinel, which callers hand straight to the read and write
	 * helpers; those treat -1 as nothing to do.
	 */
	private static int getHeadAddrValue(int type, byte productType, String name) {
		int retVal = -1;
		Integer value = addressMaps.get(getName(type, productType, name));
		if (value != null) {
			retVal = value.intValue();
		}
		return retVal;
	}

	public static int getHeadAddrEeprom(ExpEtherDevice eeDevice, String name) {
		return getHeadAddrValue(1, getAddrType(eeDevice), name);
	}

	/**
	 * Returns the address of the data word after the field's head word, which is the head address
	 * plus 4. For example, VlanID for type 0 has head 0x0004, so its data lives at 0x0008; -1 is
	 * passed through unchanged.
	 */
	public static int getDataAddrEeprom(ExpEtherDevice eeDevice, String name) {
		int addr = getHeadAddrValue(1, getAddrType(eeDevice),
				name);
		if (addr != -1) {
			addr = addr + 4;
		}
		return addr;
	}

	/**
	 * Uses the given product type as is, without the version remap that the device overload
	 * applies.
	 */
	public static int getAddrReg(byte ptype, String name) {
		return getHeadAddrValue(0, ptype, name);
	}

	public static int getAddrReg(ExpEtherDevice eeDevice, String name) {
		return getHeadAddrValue(0, getAddrType(eeDevice), name);
	}

	/**
	 * Selects the address table for a device: a type 1 device with EEPROM version 1 uses table 3,
	 * while a type 1 device with any other version keeps table 1. Types 0, 2 and 3 keep their own
	 * table whatever the version.
	 */
	private static byte getAddrType(ExpEtherDevice eeDevice) {
		byte addrtype = eeDevice.getType();
		// 種別1かつバージョン1の装置は種別3のアドレス表を使う
		if (eeDevice.getEeVersion() == 1
				&& addrtype == 1) {
			addrtype = 3;
		}
		return addrtype;
	}

	/**
	 * Takes the per-id lock, reads one word and releases the lock on success or on
	 * ExpEtherException. If the lock cannot be taken, it throws MID_LOCK_FAILURE with the id as 12
	 * hex digits, so id 0x1234 shows as 0x000000001234. Returns null when addr is -1.
	 */
	public static IntByReference readEeprom(ExpEtherDevice eeDevice, int addr,
			Logger logger) throws ExpEtherException {
		IntByReference data = null;
		long id = eeDevice.getId();
		if (utils.lockEepromAccess(id)) {
			try {
				data = readData(eeDevice, addr, false, logger);
				utils.unlockEepromAccess(id);
			} catch (ExpEtherException eee) {
				utils.unlockEepromAccess(id);
				logger.error(eee);
				throw eee;
			}
		} else {
			ExpEtherException eee = new ExpEtherException("MID_LOCK_FAILURE",
					String.format("0x%012x", id));
			logger.error(eee);
			throw eee;
		}
		return data;
	}

	/**
	 * Register reads take no lock, so they can overlap EEPROM operations on the same device.
	 */
	public static IntByReference readReg(ExpEtherDevice eeDevice, int addr,
			Logger logger) throws ExpEtherException {
		return readData(eeDevice, addr, true, logger);
	}

	/**
	 * Reads one 32-bit word with flag 1 into a new reference; with addr -1 it calls nothing and
	 * returns null.
	 */
	private static IntByReference readData(ExpEtherDevice eeDevice, int addr,
			boolean isReg, Logger logger) throws ExpEtherException {
		IntByReference data = null;
		if (addr != -1) {
			data = new IntByReference();

			long id = eeDevice.getId();
			String idStr = "";
			String addrStr = "";
			String msg = "";
			int ret;
			idStr = String.format("0x%012x", id);
			addrStr = String.format("0x%04x", addr);
			if (isReg) {
				msg = "eem_read_register(";
				ret = ExpEtherNativeLibrary.eem_read_register(id, addr, data,
						null, 1);
			} else {
				msg = "eem_read_eeprom(";
				ret = ExpEtherNativeLibrary.eem_read_eeprom(id, addr, data,
						null, 1);
			}

			// Both debug lines are written before ret is checked, so a failed read still logs
			// whatever value the reference holds.
			logger.debug(msg + idStr + "[" + eeDevice.getMacAddress() + "]"
					+ ", " + addrStr + ")");
			logger.debug(msg + "): data = "
					+ String.format("0x%08x", data.getValue()));
			if (ret == 0) {
				// NOP
			} else {
				String macAddress = eeDevice.getMacAddress();
				// The exception needs a device label, so when no MAC address is known it uses the
				// id in decimal.
				if (macAddress == null) {
					macAddress = String.valueOf(id);
				}
				ExpEtherException eee = getCmdException(ret, msg, addr,
						macAddress);
				logger.error(eee);
				throw eee;
			}

		}

		return data;
	}

	/**
	 * Releases the lock before rethrowing on both ExpEtherException and RuntimeException, so
	 * neither kind of failure leaves the id marked in use.
	 */
	public static SortedMap<Integer, Integer> dumpEeprom(
			ExpEtherDevice eeDevice, int startAddr, int endAddr, Logger logger)
			throws ExpEtherException {
		SortedMap<Integer, Integer> resultMap = new TreeMap<Integer, Integer>();

		long id = eeDevice.getId();
		if (utils.lockEepromAccess(id)) {
			try {
				resultMap = dumpData(eeDevice, startAddr, endAddr, false, logger);
				utils.unlockEepromAccess(id);
			} catch (ExpEtherException eee) {
				utils.unlockEepromAccess(id);
				logger.error(eee);
				throw eee;
			} catch (RuntimeException re) {
				utils.unlockEepromAccess(id);
				throw re;
			}
		} else {
			ExpEtherException eee = new ExpEtherException("MID_LOCK_FAILURE",
					String.format("0x%012x", id));
			logger.error(eee);
			throw eee;
		}
		return resultMap;
	}

	/**
	 * Register dumps run without the per-id lock.
	 */
	public static SortedMap<Integer, Integer> dumpRegister(
			ExpEtherDevice eeDevice, int startAddr, int endAddr, Logger logger)
			throws ExpEtherException {
		return dumpData(eeDevice, startAddr, endAddr, true, logger);
	}

	private static SortedMap<Integer, Integer> dumpData(
			ExpEtherDevice eeDevice, int startAddr, int endAddr,
			boolean isReg, Logger logger) throws ExpEtherException {
		SortedMap<Integer, Integer> resultMap = null;

		// Only startAddr is checked for the -1 sentinel; in that case the method returns null
		// without a native call.
		if (startAddr != -1) {
			resultMap = new TreeMap<Integer, Integer>();

			// ポインタの宣言
			int size = endAddr - startAddr;
			// The native call receives a native buffer of endAddr - startAddr bytes. dumpLen goes
			// in as that size and is read back afterwards to bound the copy loop.
			Pointer pointer = new Memory(size);
			IntByReference dumpData = new IntByReference();
			dumpData.setPointer(pointer);
			IntByReference dumpLen = new IntByReference();

			// どれくらいのサイズをdumpするか
			dumpLen.setValue(size);

			long id = eeDevice.getId();
			String idStr = "";
			String startAddrStr = "";
			String endAddrStr = "";
			String msg = "";

			idStr = String.format("0x%012x", id);
			startAddrStr = String.format("0x%04x", startAddr);
			endAddrStr = String.format("0x%04x", endAddr);

			int ret;

			if (isReg) {
				ret = ExpEtherNativeLibrary.eem_dump_register(
						eeDevice.getId(), startAddr, endAddr, dumpData, dumpLen,
						null, 1);
				msg = "eem_dump_register(";
			} else {
				ret = ExpEtherNativeLibrary.eem_dump_eeprom(eeDevice.getId(),
						startAddr, endAddr, dumpData, dumpLen, null,
						1);
				msg = "eem_dump_eeprom(";
			}

			logger.debug(msg + idStr + ", " + startAddrStr + ", " + endAddrStr
					+ ")");

			if (ret == 0) {
				// NOP
			} else {
				ExpEtherException eee = getCmdException(ret, msg, startAddr,
						eeDevice.getMacAddress());
				logger.error(eee);
				throw eee;
			}

			Pointer dumpPointer = dumpData.getPointer();
			int intDumpLen = dumpLen.getValue();
			// Copies the buffer in 4-byte steps, keying each word by its absolute address. For
			// example, startAddr 0x0300, endAddr 0x0320 and a returned length of 32 give eight
			// keys: 0x0300, 0x0304 and so on up to 0x031c.
			for (int i = 0; i < intDumpLen; i = i + 4) {
				int data = dumpPointer.getInt(i);
				int key = (startAddr + i);
				resultMap.put(key, data);
				logger.debug(String.format("0x%04x : 0x%04x", key, data));
			}
		}
		return resultMap;
	}

	/**
	 * Maps a native return code to a message id, and codes not listed map to MID_UNEXPECTED_ERROR.
	 * Success yields null, so the helpers here call it only after a nonzero ret. The detail text
	 * closes the call name; for example, "eem_read_eeprom(" with addr 4 becomes
	 * "eem_read_eeprom(0x00000004)".
	 */
	public static ExpEtherException getCmdException(int ret, String errMsg,
			int addr, String macAddress) {
		String msgId;
		switch (ret) {
		case ExpEtherNativeLibrary.eem_api_code_t.EEM_API_SUCCESS:
			return null;
		case ExpEtherNativeLibrary.eem_api_code_t.EEM_API_EINVAL:
			msgId = "MID_NATIVE_API_EINVAL";
			break;
		case ExpEtherNativeLibrary.eem_api_code_t.EEM_API_ERANGE:
			msgId = "MID_NATIVE_API_ERANGE";
			break;
		case ExpEtherNativeLibrary.eem_api_code_t.EEM_API_ENOENT:
			msgId = "MID_NATIVE_API_ENOENT";
			break;
		case ExpEtherNativeLibrary.eem_api_code_t.EEM_API_ENOLINK:
			msgId = "MID_NATIVE_API_ENOLINK";
			break;
		case ExpEtherNativeLibrary.eem_api_code_t.EEM_API_ENOMEM:
			msgId = "MID_NATIVE_API_ENOMEM";
			break;
		case ExpEtherNativeLibrary.eem_api_code_t.EEM_API_EPROTO:
			msgId = "MID_NATIVE_API_EPROTO";
			break;
		case ExpEtherNativeLibrary.eem_api_code_t.EEM_API_ETIMEDOUT:
			msgId = "MID_NATIVE_API_ETIMEDOUT";
			break;
		case ExpEtherNativeLibrary.eem_api_code_t.EEM_API_EBUSY:
			msgId = "MID_NATIVE_API_EBUSY";
			break;
		case ExpEtherNativeLibrary.eem_api_code_t.EEM_API_ENOSYS:
			msgId = "MID_NATIVE_API_ENOSYS";
			break;
		default:
			msgId = "MID_UNEXPECTED_ERROR";
			break;
		}
		ExpEtherException eee = new ExpEtherException(msgId, errMsg
				+ String.format("0x%08x", addr) + ")", macAddress);

		return eee;
	}

	/**
	 * Defaults to no verify, so the native write gets flag 1.
	 */
	public static void writeEeprom(ExpEtherDevice eeDevice, int addr,
			int data, Logger logger) throws ExpEtherException {
		writeEeprom(eeDevice, addr, data, false, logger);
	}

	/**
	 * Same lock handling as readEeprom: the lock is released on success or on ExpEtherException,
	 * and MID_LOCK_FAILURE is thrown if it cannot be taken.
	 */
	public static void writeEeprom(ExpEtherDevice eeDevice, int addr,
			int data, boolean verify, Logger logger) throws ExpEtherException {

		long id = eeDevice.getId();
		if (utils.lockEepromAccess(id)) {
			try {
				writeData(eeDevice, addr, data, verify, false, logger);
				utils.unlockEepromAccess(id);
			} catch (ExpEtherException eee) {
				utils.unlockEepromAccess(id);
				logger.error(eee);
				throw eee;
			}
		} else {
			ExpEtherException eee = new ExpEtherException("MID_LOCK_FAILURE",
					String.format("0x%012x", id));
			logger.error(eee);
			throw eee;
		}
	}

	/**
	 * Register writes take no lock.
	 */
	public static void writeReg(ExpEtherDevice eeDevice, int addr, int data,
			Logger logger) throws ExpEtherException {
		writeData(eeDevice, addr, data, false, true, logger);
	}

	public static void writeReg(ExpEtherDevice eeDevice, int addr, int data,
			boolean verify, Logger logger) throws ExpEtherException {
		writeData(eeDevice, addr, data, verify, true, logger);
	}

	/**
	 * Writes one word, passing the flag as the last native argument; nothing happens when addr is
	 * -1.
	 */
	private static void writeData(ExpEtherDevice eeDevice, int addr, int data,
			boolean verify, boolean isReg, Logger logger)
			throws ExpEtherException {

		if (addr != -1) {
			int flag;

			// 1: 同期要求, 3: 同期要求かつベリファイ付き
			if (verify) {
				flag = 3;
			} else {
				flag = 1;
			}

			long id = eeDevice.getId();
			String idStr = "";
			String addrStr = "";
			String dataStr = "";
			String msg = "";
			int ret;
			idStr = String.format("0x%012x", id);
			addrStr = String.format("0x%04x", addr);
			dataStr = String.format("0x%08x", data);
			if (isReg) {
				ret = ExpEtherNativeLibrary.eem_write_register(eeDevice.getId(),
						addr, data, null, flag);
				msg = "eem_write_register(";
			} else {
				ret = ExpEtherNativeLibrary.eem_write_eeprom(eeDevice.getId(),
						addr, data, null, flag);
				msg = "eem_write_eeprom(";
			}
			// This debug line is written after the native call, so it records the attempt whether
			// or not the call failed.
			String logMsg = msg + idStr + "[" + eeDevice.getMacAddress() + "]";
			logger.debug(logMsg + ", " + addrStr + ", " + dataStr + ")");

			if (ret == 0) {
				// NOP
			} else {
				ExpEtherException eee = getCmdException(ret, msg, addr,
						eeDevice.getMacAddress());
				logger.error(eee);
				throw eee;
			}
		}

	}

	/**
	 * This holds the class monitor and also takes the per-id lock that readEeprom, writeEeprom
	 * and dumpEeprom take on the utils instance. It reads and writes the EEPROM through readData
	 * and writeData while holding that lock. Bit 26 is cleared and then data << 26 is ORed in.
	 * For example, 0x00000005 with data 1 becomes 0x04000005, and 0x04000005 with data 0 becomes
	 * 0x00000005.
	 */
	public synchronized static void setGpio(ExpEtherDevice eeDevice, int addr,
			int data, Logger logger) throws ExpEtherException {

		if (addr != -1) {
			long id = eeDevice.getId();
			// Takes the per-id lock here and then calls readData and writeData rather than
			// readEeprom and writeEeprom. The lock is not reentrant, so those methods would wait
			// on the id this thread already holds.
			if (!utils.lockEepromAccess(id)) {
				ExpEtherException eee = new ExpEtherException("MID_LOCK_FAILURE",
						String.format("0x%012x", id));
				logger.error(eee);
				throw eee;
			}
			// The finally block releases the lock on any exception, checked or unchecked.
			try {
				IntByReference eepGpio = new IntByReference();
				eepGpio = readData(eeDevice, addr, false, logger);
				int flagBit = 0x04000000;
				int originalFlagBit = ~flagBit;
				int originalValue = eepGpio.getValue() & originalFlagBit;

				int flagValue = originalValue | (data << 26);
				// Written with flag 1, no verify. Holding the lock keeps other locked EEPROM
				// access on this id from running between the read and this write.
				writeData(eeDevice, addr, flagValue, false, false, logger);
			} finally {
				utils.unlockEepromAccess(id);
			}
		}

	}

	/**
	 * Runs on the singleton, so the map and the wait set share its monitor. Each pass either
	 * claims a free id or waits for some unlock's notifyAll and then rechecks; a wakeup that finds
	 * the id still taken uses up one of the RETRY_MAX passes. Returns false when the thread is
	 * interrupted or after RETRY_MAX unsuccessful passes. The lock is not tied to a thread, so any
	 * unlock call for the id frees it.
	 */
	private synchronized boolean lockEepromAccess(long id) {
		for (int i = 0; i < RETRY_MAX; i++) {
			Integer lockValue = inUseMap.get(id);
			if (lockValue == null || lockValue.intValue() == 0) {
				inUseMap.put(id, 1);
				return true;
			} else {
				try {
					wait();
				} catch (InterruptedException e) {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Marks the id free rather than removing it. It wakes every waiter, because waiters for
	 * different ids share one monitor and each must recheck its own id.
	 */
	private synchronized void unlockEepromAccess(long id) {
		inUseMap.put(id, 0);
		notifyAll();
	}
}
