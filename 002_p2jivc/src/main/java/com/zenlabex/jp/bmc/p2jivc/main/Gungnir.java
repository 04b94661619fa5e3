/*
 * Runs as a Swing applet that reads its launch parameters, validates them, stores the connection
 * settings in a GlobalProperty, and builds a toolbar of LCD, LED and optional media-status labels
 * that a ControlPanelMediator obtained from a BossMediator keeps up to date. init must run first.
 * It sets the error flags, creates the BossMediator, builds the components before handing them to
 * the mediator, starts polling, and probes the server once to detect an HTTP 403. The public
 * show...Frame methods check those flags in turn and either open a window through the BossMediator
 * or show a dialog. stop closes the dialogs and windows and drops the BossMediator.
 */
package com.zenlabex.jp.bmc.p2jivc.main;

import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.GenericQueue;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.BossMediator;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.ipmi.ui.IpmiUI;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiPacket;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import netscape.javascript.JSObject;

public class Gungnir extends JApplet {
	private GlobalProperty globalProp = new GlobalProperty();
	private BossMediator boss;
	/**
	 * Stays null until initMediators runs; formWindowOpened and exitForm call through it, so they
	 * rely on that order.
	 */
	private ControlPanelMediator ctrlPanelMediator = null; 	// TODO: 着脱可能に
	
	public static ImageIcon SEL_ICON_IMG;
	public static ImageIcon SDR_ICON_IMG;
	public static ImageIcon FRU_ICON_IMG;
	public static ImageIcon RELOAD_ICON_IMAGE;
	public static ImageIcon SELCLEAR_ICON_IMAGE;
	public static ImageIcon IPMI_ICON_IMG;
	public static ImageIcon MC_ICON_IMG;
	/**
	 * Set to false at the end of init and to true in exitForm; being static, it is shared by every
	 * instance in the JVM.
	 */
	public static boolean closeFlug = false;
	public static ImageIcon INFO_IMG;
	public static ImageIcon WARN_IMG;
	public static ImageIcon ERR_IMG;
	public static ImageIcon UNKNOWN_IMG;
	/**
	 * Created hidden near the end of init only after the IPMI permission check passes; exitForm
	 * disposes it and resets it to null.
	 */
	public static JFrame ipmiWindow;
	
	/**
	 * Hash 受取専用マップ用キーの定数定義<br>
	 * KEY_USERID		: ユーザーID（Integer）
	 * KEY_HASH 			: Hash 文字列（String）
	 * KEY_PROTOCOL	: プロトコル（String）
	 * KEY_HOSTNAME		: ホスト名（String）
	 */
	private static final String KEY_USERID 		= "_userid_Integer_";
	private static final String KEY_HASH 			= "_hash_String_";
	private static final String KEY_PROTOCOL 	= "_protocol_String_";
	private static final String KEY_HOSTNAME 	= "_hostname_String_";
	
	private static final String infoImg 		= "/resources/info.gif";
	private static final String warnImg 		= "/resources/warn.gif";
	private static final String errImg 		= "/resources/err.gif";
	private static final String unknownImg 	= "/resources/unknown.gif";
	
	private static final String PARAM_CHECK_JP="jp";
	private static final String PARAM_CHECK_EN="en";
	private static final String PARAM_LANG="Lang";             //language
	private static final String PARAM_AUTH="Auth";             //authentication value
	private static final String PARAM_PRIVLV="PrivLV";             //Privilage level
	private static final String PARAM_USERNAME="Username"; //Username
	private static final String PARAM_PRIVLV_ADMIN="Admin";
	private static final String PARAM_PRIVLV_OPERATOR="Operator";
	private static final String PARAM_PRIVLV_USER="User";
	private static final String PARAM_USERNAME_EXPRESSDEBUGGER="EXPRESSdebugger";
	private static final int HASH_LENGTH = 32;	//Hashの文字列の場合の長さ
	/**
	 * Filled from applet parameters in setConnectionSetting; getParameter returns null for a
	 * parameter absent from the page, and every check method treats null as invalid.
	 */
	private String langProperty = "";
	private String hash = "";
	/**
	 * Static so getPrivilageLevel can return it without an instance; it holds the raw parameter
	 * even when checkPrivLVString rejected it.
	 */
	private static String privLV = "";

