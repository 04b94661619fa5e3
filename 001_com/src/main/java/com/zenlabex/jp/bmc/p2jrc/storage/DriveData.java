package com.zenlabex.jp.bmc.p2jrc.storage;

import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;

import javax.swing.Icon;

/**
 * A local container class to hold data for a drive object.
 */
public class DriveData implements Comparable<DriveData>
{
    /**
     * The default number of objects pooled in the pool.
     */
    public  static final    int     POOL_SIZE               =   30;

    /**
     * A substitue pool to hold DriveData objects for reuse.
     */
    static protected  DriveData[]      s_pool          =   new DriveData[POOL_SIZE];
    

    /**
     * The current number  of objects in the pool.
     */
    static protected    int             s_poolCount     =   0;
    
    /**
     * Indicates that the drive was discovered through native driver discover.
     */
    public static final int     MOD_DEVICE_DISCOVERED   =   0;

    /**
     * Indicates that the drive was discovered through an ISO image file.
     */
    public static final int     MOD_ISO_FILE            =   1;
    
    /**
     * Indicates that the drive was discovered through a general purpose file.
     */
    public static final int     MOD_OTHER_FILE          =   2;
    
    /**
     * Indicates that the drive was discovered through a remote storage session.
     */
    public static final int     MOD_REMOTE_STORAGE      =   3;
    
    /**
     * The share index, or -1 when none is set.
     */
    protected byte      m_shareIndex;
    /**
     * The full path including the filename.
     */
    protected StringBuffer  m_path;
    
      /**
     * The associated device type.
     */
    protected   int         m_deviceType;
    
      /**
     * The flag indicating mounted status.
     */
    protected   boolean     m_mounted;

    /**
     * THE method of device discovery
     */
    protected   int         m_methodOfDiscovery;
    
    /**
     * Construct an empty Drive Data object.
     */
    protected DriveData()
    {
    }
    
    /**
     * Get an instance of a drive data object.
     *
     * @param path the directory path and file name.
     * @param drive_type  The type of drive
     * @param mounted    The flag indicating mounted status
     * @param method_of_discovery The method of discovery
     *                  
     */
    static public DriveData getInstance(StringBuffer path, int drive_type, boolean mounted, int method_of_discovery)
    {
        DriveData   drive = null;
        
        // The pool array and s_poolCount are only touched under the class lock, which recycle
        // takes as well.
        synchronized (DriveData.class)
        {
            // With an empty pool a fresh object is made; otherwise the last pooled one is reused.
            if(s_poolCount == 0)
            {
                drive = new DriveData();
                
            }
            else
            {
                s_poolCount--;
                drive = s_pool[s_poolCount];
                // The slot is cleared so the pool no longer refers to an object that is now in
                // use.
                s_pool[s_poolCount] = null;
            }
            
            // The caller's buffer is not kept. Only its text is passed on, so later changes to
            // path do not reach this object.
            drive.m_path = StringBufferPool.getInstance(path.toString());
            drive.m_deviceType = drive_type;
            drive.m_mounted = mounted;
            drive.m_methodOfDiscovery = method_of_discovery;
            // Every instance, new or reused, starts with no share index.
            drive.m_shareIndex = -1;
        }
        
        return drive;
    }

    /**
     *  Add the data object to the pool of objects so internal memory remains available for reuse.
     */
    synchronized public void recycle()
    {
        synchronized (DriveData.class)
        {
            // The path buffer goes back to its pool whether or not this object fits in the pool.
            // Neither should be used after recycle, since a later getInstance may hand them out
            // again.
            StringBufferPool.recycle(m_path);
            
            // Once POOL_SIZE (30) objects are pooled, further recycled objects are simply dropped.
            if(s_poolCount < POOL_SIZE)
            {
                s_pool[s_poolCount] = this;
                s_poolCount++;
            }
        }
    }

    /**
     * Get the directory path and filename for this drive data object.
     * 
     * @return The directory path and filename for this drive data object.
     * @see #setPath(StringBuffer)
     */
    public StringBuffer     getPath()
    {
        return m_path;
    }
    
