package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;

/*****************************************************************
*
* This class defines the structure of palette information,
* which is a structure sent from the SetPalette command.
* 
* By call transform will write the information to a consumer
* The information is read from the producer via the readBuffer
* method.
*
****************************************************************/
public class Palette extends DataType
{
    /**
     * Default size of protocol pool
     */
    public static final int POOL_SIZE = 300;
    
    /**
     * Stack of idle instances shared by all threads and guarded by the class lock. Slots 0 to
     * s_poolCount-1 hold instances; the remaining slots are null.
     */
    protected static Palette[] s_pool = new Palette[POOL_SIZE];
    protected static int s_poolCount = 0;

    protected byte m_offset;   /*   Offset        */
    protected byte m_loValue;  /*   Low Value     */
    protected byte m_midValue; /*   Middle Value  */
    protected byte m_hiValue;  /*   High Value    */

    /**
     * protected constructor to stop default constructor
     */
    protected Palette()
    {
    }
    
    /**
     * Gets an Palette instance from the pool.
     *
     * @return returns an instance of an Palette class
     */
    public static Palette getInstance()
    {
        synchronized (Palette.class)
        {
            Palette protocol;
            // An empty pool is not an error: a new instance is built, so getInstance never returns
            // null.
            if (s_poolCount == 0)
            {
                protocol = new Palette();
            }
            else
            {
                s_poolCount--;
                protocol = s_pool[s_poolCount];
                // The slot is cleared so the pool keeps no reference to an instance the caller now
                // owns.
                s_pool[s_poolCount] = null;
            }
            
            // A reused instance still holds the values from its last use, so all four bytes are
            // zeroed before it is handed out.
            protocol.m_offset = 0;
            protocol.m_hiValue = 0;
            protocol.m_midValue = 0;
            protocol.m_loValue = 0;
            
            return protocol;
        }
    }

    /**
     * Recycle the Palette instance and returns it to its source
     * the pool.
     */
    public void recycle()
    {
        synchronized (Palette.class)
        {
            // Once 300 instances are pooled, further recycled ones are dropped and left to the
            // garbage collector.
            if (s_poolCount < POOL_SIZE)
            {
                s_pool[s_poolCount] = this;
                s_poolCount++;
            }
        }
    }
    
    /**
     * Sets this Palette instance with its buf_mgr
     *
     * @param buf_mgr buf_mgr class that contains the data of this
     *        Palette instance.
     */
    public void readBuffer(BufferMgr buf_mgr)
    {
        // The wire order is offset, high, middle, low, one byte each. This differs from the order
        // the fields are declared in.
        m_offset = buf_mgr.readByte();
        m_hiValue = buf_mgr.readByte();
        m_midValue = buf_mgr.readByte();
        m_loValue = buf_mgr.readByte();
    }
    
    /**
     * Writes this Palette instance to a BufferMgr 
     * byte array
     *
     * @param buf_mgr buf_mgr this class will be written to.
     */
    public void writeBuffer(BufferMgr buf_mgr)
    {
    }
    
    public byte getOffset()
    {
        return m_offset;
    }
    
    public void setOffset(byte offset)
    {
        m_offset = offset;
    }
    
    public byte getLoValue()
    {
        return m_loValue;
    }
    
    public void setLoValue(byte val)
    {
        m_loValue = val;
    }

    public byte getMidValue()
    {
        return m_midValue;
    }
    
    public void setMidValue(byte val)
    {
        m_midValue = val;
    }

    public byte getHiValue()
    {
        return m_hiValue;
    }
    
    public void setHiValue(byte val)
    {
        m_hiValue = val;
    }
}
