package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.buffer.LittleEndianBufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardMgr;
import com.zenlabex.jp.bmc.p2jrc.kvm.CConnection;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ClientHandshakeConfig;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.FirmwareVersion;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.MultiUserState;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ServerHandshake;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.StorageMsgRequest;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.StorageStatus;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.User;
import com.zenlabex.jp.bmc.p2jrc.mouse.MouseMgr;
import com.zenlabex.jp.bmc.p2jrc.rdr.JavaInStream;
import com.zenlabex.jp.bmc.p2jrc.rdr.JavaOutStream;
import com.zenlabex.jp.bmc.p2jrc.resmgr.KeyMappingResMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;
import com.zenlabex.jp.bmc.p2jrc.storage.MountJframe;
import com.zenlabex.jp.bmc.p2jrc.storage.MountedDriveMgr;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.swing.SwingUtilities;

/**
 * The connection to the console port of the BMC: it opens the socket, runs the login dialog and
 * the handshake, reads the server messages on its receiver thread and keeps the session state
 * that the windows and the protocol handlers ask for.
 */
public class CConn extends CConnection {

  /** Session type of the page that asks for a TLS connection. */
  public static final String SECURE_SESSION = "https";
  /**
   * Read timeout of the console socket. After one quiet period the key indicators are requested,
   * after a second one the connection counts as lost (see JavaInStream).
   */
  public static final int SOCKET_TIMEOUT = 30000;
  /** Tries and pause while the storage server that was just started opens its port. */
  public static final int STORAGE_CONNECT_TRIES = 10;
  public static final long STORAGE_CONNECT_WAIT = 500;
  /** Pause of the receiver while the reading is stopped. */
  public static final long READ_WAIT = 10;

  /** Debug builds show the storage menu item. */
  public static boolean is_debug = false;

  public MahoganyViewer viewer;
  public ViewportFrame viewport;
  public DesktopWindow desktop;
  public AboutDialog m_aboutDlg;
  public volatile boolean m_isRunning;
  public boolean m_alraedyExited;
  public boolean m_hasFullControl;

  protected Socket m_socket;
  protected String m_hostName;
  protected Thread m_mainThread;
  protected MasterThread m_masterThread;
  protected CompleteHandshakeThread m_handshakeThread;
  protected SettingsDialog m_prefDlg;
  protected PerformanceDialog m_perfDlg;
  protected User[] m_users = new User[0];
  protected int m_frameCount;

  protected boolean m_isHandshakeComplete;
  protected boolean m_isKeyboardEnabled;
  protected boolean m_isVideoEnabled;
  protected boolean m_isMouseEnabled;
  protected boolean m_isStorageEnabled;
  protected boolean m_isStorageWorking;
  protected boolean m_isExeStorageSupported;
  protected boolean m_isLocalScreenOn = true;
  protected boolean m_isAlt0Text;
  protected boolean m_isValidVesaMode;
  protected boolean m_isRequestVesaModeNeeded;
  protected boolean m_isStandbyPower;
  protected boolean m_isHLevelCompressionOn;
  protected volatile boolean m_isUserActive;
  protected boolean m_isExitProperly;
  protected boolean m_isSocketWritable;

  public CConn(MahoganyViewer viewer_) {
    viewer = viewer_;
  }

  /**
   * Connects to the console port and starts the handshake. The server dialog asks for the host and
   * the credentials when none is given or when it is always to be shown.
   * @return false when the user cancels the dialog
   */
  public boolean init(String host, String user, String passwd, boolean always_show_dlg,
                      String session_type, int storage_port, int kvm_port) throws Exception {
    m_mainThread = Thread.currentThread();
    m_hostName = host;
    if (always_show_dlg || host == null || host.length() == 0) {
      ServerDialog dlg = new ServerDialog(this, host);
      dlg.setVisible(true);
      if (!dlg.ok) {
        return false;
      }
      host = dlg.m_serverText.getText().trim();
      user = dlg.m_userName.getText().trim();
      passwd = new String(dlg.m_passwdEntry.getPassword());
    }
    m_hostName = host;

    if (SECURE_SESSION.equalsIgnoreCase(session_type)) {
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(null, new TrustManager[] {new ServerEgninesTrustManager()}, null);
      m_socket = context.getSocketFactory().createSocket(host, kvm_port);
    }
    else {
      m_socket = new Socket(host, kvm_port);
    }
    m_socket.setTcpNoDelay(true);
    m_socket.setSoTimeout(SOCKET_TIMEOUT);
    openSession(m_socket.getInputStream(), m_socket.getOutputStream());
    openWindows();

    String auth = viewer.mahoganyServerAuth.getValue();
    if (auth != null && auth.length() > 0) {
      m_handshakeThread = new CompleteHandshakeThread(auth);
    }
    else {
      m_handshakeThread = new CompleteHandshakeThread(user, passwd, "", ClientHandshakeConfig.EVERYTHING_MASK, "");
    }
    m_handshakeThread.start();
    return true;
  }

