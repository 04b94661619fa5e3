package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/**
 * InformKeyIndicators get the state of caps-lock, num-lock and scroll-lock key indicators for
 * user on remote BMC card.
 *
 *
 */
public class InformKeyIndicators extends MahoganyProtocol {

	/**
	 * Class instance
	 */
	protected static InformKeyIndicators s_protocol = null;

	/**
	 * Protected constructor.
	 */
	protected InformKeyIndicators() {}

  /**
	 * Get an instance of InformKeyIndicators.
	 *
	 * @return An instance of InformKeyIndicators.
	 */
	public static InformKeyIndicators getInstance() {
		synchronized (InformKeyIndicators.class) {
			if (s_protocol == null) {
				s_protocol = new InformKeyIndicators();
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
    // The wire order is caps, num, scroll. Swapping these reads assigns each state to the wrong
    // key.
    m_capsLockState = buf_mgr.readBoolean();
    m_numLockState = buf_mgr.readBoolean();
    m_scrollLockState = buf_mgr.readBoolean();
	}

  /**
   * Recycle this instance.
   */
  public void recycle() {}


  /**
   * Write the buffer into real buffer.
   *
   * @param buf_mgr The <code>BufferMgr</code>.
   */
  public void writeBuffer(BufferMgr buf_mgr) {
	// No Op, this is a Rx (server->client only)
  }

  public String toString() {
    ResourceMgr res_mgr = ResourceMgr.getInstance();
    String false_stmt = res_mgr.getResourceString("false.stmt");
    String true_stmt = res_mgr.getResourceString("true.stmt");

    StringBuffer buf0 = StringBufferPool.getInstance();
    ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
    // The display order is num, caps, scroll, which differs from the wire order. The
    // "inform.key.indicators" arguments follow this order.
    if (m_numLockState) {
      buf0.append(true_stmt);
    } else {
      buf0.append(false_stmt);
    }
    array.add(buf0);
     StringBuffer buf1 = StringBufferPool.getInstance();
    if (m_capsLockState) {
      buf1.append(true_stmt);
    } else {
      buf1.append(false_stmt);
    }
    array.add(buf1);
     StringBuffer buf2 = StringBufferPool.getInstance();
    if (m_scrollLockState) {
      buf2.append(true_stmt);
    } else {
      buf2.append(false_stmt);
    }
    array.add(buf2);
    String ret = res_mgr.getResourceString("inform.key.indicators", array);
    ArrayListStringBufferPool.recycle(array);
    StringBufferPool.recycle(buf0);
    StringBufferPool.recycle(buf1);
    StringBufferPool.recycle(buf2);
    return ret;
  }

  /**
	 * Get the InformKeyIndicator message id.
	 *
	 * @return The message id.
	 */
	public int getId() {
		return 213;
	}

	/**
	 * Caps lock is on/off if true/false.
	 *
   * @see #getCapsLockState
	 */
  protected boolean m_capsLockState = false;
  /**
   * Returns the state from the last readBuffer, or false before any message has arrived.
   */
  public boolean getCapsLockState() {
    return m_capsLockState;
  };

	/**
	 * Num lock is on/off if true/false.
	 *
   * @see #getNumLockState
	 */
  protected boolean m_numLockState = false;
  public boolean getNumLockState() {
    return m_numLockState;
  };

	/**
	 * Scroll lock is on/off if true/false.
	 *
   * @see #getScrollLockState
	 */
  protected boolean m_scrollLockState = false;
  public boolean getScrollLockState() {
    return m_scrollLockState;
  };
}
