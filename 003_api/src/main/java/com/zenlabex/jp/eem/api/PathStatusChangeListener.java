package com.zenlabex.jp.eem.api;

/***
 * パス使用状態変更イベントリスナー */
public interface PathStatusChangeListener {

	/**
	 * イベント内容に応じた処理を実行します。
		 *
		 * @param deviceUniqueId デバイスのユニークID
		 *
		 */
	void pathStatusChanged(long deviceUniqueId);
}