  /**
   * Hands the streams to the message reader and sender and registers this connection with the
   * protocol side and the keyboard.
   */
  protected void openSession(InputStream is_, OutputStream os_) {
    setStreams(new JavaInStream(is_, this), new JavaOutStream(os_));
    MessageReceiver.setCConn(this);
    MessageSender.setConnection(this);
    CompleteHandshakeThread.setConn(this);
    SettingsResMgr settings = SettingsResMgr.getInstance();
    String lang = MahoganyViewer.getParamLangString();
    KeyboardMgr.getInstance().getKeyboard(settings.getResourceInt("default.language" + (lang == null ? "" : "." + lang)), this);
  }

  /** Starts the master thread and builds the desktop and its frame. */
  protected void openWindows() {
    m_masterThread = new MasterThread(this);
    m_masterThread.start();
    desktop = new DesktopWindow(this);
    viewport = new ViewportFrame(ResourceMgr.getInstance().getResourceString("app.name"), this);
    viewport.addChild(desktop);
    desktop.setViewport(viewport);
    viewport.pack();
  }

  /**
   * Starts the thread that reads and dispatches the server messages until the connection ends.
   */
  public void startReceiverThread() {
    Thread receiver = new Thread("CConn receiver") {
      public void run() {
        try {
          while (m_isRunning && state() == KVMSTATE_NORMAL) {
            if (waitReadable()) {
              processMsg();
            }
          }
        }
        catch (Throwable t) {
          if (vlog.isErrorLoggingEnabled()) {
            vlog.error(t);
          }
          if (viewer.preparetoFinish(false)) {
            new ShowErrorDialogThread(CConn.this);
          }
        }
      }
    };
    receiver.start();
  }

  /**
   * The desktop stops the reading while it resizes for a new screen mode; the receiver waits here
   * until it may read again.
   */
  protected synchronized boolean waitReadable() throws InterruptedException {
    if (!isSocketReadable()) {
      wait(READ_WAIT);
    }
    return isSocketReadable();
  }

  /**
   * Ends the session: tells the server when the exit is a proper one, stops the threads, closes
   * the socket and the windows. Later calls do nothing.
   */
  public void close() {
    synchronized (this) {
      if (m_alraedyExited) {
        return;
      }
      m_alraedyExited = true;
    }
    if (m_isExitProperly && m_isSocketWritable && m_isHandshakeComplete) {
      MessageSender.clientDisconnect(0);
    }
    setSocketReadable(false);
    m_isSocketWritable = false;
    state_ = KVMSTATE_FINISHED;
    if (m_handshakeThread != null) {
      m_handshakeThread.setRunning(false);
    }
    if (m_masterThread != null) {
      m_masterThread.setRunning(false);
    }
    try {
      if (m_socket != null) {
        m_socket.close();
      }
    }
    catch (Exception e) {
      if (vlog.isErrorLoggingEnabled()) {
        vlog.error(e);
      }
    }
    if (viewport != null) {
      viewport.dispose();
      if (viewport.getMountJframe() != null) {
        viewport.getMountJframe().dispose();
      }
    }
    m_isRunning = false;
  }

  /* ----------------------------- server callbacks ----------------------------- */

  public void onServerHandshake(ServerHandshake protocol) {
    m_isKeyboardEnabled = protocol.isKeyboardEnabled();
    m_isVideoEnabled = protocol.isVideoEnabled();
    m_isMouseEnabled = protocol.isMouseEnabled();
    m_isStorageEnabled = protocol.isStorageEnabled();
    if (m_handshakeThread != null) {
      m_handshakeThread.setRunning(false);
    }
    if (m_isHandshakeComplete) {
      return;
    }
    m_isHandshakeComplete = true;
    m_isRequestVesaModeNeeded = m_isVideoEnabled;
    MessageSender.requestVesaMode();
    MessageSender.requestKeyIndicators();
    viewer.isInitCompleted = true;
    dispatchGuiEvent(new Runnable() {
      public void run() {
        if (viewport != null) {
          viewport.toggleGUI(false);
          viewport.setVisible(true);
          desktop.requestFocus();
        }
      }
    });
  }

