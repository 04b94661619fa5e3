package com.zenlabex.jp.bmc.p2jrc.mahogany;

/**
 * This thread closes the remote connection after a short delay.
 */
public class ExitThread extends Thread {
  public static final long SLEEP_TIME = 1000;
  /** connection to close */
  protected CConn m_cconn = null;

  /**
   * Constructs a new ExitThread instance.<br>
   * @param cc_ CConn instance is held by this 
   *            thread
   */
  public ExitThread(CConn cc_) {
    // Starts this thread immediately.
    m_cconn = cc_;
    // The thread starts inside the constructor, so creating an ExitThread is enough to schedule
    // the close.
    start();
  }

  /**
   * Thread handling logic
   */
  @Override
  public void run() {
    try {
      // An interrupt only cuts the wait short; the close below still runs.
      sleep(SLEEP_TIME);
    } catch (InterruptedException ie) {
    }

    if (null != m_cconn) {
      m_cconn.close();
    }
  }
}
