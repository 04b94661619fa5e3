package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.buffer.Buffers;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/**
 * EnhanceBitBlt is an internal message that transfers the screen image contents.
 *
 *
 */
public class EnhanceBitBlt extends MahoganyProtocol {

	/*-------------------------------------------------*/
	/*  Constants.                                     */
	/*-------------------------------------------------*/
	
  /** Snoop map row count : 64. */
	public static final int SNOOP_ROWS = 64;

	/*-------------------------------------------------*/
	/*  Var.                                           */
	/*-------------------------------------------------*/
	/**
	 * EnhanceBitBlt message.
	 */
	protected static EnhanceBitBlt s_protocol = null;

	/*-------------------------------------------------*/
	/*  Parameters.                                    */
	/*-------------------------------------------------*/
	/** Bilt type. */
	protected short m_biltType;

	/** Snoop map (low). */
	protected int[] m_snoopLowMap;

	/** Snoop map (high). */
	protected int[] m_snoopHighMap;

	/** Received data, shared protocol buffer. */
	protected byte[] m_dataType;

	/** Width of new data in tiles. */
	protected byte m_tileWidth;

	/** Height of new data in tiles. */
	protected byte m_tileHeight;

	/** Triplet code. */
	protected int m_tripletCode;

	/** Repeat code. */
	protected int m_repeatCode;

	/** Raw data size. */
	protected int m_rawSize;

	/**
	 * Compressed data size; number of data bytes that follow the snoop maps.
	 */
	protected int m_scrunchSize;


  /**
	 * Get an instance of EnhanceBitBlt.
	 *
	 * @return An instance of EnhanceBitBlt.
	 */
	public static EnhanceBitBlt getInstance() {
		synchronized (EnhanceBitBlt.class) {
			if (s_protocol == null) {
				s_protocol = new EnhanceBitBlt();
			}

			return s_protocol;
		}
	}

	/**
	 * Model from real buffer.<p>
	 *
	 * @param buf_mgr The <code>BufferMgr</code>.
	 */
	public void readBuffer(BufferMgr buf_mgr) {
		// The wire order is fixed: a short type, two tile-size bytes, four ints, 64 snoop row
		// pairs, then the data bytes. Reordering any read misaligns everything after it.
		m_biltType = buf_mgr.readShort();
		m_tileWidth = buf_mgr.readByte();
		m_tileHeight = buf_mgr.readByte();
		m_tripletCode = buf_mgr.readInt();
		m_repeatCode = buf_mgr.readInt();
		m_rawSize = buf_mgr.readInt();
		m_scrunchSize = buf_mgr.readInt();

		// Load up the snoop cache map.
		for (int iter = 0; iter < m_snoopLowMap.length; iter++) {
		  // Low and high words alternate per row, so 64 rows consume 128 ints, which is 512 bytes.
		  m_snoopLowMap[iter] = buf_mgr.readInt();
			m_snoopHighMap[iter] = buf_mgr.readInt();
		}

		// The size comes from the stream, so it is checked before readBytes can write past the
		// shared buffer. Zero passes and reads no data bytes. On rejection, the fields above
		// already hold this message's values.
		if (m_scrunchSize < 0 || m_scrunchSize > m_dataType.length) {
			throw new IllegalArgumentException("Invalid scrunch size: " + m_scrunchSize);
		}
		// Only the first m_scrunchSize bytes belong to this message. The rest of the shared buffer
		// keeps older contents.
		buf_mgr.readBytes(m_dataType, m_scrunchSize);
	}

	/**
	 * Get the EnhanceBitBlt message id.
	 *
	 * @return The message id.
	 */
	public int getId() {
		return 227;
	}

  /**
   * Flatten the EnhanceBitBlt to a <code>BufferMgr</code>.<p>
   *
   * Do nothing, this server side method.
   *
   * @param buf_mgr The BufferMgr.
   */
  public void writeBuffer(BufferMgr buf_mgr) {
    // Do nothing, this is server msg
  }


	/**
	 * Recycle this instance.
	 */
	public void recycle() {}

  public String toString() {
    ResourceMgr res_mgr = ResourceMgr.getInstance();
    StringBuffer buf0 = Helper.formatToHex(m_biltType);
    ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
    array.add(buf0);
    StringBuffer buf1 = Helper.valueOf(m_tileWidth);
    array.add(buf1);
    StringBuffer buf2 = Helper.valueOf(m_tileHeight);
    array.add(buf2);
    StringBuffer buf3 = Helper.formatToHex(m_tripletCode);
    array.add(buf3);
    StringBuffer buf4 = Helper.formatToHex(m_repeatCode);
    array.add(buf4);
    StringBuffer buf5 = Helper.valueOf(m_rawSize);
    array.add(buf5);
    StringBuffer buf6 = Helper.valueOf(m_scrunchSize);
    array.add(buf6);
    String ret = res_mgr.getResourceString("enhance.bit.blt", array);
    ArrayListStringBufferPool.recycle(array);
    StringBufferPool.recycle(buf0);
    StringBufferPool.recycle(buf1);
    StringBufferPool.recycle(buf2);
    StringBufferPool.recycle(buf3);
    StringBufferPool.recycle(buf4);
    StringBufferPool.recycle(buf5);
    StringBufferPool.recycle(buf6);
    return ret;
  }

  /**
   * Protected constructor.<p>
   */
  protected EnhanceBitBlt() {
    m_snoopLowMap = new int[ SNOOP_ROWS ];
		m_snoopHighMap = new int[ SNOOP_ROWS ];
		// m_dataType refers to the shared Buffers.m_protocolBuffer, not a copy. Anything else that
		// uses that buffer sees and overwrites the same bytes.
		m_dataType = Buffers.m_protocolBuffer;
  }

  public short getBiltType() {
    return m_biltType;
  }

  /**
   * Returns the live array, which the next readBuffer overwrites in place.
   */
  public int[] getSnoopLowMap() {
    return m_snoopLowMap;
  }

  public int[] getSnoopHighMap() {
    return m_snoopHighMap;
  }

  /**
   * Returns the shared buffer itself. Its valid length is getScrunchSize(), not the array length.
   */
  public byte[] getDataType() {
    return m_dataType;
  }

  /**
   * Set the data type.
   *
   * @param data_type New data type; note data will be only copied not referenced.
   */
  public void setDataType(byte[] data_type) {
    // At most the buffer length is copied. Longer input is cut off, and shorter input leaves the
    // tail unchanged.
    int len = Math.min(data_type.length, m_dataType.length );
    System.arraycopy(data_type, 0, m_dataType, 0, len);
  }

  public byte getTileWidth() {
    return m_tileWidth;
  }

  public byte getTileHeight() {
    return m_tileHeight;
  }

  public int getTripletCode() {
    return m_tripletCode;
  }

  public int getRepeatCode() {
    return m_repeatCode;
  }

  public int getRawSize() {
    return m_rawSize;
  }

  public int getScrunchSize() {
    return m_scrunchSize;
  }

  /**
   * After close, this object's arrays are null, so readBuffer on it would throw. Clearing
   * s_protocol makes the next getInstance build a fresh instance.
   */
  public void close() {
    m_snoopLowMap = null;
		m_snoopHighMap = null;
		m_dataType = null;
    s_protocol = null;
  }
}