	/**
	 * Host taken from the codebase URL, with ":port" appended for an explicit port other than 80.
	 */
	public static String hostname = "";
	/**
	 * isParamError comes from setConnectionSetting, isPropertiesError from I18N.getDefaultLocale,
	 * is403Error from networkErrorCheck; the show methods test them in that order.
	 */
	private boolean isParamError;
	private boolean isPropertiesError;
	private boolean is403Error;
	
	// Gungnir ベースモデル (Gungnir1) では false
	// Gungnir 2 で Mahogany にてARMCコンソールが起動された場合は Mahoganyとの連携情報を取得して true
	private static boolean s_isMahoganyLoaded = false;
	private static final String PARAM_PRT_ERR_JA = ".propertiesファイルが読めません。";
	private static final String PARAM_PRT_ERR_EN = "The properties file is illegal.";
	
	/**
	 * Stays false unless init gets past the RuntimePermission "IPMI" check; showIpmiFrame refuses
	 * to open the window while it is false.
	 */
	private boolean isAccessible;
	
	public static Applet gungnir;
	
	private JPanel hostStatusPanel;
	private JLabel lb_errorStat;
	private JLabel lb_lcdLower;
	private JLabel lb_lcdUpper;
	private JLabel lb_powerStat;
	private JPanel statusPanel;
	private JLabel lb_idLedStat;
	private JLabel lb_mediaStat0;
	private JLabel lb_mediaStat1;
	private JPanel ledPanel;
	private JDesktopPane mainDeskTop;
	private JPanel pl_lcd;
	private JToolBar tb_controlPanel;

	/**
	 * Boss Mediator を初期化する<br>
	 */
	private void initBossMediator() {
		// boss を初期化する
		if (boss == null) {
			// TODO globalProp を渡している理由を明示する
			boss = new BossMediator(this, mainDeskTop, globalProp);
		}		
	}
	
	/**
	 * Boss から各Mediator を取得する (ControlPanelMediator のみ)
	 * <br>
	 * 
	 */
	private void initMediators() {
		// コントロールパネルに メディエータを設定する
		ctrlPanelMediator = (ControlPanelMediator)boss.getMediator("Control Panel Mediator");
		// コントロール類を設定する
		ctrlPanelMediator.addComponent(tb_controlPanel);
		// These are the fields built by initComponents, so that method must run first or the
		// mediator would receive null components.
		ctrlPanelMediator.addComponent(pl_lcd);
		ctrlPanelMediator.addComponent(lb_lcdUpper);
		ctrlPanelMediator.addComponent(lb_lcdLower);
		ctrlPanelMediator.addComponent(lb_powerStat);
		ctrlPanelMediator.addComponent(lb_errorStat);
		ctrlPanelMediator.addComponent(lb_idLedStat);
		// Mahogany 連携
		if (I18N.getGungnirProperty().equals("Gungnir2") && s_isMahoganyLoaded) {
			// The media labels exist only when initComponents saw this same Gungnir2 and
			// s_isMahoganyLoaded condition, so the two tests must stay identical.
			ctrlPanelMediator.addComponent(lb_mediaStat0);
			ctrlPanelMediator.addComponent(lb_mediaStat1);
		}
	}

	/**
	 * Set Desktop Background Color (Slate Blue)
	 *
	 */
	private void applyTheme() {
		// The theme is installed before the look and feel is reset, so the cross-platform Metal
		// look picks it up when the component tree is refreshed.
		DefaultMetalTheme theme = new CoolTheme();
		MetalLookAndFeel.setCurrentTheme(theme);
		updateLookAndFeel();
	}

	/**
	 * Update Look and Feel
	 *
	 */
	private void updateLookAndFeel() {
		JApplet applet = this;
		try {
			// Any failure here is swallowed by the catch, leaving the applet with the look it
			// already had.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			// Reapplies UI delegates to components that initComponents added before applyTheme
			// ran.
			SwingUtilities.updateComponentTreeUI(applet);
		} catch (Exception e) {
			// Do nothing.
		}
	}

