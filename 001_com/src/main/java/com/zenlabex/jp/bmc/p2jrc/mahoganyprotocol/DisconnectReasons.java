package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;

/**
 * data for disconnection reasons
 */
public class DisconnectReasons extends DataType {
    
	/* ----------------------------------------------------------------------------- */
	/* constants                                                                     */
	/* ----------------------------------------------------------------------------- */

    public static final int EXIT_WITH_SUCCESS   = 0x00;
    /**
     * Reason codes run from 0x00 to 0x02. This class holds only these constants, and its
     * readBuffer and writeBuffer transfer nothing.
     */
    public static final int FORCE_QUIT          = 0x01;
    public static final int EXIT_WITH_EXCEPTION = 0x02;

	/* ----------------------------------------------------------------------------- */
	/* methods                                                                       */
	/* ----------------------------------------------------------------------------- */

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
	}


}
