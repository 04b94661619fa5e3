/*
 * A background thread that can search for newly mounted devices and then always reports back to
 * the connection. It runs at one priority below the main thread and is not started by its
 * constructor.
 */
package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.storage.MountedDriveMgr;

public class StorageDiscoveryThread extends Thread {

	protected CConn m_cconn;
	protected boolean m_discoverDevices;
	
	public StorageDiscoveryThread(CConn cconn, boolean discover, Thread main_thread) {
		m_cconn = cconn;
		m_discoverDevices = discover;
		
		int priority = main_thread.getPriority();
		
		if (priority > Thread.MIN_PRIORITY) 
			priority -= 1;
		
		setPriority(priority);
	}
	
	public void run() {
		if (m_discoverDevices) {
			MountedDriveMgr mnt_mgr = MountedDriveMgr.getInstance();
			
			mnt_mgr.discoverNewDevices();
		}
		
		// Called whether or not devices were searched, so the connection always hears that
		// discovery finished.
		m_cconn.onDiscoveryComplete();
	}
}
