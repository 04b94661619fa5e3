package com.zenlabex.jp.bmc.p2jrc.storage;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

/**
 * Holds the information of a remote device.
 */
public class RemoteDriveData
extends DriveData
{
	/** Our pool that holds a set amount of instances and provides them on demand. */
	public static final int POOL_SIZE = 30;

	/** The pool of recycled instances */
	protected static RemoteDriveData[] s_pool = new RemoteDriveData[POOL_SIZE];
	/** The current count of the number of pooled objects */
	protected static int s_poolCount = 0;
		
	
	/** The remote device port. */
	protected short m_port;
	
	/**
	 * Instantiates a new remote drive.
	 */
	protected RemoteDriveData()
	{ }
	
	/**
	 * Instantiates a new remote drive for a manually entered remote drive.
	 * 
	 * @param path the path of the remote drive
	 * @param port the remote drive port
	 * @param share_index the remote drive share index
	 * 
	 * @return the new remote drive
	 */
	public static RemoteDriveData getInstance(StringBuffer path, short port, byte share_index)
	{
		// A manually entered drive has no known type, so -1 is stored.
		return getInstance(path, (byte) -1, port, share_index);
	}
	
	
	/**
	 * Instantiates a new remote drive.
	 * 
	 * @param path the path of the remote drive
	 * @param device_type the remote drive type
	 * @param port the remote drive port
	 * @param share_index the remote drive share index
	 * 
	 * @return the new remote drive
	 */
	public static RemoteDriveData getInstance(StringBuffer path, byte device_type, short port, byte share_index)
	{
		synchronized(RemoteDriveData.class)
		{
			RemoteDriveData drive;
			//obtain an instance from the pool
			if (s_poolCount == 0)
			{
				//Pool is empty. Create a new instance.
				drive = new RemoteDriveData();
			}
			else
			{
				--s_poolCount;

				drive = s_pool[s_poolCount];

				//Make sure we do not keep any unecessnary references.
				s_pool[s_poolCount] = null;
			}
			//Prepare it
			drive.m_path = StringBufferPool.getInstance(path.toString());
			drive.m_deviceType = device_type;
			drive.m_mounted = false;
			// Discovery method 3 marks remote drives, which the removal pass in MountedDriveMgr
			// never drops.
			drive.m_methodOfDiscovery = 3;
			drive.m_port = port;	
			drive.m_shareIndex = share_index;
			
			//Return the resulting object.
			return drive;
		}
	}		

	
	/**
	 * Recycle this object.
	 */
	@Override
	public synchronized void recycle()
	{
		// The class lock guards the static pool shared by all instances. After recycling, m_path
		// belongs to the buffer pool and this object must not be used.
		synchronized(RemoteDriveData.class)
		{
			//Clear any objects created from the object pool
			StringBufferPool.recycle(m_path);
			
			// Once 30 instances are pooled, further recycled ones are simply left to the garbage
			// collector.
			if (s_poolCount < POOL_SIZE)
			{
				s_pool[s_poolCount] = this;
				++s_poolCount;
			}		
		}
	}
	
	/**
	 * Gets the remote drive port.
	 * 
	 * @return the remote drive port
	 */
	public short getPort() { return m_port; }

	/**
	 * Sets the remote drive port.
	 * 
	 * @param port the new remote drive port
	 */
	public void setPort(short port) { m_port = port; }
	
	/**
	 * Returns the drive description followed by the share index label and the share index.
	 * 
	 * @return the formatted string
	 */
	@Override
	public String toString()
	{
		ResourceMgr res_mgr = ResourceMgr.getInstance();
		StringBuffer buffer = StringBufferPool.getInstance(super.toString());
		buffer.append(res_mgr.getResourceString("share.index"));
		buffer.append(' ');
		StringBuffer buf0 = Helper.valueOf(m_shareIndex);
		buffer.append(buf0);
		
		// The text is copied into a String before both buffers go back to the pool, where they may
		// be handed out again.
		String ret = buffer.toString();
		StringBufferPool.recycle(buf0);
		
		StringBufferPool.recycle(buffer);		
		
		return ret;
	}
}
