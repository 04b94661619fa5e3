package com.zenlabex.jp.bmc.p2jrc.resmgr;

import com.zenlabex.jp.bmc.p2jrc.helper.ByteArray;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the mahogany resource config file into memory as a raw byte stream.
 */
public final class ConfigResMgr
{
    /** Resource file name. */
    public static final String RESOURCE_FILE = "mahogany.msg";
    
    /** The size of the local buffer for file I/O. */
    public static final int BUFFER_SZ = 8192;
    
    /** The singleton instance of this resource manager. */
    protected static ConfigResMgr s_instance = null;
    
    /** This resource manager's logger. */
    protected static LogWriter s_logger = new LogWriter(ConfigResMgr.class.getName());
    
    /** The buffer that contains the contents of the resource config file. */
    protected ByteArray m_byteArray;

    /**
     * Construct a new configuration resource manager. This will load the mahogany.msg file
     * from the resources if it exists.
     */
    protected ConfigResMgr()
    {
        // Every failure below is logged and swallowed, so the constructor always completes and
        // getInstance always returns an instance.
        InputStream is = null;
        
        try
        {
            // Created before the stream is opened, so getByteArray never returns null, even when
            // loading fails. It keeps whatever bytes were read before any failure.
            m_byteArray = new ByteArray();
            byte[] buffer = new byte[BUFFER_SZ];
            int amt_rd = 0;
            is = Helper.getResourceStream(RESOURCE_FILE);
            
            // read returns -1 at end of stream, which ends the loop.
            amt_rd = is.read(buffer);
            
            while (amt_rd > 0)
            {
                // Only the first amt_rd bytes are valid, because the buffer is reused on every
                // read.
                m_byteArray.put(buffer, amt_rd);
                amt_rd = is.read(buffer);
            }
        }
        catch (Exception ioe)
        {
            if (s_logger.isErrorLoggingEnabled())
            {
                s_logger.error("Error loading resource config file...");
                s_logger.error(ioe);
            }
        }
        finally
        {
            // The stream stays null if opening the resource failed.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException ioe)
                {
                    if (s_logger.isErrorLoggingEnabled())
                    {
                        s_logger.error("Error closing resource config file...");
                        s_logger.error(ioe);
                    }
                }
            }
        }
    }
    
    /**
     * Returns the globally accessible singleton instance of the resource manager. This
     * will always return a valid instance of the resource manager even if the resource
     * file doesn't exist or could not be read.
     * @return the only instance of the resource manager allowed for this JVM.
     */
    public static synchronized ConfigResMgr getInstance()
    {
        // Synchronized, so concurrent first callers load the file only once.
        if (s_instance == null)
        {
            s_instance = new ConfigResMgr();
        }
        
        return s_instance;
    }
    
    /**
     * Discards the current singleton resource manager instance and sets it to null.
     */
    public static void recycle()
    {
        synchronized (ConfigResMgr.class)
        {
            // The next getInstance reloads the file. Callers already holding the old instance keep
            // using it.
            s_instance = null;
        }
    }
    
    /**
     * Returns the byte array that contains the raw byte stream for the resource file.
     * @return the raw byte stream for the resource file.
     */
    public ByteArray getByteArray()
    {
        return m_byteArray;
    }
}
