package com.zenlabex.jp.bmc.p2jrc.rdr;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes to a socket's output stream; I/O errors come out as BadIOException.
 */
public class JavaOutStream extends OutStream {
  protected OutputStream jos;

  public JavaOutStream(OutputStream os) {
    jos = os;
  }

  @Override
  public void writeBytes(byte[] data, int offset, int length) {
    try {
      jos.write(data, offset, length);
    } catch (IOException e) {
      throw new BadIOException(e);
    }
  }

  @Override
  public void flush() {
    try {
      jos.flush();
    } catch (IOException e) {
      throw new BadIOException(e);
    }
  }
}
