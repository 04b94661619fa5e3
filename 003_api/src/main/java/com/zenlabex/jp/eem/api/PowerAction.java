/*
 * Runs PowerTask for a device under the write side of the shared CommonUtils.rwLock.
 * setPowerStatus only acts on 1G and 10G device types. EESV devices run the task directly unless
 * their EESV type is excluded; other devices first pass checkIoPrecondition, which reads interlock
 * registers and, when hotPlugGuard is set, checks host power through the database.
 * checkIoPrecondition overwrites the hotPlugGuard instance field from the API configuration, so
 * its value carries over into later calls on the same instance.
 */
package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.api.internal.ConfigFile;
import com.zenlabex.jp.eem.api.internal.DataAccessUtils;
import com.zenlabex.jp.eem.api.internal.DbDeviceManager;
import com.zenlabex.jp.eem.api.internal.DbManager;
import com.zenlabex.jp.eem.api.internal.LangResource;
import com.zenlabex.jp.eem.api.internal.ManagedTask;
import com.zenlabex.jp.eem.api.internal.PowerTask;
import com.sun.jna.ptr.IntByReference;

import java.util.List;
import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

/** 電源関連処理のメソッドを提供します。 */
public class PowerAction {

	/** Logger */
	private Logger logger = CommonUtils.getTraceLogger(PowerAction.class);

	/** ホストの電源状態を確認するかどうか */
	private Boolean hotPlugGuard = true;

	/**
	 * 電源断を通知します。
	 *
	 * @param deviceUniqueId デバイスのユニークID
	 * @throws ExpEtherException 通知処理に失敗しました
	 */
	public void setPowerStatus(long deviceUniqueId) throws ExpEtherException {
		Lock lock = CommonUtils.rwLock.writeLock();
		try {
			lock.lock();

			logger.debug(new LangResource("LOG_FUNCTION_START",
					"setPowerStatus"));

			ExpEtherDevice eeDevice = CommonUtils.getAdminEnableDevice(
					deviceUniqueId, logger);

			// Devices of any other type return without running a task and without an error.
			byte type = eeDevice.getType();

			if (type == CommonUtils.TYPE_1G || type == CommonUtils.TYPE_10G) {

				boolean powerSettingFlag = true;

				if (eeDevice.getStatus() == ExpEtherStatus.EESV.getValue()) {
					// 対象外のEESV種別の場合はエラーを記録し、電源設定を行いません。
					byte eesvType = eeDevice.getEesvType();
					// SBC and NBC EESV types are logged as invalid values but no exception is
					// thrown; the call returns normally without running the task.
					if (eesvType == CommonUtils.EESV_SBC || eesvType == CommonUtils.EESV_NBC) {
						powerSettingFlag = false;
						logger.error(new LangResource("MID_INVALID_VALUE",
								String.valueOf(eesvType), "eesvType"));
					}
					if (powerSettingFlag) {
						ManagedTask pt = new PowerTask(eeDevice);
						pt.execute();
					}
				} else {
					// ハードウエア状態の事前チェック
					checkIoPrecondition(eeDevice);
				}
			}

			logger.debug(new LangResource("LOG_FUNCTION_END",
					"setPowerStatus"));
		} finally {
			lock.unlock();
		}

	}

	/**
	 * ハードウェア状態の事前チェックを行います。
	 *
	 * @param eeDevice ExpEtherデバイス
	 * @throws ExpEtherException 設定を反映させられない異常がある場合
	 */
	private void checkIoPrecondition(ExpEtherDevice eeDevice) throws ExpEtherException {
		// インタロックのチェック
		int addr = DataAccessUtils.getAddrReg(eeDevice, "PowerInterlockSet");
		IntByReference svioData;
		// When the device has no PowerInterlockSet address (-1), the method returns without any
		// checks and without running PowerTask.
		if (addr != -1) {
			svioData = DataAccessUtils.readReg(eeDevice, addr, logger);
			addr = DataAccessUtils.getAddrReg(eeDevice, "VWDisplay");
			IntByReference vwData = DataAccessUtils.readReg(eeDevice, addr, logger);
			// The call is refused when the interlock register reads 1 and bit 0x08 of VWDisplay is
			// clear. For example, an interlock value of 1 with VWDisplay 0x05 is refused.
			if (svioData.getValue() == 1 && (vwData.getValue() & 0x08) == 0) {
				ExpEtherException eee = new ExpEtherException("MID_INVALID_POWER_INTERLOCK",
						eeDevice.getMacAddress());
				logger.error(eee);
				throw eee;
			}

			byte tmpType = eeDevice.getType();
			if (tmpType == CommonUtils.TYPE_1G) {
				hotPlugGuard = ConfigFile.getApiConfig().hotPlug1g;
			} else if (tmpType == CommonUtils.TYPE_10G) {
				// For a 10G device whose version is neither 0 nor 1, hotPlugGuard keeps whatever
				// value it already had.
				if (eeDevice.getEeVersion() == 0) {
					hotPlugGuard = ConfigFile.getApiConfig().hotPlug10g;
				} else if (eeDevice.getEeVersion() == 1) {
					hotPlugGuard = ConfigFile.getApiConfig().hotPlugmr;
				}
			}

			DbDeviceManager deviceMgr;
			List<ExpEtherDevice> eesvList;
			List<ExpEtherDevice> eesvs;
			ExpEtherException eee;
			if (hotPlugGuard) {
				deviceMgr = DbManager.getInstance().getDbDeviceManager();

				eesvs = deviceMgr.selEesvByGid(eeDevice.getGroupId());

				// With exactly one EESV in the group, every EESV sharing its host serial number
				// must have a power status other than 0. With no EESV, the host check is skipped.
				// With more than one, the call fails as a database selection error.
				if (eesvs.size() == 1) {
					eesvList = deviceMgr.selEesvByHostSerial(eesvs.get(0).getHostSerialNumber());

					for (ExpEtherDevice eesv: eesvList) {
						if (eesv.getPowerStatus() == 0) {
							eee = new ExpEtherException("MID_INVALID_HOST_POWER");
							logger.error(eee);
							throw eee;
						}
					}
				} else {
					if (eesvs.size() != 0) {
						eee = new ExpEtherException("MID_DB_SELECT_ERROR", "EXP_ETHER_DEVICE");
						logger.error(eee);
						throw eee;
					}
				}
			}

			// Reached only when every check above has passed or been skipped.
			ManagedTask pt = new PowerTask(eeDevice);
			pt.execute();
		}
	}
}
