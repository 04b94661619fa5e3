package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

/*****************************************************************
*
*  The RelinquishFullControl object is used to relinquish
*  full control of the display and keyboard of the
*  remote machine. It is a singleton.
*
*****************************************************************/
public class RelinquishFullControl extends MahoganyProtocol
{
    /**
     * Single shared instance with no fields, so sharing it carries no per-message state. The
     * command has no body: writeBuffer emits one zero byte, and getId returns 0xd7.
     */
    protected static RelinquishFullControl s_protocol = null;
    
    /**
     * protected constructor to block subclass from using
     * the default constructor.
     */
    protected RelinquishFullControl()
    {
    }
    
    /**
     * Gets the singleton access to the RelinquishFullControl.
     *
     * @return returns an instance of RelinquishFullControl class
     */
    public static RelinquishFullControl getInstance()
    {
        // The class lock ensures concurrent first calls create only one instance.
        synchronized (RelinquishFullControl.class)
        {
            if (s_protocol == null)
            {
                s_protocol = new RelinquishFullControl();
            }
            return s_protocol;
        }
    }

    /**
     * RelinquishFullControl is singleton.
     */
    public void recycle()
    {
    }

    /**
     * Read the buffer from a producer.
     *
     * @param buf_mgr BufferMgr instance of producer byte array.
     */
    public void readBuffer(BufferMgr buf_mgr)
    {
        //Read is not used for command data type
    }
    
    /**
     * Writes this data type to a BufferMgr
     * byte array
     *
     * @param buf_mgr BufferMgr this class will be 
     *                written to.
     */
    public void writeBuffer(BufferMgr buf_mgr)
    {
        //There is no body of data in this protocol.
        buf_mgr.write((byte)0);
    }
    
    /**
     * Returns the ResourceString for this protocol.
     *
     * @return returns the ResourceString for this protocol.
     */
    public String toString()
    {
        // Returns a localized label looked up by resource key, not the bytes sent on the wire.
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        return res_mgr.getResourceString("relinquish.full.control");
    }
    
    /**
     * Returns the id for this protocol.
     *
     * @return returns the id for this protocol.
     */
    public int getId()
    {
        //The id of this protocol.
        return 0xd7;
    }
}
