/*
 * A thread that starts itself on construction, shows an error box, and then, if asked, closes the
 * connection. By default it uses the connection-lost message, the literal title "app.name.device",
 * and the connection's viewer as owner.
 */
package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.awt.Component;

public class ShowErrorDialogThread extends Thread {
	
	protected CConn m_cconn;
	private String msg = ResourceMgr.getInstance().getResourceString("err.connection.lost");
	private String title = "app.name.device";
	private Component owner;
	private boolean isClose = true;
	
	public ShowErrorDialogThread(CConn cc_) {
		m_cconn = cc_;
		owner = m_cconn.viewer;
		
		start();
	}
	
	public ShowErrorDialogThread(CConn cc_, String _msg, String _title, Component _owner, boolean _isClose) {
		m_cconn = cc_;
		msg = _msg;
		title = _title;
		owner = _owner;
		isClose = _isClose;
		
		start();
	}
	
	public void run() {
		// A null connection means nothing is shown and nothing is closed.
		if (m_cconn == null) return;
		
	    MsgBox.showErrorMsgBox(owner, msg, title);
	    
	    if (isClose) {
	    	m_cconn.close();
	    }
	}

}
