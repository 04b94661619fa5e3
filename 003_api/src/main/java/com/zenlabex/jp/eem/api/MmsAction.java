/*
 * Writes management inspection settings from a loaded MmsUpdateFile to one device. The write runs
 * under the write side of the shared CommonUtils.rwLock. The device is looked up first, a null
 * file is then rejected, and the actual write is done by MmsUpdateTask.
 */
package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.api.internal.LangResource;
import com.zenlabex.jp.eem.api.internal.MmsUpdateTask;

import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

/** 管理検査設定情報に関するメソッドを提供します。 */
public class MmsAction {

	/** Logger */
	private static Logger logger = CommonUtils.getTraceLogger(MmsAction.class);

	/**
	 * 管理検査設定情報をExpEtherデバイスに書き込みます。
	 *
	 * @param deviceUniqueId デバイスのユニークID
	 * @param file 書き込み対象ファイル
	 * @throws ExpEtherException 書き込みに失敗しました
	 */
	public void updateMms(long deviceUniqueId, MmsUpdateFile file) throws ExpEtherException {
		Lock lock = CommonUtils.rwLock.writeLock();
		try {
			lock.lock();

			logger.debug(new LangResource("LOG_FUNCTION_START", "updateMms"));

			ExpEtherDevice eeDevice = CommonUtils.getEeioDevice(deviceUniqueId, logger);

			if (file == null) {
				ExpEtherException eer = new ExpEtherException("MID_FILE_NOT_FOUND",
						"file : EepromUpdateFile");
				logger.error(eer);
				throw eer;
			}

			// The task runs only when the device version equals ExpEtherVersion.V20 and its
			// resource ID is 0. For any other device the call returns normally without writing
			// anything and without an error.
			if ((eeDevice.getEeVersion() == ExpEtherVersion.V20.getValue()
					&& eeDevice.getResourceId() == 0)) {
				MmsUpdateTask et = new MmsUpdateTask(file, eeDevice);
				et.execute();
			}

			logger.debug(new LangResource("LOG_FUNCTION_END", "updateMms"));
		} finally {
			lock.unlock();
		}
	}
}
