/*
 * Serializes a storage request with a fixed layout: a two-byte port number, three zero reserved
 * bytes, the connection type 0xFE and 538 zero reserved bytes. The port is 5901 until
 * setPortNumber changes it. The shared instance is never reset, so a port once set stays for later
 * users.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;

import java.util.Arrays;

public class StorageMsgRequest extends MahoganyProtocol
{
	public static final int RESERVED_0_SZ = 3;
	public static final int RESERVED_1_SZ = 538;
	
	public static final byte CONNECTION_TYPE = (byte)0xFE;
	
	protected static StorageMsgRequest s_protocol = null;
	
	protected short m_portNumber = 5901;
	protected byte m_connectionType = CONNECTION_TYPE;
	protected byte[] m_reserved_0 = new byte[RESERVED_0_SZ];
	protected byte[] m_reserved_1 = new byte[RESERVED_1_SZ];
	
	protected StorageMsgRequest()
	{
		Arrays.fill(m_reserved_0, (byte)0x00);
		Arrays.fill(m_reserved_1, (byte)0x00);
	}
	
	static public StorageMsgRequest getInstance()
	{
		synchronized (StorageMsgRequest.class)
		{
			if (s_protocol == null)
			{
				s_protocol = new StorageMsgRequest();
			}
			return s_protocol;
		}
	}
	
	public void recycle()
	{
	}
	
	public int getId()
	{
		return (0);
	}

	public String toString()
	{
		return "";
	}

    public void readBuffer(BufferMgr buf_mgr)
	{
	}
    
    public void writeBuffer(BufferMgr buf_mgr)
	{
    	// The field order here is the wire layout; the constructor zero-fills the reserved arrays
    	// once, and nothing writes to them afterwards.
    	buf_mgr.write(m_portNumber);
    	buf_mgr.write(m_reserved_0, m_reserved_0.length);
    	buf_mgr.write(m_connectionType);
    	buf_mgr.write(m_reserved_1, m_reserved_1.length);
	}
    
    public void setPortNumber(short port_number)
    {
    	m_portNumber = port_number;
    }
    
}
