/*
 * Reads, writes and expires browser cookies for an applet through the JavaScript bridge, going
 * from the window to its document and then to the document's cookie member. Instances come from a
 * static stack of up to POOL_SIZE: getInstance pops one and rebinds it to the given applet, and
 * recycle pushes one back. getCookies splits the cookie string on semicolons, strips a leading
 * "cookie" from each name and URL-decodes each value. It also passes the two port keys on to
 * SettingsResMgr. writeCookies and deleteCookies each assign one "cookie<key>=<encoded
 * value>;expires=<date>" string per property, with the date set ahead by a configured number of
 * days when writing or one day back when deleting.
 */
package com.zenlabex.jp.bmc.p2jrc.cookies;

import com.zenlabex.jp.bmc.p2jrc.helper.CalendarPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringParser;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.resmgr.AppResMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;

import java.applet.Applet;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 *
 * A Manager for giving access to the cookies
 * 
 */
public final class CookieMgr
{
    public final static int POOL_SIZE = 5;
    public final static String DOCUMENT = "document";
    public final static String COOKIE = "cookie";
    public final static String EXPIRES = "expires";
    public final static String COOKIE_NAME_PREFIX = "cookie";
    public final static String SEMI_COLON = ";";
    public final static String COMMA = ",";
    /**
     * The characters ';' and '=' would break the name=value;attribute syntax of a cookie string,
     * so isValidString rejects any key or value that contains them.
     */
    public final static char[] ILLEGAL_CHARS =
        { SEMI_COLON.charAt(0), "=".charAt(0) };
    
    protected static LogWriter s_logger =
        new LogWriter(CookieMgr.class.getName());

    /**
     * Used as a stack: s_poolCount is the number of filled slots at the bottom, and every slot
     * from s_poolCount upward is null. Both fields are guarded by the CookieMgr.class lock.
     */
    protected static CookieMgr[] s_pool =
    	new CookieMgr[POOL_SIZE];
    protected static int s_poolCount = 0;
    
    protected Applet m_applet;
    
	/**
	 * These are compared against names after the "cookie" prefix has been stripped, so a browser
	 * cookie named "cookiegungnir.port" matches the first one.
	 */
	private final static String GUNGNIR_PORT_PREFIX = "gungnir.port";
	private final static String GUNGNIR_PORT_MIN_PREFIX = "gungnir.port.min";
    
    /**
     * Constructs a CookieMgr from the Applet
     * 
     * @param applet    The Applet to which the CookieMgr is associated with
     */
    protected CookieMgr(Applet applet)
    {
    	m_applet = applet;
    }

    /**
     * Returns an instance of new or exist CookieMgr object
     * 
     * @param applet    The Applet to which the CookieMgr is associated with
     * @return          An instance of the CookieMgr object
     */
    public static CookieMgr getInstance(Applet applet)
    {
        synchronized (CookieMgr.class)
        {
            CookieMgr cookies_jar = null;
            
            if (s_poolCount == 0)
            {
                cookies_jar = new CookieMgr(applet);
            }
            else
            {
            	// The count points one past the top entry, so it is decremented before indexing.
            	// With a count of 2, the instance in slot 1 is taken.
            	s_poolCount--;
                cookies_jar = s_pool[s_poolCount];
                // The slot is cleared so that the pool holds no reference to an instance while it
                // is in use.
                s_pool[s_poolCount] = null;
                cookies_jar.m_applet = applet;
            }
            
            return cookies_jar;
        }
    }

    /**
     * Releases an instance of the CookieMgr
     */
    public void recycle()
    {
        synchronized (CookieMgr.class)
        {
        	// When all five slots are full, the instance is simply not stored.
        	if (s_poolCount < POOL_SIZE)
            {
        		s_pool[s_poolCount] = this;
                s_poolCount++;
            }
        }
    }

