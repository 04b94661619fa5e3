/*
 * Represents a message with no fields of interest: reading it consumes a fixed 15 bytes of
 * padding, and toString returns the fixed standby.power resource text.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

public class StandbyPower extends MahoganyProtocol
{
	protected static StandbyPower s_protocol = null;
	
	public static final int PADDING_BUF_SZ = 15;
	protected byte[] m_alignBuf = new byte[PADDING_BUF_SZ];
	
	protected StandbyPower()
	{
	}
	
	static public StandbyPower getInstance()
	{
		synchronized (StandbyPower.class)
		{
			if (s_protocol == null)
			{
				s_protocol = new StandbyPower();
			}
			return s_protocol;
		}
	}
	
	public void recycle()
	{
	}
	
	public int getId()
	{
		return (228);
	}

	public void readBuffer(BufferMgr buf_mgr)
	{
		// Consuming the padding moves the buffer position past this message; the bytes land in
		// m_alignBuf, and nothing in this class reads them.
		buf_mgr.readBytes(m_alignBuf, PADDING_BUF_SZ);
	}
	
	public void writeBuffer(BufferMgr buf_mgr)
	{	
	}
	
	public String toString()
	{
		ResourceMgr res_mgr = ResourceMgr.getInstance();
		return res_mgr.getResourceString("standby.power");
	}
	
}