	/**
	 * Mapを受け取りGlobalPropertyへmergeする。
	 * WebsiteからのHashトランスファーにのみ使用する。
	 * <br>
	 *
	 * @param Map mergeMap
	 *     <li>_userid_Integer_ : ユーザーID（Integer）</li>
	 *     <li>_hash_String_    : Gungnir バーコード （String）</li>
	 *     <li>_protocol_String_: プロトコル （String）</li>
	 *     <li>_hostname_String_: ホスト名（String）</li>
	 */
	public void receiveHash(Map hashMap) {
		// setConnectionSetting calls this with the four keys declared above;
		// GlobalProperty.mergeMap decides how the entries are stored.
		globalProp.mergeMap(hashMap);
	}
	
	/**
	 * 認証文字列の数値チェックを行う。
	 *
	 * @return boolean 0~Fチェック結果
	 */
	private boolean checkAuthString(){
		String str = "";
		// Returns true when Auth is invalid, following the error-is-true rule of the other checks:
		// null, any length other than 32, or any character outside 0-9 and uppercase A-F. A
		// 32-character value containing one lowercase 'a' returns true at that character; 32
		// uppercase hex digits reach return false.
		if(hash == null || hash.length() != HASH_LENGTH){
			return true;
		}
		for(int i=0;i<hash.length();i++){
			// Takes one character at a time as a one-character string; a match falls into the
			// empty branch and the loop continues.
			str =hash.substring(i,i+1);
			if((str.equals("1")||str.equals("2")||
				str.equals("3")||str.equals("4")||
				str.equals("5")||str.equals("6")||
				str.equals("7")||str.equals("8")||
				str.equals("9")||str.equals("0")||
				str.equals("A")||str.equals("B")||
				str.equals("C")||str.equals("D")||
				str.equals("E")||str.equals("F"))){
				}else{
					return true;  //not match
				}
		}
		return false;
	}

	/**
	 * Privilage levelのパラメータチェック
	 *
	 * @return boolean 
	 */
	private boolean checkPrivLVString(){
		// Comparison is exact and case-sensitive, so only Admin, Operator or User pass; "admin" or
		// null returns true (error).
		if( PARAM_PRIVLV_ADMIN.equals(privLV)
         || PARAM_PRIVLV_OPERATOR.equals(privLV)
         || PARAM_PRIVLV_USER.equals(privLV)	){
			 return false;
		}
		return true;
	}
	
	/**
	 * Languageパラメータチェック
	 *
	 * @return boolean 
	 */
	private boolean checkLangString(){
		// Only "jp" or "en" pass; dispPropErrorMessage later tests the same "jp" literal.
		if( PARAM_CHECK_JP.equals(langProperty) 
         || PARAM_CHECK_EN.equals(langProperty) ){
			 return false;
		}
		return true;
	}
    /***************************************************************************************
	Note: Debug mode is enabled only when the "Username" parameter
		  is "EXPRESSdebugger".
    ***************************************************************************************/
	private void checkUsername() {
		// Debug mode is reset on every call, so it depends only on this parameter; an absent
		// parameter turns it off. checkParam calls this before the validity checks, so it takes
		// effect even when a later check fails.
		String userName = getParameter(PARAM_USERNAME);
		
		if (PARAM_USERNAME_EXPRESSDEBUGGER.equals(userName)) {
			Debug.setDebugMode(true);
		} else {
			Debug.setDebugMode(false);
		}
	}

	/**
	 * PrivlvのパラメータチェックおよびLanguageパラメータチェック
	 *
	 * @return boolean 
	 */
	private boolean checkParam(){
		//Check username.
		checkUsername();
		
		// Checks stop at the first failure and return true for an error; setConnectionSetting then
		// returns before building the connection map.
		if(checkAuthString()){
			return true;
		}
		if(checkPrivLVString()){
			return true;
		}
		if(checkLangString()){
			return true;
		}
		return false;
	}

