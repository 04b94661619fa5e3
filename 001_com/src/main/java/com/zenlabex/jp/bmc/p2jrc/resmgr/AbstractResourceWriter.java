/*
 * Adds setters and a save step to the resource table. Each typed setter renders its value through
 * Helper.valueOf into a pooled buffer, stores the buffer's String and then recycles the buffer.
 * The stored text therefore does not depend on the pooled object. Changes stay in memory until
 * writeResource is called.
 */
package com.zenlabex.jp.bmc.p2jrc.resmgr;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.mahogany.IAppletCookieCallback;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MahoganyViewer;

import java.io.FileOutputStream;
import java.util.Enumeration;

public abstract class AbstractResourceWriter extends AbstractResourceMgr {

	protected AbstractResourceWriter(String resource_file) {
		this(resource_file, null);
	}
	protected AbstractResourceWriter(String resource_file, IAppletCookieCallback applet) {
		super(resource_file, applet);
	}

	public void setResourceValue(String key, StringBuffer value) {
		setResourceValue(key, value.toString());
	}
	public void setResourceValue(String key, String value) {
		m_resources.put(key, value);
	}

	public void setResourceValue(String key, char value) {
		StringBuffer buffer = Helper.valueOf(value);
		setResourceValue(key, buffer);
		StringBufferPool.recycle(buffer);
	}

	public void setResourceValue(String key, int value) {
		StringBuffer buffer = Helper.valueOf(value);
		setResourceValue(key, buffer);
		StringBufferPool.recycle(buffer);
	}

	public void setResourceValue(String key, short value) {
		StringBuffer buffer = Helper.valueOf(value);
		setResourceValue(key, buffer);
		StringBufferPool.recycle(buffer);
	}

	public void setResourceValue(String key, long value) {
		StringBuffer buffer = Helper.valueOf(value);
		setResourceValue(key, buffer);
		StringBufferPool.recycle(buffer);
	}
	
	public void setResourceValue(String key, boolean value) {
		StringBuffer buffer = Helper.valueOf(value);
		setResourceValue(key, buffer);
		StringBufferPool.recycle(buffer);
	}

    /**
     * Outside applet mode, rewrites the whole file at m_resourceFullPath from the table, as UTF-8
     * key=value lines in the table's enumeration order. Lines the loader skipped are therefore not
     * written back. In applet mode it writes nothing. Errors are logged, not thrown, and the
     * stream is closed in every case.
     */
    public void writeResource() {
		FileOutputStream out = null;

		try {
			if (!MahoganyViewer.applet) {
				String key = null;
				String value = null;
				out = new FileOutputStream(m_resourceFullPath);
				StringBuffer buffer = StringBufferPool.getInstance();
				Enumeration iter = m_resources.keys();
				while (iter.hasMoreElements()) {
					buffer.setLength(0);
					key = (String) iter.nextElement();
					// Fetched through getResourceString, which returns the stored value because
					// the key exists.
					value = getResourceString(key);
					buffer.append(key);
					buffer.append(SETTINGS_OPERATOR);
					buffer.append(value);
					buffer.append(NEWLINE);
					out.write(buffer.toString().getBytes("UTF-8"));
				}
				StringBufferPool.recycle(buffer);
			}
		}
		catch (Exception e) {
			if (s_log.isErrorLoggingEnabled()) {
				s_log.error(e);
			}
		}
		finally {
			if (out != null) {
				try {
					out.close();
				}
				catch (Exception e) {
					s_log.error(e);
				}
			}
		}
    }

}