  /**
   * Takes the rights, the local monitor state and the user list. The protocol object is recycled
   * after this returns, so the users are copied.
   */
  public void onMultiUserState(MultiUserState protocol) {
    boolean had_full_control = m_hasFullControl;
    m_hasFullControl = protocol.getUserStatusMask() == MultiUserState.USER_STATUS_FULL_CONTTROL;
    m_isLocalScreenOn = protocol.isLocalScreenOn();
    m_isAlt0Text = protocol.isAlt0Text();
    m_isStorageWorking = protocol.isStorageEnabled();
    m_isExeStorageSupported = protocol.isExeForStorage();
    MountedDriveMgr.getInstance().setDevciesAllowed(protocol.isDVDRomDeviceAllowed(), protocol.isMemoryDeviceAllowed());

    User[] src = protocol.getUsers();
    User[] users = new User[src.length];
    String user_name = "";
    for (int iter = 0; iter < src.length; iter++) {
      users[iter] = User.getInstance();
      users[iter].setUserNameSize(src[iter].getUserNameSize());
      users[iter].setUserFlags(src[iter].getUserFlags());
      users[iter].setUserName(src[iter].getUserName());
      if (src[iter].isThisUserIdentity()) {
        user_name = src[iter].getUserNameStr();
      }
    }
    m_users = users;

    // The in-process storage server library is set up once storage is on, before the GUI
    // decides whether the remote media window exists.
    if (m_isStorageWorking && m_isStorageEnabled && !m_isExeStorageSupported) {
      com.dalrator.nativeinterface.LUD.getInstance(getStorageDirectory());
    }
    if (m_hasFullControl && !had_full_control) {
      MessageSender.requestKeyIndicators();
      MouseMgr.getInstance().sendMouseState();
    }
    final String title_user = user_name;
    final int user_status = protocol.getUserStatusMask();
    final boolean forced_rle = protocol.isForcedRLE();
    // The session rights enable their menu items; control that is free is offered to this user.
    final boolean take = protocol.isAllowedToTakeFullControl(), others = protocol.isAllowedToDisconnectOtherUsers(),
        relinquish = protocol.isAllowedToRelinquishFullControl(), lms = protocol.isAllowedToChangeLMS(),
        screen_on = protocol.isAllowedToTurnScreenOn(), screen_off = protocol.isAllowedToTurnScreenOff();
    dispatchGuiEvent(new Runnable() {
      public void run() {
        if (viewport != null) {
          viewport.setUserNameInTitle(title_user, m_hostName, user_status, m_isHLevelCompressionOn);
          viewport.setEnabledVideoEncryption(forced_rle);
          viewport.setEnabledTakeControl(take);
          viewport.setEnabledDisconnetSessions(others);
          viewport.setEnabledRelinquishFullControl(relinquish);
          viewport.setEnabledChangeLMSright(lms);
          viewport.setEnabledTurnScreenOn(screen_on);
          viewport.setEnabledTurnScreenOff(screen_off);
          viewport.toggleGUI(false);
          if (take) {
            viewport.onOfferFullControl();
          }
        }
      }
    });
  }

  /**
   * The server ends the session: the reason is shown and the connection closed.
   */
  public void onServerDisconnect(int reason, String message) {
    if (viewer.preparetoFinish(true)) {
      String text = ResourceMgr.getInstance().getResourceString("disconnect.reason." + reason);
      new ShowErrorDialogThread(this, text.length() > 0 ? text : message, "app.name.device", viewer, true);
    }
  }

  public void onStorageServerStatus(StorageStatus protocol) {
    MountedDriveMgr.getInstance().setDeviceShareStatus(protocol);
    MountJframe mount_frm = (viewport == null) ? null : viewport.getMountJframe();
    if (mount_frm != null) {
      mount_frm.setStorageStatus(protocol);
    }
  }

  /* ------------------------------- key senders ------------------------------- */

  public void onKeyPressed(KeyEvent event) {
    writeKeyEvent(event, true);
  }

  public void onKeyReleased(KeyEvent event) {
    writeKeyEvent(event, false);
  }

  /** Typed characters are already sent as the presses and releases of their keys. */
  public void onKeyTyped(KeyEvent event) {
    event.consume();
  }

