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
* This class defines the structure of the SetTextCursor sent by 
* the Mahogany server.
*
* By call transform will write the information to a consumer
* The information is read from the producer via the readBuffer
* method.
*
****************************************************************/
public class SetTextCursor extends MahoganyProtocol
{
    /**
     * Single shared instance. getInstance does not reset the fields, so they hold the values of
     * the last readBuffer.
     */
    protected static SetTextCursor s_protocol = null;
    
    protected int m_cursorX = 0;
    protected int m_cursorY = 0;
    protected int m_startLine = 0;
    protected int m_stopLine = 0;

    /**
     * protected constructor to block subclass from using
     * the default constructor.
     */
    protected SetTextCursor()
    {
    }
    
    /**
     * Gets the singleton access to the SetTextCursor.
     *
     * @return returns an instance of SetTextCursor class
     */
    public static SetTextCursor getInstance()
    {
        synchronized (SetTextCursor.class)
        {
            if (s_protocol == null)
            {
                s_protocol = new SetTextCursor();
            }
            return s_protocol;
        }
    }

    /**
     * SetTextCursor is a singleton.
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
        // Masking makes each byte unsigned, so 0xff gives 255 rather than -1.
        m_cursorX = ((int)buf_mgr.readByte()) & 0xff;
        m_cursorY = ((int)buf_mgr.readByte()) & 0xff;
        m_startLine = ((int)buf_mgr.readByte()) & 0xff;
        m_stopLine = ((int)buf_mgr.readByte()) & 0xff;
        
        // After every read, startLine is at most stopLine. For example, start 14 and stop 12
        // become start 12 and stop 14.
        if (m_stopLine < m_startLine)
        {
            int temp = m_stopLine;
            m_stopLine = m_startLine;
            m_startLine = temp;
        }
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
        //Not an up stream data type.
    }

    /**
     * Returns the ResourceString for this protocol.
     *
     * @return returns the ResourceString for this protocol.
     */
    public String toString()
    {
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        // Four hex arguments in the order X, Y, start line, stop line, as the "set.text.cursor"
        // resource string expects.
        StringBuffer buf0 = Helper.formatToHex(m_cursorX);
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
        array.add(buf0);
        StringBuffer buf1 = Helper.formatToHex(m_cursorY);
        array.add(buf1);
        StringBuffer buf2 = Helper.formatToHex(m_startLine);
        array.add(buf2);
        StringBuffer buf3 = Helper.formatToHex(m_stopLine);
        array.add(buf3);
        String ret =
            res_mgr.getResourceString("set.text.cursor", array);
        // The pooled list and buffers are returned only after the result string is built.
        ArrayListStringBufferPool.recycle(array);
        StringBufferPool.recycle(buf0);
        StringBufferPool.recycle(buf1);
        StringBufferPool.recycle(buf2);
        StringBufferPool.recycle(buf3);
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
        return 0xea;
    }

    /**
     * Gets the cursor position in the X
     * dimension.
     *
     * @return returns the cursor position in x dimension.
     */
    public int getCursorX()
    {
        return m_cursorX;
    }
    
    /**
     * Sets the cursor position in the X
     * dimension.
     *
     * @param cursor_x The new cursor position in x dimension.
     */
    public void setCursorX(int cursor_x)
    {
        // Unlike readBuffer, the setter neither masks nor range-checks, so any int is stored.
        m_cursorX = cursor_x;
    }
    
    /**
     * Gets the cursor position in the Y
     * dimension.
     *
     * @return returns the cursor position in y dimension.
     */
    public int getCursorY()
    {
        return m_cursorY;
    }

    /**
     * Gets the start line position.
     *
     * @return returns the start line position.
     */
    public int getStartLine()
    {
        return m_startLine;
    }
    
    /**
     * Gets the stop line position.
     *
     * @return returns the stop line position.
     */
    public int getStopLine()
    {
        return m_stopLine;
    }
}
