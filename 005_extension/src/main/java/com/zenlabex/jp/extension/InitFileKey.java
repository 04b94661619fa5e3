package com.zenlabex.jp.extension;

/**
 * エージェント初期ファイルキー値定義
 * 
 * [機能]<br>
 * エージェント初期ファイルキー値定義<br>
 */
public class InitFileKey{
	
	/** agent.iniファイルでの[AGENT]項目 */
	public static final String AGENT_KEY = "AGENT";
	
	/** agent.iniファイルでの[BMC]項目 */
	public static final String BMC_KEY = "BMC";
	
	/** agent.iniファイルでの[DEBUG]項目 */
	public static final String DEBUG_KEY = "DEBUG";

	/** agent.iniファイルのプロジェクト固有部 エージェントバージョン */
	public static final String AGENT_SUBKEY_AGENT_VERSION = "AGENT_VERSION";
	
	/** agent.iniファイルのプロジェクト固有部 エージェントインストールパス */
	public static final String AGENT_SUBKEY_INSTALL_PATH = "AGENT_INSTALL_PATH";
	
	/** agent.iniファイルのプロジェクト固有部 エージェントアドレス１ */
	public static final String AGENT_SUBKEY_IP_ADDRESS1 = "AGENT_IP_ADDRESS1";
	
	/** agent.iniファイルのプロジェクト固有部 エージェントアドレス２ */
	public static final String AGENT_SUBKEY_IP_ADDRESS2 = "AGENT_IP_ADDRESS2";
	
	/** agent.iniファイルのプロジェクト固有部 エージェントMACアドレス１ */
	public static final String AGENT_SUBKEY_MAC_ADDRESS1 = "AGENT_MAC_ADDRESS1";
	
	/** agent.iniファイルのプロジェクト固有部 エージェントMACアドレス２ */
	public static final String AGENT_SUBKEY_MAC_ADDRESS2 = "AGENT_MAC_ADDRESS2";
	
	/** agent.iniファイルのプロジェクト固有部 ログMAX */
	public static final String AGENT_SUBKEY_LOG_MAX = "AGENT_LOG_MAX";
	
	/** agent.iniファイルのプロジェクト固有部 シャットダウン・再起動後の復帰方式 */
	public static final String AGENT_SUBKEY_SCHEDULE_AC_STAY_ON="AGENT_SCHEDULE_AC_STAY_ON";
	
	/** agent.iniファイルのプロジェクト固有部 シャットダウン指定分 */
	public static final String AGENT_SUBKEY_SCHEDULE_SHUTDOWN="AGENT_SCHEDULE_SHUTDOWN";
	
	/** agent.iniファイルのプロジェクト固有部 強制電源OFF */
	public static final String AGENT_SUBKEY_FORCED_DC_OFF="AGENT_FORCED_DC_OFF";
	
	/** agent.iniファイルのプロジェクト固有部 IPアドレスの同期インターバル */
	public static final String AGENT_SUBKEY_IP_SYNC_INTERVAL="AGENT_IP_SYNC_INTERVAL";
	
	/** agent.iniファイルのプロジェクト固有部 シャットダウン待ち時間 */
	public static final String AGENT_SUBKEY_SHUTDOWN_DELAY="AGENT_SHUTDOWN_DELAY";
	
	/** agent.iniファイルのプロジェクト固有部 強制電源OFF待ち時間 */
	public static final String AGENT_SUBKEY_FORCED_DC_OFF_DELAY="AGENT_FORCED_DC_OFF_DELAY";
	
	/** agent.iniファイルのプロジェクト固有部 SELタイマー同期インターバル */
	public static final String AGENT_SUBKEY_SEL_TIMER_SYNC_INTERVAL="AGENT_SEL_TIMER_SYNC_INTERVAL";
	
	/** agent.iniファイルのBMC部 電源ON短縮時間 */
	public static final String BMC_SUBKEY_POWER_ON_REDUCTION_TIME="BMC_POWER_ON_REDUCTION_TIME";
	
	/** agent.iniファイルのプロジェクト固有部 動作モード
	 * 0:通常モード
	 * 1:デバッグモード */
	public static final String AGENT_SUBKEY_MODE="AGENT_MODE";

}