  /**
   * Maps the key to its USB HID code through the keyboard's key mappings: first by key code,
   * character and location, then by key code and location alone (character 0).
   */
  protected void writeKeyEvent(KeyEvent event, boolean is_pressed) {
    KeyMappingResMgr mappings = KeyboardMgr.getInstance().getKeyboard().getKeyMappings();
    int ascii = (event.getKeyChar() == KeyEvent.CHAR_UNDEFINED) ? 0 : event.getKeyChar();
    int hid = mappings.getHidMapping(event.getKeyCode(), ascii, event.getKeyLocation());
    if (hid == KeyMappingResMgr.NOT_FOUND) {
      hid = mappings.getHidMapping(event.getKeyCode(), 0, event.getKeyLocation());
    }
    if (hid != KeyMappingResMgr.NOT_FOUND) {
      writeKeyEvent(hid, is_pressed);
      if (viewport != null) {
        viewport.setSpecialKey(hid, is_pressed);
      }
    }
    event.consume();
  }

  public void writeKeyEvent(int hid, boolean is_pressed) {
    MessageSender.keyStateChange((short) hid, is_pressed, false);
  }

  public void informKeyIndicators(boolean is_caps_lock, boolean is_num_lock, boolean is_scroll_lock) {
    if (viewport != null) {
      viewport.informKeyIndicators(is_caps_lock, is_num_lock, is_scroll_lock);
    }
  }

  public void changeKeyboardLayout() {
    if (viewport != null) {
      viewport.changeKeyboardLayout();
    }
  }

  public void closeKeyboardWindow() {
    if (viewport != null) {
      viewport.closeKeyboardWindow();
    }
  }

  /* ------------------------------ mouse helpers ------------------------------ */

  public void toggleMouseEscape() {
    viewport.toggleMouseEscape();
  }

  public void synchMouse() {
    viewport.onMouseSync();
  }

  /* --------------------------------- dialogs --------------------------------- */

  public void showAbout(ServerDialog owner) {
    if (m_aboutDlg == null) {
      m_aboutDlg = new AboutDialog((Dialog) owner, this, m_hostName);
    }
    m_aboutDlg.setVisible(true);
  }

  public void showAbout(ViewportFrame owner) {
    if (m_aboutDlg == null) {
      m_aboutDlg = new AboutDialog((Frame) owner, this, m_hostName);
    }
    m_aboutDlg.setVisible(true);
  }

  public void onAboutComplete() {
    m_aboutDlg = null;
  }

  public void showPreferencesDialog(ServerDialog owner) {
    if (m_prefDlg == null) {
      m_prefDlg = new SettingsDialog((Dialog) owner, this, m_hostName);
    }
    m_prefDlg.setVisible(true);
  }

  public void showPreferencesDialog(ViewportFrame owner) {
    if (m_prefDlg == null) {
      m_prefDlg = new SettingsDialog((Frame) owner, this, m_hostName);
    }
    m_prefDlg.setVisible(true);
  }

  public void onPreferencesComplete() {
    m_prefDlg = null;
  }

  public void onPerformanceComplete() {
    m_perfDlg = null;
  }

  public void onRelinquishFullControl() {
    MessageSender.relinquishFullControl();
  }

  /* ------------------------------ storage talk ------------------------------ */

  /** Starts a device discovery for the storage window (debug builds). */
  public void beginStorageDlgUpdate() {
    new StartDeviceDiscoveryThread(this, getMainThread()).start();
  }

  public void updateStorageDialog() {
    new StorageDiscoveryThread(this, !MountedDriveMgr.getInstance().isSharingDevices(), getMainThread()).start();
  }

  public void onDiscoveryComplete() {
    updateMountDialog(true);
  }

  public void updateMountDialog(boolean is_discovering) {
    if (viewport != null) {
      viewport.discoverDevices(is_discovering);
    }
  }

  /**
   * Asks the local storage server for the drives it can share: a StorageMsgRequest goes to its
   * port on this machine, and the reply is text up to the end of the stream, one "path|hex type"
   * line a drive.
   * @return a pooled buffer with the reply, empty when the server cannot be reached
   */
  public StringBuffer communicateWithStorageServer() {
    StringBuffer reply = StringBufferPool.getInstance();
    int port = viewer.mahoganyStorageServerPort.getValue();
    for (int tries = 0; tries < STORAGE_CONNECT_TRIES; tries++) {
      try {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
        try {
          synchronized (MessageSender.class) {
            LittleEndianBufferMgr buffer = LittleEndianBufferMgr.getInstance();
            StorageMsgRequest request = StorageMsgRequest.getInstance();
            request.setPortNumber((short) port);
            request.writeBuffer(buffer);
            socket.getOutputStream().write(buffer.getBuffer(), 0, buffer.getOffset());
          }
          socket.getOutputStream().flush();
          reply.append(new String(socket.getInputStream().readAllBytes(), "UTF-8"));
        }
        finally {
          socket.close();
        }
        break;
      }
      catch (Exception e) {
        if (vlog.isDebugLoggingEnabled()) {
          vlog.debug("Storage server not reached: " + e);
        }
        try {
          Thread.sleep(STORAGE_CONNECT_WAIT);
        }
        catch (InterruptedException ie) {
          break;
        }
      }
    }
    return reply;
  }

