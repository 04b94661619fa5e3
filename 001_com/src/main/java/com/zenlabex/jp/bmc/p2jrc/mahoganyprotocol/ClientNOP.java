package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.Arrays;

/**
 * No-operation message, ID 210, whose payload is BUFFER_SZ zero bytes. It is a singleton with no
 * per-message state, so recycle has nothing to reset.
 */
public class ClientNOP extends MahoganyProtocol {

	/* ----------------------------------------------------------------------------- */
	/* members                                                                       */
	/* ----------------------------------------------------------------------------- */

    public static final int BUFFER_SZ = 7;

	/** singleton instance */
	protected static ClientNOP s_protocol = null;

    /** buffer to write */
    protected byte[] m_nopBuffer = new byte[BUFFER_SZ];

	/* ----------------------------------------------------------------------------- */
	/* constructors                                                                  */
	/* ----------------------------------------------------------------------------- */

	/**
	 * constructor (*) 
	 */
	protected ClientNOP() {
        // Nothing in this class writes to the array afterwards, so every NOP carries seven 0x00
        // bytes.
        Arrays.fill(m_nopBuffer, (byte)0);
	}

	/* ----------------------------------------------------------------------------- */
	/* methods for singleton                                                         */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain instance 
	 * @return instance 
	 */
	public static ClientNOP getInstance() {
		synchronized (ClientNOP.class) {
			if (s_protocol == null) {
				s_protocol = new ClientNOP();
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
	 * obtain protocol ID 
     * @return protocol ID
	 */
	public int getId() {
        return 210;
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
        // The length comes from the array, so changing BUFFER_SZ changes how many bytes are sent.
        buf_mgr.write(m_nopBuffer, m_nopBuffer.length);
	}

	/* ----------------------------------------------------------------------------- */
	/* methods for object                                                            */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain string expression 
	 * @return string expression 
	 */
	public String toString() {
		// Takes no arguments; the text is the "client.nop" resource as is.
		final ResourceMgr res_mgr = ResourceMgr.getInstance();
        final String ret = res_mgr.getResourceString("client.nop");
        return ret;
	}
}
