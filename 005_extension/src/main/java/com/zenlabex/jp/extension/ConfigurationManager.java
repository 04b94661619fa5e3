package com.zenlabex.jp.extension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * BMCドライバよりシステム情報を取得し、各システムへの通知を行う。
 * 
 * [機能]<br>
 * BMCドライバよりシステム情報を取得する。<br>
 * エージェント初期ファイルを読み込む<br>
 * システム情報を各システムに通知する<br>
 */
public class ConfigurationManager{
	
	//*********************************************************************
	// ネイティブライブラリのロード
	//*********************************************************************
	static {
		// Both libraries load during class initialization, before the singleton below is created.
		// If either is missing, initialization fails and the class cannot be used.
		System.loadLibrary("BmcConfig");
		System.loadLibrary("GetVersionInfo");
	}
	
	//*********************************************************************
	// 定数定義
	//*********************************************************************
	/** BMC準備完了 */
	public static final int BMC_READY = 0;
	/** BMC準備未完了 */
	public static final int BMC_NOT_READY = -1;
	
	/** エージェント初期ファイル名 */
	private static final String AGENT_INIT_FILE_NAME = "agent.ini";
	/** エージェント更新用初期ファイル名 */
	private static final String AGENT_INIT_FILE_NAME_NEW = "agent.ini.new";
	
	/** ファイル更新成功 */
	public static final int AGENT_INIT_FILE_UPDATE_SUCCESS = 0;
	/** パラメータが不正 */
	public static final int AGENT_INVALID_PARAMETER = 1;
	/** ファイル更新失敗 */
	public static final int AGENT_INIT_FILE_UPDATE_FAILED = -1;

	/**
	 * Codes 0x00..0x07 cover the 0..7 range that getRestartCause returns.
	 */
	public static final int RESTART_CAUSE_UNKNOWN = 0x00;
	public static final int RESTART_CAUSE_CHASSIS_CONTROL = 0x01;
	public static final int RESTART_CAUSE_RESET_PUSH_BUTTON = 0x02;
	public static final int RESTART_CAUSE_POWER_PUSH_BUTTON = 0x03;
	public static final int RESTART_CAUSE_WATCHDOG = 0x04;
	public static final int RESTART_CAUSE_OEM = 0x05;
	public static final int RESTART_CAUSE_ALWAYS_POWER_ON = 0x06;
	public static final int RESTART_CAUSE_LAST_STATE = 0x07;
	
	// BMCエラー情報
	/** ERROR */
	public static final int BMC_ERROR = -1;

	/** SUCCESS(Success Return Value) */
	public static final int BMC_SUCCESS = 0;
	
	/** SET DISABLE(parameter error in BMCDRV Set API) */
	public static final int BMC_SET_DISABLE = 2;

	/** SET INVALID PERMETER(parameter error in init file) */
	public static final int BMC_SET_INVALID_PARAMETER = 3;
		
	/** GET MACADDRESS ERROR */
	public static final int BMC_GET_MACADDRESS_ERROR = 15;
	
	/** GET DHCP IPADDRESS ERROR */
	public static final int BMC_GET_DHCP_IPADDRESS_ERROR = 17;
	
	/** PILOT3 */
	public static final int BMC_TYPE_PILOT3 = 0x80;

    /** PILOT3 Blade*/
	public static final int BMC_TYPE_PILOT3_BLADE = 0x81;
	
	/** PILOT3 FT */
	public static final int BMC_TYPE_PILOT3_FT = 0x41;
		
	//*********************************************************************
	// [Interface Description]
	// デバイスドライバの関数を呼び出すためのインターフェイス
	//*********************************************************************
	
	//*********************************************************************
	// Function		  : getNativeNvRamData
	// Description	  : BMCよりNVRAMデータの読込み
	// Argument params: byte[] buf : 読込みデータを格納する領域
	//				  : int	offset : NVRAMの読込み開始Offsetアドレス
	//				  : int	length : 読込みデータ長
	// Return values  : int		   : ステータスコード
	//*********************************************************************
	public static native int getNativeNvRamData(byte[] buf,int offset,int length);
	
