package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

/*****************************************************************
*
*  The RequestKeyIndicators object is used to request the
*  keyboard indicators of the remote machine.
*  It is a singleton.
*
*****************************************************************/
public class RequestKeyIndicators extends MahoganyProtocol
{
    /**
     * Single shared instance with no fields, so recycle has nothing to release. writeBuffer emits
     * one zero byte, and getId returns 0xc1.
     */
    protected static RequestKeyIndicators s_protocol = null;
    
    /**
     * protected constructor to block subclass from using
     * the default constructor.
     */
    protected RequestKeyIndicators()
    {
    }
    
    /**
     * Gets the singleton access to the RequestKeyIndicators.
     *
     * @return returns an instance of RequestKeyIndicators class
     */
    public static RequestKeyIndicators getInstance()
    {
        // The class lock ensures concurrent first calls create only one instance.
        synchronized (RequestKeyIndicators.class)
        {
            if (s_protocol == null)
            {
                s_protocol = new RequestKeyIndicators();
            }
            return s_protocol;
        }
    }

    /**
     * RequestKeyIndicators is singleton.
     */
    public synchronized void recycle()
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
        return res_mgr.getResourceString("request.key.indicators");
    }
    
    /**
     * Returns the id for this protocol.
     *
     * @return returns the id for this protocol.
     */
    public int getId()
    {
        //The id of this protocol.
        return 0xc1;
    }
}
