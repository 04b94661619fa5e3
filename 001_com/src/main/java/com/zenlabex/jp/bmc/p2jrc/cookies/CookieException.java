package com.zenlabex.jp.bmc.p2jrc.cookies;

/**
 *
 * Exception class that handles CookieMgr related errors
 * 
 */
public class CookieException extends Exception
{
	/**
	 * A fixed value keeps the serialized form compatible when the class changes.
	 */
	static final long serialVersionUID = -5738201589791816362L;
    
	/**
	 * Constructor
	 */
	public CookieException()
    {
		super();
    }

    /**
     * Constructor of the CookieException object
     * 
     * @param    The error message
     */
    public CookieException(String message)
    {
        super(message);
    }

    /**
     * Constructor of the CookieException object
     * 
     * @param    The cause
     */
    public CookieException(Throwable cause)
    {
        super(cause);
    }
    
    /**
     * Constructor of the CookieException object
     * 
     * @param    The error message
     * @param    The cause
     */
    public CookieException(String message, Throwable cause)
    {
        // The cause is kept so the JSException or encoding error behind a cookie failure remains
        // visible.
        super(message, cause);
    }
}
