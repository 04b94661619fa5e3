package com.zenlabex.jp.extension;

/**
 * Static helpers for hex text and byte-array comparison, plus shared constants. Durations are in
 * milliseconds, and a month is fixed at 30 days.
 */
public class Utility {


	/**
	 * Byte配列を文字列に変換します。
	 *
	 * @param  aData 変換するByte配列
	 * @return 変換された文字列
	 */
	public static String byteToStr(byte [] aData) {
			// An empty array returns "".
			String sData = "";
			for(int i = 0; i < aData.length; i++) {
				// Byteの符号を除外し上位が 0 の場合
				if((aData[i] & 0xFF) < 0x10) {
					// Masking with 0xFF maps a negative byte into 0 to 255, and the leading zero
					// keeps every byte at two characters. For example, 0x0A gives "0A" and -1
					// gives "FF".
					sData = sData + "0" + Integer.toHexString(aData[i] & 0xFF).toUpperCase();

				// Byteの符号を除外し上位が 0 以外の場合
				} else {
					sData = sData + Integer.toHexString(aData[i] & 0xFF).toUpperCase();

				}
			}

			return sData;
	}

	/**
	 * 2つのbyte配列を比較します。
	 *
	 * @param  aData1 比較するByte配列
	 * @param  aData2 比較するByte配列
	 * @return 一致していれば(0)、それ以外は(-1)を返します。
	 */
	public static int memcmp(byte[] aData1, byte[] aData2) {
		// A null argument throws inside the try and returns -1, so null never matches, not even
		// another null.
		try {
			// 第1,第2サイズが異なっていれば
			if(aData1.length != aData2.length) {
				return -1;
			}

		} catch(Exception e) {
			// エラーが起きれば
			return -1;
		}
		// The lengths are equal here, and two empty arrays return 0.
		for(int i=0; i < aData1.length; i++) {
			// 一致していなければ
			if(aData1[i] != aData2[i]) {
				return -1;
			}
		}

		return 0;
	}

	/**
	 * 2つのbyte配列の一致を指定したサイズまで確認します。
	 *
	 * @param  aData1 比較するByte配列
	 * @param  aData2 比較するByte配列
	 * @param  aLen 比較するサイズ
	 * @return 一致していれば(0)、それ以外は(-1)を返します。
	 */
	public static int memncmp(byte[] aData1, byte[] aData2, int aLen) {
		// A null array returns -1. A zero or negative aLen skips the loop and returns 0.
		try {
			// 第1サイズが指定サイズより小さければ
			if(aData1.length < aLen) {
				return -1;
			}

			// 第2サイズが指定サイズより小さければ
			if(aData2.length < aLen) {
				return -1;
			}

		} catch(Exception e) {
			// エラーが起きれば
			return -1;
		}
		// Only the first aLen bytes count, so longer arrays with equal prefixes match.
		for(int i = 0; i < aLen; i++) {
			if(aData1[i] != aData2[i]) {
				return -1;
			}

		}

		return 0;
	}

	// 時間 各単位の変換 /////////////////////////////////////////////////

	// 時間 各単位の変換 - 秒  //
	public static final long SFLONG_TIME_SECOND_TO_MILLISECOND = 1000;  // ミリ秒に変換

	// 時間 各単位の変換 - 分  //
	// ミリ秒に変換
	public static final long SFLONG_TIME_MINUTE_TO_MILLISEC = (SFLONG_TIME_SECOND_TO_MILLISECOND * 60);

	// 時間 各単位の変換 - 時間 //
	// 60分 = 60（秒） × 60（分）  = 3600
	// ミリ秒に変換
	public static final long SFLONG_TIME_HOUR_TO_MILLISEC = ( 60 * SFLONG_TIME_MINUTE_TO_MILLISEC);

	// 時間 各単位の変換 - 日   //
	// 24時間 = 24（時間） × 3600（秒）  = 86400
	// ミリ秒に変換
	public static final long SFLONG_TIME_DAY_TO_MILLISEC = (24 * SFLONG_TIME_HOUR_TO_MILLISEC);

	// 時間 各単位の変換 - 週間  //
	// 7日 = 7（日） × 86400（秒）  = 604800
	// ミリ秒に変換
	public static final long SFLONG_TIME_WEEK_TO_MILLISEC = (7 * SFLONG_TIME_DAY_TO_MILLISEC);

	// 時間 各単位の変換 - 月   //
	// 30日 = 30（日） × 86400（秒）  = 2592000
	// ミリ秒に変換
	public static final long SFLONG_TIME_MONTH_TO_MILLISEC = (30 * SFLONG_TIME_DAY_TO_MILLISEC);

	// OSシャットダウン ディレイタイム
	// ・デフォルト
	public static final long SFLONG_AGENT_OS_SHUTDOWN_DELAY_DEFAULT = SFLONG_TIME_MINUTE_TO_MILLISEC;

	// 強制ＤＣ電源遮断
	// ・デフォルト
	public static final long SFLONG_AGENT_FORCED_DC_OFF_DELAY_DEFAULT = (10 * SFLONG_TIME_MINUTE_TO_MILLISEC);

	// ＢＭＣ（サービス・プロセッサ）の起動処理時間
	public static final long SFLONG_BMC_POWER_ON_REDUCTION_TIME_DEFAULT = (5 * SFLONG_TIME_MINUTE_TO_MILLISEC);

	// ACPI状態
	public static final int SFINT_INIT = 0;
	public static final int SFINT_SUCCESS = 3;
	public static final int SFINT_FAILED = 9;

	// 電源再投入後の動作
	public static final int SFINT_ALWAYS_OFF = 0x00000000;
	public static final int SFINT_LAST_STATE = 0x00000001;
	public static final int SFINT_ALWAYS_ON = 0x00000002;

	// ENABLE, DISABLE
	public static final byte ENABLE = 0x01;
	public static final byte DISABLE = 0x00;

	// リモート接続モニタリング
	// OFFSETの設定
	public static final int OFFSET_AGENT_IP1 = 16;
	public static final int OFFSET_AGETN_IP2 = 20;

	// IPv4サイズ
	public static final int IPv4_SIZE = 4;

	// Agent状態
	public static final int TIMEOUT = 0;

	public static final int CANCEL = 1;

	// 実行処理(ACPI)
	public static final int HALT = 0;

	public static final int REBOOT = 1;

	// スケジュール情報のサイズ
	public static final int SCHEDULE_INFO_SIZE = 16;
}
