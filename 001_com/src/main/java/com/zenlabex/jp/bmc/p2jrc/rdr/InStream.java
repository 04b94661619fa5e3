/*
 * Reads little-endian integers, bytes and strings from a byte window b[ptr..end), advancing ptr
 * past each item. Every read first calls check. check returns at once when enough bytes remain,
 * and otherwise hands off to the subclass's overrun to refill the window. The subclass owns b and
 * must keep ptr and end consistent. The write, offset and clear methods of the buffer base do
 * nothing here, so the class works only as an input.
 */
package com.zenlabex.jp.bmc.p2jrc.rdr;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;

public abstract class InStream extends BufferMgr {
  static LogWriter vlog = new LogWriter(InStream.class.getName());

  // Always cast to (int) before comparison with other integers,
  // to avoid sign issues.
  protected byte[] b;
  /**
   * ptr is the next unread index and end is one past the last valid byte; the bytes between them
   * are buffered but not yet read.
   */
  protected int ptr, end;

  protected InStream() {
  }

  /**
   * Returns how many whole items of nItems can be read now. Example: with ptr 10, end 20, itemSize
   * 4 and nItems 5, the request needs 20 bytes but only 10 remain, so it returns 10/4 = 2. With
   * ptr 18 not even one item fits, and overrun decides the count.
   */
  public final int check(int itemSize, int nItems) {
    if (ptr + itemSize * nItems > end) {
      if (ptr + itemSize > end)
        return overrun(itemSize, nItems);

      // else still got data, but not enough to fill the whole request
      nItems = (end - ptr) / itemSize;
    }

    return nItems;
  }

  public final void check(int itemSize) {
    if (ptr + itemSize > end)
      overrun(itemSize, 1);
  }

  public final int readU8() {
    return (int) readByte() & 0xFF;
  }

  @Override
  public byte readByte() {
    check(1);
    byte ch = b[ptr];
    ptr++;
    return ch;
  }

  @Override
  public boolean readBoolean() {
    check(1);
    boolean bool = (b[ptr] != 0);
    ptr++;
    return bool;
  }

  @Override
  public void readBytes(byte[] buffer, int length) {
    readBytes(buffer, 0, length);
  }

  @Override
  public String readString(short length) {
    byte[] data_buffer = new byte[(int) length];
    readBytes(data_buffer, length);
    return new String(data_buffer, 0, data_buffer.length);
  }

  @Override
  public short readShort() {
    check(2);
    // The low byte comes first and its mask stops sign extension. The high byte keeps its sign, so
    // the result is a signed short.
    short val = (short) ((int) b[ptr] & 0xFF);
    ptr++;
    val |= (short) ((int) b[ptr] << 8);
    ptr++;
    return val;
  }

  @Override
  public int readInt() {
    check(4);
    int val = ((int) b[ptr] & 0xFF);
    ptr++;
    val |= ((int) b[ptr] & 0xFF) << 8;
    ptr++;
    val |= ((int) b[ptr] & 0xFF) << 16;
    ptr++;
    val |= ((int) b[ptr]) << 24;
    ptr++;
    return val;
  }

  @Override
  public long readLong() {
    check(8);
    long val = ((int) b[ptr] & 0xFF);
    ptr++;
    val |= ((int) b[ptr] & 0xFF) << 8;
    ptr++;
    val |= ((int) b[ptr] & 0xFF) << 16;
    ptr++;
    val |= ((long) ((int) b[ptr] & 0xFF)) << 24;
    ptr++;
    val |= ((long) ((int) b[ptr] & 0xFF)) << 32;
    ptr++;
    val |= ((long) ((int) b[ptr] & 0xFF)) << 40;
    ptr++;
    val |= ((long) ((int) b[ptr] & 0xFF)) << 48;
    ptr++;
    val |= ((long) b[ptr]) << 56;
    ptr++;
    return val;
  }

  public void readBytes(byte[] data, int offset, int length) {
    int offsetEnd = offset + length;
    while (offset < offsetEnd) {
      // Each pass copies as many bytes as the window holds, at most what is still wanted; check
      // refills the window through overrun when it is empty.
      int n = check(1, offsetEnd - offset);
      System.arraycopy(b, ptr, data, offset, n);
      offset += n;
      ptr += n;
    }
  }

  public abstract int available();

  protected abstract int overrun(int itemSize, int nItems);

  @Override
  public void clear() {
    // nothing
  }

  @Override
  public byte[] getBuffer() {
    return b;
  }

  @Override
  public int getOffset() {
    return 0;
  }

  @Override
  public void setOffset(int offset) {
    // nothing
  }

  @Override
  public void write(byte ch) {
    // nothing
  }

  @Override
  public void write(boolean bool) {
    // nothing
  }

  @Override
  public void write(byte[] buffer, int length) {
    // nothing
  }

  @Override
  public void write(String buffer) {
    // nothing
  }

  @Override
  public void write(short val) {
    // nothing
  }

  @Override
  public void write(int val) {
    // nothing
  }

  @Override
  public void write(long val) {
    // nothing
  }

}
