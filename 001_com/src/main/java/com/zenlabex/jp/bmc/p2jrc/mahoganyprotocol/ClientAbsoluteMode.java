/*
 * Holds one boolean mode flag for a protocol message with ID 177 and sends it through the buffer
 * manager. A single shared instance is handed out by getInstance. The flag is set with setBoolean,
 * written by writeBuffer and rendered as a localized message by toString. getInstance does not
 * reset the flag, so each caller sees whatever value the previous user left.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

public class ClientAbsoluteMode extends MahoganyProtocol {

	/* ----------------------------------------------------------------------------- */
	/* members                                                                       */
	/* ----------------------------------------------------------------------------- */

	/** singleton instance */
	protected static ClientAbsoluteMode s_protocol = null;

    /** boolean */
    protected boolean m_bool = false;

	/* ----------------------------------------------------------------------------- */
	/* constructors                                                                  */
	/* ----------------------------------------------------------------------------- */

	/**
	 * constructor (*) 
	 */
	protected ClientAbsoluteMode() {
	}

	/* ----------------------------------------------------------------------------- */
	/* methods for singleton                                                         */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain instance 
	 * @return instance 
	 */
	public static ClientAbsoluteMode getInstance() {
		// Locking on the class keeps two first-time callers from each creating an instance, so
		// every caller receives the same object.
		synchronized (ClientAbsoluteMode.class) {
			if (s_protocol == null) {
				s_protocol = new ClientAbsoluteMode();
			}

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
        // Only the flag is written; the buffer manager's boolean overload decides how it is
        // encoded.
        buf_mgr.write(m_bool);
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
        // A pooled buffer is borrowed and filled with the localized true or false text, e.g.
        // m_bool true gives the text of resource key true.stmt.
        StringBuffer mode_buf = StringBufferPool.getInstance();
        if (m_bool) {
            mode_buf.append(res_mgr.getResourceString("true.stmt"));
        } else {
            mode_buf.append(res_mgr.getResourceString("false.stmt"));
        }
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
        array.add(mode_buf);
        // The single buffer is the only argument to the message template. The returned String no
        // longer needs the buffers, so the list and buffer can go back to their pools right after.
        String ret = res_mgr.getResourceString("client.absolute.mode", array);
        ArrayListStringBufferPool.recycle(array);
        StringBufferPool.recycle(mode_buf);
        return ret;
	}

	/**
	 * obtain protocol ID 
     * @return protocol ID
	 */
	public int getId() {
        // Fixed identifier that tells this message apart from the others here, e.g. relative mode
        // returns 178.
        return 177;
	}

	/* ----------------------------------------------------------------------------- */
	/* setter/getter                                                                 */
	/* ----------------------------------------------------------------------------- */

	/**
	 * set boolean 
	 * @param bool mode 
	 */
	public void setBoolean(final boolean bool) {
		// Takes effect on the next writeBuffer or toString. Because the instance is shared, it
		// also changes what every other holder of it sends.
		m_bool = bool;
	}
}
