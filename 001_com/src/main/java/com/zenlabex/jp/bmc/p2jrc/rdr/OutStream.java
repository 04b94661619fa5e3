package com.zenlabex.jp.bmc.p2jrc.rdr;

/**
 * Byte sink for the messages the client sends to the server.
 */
public abstract class OutStream {

  public abstract void writeBytes(byte[] data, int offset, int length);

  public abstract void flush();
}