    private boolean setConnectionSetting() {
		JApplet thisApplet = this;
		// The URL the applet was loaded from; its protocol, host and port become the connection
		// target.
		URL srvUrl = thisApplet.getCodeBase();

        // 起動時パラメータ取得
        langProperty = getParameter(PARAM_LANG);
        // All three parameters must be read before checkParam, because the check methods read
        // these fields.
        hash = getParameter(PARAM_AUTH);	//hashの取得
        privLV=getParameter(PARAM_PRIVLV);  //Privilage level
        //Privilage level属性のパラメータチェック
        if (checkParam()) return true;

        // Reached only when every parameter check passed; on error GlobalProperty gets no
        // connection data and hostname keeps its previous value.
        String protocol = srvUrl.getProtocol();	// カレントのプロトコル
        hostname = srvUrl.getHost();	// カレントのホスト
//  カレントのポート
        int port = srvUrl.getPort();
 		if(port != -1 && port != 80)
			hostname += ":" + port;

		Map hashMap = new HashMap();
		// The user ID is the fixed value 3 on every launch.
		hashMap.put(KEY_USERID, new Integer(3));
		hashMap.put(KEY_HASH, hash);
		hashMap.put(KEY_PROTOCOL, protocol);
		hashMap.put(KEY_HOSTNAME, hostname);
		receiveHash(hashMap);
		// false means no parameter error; init stores this result as isParamError.
		return false;
	}

	public void init() {
		// Mapを受け取りGlobalPropertyへmergeする。（WebsiteからのHashトランスファー）
		// Locale
		isParamError = setConnectionSetting();
		// langProperty is only set by setConnectionSetting, so that call must come first; a true
		// result marks a properties error and stops init below.
		isPropertiesError = I18N.getDefaultLocale(langProperty);

		gungnir = this;
		
		try{
			// Mahogany 連携
			if (I18N.getGungnirProperty().equals("Gungnir2")) {
			   JSObject win = JSObject.getWindow(this);
			   JSObject doc = (JSObject)win.getMember("document");
			   JSObject srv = (JSObject)doc.getMember("ServerPanel");
			   JSObject key = (JSObject)srv.getMember("LicenseKey");
			   String license = key.getMember("value").toString();
			   JSObject priv = (JSObject)srv.getMember("Privilege");
			   String privilege = priv.getMember("value").toString();
			   if (license.endsWith("TRUE") && privilege.endsWith("Admin")) {
			   		s_isMahoganyLoaded = true;
			   } else {
			   		s_isMahoganyLoaded = false;
			   }
			   Debug.println("License Key : " + license);
			   Debug.println("Privilege : " + privilege);
			   Debug.println("Mahogany loaded : " + s_isMahoganyLoaded);
			}
		}catch(Exception e){
			s_isMahoganyLoaded = false;
			Debug.println("Init Exception : " + e.getMessage());
		}
		
		// boss を初期化 (非同期処理を生成するので、 initComponents() よりも先に行う)
		initBossMediator();

		// The error branches return right after the dialog, so no components, mediators, polling
		// or IPMI window are set up; boss must already exist because the dialogs go through it.
		if (isParamError) {
			dispErrorMessage();
			return;
		} else if (isPropertiesError) {
			dispPropErrorMessage();
			return;
		} else {
			System.out.println("Platform Type:" + I18N.getPlatformProperty());
			System.out.println("Build Number:" + I18N.getI18NMessageVer("build.number"));
			System.out.println("date:" + I18N.getI18NMessageVer("build.date"));
		}

		// Order matters: components must exist before initMediators registers them, and
		// ctrlPanelMediator must exist before formWindowOpened starts polling.
		initComponents();

		initMediators();

		// Runs after the components exist so updateComponentTreeUI restyles them.
		applyTheme();

		// アイコンをセット
		initIcon();

		// ウィンドウを開いた後の処理
		formWindowOpened();

		// リプライと画面の表示と認証の判断
		networkErrorCheck();
		
		closeFlug = false;
		
		SecurityManager sm;
		java.security.Permission p_IPMI   = new java.lang.RuntimePermission("IPMI");
		//起動に失敗しないように例外処理を設定
		try {
			sm = System.getSecurityManager();
			// A SecurityException here makes init return with isAccessible false and ipmiWindow
			// never created.
			sm.checkPermission(p_IPMI);
		}catch (java.lang.SecurityException se) {
			return;
		}
		
		isAccessible = true;
		// バックアップIPMIウィンドウの起動
		GenericQueue.getInstance();
		// The IPMI window is built on the BossMediator's "IPMI Mediator" and kept hidden and
		// fixed-size here.
		GuiMediator m = boss.getMediator("IPMI Mediator");
		ipmiWindow = new IpmiUI(m);
		ipmiWindow.setVisible(false);
		ipmiWindow.setResizable(false);

	}

