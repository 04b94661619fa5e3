package com.zenlabex.jp.bmc.p2jrc.storage;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringParser;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardMgr;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahogany.CConn;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MahoganyViewer;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MessageSender;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MsgBox;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.DeviceType;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.StorageStatus;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.dalrator.nativeinterface.LUD;

import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This class is the manager interfaces with the native layer to provide support
 * for mounting & sharing devices over the network.
 */
public final class MountedDriveMgr
	implements Iterable<DriveData>
{
	/** Field seperator */
	public static final String FIELD_SEPERATOR = "|";
	/** Our buffer used for communicating with the storage server */
	public static final int BUFFER_SIZE = 100;
    /**
     * Maximum devices that can be shared on the network. 
     * */
    public static final int MAX_DEVICES_TO_SHARE = 2;
	
    /**
     * Command Line storage server parameters.
     */
    public static final int MSS_NUM_CMD_LINE 		= 3;
    /**
     * The discovery launch passes only the executable path; the sharing launch in mountDevice
     * passes three entries: the path, CMD_LINE_INTEGRATED_STORAGE and the port.
     */
    public static final int MSS_NUM_CMD_LINE_NO_ARGS 	= 1;
    public static final String CMD_LINE_INTEGRATED_STORAGE	= "-integratedstorage";
    
	/** Singleton */
	protected static MountedDriveMgr s_mountedDriveMgr = null;
	
	/** The associated log writer */
    protected static LogWriter s_logger = new LogWriter(MountedDriveMgr.class.getName());
	
    /** The device path against its device data. */
    protected HashMap<String, DriveData> m_devicesPathHash;
	
	/** The device index against its device data. */
	protected HashMap<Byte, DriveData> m_devicesSharedHash;
	
	/** Indicates if we are currently sharing our local storage */
	protected boolean m_isSharingLocalDevices;
	/** Indicates whether a CD-ROM may be accessed */
	protected boolean m_isDVDRomDeviceAllowed;
	/** Indicates whether a flash memory device may be accessed */
	protected boolean m_isMemoryDeviceAllowed;
	
	/** The buffer used for communicating with the storage server */
	protected byte[] m_buffer;
	
	/** The Process object (for the storage server) that discover the devices */
	protected Process m_storageProc;
	
	protected ArrayList<String> deviceReady;
	protected ArrayList<String> deviceList;
	protected ArrayList<Integer> deleteList;
	
    
	/**
	 * Stays true until discoverNewDevices passes the storage port check. It is set back to true
	 * when the storage server cannot be started or the native library cannot be loaded, so
	 * isStoragePortCheckPassed then reports false.
	 */
	private  boolean m_isFirstDeviceCheck;
	
	
	/**
	 * Instantiates a new device manager.
	 */
	protected MountedDriveMgr()
	{
		m_isSharingLocalDevices = false;
		m_isDVDRomDeviceAllowed = false;
		m_isMemoryDeviceAllowed = false;
		m_devicesPathHash = new HashMap<String, DriveData>();
		m_devicesSharedHash = new HashMap<Byte, DriveData>();
		m_buffer = new byte[BUFFER_SIZE];
		m_storageProc = null;
		deviceReady = new ArrayList<String>();
		deviceList = new ArrayList<String>() ;
		deleteList = new ArrayList<Integer>();
		m_isFirstDeviceCheck = true;
	}
	
	/**
	 * Gets the Singleton instance of the MountedDriveMgr
	 *
	 * @return the Singleton instance of MountedDriveMgr
	 */
	public static synchronized MountedDriveMgr getInstance()
	{
	    if (s_mountedDriveMgr == null)
	    {
	        s_mountedDriveMgr = new MountedDriveMgr();
	    }
	    return s_mountedDriveMgr;
	}

	/**
	 * Clears the instance.
	 */
	public static void clearInstance()
	{
        // The next getInstance call builds a fresh manager with empty maps and the port check flag
        // set again.
        s_mountedDriveMgr = null;
	}	
	
	/**
	 * Search through the devices and adds any new devices based on a periodic basis.
	 *
	 * @return false if devices are being shared or the storage port check failed, true otherwise
	 */
	public boolean discoverNewDevices()
	{
		// Uses the same monitor as iterator, getDrive, addDrive and removeDrive, so
		// m_devicesPathHash is never changed while one of them reads it.
		synchronized (this)
		{
			InputStream is = null;
			
			try
			{
				if (isSharingDevices()  )
				{
					s_logger.debug("Unexpected Storage Status may be sent...");
					return false;
				}
				
	            if (!isSharingDevices())
	            {
	            	if (s_logger.isDebugLoggingEnabled())
	            	{
	            		s_logger.debug("Discovering storage devices...");
	            	}
	            	
	            	CConn cconn = KeyboardMgr.getInstance().getCConn();
		            
		            // Check whether the storage server port is available
	                boolean canLock = false;
	                
	                try{
	                	LUD native_interface = LUD.getInstance(cconn.getStorageDirectory());
	                	
	                	// The port is masked to 16 bits before the check, so 70000 becomes 70000 &
	                	// 0xFFFF = 4464.
	                	int storage_port = Integer.parseInt(MahoganyViewer.getPortNumber());
	                	int count_files = native_interface.countStorageServer();
	                	if(!LUD.isPortAvailable(cconn.getLocalAddress(), storage_port & 0xFFFF))
	                	{
	                    
			            	// On Linux a busy port is tolerated only when the current instance
			            	// uses the server. Elsewhere it is also tolerated when status files
			            	// exist and the server is locked.
			            	if(Helper.isLinux())
			            	{
			            		if(!native_interface.hasStorageServerUsedByCurrentM2())
			            		{
					                ResourceMgr res_mgr = ResourceMgr.getInstance();
					                MsgBox.showErrorMsgBox(cconn.getViewer(), res_mgr.getResourceString("err.storage.server.err"));
					                // Returning here skips the launch and leaves
					                // m_isFirstDeviceCheck unchanged, so the port check still
					                // counts as not passed.
					                return true;			            			
			            		}
			            	}
			            	else
			            	{
				            	//Port is taken by a storage server that is neither locked nor used by this instance
				            	if((count_files == 0 || !native_interface.isM2StorageServerLocked())
				            		&& !native_interface.hasStorageServerUsedByCurrentM2()){
					                ResourceMgr res_mgr = ResourceMgr.getInstance();
					                MsgBox.showErrorMsgBox(cconn.getViewer(), res_mgr.getResourceString("err.storage.server.err"));
	
					                return true;
					            }			            		
			            	}
			            }
	                	
	                    // The lock result is only logged, and discovery continues either way.
	                    canLock = native_interface.lockStorageServer();
	                    if (!canLock)
	                    {
	                    	if (s_logger.isDebugLoggingEnabled())
	                    	{
	                    		s_logger.debug("Other M2JRC2.0 locks StorageServerStatus file");
	                    	}
	                    }
	                }catch(Exception e){
	                	if (s_logger.isErrorLoggingEnabled()){
	                		s_logger.error("Error storage port check ...");
	                	}
	                	
	                	// An exception in the port check ends discovery with false and leaves the
	                	// port check flag as it was.
	                	return false;
	                }
                    
                	// Cleared before the launch, and set back to true below if the launch or
                	// library load fails.
                	m_isFirstDeviceCheck = false;
	                
	                if (cconn.isExeStorageSupported())
	                {
						StringBuffer user_dir_buf = Helper.getUserHomeDir();
					user_dir_buf.append(cconn.getStorageDirectory());
					Helper.makeRelativePath(user_dir_buf);
					user_dir_buf.append(Helper.getStorageServerName());
					
					String[] cmd_line = new String[MSS_NUM_CMD_LINE_NO_ARGS];
					cmd_line[0] = user_dir_buf.toString();
	
					boolean is_running = false;
					
					// exitValue throws IllegalThreadStateException while the process is alive, so
					// a running server is never started a second time.
					if (m_storageProc != null)
					{
						try
						{
							m_storageProc.exitValue();
						}
						catch (IllegalThreadStateException itse)
						{
							//Process is still running
							is_running = true;
						}
					}
					
					try
					{
						if (!is_running)
						{
							//Before executing storage server, remove Mahogany's shared data
							cconn.closeStorageSupport();
							
							//Execute storage server to obtain device lists
							Runtime rt = Runtime.getRuntime();
							m_storageProc = rt.exec(cmd_line);
						}
					}
					catch (Exception e)
					{
						if (s_logger.isErrorLoggingEnabled())
						{
							s_logger.error("Error starting Executable to discover devices...");
							s_logger.error(e);
						}
						
		            	m_isFirstDeviceCheck = true;
					}
					StringBufferPool.recycle(user_dir_buf);				
					
	                }
	                else
	                {
	                	// Without the executable, the native library is loaded in-process instead.
	                	// The device list below is read the same way in both modes.
	                	LUD native_interface = LUD.getInstance(cconn.getStorageDirectory());
	                	
	                	try
						{
	                		//Load DSO
	                		native_interface.load();
						}
	                	catch (Throwable t)
	                	{
	                		if (s_logger.isErrorLoggingEnabled())
	    					{
	    						s_logger.error("Exception in loading DSO:");
	    						s_logger.error(t);
	    					}
	                		
		                	m_isFirstDeviceCheck = true;
	                	}
	                }
	            	
					// Each line of the reply has the form "path|type", and the type is
					// hexadecimal: "0A" gives 10.
					StringBuffer path_buf = cconn.communicateWithStorageServer();

	            	//Tokenize and add it to our hashmap.
					StringParser parser = StringParser.getInstance(path_buf.toString(), "\n");
					
					//Reset our buffer, to be reused.
					path_buf.setLength(0);
					
					//A temporary array holding all the device paths
					HashSet<String> new_devices_path = new HashSet<String>();
					
					while (parser.hasMoreTokens())
					{
						try {
							String line = parser.nextToken().trim();
							if (line.length() > 0)
							{
								StringParser tokenizer = StringParser.getInstance(line, FIELD_SEPERATOR);
								String path = tokenizer.nextToken().trim();
								// A bad number drops only this line; the remaining lines are still
								// parsed.
								int drive_type = Integer.parseInt(tokenizer.nextToken().trim(), 16);
								tokenizer.recycle();
								
								//Add the device path to the array
								new_devices_path.add(path);
								
								// Can discovery the same device over again.
								DriveData drive_data = m_devicesPathHash.get(path);
								
			                    //Put the new devices in our hash map
								if (drive_data == null
										&& (isMemoryDeviceAllowed()
											|| (drive_type != DeviceType.DT_MEMORY_STICK && drive_type != DeviceType.DT_MEMORY_STICK_READ_ONLY))
										&& (isDVDRomDeviceAllowed() || drive_type != DeviceType.DT_DVD_ROM))
								{
									path_buf.setLength(0);
									path_buf.append(path);
									
									drive_data = DriveData.getInstance(path_buf, drive_type, false, 0);
									m_devicesPathHash.put(path, drive_data);
								}
							}
						} catch (NumberFormatException nfe) {
							if (s_logger.isErrorLoggingEnabled())
							{
								s_logger.error("Invalid number value encountered:");
								s_logger.error(nfe);
							}
						}
					}
					
					//Cleanup. Reuse this memory.
					StringBufferPool.recycle(path_buf);
					parser.recycle();
					
					//The devices that should be removed
					ArrayList<String> devices_to_remove_array = new ArrayList<String>();
					
					//Find the devices that are not inside our new list
					Iterator<DriveData> iter = m_devicesPathHash.values().iterator();
					// Only entries with discovery method 0, the ones this method creates, can be
					// dropped. Drives from addDrive (2) and remote drives (3) survive every pass.
					while (iter.hasNext())
					{
						DriveData drive_data = iter.next();
						//Ignore any manual device we happen to store.
						if (drive_data.getMethodOfDiscovery() == 0)
						{
							String path = drive_data.toString();
							if (!new_devices_path.contains(path))
							{
								devices_to_remove_array.add(path);
							}
						}
					}
					
					//Remove those devices from the hash map
					Iterator<String> path_iter = devices_to_remove_array.iterator();
					// The paths are removed in a second loop because removing them while iterating
					// the map's values would throw ConcurrentModificationException.
					while (path_iter.hasNext())
					{
						String path = path_iter.next();
						
						m_devicesPathHash.remove(path);
					}
	            }
	            
	            return true;
			}
			catch (Throwable t)
			{
				if (s_logger.isErrorLoggingEnabled())
				{
					s_logger.error("Exception in loading mounted drives:");
					s_logger.error(t);
				}
			}
			//Make sure stream gets closed regardless.
			finally
			{
				try{ if (is != null) is.close(); }catch(Exception e){}
				
			}
			// Reached after any other error has been logged. Discovery therefore returns false
			// only while sharing or after a failed port check.
			return true;
		}
	}
	
	/**
	 * Checks whether local storage is currently being shared.
	 *
	 * @return true, if local storage is being shared
	 */
	public boolean isSharingLocalStorage()
	{
		return m_isSharingLocalDevices;
	}
	
	/**
	 * Mount the passed device.
	 *
	 * @param device_0 the device0 to mount
	 * @param device_1 the device1 to mount
	 * @return true, if successful
	 */
	public boolean mountDevice(DriveData device_0, DriveData device_1)
	{
		InetAddress addr = null;
		byte[] ip_addr = null;
		byte share_index_0 = -1;
		byte share_index_1 = -1;
		byte share_type_0 = -1;
		byte share_type_1 = -1;
		String device_path_0 = "";
		String device_path_1 = "";
		boolean success_start_storage = true;
		CConn cconn = KeyboardMgr.getInstance().getCConn();
		
		//Nothing to mount
		if (device_0 == null)
		{
			// A null first device means nothing to mount, and the call still counts as a success.
			return success_start_storage;
		}

		short port;

		//There is a device. Lets mount it.
		if (device_0 instanceof RemoteDriveData)
		{
			// A remote share always uses slots 0 and 1, matching MAX_DEVICES_TO_SHARE. device_1,
			// when given, must also be a RemoteDriveData because of the cast below.
			m_isSharingLocalDevices = false;

			//Just connect to this remote drive.
			RemoteDriveData remote_device = (RemoteDriveData)device_0;
			
			port = remote_device.getPort();
			
			try
			{
					addr = InetAddress.getByName(remote_device.getPath().toString());
					
				if (s_logger.isDebugLoggingEnabled())
				{
					s_logger.debug("Remote Storage Ip address= " +addr.toString());
				}
			}
			catch(Exception e)
			{
				if (s_logger.isErrorLoggingEnabled())
				{
					s_logger.error("Unknown host exception");
					s_logger.error(e);
				}
				return false;
			}
			
			//Use index zero
			share_index_0 = 0;
			share_type_0 = (byte)device_0.getDriveType();
			
			if (device_1 != null)
			{
				remote_device = (RemoteDriveData)device_1;
				
				//Use index one
				share_index_1 = 1;
				share_type_1 = (byte)device_1.getDriveType();
			}
		}
		else
		{
            //Get the current IP address of the client machine.
			try
			{
				Enumeration<NetworkInterface> network_enum = NetworkInterface.getNetworkInterfaces();
				if (network_enum != null && network_enum.hasMoreElements())
				{
					boolean found = false;
					
					//find a non-loopback IPv4 address.
					while (!found && network_enum.hasMoreElements())
					{
						NetworkInterface network_interface = network_enum.nextElement();
						Enumeration<InetAddress> addr_enum = network_interface.getInetAddresses();
						
						if (addr_enum != null && addr_enum.hasMoreElements())
						{
							while(!found && addr_enum.hasMoreElements())
							{
								addr = addr_enum.nextElement();
								
								if (s_logger.isDebugLoggingEnabled())
								{
									s_logger.debug("addr:"
										+ "\naddr instanceof Inet4Address="+(addr instanceof Inet4Address)
										+ "\naddr.isAnyLocalAddress()="+addr.isAnyLocalAddress()
										+ "\naddr.isLinkLocalAddress()="+addr.isLinkLocalAddress()
										+ "\naddr.isLoopbackAddress()="+addr.isLoopbackAddress()
										+ "\naddr.isMCGlobal()="+addr.isMCGlobal()
										+ "\naddr.isMCLinkLocal()="+addr.isMCLinkLocal()
										+ "\naddr.isMCOrgLocal()="+addr.isMCOrgLocal()
										+ "\naddr.isMCSiteLocal()="+addr.isMCSiteLocal()
										+ "\naddr.isMulticastAddress()="+addr.isMulticastAddress()
										+ "\naddr.isSiteLocalAddress()="+addr.isSiteLocalAddress());
								}
								if ((addr instanceof Inet4Address) && !addr.isLoopbackAddress())
								{
									//Only ipv4 is supported
									found = true;
								}
							}
						}
					}
					if (!found)
					{
						// The loops leave addr at the last address inspected, so it is cleared to
						// let getLocalHost supply the fallback.
						addr =  null;
					}
				}
				
				if (addr == null)
				{
					addr = InetAddress.getLocalHost();
				}
			}
			catch(Exception e)
			{
				if (s_logger.isErrorLoggingEnabled())
				{
					s_logger.error("Unknown host exception");
					s_logger.error(e);
				}
				return false;
			}
			
			m_isSharingLocalDevices = true;

			KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
			// The viewer's port value is narrowed to a short for the connect message and the
			// server command line.
			port = (short)keyboard_mgr.getCConn().getViewer().mahoganyStorageServerPort.getValue();
			
			share_index_0 = 0;  //Use index zero
			device_0.setShareIndex(share_index_0);
			share_type_0 = (byte)device_0.getDriveType();
			device_path_0 = device_0.getPath().toString();
			
			if (device_1 != null)
			{
				share_index_1 = 1;  //Use index one
				device_1.setShareIndex(share_index_1);
				share_type_1 = (byte)device_1.getDriveType();
				device_path_1 = device_1.getPath().toString();
			}
		}
		
		//Put it in our share hash map
		m_devicesSharedHash.put(device_0.getShareIndex(), device_0);
		if (device_1 != null)
		{
			m_devicesSharedHash.put(device_1.getShareIndex(), device_1);
		}

		// Only local sharing with the executable starts a server, and that server is given the
		// port it must serve on.
		if (isSharingLocalStorage()
				&& cconn.isExeStorageSupported())
		{

			StringBuffer user_dir_buf = Helper.getUserHomeDir();
			user_dir_buf.append(cconn.getStorageDirectory());
			Helper.makeRelativePath(user_dir_buf);
			user_dir_buf.append(Helper.getStorageServerName());
			
			String[] cmd_line = new String[MSS_NUM_CMD_LINE];
			
			cmd_line[0] = user_dir_buf.toString();
			
			cmd_line[1] = CMD_LINE_INTEGRATED_STORAGE;
			cmd_line[2] = String.valueOf(port);
	
			boolean is_running = false;
			
			if (m_storageProc != null)
			{
				try
				{
					m_storageProc.exitValue();
				}
				catch (IllegalThreadStateException itse)
				{
					//Process is still running
					is_running = true;
				}
			}		
			
			try
			{
				if (!is_running)
				{
					//Before executing storage server, remove Mahogany's shared data
					cconn.closeStorageSupport();
					
					//Execute storage server to obtain device lists
					Runtime rt = Runtime.getRuntime();
					m_storageProc = rt.exec(cmd_line);
				}
			}
			catch (Exception e)
			{
				if (s_logger.isErrorLoggingEnabled())
				{
					s_logger.error("Error starting Executable to discover devices...");
					s_logger.error(e);
				}
			}
			
			StringBufferPool.recycle(user_dir_buf);
		}

		ip_addr = addr.getAddress();
		byte ipv_type;
		// The connect message marks IPv4 with 1 and any other address family with 2.
		if (addr instanceof Inet4Address)
		{
			ipv_type = 1;
		}
		else
		{
			ipv_type = 2;
		}
		MessageSender.storageClientComnnect(ip_addr, port, share_index_0, share_index_1, share_type_0, share_type_1, ipv_type, device_path_0, device_path_1);

		return success_start_storage;
	}
	
	/**
	 * Unmounts the shared devices.
	 */
	public void unmountDevice()
	{
		KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
		CConn cconn = keyboard_mgr.getCConn();
		
		// The disconnect message is sent only over a valid socket. Local state is reset either
		// way.
		if (cconn != null && cconn.isSocketValid())
		{
			MessageSender.storageClientDisconnect();
		}

		stopStorage();
		// Clearing the map makes isSharingDevices false, which lets discovery run again.
		m_devicesSharedHash.clear();
	}
	
	protected synchronized void stopStorage()
	{
		if (isSharingLocalStorage())
		{
			if (s_logger.isDebugLoggingEnabled())
			{
				s_logger.debug("Unmounting local devices");
			}
			m_isSharingLocalDevices = false;
		}
	}
	
	/**
	 * Gets an iterator to the stored drive map.
	 *
	 * @return the iterator
	 */
	public Iterator<DriveData> iterator()
	{
		synchronized(this)
		{
			// Returns a sorted copy, so callers can iterate without holding the lock and later map
			// changes do not affect it. DriveData must be Comparable for the sort.
			Collection<DriveData> drives = m_devicesPathHash.values();

			//Collections.sort takes in a List object.
			ArrayList<DriveData> col = new ArrayList<DriveData>(drives);
			Collections.sort(col);
			
			return col.iterator();
		}
	}
	
	/**
	 * Gets the drive.
	 *
	 * @param path the name of our drive signature
	 * @return the drive that corresponds to the name
	 */
	public DriveData getDrive(String path)
	{
		synchronized(this)
		{
			DriveData data = m_devicesPathHash.get(path);
			return data;
		}
	}
	
	/**
	 * Adds the drive.
	 *
	 * @param path the path
	 * @param drive_type the type of drive to add
	 * @param is_mounted indicates whether the drive is mounted or not
	 * @return the drive data
	 */
	public DriveData addDrive(StringBuffer path, int drive_type, boolean is_mounted)
	{
		synchronized(this)
		{
			// Discovery method 2 keeps this drive out of the removal pass in discoverNewDevices.
			DriveData drive = DriveData.getInstance(path, drive_type, is_mounted, 2);
			m_devicesPathHash.put(drive.toString(), drive);
			return drive;
		}	
	}

	/**
	 * Adds the drive.
	 *
	 * @param path the path
	 * @param port the port
	 * @param share_index the share index
	 * @param share_type the share type
	 * @return the remote drive data
	 */
	public DriveData addRemoteDrive(StringBuffer path, short port, byte share_index, byte share_type)
	{
		synchronized(this)
		{
			// The key is the drive's toString, which for a remote drive includes the share index
			// label. The same path with two share indexes therefore gives two entries.
			DriveData drive = RemoteDriveData.getInstance(path, share_type, port, share_index);
			m_devicesPathHash.put(drive.toString(), drive);
			return drive;
		}	
	}
	
	
	/**
	 * Removes a drive.
	 *
	 * @param path the path of the drive to remove
	 */
	public void removeDrive(String path)
	{
		synchronized (this)
		{
			// The path must be present in the map. The removed drive is returned to its pool, so
			// no caller may keep using it.
			DriveData drive = m_devicesPathHash.remove(path);

			drive.recycle();
		}
	}	
	
	/**
	 * Writes the drive list.
	 */
	public void writeDrives()
	{
		
	}	
	
	/**
	 * Checks if it is sharing devices.
	 *
	 * @return true, if it is sharing devices
	 */
	public boolean isSharingDevices()
	{
		return m_devicesSharedHash.size() > 0;
	}
	
	/**
	 * Sets the current device share status
	 *
	 * @param storage_status the new storage status
	 */
	public void setDeviceShareStatus(StorageStatus storage_status)
	{
		DriveData device_0 = null;
		DriveData device_1 = null;
		byte[] ip_addr = storage_status.getIPAddress();
		StringBuffer ip_addr_buf = Helper.formatIPAddress(ip_addr, storage_status.getIPType());
		
		short port = storage_status.getPort();
		byte share_index_0 = storage_status.getShareIndex0();
		byte share_index_1 = storage_status.getShareIndex1();
		byte share_type_0 = storage_status.getShareType0();
		byte share_type_1 = storage_status.getShareType1();
		
		//Set the device share status
		if (share_index_0 != -1)
		{
			if (storage_status.getShareStatus0() == 0)
			{
				device_0 = RemoteDriveData.getInstance(ip_addr_buf, share_type_0, port, share_index_0);
				device_0.setMounted(true);
			}
		}
		
		if (share_index_1 != -1)
		{
			if (storage_status.getShareStatus1() == 0)
			{
				device_1 = RemoteDriveData.getInstance(ip_addr_buf, share_type_1, port, share_index_1);
				device_1.setMounted(true);
			}
		}
		
		//Cleanup
		StringBufferPool.recycle(ip_addr_buf);
		
		//If we have no other connections and no valid devices, we must be disconnected from the server.
		if (isSharingDevices() && device_0 == null && device_1 == null)
		{
	        //We are disconnected.
			stopStorage();
		}

        //Discard the previous share status
        m_devicesSharedHash.clear();
        
		if (device_0 != null)
		{
			m_devicesSharedHash.put(new Byte(device_0.getShareIndex()), device_0);
		}
		
		if (device_1 != null)
		{
			m_devicesSharedHash.put(new Byte(device_1.getShareIndex()), device_1);
		}
	
		// The mount dialog is refreshed after every status message, even when nothing changed.
		KeyboardMgr.getInstance().getCConn().updateMountDialog(false);		
	}

	/**
	 * Checks if the DVD Rom is allowed.
	 *
	 * @return true, if the DVD Rom is allowed to be shared
	 */
	public boolean isDVDRomDeviceAllowed()
	{
		return m_isDVDRomDeviceAllowed;
	}
	
	/**
	 * Checks if the Memory device is allowed.
	 *
	 * @return true, if the Memory device is allowed to be shared
	 */
	public boolean isMemoryDeviceAllowed()
	{
		return m_isMemoryDeviceAllowed;
	}
	
	/**
	 * Sets whether the Devices (DVD & Memory) are allowed to be shared.
	 *
	 * @param is_dvd_allowed the new dvd allowed
	 * @param is_memory_device_allowed the new memory device allowed
	 */
	public void setDevciesAllowed(boolean is_dvd_allowed, boolean is_memory_device_allowed)
	{
		m_isDVDRomDeviceAllowed = is_dvd_allowed;
		m_isMemoryDeviceAllowed = is_memory_device_allowed;
		
		if (s_logger.isDebugLoggingEnabled())
		{
			s_logger.debug("m_isMemoryDeviceAllowed = "+ m_isMemoryDeviceAllowed);
		}
	}	

	/**
	 * Returns whether storage port check has been made
	 * 
	 * @return true when storage port check is completed, false if otherwise
	 */
	public boolean isStoragePortCheckPassed()
	{
	   	return !m_isFirstDeviceCheck;
	}	
}
