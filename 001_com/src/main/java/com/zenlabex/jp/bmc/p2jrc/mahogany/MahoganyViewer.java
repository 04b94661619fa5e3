package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.buffer.Buffers;
import com.zenlabex.jp.bmc.p2jrc.cookies.CookieException;
import com.zenlabex.jp.bmc.p2jrc.cookies.CookieMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.kvm.BoolParameter;
import com.zenlabex.jp.bmc.p2jrc.kvm.Configuration;
import com.zenlabex.jp.bmc.p2jrc.kvm.IntParameter;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.kvm.StringParameter;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.VersionResMgr;
import com.zenlabex.jp.bmc.p2jrc.storage.MountJframe;
import com.dalrator.nativeinterface.LUD;

import java.applet.Applet;
import java.awt.Color;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class orchestrates the entire mahogany client applet.<br>
 */
public class MahoganyViewer extends JApplet implements Runnable, IAppletCookieCallback {

  static final long serialVersionUID = -2128257369160352334L;

  public static final String PARAM_IP_ADDRESS = "ipaddress";
  public static final String PARAM_USER_NAME = "username";
  public static final String PARAM_PASSWORD = "passwd";
  public static final String PARAM_NONSECURE_KVM_PORT = "NonSecure_KVMPort";
  public static final String PARAM_NONSECURE_KM_PORT = "NonSecure_KMPort";
  public static final String PARAM_NONSECURE_V_PORT = "NonSecure_VPort";
  public static final String PARAM_SSL_VM_PORT = "SSL_VMPort";
  public static final String PARAM_SSL_K_PORT = "SSL_KPort";
  public static final String PARAM_SESSION_TYPE = "sessiontype";
  public static final String PARAM_LOGGING = "logging";
  public static final String NONSECURE_CONNECTION = "http";
  public static final String SECURE_CONNECTION = "https";
  public static final long SLEEP_TIME = 500;
  public static final String PARAM_KVM_PORT = "KVMPort";
  public static final String PARAM_SSL_KVM_PORT = "SSL_KVMPort";

  public static final int AUTH_LENGTH = 32;
  public static final String PARAM_LANG_JP = "jp";
  public static final String PARAM_LANG_EN = "en";
  private static final String PARAM_LANG = "Lang";
  public static final String PARAM_AUTH = "auth";

  /** language string */
  private static String parameter_Lang = null;
  
  /** port number string */
  private static String portNumber;
  
  /**
   * The following parameter is used to check the context parameter
   * By containing the ip address string.
   */
  private static final String PARAM_CHECK_IP0 = "0.0.0.0";
  
  /**
   * The following parameter is used to check the context parameter
   * by containing the ip address string.
   */
  private static final String PARAM_CHECK_IP1 = "255";
  
  /**
   * The following parameter is used as user name
   * in debug mode.
   */
  public static final String PARAM_USER_DEBUG = "EXPRESSdebugger";

  /** flag set when the shutdown hook permission has been granted */
  private boolean isAccessible = false;
  /** flag used to know about invalid parameter checking */
  private boolean isParamChkFlg = false;
  /** flag used to check whether initialisation has completed */
  protected boolean isInitCompleted = false;

  /** the running viewer instance */
  public static Applet mahoganyViewer;

  /** shutdown hook closing the connection */
  ShutdownThread shutdown = null;

