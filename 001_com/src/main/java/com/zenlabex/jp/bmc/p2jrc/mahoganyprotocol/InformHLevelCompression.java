package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/**
 * InformHLevelCompression tells whether high level compression is encrypted.
 *
 *
 */
public class InformHLevelCompression extends MahoganyProtocol {

	/**
	 * Class instance
	 */
	protected static InformHLevelCompression s_protocol = null;

  /**
	 * Get an instance of InformHLevelCompression.
	 *
	 * @return An instance of InformHLevelCompression.
	 */
	public static InformHLevelCompression getInstance() {
		// Every caller shares one instance, so the encrypted flag stays as last set across sends.
		synchronized (InformHLevelCompression.class) {
			if (s_protocol == null) {
				s_protocol = new InformHLevelCompression();
			}

			return s_protocol;
		}
	}

  /**
	 * Recycle this instance.
	 */
	public void recycle() {}

	/**
	 * Model from real buffer.<p>
	 *
	 * @param buf_mgr The <code>BufferMgr</code>.
	 */
	public void readBuffer(BufferMgr buf_mgr) {
    // No Op, this is Tx (client->server only)
	}

	/**
   * Flatten this protocol to a <code>BufferMgr</code>.<p>
   *
   * @param buf_mgr The buffer.
   */
  public void writeBuffer(BufferMgr buf_mgr) {
    // The body is only the encrypted flag, which is false until setEncrypted is called.
    buf_mgr.write(m_isEncrypted);
  }

  public String toString() {
		ResourceMgr res_mgr = ResourceMgr.getInstance();
    ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
    StringBuffer buf0 = StringBufferPool.getInstance();
    String false_stmt = res_mgr.getResourceString("false.stmt");
    String true_stmt = res_mgr.getResourceString("true.stmt");
    // The flag is shown as the localized true or false text, not as a Java boolean literal.
    if (m_isEncrypted) {
      buf0.append(true_stmt);
    } else {
      buf0.append(false_stmt);
    }
    array.add(buf0);

		String ret = res_mgr.getResourceString("inform.encrypt.mode", array);
    ArrayListStringBufferPool.recycle(array);
    StringBufferPool.recycle(buf0);
    return ret;
  }

  /**
	 * Get the InformHLevelCompression message id.
	 *
	 * @return The message id.
	 */
	public int getId() {
		return 243;
	}

  /**
   * Is encrypted.
   */
  protected boolean m_isEncrypted = false;

  /**
   * Is encrypted.
   *
   * @param is_encrypted true if this encrypted, false otherwise.
   */
  public void setEncrypted(boolean is_encrypted) {
    m_isEncrypted = is_encrypted;
  }
}
