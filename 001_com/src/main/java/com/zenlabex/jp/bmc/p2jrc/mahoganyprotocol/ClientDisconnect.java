/*
 * Builds a disconnect message carrying a reason code and a text message, written as reason,
 * message length, then message. getInstance returns one shared instance and clears the message to
 * an empty string on each call, but leaves the reason as last set. recycle sets the message to
 * null, so setMessage or another getInstance call must come before writeBuffer or toString, both
 * of which read its length.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/**
 * protocol for disconnection from client 
 */
public class ClientDisconnect extends MahoganyProtocol {

	/* ----------------------------------------------------------------------------- */
	/* members                                                                       */
	/* ----------------------------------------------------------------------------- */

	/** singleton instance */
	protected static ClientDisconnect s_protocol = null;

    /** reason */
    protected int m_reason = 0;

    /** message */
    protected String m_message;

	/* ----------------------------------------------------------------------------- */
	/* methods for singleton                                                         */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain instance 
	 * @return instance 
	 */
	public static ClientDisconnect getInstance() {
		synchronized (ClientDisconnect.class) {
			if (s_protocol == null) {
				s_protocol = new ClientDisconnect();
			}
			// Only the message is reset here; m_reason keeps its value from the previous use
			// unless setReason is called.
			s_protocol.m_message = "";
			return s_protocol;
		}
	}

	/* ----------------------------------------------------------------------------- */
	/* methods for protocol                                                          */
	/* ----------------------------------------------------------------------------- */

	/**
     * recycle this instance
	 */
	public void recycle() {
		synchronized (ClientDisconnect.class) {
			// After this the instance holds no message text until getInstance or setMessage
			// supplies one.
			m_message = null;
		}
	}

	/**
	 * read params from buffer 
	 * @param buf_mgr buffer manager interface 
	 */
	public void readBuffer( final BufferMgr buf_mgr ) {
	}

	/**
	 * write params into buffer 
	 * @param buf_mgr buffer manager interface 
	 */
	public void writeBuffer( final BufferMgr buf_mgr ) {
        buf_mgr.write(m_reason);
        // The length is String.length(), a count of chars (e.g. 3 for "bye"), written as an int
        // ahead of the text itself.
        buf_mgr.write(m_message.length());
        buf_mgr.write(m_message);
	}
    
	/* ----------------------------------------------------------------------------- */
	/* methods for object                                                            */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain string expression
     * @return string expression
	 */
	public String toString() {
		final ResourceMgr res_mgr = ResourceMgr.getInstance();
        
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
        // Template arguments are passed in this order: reason in hex, message length, message
        // text.
        StringBuffer reason_buf = Helper.formatToHex(m_reason);
        array.add(reason_buf);
        StringBuffer length_buf = Helper.valueOf(m_message.length());
        array.add(length_buf);
        StringBuffer message_buf = StringBufferPool.getInstance(m_message);
        array.add(message_buf);
        String ret = res_mgr.getResourceString("client.disconnect", array);
        // The result String is already built, so the borrowed buffers and list can be returned to
        // their pools.
        StringBufferPool.recycle(message_buf);
        StringBufferPool.recycle(length_buf);
        StringBufferPool.recycle(reason_buf);
        ArrayListStringBufferPool.recycle(array);
        return ret;
	}

	/**
	 * obtain protocol ID 
     * @return protocol ID
	 */
	public int getId() {
		return 216;
	}

	/* ----------------------------------------------------------------------------- */
	/* setter/getter                                                                 */
	/* ----------------------------------------------------------------------------- */

	/**
	 * set reason 
	 * @param reason reason 
	 */
	public void setReason(final int reason) {
		// Any int is accepted; toString shows it in hex.
		m_reason = reason;
	}

	/**
	 * set message 
	 * @param msg message 
	 */
	public void setMessage(final String msg) {
		// Must not be null, because writeBuffer and toString both call length() on it.
		m_message = msg;
	}
}