    /**
     * Returns the cookie expiry date as a string
     * 
     * @return            The expiry date as String
     * @throws JSException
     */
    protected String getUTCString(boolean isDelFlg)
    	throws JSException
    {
        Calendar cal = CalendarPool.getInstance();
        AppResMgr app_res_mgr = AppResMgr.getInstance();
        // Moving the expiry date one day into the past makes the browser discard the cookie.
        // Otherwise the date moves forward by the number of days read from the
        // "applet.cookie.expire.time" resource.
        if (isDelFlg)
        {
        	// Cookie Delete
        	cal.add(Calendar.DATE, -1);
        }
        else
        {
            cal.add(Calendar.DATE, app_res_mgr.getResourceInt("applet.cookie.expire.time"));
        }
        // Locale.US keeps day and month names in English, and the GMT time zone matches the
        // literal 'GMT' suffix in the pattern, whatever the defaults are.
        SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        String ret = fmt.format(cal.getTime());
        CalendarPool.recycle(cal);
        return ret;
    }

    /**
     * Stops at the first illegal character found. An empty string counts as valid, and a null
     * string throws NullPointerException from indexOf.
     */
    protected boolean isValidString(String str)
    {
    	boolean valid_str = true;
    	int iter = 0;
    	
    	while ((iter < ILLEGAL_CHARS.length) && valid_str)
    	{
    	    if (str.indexOf(ILLEGAL_CHARS[iter]) > -1)
    	    {
    	    	valid_str = false;
            }
    	    else
    	    {
    	    	iter++;
            }
        }
    	return valid_str;
    }
    
    /**
     * Returns map containing cookies
     * 
     * @throws CookieException
     *          If an error occurs while
     *          getting the cookies
     */
    public Map getCookies()
    	throws CookieException
    {
    	Map cookies = new HashMap();
        try
        {
        	JSObject my_browser = JSObject.getWindow(m_applet);
        	JSObject my_document =
        		(JSObject) my_browser.getMember(DOCUMENT);

        	// Get all the cookies    	
        	StringParser cookies_tok;
        	try
        	{
        		// If reading the cookie member fails in any way, parsing falls back to an empty
        		// string, so the method returns an empty map instead of throwing.
        		cookies_tok = StringParser.getInstance(
        				my_document.getMember(COOKIE).toString(), SEMI_COLON);
        	}
        	catch (Exception e)
        	{
        		cookies_tok = StringParser.getInstance(
        				"".toString(), SEMI_COLON);
        	}
            String cookie = null;
            String key = null;
            String value = null;
            int index = -1;
            int start_index = 0;
        	// Save the cookies in a map (one cookie at a time)
        	while (cookies_tok.hasMoreTokens())
        	{
				cookie = cookies_tok.nextToken().toString().trim();
				index = cookie.indexOf("=");
				// Requiring index > 0 skips tokens that have no '=' and tokens that begin with
				// '=', which would have an empty name.
				if( index > 0 )
				{
					start_index = 0;
					// Any name starting with "cookie" loses those six characters.
					// "cookiegungnir.port=5900" gives key "gungnir.port" and value "5900", and
					// "cookies=1" gives key "s".
					if( cookie.startsWith( COOKIE_NAME_PREFIX ) )
					{
						start_index = COOKIE_NAME_PREFIX.length();
					}
					
					// Parsing cookie name
					key = cookie.substring(start_index, index ).trim();
					// Prasing cookie value
					value = cookie.substring(index + 1).trim();
					
					// The map stores the URL-decoded value, while SettingsResMgr below receives
					// the raw value as it was read.
					cookies.put(key, URLDecoder.decode(value, "UTF-8"));
					if (key.equals(GUNGNIR_PORT_PREFIX) ||
							key.equals(GUNGNIR_PORT_MIN_PREFIX))
					{
						SettingsResMgr settings = SettingsResMgr.getInstance();
						settings.setCookieImage(key, value);
					}
				}
        	}
        	cookies_tok.recycle();
        }
        catch (JSException jse)
        {
            // Bridge failures and decoding failures are both wrapped in CookieException with the
            // same message.
            throw new CookieException(
                	"Failed to get cookies", jse);
        }
        catch (UnsupportedEncodingException uee)
        {
            throw new CookieException(
                	"Failed to get cookies", uee);
        }
        return cookies;
    }
    
