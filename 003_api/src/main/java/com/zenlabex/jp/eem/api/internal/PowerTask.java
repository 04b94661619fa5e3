/*
 * Writes 1 to one device's PowerReset register, whose address comes from
 * DataAccessUtils.getAddrReg; when that returns -1, nothing is written. execute never assigns
 * threadResult, so getResult returns 0.
 */
package com.zenlabex.jp.eem.api.internal;

import static com.zenlabex.jp.eem.api.internal.LangResourceAlias.LOG_THREAD_END;
import static com.zenlabex.jp.eem.api.internal.LangResourceAlias.LOG_THREAD_START;

import com.zenlabex.jp.eem.api.ExpEtherDevice;
import com.zenlabex.jp.eem.api.ExpEtherException;

import org.apache.log4j.Logger;

/**
 * パワーリセットスレッドタスク
 */
public class PowerTask extends ManagedTask {

	/** ロガー */
	private Logger 			logger	= CommonUtils.getTraceLogger(PowerTask.class);
	/** デバイス */
	private ExpEtherDevice	eeDevice;

	/**
	 * コンストラクタ
	 * @param device デバイス
	 */
	public PowerTask(ExpEtherDevice device){
		// The id comes from the device; the start and end logs print it as 0x followed by twelve
		// hex digits.
		super(device.getId());
		this.eeDevice = device;
	}

	/**
	 * タスク実行メソッド
	 * パワーリセットレジスタのアドレスが取得できた場合(-1以外)にリセットを書き込んで終了する。
	 * スレッドが呼び出す。
	 */
	@Override
	public void execute() {
		logger.debug(new LangResource(LOG_THREAD_START, String.format("0x%012x", this.id)));
		int data = 1;
		int addr = DataAccessUtils.getAddrReg(eeDevice, "PowerReset");
		if (addr != -1){
			try {
				// A failed write is logged at error and not retried; the end of the thread is
				// still logged.
				DataAccessUtils.writeReg(eeDevice, addr, data, logger);
			} catch (ExpEtherException e) {
				// データの書き込みに失敗した場合スレッドは何もせず終了
				logger.error(e);
			}
		}
		logger.debug(new LangResource(LOG_THREAD_END, String.format("0x%012x", this.id)));
	}
}