	//*********************************************************************
	// Function		  : setNativeNvRamData
	// Description	  : BMCへNVRAMデータの書込み
	// Argument params: byte[] buf : 書込みデータ
	//				  : int offset : NVRAM書込み開始Offsetアドレス
	//				  : int length : 書込みデータ長
	// Return values  : int		   : ステータスコード
	//*********************************************************************
	public static native int setNativeNvRamData(byte[] buf,int offset,int length);
	
	//*********************************************************************
	// Function		  : setNativePowerOnTimer
	// Description	  : BMCへの電源ON Timer設定
	// Argument params: long on_timer : PowerON Timer
	// Return values  : int			  : ステータスコード
	//*********************************************************************
	public static native int setNativePowerOnTimer(long on_timer);
	
	//*********************************************************************
	// Function		  : setNativePowerOffTimer
	// Description	  : BMCへの電源OFF Timer設定
	// Argument params: long off_timer : PowerOFF Timer
	// Return values  : int			   : ステータスコード
	//*********************************************************************
	public static native int setNativePowerOffTimer(long off_timer);
	
	//*********************************************************************
	// Function		  : setNativePowerRestorePolicy
	// Description	  : BMCへの電源復旧ポリシー設定
	// Argument params: int power_policy : 電源復旧ポリシー
	// Return values  : int				 : ステータスコード
	//*********************************************************************
	public static native int setNativePowerRestorePolicy(int power_policy);
	
	//*********************************************************************
	// Function		  : getNativePowerRestorePolicy
	// Description	  : BMCからの電源復旧ポリシー設定の取得
	// Argument params: なし
	// Return values  : int			: 電源復旧ポリシー設定
	//*********************************************************************
	public static native int getNativePowerRestorePolicy();
	
	//*********************************************************************
	// Function		  : getNativeGuid
	// Description	  : BMC GUID の取得
	// Argument params: byte[] buf : GUID
	// Return values  : int		   : ステータスコード 0:success
	//*********************************************************************
	public static native int getNativeGuid(byte[] buf);
	
	//*********************************************************************
	// Function		  : getNativeDeviceId
	// Description	  : BMC デバイスID の取得
	// Argument params: byte[] buf : デバイスID
	// Return values  : int		   : ステータスコード 0:success
	//*********************************************************************
	public static native int getNativeDeviceId(byte[] buf);
	
	//*********************************************************************
	// Function		  : getNativeRestartCause
	// Description	  : BMCデバイスドライバより再起動要因の取得
	// Argument params: なし
	// Return values  : int		   : 再起動要因コード
	//*********************************************************************
	public static native int getNativeRestartCause();

	//*********************************************************************
	// Function		  : getNativeSelTimer
	// Description	  : BMCよりSEL Timerの取得
	// Argument params: byte[] selTimerBuffer : SEL Timerを格納する領域
	// Return values  : int : ステータスコード
	//*********************************************************************
	public static native int getNativeSelTimer(byte[] selTimerBuffer);
	
	//*********************************************************************
	// Function		  : setNativeSelTimer
	// Description	  : BMCへSEL Timerの設定
	// Argument params: long timezoneoffset
	// Return values  : int : ステータスコード
	//*********************************************************************
	public static native int setNativeSelTimer(long timezoneoffset);

	
	//*********************************************************************
	// Function		  : getNativeAuthentication
	// Description	  : BMCに対して認証コードの生成を要求する。
	// Argument params: なし
	// Return values  : String : 認証コード
	//*********************************************************************
	public static native String getNativeAuthentication();
	
	//*********************************************************************
	// Function		  : nativeInitBmcConfig
	// Description	  : BMC情報の取得と保持を行う。
	// Argument params: なし
	// Return values  : 0:成功 その他:初期化失敗
	//*********************************************************************
	public static native int nativeInitBmcConfig();
	
