package com.zenlabex.jp.eem.api;

/**
 * Callback that receives only the unique ID of the driver whose interrupt vector changed.
 */
public interface InterruptVectorChangeListener {

	/**
	 * イベント内容に応じた処理を実行します。
	 *
	 * @param deviceUniqueId 割込みベクタ変更ドライバのユニークID
	 */
	void interruptVectorChanged(long deviceUniqueId);
}
