/*
 * A background thread that refreshes the storage dialog at one priority below the main thread.
 */
package com.zenlabex.jp.bmc.p2jrc.mahogany;

public class StartDeviceDiscoveryThread extends Thread {

    protected CConn m_cc;

    public  StartDeviceDiscoveryThread(CConn cc, Thread main_thread) {
        m_cc = cc;

        // The priority is lowered by one but never below MIN_PRIORITY. The caller must still call
        // start().
        int priority = main_thread.getPriority();

        if (priority > Thread.MIN_PRIORITY) {
            priority -= 1;
        }

        setPriority(priority);
    }

    public void run() {
        m_cc.updateStorageDialog();
    }

}
