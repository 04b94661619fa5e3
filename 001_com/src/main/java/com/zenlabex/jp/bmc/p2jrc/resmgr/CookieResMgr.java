/*
 * In applet mode, settings come from the resource file overlaid with browser cookies, and are
 * saved or deleted through the applet callback. Otherwise the class behaves like the file-backed
 * writer.
 */
package com.zenlabex.jp.bmc.p2jrc.resmgr;

import com.zenlabex.jp.bmc.p2jrc.mahogany.IAppletCookieCallback;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MahoganyViewer;

import java.util.Enumeration;
import java.util.Map;

public abstract class CookieResMgr extends AbstractResourceWriter {

    protected CookieResMgr(String resource_file) {
        this(resource_file, null);
    }
    protected CookieResMgr(String resource_file, IAppletCookieCallback applet) {
        super(resource_file, applet);

    }

    @Override
    protected void loadPropertyFile(String filename) throws Exception {
        super.loadPropertyFile(filename);
 
    	// Only keys already loaded from the file are looked up in the cookies, so a cookie with no
    	// matching key is ignored. The base constructor sets m_applet before this runs.
    	if (MahoganyViewer.applet) {
		    try {
	    		Map cookies = m_applet.getCookies();
	    		String key;
	    		String value;
	    		Enumeration iter = m_resources.propertyNames();

	    		while (iter.hasMoreElements()) {
	    			key = (String) iter.nextElement();
	    			value = (String) cookies.get(key);
	    			if (value != null) {
	    				m_resources.setProperty(key, value);
	    			}
	    		}
	    	}
	    	catch (Exception e) {
				if (s_log.isErrorLoggingEnabled()) {
					s_log.error(e);
				}
	    	}
		}
    }

    @Override
    public void writeResource() {
    	if (!MahoganyViewer.applet) {
    		super.writeResource();
    	}
    	else {
    		m_applet.writeCookies(m_resources);
    	}
    }

    /**
     * Outside applet mode this rewrites the file with the current entries rather than removing it.
     */
    public void deleteResource() {
    	if (!MahoganyViewer.applet) {
    		super.writeResource();
    	}
    	else {
    		m_applet.deleteCookies(m_resources);
    	}
    }

	public void setCookieImage(String key, String value) {
		m_resources.setProperty(key, value);
	}
	
    /**
     * Affects only the in-memory table until writeResource or deleteResource persists it.
     */
    public void removeCookieImage(String key) {
    	m_resources.remove(key);
    }

    public String getCookieValue(String key) {
    	return m_resources.getProperty(key);
    }

}