    /**
     * Set the directory path and filename for this drive data object.
     * 
     * @param path  The directory path and filename for this drive data object.
     * @see #getPath()
     */
    public void setPath(StringBuffer path)
    {
        // The buffer is overwritten in place so this object keeps the same buffer.
        m_path.setLength(0);
        m_path.append(path);
    }

    /**
     * The the drive type value of this drive data object.
     *
     * @return The drive type value of this drive data object.
     */
    public int getDriveType()
    {
        return m_deviceType;
    }

    /**
     * The the drive type description of this drive data object.
     *
     * @return The drive type description of this drive data object.
     */
    public String getDeviceTypeStr()
    {
        DriveType device_type  = DriveType.getInstance();
        // Returns null when the type has no entry in DriveType.
        return device_type.getDevieStr(this.getDriveType());
    }

    /**
     * The the drive mounted status of this drive data object.
     *
     * @return Return true if mounted, false otherwise.
     */
    public boolean isMounted()
    {
        return m_mounted;
    }

    /**
     * Set the drive mounted status of this drive data object.
     *
     * @param  mounted true if mounted, false otherwise.
     */
    public void setMounted(boolean mounted)
    {
         m_mounted = mounted;
    }

      /**
       * Get the method of device discovery.
       * @return  The method of device discovery.
       * @see #setMethodOfDiscovery(int)
       * @see #MOD_DEVICE_DISCOVERED
       * @see #MOD_ISO_FILE
       * @see #MOD_OTHER_FILE
       * @see #MOD_REMOTE_STORAGE
       */
      public int getMethodOfDiscovery()
      {
          return m_methodOfDiscovery;
      }
  
      /**
       * Set the method of device discovery.
       * @param method_of_discovery The method of device discovery.
       * @see #getMethodOfDiscovery()
       * @see #MOD_DEVICE_DISCOVERED
       * @see #MOD_ISO_FILE
       * @see #MOD_OTHER_FILE
       * @see #MOD_REMOTE_STORAGE
       */
      public void setMethodOfDiscovery(int method_of_discovery)
      {
          m_methodOfDiscovery = method_of_discovery;
      }
      
        /**
         * Return the has code for this object.
         *
         * @return   The has code for this object.
         */
        @Override
	 public int hashCode()
        {
            // Hashes the path text, matching equals, which compares only the path text.
            return this.getPath().toString().hashCode();
        }

        /**
         * Compare thos object to the specified object.
         *
         * @param  drive the object against which to compare.
         * @return Return negative, zero or positive dependent on the result of the comparison.
         */
        public int compareTo(DriveData drive)
        {
            int res = -1;

            // Orders by path text, case-sensitively; type, mount state and discovery method play
            // no part.
            res = this.toString().compareTo(drive.toString());

            return res;
        }

        /**
         * Is this object equal the specified object?
         *
         * @param  obj the object to test
         * @return Return true, is this object is equal the specified object, false otherwise.
         */
        @Override
	 public boolean equals(Object obj)
        {
            boolean ret_val = false;

            if(obj instanceof DriveData)
            {
                // Two drives are equal when their path text is equal, whatever their other fields
                // hold.
                ret_val = (compareTo((DriveData)obj) == 0);
            }

            return ret_val;
        }

        /**
         * The the string representation of this drive data object.
         *
         * @return The string representation of this drive data object.
         */
        @Override
	 public String toString()
        {
            return this.getPath().toString();
        }

     /**
     * Get the icon to display within the image viewer component.
     * 
     * @return The icon to display within the image viewer component.
     */
    public Icon getImage()
    {
        DriveType drive_type  = DriveType.getInstance();
        return drive_type.getImage(this.getDriveType());
    }
    
    
    /**
     * Get the share index this image is associated with.
     * @return the share index, or -1 when none is set
     */
    public byte getShareIndex() {
        return m_shareIndex;
    }
    /**
     * Clears the share index by setting it to -1.
     */
    public void clearShareID() {
        // (byte)0xff equals -1, the same value getInstance sets for no share index.
        setShareIndex((byte)0xff);
    }
    /**
     * Sets the Share Index value associated with this image.
     * @param ms the new share index
     */
    public void setShareIndex(byte ms)
    {
        m_shareIndex = ms;
    }
}
