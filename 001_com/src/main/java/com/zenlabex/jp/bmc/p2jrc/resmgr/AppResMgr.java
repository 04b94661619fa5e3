/*
 * Lazily creates one shared manager for app.properties; recycle drops it so the next getInstance
 * reloads the file.
 */
package com.zenlabex.jp.bmc.p2jrc.resmgr;

public class AppResMgr extends AbstractResourceMgr {

	public static final String APP_RESOURCE = "app.properties";
	
	public static AppResMgr m_appResMgr = null;

	static public synchronized AppResMgr getInstance() {
		if (m_appResMgr == null) {
			m_appResMgr = new AppResMgr();
		}
		return m_appResMgr;
	}

	static public void recycle() {
		synchronized (AppResMgr.class) {
			m_appResMgr = null;
		}
	}

    protected AppResMgr() {
    	super(APP_RESOURCE);
    }
}
