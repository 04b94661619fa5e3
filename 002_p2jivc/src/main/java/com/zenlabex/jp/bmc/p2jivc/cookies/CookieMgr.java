package com.zenlabex.jp.bmc.p2jivc.cookies;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.applet.Applet;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import netscape.javascript.JSObject;

/**
 * CookiesMgr Class
 *
 * Note that a new instance is created on every getInstance call,
 * do not call this class frequently to keep performance, use it if needed
 *
 * This class will read the cookies info from the browser where the current
 * page belong, and write the cookies info to the browser;
 * So do not call it in the background.
 *
 *
 */
public final class CookieMgr {
    /** keep the current applet pointer */
    protected Applet mApplet;
    
    /* Constants */
    private static final String UTF8 = "UTF-8";
    private static final String DOCUMENT = "document";
    private static final String COOKIE = "cookie";
    private static final String COOKIE_NAME_PREFIX = "cookie";
    private static final String EXPIRES = "; expires=";
    private static final String SETTINGS_OPERATOR = "=";
    private static final String COOKIE_SPLITER = "\\s*;\\s*";
    private static final String COOKIE_FORMAT = "EEE, d MMM yyyy HH:mm:ss z";
    private static final String GMT = "GMT";

    /**
     * The constructor of this class.
     *
     * @param applet - The current Applet instance.
     */
    protected CookieMgr(Applet applet) {
        mApplet = applet;
    }

    /**
     * Get the CookieMgr instance
     *
     * @param applet - The current Applet instance.
     * @return The CookieMgr instance
     */
    public static CookieMgr getInstance(Applet applet) {
        // Each call builds a fresh instance bound to the given applet. Nothing is cached or shared
        // between calls.
        synchronized (CookieMgr.class) {
            CookieMgr cookiesJar = null;
            cookiesJar = new CookieMgr(applet);
            return cookiesJar;
        }
    }

    /**
     * Write the cookies to the browser
     *
     * @param name - name of the cookies
     * @param value - the value of the cookie
     * @param days - expires how many days later
     * @throws CookieException
     */
    public void writeCookies(String name, String value, int days) throws CookieException {

        JSObject my_win = JSObject.getWindow(mApplet);
        JSObject my_doc = (JSObject)my_win.getMember(DOCUMENT);

        // set expires
        Calendar cal = Calendar.getInstance();
        // A negative day count gives an expiry date in the past, which makes the browser drop the
        // cookie.
        cal.add(Calendar.DATE, days);
        // US symbols and the GMT zone keep day and month names in English and the zone fixed,
        // whatever the default locale is.
        SimpleDateFormat df = new SimpleDateFormat(COOKIE_FORMAT, new DateFormatSymbols(Locale.US));
        df.setTimeZone(TimeZone.getTimeZone(GMT));

        String expires = df.format(cal.getTime());

        try {
            // The value is URL-encoded in UTF-8 so that ';', '=' and spaces cannot split the
            // cookie. The name only gets the prefix and is not encoded.
            String cookie = COOKIE_NAME_PREFIX + name + SETTINGS_OPERATOR + URLEncoder.encode(value, UTF8) + EXPIRES + expires;
            // Assigning document.cookie adds or replaces this one cookie. The other cookies stay
            // as they are.
            my_doc.setMember(COOKIE, cookie);
            Debug.println("Wrote cookies（Browser saved):" + cookie);
        }
        catch (Exception e){
            Debug.println("Failed to write cookies");
            throw new CookieException("Failed to write cookies", e);
        }
    }

    /**
     * Read cookies from the browser
     *
     * @param name - cookie's name
     * @return The value of the cookie
     * @throws CookieException
     */
    public String readCookies(String name) throws CookieException{

        String value = "";

        try {
            JSObject my_win = JSObject.getWindow(mApplet);
            JSObject my_doc = (JSObject)my_win.getMember(DOCUMENT);
            String cookie = (String)my_doc.getMember(COOKIE);

            // Entries are separated by ';' with any whitespace around it.
            String[] allCookies = cookie.split(COOKIE_SPLITER);
            // This is the same prefix writeCookies adds, so callers pass the bare name to both
            // methods.
            name = COOKIE_NAME_PREFIX + name;
            for(int i = 0; i< allCookies.length; i++){
                String[] partCookie = allCookies[i].split(SETTINGS_OPERATOR, 2);
                // The first matching entry wins. If none matches, the result stays the empty
                // string.
                if(name.equals(partCookie[0])){
                    value = URLDecoder.decode(partCookie[1], UTF8);
                    break;
                }
            }
            Debug.println("Read cookies：" + value);
            return value;
        }
        catch (Exception e){
            Debug.println("Failed to get cookies");
            throw new CookieException("Failed to read cookies", e);
        }
    }
}