  /** parameter for allowing no control of server */
  public BoolParameter viewOnly
    = new BoolParameter("ViewOnly", "Don't send any mouse or keyboard events to the server", false);
  /** paramter used to know if it should have over-ride server dialog */
  public BoolParameter alwaysShowServerDialog 
    = new BoolParameter("AlwaysShowServerDialog", "Always show the server dialog even if a "
                      + "server has been specified in an applet parameter or on the command line", 
                         false);
  /** applet parameter */
  public BoolParameter mahoganyLogging 
    = new BoolParameter(PARAM_LOGGING, "Turn logging messages on", false);
  /** applet parameter */
  public StringParameter mahoganyServerName  
    = new StringParameter(PARAM_IP_ADDRESS, "The Pilot server <host>", null);
  /** applet parameter */
  public StringParameter mahoganyServerPasswd 
    = new StringParameter("httpdata", "The Mahogany User Passowrd", "");
  /** applet parameter */
  public StringParameter mahoganyServerUserName 
    = new StringParameter(PARAM_USER_NAME, "The Mahogany User Name", "");
  /** applet parameter */
  public StringParameter mahoganySessionType 
    = new StringParameter(PARAM_SESSION_TYPE, "The Mahogany Session Type", "");
  /** The port used for storage device*/
  public IntParameter mahoganyStorageServerPort
    = new IntParameter("port", "The Mahogany storage server port number", 5901);
  /** applet parameter */
  public IntParameter mahoganyNonSecureKVMPort 
    = new IntParameter(PARAM_NONSECURE_KVM_PORT, "The Mahogany non secure KVM port number", 0);
  /** applet parameter */
  public IntParameter mahoganyNonSecureKMPort 
    = new IntParameter(PARAM_NONSECURE_KM_PORT, "The Mahogany non secure KM port number", 0);
  /** applet parameter */
  public IntParameter mahoganyNonSecureVPort = new IntParameter(PARAM_NONSECURE_V_PORT, 
                                                                "The Mahogany non secure V port number", 
                                                                0);
  /** applet parameter */
  public IntParameter mahoganySSLVMPort = new IntParameter(PARAM_SSL_VM_PORT, 
                                                           "The Mahogany SSL VM port number", 
                                                           0);
  /** applet parameter */
  public IntParameter mahoganySSLKPort = new IntParameter(PARAM_SSL_K_PORT, 
                                                          "The Mahogany SSL K port number", 
                                                          0);
  public StringParameter mahoganyServerAuth = new StringParameter(PARAM_AUTH, "Authorization Code", "");
  /** applet parameter */
  public IntParameter mahoganyKVMPort = new IntParameter(PARAM_KVM_PORT, "The Mahogany KVM port number", 0);

  private String m_hostName;
  /** The port used to connect to PILOT device */
  private int m_kvmPort;

  public static boolean applet = false;
  protected static boolean firstApplet = true;
  /** number of viewer windows */
  protected static int nViewers = 0;
  /** logger used to write logging messages */
  protected static LogWriter vlog = new LogWriter(MahoganyViewer.class.getName());
  /** thread running this viewer */
  protected Thread thread;
  /** connection to the server */
  protected CConn cc;

  /**
   * Entry point when run as an application.<br>
   *
   * @param argv string array passed as paramter
   *
   */
  public static void main(String[] argv) {
    MahoganyViewer viewer = new MahoganyViewer(argv);
    viewer.start();
  }

  /**
   * Constructs a MahoganyViewer instance
   *
   * @param argv array containing the incoming parameter
   *         list as string.
   */

  public MahoganyViewer(String[] argv) {
    applet = false;
    cc = null;

    // Unmatched arguments are tried in order: "-log <level>", then a whole "name=value" form, then
    // "-name value", which consumes two entries. Anything else starting with '-' ends in usage().
    for (int i = 0; i < argv.length; i++) {

      if (argv[i].equalsIgnoreCase("-log")) {
        i++;
        if (i >= argv.length)
          usage();
        if (vlog.isInfoLoggingEnabled()) {
          StringBuffer buffer = StringBufferPool.getInstance("Log setting: ");
          buffer.append(argv[i]);
          vlog.info(buffer.toString());
          StringBufferPool.recycle(buffer);
        }
        LogWriter.setLogParams(argv[i]);
        continue;
      }

      if (Configuration.setParam(argv[i]))
        continue;

      if (argv[i].charAt(0) == '-') {
        if (i + 1 < argv.length) {
          if (Configuration.setParam(argv[i].substring(1), argv[i+1])) {
            i++;
            continue;
          }
        }
        usage();
      }
      // A bare argument is taken as the server name; a second bare argument ends in usage().
      if (mahoganyServerName.getValue() != null) usage();
      mahoganyServerName.setParam(argv[i]);
    }
  }

