package com.zenlabex.jp.extension;

/**
 * エージェント内部キー定義
 * 
 * [機能]<br>
 * エージェント内部キー定義<br>
 */
public class ManagerRequestKey {

	/** スレッド間パラメータ受け渡し用の種別:OS Version情報キー */
	public static final String AGENT_KEY_OS_VERSION = "LINUX";
	
	/** スレッド間パラメータ受け渡し用の種別:Agent Version情報キー */
	public static final String AGENT_KEY_AGENT_VERSION = "AGENT";

	/** スレッド間パラメータ受け渡し用の種別:BIOS Version情報キー */
	public static final String AGENT_KEY_BIOS_VERSION = "BIOS";

	/** スレッド間パラメータ受け渡し用の種別:LANドライバー Version情報キー */
	public static final String AGENT_KEY_LAN_DRIVER_VERSION = "LAN DRIVER";

	/** スレッド間パラメータ受け渡し用の種別:シャットダウン・再起動時の電源復帰（ACリンク）値キー */
	public static final String AGENT_SCH_AC_LINK = "SCH_AC_LINK";

	/** スレッド間パラメータ受け渡し用の種別:シャットダウン・再起動時の電源復帰可否キー */
	public static final String AGENT_SCH_ACLINK_STAYON_ENABLE = "SCH_ACLINK_STAYON_ENABLE";
	
	/** スレッド間パラメータ受け渡し用の種別:正常終了猶予タイマー有効無効値キー */
	public static final String AGENT_SCH_DC_OFF_ENABLE = "SCH_DC_OFF_ENABLE";
	
	/** スレッド間パラメータ受け渡し用の種別:正常終了猶予タイマー値キー */
	public static final String AGENT_SCH_DC_OFF_DELAY = "SCH_DC_OFF_DELAY";
	
	/** スレッド間パラメータ受け渡し用の種別:シャットダウン有効無効値キー */
	public static final String AGENT_SCH_SHUTDOWN_ENABLE = "SCH_SHUTDOWN_ENABLE";
	
	/** スレッド間パラメータ受け渡し用の種別:シャットダウン待ち時間キー */
	public static final String AGENT_SCH_SHUTDOWN_WAIT = "SCH_SHUTDOWN_WAIT";
	
}