	//*********************************************************************
	// Function		  : getNativeOsVersion
	// Description	  : OSバージョンの取得
	// Argument params: byte[] os_ver : OSバージョン文字列
	// Return values  : int : ステータスコード 0:success,other:失敗
	//*********************************************************************
	public static native int getNativeOsVersion(byte[] os_ver);
	
	//*********************************************************************
	// Function		  : getNativeBiosVersion
	// Description	  : BIOSバージョンの取得
	// Argument params: byte[] bios_ver : BIOSバージョン文字列
	// Return values  : int : ステータスコード 0:success,other:失敗
	//*********************************************************************
	public static native int getNativeBiosVersion(byte[] bios_ver);
	
	//*********************************************************************
	// Function		  : getNativeLanDriverVersion
	// Description	  : LANドライバのバージョンの取得
	// Argument params:
	//    InputArgument[0]： Driver name
	//    InputArgument[1]： IP address
	//    InputArgument[2]： buffer to receive version information
	// Return values  : 0:成功 その他:バージョン情報取得失敗
	//*********************************************************************
	public static native int getNativeLanDriverVersion(byte[] netif_name, byte[] ip_addr, byte[] version);

	
	//*********************************************************************
	// [Method Description]
	// 他システムから使用するためのメソッド
	//*********************************************************************
	/** ConfigurationManagerインスタンス */
	private static ConfigurationManager instance = new ConfigurationManager();

	/**
	 * ConfigurationManagerインスタンスを返す。<br>
	 * @param  なし
	 * @return ConfigurationManagerクラスの実体
	 */
	public static ConfigurationManager getInstance(){
		// The single instance is created during class initialization, after the libraries above
		// have loaded.
		return(instance);
	}
	
	/**
	 * ConfigurationManagerクラスの初期化を行う。
	 *  BMCドライバ情報の取得を行い、エージェントのIPアドレスを初期ファイルに書き込む。<br>
	 * @param  なし
	 * @return 0:正常 -1:BMC初期化失敗
	 * @throws Exception
	 */
	public synchronized int open() throws Exception {
		AgentLogThread alThd = AgentLogThread.getInstance();
		// Any status other than BMC_SUCCESS becomes -1. The LAN addresses are copied from NVRAM
		// into agent.ini whether or not BMC initialization succeeded.
		int retVal = initBmcConfig();
		/* ConfigurationManagerクラス オープン */
		if(retVal == BMC_SUCCESS){
			retVal = 0;
		}else{
			retVal = -1;
		}
		/* IPv4アドレスを初期ファイルに書き込み */
		setAgentConfiguration(InitFileKey.AGENT_KEY,InitFileKey.AGENT_SUBKEY_IP_ADDRESS1,
				getAgentIpAddressLan1().getHostAddress());
		// LAN2 is read from NVRAM offsets 20..23, and LAN1 from 16..19.
		setAgentConfiguration(InitFileKey.AGENT_KEY,InitFileKey.AGENT_SUBKEY_IP_ADDRESS2,
				getAgentIpAddressLan2().getHostAddress());
		alThd.logWrite(this.getClass().getName(),
							AgentLogThread.AGENT_LOG_DEBUG,
							"BMC init end.");
		return(retVal);
	}

