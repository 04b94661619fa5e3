/*
 * Packs two mouse settings, relative mode and cursor hiding, into bits 0x01 and 0x10 of one byte
 * and writes that byte as a message with ID 178. One shared instance comes from getInstance, which
 * does not reset the bits, so settings persist between uses. setRelativeMode and setMouseHide each
 * change only their own bit. writeBuffer sends the whole byte, and toString reports only the
 * relative bit as localized true or false text.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

public class ClientRelativeMode extends MahoganyProtocol {

	/* ----------------------------------------------------------------------------- */
	/* members                                                                       */
	/* ----------------------------------------------------------------------------- */

    public static final byte RELATIVE_MASK = (byte)0x01;
    /**
     * The masks occupy separate bits, so both settings share the same byte without interfering.
     */
    public static final byte HIDE_MASK     = (byte)0x10;

	/** singleton instance */
	protected static ClientRelativeMode s_protocol = null;

    /** relative mode and mouse hide flags */
    protected byte m_relative_hide = 0x00;

	/* ----------------------------------------------------------------------------- */
	/* constructors                                                                  */
	/* ----------------------------------------------------------------------------- */

	/**
	 * constructor (*) 
	 */
	protected ClientRelativeMode() {
	}

	/* ----------------------------------------------------------------------------- */
	/* methods for singleton                                                         */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain instance 
	 * @return instance 
	 */
	public static ClientRelativeMode getInstance() {
		synchronized (ClientRelativeMode.class) {
			if (s_protocol == null) {
				s_protocol = new ClientRelativeMode();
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
        // Both bits go out together, e.g. relative on and hidden gives 0x11.
        buf_mgr.write(m_relative_hide);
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
        StringBuffer mode_buf = StringBufferPool.getInstance();
        // Only the relative bit is tested; the hide bit does not appear in the text.
        if ((m_relative_hide & RELATIVE_MASK) != 0) {
            mode_buf.append(res_mgr.getResourceString("true.stmt"));
        } else {
            mode_buf.append(res_mgr.getResourceString("false.stmt"));
        }
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
        array.add(mode_buf);
        // The single flag text is the template's only argument. The list and buffer return to
        // their pools once the String is built.
        String ret = res_mgr.getResourceString("client.relative.mode", array);
        ArrayListStringBufferPool.recycle(array);
        StringBufferPool.recycle(mode_buf);
        return ret;
	}

	/**
	 * obtain protocol ID 
     * @return protocol ID
	 */
	public int getId() {
        return 178;
	}

	/* ----------------------------------------------------------------------------- */
	/* setter/getter                                                                 */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain relative mode 
	 * @return relative mode flag
	 */
	public boolean getRelativeMode() {
		// True when bit 0x01 is set, whatever the hide bit holds.
		return ((m_relative_hide & RELATIVE_MASK) != 0);
	}

	/**
	 * set relative mode 
     * @param bool mode 
	 */
	public void setRelativeMode(final boolean bool) {
		// Clearing the bit first lets false really turn it off. ~RELATIVE_MASK promotes to the int
		// 0xFFFFFFFE, and the compound assignment narrows the result back to a byte. For example,
		// 0x11 with false becomes 0x10, and with true stays 0x11.
		m_relative_hide &= (~RELATIVE_MASK);
        if (bool) {
            m_relative_hide |= RELATIVE_MASK;
        }
	}

	/**
	 * set hide mode 
     * @param bool mode 
	 */
	public void setMouseHide(final boolean bool) {
		// Same clear-then-set pattern on bit 0x10: 0x01 with true becomes 0x11, and 0x11 with
		// false becomes 0x01.
		m_relative_hide &= (~HIDE_MASK);
        if (bool) {
            m_relative_hide |= HIDE_MASK;
        }
	}
}
