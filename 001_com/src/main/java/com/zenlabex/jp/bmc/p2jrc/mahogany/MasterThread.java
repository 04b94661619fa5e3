package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.StorageStatus;

import java.net.Socket;
import java.util.ArrayDeque;

/**
 * The session's clock thread. Each tick it toggles blinking text on the desktop while that is on,
 * passes the remote media status to the IPMI viewer on the page, and tells the server of user
 * input with a keep-alive.
 * <p>
 * The media status goes to the port the IPMI viewer saved in the page's cookie "gungnir.port", as
 * one 16-byte message: devices, type of device 0, type of device 1, status (0 connected,
 * 1 disconnected, 2 connect error, 3 disconnect error), then zeros.
 */
public class MasterThread extends Thread {

  public static final long TICK_TIME = 500;
  /** Ticks between two keep-alives sent for user input. */
  public static final int NOP_TICKS = 20;
  public static final int MESSAGE_SIZE = 16;
  public static final String GUNGNIR_PORT = "gungnir.port";

  public static final byte MEDIA_CONNECTED = 0;
  public static final byte MEDIA_DISCONNECTED = 1;

  protected static LogWriter s_log = new LogWriter(MasterThread.class.getName());

  protected CConn m_cconn;
  protected volatile boolean m_isRunning;
  protected volatile boolean m_isRunningBlinkingText;
  /** Messages waiting to be sent. */
  protected ArrayDeque<byte[]> m_messages = new ArrayDeque<byte[]>();
  /** Device types of the last storage status. */
  protected byte m_type0, m_type1;
  /** Devices and operation (1 connect, 2 disconnect) under way, reported as failed if the session ends first. */
  protected byte m_preErrorDevices, m_preErrorStatus;

  public MasterThread(CConn cconn) {
    super("MasterThread");
    m_cconn = cconn;
    m_isRunning = true;
    setDaemon(true);
  }

  @Override
  public void run() {
    int ticks = 0;
    while (m_isRunning) {
      try {
        synchronized (this) {
          wait(TICK_TIME);
        }
      }
      catch (InterruptedException ie) {
        // the running flag decides
      }
      sendPendingMessage();
      if (m_isRunning && m_isRunningBlinkingText && m_cconn.getDesktop() != null) {
        m_cconn.getDesktop().toggleBlinkingText();
      }
      if (++ticks >= NOP_TICKS) {
        ticks = 0;
        if (m_cconn.takeUserActivity() && m_cconn.isHandshakeComplete()) {
          MessageSender.sendClientNOP();
        }
      }
    }
    synchronized (this) {
      if (m_preErrorStatus != 0) {
        queue(m_preErrorDevices, (byte) (m_preErrorStatus + 1));
      }
    }
    sendPendingMessage();
  }

  public boolean isRunning() {
    return m_isRunning;
  }

  public synchronized void setRunning(boolean is_running) {
    m_isRunning = is_running;
    notifyAll();
  }

  public boolean isRunningBlinkingText() {
    return m_isRunningBlinkingText;
  }

  public void setRunningBlinkingText(boolean is_running) {
    m_isRunningBlinkingText = is_running;
  }

  /** A connect or disconnect has finished: device 0 reports the result. */
  public synchronized void setRemoteMediaStatus(byte devices, StorageStatus status) {
    m_type0 = status.getShareType0();
    m_type1 = status.getShareType1();
    m_preErrorStatus = 0;
    queue(devices, status.getShareStatus0() == StorageStatus.STATUS_CONNECTED ? MEDIA_CONNECTED : MEDIA_DISCONNECTED);
  }

  /** A connect (1) or disconnect (2) has been asked for. */
  public synchronized void setPreErrorStatus(byte devices, byte operation) {
    m_preErrorDevices = devices;
    m_preErrorStatus = operation;
  }

  /** The connect (1) or disconnect (2) failed. */
  public synchronized void setErrorStatus(byte devices, byte operation) {
    m_preErrorStatus = 0;
    queue(devices, (byte) (operation + 1));
  }

  protected void queue(byte devices, byte status) {
    byte[] message = new byte[MESSAGE_SIZE];
    message[0] = devices;
    message[1] = m_type0;
    message[2] = m_type1;
    message[3] = status;
    m_messages.add(message);
    notifyAll();
  }

  protected void sendPendingMessage() {
    byte[] message;
    while ((message = nextMessage()) != null) {
      send(message);
    }
  }

  protected synchronized byte[] nextMessage() {
    return m_messages.poll();
  }

  protected void send(byte[] message) {
    String port = (String) m_cconn.getViewer().getCookies().get(GUNGNIR_PORT);
    if (port == null || port.length() == 0) {
      return;
    }
    try {
      Socket socket = new Socket("localhost", Integer.parseInt(port));
      try {
        socket.getOutputStream().write(message);
      }
      finally {
        socket.close();
      }
    }
    catch (Exception e) {
      if (s_log.isErrorLoggingEnabled()) {
        s_log.error("Media status not sent: " + e);
      }
    }
  }
}