	/**
	 * エージェント初期ファイルの情報を更新する。<br>
	 * @param  String key : 更新するキー値の一段目
	 * @param  String subkey : 更新するキー値の二段目
	 * @param  String para : 更新する文字列
	 * @return 0: 正常 -1: ファイルに対する処理エラー
	 */
	public synchronized int setAgentConfiguration(String key,String subkey,String para){
		
		/** 更新実施有無 */
		boolean isUpdate = false;
		// The whole file is rewritten into agent.ini.new, which is then renamed over agent.ini.
		// Both names are relative, so they resolve against the process working directory. An
		// IOException returns AGENT_INIT_FILE_UPDATE_FAILED before the rename, leaving agent.ini
		// as it was.
		BufferedReader br = null;
		PrintStream ps = null;
		try{
			br = new BufferedReader(new FileReader(AGENT_INIT_FILE_NAME));
			ps = new PrintStream(new FileOutputStream(AGENT_INIT_FILE_NAME_NEW));
			
			/** 初期ファイルの状態 */
			int mode = SEARCH_KEY;
			/* 検索キーを作成 */
			key = "[" + key + "]";
			/* 初期ファイルの行を順次チェックして、キーをみつけてsubkeyに対する処理をしたら,あとはそのまま写す */
			String initItem;
			// Every line is written back trimmed, so indentation and trailing spaces are lost
			// throughout the file, not only in the updated entry. Lines starting with ";" are
			// copied in every state.
			while((initItem = br.readLine()) != null){
				initItem = initItem.trim();
				/* コメント行は無条件で書き込み */
				if(initItem.indexOf(";") == 0){
					ps.println(initItem);
				} else {
					switch(mode){
						case SEARCH_KEY :
							if(key.equals(initItem)){
								mode = SEARCH_SUBKEY;
							}
							ps.println(initItem);
							break;
						case SEARCH_SUBKEY :
							// 次の[]に達してしまった場合
							if(initItem.indexOf("[") == 0){
								mode = SEARCH_END;
								if(isUpdate == false){
									ps.println(subkey + "=" + para);
									isUpdate = true;
								}
								ps.println(initItem);
							}else{
								String initItemSubkey;
								try{
									// A line with no "=", including a blank line, makes indexOf
									// return -1. The substring call then throws, and the line is
									// copied unchanged.
									initItemSubkey = initItem.substring(0,initItem.indexOf("="));
									initItemSubkey = initItemSubkey.trim();
								}catch(Exception ex) {
									ps.println(initItem);
									break;
								}
								// Matching is exact and case-sensitive on the trimmed text left of
								// the first "=". Only the first match is rewritten, and a later
								// duplicate is copied as it is. The new line is written as
								// "subkey=para" with no spaces.
								if(subkey.equals(initItemSubkey)){
									ps.println(subkey + "=" + para);
									isUpdate = true;
									mode = SEARCH_END; // ファイル中に同じサブキーは1個と仮定
								}else{
									ps.println(initItem);
								}
							}
							break;
						case SEARCH_END :
						default:
							ps.println(initItem);
					}
				}
			}
			// ファイル末尾までに更新できなかった場合は、必要ならキーを付けて末尾に追加する
			if(isUpdate == false){
				// At this point mode can only be SEARCH_KEY or SEARCH_SUBKEY, because every switch
				// to SEARCH_END also sets isUpdate. SEARCH_KEY means the section was never found,
				// so "[key]" is appended before the entry. SEARCH_SUBKEY means the section was the
				// last one in the file, so only the entry is appended.
				if(SEARCH_SUBKEY != mode){
					ps.println(key);
				}
				ps.println(subkey + "=" + para);
			}
			// Both streams are closed before the rename below so that the new file is complete
			// when it replaces the old one.
			br.close();
			ps.close();
		}catch(IOException e){
			try{
				if(br != null){
					br.close();
				}
			}catch(IOException ex){
			}
			if(ps != null){
				ps.close();
			}
			return(AGENT_INIT_FILE_UPDATE_FAILED);
		}
		
		// The instance lock already serializes callers of this object. This block also locks the
		// interned "agent.ini" literal, which is shared with any code that locks the same literal.
		// The old file is deleted first because File.renameTo is not guaranteed to replace an
		// existing target.
		synchronized(AGENT_INIT_FILE_NAME){
			File oldFile = new File(AGENT_INIT_FILE_NAME);
			File newFile = new File(AGENT_INIT_FILE_NAME_NEW);
			oldFile.delete(); // 旧ファイルを削除
			newFile.renameTo(oldFile); // 新ファイルを旧ファイル名にリネーム
		}
		AgentLogThread alThd = AgentLogThread.getInstance();
		// key still carries the brackets added above, so the log shows "[AGENT]" rather than
		// "AGENT".
		alThd.logWrite(this.getClass().getName(),
							AgentLogThread.AGENT_LOG_DEBUG,
							"ini file write : "
									+ "key=\"" + key + "\""
									+ ",subkey=\"" + subkey + "\""
									+ ",para=\"" + para + "\"");
		return(AGENT_INIT_FILE_UPDATE_SUCCESS);
	}

