/*
 * Provides the storage client disconnect message. writeBuffer emits a single zero byte, and
 * toString picks the alt.0 or the plain disconnect resource text according to the connection's
 * isAlt0Text flag. The shared instance holds no fields, so nothing needs resetting between uses.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardMgr;
import com.zenlabex.jp.bmc.p2jrc.mahogany.CConn;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

public class StorageClientDisconnect extends MahoganyProtocol
{
	protected static StorageClientDisconnect s_protocol = null;
	
	protected StorageClientDisconnect()
	{
	}
	
	static public StorageClientDisconnect getInstance()
	{
		synchronized (StorageClientDisconnect.class)
		{
			if (s_protocol == null)
			{
				s_protocol = new StorageClientDisconnect();
			}
			return s_protocol;
		}
	}
	
	public void recycle()
	{
	}
	
	public int getId()
	{
		return (154);
	}

	public void readBuffer(BufferMgr buf_mgr)
	{
	}
	
	public void writeBuffer(BufferMgr buf_mgr)
	{
		buf_mgr.write((byte)0);
	}
	
	public String toString()
	{
		String res_str = null;
		KeyboardMgr key_mgr = KeyboardMgr.getInstance();
		CConn cconn = key_mgr.getCConn();
		ResourceMgr res_mgr = ResourceMgr.getInstance();
		if (cconn.isAlt0Text())
		{
			res_str = "alt.0.storage.client.disconnect";
		}
		else
		{
			res_str = "storage.client.disconnect";
		}
		return res_mgr.getResourceString(res_str);
	}
	
}
