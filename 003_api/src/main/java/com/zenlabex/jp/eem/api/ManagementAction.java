/*
 * Changes two per-device settings, the administrative status and the monitoring status, and saves
 * the changed device record to the database. Each setter takes the write side of the shared
 * CommonUtils.rwLock, looks the device up, checks the caller's update time against it, applies the
 * change and stores the time returned by the database update in updTime. getUpdateTime returns
 * that stored time. The two-argument overloads pass -1 as the update time. A monitoring change
 * first starts or stops monitoring through the native library, so a native failure leaves the
 * stored record unchanged.
 */
package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.api.internal.DataAccessUtils;
import com.zenlabex.jp.eem.api.internal.DbDeviceManager;
import com.zenlabex.jp.eem.api.internal.DbManager;
import com.zenlabex.jp.eem.api.internal.ExpEtherNativeLibrary;
import com.zenlabex.jp.eem.api.internal.LangResource;

import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

/** 共通の設定項目に関する操作のメソッドを提供します。 */
public class ManagementAction {

	/** Logger */
	private Logger logger = CommonUtils.getTraceLogger(ManagementAction.class);

	/** DB更新日時 */
	private long updTime = 0;

	/**
	 * デバイス管理ステータスを設定します。
	 *
	 * @param deviceUniqueId デバイスのユニークID
	 * @param status 管理ステータス
	 * @throws ExpEtherException 設定に失敗しました
	 */
	public void setAdminStatus(long deviceUniqueId, byte status) throws ExpEtherException {
		// Delegates with -1 as the update time; CommonUtils.checkUpdateTime decides what that
		// value means.
		setAdminStatus(deviceUniqueId, status, -1);
	}

	/**
	 * デバイス管理ステータスを設定します。
	 *
	 * @param deviceUniqueId デバイスのユニークID
	 * @param status 管理ステータス
	 * @param updateTime DB更新日時
	 * @throws ExpEtherException 設定に失敗しました
	 */
	public void setAdminStatus(long deviceUniqueId, byte status, long updateTime)
			throws ExpEtherException {

		Lock lock = CommonUtils.rwLock.writeLock();
		try {
			lock.lock();

			logger.debug(new LangResource("LOG_FUNCTION_START",
					"setAdminStatus"));

			ExpEtherDevice eeDevice = CommonUtils.getEeDevice(deviceUniqueId, logger);

			// Only 0 and 1 are accepted; any other byte, such as 2 or -1, is rejected before the
			// device or the database is touched.
			if (!(status == 0 || status == 1)) {
				ExpEtherException eer = new ExpEtherException("MID_INVALID_VALUE",
						String.valueOf(status), "status");
				logger.error(eer);
				throw eer;
			}

			// This check runs after validation and before any change, so if it throws, neither
			// eeDevice nor the database has been modified.
			CommonUtils.checkUpdateTime(eeDevice, updateTime, logger);

			// status is known to be 0 or 1 here, so this stores the same value as a byte.
			eeDevice.setAdminStatus(status == 1 ? (byte) 1 : (byte) 0);
			DbManager dbManager = DbManager.getInstance();
			DbDeviceManager deviceMgr = dbManager.getDbDeviceManager();
			// Both setters share updTime, so getUpdateTime reports whichever setter finished last
			// on this instance.
			updTime = deviceMgr.updEeDevice(eeDevice);

			logger.debug(new LangResource("LOG_FUNCTION_END", "setAdminStatus"));
		} finally {
			lock.unlock();
		}
	}

	/**
	 * デバイス監視ステータスを設定します。
	 *
	 * @param deviceUniqueId デバイスのユニークID
	 * @param status 監視ステータス
	 * @throws ExpEtherException 設定に失敗しました
	 */
	public void setMonitoringStatus(long deviceUniqueId, byte status)
			throws ExpEtherException {
		// Delegates with -1 as the update time, as the admin-status overload does.
		setMonitoringStatus(deviceUniqueId, status, -1);
	}

	/**
	 * デバイス監視ステータスを設定します。
	 *
	 * @param deviceUniqueId デバイスのユニークID
	 * @param status 監視ステータス
	 * @param updateTime DB更新日時
	 * @throws ExpEtherException 設定に失敗しました
	 */
	public void setMonitoringStatus(long deviceUniqueId, byte status, long updateTime)
			throws ExpEtherException {

		Lock lock = CommonUtils.rwLock.writeLock();
		try {
			lock.lock();

			logger.debug(new LangResource("LOG_FUNCTION_START",
					"setMonitoringStatus"));

			ExpEtherDevice eeDevice = CommonUtils.getEeDevice(deviceUniqueId, logger);

			CommonUtils.checkUpdateTime(eeDevice, updateTime, logger);

			// The initial -1 is always overwritten by a valid branch; the else branch throws
			// before ret is tested.
			int ret = -1;
			if (status == 1) {
				ret = ExpEtherNativeLibrary.eem_restart_monitor(deviceUniqueId);
			} else if (status == 0) {
				ret = ExpEtherNativeLibrary.eem_stop_monitor(deviceUniqueId);
			} else {
				ExpEtherException eer = new ExpEtherException("MID_INVALID_VALUE",
						String.valueOf(status), "status");
				logger.error(eer);
				throw eer;
			}

			// Any nonzero native result becomes an exception carrying the device MAC address, and
			// the database record is not updated.
			if (ret != 0) {
				ExpEtherException eee = DataAccessUtils.getCmdException(ret, "eem_monitor",
						0, eeDevice.getMacAddress());
				logger.error(eee);
				throw eee;
			}

			// The raw byte is stored directly; only 0 or 1 can reach this point.
			eeDevice.setMonitoringStatus(status);
			DbManager dbManager = DbManager.getInstance();
			DbDeviceManager deviceMgr = dbManager.getDbDeviceManager();
			updTime = deviceMgr.updEeDevice(eeDevice);

			logger.debug(new LangResource("LOG_FUNCTION_END", "setMonitoringStatus"));
		} finally {
			lock.unlock();
		}
	}

	/**
	 * DB更新日時を取得します。
	 *
	 * @return DB更新日時
	 */
	public long getUpdateTime() {
		// Returns 0 until a setter has completed on this instance.
		return updTime;
	}
}