	// 現状どちらもみる。のでIPMI認証付きのコマンドを対象とする
	private void networkErrorCheck() {

		int netFnLun = 24;
		int cmd = 1;
		
		// The request carries the protocol, hostname and hash that setConnectionSetting merged
		// into GlobalProperty.
		IpmiPacket reqPacket = new IpmiPacket(boss.getGlobalProp().getProtocol(), boss.getGlobalProp().getHostname(),boss.getGlobalProp().getHash());
		reqPacket.addIpmiCmd(netFnLun, cmd, null);
		AbmcTcpGate gate = AbmcTcpGate.getInstance();
		ResponsePacket resPacket = null;
		int resCode = 0;
		// This Exception is Authenticate Error(Not Use)
		try{
			// Any exception, including a null response, leaves resCode at 0, so only an actual 403
			// response code marks the error; other failures show nothing here.
			resPacket = gate.sendPacket(reqPacket);
			resCode = resPacket.getResponseCode(); 
		}catch(Exception e){
			// nop
		}
		// Not Access
		is403Error = false;
		// is403Error is cleared first, so the flag reflects only the latest probe.
		if (resCode == 403){
			is403Error = true;
			boss.showErrorDialog(I18N.getI18NMessage("Http403Error"));
		}
	}
	
	/**
	 * アプレットが停止状態になったらフレームを閉じる。
	 *
	 */
	public void stop() {
		// exitForm returns at once when boss is already null, so a repeated stop has no effect.
		exitForm();
	}

	/**
	 * showSelFrame<br>
	 * SEL ウィンドウを表示
	 *
	 */
	public void showSelFrame() {
		// Every show method calls initBossMediator first; after stop has cleared boss, this
		// creates a fresh BossMediator before use.
		initBossMediator();
		// 接続先の情報を取得
		if (isParamError) {
			dispErrorMessage();
			// TODO ウィンドウを開けないようにするなど、後始末も必要では？
		} else if (isPropertiesError){
			dispPropErrorMessage();
			// TODO ウィンドウを開けないようにするなど、後始末も必要では？
		}
		else if(!is403Error) {
			// Opens only when there is no parameter error, no properties error and no 403.
			boss.showSelWindow();
		} else {
			boss.showErrorDialog(I18N.getI18NMessage("WebLink403Error"));
		}
	}

	/**
	 * showSdrFrame<br>
	 * Sdr ウィンドウを表示
	 * 
	 */
	public void showSdrFrame() {
		initBossMediator();
		// 接続先の情報を取得
		if (isParamError) {
			dispErrorMessage();
			// TODO ウィンドウを開けないようにするなど、後始末も必要では？
		}
		else if (isPropertiesError){
			dispPropErrorMessage();
			// TODO ウィンドウを開けないようにするなど、後始末も必要では？
		}
		else if(!is403Error) {
			boss.showSdrWindow();
		} else {
			boss.showErrorDialog(I18N.getI18NMessage("WebLink403Error"));
		}
	}

	/**
	 * showFruFrame<br>
	 * FRU Device ウィンドウを表示
	 * 
	 */
	public void showFruFrame() {
		initBossMediator();
		// 接続先の情報を取得
		if (isParamError) {
			dispErrorMessage();
			// TODO ウィンドウを開けないようにするなど、後始末も必要では？
		}
		else if (isPropertiesError){
			dispPropErrorMessage();
			// TODO ウィンドウを開けないようにするなど、後始末も必要では？
		}
		else if(!is403Error) {
			boss.showFruWindow();
		} else {
			boss.showErrorDialog(I18N.getI18NMessage("WebLink403Error"));
		}
	}

