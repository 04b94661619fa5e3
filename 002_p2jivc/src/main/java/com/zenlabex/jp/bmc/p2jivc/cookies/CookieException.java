/*
 * Checked exception that CookieMgr throws when a browser cookie read or write fails; the four
 * constructors cover every pairing of optional message and cause.
 */
package com.zenlabex.jp.bmc.p2jivc.cookies;

/**
 * Cookies Exception class
 *
 *
 */

public class CookieException extends Exception {

    /**
     * A fixed serialization id keeps serialized instances readable while the class stays
     * compatible.
     */
    static final long serialVersionUID = -5738201589791816362L;

    public CookieException() {
        super();
    }
    
    public CookieException(String message) {
        super(message);
    }
    
    public CookieException(Throwable cause) {
        super(cause);
    }
    
    public CookieException(String message, Throwable cause) {
        super(message, cause);
    }
}
