/*
 * Loads a key=value text file into a Properties table and offers typed lookups with defaults over
 * it. The constructor stores the applet callback before loading, so overrides of loadPropertyFile
 * can use it. Load errors are logged rather than thrown. Each lookup turns its default into text
 * with Helper.valueOf, fetches the string, then parses it, borrowing StringBuffers from
 * StringBufferPool and returning them on every call.
 */
package com.zenlabex.jp.bmc.p2jrc.resmgr;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahogany.IAppletCookieCallback;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MahoganyViewer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Properties;

public abstract class AbstractResourceMgr {

	public static final String SETTINGS_OPERATOR = "=";
	public static final char NEWLINE = "\n".charAt(0);

	protected static LogWriter s_log = new LogWriter(AbstractResourceMgr.class.getName()); 
	
	protected Properties m_resources;
	/**
	 * File path used when writing settings back; it is set only outside applet mode and is empty
	 * otherwise.
	 */
	protected String m_resourceFullPath;
	protected IAppletCookieCallback m_applet;
    protected InputStreamReader inr;

	/**
	 * Initializes the ResourceMgr.
	 * @param resource_file the resource file to load.
	 */
	protected AbstractResourceMgr(String resource_file) {
		this(resource_file, null);
	}
	protected AbstractResourceMgr(String resource_file, IAppletCookieCallback applet) {
		try {
			m_applet = applet;
			loadPropertyFile(resource_file);
		}
		catch (Exception e) {
			if (s_log.isErrorLoggingEnabled()) {
				s_log.error(e);
			}
		}
	}

	/**
	 * Loads the resource property file.
	 * @param property_filename the resource file to load.
	 * @throws Exception
	 */
	protected void loadPropertyFile(String property_filename) throws Exception {
		InputStream in = null;
		
		try {		
			int index =  0;
			m_resources = new Properties();
			// The pooled buffer first holds the file name for getResourcePath, then is reused as
			// the line buffer once the loop clears it.
			StringBuffer buffer = StringBufferPool.getInstance(property_filename);

			if (!MahoganyViewer.applet) {
				m_resourceFullPath = Helper.getResourcePath( buffer ).toString();
			}
			else {
				m_resourceFullPath = "";
			}

			String key = null;
			String value = null;
			int ch = 0;
			in = Helper.getResourceStream(property_filename);

            // Read the property file as UTF-8
            try {
                inr = new InputStreamReader(in, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                inr = new InputStreamReader(in);
            }



			// Each pass reads one line, up to a newline or the end of input, so a last line with
			// no newline is still parsed. The split is at the first '=' and both sides are
			// trimmed: '  port = 5900\r' gives key 'port' and value '5900'. Lines without '=' are
			// skipped, and a repeated key keeps its last value.
			while (ch > -1) {
				buffer.setLength(0);
            	for (ch = inr.read(); (ch > -1) && ((char) ch != NEWLINE); ch = inr.read()) {
                	buffer.append((char) ch);
				}
            	
            	index = buffer.indexOf(SETTINGS_OPERATOR);
            	if (index > -1) {
	            	key = buffer.substring(0, index).trim();
	            	value = buffer.substring(index+1).trim();
	            	m_resources.put(key, value);
            	}
			}
			StringBufferPool.recycle(buffer);
		}
		finally {
			if (in != null) {
                inr.close();
				in.close();
			}
		}
	}
	
	public IAppletCookieCallback getAppletCallback() {
		return m_applet;
	}

	public void setAppletCallback(IAppletCookieCallback applet) {
		m_applet = applet;
	}

	public String getResourceString(String key) {
		StringBuffer buffer = StringBufferPool.getInstance();
		String ret = getResourceString(key, buffer);

		StringBufferPool.recycle(buffer);
		return ret;
	}

	/**
	 * The default is used only when the key is absent; a value that is present but empty is
	 * returned as it is.
	 */
	public String getResourceString(String key, StringBuffer def) {
		return m_resources.getProperty(key, def.toString());
	}

	public String getResourceString(String key, ArrayList<StringBuffer> params) {
		StringBuffer buffer = StringBufferPool.getInstance();
		String ret = getResourceString(key, buffer, params);

		StringBufferPool.recycle(buffer);
		return ret;
	}

	/**
	 * The looked-up text is copied into a pooled buffer so Helper.replaceWithParams can edit it in
	 * place before it is turned into a String.
	 */
	public String getResourceString(String key, StringBuffer def, ArrayList<StringBuffer> params) {
		StringBuffer buffer = StringBufferPool.getInstance( getResourceString(key, def) );
		
		Helper.replaceWithParams(buffer, params);
		String res = buffer.toString();
		
		StringBufferPool.recycle(buffer);
		return res;
	}
		
	public char getResourceChar(String key) {
		return getResourceChar(key, (char) 0);
	}

	public char getResourceChar(String key, char def) {
		StringBuffer buffer = Helper.valueOf(def);
		String str = getResourceString(key, buffer);

		StringBufferPool.recycle(buffer);
		char ch = def;
		// An empty stored value falls back to def; otherwise only its first character counts.
		if (str.length() > 0) {
			ch = str.charAt(0);
		}

		return ch;
	}

	public int getResourceInt(String key) {
		return getResourceInt(key, 0);
	}

	public int getResourceInt(String key, int def) {
		StringBuffer buffer = Helper.valueOf(def);
		String value = getResourceString(key, buffer);

		StringBufferPool.recycle(buffer);
		int val = def;
		// A value that is not a valid integer, such as '12a', is logged and def is returned
		// instead.
		try {
			val = Integer.parseInt(value);
		}
		catch (NumberFormatException nfe) {
			if (s_log.isErrorLoggingEnabled()) {
				s_log.error(nfe);
			}
		}

		return val;
	}

	public short getResourceShort(String key) {
		return getResourceShort(key, (short) 0);
	}

	public short getResourceShort(String key, short def) {
		StringBuffer buffer = Helper.valueOf(def);
		String value = getResourceString(key, buffer);

		StringBufferPool.recycle(buffer);
		short val = def;
		// Same fallback as getResourceInt; values outside the short range also fail to parse and
		// give def.
		try {
			val = Short.parseShort(value);
		}
		catch (NumberFormatException nfe) {
			if (s_log.isErrorLoggingEnabled()) {
				s_log.error(nfe);
			}
		}
		return val;
	}

	public long getResourceLong(String key) {
		return getResourceLong(key, 0l);
	}

	public long getResourceLong(String key, long def) {
		StringBuffer buffer = Helper.valueOf(def);
		String value = getResourceString(key, buffer);

		StringBufferPool.recycle(buffer);
		long val = def;
		try {
			val = Long.parseLong(value);
		}
		catch (NumberFormatException nfe) {
			if (s_log.isErrorLoggingEnabled()) {
				s_log.error(nfe);
			}
		}
		return val;
	}

	public boolean getResourceBool(String key) {
		return getResourceBool(key, false);
	}

	public boolean getResourceBool(String key, boolean def) {
		StringBuffer buffer = Helper.valueOf(def);
		String value = getResourceString(key, buffer);

		StringBufferPool.recycle(buffer);
		// Only text equal to 'true', ignoring case and surrounding spaces, yields true; a stored
		// 'yes' or '1' yields false.
		return value.trim().equalsIgnoreCase("true");
	}

}