    /**
     * Each property is assigned to the document's cookie member separately, because one assignment
     * sets a single cookie. Names get the "cookie" prefix, which getCookies strips again.
     */
    public void writeCookies(Properties props)
    	throws CookieException
    {
    	String key = null;
    	String value = null;
    	StringBuffer buf = StringBufferPool.getInstance();
    	JSObject my_document = null;

    	try
    	{
    		JSObject my_browser = JSObject.getWindow(m_applet);
    		my_document =
    			(JSObject) my_browser.getMember(DOCUMENT);
    	}
    	catch (Exception e)
    	{
    		s_logger.error(e);
    		throw new CookieException("Failed to write cookies", e);
    	}
    	Enumeration iter = props.propertyNames();
    	while (iter.hasMoreElements())
    	{
    		key = (String) iter.nextElement();
    		// The pooled buffer is reused for every key, so it is emptied before each cookie
    		// string is built.
    		buf.setLength(0);
    		buf.append(COOKIE);
    		buf.append(key);
    		buf.append("=");
    		value = props.getProperty(key);
    		// If there are illegal characters insert, then throw
    		if (isValidString(key) && isValidString(value))
    		{
                try
                {
                	buf.append(URLEncoder.encode(value, "UTF-8"));
                }
                catch (UnsupportedEncodingException uee)
                {
                	throw new CookieException(
                    	"Failed to get cookies", uee);
                }
                buf.append(SEMI_COLON);
                buf.append(EXPIRES);
                buf.append("=");
                buf.append(getUTCString(false));
                try
                {
                	my_document.setMember(COOKIE, buf.toString());
                }
                catch (Exception e)
                {
                	throw new CookieException("Failed to write cookies", e);
                }
            }
    		else
    		{
    			throw new CookieException(key);
    		}
    	}
    	StringBufferPool.recycle(buf);
    }

    /**
     * Builds the same strings as writeCookies but with a past expiry date, so the browser removes
     * each cookie. Keys that do not contain "storage.image." are skipped without any check.
     */
    public void deleteCookies( Properties props )
    	throws CookieException
    {
    	String key = null;
    	String value = null;
    	StringBuffer buf = StringBufferPool.getInstance();
    	JSObject my_document = null;

    	try
    	{
    		JSObject my_browser = JSObject.getWindow(m_applet);
    		my_document = (JSObject) my_browser.getMember(DOCUMENT);
    	}
    	catch (Exception e)
    	{
    		s_logger.error(e);
    		throw new CookieException("Failed to delete cookies", e);
    	}
    	Enumeration iter = props.propertyNames();
    	while (iter.hasMoreElements())
    	{
    		key = (String) iter.nextElement();

			// Only image storage cookies are deleted
			if( key.indexOf( "storage.image." ) <= -1 )
			{
				continue;
			}

    		buf.setLength( 0 );
    		buf.append( COOKIE );
    		buf.append( key );
    		buf.append( "=" );
    		value = props.getProperty(key);
    		// If there are illegal characters insert, then throw
    		if (isValidString(key) && isValidString(value))
    		{
                try
                {
                	buf.append(URLEncoder.encode(value, "UTF-8"));
                }
                catch (UnsupportedEncodingException uee)
                {
                	throw new CookieException(
                    	"Failed to get cookies", uee);
                }
                buf.append( SEMI_COLON );
                buf.append( EXPIRES );
                buf.append( "=" );
                // Passing true moves the expiry date back one day, which is what removes the
                // cookie.
                buf.append( getUTCString( true ) );
                try
                {
                	my_document.setMember(COOKIE, buf.toString());
                }
                catch (Exception e)
                {
                	throw new CookieException("Failed to write cookies", e);
                }
            }
    		else
    		{
    			throw new CookieException(key);
    		}
    	}
    	StringBufferPool.recycle(buf);
    }
}