  /**
   * Prints help related to the utility 
   */
  public static void usage() {
    if (vlog.isInfoLoggingEnabled()) {
      StringBuffer usage = StringBufferPool.getInstance("\nusage: MahoganyViewer [options/parameters] ");
      usage.append("[host:displayNum] [options/parameters]\n");
      usage.append('\n');
      usage.append("Options:\n");
      usage.append("  -log <level>    configure logging level\n");
      usage.append("Parameters can be turned on with -<param> or off with ");
      usage.append("-<param>=0\n");
      usage.append("Parameters which take a value can be specified as ");
      usage.append("-<param> <value>\n");
      usage.append("Other valid forms are <param>=<value> -<param>=<value> ");
      usage.append("--<param>=<value>\n");
      usage.append("Parameter names are case-insensitive.  The parameters ");
      usage.append("are:\n\n");
      usage.append(Configuration.listParams());
      vlog.info(usage.toString());
      StringBufferPool.recycle(usage);
    }
    // Exits with status 1 whether or not info logging is on; the help text only appears through
    // the info log.
    System.exit(1);
  }

  /**
   * Returns 2 when there is no connection, the connection state when it is not normal, and 0
   * before initialisation has completed.
   */
  public int showKvmPanel() {
    if (cc == null)
      return 2;

    if (!cc.isNormalState())
      return cc.getState();

    if (!isInitCompleted)
      return 0;

    Runnable r = new Runnable(){
      @Override
      public void run() {
        // Hiding and re-showing before toFront() makes the window come forward; extended state 0
        // is Frame.NORMAL, which undoes minimising or maximising.
        cc.viewport.setVisible(false);
        cc.viewport.toFront();
        cc.viewport.setVisible(true);
        cc.viewport.setExtendedState(0);
      }
    };
    
    dispatchGuiEvent(r);

    return cc.getState();    
  }

  public int showStoragePanel() {
    if (cc == null)
      return 2;

    if (!cc.isNormalState())
      return cc.getState();

    // This check comes before the initialisation check, so -10 is reported even while
    // initialisation is still pending.
    if (LUD.hasStorageFailedToLoad())
      return -10;

    if (!isInitCompleted)
      return 0;
    
    // Unlike showKvmPanel, this runs on the calling thread and is not passed to dispatchGuiEvent.
    cc.viewport.onStorage(mahoganyServerName.getValue());
    
    return cc.getState();
  }
  
  /**
   * Constructs a MahoganyViewer instance
   */
  public MahoganyViewer() {
    applet = true;
    firstApplet = true;
    cc = null;
  }

  /**
   * initialize the viewer class
   */
  public void init() {
    // initialize the resources manager object
    // with a resource bundle and clear the objects
    // already cached in static memory.
    ResourceMgr.recycle();

    // read applet parameters from html page
    // which was read from server
    String param = getParameter(PARAM_IP_ADDRESS);
    // Each value is replaced only when the page supplies it; otherwise the parameter's default
    // stays.
    if (param != null) mahoganyServerName.setParam(param);
    param = getParameter(PARAM_USER_NAME);
    if (param != null) mahoganyServerUserName.setParam(param);
    param = getParameter(PARAM_PASSWORD);
    if (param != null) mahoganyServerPasswd.setParam(param);
    param = getParameter(PARAM_AUTH);
    if (param != null) mahoganyServerAuth.setParam(param);
    SettingsResMgr settings = SettingsResMgr.getInstance(this);
    String port = settings.getCookieValue("storage.port");
    // When there is no stored storage port, 5901 is used and written back as a cookie image, and
    // the storage settings are flagged.
    if("".equals(port)){
    	port= String.valueOf(5901);
    	settings.setCookieImage("storage.port", String.valueOf(5901));
    	com.zenlabex.jp.bmc.p2jrc.storage.SettingsDialog.isCookieFlg = true;
    }
    mahoganyStorageServerPort.setParam(port);
    portNumber = port;
    URL srvURL = getCodeBase();
    // The session type is the protocol of the code base, for example "http" or "https".
    mahoganySessionType.setParam(srvURL.getProtocol());
    param = getParameter(PARAM_KVM_PORT);
    if (param != null) mahoganyKVMPort.setParam(param);
    parameter_Lang = getParameter(PARAM_LANG);
    // Debug mode skips checkParam, so Lang and auth are never validated.
    if (CConn.is_debug) {
      isParamChkFlg = false;
    }
    else {
      isParamChkFlg = checkParam();
    }
    
    //for MultiThread (ShutdownHooks)
    RuntimePermission rp = new RuntimePermission("shutdownHooks");
    // If the permission is refused, init returns here with isAccessible still false, and start()
    // then reports access denied instead of connecting.
    try {
      System.getSecurityManager().checkPermission(rp);
    }
    catch(SecurityException se) {
      vlog.error(se);
      return;
    }    
    
    isAccessible = true;

    // Initial messages are enabled only for the debug user name, with an exact, case-sensitive
    // match.
    boolean is_logging = mahoganyServerUserName.getValue()
      .equals(PARAM_USER_DEBUG);
    
    settings.setResourceValue("initial.enable.msgs", 
                              is_logging?1:0);
    applet = true;
    setBackground(Color.white);    
    JPanel panel = AboutDialog.getAboutPanel(null);      
    getContentPane().add("Center", panel);    

    JOptionPane.getFrameForComponent(this);
  }

