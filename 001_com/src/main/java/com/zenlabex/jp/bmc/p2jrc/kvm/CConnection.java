package com.zenlabex.jp.bmc.p2jrc.kvm;

import com.zenlabex.jp.bmc.p2jrc.rdr.InStream;
import com.zenlabex.jp.bmc.p2jrc.rdr.OutStream;

public abstract class CConnection extends CMsgHandler{

  public static final int KVMSTATE_UNINITIALISED = 0;
  public static final int KVMSTATE_NORMAL = 1;
  public static final int KVMSTATE_AUTHENTICATION_FAILED = -4; 
  public static final int KVMSTATE_ACCESS_DENIED = -2;
  public static final int KVMSTATE_CANT_USE = -1;
  public static final int KVMSTATE_FINISHED = 2;

  protected static LogWriter vlog = new LogWriter(CConnection.class.getName());

  protected InStream is;
  protected OutStream os;
  protected CMsgReader reader_;
  protected int state_ = KVMSTATE_UNINITIALISED;

  /*
   * setStreams
   *  
   * Called when the input or output stream is changed.  A new CMsgReader is
   * created, which in turn triggers the serverInit call.
   */

  public void setStreams(InStream is_, OutStream os_) {
    is = is_;
    os = os_;
    // Creating the reader sets the default desktop size and calls serverInit, so state_ is
    // KVMSTATE_NORMAL before setStreams returns.
    reader_ = new CMsgReader(this, is);
  }


  /*
   * processMsg
   * 
   * Let the connection read a msg.
   */

  public void processMsg() {
    // reader_ is only assigned in setStreams, so this needs setStreams to have been called first.
    reader_.readMsg();
  }

  /*
   * serverInit
   * 
   * Called after initialisation; marks the connection as normal.
   */

  public void serverInit() {
    state_ = KVMSTATE_NORMAL;
    if (vlog.isDebugLoggingEnabled()) vlog.debug("initialization done");
  }

  public InStream getInStream() {
    return is;
  }

  public OutStream getOutStream() {
    return os;
  }

  public int state() {
    return state_;
  }

}