	/**
	 * エージェント初期ファイルより情報を読み込む。<br>
	 * @param  String key : 入手するキー値の一段目
	 * @param  String subkey : 入手するキー値の二段目
	 * @return 存在すればそのキーに対するパラメータを返し、無ければnullを返す。
	 */
	public synchronized String getAgentConfiguration(String key,String subkey){
		/** OUTパラメータ */
		String  para = null;
		BufferedReader br = null;
		try{
			// Returns null when the file cannot be opened or read, when the section is absent, or
			// when the subkey is absent from that section. Comment lines are skipped in every
			// state.
			br = new BufferedReader(new FileReader(AGENT_INIT_FILE_NAME));
			/** 初期ファイルの状態 */
			int mode = SEARCH_KEY;
			key = "[" + key + "]";
			/* 初期ファイルの行を順次チェックしてkey,subkeyパラメータと一致する項目を検索する */
			String initItem;
			while((initItem = br.readLine()) != null){
				initItem = initItem.trim();
				/* コメント行は無視 */
				if(initItem.indexOf(";") == 0){
				}else{
					switch(mode){
						case SEARCH_KEY :
							if(key.equals(initItem)){
								mode = SEARCH_SUBKEY;
							}
							break;
						case SEARCH_SUBKEY :
							// 次の[]に達してしまった場合
							if(initItem.indexOf("[") == 0){
								mode = SEARCH_END;
								break;
							}
							String initItemPara;
							String initItemSubkey;
							try{
								initItemSubkey = initItem.substring(0,initItem.indexOf("="));
								initItemSubkey = initItemSubkey.trim();
								// The value is everything after the first "=", trimmed. For
								// example, "A = b=c" gives subkey "A" and value "b=c". A line
								// without "=" throws here and is skipped.
								initItemPara = initItem.substring(initItem.indexOf("=") + 1);
								initItemPara = initItemPara.trim();
							}catch(Exception ex) {
								break;
							}
							if(subkey.equals(initItemSubkey)){
								para = initItemPara;
								mode = SEARCH_END;
							}
							break;
						case SEARCH_END :
						default:
							break;
					}
					// Reading stops as soon as the entry is found or the section ends, so the
					// first match wins.
					if(SEARCH_END == mode){
						break;
					}
				}
			}
			br.close();
		}catch(IOException e){
			try{
				if(br != null){
					br.close();
				}
			}catch(IOException ex){
			}
			AgentLogThread alThd = AgentLogThread.getInstance();
			alThd.stackTraceWrite(this.getClass().getName(),e);
		}
		AgentLogThread alThd = AgentLogThread.getInstance();
		alThd.logWrite(this.getClass().getName(),
							AgentLogThread.AGENT_LOG_DEBUG,
							"ini file read : "
									+ "key=\"" + key + "\""
									+ ",subkey=\"" + subkey + "\""
									+ ",para=\"" + para + "\"");
		return(para);
	}
	
	/**
	 * BMCに電源 ON Timer を設定する。<br>
	 * @param  long powerOnTime : パワーON設定時刻
	 * @return ステータスコード
	 */
	public int setPowerOnTimer(long powerOnTime) {
		return(setNativePowerOnTimer(powerOnTime));
	}
	
	/**
	 * BMCに電源 OFF Timer を設定する。<br>
	 * @param  long powerOffTime : パワーOFF設定時刻
	 * @return ステータスコード
	 */
	public int setPowerOffTimer(long powerOffTime) {
		return(setNativePowerOffTimer(powerOffTime));
	}

	/**
	 * BMCに電源復旧ポリシーを設定する。<br>
	 * @param  int state : 電源復旧ポリシー値
	 * @return ステータスコード
	 */
	public int setPowerRestorePolicy(int state) {
		return(setNativePowerRestorePolicy(state));
	}
	