  /**
   * Returns information about this applet
   */
  public String getAppletInfo() {
    ResourceMgr res_mgr = ResourceMgr.getInstance();
    VersionResMgr version_res_mgr = VersionResMgr.getInstance();
    // The five version strings are added in the order about.dlg.text expects them. Buffers are
    // recycled only after the text has been built from them.
    StringBuffer buf0 = StringBufferPool.getInstance(version_res_mgr.getResourceString("release.version"));
    ArrayList array = ArrayListStringBufferPool.getInstance();
    array.add(buf0);
    StringBuffer buf1 = StringBufferPool.getInstance(version_res_mgr.getResourceString("major.version"));
    array.add(buf1);
    StringBuffer buf2 = StringBufferPool.getInstance(version_res_mgr.getResourceString("minor.version"));
    array.add(buf2);
    StringBuffer buf3 = StringBufferPool.getInstance(version_res_mgr.getResourceString("build.number"));
    array.add(buf3);
    StringBuffer buf4 = StringBufferPool.getInstance(version_res_mgr.getResourceString("build.date"));
    array.add(buf4);
    String ret = res_mgr.getResourceString("about.dlg.text", array);
    ArrayListStringBufferPool.recycle(array);
    StringBufferPool.recycle(buf4);
    StringBufferPool.recycle(buf3);
    StringBufferPool.recycle(buf2);
    StringBufferPool.recycle(buf1);
    StringBufferPool.recycle(buf0);
    return ret;
  }

  /**
   * Call when viewer starts on a new thread
   */
  public void start() {
    // Counted on every start; only run() decrements it.
    nViewers++;
    ResourceMgr res_mgr = ResourceMgr.getInstance();

    // Invalid page parameters take priority over a refused permission.
    if (isParamChkFlg == true) {
      MsgBox.showErrorMsgBox(this, res_mgr.getResourceString("err.html.param"), "app.name.device");
    }
    else if (!isAccessible) {
      // A CConn is created even though nothing connects, so showKvmPanel and showStoragePanel read
      // state -2 from it instead of returning 2 for a missing connection.
      cc = new CConn(this);
      MsgBox.showErrorMsgBox(this, res_mgr.getResourceString("err.connection.access.denied"), "app.name.device");
      cc.setState(-2);
    }
    else {
      // firstApplet is static, but the applet constructor sets it again, so each new applet
      // instance reads its applet parameters once.
      if (applet && firstApplet) {
        firstApplet = false;
        Configuration.readAppletParams(this);
      }
      mahoganyViewer = this;
      thread = new Thread(this);
      thread.start();
    }
  }

