/*
 * Fills the InStream window from a Java InputStream, using the shared Buffers.m_socketInBuffer as
 * storage, so the window size is that buffer's length. overrun compacts unread bytes to the front
 * and reads until one item fits. Large readBytes requests skip the window and read straight into
 * the caller's array. Socket timeouts are retried. The static is_Connected flag, shared by all
 * instances, decides between asking for key indicators on the first timeout and preparing shutdown
 * on later ones.
 */
package com.zenlabex.jp.bmc.p2jrc.rdr;

import com.zenlabex.jp.bmc.p2jrc.buffer.Buffers;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahogany.CConn;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MessageSender;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

public class JavaInStream extends InStream {
  protected static LogWriter vlog = new LogWriter(JavaInStream.class.getName());
  public static final int DEFAULT_BUF_SIZE = 0x20000;
  public static final int MIN_BULK_SIZE = 1024;
  protected InputStream jis;
  protected int bufSize;
  protected CConn m_cconn;

  public static boolean is_Connected = true;  //Set it to true first

  public JavaInStream(InputStream input, int bufferSize) {
    this.jis = input;
    b = Buffers.m_socketInBuffer;
    bufSize = b.length;
    ptr = end = 0;
  }

  @Override
  public int available() {
    int amt_available = 0;
    try {
      amt_available = jis.available();
    } catch (IOException ioe) {
      throw new BadIOException(ioe);
    }
    return amt_available;
  }

  public JavaInStream(InputStream _jis) {
    this(_jis, DEFAULT_BUF_SIZE);
  }

  public JavaInStream(InputStream _jis, CConn cconn) {
    this(_jis, DEFAULT_BUF_SIZE);
    m_cconn = cconn;
  }

  @Override
  public void readBytes(byte[] data, int offset, int length) {
    // Requests of MIN_BULK_SIZE or more first drain what is buffered, then loop on read straight
    // into data until length bytes have arrived.
    if (length < MIN_BULK_SIZE) {
      super.readBytes(data, offset, length);
      return;
    }

    int n = end - ptr;
    if (n > length) {
      n = length;
    }

    System.arraycopy(b, ptr, data, offset, n);
    offset += n;
    length -= n;
    ptr += n;

    while (length > 0) {
      n = read(data, offset, length);
      offset += n;
      length -= n;

    }
  }

  @Override
  protected int overrun(int itemSize, int nItems) {
    if (itemSize > bufSize)
      throw new BadException("JavaInStream overrun: max itemSize exceeded");

    // Unread bytes move to index 0 so the rest of the buffer is free for new data; for example,
    // ptr 100 and end 103 leave 3 bytes at 0..2 and end becomes 3.
    if (end - ptr != 0)
      System.arraycopy(b, ptr, b, 0, end - ptr);

    end -= ptr;
    ptr = 0;
    while (end < itemSize) {
      int n = read(b, end, bufSize - end);
      end += n;
    }

    if (itemSize * nItems > end)
      nItems = end / itemSize;

    return nItems;
  }

  // Performs a single read into the buffer, retrying on socket timeouts;
  // throws EndOfStream at the end of the stream.

  protected int read(byte[] buf, int offset, int len) {
    try {
      int n = 0;
      boolean completed_read = false;

      while (!completed_read) {
        try {
          n = jis.read(buf, offset, len);
          if (n < 0)
            throw new EndOfStream();
          completed_read = true;
        } catch (SocketTimeoutException ste) {
          if (vlog.isDebugLoggingEnabled()) {
          }
          if (is_Connected) {
            MessageSender.requestKeyIndicators();  //Request KeyIndicators on
            is_Connected = false;
          } else {

            MessageSender.prepareToShutdown();

          }

        }
      }
      return n;
    } catch (IOException e) {
      throw new BadIOException(e);
    }
  }

  public void close() {
    b = null;
  }
}
