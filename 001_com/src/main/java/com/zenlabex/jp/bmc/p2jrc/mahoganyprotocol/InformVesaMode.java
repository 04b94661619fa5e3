package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/**
 * InformVesaMode informs the client of a new current graphics mode.
 *
 *
 */
public class InformVesaMode extends MahoganyProtocol {

	/**
	 * Class instance
	 */
	protected static InformVesaMode s_protocol = null;

	/**
	 * Protected constructor.
	 */
	protected InformVesaMode() {
    // Width and height stay zero until the first message is read.
    m_width = 0;
    m_height = 0;
  }

  /**
	 * Get an instance of InformVesaMode.
	 *
	 * @return An instance of InformVesaMode.
	 */
	public static InformVesaMode getInstance() {
		synchronized (InformVesaMode.class) {
			if (s_protocol == null) {
				s_protocol = new InformVesaMode();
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
    // Four shorts are read in the order mode, width, height, bpp, which is 8 bytes. They are
    // signed, so a wire value of 0x8000 reads as -32768.
    m_modeNumber = buf_mgr.readShort();
    m_width = buf_mgr.readShort();
    m_height = buf_mgr.readShort();
    m_bpp = buf_mgr.readShort();
	}

  /**
   * Recycle this instance .
   */
  public void recycle() {
	// No pooling, nothing todo.
  }

  /**
   * Write the buffer into real buffer.
   *
   * @param buf_mgr The <code>BufferMgr</code>.
   */
  public void writeBuffer(BufferMgr buf_mgr) {
	// No Op

  }

  /**
   * Generate the readable stringified version of this object.<p>
   *
   * @return The stringified.
   */
  public String toString() {
    ResourceMgr res_mgr = ResourceMgr.getInstance();
    // The arguments are given in the order mode, bpp, width, height, all as hex. This differs from
    // the read order and must match "inform.vesa.screen".
    StringBuffer buf0 = Helper.formatToHex(m_modeNumber);
    ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
    array.add(buf0);
    StringBuffer buf1 = Helper.formatToHex(m_bpp);
    array.add(buf1);
	StringBuffer buf2 = Helper.formatToHex(m_width);
    array.add(buf2);
    StringBuffer buf3 = Helper.formatToHex(m_height);
    array.add(buf3);
    String ret = res_mgr.getResourceString("inform.vesa.screen", array);
    ArrayListStringBufferPool.recycle(array);
    StringBufferPool.recycle(buf0);
    StringBufferPool.recycle(buf1);
    StringBufferPool.recycle(buf2);
    StringBufferPool.recycle(buf3);
    return ret;
  }

  /**
	 * Get the InformVesaMode message id.
	 *
	 * @return The message id.
	 */
	public int getId() {
		return 225;
	}

	/**
	 * Mode number.
	 *
   * @see #getModeNumber
	 */
  protected short m_modeNumber = 0;
  public short getModeNumber() {
    return m_modeNumber;
  };

	/**
	 * Bpp  number.
	 *
   * @see #getBpp
	 */
  protected short m_bpp = 0;
  public short getBpp() {
    return m_bpp;
  };

  /**
	 * Width.
	 *
   * @see #getWidth
	 */
   protected short m_width;
  public short getWidth() {
    return m_width;
  };

  /**
	 * Height.
	 *
   * @see #getHeight
	 */
   protected short m_height;
  public short getHeight() {
    return m_height;
  };

}
