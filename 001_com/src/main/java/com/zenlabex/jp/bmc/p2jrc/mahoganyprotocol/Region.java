package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;

/*****************************************************************
*
* This class defines the structure of the region structure used 
* by the RequestVideoImpaired command.
* 
* By call transform will write the information to a consumer
* The information is read from the producer via the readBuffer
* method.
*
****************************************************************/
public class Region extends DataType
{
    /**
     * Default size of protocol pool
     */
    public static final int POOL_SIZE = 10;
    
    /**
     * Same pool scheme as Palette, but with only 10 slots, guarded by the Region class lock.
     */
    protected static Region[] s_pool = new Region[POOL_SIZE];
    protected static int s_poolCount = 0;

    protected short m_x;
    protected short m_y;
    protected short m_width;
    protected short m_height;

    /**
     * protected constructor to stop default constructor
     */
    protected Region()
    {
    }
    
    /**
     * Gets an Region instance from the pool.
     *
     * @return returns an instance of an Region class
     */
    public static Region getInstance()
    {
        // Gives a region whose four fields are all zero.
        return getInstance((short)0, (short)0, (short)0, (short)0);
    }
    
    /**
     * Gets an Region instance from the pool with the
     * supplied arguments.
     *
     * @return returns an instance of an Region class
     */
    public static Region getInstance(short x,
        short y, short width, short height)
    {
        synchronized (Region.class)
        {
            Region protocol;
            if (s_poolCount == 0)
            {
                protocol = new Region();
            }
            else
            {
                // Pops the most recently recycled instance, then clears its slot so the pool no
                // longer refers to it.
                s_poolCount--;
                protocol = s_pool[s_poolCount];
                s_pool[s_poolCount] = null;
            }
            
            // All four fields are overwritten from the arguments, so a reused instance carries
            // nothing from its previous use.
            protocol.m_x = x;
            protocol.m_y = y;
            protocol.m_width = width;
            protocol.m_height = height;
            
            return protocol;
        }
    }

    /**
     * Recycle the Region instance and returns it to its source
     * the pool.
     */
    public void recycle()
    {
        synchronized (Region.class)
        {
            // Beyond 10 pooled instances, a recycled region is dropped rather than stored.
            if (s_poolCount < POOL_SIZE)
            {
                s_pool[s_poolCount] = this;
                s_poolCount++;
            }
        }
    }

    /**
     * Sets this Region instance with its buf_mgr
     *
     * @param buf_mgr buf_mgr class that contains the data of this
     *        Region instance.
     */
    public void readBuffer(BufferMgr buf_mgr)
    {
        // Reads x, y, width, height in that order. writeBuffer emits the same order, so a region
        // that is written and then read back comes out unchanged.
        m_x = buf_mgr.readShort();
        m_y = buf_mgr.readShort();
        m_width = buf_mgr.readShort();
        m_height = buf_mgr.readShort();
    }

    /**
     * Writes this Region instance to a BufferMgr 
     * byte array
     *
     * @param buf_mgr buf_mgr this class will be written to.
     */
    public void writeBuffer(BufferMgr buf_mgr)
    {
        // The fields are shorts, so the short overload of write is chosen. Changing a field's type
        // would change what is written.
        buf_mgr.write(m_x);
        buf_mgr.write(m_y);
        buf_mgr.write(m_width);
        buf_mgr.write(m_height);
    }

    public short getX()
    {
        return m_x;
    }
    
    public void setX(short val)
    {
        m_x = val;
    }
    
    public short getY()
    {
        return m_y;
    }
    
    public void setY(short val)
    {
        m_y = val;
    }
    
    public short getWidth()
    {
        return m_width;
    }
    
    public void setWidth(short val)
    {
        m_width = val;
    }
    
    public short getHeight()
    {
        return m_height;
    }
    
    public void setHeight(short val)
    {
        m_height = val;
    }
}