  /**
   * Call when viewer stops (component no longer in current
   * page, or window minimized.
   */
  public void stop() {
    try {
      if (cc != null) {
        // preparetoFinish returns false once the state is already 2 or -4, so close() is not
        // repeated after run() has finished the connection.
        if(preparetoFinish(true)){
          cc.close();
        }
      }
      super.stop();
    } catch (Throwable t) {
      if (vlog.isErrorLoggingEnabled()) {
        vlog.error(t);
      }
    }
  }

  /**
   * this is the method responsible for dealing
   * message / connection processing; it is
   * called by the thread started in start()
   */
  public void run() {
    cc = null;
    mahoganyLogging.setParam(false);

    try {
      Buffers.init();
      cc = new CConn(this);
      cc.m_isRunning = true;

      // add shutdown hooks to client agent
      shutdown = new ShutdownThread(cc);
      // The hook is registered before connecting, so the connection is also covered at JVM exit.
      // preparetoFinish removes it.
      Runtime.getRuntime().addShutdownHook(shutdown);
      URL svrUrl = getCodeBase();
      m_hostName = svrUrl.getHost();
      int port = svrUrl.getPort();
      // If the page was served on a default port (none given, 80 or 443), the KVM port comes from
      // the applet parameter. Otherwise the page's own port is used.
      if (port == -1
          || port == 80
          || port == 443) {
        m_kvmPort = mahoganyKVMPort.getValue() ;
      }
      else {
        m_kvmPort = port;
      }
      if (cc.init(m_hostName, mahoganyServerUserName.getValue(),
                  mahoganyServerPasswd.getValue(),
                  alwaysShowServerDialog.getValue(),
                  mahoganySessionType.getValue(), 
                  mahoganyStorageServerPort.getValue(),
                  m_kvmPort)) {
        cc.startReceiverThread();

        // spin-forever to keep applet open
        while (cc.m_isRunning) {
          Thread.sleep(SLEEP_TIME);
        }
      }
    } catch (OutOfMemoryError e) {
      // On out of memory, only the message is shown; the connection is not finished or closed
      // here.
      MsgBox.showErrorMsgBox(this, ResourceMgr.getInstance().
                             getResourceString("err.out.of.memory"));
    } catch (Throwable t) {
      System.err.println(t);
      t.printStackTrace(System.err);
      // With false, socket writes are disabled as well. The message is shown only if this call is
      // the one that finishes the connection, but close() runs whenever a connection exists.
      if(cc != null && preparetoFinish(false)){
      MsgBox.showErrorMsgBox(this, ResourceMgr.getInstance().
                             getResourceString("err.connection.lost"), "app.name.device");
      }
      if (cc != null) cc.close();
    }
    nViewers--;
    // The JVM exits only in application mode, once the last viewer's run() has returned.
    if (!applet && nViewers == 0) System.exit(0);
  }

  /**
   * Get values back cookies that are 
   * stored in <code>HashMap</code>
   * @return data saved to cookies
   * @see CookieMgr 
   */
  public Map getCookies() {
    // If cookies cannot be loaded, an empty map is returned rather than null.
    Map cookies = new HashMap();
    try {
      CookieMgr cookies_mgr = CookieMgr.getInstance(this);
      cookies = cookies_mgr.getCookies();
      cookies_mgr.recycle();
    } catch (CookieException ce) {
      if (vlog.isErrorLoggingEnabled()) {
        vlog.error("Error loading cookies:");
        vlog.error(ce);
      }
    }
    return cookies;
  }

  /**
   * Write cookies to native persistent storage area
   * @param props key/value pairs backed in
   *        a <code>Properties</code>
   */
  public void writeCookies(Properties props) {
    try {
      CookieMgr cookies_mgr = CookieMgr.getInstance(this);
      cookies_mgr.writeCookies(props);
      cookies_mgr.recycle();
    } catch (CookieException cnse) {
      if (vlog.isErrorLoggingEnabled()) {
        vlog.error("Error writing for setting cookies:");
        vlog.error(cnse);
      }
    }
  }

  /**
   * returns the parameter lang  as string
   * @return the parameterized string
   */
  public static String getParamLangString() {
    return parameter_Lang;
  }

