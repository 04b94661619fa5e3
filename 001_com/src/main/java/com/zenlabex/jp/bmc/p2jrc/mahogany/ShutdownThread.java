/*
 * A thread that closes the connection only if the viewer agrees to finish.
 */
package com.zenlabex.jp.bmc.p2jrc.mahogany;

public class ShutdownThread extends Thread {

    protected CConn m_cc;

    public  ShutdownThread(CConn cc) {
        m_cc = cc;
    }

    public void run() {
        try {
            if ( m_cc.getViewer().preparetoFinish(true) ) {
                m_cc.close();
            }
        } catch (Throwable t) {
        }
    }

}
