/*
 * Keeps the desktop size and a volatile readable flag that message reading checks before each
 * read. serverInit throws BadException here, so a subclass must override it before any reader
 * calls it.
 */
package com.zenlabex.jp.bmc.p2jrc.kvm;

import com.zenlabex.jp.bmc.p2jrc.rdr.BadException;

public class CMsgHandler {
  public int width;
  public int height;
  
  protected volatile boolean m_isSockettReadable = true;
  
  public boolean isSocketReadable(){
    return m_isSockettReadable;
  }
  
  public synchronized void setSocketReadable(final boolean is_readable){
    m_isSockettReadable = is_readable;
  }

  public void setDesktopSize(int w, int h) {
    width = w;
    height = h;
  }

  public void imageRect(int x, int y, int w, int h, byte[] pix, int offset) {
  }

  public void serverInit() {
    throw new BadException("CMsgHandler.serverInit called");
  }
}
