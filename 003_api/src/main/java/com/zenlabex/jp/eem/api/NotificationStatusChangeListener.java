package com.zenlabex.jp.eem.api;

/***
 * 通知設定変更イベントリスナー */
public interface NotificationStatusChangeListener {

	/**
	 * イベント内容に応じた処理を実行します。
	 *
	 * @param deviceUniqueId デバイスのユニークID
	 *
	 */
	void notificationStatusChanged(long deviceUniqueId);
}
