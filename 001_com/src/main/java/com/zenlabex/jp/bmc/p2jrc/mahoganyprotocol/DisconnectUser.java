package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/**
 * DisconnectUser is an internal message that, used by
 * the application to disconnect individual users.
 *
 *
 */
public class DisconnectUser extends MahoganyProtocol {
	
	/**
	 * Class instance
	 */
	protected static DisconnectUser s_protocol = null;
	
	/**
	 * Get an instance of DisconnectUser.
	 *
	 * @return An instance of DisconnectUser.
	 */
	public static DisconnectUser getInstance() {
	  // Every caller shares one DisconnectUser. The class lock stops two threads from each
	  // creating one, and the user id set for one send stays until it is set again.
	  synchronized (DisconnectUser.class) {
		if (s_protocol == null) {
		  s_protocol = new DisconnectUser();
		}
	
		return s_protocol;
	  }
	}
	
	/**
	 * Protected constructor.
	 */
	protected DisconnectUser() {}

  protected byte m_userId = 0;

	/**
	 * Recycle this instance.
	 */
	public synchronized void recycle () {}

	/**
	 * Model from real buffer.<p>
	 *
	 * @param buf_mgr The <code>BufferMgr</code>.
	 */
	public void readBuffer(BufferMgr buf_mgr) {
    // Do nothing, this is tx only.
  }


	/**
	 * Get the DisconnectUser message id.
	 *
	 * @return The message id.
	 */
	public int getId() {
		return 214;
	}

  /**
   * Flatten the member variables intos a <code>BufferMgr</code>.
   * ready for transmission to server.
   *
   * @param buf_mgr The BufferMgr.
   */
	public void writeBuffer(BufferMgr buf_mgr) {
    // The body is only the single user id byte. readBuffer consumes nothing, so this message is
    // only ever sent.
    buf_mgr.write(m_userId);
  }




  /**
   * User id of user to disconnect.
   *
   * @param user_id The user id.
   */
	public void setUserId(byte user_id) {
    m_userId = user_id;    
  }

  public String toString() {
    ResourceMgr res_mgr = ResourceMgr.getInstance();
    ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
    StringBuffer buf0 = StringBufferPool.getInstance();
		buf0.append(m_userId);
    array.add(buf0);
		String ret = res_mgr.getResourceString("disconnect.user", array);
    // The pooled buffers go back only after getResourceString has used them to build the text.
    StringBufferPool.recycle(buf0);
    ArrayListStringBufferPool.recycle(array);
    return ret;
  }

}