  /** Removes the storage status file left by an earlier storage server of this user. */
  public void closeStorageSupport() {
    com.dalrator.nativeinterface.LUD lud = com.dalrator.nativeinterface.LUD.getInstance(getStorageDirectory());
    if (lud != null && !lud.hasStorageServerUsedByCurrentM2()) {
      lud.clearStorageServer();
    }
  }

  /** The storage files are kept per firmware version. */
  public String getStorageDirectory() {
    return getFirmwareVersion();
  }

  public String getFirmwareVersion() {
    return FirmwareVersion.getInstance().getFirmwareVersion();
  }

  public InetAddress getLocalAddress() {
    return m_socket.getLocalAddress();
  }

  public boolean isSocketValid() {
    return m_socket != null && m_socket.isConnected() && !m_socket.isClosed();
  }

  /* ------------------------------ frame counter ------------------------------ */

  /** A blit that starts at the top left corner begins a new frame. */
  public void incrementFrameCounter(int frames, int lines) {
    if (frames == 0 && lines == 0) {
      m_frameCount++;
      if (m_perfDlg != null) {
        m_perfDlg.changeCutrentCycle(m_frameCount);
      }
    }
  }

  /** Marks user input; the master thread tells the server of it. */
  public void updateTimeoutThread() {
    m_isUserActive = true;
  }

  /** Returns and clears the input mark set by updateTimeoutThread. */
  public synchronized boolean takeUserActivity() {
    boolean active = m_isUserActive;
    m_isUserActive = false;
    return active;
  }

  /* ------------------------------ state and flags ------------------------------ */

  public MahoganyViewer getViewer() { return viewer; }
  public DesktopWindow getDesktop() { return desktop; }
  public MasterThread getMasterThread() { return m_masterThread; }
  public Thread getMainThread() { return m_mainThread; }
  public User[] getUsers() { return m_users; }
  public int getState() { return state_; }
  public void setState(int state) { state_ = state; }
  public boolean isNormalState() { return state_ == KVMSTATE_NORMAL; }
  public boolean isEmbeddedApplet() { return MahoganyViewer.applet; }
  public boolean isHandshakeComplete() { return m_isHandshakeComplete; }
  public boolean isKeyboardEnabled() { return m_isKeyboardEnabled; }
  public boolean isVideoEnabled() { return m_isVideoEnabled; }
  public boolean isMouseEnabled() { return m_isMouseEnabled; }
  public boolean isStorageEnabled() { return m_isStorageEnabled; }
  public boolean isStorageWorking() { return m_isStorageWorking; }
  public boolean isExeStorageSupported() { return m_isExeStorageSupported; }
  public boolean hasFullControl() { return m_hasFullControl; }
  public boolean isAlt0Text() { return m_isAlt0Text; }
  public boolean isLocalScreenOn() { return m_isLocalScreenOn; }
  public void setLocalScreenon(boolean is_on) { m_isLocalScreenOn = is_on; }
  public boolean isStandbyPower() { return m_isStandbyPower; }
  public void setStandbyPower(boolean is_standby) { m_isStandbyPower = is_standby; }
  public boolean isValidVesaMode() { return m_isValidVesaMode; }

  /** An answer to the VESA mode request has come, valid or not. */
  public void setValidVesaMode(boolean is_valid) {
    m_isValidVesaMode = is_valid;
    m_isRequestVesaModeNeeded = false;
  }

  public boolean isRequestVesaModeNeeded() { return m_isRequestVesaModeNeeded; }
  public void setHLevelCompressionOn(boolean is_on) { m_isHLevelCompressionOn = is_on; }
  public void setExitProperly(boolean is_proper) { m_isExitProperly = is_proper; }
  public boolean isSocketWritable() { return m_isSocketWritable; }
  public void setSocketWritable(boolean is_writable) { m_isSocketWritable = is_writable; }

  private void dispatchGuiEvent(Runnable r) {
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    }
    else {
      SwingUtilities.invokeLater(r);
    }
  }
}
