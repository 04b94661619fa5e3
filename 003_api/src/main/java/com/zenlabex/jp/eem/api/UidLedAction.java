/*
 * Reads and sets a device's UID LED through its UID register. The getter takes the read side of
 * the shared CommonUtils.rwLock and the setter the write side, so a set cannot run while any
 * reader holds that lock. Both obtain the device through CommonUtils.getAdminEnableDevice before
 * touching the register.
 */
package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.api.internal.DataAccessUtils;
import com.zenlabex.jp.eem.api.internal.LangResource;
import com.sun.jna.ptr.IntByReference;

import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

/** UID LED関連処理のメソッドを提供します。 */
public class UidLedAction {

	/** Logger */
	private Logger logger = CommonUtils.getTraceLogger(UidLedAction.class);

	/**
	 * UID LEDの状態を取得します。
	 *
	 * @param deviceUniqueId デバイスのユニークID
	 * @return 取得状態
	 * @throws ExpEtherException 取得に失敗しました
	 */
	public boolean getUidLedStatus(long deviceUniqueId) throws ExpEtherException {
		Lock lock = CommonUtils.rwLock.readLock();
		try {
			lock.lock();

			logger.debug(new LangResource("LOG_FUNCTION_START",
					"getUidLedStatus"));

			boolean boolStatus = false;

			ExpEtherDevice eeDevice = CommonUtils.getAdminEnableDevice(
					deviceUniqueId, logger);

			int addr = DataAccessUtils.getAddrReg(eeDevice,
					"UID");
			IntByReference data;

			data = DataAccessUtils.readReg(eeDevice, addr, logger);
			// Only bit 0 decides the result: a register value of 0x03 gives true and 0x02 gives
			// false.
			if ((data.getValue() & 0x01) == 1) {
				boolStatus = true;
			}

			logger.debug(new LangResource("LOG_FUNCTION_END",
					"getUidLedStatus"));

			return boolStatus;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * UID LEDを制御します。
	 *
	 * @param deviceUniqueId デバイスのユニークID
	 * @param status 表示状態
	 * @throws ExpEtherException 設定に失敗しました
	 */
	public void setUidLedStatus(long deviceUniqueId, boolean status) throws ExpEtherException {

		Lock lock = CommonUtils.rwLock.writeLock();
		try {
			lock.lock();

			logger.debug(new LangResource("LOG_FUNCTION_START",
					"setUidLedStatus"));

			ExpEtherDevice eeDevice = CommonUtils.getAdminEnableDevice(deviceUniqueId, logger);

			int addr = DataAccessUtils.getAddrReg(eeDevice, "UID");
			// true writes 0x01 and false writes 0x00; getUidLedStatus reads bit 0 of this same
			// register.
			DataAccessUtils.writeReg(eeDevice, addr, status ? 0x01 : 0x00, logger);

			logger.debug(new LangResource("LOG_FUNCTION_END",
					"setUidLedStatus"));

		} finally {
			lock.unlock();
		}
	}
}
