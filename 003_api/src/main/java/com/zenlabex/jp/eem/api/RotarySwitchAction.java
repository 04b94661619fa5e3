/*
 * Reads the rotary switch value of a device from its VlanId register. The device is obtained
 * through CommonUtils.getAdminEnableDevice, and the read runs under the read side of the shared
 * CommonUtils.rwLock.
 */
package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.api.internal.DataAccessUtils;
import com.zenlabex.jp.eem.api.internal.LangResource;
import com.sun.jna.ptr.IntByReference;

import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

/** ロータリスイッチ関連処理のメソッドを提供します。 */
public class RotarySwitchAction {

	/** Logger */
	private Logger logger = CommonUtils.getTraceLogger(RotarySwitchAction.class);

	/**
	 * ロータリスイッチの状態を取得します。
	 *
	 * @param deviceUniqueId デバイスのユニークID
	 * @return ロータリスイッチステータス
	 * @throws ExpEtherException 取得に失敗しました
	 */
	public byte getRotarySwitchStatus(long deviceUniqueId) throws ExpEtherException {
		Lock lock = CommonUtils.rwLock.readLock();
		try {
			lock.lock();

			logger.debug(new LangResource("LOG_FUNCTION_START",
					"getRotarySwitchStatus"));

			byte status = 0;

			ExpEtherDevice eeDevice = CommonUtils.getAdminEnableDevice(deviceUniqueId, logger);

			int addr = DataAccessUtils.getAddrReg(eeDevice, "VlanId");
			IntByReference data;

			// When the register has no address (-1), status stays 0.
			if (addr != -1) {
				data = DataAccessUtils.readReg(eeDevice, addr, logger);
				// The value is taken from bits 16 to 19, so a raw 0x00070000 yields 7; the result
				// is always between 0 and 15.
				status = (byte) ((data.getValue() >> 16) & 0x0F);
			}

			logger.debug(new LangResource("LOG_FUNCTION_END",
					"getRotarySwitchStatus"));

			return status;
		} finally {
			lock.unlock();
		}
	}
}
