package com.zenlabex.jp.bmc.p2jrc.kvm;

import com.zenlabex.jp.bmc.p2jrc.mahogany.MessageReceiver;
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
    // Only while the handler can take messages: one unsigned byte is the command, and its body is
    // read from the same stream just after it.
    if (handler.isSocketReadable()) {
      MessageReceiver.parseCommand(is.readU8(), is);
    }
  }

  public InStream getInStream() {
    return is;
  }
}
