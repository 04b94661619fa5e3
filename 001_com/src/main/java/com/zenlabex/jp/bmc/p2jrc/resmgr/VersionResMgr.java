package com.zenlabex.jp.bmc.p2jrc.resmgr;

/**
 * A normal resource manager for JRC client version resources.
 */
public final class VersionResMgr extends AbstractResourceWriter
{
    /**
     * A normal resource manager.
     */
    protected   static  VersionResMgr    s_versionResMgr           =   null;
    
    /**
     * The JAR resource file.
     */
    public static final String VERSION_FILE   =   "version.properties";
    
    /**
     * Create a normal resource manager for the JAR resource file.
     */
    protected VersionResMgr()
    {
        super(VERSION_FILE);
    }

    /**
     * Get the singleton instance of this class.  Note: The properties file is
     * loaded once during lazy initialization.
     *
     * @return The singleton instance of this class.
     */
    static public synchronized VersionResMgr getInstance()
    {
        // The first call reads the version file; later calls return the same object until recycle.
        if(s_versionResMgr == null)
        {
            s_versionResMgr = new VersionResMgr();
        }
        
        return s_versionResMgr;
    }

    /**
     * Free the internal stuff.  Call to save memory.
     */
    static public void recycle()
    {
        synchronized(VersionResMgr.class)
        {
            // Only the shared reference is dropped; the next getInstance reads the file again.
            s_versionResMgr = null;
        }
    }

}