	/**
	 * showMcFrame<br>
	 * Mc ウィンドウを表示
	 * 
	 */
	public void showMcFrame() {
		initBossMediator();
		// 接続先の情報を取得
		if (isParamError) {
			dispErrorMessage();
		} else if (isPropertiesError){
			dispPropErrorMessage();
			// TODO ウィンドウを開けないようにするなど、後始末も必要では？
		}
		else if(!is403Error) {
			boss.showMcWindow();
		} else {
			boss.showErrorDialog(I18N.getI18NMessage("WebLink403Error"));
		}
	}

	/**
	 * showIpmiFrame<br>
	 * IPMI ウィンドウを表示
	 * 
	 */
	public void showIpmiFrame() {
		initBossMediator();
		// 接続先の情報を取得
		if (isParamError) {
			dispErrorMessage();
		} 
		else if(!isAccessible) {
			// When init stopped on a properties error, it never reached the permission check, so
			// isAccessible is still false and this access dialog appears instead of the properties
			// one.
			boss.showErrorDialog(I18N.getI18NMessage("Dialog.Error.Message.AccessPermission"));
		}
		else if (isPropertiesError){
			dispPropErrorMessage();
			// TODO ウィンドウを開けないようにするなど、後始末も必要では？
		}
		else if(!is403Error) {
			boss.showBackupIpmiWindow();
		} else {
			boss.showErrorDialog(I18N.getI18NMessage("WebLink403Error"));
		}
	}
	
	/**
	 * dispErrorMessage<br>
	 * Parameter Check Error
	 */
	private void dispErrorMessage(){
		boss.showWarningDialog(I18N.getI18NMessage("HtmlParamIllegal"));
	}

	/**
	 * dispPropErrorMessage<br>
	 * Properties File Error
	 */
	private void dispPropErrorMessage(){
		// Uses the constant strings rather than I18N messages, choosing Japanese only when
		// langProperty is exactly "jp"; null or "en" gives English.
		if ("jp".equals(langProperty)) {
			boss.showWarningDialog(PARAM_PRT_ERR_JA);
		} else {
			boss.showWarningDialog(PARAM_PRT_ERR_EN);
		}
	}
	