	/**
	 * BMCから電源復旧ポリシーを取得する。<br>
	 * @param  なし
	 * @return int : 電源復旧ポリシー値
	 */
	public int getPowerRestorePolicy() {
		return(getNativePowerRestorePolicy());
	}
	
	/**
	 * BMCから GUID を取得する。<br>
	 * @param  なし
	 * @return ドライバより取得した GUID(16バイトデータ)
	 */
	public byte[] getGuid() {
		int retVal = BMC_SUCCESS;
		// The GUID is 16 bytes. Any status other than BMC_SUCCESS returns null.
		byte[] systemGuid = new byte[16];
		try{
			retVal = getNativeGuid(systemGuid);
		}catch (Exception ex) {
			AgentLogThread alThd = AgentLogThread.getInstance();
			alThd.stackTraceWrite(this.getClass().getName(),ex);
		}
		if (retVal == BMC_SUCCESS) {
			return(systemGuid);
		}else{
			return(null);
		}
	}
	
	/**
	 * BMCからデバイスID 情報を取得する。<br>
	 * @param  なし
	 * @return ドライバより取得したデバイス情報(128バイト)
	 */
	public byte[] getDeviceId() {
		int retVal;
		// getBmcType reads the first byte of this 128-byte buffer as the BMC type.
		byte[] deviceId = new byte[128];
		retVal = getNativeDeviceId(deviceId);
		if (retVal == BMC_SUCCESS) {
			return(deviceId);
		}else{
			return(null);
		}
	}
	
	/**
	 * OSバージョンを取得する。<br>
	 * @param  なし
	 * @return OSバージョン文字列
	 */
	public String getOsVersion() {
		byte[] osVersion = new byte[256];
		int retVal = getNativeOsVersion(osVersion);
		String osName = System.getProperty("os.name");
		if (retVal == 0){
			String osVer = new String(osVersion);
			// String.trim strips all leading and trailing characters up to U+0020, which includes
			// the NUL padding left in the 256-byte buffer. The bytes are decoded with the platform
			// default charset.
			osVer = osVer.trim();
			if (osName.startsWith("Windows", 0) == true) {
				return(osVer);
			}else{
				// Outside Windows, the JVM os.version is appended. For example, "X" with
				// os.version "5.4" becomes "X (5.4)".
				osVer = osVer + " (" + System.getProperty("os.version") + ")";
				return(osVer);
			}
		}else{
			// When the native call fails, only the JVM properties are used, in the same format as
			// above.
			if (osName.startsWith("Windows", 0) == true) {
				return(System.getProperty("os.name"));
			}else{
				return(System.getProperty("os.name") + " (" + System.getProperty("os.version") + ")");
			}
		}
	}
	
	/**
	 * BIOSバージョンを取得する。<br>
	 * @param  なし
	 * @return BIOSバージョン文字列 取得失敗時はnull
	 */
	public String getBiosVersion() {
		byte[] biosVersion = new byte[256]; // 内部固定長
		int retVal = getNativeBiosVersion(biosVersion);
		if (retVal == 0){
			// trim drops the NUL padding of the fixed-size buffer, as in getOsVersion.
			String biosVer = new String(biosVersion);
			biosVer = biosVer.trim();
			return(biosVer);
		}else{
			return(null);
		}
	}
	
	/**
	 * LANドライバのバージョンを取得する。<br>
	 * @param  なし
	 * @return LANドライバのバージョン文字列 取得失敗時はnull
	 */
	public String getLanDriverVersion(){
		RxTxThread rtThd = RxTxThread.getInstance();
		String netName = "";
		byte[] lanDvrVersion = new byte[256]; // 内部固定長
		InetAddress currentIpAddress = rtThd.getCurrentIpAddress();
		try {
			// getByInetAddress returns null when no interface holds the address. The resulting
			// NullPointerException is caught below, so any failure to find the interface returns
			// null.
			netName = NetworkInterface.getByInetAddress(currentIpAddress).getName();
		} catch (SocketException e) {
			return null;
		} catch (Exception e) {
			return null;
		}
		// The raw address bytes are passed: 4 for IPv4, 16 for IPv6. The name is encoded in the
		// platform default charset, with no terminator added.
		int retVal = getNativeLanDriverVersion(netName.getBytes(),currentIpAddress.getAddress(),lanDvrVersion);
		AgentLogThread alThd = AgentLogThread.getInstance();
		alThd.logWrite(this.getClass().getName(),
				AgentLogThread.AGENT_LOG_INFORMATION,
				"LAN Driver Version"+String.valueOf(retVal));
		if (retVal == 0){
			String dvrVer = new String(lanDvrVersion);
			dvrVer = dvrVer.trim();
			return(dvrVer);
		}else{
			return(null);
		}
	}
		
