package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;

/** base class for data types */
public abstract class DataType {

	/* ----------------------------------------------------------------------------- */
	/* methods                                                                       */
	/* ----------------------------------------------------------------------------- */

	/**
	 * read params from buffer 
	 * @param buf_mgr buffer manager interface 
	 */
	public abstract void readBuffer( final BufferMgr buf_mgr );

	/**
	 * write params into buffer 
	 * @param buf_mgr buffer manager interface 
	 */
	public abstract void writeBuffer( final BufferMgr buf_mgr );
}
