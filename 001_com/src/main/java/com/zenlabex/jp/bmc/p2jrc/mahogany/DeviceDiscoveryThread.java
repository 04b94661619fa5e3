package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardMgr;
import com.zenlabex.jp.bmc.p2jrc.storage.MountJframe;
import com.zenlabex.jp.bmc.p2jrc.storage.MountedDriveMgr;
import com.zenlabex.jp.bmc.p2jrc.storage.SelectDeviceDialog;

import javax.swing.SwingUtilities;

public class DeviceDiscoveryThread extends Thread
{
    /**
     * The mount jframe.
     */
    protected MountJframe m_mount_jframe;

    /**
     * When discovering.
     */
    protected boolean m_isDiscovering;

    /**
     * Constructor
     *
     * @param mount_jframe The mount frame
     * @param is_discovering The discovering flag
     */
    public DeviceDiscoveryThread(MountJframe mount_jframe, boolean is_discovering)
    {
        this.m_mount_jframe = mount_jframe;
        this.m_isDiscovering = is_discovering;

        // Get the CConn instance
        KeyboardMgr key_mgr = KeyboardMgr.getInstance();
        // KeyboardMgr must already hold a CConn whose main thread is set.
        CConn cconn = key_mgr.getCConn();

        // Get the priority of the main thread and set one lower
        Thread main_thread = cconn.getMainThread();
        int priority = main_thread.getPriority();

        // Runs one priority step below the main thread, clamped at the minimum. For example, main
        // priority 5 gives 4, and main priority 1 stays 1.
        if( priority > Thread.MIN_PRIORITY )
        {
            priority--;
        }

        setPriority(priority);
    }

    /**
     * Discovers the drives when asked to, then reloads the drive list of the frame's device
     * dialog, if one is open.
     */
    @Override
    public void run()
    {
        if( m_isDiscovering )
        {
            MountedDriveMgr.getInstance().discoverNewDevices();
        }

        final SelectDeviceDialog dlg = m_mount_jframe.getSelectDeviceDialog();
        if( dlg != null )
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    dlg.reloadDrives();
                }
            });
        }
    }
}
