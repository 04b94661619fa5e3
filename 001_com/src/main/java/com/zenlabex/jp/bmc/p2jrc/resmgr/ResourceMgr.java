package com.zenlabex.jp.bmc.p2jrc.resmgr;

/**
 * A normal resource manager for common project to JRC client resources.
 */
public final class ResourceMgr extends AbstractResourceMgr
{
    /**
     * A normal resource manager.
     */
    protected   static  ResourceMgr    s_resMgr           =   null;
    
    /**
     * The JAR resource file.
     */
    public static final String RESOURCE_FILE   =   "resource.properties";
    
    /**
     * Create a normal resource manager for the JAR resource file.
     */
    protected ResourceMgr()
    {
        super(RESOURCE_FILE);
    }

    /**
     * Get the singleton instance of this class.  Note: The properties file is
     * loaded once during lazy initialization.
     *
     * @return The singleton instance of this class.
     */
    static public synchronized ResourceMgr getInstance()
    {
        // The first call reads the properties file; later calls return the same object until
        // recycle.
        if(s_resMgr == null)
        {
            s_resMgr = new ResourceMgr();
        }
        
        return s_resMgr;
    }

    /**
     * Free the internal stuff.  Call to save memory.
     */
    static public void recycle()
    {
        synchronized(ResourceMgr.class)
        {
            // Only the shared reference is dropped. The next getInstance builds a new manager and
            // reads the file again, while callers holding the old one keep using it.
            s_resMgr = null;
        }
    }

}
