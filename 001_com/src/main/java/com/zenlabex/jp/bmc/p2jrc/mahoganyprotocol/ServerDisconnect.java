package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/*****************************************************************
*
* The Mahogany protocol defines the classes that interact directly with
* Mahogany server.
* This class defines the structure of the ServerDisconnect data
* type, which is a structure given by the Mahogany server.
*
* By call transform will write the information to a consumer
* The information is read from the producer via the readBuffer
* method.
*
****************************************************************/
public class ServerDisconnect extends MahoganyProtocol
{
    /**
     * Single shared instance; every caller sees the reason and message of the last readBuffer.
     */
    protected static ServerDisconnect s_protocol = null;

    protected int m_reason = 0;
    protected String m_message;

    /**
     * protected constructor to block subclass from using
     * the default constructor.
     */
    protected ServerDisconnect()
    {
    }

    /**
     * Gets the singleton access to the ServerDisconnect.
     *
     * @return returns an instance of ServerDisconnect class
     */
    public static ServerDisconnect getInstance()
    {
        synchronized (ServerDisconnect.class)
        {
            if (s_protocol == null)
            {
                s_protocol = new ServerDisconnect();
            }
            // The message is reset on every call, not only on creation, so toString before
            // readBuffer prints an empty message. m_reason is not reset and keeps its last value.
            s_protocol.m_message = "";

            return s_protocol;
        }
    }

    /**
     * Releases the message held by this singleton.
     */
    public void recycle()
    {
        synchronized (ServerDisconnect.class)
        {
            // After recycle, getMessage returns null, and toString needs getInstance or readBuffer
            // to run again first.
            m_message = null;
        }
    }

    /**
     * Read the buffer from a producer.
     *
     * @param buf_mgr BufferMgr instance of producer byte array.
     */
    public void readBuffer(BufferMgr buf_mgr)
    {
        // Wire layout: an int reason, a short length, then a message of that length.
        m_reason = buf_mgr.readInt();
        short len = buf_mgr.readShort();

        m_message = buf_mgr.readString(len);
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
        //Not used in this implementation
    }

    /**
     * Returns the ResourceString for this protocol.
     *
     * @return returns the ResourceString for this protocol.
     */
    public String toString()
    {
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();

        // The arguments go in a fixed order: reason in hex, message length, message text. The
        // "server.disconnect" resource string must expect this order.
        StringBuffer buf0 = Helper.formatToHex(m_reason);
        array.add(buf0);

        StringBuffer buf1 = Helper.valueOf(m_message.length());
        array.add(buf1);

        StringBuffer buf2 = StringBufferPool.getInstance(m_message);
        array.add(buf2);

        String ret = res_mgr.getResourceString("server.disconnect", array);

        // The pooled buffers and list are returned only after getResourceString has built its
        // result from them.
        StringBufferPool.recycle(buf2);
        StringBufferPool.recycle(buf1);
        StringBufferPool.recycle(buf0);
        ArrayListStringBufferPool.recycle(array);

        return ret;
    }

    /**
     * Returns the id for this protocol.
     *
     * @return returns the id for this protocol.
     */
    public int getId()
    {
        //The id of this protocol.
        return 0xc6;
    }

    /**
     * Gets the reason.
     *
     * @return returns the reason.
     */
    public int getReason()
    {
        return m_reason;
    }

    /**
     * Gets the message.
     *
     * @return returns the message.
     */
    public String getMessage()
    {
        return m_message;
    }
}
