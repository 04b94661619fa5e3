/*
 * Decodes a storage status message that reports the client address and port plus the index, type,
 * connection status and path of two shares, and renders it through a resource template. readBuffer
 * fills every field of the shared instance, and the getters then return the decoded values.
 * getInstance resets only the two paths to empty and recycle sets them to null. All other fields
 * keep the last message's values, or their defaults before any read. Only getInstance and recycle
 * lock the class.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardMgr;
import com.zenlabex.jp.bmc.p2jrc.mahogany.CConn;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class StorageStatus extends MahoganyProtocol
{
	/**
	 * Status codes 0 to 4; toString looks up their text under storage.status.<code>, e.g.
	 * storage.status.4 for not connected.
	 */
	public static final byte STATUS_CONNECTED				= 0x00;
	public static final byte STATUS_DISCONNECTED_BY_REQUEST	= 0x01;
	public static final byte STATUS_CONNECT_FAILED			= 0x02;
	public static final byte STATUS_DISCONNECT_ERROR		= 0x03;
	public static final byte STATUS_NOT_CONNECTED			= 0x04;
	
	public static final int RESERVED_LENGTH = 5;
	
	protected static StorageStatus s_protocol = null;
	
	protected byte[] m_ipAddress = new byte[StorageClientConnect.IP_ADDRESS_NUM_BYTES];
	protected byte m_shareIndex0 = StorageClientConnect.UNDEFINED_SHARE;
	protected byte m_shareIndex1 = StorageClientConnect.UNDEFINED_SHARE;
	protected short m_port;
	protected byte m_shareStatus0 = STATUS_NOT_CONNECTED;
	protected byte m_shareStatus1 = STATUS_NOT_CONNECTED;
	protected byte m_sharetype0 = 0;
	protected byte m_sharetype1 = 0;
	protected byte m_IPType = StorageClientConnect.IP_TYPE_UNKNOWN;
	protected byte[] m_reserved;
	
	protected String m_sharePath0;
	protected String m_sharePath1;
	
	protected StorageStatus()
	{ 
		// The port default is read from the viewer as in StorageClientConnect; readBuffer
		// overwrites it.
		m_port = (short)KeyboardMgr.getInstance().getCConn().getViewer().mahoganyStorageServerPort.getValue();
		m_reserved = new byte[RESERVED_LENGTH];
		Arrays.fill(m_reserved, (byte)0x00);
	}
	
	static public StorageStatus getInstance()
	{
		synchronized (StorageStatus.class)
		{
			if (s_protocol == null)
			{
				s_protocol = new StorageStatus();
			}
			
			s_protocol.m_sharePath0 = "";
			s_protocol.m_sharePath1 = "";
			
			return s_protocol;
		}
	}
	
	public void recycle()
	{
		synchronized (StorageStatus.class)
		{
			m_sharePath0 = null;
			m_sharePath1 = null;
		}
	}
	
	public int getId()
	{
		return (137);	
	}

	public void readBuffer(BufferMgr buf_mgr)
	{
		// Header layout, in this order: 16-byte address, two share indexes, a two-byte port, two
		// path lengths, two share types, two statuses, the IP type and five reserved bytes.
		buf_mgr.readBytes(m_ipAddress, m_ipAddress.length);
		m_shareIndex0 = buf_mgr.readByte();
		m_shareIndex1 = buf_mgr.readByte();
		m_port = buf_mgr.readShort();
		// Masking reads each length as unsigned, 0 to 255, so a length byte of 0x80 counts 128
		// characters, not -128.
		short path_sz_0 = (short)(buf_mgr.readByte() & 0x00FF);
		short path_sz_1 = (short)(buf_mgr.readByte() & 0x00FF);
		m_sharetype0 = buf_mgr.readByte();
		m_sharetype1 = buf_mgr.readByte();
		m_shareStatus0 = buf_mgr.readByte();
		m_shareStatus1 = buf_mgr.readByte();
		m_IPType = buf_mgr.readByte();
		buf_mgr.readBytes(m_reserved, m_reserved.length);
		
		// Read share path 0
		m_sharePath0 = "";
		// Each path occupies a fixed 512-byte field that is read whole, so the buffer position
		// advances by 512 per path whatever the length. The buffer is reused for path 1 once path
		// 0 has been built into a String.
		byte[] buffer = new byte[512];
		buf_mgr.readBytes(buffer, buffer.length);
		// The length counts UTF-16 code units, so it is doubled to get a byte count: 255
		// characters take 510 bytes, which fits in 512. The path is set to empty first, so a
		// failed decode leaves "" rather than the previous message's path.
		try
		{
			// UTF-16 Little Endian
			m_sharePath0 = new String(buffer, 0, path_sz_0 << 1, "UTF-16LE");
		}
		catch (UnsupportedEncodingException uee)
		{

		}
		
		// Read share path 1
		buf_mgr.readBytes(buffer, buffer.length);
		m_sharePath1 = "";
		try
		{
			// UTF-16 Little Endian
			m_sharePath1 = new String(buffer, 0, path_sz_1<< 1, "UTF-16LE");
		}
		catch (UnsupportedEncodingException uee)
		{

		}

	}
	
	public void writeBuffer(BufferMgr buf_mgr)
	{
	}
	
	public String toString()
	{
		ResourceMgr res_mgr = ResourceMgr.getInstance();
		
		ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
		
		// Entry order must match the template placeholders and differs from StorageClientConnect:
		// the paths come before the IP type, and the share types come last.
		StringBuffer buf0 = Helper.formatIPAddress(m_ipAddress, m_IPType);
		array.add(buf0);
		
		StringBuffer buf1 = Helper.valueOf(m_port & 0xFFFF);
		array.add(buf1);
		
		StringBuffer buf2 = Helper.formatToHex(m_shareIndex0);
		array.add(buf2);
		
		StringBuffer buf3 = Helper.formatToHex(m_shareIndex1);
		array.add(buf3);
		
		StringBuffer buf4 = Helper.formatToHex(m_shareStatus0);
		array.add(buf4);
		// The key uses the signed status byte, so an unknown status such as 0xFF looks up
		// storage.status.-1.
		StringBuffer buf5 = StringBufferPool.getInstance(
			res_mgr.getResourceString("storage.status." + m_shareStatus0));
		array.add(buf5);

		StringBuffer buf6 = Helper.formatToHex(m_shareStatus1);
		array.add(buf6);
		StringBuffer buf7 = StringBufferPool.getInstance(
			res_mgr.getResourceString("storage.status." + m_shareStatus1));
		array.add(buf7);
		
		StringBuffer buf8 = StringBufferPool.getInstance(m_sharePath0);
		array.add(buf8);
		
		StringBuffer buf9 = StringBufferPool.getInstance(m_sharePath1);
		array.add(buf9);
		
		StringBuffer buf10 = StringBufferPool.getInstance();
		buf10.append(m_IPType);
		array.add(buf10);
		
		StringBuffer buf11 = Helper.formatToHex(getShareType0());
		array.add(buf11);
		
		StringBuffer buf12 = StringBufferPool.getInstance(res_mgr.getResourceString(
			"media.type." + getShareType0()
		));
		array.add(buf12);
		
		StringBuffer buf13 = Helper.formatToHex(getShareType1());
		array.add(buf13);
		
		StringBuffer buf14 = StringBufferPool.getInstance(res_mgr.getResourceString(
			"media.type." + getShareType1()
		));
		array.add(buf14);
		
		String res_str = null;
		KeyboardMgr key_mgr = KeyboardMgr.getInstance();
		CConn cconn = key_mgr.getCConn();
		if (cconn.isAlt0Text())
		{
			res_str = "alt.0.storage.status";
		}
		else
		{
			res_str = "storage.status";
		}

		String ret = res_mgr.getResourceString(res_str, array);

		StringBufferPool.recycle(buf14);
		StringBufferPool.recycle(buf13);
		StringBufferPool.recycle(buf12);
		StringBufferPool.recycle(buf11);
		StringBufferPool.recycle(buf10);
		StringBufferPool.recycle(buf9);
		StringBufferPool.recycle(buf8);
		StringBufferPool.recycle(buf7);
		StringBufferPool.recycle(buf6);
		StringBufferPool.recycle(buf5);
		StringBufferPool.recycle(buf4);
		StringBufferPool.recycle(buf3);
		StringBufferPool.recycle(buf2);
		StringBufferPool.recycle(buf1);
		StringBufferPool.recycle(buf0);
		
		ArrayListStringBufferPool.recycle(array);
		return ret;
	}
	
	public byte getShareIndex0()
	{
		return m_shareIndex0;
	}
	
	public byte getShareIndex1()
	{
		return m_shareIndex1;
	}
	
	public short getPort()
	{
		return m_port;
	}
	
	public String getSharePath0()
	{
		return m_sharePath0;
	}
	
	public String getSharePath1()
	{
		return m_sharePath1;
	}
	
	public byte getShareStatus0()
	{
		return m_shareStatus0;
	}
	
	public byte getShareStatus1()
	{
		return m_shareStatus1;
	}
	
	public byte getShareType0()
	{
		return m_sharetype0;
	}
	
	public byte getShareType1()
	{
		return m_sharetype1;
	}
	
	public byte getIPType()
	{
		return m_IPType;
	}
	
	/**
	 * Returns the instance's own array, so a caller that changes it alters this object's address,
	 * and the next readBuffer overwrites what the caller holds.
	 */
	public byte[] getIPAddress()
	{
		return m_ipAddress;
	}
	
}