	/**
	 * BMCデバイスドライバ(OS)より、直前のシャットダウン要因を取得する。<br>
	 * @param  なし
	 * @return 要因コード(0〜7 8種類)
	 */
	public int getRestartCause() {
		return(getNativeRestartCause());
	}
	
	/**
	 * BMCのチップ種類を取得する。<br>
	 * @param  なし
	 * @return BMCのチップ種類
	 */
	public int getBmcType() {
		byte[] bmcType = getDeviceId();
		if (bmcType == null) {
			return(BMC_ERROR);
		}
		AgentLogThread alThd = AgentLogThread.getInstance();
		alThd.logWrite(this.getClass().getName(),
				AgentLogThread.AGENT_LOG_DEBUG,
				"Device ID = " + Integer.toHexString(bmcType[0] & 0xff));
		// Java bytes are signed, so the mask maps the first device ID byte into 0..255. For
		// example, a raw 0x80 byte is -128 and becomes 128, matching BMC_TYPE_PILOT3. BMC_ERROR
		// (-1) cannot collide with any masked value.
		return ((int)bmcType[0] & 0xff);
	}
	
	/**
	 * BMCよりドライバ情報の取得を行う。<br>
	 * @param  なし
	 * @return 0: 正常
	 */
	public int initBmcConfig() {
		ConfigurationManager cfgm = ConfigurationManager.getInstance();
		byte[] systemGuid = null;
		try {
			// The GUID read serves as a check that the driver answers. nativeInitBmcConfig runs
			// only when that read returns data; otherwise BMC_ERROR is returned.
			systemGuid = cfgm.getGuid();
		} catch (Exception e) {
			AgentLogThread alThd = AgentLogThread.getInstance();
			alThd.errorLogWrite(this.getClass().getName(),"getGuid");
		}
		if (systemGuid == null){
			return(BMC_ERROR);
		}else{
			return(nativeInitBmcConfig());
		}
	}
		
	/**
	 * 認証コードの生成を依頼する。<br>
	 * @param  なし
	 * @return 認証コード
	 */
	public String getAuthentication() {
		String authCode = getNativeAuthentication();
		return(authCode);
	}
	
	/**
	 * BMC NVRAMの読込み指示を行う。<br>
	 * @param  int offset  読込み開始アドレス
	 * @param  int size    読込みデータ長(byte)
	 * @return 読込んだNVRAMデータ
	 */
	public byte[] getNvRamData(int offset,int size) {
		byte[] nvramData = new byte[size];
		// The native status is ignored. On failure the caller gets the buffer as allocated, which
		// is all zeros. A negative size throws NegativeArraySizeException.
		getNativeNvRamData(nvramData,offset,size);
		return(nvramData);
	}
	
	/**
	 * BMC NVRAMの書き込み指示を行う。<br>
	 * @param  int offset   NVRAM書込み開始アドレス
	 * @param  byte[] data  書込みデータ
	 * @return 常に0
	 */
	public int setNvRamData(int offset,byte[] data) {
		
		// The native status is ignored and 0 is returned. A null data argument throws
		// NullPointerException.
		setNativeNvRamData(data,offset,data.length);
		
		return(0);
	}
	