	// 以下フレーム構築
	private void initComponents() {
		// The media components are created only under the Gungnir2 and Mahogany condition;
		// otherwise those fields stay null, and every later use tests the same condition.
		tb_controlPanel = new JToolBar();
		hostStatusPanel = new JPanel();
		pl_lcd = new JPanel();
		lb_lcdUpper = new JLabel();
		lb_lcdLower = new JLabel();
		ledPanel = new JPanel();
		lb_powerStat = new JLabel();
		lb_errorStat = new JLabel();
		lb_idLedStat = new JLabel();
		if (I18N.getGungnirProperty().equals("Gungnir2") && s_isMahoganyLoaded) {
			statusPanel = new JPanel();
			lb_mediaStat0 = new JLabel();
			lb_mediaStat1 = new JLabel();
		}

		//======== this ========
		setName("ARMCTopFrame");

		//======== tb_controlPanel ========
		{
			tb_controlPanel.setFloatable(false);
			tb_controlPanel.setRollover(true);
			tb_controlPanel.setName("cp_toolbar");
			tb_controlPanel.setBackground(new Color(238, 238, 238));
			// The toolbar asks for 480x90; setSize at the end sizes the applet from the resulting
			// preferred size.
			tb_controlPanel.setPreferredSize(new Dimension(480, 90));

			//======== hostStatusPanel ========
			{
				hostStatusPanel.setLayout(new GridBagLayout());
				hostStatusPanel.setBorder(new TitledBorder(null, "Host Information", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD | Font.ITALIC, 11)));
				hostStatusPanel.setMaximumSize(new Dimension(200, 80));
				hostStatusPanel.setMinimumSize(new Dimension(160, 86));
				hostStatusPanel.setPreferredSize(new Dimension(180, 80));
				hostStatusPanel.setBackground(new Color(238, 238, 238));

				//======== pl_lcd ========
				{
					// Stacks the upper LCD line above the lower one; each label's equal min, max
					// and preferred sizes fix it at 130x18.
					pl_lcd.setLayout(new BoxLayout(pl_lcd, BoxLayout.Y_AXIS));
					pl_lcd.setBackground(new Color(51, 153, 0));
					pl_lcd.setBorder(new BevelBorder(BevelBorder.LOWERED));
					pl_lcd.setName("lcd_panel");

					//---- lb_lcdUpper ----
					lb_lcdUpper.setFont(new Font("Default", Font.BOLD, 12));
					lb_lcdUpper.setToolTipText(I18N.getI18NMessage("ControlPanel.LcdMessage"));
					lb_lcdUpper.setMaximumSize(new Dimension(130, 18));
					lb_lcdUpper.setMinimumSize(new Dimension(130, 18));
					lb_lcdUpper.setName("lcd_upper");
					lb_lcdUpper.setPreferredSize(new Dimension(130, 18));
					pl_lcd.add(lb_lcdUpper);

					//---- lb_lcdLower ----
					lb_lcdLower.setFont(new Font("Default", Font.BOLD, 12));
					lb_lcdLower.setToolTipText(I18N.getI18NMessage("ControlPanel.LcdMessage"));
					lb_lcdLower.setMaximumSize(new Dimension(130, 18));
					lb_lcdLower.setMinimumSize(new Dimension(130, 18));
					lb_lcdLower.setName("lcd_lower");
					lb_lcdLower.setPreferredSize(new Dimension(130, 18));
					pl_lcd.add(lb_lcdLower);
				}
				// A single GridBag cell in row 0, with a 3 px left and 2 px bottom inset.
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridy = 0;
				gridBagConstraints.insets = new Insets(0, 3, 2, 0);
				hostStatusPanel.add(pl_lcd, gridBagConstraints);
			}
			tb_controlPanel.add(hostStatusPanel);

			//======== ledPanel ========
			{
				// Three rows with a 5 px gap, one for each of the power, error and ID LED labels.
				ledPanel.setLayout(new GridLayout(3, 1, 0, 5));
				ledPanel.setBorder(new TitledBorder(null, "LED", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD | Font.ITALIC, 11)));
				ledPanel.setMaximumSize(new Dimension(100, 80));
				ledPanel.setBackground(new Color(238, 238, 238));

				//---- lb_powerStat ----
				lb_powerStat.setIcon(new ImageIcon(getClass().getResource("/resources/dc-stat-off.jpg")));
				lb_powerStat.setText("    -");
				lb_powerStat.setToolTipText(I18N.getI18NMessage("ControlPanel.PowerStatus"));
				lb_powerStat.setName("lb_power_stat");
				ledPanel.add(lb_powerStat);

				//---- lb_errorStat ----
				lb_errorStat.setIcon(new ImageIcon(getClass().getResource("/resources/err-stat-off.gif")));
				lb_errorStat.setText(I18N.getI18NMessage("ControlPanel.LED.NoError"));
				lb_errorStat.setToolTipText(I18N.getI18NMessage("ControlPanel.StatusLED"));
				lb_errorStat.setName("lb_error_stat");
				ledPanel.add(lb_errorStat);

				//---- lb_idLedStat ----
				lb_idLedStat.setIcon(new ImageIcon(getClass().getResource("/resources/blue-stat-off.gif")));
				lb_idLedStat.setText(I18N.getI18NMessage("ControlPanel.UID.OFF"));
				lb_idLedStat.setToolTipText(I18N.getI18NMessage("ControlPanel.UIDLED"));
				lb_idLedStat.setName("lb_idled_stat");
				ledPanel.add(lb_idLedStat);
			}
			tb_controlPanel.add(ledPanel);

