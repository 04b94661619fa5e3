package com.zenlabex.jp.bmc.p2jrc.kvm;

import com.zenlabex.jp.bmc.p2jrc.rdr.InStream;

public class CMsgReader {
  public static final int DEFAULT_WIN_WIDTH = 640;
  public static final int DEFAULT_WIN_HEIGHT = 480;
  
  protected static LogWriter vlog = new LogWriter(CMsgReader.class.getName());

  protected CMsgHandler handler;
  protected InStream is;

  protected CMsgReader(CMsgHandler handler_, InStream is_) {
    handler = handler_;
    is = is_;
    
    //*** Initialize some values (maybe these are overwritten later)
    handler.setDesktopSize(DEFAULT_WIN_WIDTH, DEFAULT_WIN_HEIGHT);

    // The defaults are set first so serverInit already sees a 640x480 desktop size, until
    // something sets another size.
    handler.serverInit();
  }

  public void readMsg() {
  }

  public InStream getInStream() {
    return is;
  }
}