	/**
	 * BMCのNVRAMよりIPV4 Lan1アドレスを取得する。<br>
	 * @param  なし
	 * @return InetAddress IPアドレス
	 */
	public InetAddress getAgentIpAddressLan1(){
		InetAddress agentLan = null;
		// NVRAM bytes 16..19 hold the LAN1 IPv4 address. getByAddress builds the address from the
		// four bytes without any lookup.
		byte[] ipAddress = getNvRamData(Utility.OFFSET_AGENT_IP1,Utility.IPv4_SIZE);
		try{
			agentLan = InetAddress.getByAddress(ipAddress);
		}catch(UnknownHostException ex){
			AgentLogThread alThd = AgentLogThread.getInstance();
			alThd.stackTraceWrite(this.getClass().getName(),ex);
		}
		return(agentLan);
	}
	
	/**
	 * IPV4 Lan1アドレスをNVRAMに書き込む。<br>
	 * @param  InetAddress IP address
	 * @return int 0: 正常(現在は常に0)
	 */
	public int setAgentIpAddressLan1(InetAddress agentIp){
		
		if(agentIp == null) {
			try{
				agentIp = InetAddress.getByName("0.0.0.0");
			}catch(UnknownHostException e){
				AgentLogThread alThd = AgentLogThread.getInstance();
				alThd.stackTraceWrite(this.getClass().getName(),e);
			}
		}
		// The length written is the address length, so only a 4-byte IPv4 address fits offsets
		// 16..19. A 16-byte IPv6 address would also cover the LAN2 slot that starts at 20.
		return(setNvRamData(Utility.OFFSET_AGENT_IP1,agentIp.getAddress()));
	}
	
	/**
	 * BMCのNVRAMよりIPV4 Lan2アドレスを取得する。<br>
	 * @param  なし
	 * @return InetAddress IPアドレス
	 */
	public InetAddress getAgentIpAddressLan2(){
		InetAddress agentLan = null;
		byte[] ipAddress = getNvRamData(Utility.OFFSET_AGETN_IP2,Utility.IPv4_SIZE);
		try{
			agentLan = InetAddress.getByAddress(ipAddress);
		}catch(UnknownHostException ex){
			AgentLogThread alThd = AgentLogThread.getInstance();
			alThd.stackTraceWrite(this.getClass().getName(),ex);
		}
		return(agentLan);
	}
	
	/**
	 * IPV4 Lan2アドレスを NVRAMに書き込む。<br>
	 * @param  InetAddress IP address
	 * @return int 0: 正常(現在は常に0)
	 */
	public int setAgentIpAddressLan2(InetAddress agentIp){
		
		if(agentIp == null) {
			try{
				agentIp = InetAddress.getByName("0.0.0.0");
			}catch(UnknownHostException e){
				AgentLogThread alThd = AgentLogThread.getInstance();
				alThd.stackTraceWrite(this.getClass().getName(),e);
			}
		}
		// The LAN2 slot is offsets 20..23, directly after LAN1, so the same 4-byte limit applies.
		return(setNvRamData(Utility.OFFSET_AGETN_IP2,agentIp.getAddress()));
	}
	
	/**
	 * BMCドライバより、SELタイマーを取得する。<br>
	 * @param selTime 日時フィールド
	 * @return ドライバのステータスコード
	 */
	public int getSelTimer(byte[] selTime){
		int retVal = getNativeSelTimer(selTime);
		return(retVal);
	}
	
	/**
	 * BMCドライバへ、SELタイマーを設定する。<br>
	 * @param selTime 日時フィールド
	 * @return ドライバのステータスコード
	 */
	public int setSelTimer(long selTime){
		int retVal = setNativeSelTimer(selTime);
		return(retVal);
	}
	
	//*********************************************************************
	// [Variables Description]
	// 定数
	//*********************************************************************
	
	public final int CANCEL_POWER_OFF = 0;

	public final int USE_DEFAULT_TIME = -1;
	
	//*********************************************************************
	// 初期ファイル検索状態
	//*********************************************************************
	
	/** キー検索中 */
	private static final int SEARCH_KEY = 0;
	/** サブキー検索中 */
	private static final int SEARCH_SUBKEY = 1;
	/** 検索終了 */
	private static final int SEARCH_END = 2;
	
}
