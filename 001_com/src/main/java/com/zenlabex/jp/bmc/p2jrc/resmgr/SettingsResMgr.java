package com.zenlabex.jp.bmc.p2jrc.resmgr;

import com.zenlabex.jp.bmc.p2jrc.mahogany.IAppletCookieCallback;

/**
 * A normal resource manager that allows events to be read and written.
 */
public final class SettingsResMgr extends CookieResMgr
{
    /**
     * A normal resource manager.
     */
    protected   static  SettingsResMgr    s_settingsResMgr           =   null;
    
    /**
     * The JAR resource file.
     */
    public static final String SETTINGS_FILE   =   "settings.properties";
    
    /**
     * Create a normal resource manager for the JAR resource file.
     */
    protected SettingsResMgr()
    {
        this(null);
    }
    
    /**
     * Create a normal resource manager for the JAR resource file.
     * 
     * @param applet The running applet that may be used to store properties via cookies.
     */
    protected SettingsResMgr(IAppletCookieCallback applet)
    {
        super(SETTINGS_FILE, applet);
    }

    /**
     * Get the singleton instance of this class.  Note: The properties file is
     * loaded once during lazy initialization.
     *
     * @return The singleton instance of this class.
     */
    static public synchronized SettingsResMgr getInstance()
    {
        if(s_settingsResMgr == null)
        {
            // Created with no cookie callback; a later getInstance(applet) attaches one.
            s_settingsResMgr = new SettingsResMgr();
        }
        
        return s_settingsResMgr;
    }
    
    /**
     * Get the singleton instance of this class.  Note: The properties file is
     * loaded once during lazy initialization.
     *
     * @return The singleton instance of this class.
     */
    static public synchronized SettingsResMgr getInstance(IAppletCookieCallback applet)
    {
        // When the instance already exists, the callback is replaced and the settings file is read
        // again through setAppletCallback.
        if(s_settingsResMgr == null)
        {
            s_settingsResMgr = new SettingsResMgr(applet);
        }
        else
        {
            s_settingsResMgr.setAppletCallback(applet);
        }
        
        return s_settingsResMgr;
    }

    /**
     * Free the internal stuff.  Call to save memory.
     */
    static public void recycle()
    {
        synchronized(SettingsResMgr.class)
        {
            // The next getInstance creates a new manager and reloads the file.
            s_settingsResMgr = null;
        }
    }
    
    /**
     * Set the applet callback for cookie handling and reload the settings file.
     * 
     * @param app The applet used to store properties via cookies.
     */
    @Override
    public  void setAppletCallback(IAppletCookieCallback app)
    {
        try
        {
            super.setAppletCallback(app);
            // Reloaded after the callback is set, so values are read again with the new callback
            // in place. A failure is only logged.
            loadPropertyFile(SETTINGS_FILE);
        }
        catch(Exception e)
        {
            if(s_log.isErrorLoggingEnabled())
            {
                s_log.error(e);
            }
        }
    }

}