			// Gungnir2 で Mahogany 連携が有効な場合のみ表示する
			// TODO: statusPanelを追加する記述がこの場所で良いのか気になる
			if (I18N.getGungnirProperty().equals("Gungnir2") && s_isMahoganyLoaded) {
				//======== Media Status ========
				{
					// Two rows, one for each media label.
					statusPanel.setLayout(new GridLayout(2, 1, 0, 5));
					statusPanel.setBorder(new TitledBorder(null, "Remote Device", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD | Font.ITALIC, 11)));
					statusPanel.setMaximumSize(new Dimension(180, 80));
					statusPanel.setBackground(new Color(238, 238, 238));
					//---- lb_media_stat0 ----
					lb_mediaStat0.setIcon(new ImageIcon(getClass().getResource("/resources/null-cursor.gif")));
					lb_mediaStat0.setText(I18N.getI18NMessage("ControlPanel.MEDIA.OFF"));
					lb_mediaStat0.setToolTipText("");
					lb_mediaStat0.setName("lb_media_stat0");
					statusPanel.add(lb_mediaStat0);

					//---- lb_media_stat1 ----
					lb_mediaStat1.setIcon(new ImageIcon(getClass().getResource("/resources/null-cursor.gif")));
					// lb_mediaStat1 starts with an icon and an empty tooltip but no text.
					lb_mediaStat1.setToolTipText("");
					lb_mediaStat1.setName("lb_media_stat1");
					statusPanel.add(lb_mediaStat1);
				}
				tb_controlPanel.add(statusPanel);	
			}
		}
		// The toolbar sits in the NORTH region of the content pane.
		getContentPane().add(tb_controlPanel, BorderLayout.NORTH);
		setSize(getPreferredSize());
	}

	/**
	 * フレームを起動した後に一度だけ行う処理を定義。
	 */
	private void formWindowOpened() {
		// Polling starts unconditionally and needs ctrlPanelMediator set by initMediators.
		ctrlPanelMediator.startPollingThread();
		// Mahogany と連携済みの場合はメディア状態の更新を開始する
		if (I18N.getGungnirProperty().equals("Gungnir2") && s_isMahoganyLoaded) {
			ctrlPanelMediator.startMediaThread();
		}
	}

	/**
	 * アプレットクローズ時の処理を定義。
	 */
	private void exitForm() {
		// boss is null before init creates it or after an earlier exitForm cleared it.
		if (boss == null) return;
		closeFlug=true;
		boss.hideWaitingDialog();
		boss.closeProgressWindow();
		// ipmiWindow is null when init returned before the permission check passed.
		if (ipmiWindow != null){
			ipmiWindow.dispose();
			ipmiWindow = null;
		}
		// formWindowOpened starts the media thread only under this condition, so it is stopped
		// under the same one.
		if (I18N.getGungnirProperty().equals("Gungnir2") && s_isMahoganyLoaded) {
			ctrlPanelMediator.stopMediaThread();
		}
		// Clearing boss makes later exitForm calls no-ops and makes the show methods build a new
		// BossMediator; System.gc is only a request.
		boss = null;
		System.gc();
	}

	/**
	 * アイコンイメージの初期化
	 * <br>
	 * 
	 */
	private void initIcon() {
		 // Loaded from /resources on the classpath, and only when init gets past the parameter and
		 // properties checks; the static fields are overwritten by each init that reaches here.
		 SEL_ICON_IMG = new ImageIcon(getClass().getResource("/resources/sel32.gif"));
         SDR_ICON_IMG = new ImageIcon(getClass().getResource("/resources/sdr32.gif"));
         FRU_ICON_IMG = new ImageIcon(getClass().getResource("/resources/fru32.gif"));
         RELOAD_ICON_IMAGE = new ImageIcon(getClass().getResource("/resources/reload.gif"));
         SELCLEAR_ICON_IMAGE = new ImageIcon(getClass().getResource("/resources/sel-clear.gif"));
         IPMI_ICON_IMG = new ImageIcon(getClass().getResource("/resources/ipmidat32.gif"));
         MC_ICON_IMG = new ImageIcon(getClass().getResource("/resources/mc32.gif"));
         INFO_IMG = new ImageIcon(getClass().getResource(infoImg));
         WARN_IMG = new ImageIcon(getClass().getResource(warnImg));
         ERR_IMG = new ImageIcon(getClass().getResource(errImg));
         UNKNOWN_IMG = new ImageIcon(getClass().getResource(unknownImg));
	}

	public static String getPrivilageLevel(){
		return privLV;
	}
	
	/**
	 * Set only in init, from the hosting page's ServerPanel values.
	 */
	public static boolean isMahoganyLoaded(){
		return s_isMahoganyLoaded;
	}
	
}
