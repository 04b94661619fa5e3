/*
 * Serializes a length-prefixed block of bytes: readBuffer reads a short count from a BufferMgr and
 * then that many bytes, and writeBuffer emits the count followed by the bytes. Instances come from
 * getInstance and go back through recycle, and the two share a ten-slot static stack guarded by
 * the class lock.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.buffer.Buffers;

/**
 * Represents the DATA_INFO_STR
 */
public class Stream extends DataType {
  public static final int POOL_SIZE = 10;
  protected static Stream[] s_pool = new Stream[POOL_SIZE];
  protected static int s_poolCount = 0;
  
  protected short m_offset;
  /**
   * Each instance is given the array that Buffers.m_protocolBuffer refers to at construction, not
   * a copy of its own.
   */
  protected byte[] m_dataType = Buffers.m_protocolBuffer;

  protected Stream() {
  }
  
  /**
   * Get a recycled Stream instance or if none create a new one.
   * @return Stream
   */
  public static Stream getInstance() {
    Stream stream;

    synchronized (Stream.class) {
      if (s_poolCount == 0) {
        stream = new Stream();
      } else {
        --s_poolCount;
        stream = s_pool[s_poolCount];
        s_pool[s_poolCount] = null;
      }
      // Pooled instances keep their old offset until it is reset here.
      stream.m_offset = 0;
    }
    return stream;
  }
  
  /**
   * Place this instance in the recycle pool.
   */
  public void recycle() {
    synchronized(Stream.class) {
      // When ten instances are already pooled, the extra one is not kept and is left to garbage
      // collection.
      if (s_poolCount < POOL_SIZE) {
        s_pool[s_poolCount] = this;
        ++s_poolCount;
      }
    }
  }
  
  public short getOffset() {
    return m_offset;
  }
  
  public void setOffset(short offset) {
    this.m_offset = offset;
  }
  
  public void readBuffer(BufferMgr buf_mgr) {
    m_offset = buf_mgr.readShort();
    // A negative count, or one larger than the buffer, is rejected before the payload is read. For
    // example, with a 100-byte buffer a count of 100 is accepted and 101 throws.
    if (m_offset < 0 || m_offset > m_dataType.length)
      throw new IndexOutOfBoundsException("stream length " + m_offset);
    buf_mgr.readBytes(m_dataType, m_offset);
  }
  
  public void writeBuffer(BufferMgr buf_mgr) {
    buf_mgr.write(m_offset);
    buf_mgr.write(m_dataType, m_offset);
  }
}