  /**
   * checks the passed parameter values
   * @return true if any parameter is invalid
   */
  private boolean checkParam() {
    // Lang is checked before auth; either one failing marks the parameters invalid.
    if(checkLang()){
      return true;
    }
    
    if(checkAuth()){
      return true;
    }

    return false;
  }
  
  /**
   * check IpAddress
   * 
   * @return boolean true - The IP address is invalid false - IP address is valid
   */
  @SuppressWarnings("unused")
  private boolean checkIpaddress() {
    String str = mahoganyServerName.getValue();
    boolean isRtnValue = false;
    
    if(PARAM_CHECK_IP0.equals(str) || str.indexOf(PARAM_CHECK_IP1) != -1){
      isRtnValue = true;
    }
    
    return isRtnValue;
  }
  
  /**
   * check Lang
   * 
   * @return boolean true - The Lang is invalid false - Lang is valid
   */
  private boolean checkLang(){
    boolean isRtnValue = false;
    // A missing Lang (null) is invalid. Only "en" and "jp" pass, and the case must match exactly.
    if (!(PARAM_LANG_EN.equals(parameter_Lang)) && !(PARAM_LANG_JP.equals(parameter_Lang)))
    {
        isRtnValue = true;
    }
    return isRtnValue;
  }
  
  /**
   * check Auth
   * 
   * @return boolean true - The Auth is invalid false - Auth is valid
   */
  public boolean checkAuth(){
    String auth = mahoganyServerAuth.getValue();
    // The code must be exactly 32 characters; the default empty value fails.
    if (auth.length() != AUTH_LENGTH)
    {
        return true;
    } 
    return false;
  }

  /**
   * finish the viewer processing
   * 
   * @return boolean if successful
   */
  public synchronized boolean preparetoFinish(boolean ExitingProperly){
    if(cc.getState() != 2 
       && cc.getState() != -4){
      if(cc.viewport!=null){
        cc.viewport.onClear();
      }
      cc.setState(2);
      // A proper exit keeps the socket writable and only stops reading; an improper exit stops
      // both.
      if(ExitingProperly){
        cc.setExitProperly(true);
      }else{
        cc.setExitProperly(false);         
        cc.setSocketWritable(false);        
      }
      cc.setSocketReadable(false);
      // The hook is removed so the connection is not handled again at JVM exit. When the hook
      // itself is running, the JVM is already shutting down and refuses the removal.
      try {
        if (shutdown != null) Runtime.getRuntime().removeShutdownHook(shutdown);
      } catch (IllegalStateException ise) {
      }
      shutdown = null;
      if(MountJframe.m_selectdevice_dlg!=null){
        MountJframe.m_selectdevice_dlg = null;
      }
      return true;
    }
    return false;
  }

  /**
   * Delete cookies in native persistent storage area
   * @param props key/value pairs backed in
   *        a <code>Properties</code>
   */
  public void deleteCookies(Properties props) {
    try {
      CookieMgr cookies_mgr = CookieMgr.getInstance(this);
      cookies_mgr.deleteCookies(props);
      cookies_mgr.recycle();
    } catch (CookieException cnse) {
      if (vlog.isErrorLoggingEnabled()) {
        vlog.error("Error delete for setting cookies:");
        vlog.error(cnse);
      }
    }
  }

  /**
   * returns the port number
   * 
   * @return the storage port number
   */
  public static String getPortNumber() {
    // Static, so it is shared by every viewer instance and is set from the storage.port cookie in
    // init().
    return portNumber;
  }

  /**
   * To set the port number
   * 
   * @param port the port number
   */
  public static void setPortNumber(String port) {
    portNumber = port;
  }
  
  /**
   * Helper method used to dispatch events to gui thread.<br>
   * 
   * @param r the runnable creating an event for gui rendering.
   */
  private void dispatchGuiEvent(Runnable r) {
    if (r == null) return;
    
    // Runs inline on the event dispatch thread, otherwise queues the Runnable; a null Runnable is
    // ignored.
    if (SwingUtilities.isEventDispatchThread())
      r.run();
    else
      SwingUtilities.invokeLater(r);
  }
}
