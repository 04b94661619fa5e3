/*
 * Builds a storage client connect message, made of the client IP, two share indexes, the port, two
 * share types and two share paths, and renders it for display. Callers take the shared instance
 * from getInstance, which zeroes the IP address and sets both paths to empty. They then fill
 * fields through the setters, serialize with writeBuffer, and call recycle, which nulls the paths.
 * getInstance does not reset share indexes, share types, port or IP type, so those keep whatever
 * the previous user set. Only getInstance and recycle lock the class.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardMgr;
import com.zenlabex.jp.bmc.p2jrc.mahogany.CConn;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;
import java.util.Arrays;

public class StorageClientConnect extends MahoganyProtocol
{
	public static final byte UNDEFINED_SHARE = (byte)0xFF;
	/**
	 * The same marker as an unsigned int, 255, for comparison with values widened from bytes.
	 */
	public static final int INT_UNDEFINED_SHARE = UNDEFINED_SHARE & 0xFF;
	public static final int IP_ADDRESS_NUM_BYTES = 16;
	public static final int IPV4_IP_ADDRESS_NUM_BYTES = 4;
	public static final byte DEFAULT_CLIENT_IP_ADDRESS = 0;
	
	public static final byte IP_TYPE_UNKNOWN = 0;
	public static final byte IP_TYPE_IPV4 = 1;
	public static final byte IP_TYPE_IPV6 = 2;
	
	public static final int RESERVED_LENGTH = 7;
	
	protected byte[] m_ipAddress = new byte[IP_ADDRESS_NUM_BYTES];
	protected byte m_ipType;
	protected byte[] m_reserved;

	protected static StorageClientConnect s_protocol = null;
	
	/**
	 * Both share indexes and both share types start as UNDEFINED_SHARE and stay that way until a
	 * setter changes them.
	 */
	protected byte m_shareIndex0 = UNDEFINED_SHARE;
	protected byte m_shareIndex1 = UNDEFINED_SHARE;
	protected short m_port;
	protected byte m_shareType0 = UNDEFINED_SHARE;
	protected byte m_shareType1 = UNDEFINED_SHARE;
	
	protected String m_sharePath0;
	protected String m_sharePath1;
	
	protected StorageClientConnect()
	{
		// The default port comes from the viewer's mahoganyStorageServerPort, so the keyboard
		// manager's connection and viewer must exist by the first getInstance call. The short cast
		// keeps the low 16 bits; e.g. 40000 is stored as -25536.
		m_port = (short)KeyboardMgr.getInstance().getCConn().getViewer().mahoganyStorageServerPort.getValue();
		m_ipType = IP_TYPE_UNKNOWN;
		m_reserved = new byte[RESERVED_LENGTH];
		Arrays.fill(m_reserved, (byte)0x00);
	}
	
	static public StorageClientConnect getInstance()
	{
		synchronized (StorageClientConnect.class)
		{
			if (s_protocol == null)
			{
				s_protocol = new StorageClientConnect();
			}
			
			Arrays.fill(s_protocol.m_ipAddress, DEFAULT_CLIENT_IP_ADDRESS);
			s_protocol.m_sharePath0 = "";
			s_protocol.m_sharePath1 = "";

			return s_protocol;
		}
	}
	
	public void recycle()
	{
		synchronized (StorageClientConnect.class)
		{
			m_sharePath0 = null;
			m_sharePath1 = null;
		}
	}
	
	public int getId()
	{
		return (153);
	}

	public void readBuffer(BufferMgr buf_mgr)
	{
	}
	
	public void writeBuffer(BufferMgr buf_mgr)
	{
		buf_mgr.write(m_ipAddress, m_ipAddress.length);
		buf_mgr.write(m_shareIndex0);
		buf_mgr.write(m_shareIndex1);
		buf_mgr.write(m_port);
		// Each path length is the String's char count in one byte, written before the paths
		// themselves; e.g. "ab" writes 2. Both paths must be non-null here, which getInstance or
		// the setters provide and recycle undoes.
		buf_mgr.write((byte)m_sharePath0.length());
		buf_mgr.write((byte)m_sharePath1.length());
		buf_mgr.write(m_shareType0);
		buf_mgr.write(m_shareType1);
		buf_mgr.write(m_ipType);
		buf_mgr.write(m_reserved, m_reserved.length);
		
		// Each path is converted with Helper.formatUnicodeString and padded to 512 with
		// Helper.addPadding, the same fixed field width that StorageStatus.readBuffer consumes per
		// path.
		byte[] path = Helper.formatUnicodeString(m_sharePath0);
		byte[] padded_buf = Helper.addPadding(path, 512);
		buf_mgr.write(padded_buf, padded_buf.length);
		
		path = Helper.formatUnicodeString(m_sharePath1);
		padded_buf = Helper.addPadding(path, 512);
		buf_mgr.write(padded_buf, padded_buf.length);
	}
	
	public String toString()
	{
		ResourceMgr res_mgr = ResourceMgr.getInstance();

		ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();

		StringBuffer buf0 = Helper.formatIPAddress(m_ipAddress, m_ipType);
		array.add(buf0);

		// Masking undoes the sign of the short, so a stored -25536 prints as 40000.
		StringBuffer buf1 = Helper.valueOf(m_port & 0xFFFF);
		array.add(buf1);

		StringBuffer buf2 = Helper.formatToHex(m_shareIndex0);
		array.add(buf2);

		StringBuffer buf3 = Helper.formatToHex(m_shareIndex1);
		array.add(buf3);

		StringBuffer buf4 = Helper.formatToHex(m_shareType0);
		array.add(buf4);
		// The resource key uses the signed byte, so an undefined type of 0xFF looks up
		// media.type.-1.
		StringBuffer buf5 = StringBufferPool
				.getInstance(res_mgr.getResourceString("media.type." + m_shareType0));
		array.add(buf5);

		StringBuffer buf6 = Helper.formatToHex(m_shareType1);
		array.add(buf6);
		StringBuffer buf7 = StringBufferPool
				.getInstance(res_mgr.getResourceString("media.type." + m_shareType1));
		array.add(buf7);

		StringBuffer buf8 = StringBufferPool.getInstance();
		buf8.append(m_ipType);
		array.add(buf8);
		
		StringBuffer buf9 = StringBufferPool
				.getInstance(m_sharePath0);
		array.add(buf9);
		
		StringBuffer buf10 = StringBufferPool
				.getInstance(m_sharePath1);
		array.add(buf10);

		// The order of entries in array must match the placeholders of the chosen resource
		// template; the alt.0 key is used when the connection reports isAlt0Text.
		String res_str = null;
		KeyboardMgr key_mgr = KeyboardMgr.getInstance();
		CConn cconn = key_mgr.getCConn();
		if (cconn.isAlt0Text())
		{
			res_str = "alt.0.storage.client.connect";
		}
		else
		{
			res_str = "storage.client.connect";
		}
		String ret = res_mgr.getResourceString(res_str, array);

		// The pooled buffers are returned only after getResourceString has built its result from
		// them.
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

	public void setIPAddress(byte[] ip_address)
	{
		// Shorter addresses are right-aligned in the 16-byte field
		System.arraycopy(ip_address, 0, m_ipAddress, IP_ADDRESS_NUM_BYTES - ip_address.length, ip_address.length);
	}

	public void setShareIndex0(byte share_index_0)
	{
		m_shareIndex0 = share_index_0;
	}

	public void setShareIndex1(byte share_index_1)
	{
		m_shareIndex1 = share_index_1;
	}

	public void setPort(short port)
	{
		m_port = port;
	}
	
	public void setShareType0(byte share_type_0)
	{
		m_shareType0 = share_type_0;
	}
	
	public void setShareType1(byte share_type_1)
	{
		m_shareType1 = share_type_1;
	}
	
	public void setSharePath0(String share_path_0)
	{
		m_sharePath0 = share_path_0;
	}
	
	public void setSharePath1(String share_path_1)
	{
		m_sharePath1 = share_path_1;
	}
	
	public void seIPType(byte ip_type)
	{
		m_ipType = ip_type;
	}

}
