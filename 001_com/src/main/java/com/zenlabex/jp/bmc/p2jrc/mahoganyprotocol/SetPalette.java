package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/*****************************************************************
*
* The Mahogany protocol defines the classes that interact directly with
* Mahogany server.
* This class defines the structure of the SetPalette in Mahogany
* The class reads the palette and the color attributes from
* the producers.
*
* By call transform will write the information to a consumer
* The information is read from the producer via the readBuffer
* method.
*
****************************************************************/
public class SetPalette extends MahoganyProtocol
{
    /**
     * Single shared instance. Its palette and attribute entries are drawn from the Palette and
     * Attribute pools.
     */
    protected static SetPalette s_protocol = null;
    
    protected Palette[] m_paletteSet;
    protected Attribute[] m_attributeSet;
    protected short m_palleteSize;
    protected short m_attributeSize;

    /**
     * protected constructor to block subclass from using
     * the default constructor.
     */
    protected SetPalette()
    {
    }
    
    /**
     * Gets the singleton access to the SetPalette.
     *
     * @return returns an instance of SetPalette class
     */
    public static SetPalette getInstance()
    {
        synchronized (SetPalette.class)
        {
            if (s_protocol == null)
            {
                s_protocol = new SetPalette();
            }
            // Every call allocates fresh arrays of 256 palettes and 64 attributes. Entries from an
            // earlier call go back to their pools only through recycle.
            s_protocol.m_paletteSet = new Palette[256];
            // The sizes start at full capacity until readBuffer sets them to the counts received.
            s_protocol.m_palleteSize = (short)s_protocol.m_paletteSet.length;
            s_protocol.m_attributeSet = new Attribute[64];
            s_protocol.m_attributeSize =
                (short)s_protocol.m_attributeSet.length;
            
            int iter;
            for (iter = 0; iter < s_protocol.m_palleteSize; iter++)
            {
                // Palette's pool holds 300, so all 256 entries fit back into it on recycle.
                s_protocol.m_paletteSet[iter] = Palette.getInstance();
            }
            
            for (iter = 0; iter < s_protocol.m_attributeSize; iter++)
            {
                s_protocol.m_attributeSet[iter] = Attribute.getInstance();
            }
            
            return s_protocol;
        }
    }

    /**
     * Returns the palettes and attributes of this singleton
     * to their pools.
     */
    public void recycle()
    {
        synchronized (SetPalette.class)
        {
            int iter;
            // Loops over the full array length, not the received count, because every slot holds a
            // pooled instance whether or not it was read into.
            for (iter = 0; iter < m_paletteSet.length; iter++)
            {
                m_paletteSet[iter].recycle();
            }
            
            for (iter = 0; iter < m_attributeSet.length; iter++)
            {
                m_attributeSet[iter].recycle();
            }
            
            // After recycle both arrays are null, so the getters return null and readBuffer needs
            // getInstance to run first.
            m_paletteSet = null;
            m_attributeSet = null;
        }
    }
    
    /**
     * Read the buffer from a producer.
     *
     * @param buf_mgr BufferMgr instance of producer byte array.
     */
    public void readBuffer(BufferMgr buf_mgr)
    {
        // Wire order: attribute count, attributes, palette count, palettes. Attributes come first
        // even though palettes are declared first.
        short attribute_count = buf_mgr.readShort();
        
        int iter;
        for (iter = 0; iter < attribute_count; iter++)
        {
            // Entries beyond 64 are still read, into a temporary that is discarded, so the palette
            // data that follows stays aligned.
            if (iter < m_attributeSet.length)
            {
                m_attributeSet[iter].readBuffer(buf_mgr);
            }
            else
            {
                Attribute extra = Attribute.getInstance();
                extra.readBuffer(buf_mgr);
                extra.recycle();
            }
        }
        // Clamps the count to 0..64. For example, 70 received gives 64; a negative count skips the
        // loop and gives 0.
        m_attributeSize = (short)Math.max(0,
            Math.min(attribute_count, m_attributeSet.length));
        
        short palette_count = buf_mgr.readShort();
        // Entries beyond 256 are read into a temporary and discarded, keeping the stream position
        // consistent.
        for (iter = 0; iter < palette_count; iter++)
        {
            if (iter < m_paletteSet.length)
            {
                m_paletteSet[iter].readBuffer(buf_mgr);
            }
            else
            {
                Palette extra = Palette.getInstance();
                extra.readBuffer(buf_mgr);
                extra.recycle();
            }
        }
        // Clamps the count to 0..256. For example, 300 received gives 256.
        m_palleteSize = (short)Math.max(0,
            Math.min(palette_count, m_paletteSet.length));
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
        StringBuffer buf0 = StringBufferPool.getInstance();
        // Reports the stored, clamped sizes, not the counts as received.
        buf0.append(m_palleteSize);
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
        array.add(buf0);
        StringBuffer buf1 = StringBufferPool.getInstance();
        buf1.append(m_attributeSize);
        array.add(buf1);
        String ret = res_mgr.getResourceString("set.palette", array);
        // The list and buffers are returned only after getResourceString has built its result.
        ArrayListStringBufferPool.recycle(array);
        StringBufferPool.recycle(buf0);
        StringBufferPool.recycle(buf1);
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
        return 0xe6;
    }

    /**
     * Gets the palette set.
     *
     * @return returns the palette set.
     */
    public Palette[] getPaletteSet()
    {
        return m_paletteSet;
    }
    
    /**
     * Gets the palette set size.
     *
     * @return returns the palette set size.
     */
    public short getPaletteSize()
    {
        return m_palleteSize;
    }
    
    /**
     * Gets the Attribute set.
     *
     * @return returns the Attribute set.
     */
    public Attribute[] getAttributeSet()
    {
        return m_attributeSet;
    }
    
    /**
     * Gets the Attribute set size.
     *
     * @return returns the Attribute set size.
     */
    public short getAttributeSize()
    {
        return m_attributeSize;
    }
}
