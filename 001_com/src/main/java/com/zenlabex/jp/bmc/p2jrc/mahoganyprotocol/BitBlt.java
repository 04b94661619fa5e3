package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.buffer.Buffers;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/**
 *  * This class is a data structure for bit Blt event.
 *  */
public class BitBlt extends MahoganyProtocol {
    
    /** The s_protocol variable. */
    protected static BitBlt s_protocol = null;
    
    /** The m_biltType variable. */
    protected short m_biltType = 0;
    
    /** The m_fontHeight variable. */
    protected byte m_fontHeight = 0;
    
    /** The m_fontWidth variable. */
    protected byte m_fontWidth = 0;
    
    /** The m_sourceRectangle variable. */
    protected Region m_sourceRectangle;
    
    /** The m_destinationRectangle variable. */
    protected Region m_destinationRectangle;
    
    /** The m_dataSize variable. */
    protected int m_dataSize = 0;
    
    /** The m_dataType variable. */
    protected byte[] m_dataType = Buffers.m_protocolBuffer;
    
    /**
     * Creates a new BitBlt object.
     */
    protected BitBlt() {
    }

    /**
     * This method creates an instance of this type.
     *
     * @return com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.BitBlt - an instance of this type.
     */
    public static BitBlt getInstance() {

        // This is one shared instance, not a pool. Every caller gets the same object, so a second
        // reader overwrites the first reader's fields and data.
        synchronized(BitBlt.class) {
            if(s_protocol == null) {
                s_protocol = new BitBlt();
            }
            // New Region instances are taken on every call. The previous ones are not recycled
            // here, so recycle() has to run between uses to return them.
            s_protocol.m_sourceRectangle = Region.getInstance();
            s_protocol.m_destinationRectangle = Region.getInstance();
        }
        return s_protocol;
    }

    /**
     * This method recycles an instance of this class.
     */
    public void recycle() {
        synchronized(BitBlt.class) {
            // After this, both rectangles are null. readBuffer, toString or the getters must wait
            // until getInstance is called again.
            m_sourceRectangle.recycle();
            m_destinationRectangle.recycle();
            m_sourceRectangle = null;
            m_destinationRectangle = null;
        }
    }
    
    /**
     * This method reads Bitblt data from the specified buffer.
     *
     * @param buf_mgr The buffer from which the Bitblt is read.
     * @see com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr
     */
    public void readBuffer(BufferMgr buf_mgr) {
        
        // The read order is fixed: type (short), font height, then font width, source region,
        // destination region, data size (int), and then the data bytes.
        m_biltType = buf_mgr.readShort();
        m_fontHeight = buf_mgr.readByte();
        m_fontWidth = buf_mgr.readByte();
        m_sourceRectangle.readBuffer(buf_mgr);
        m_destinationRectangle.readBuffer(buf_mgr);
        m_dataSize = buf_mgr.readInt();
        // The size comes from the stream. It is checked against the shared buffer's capacity
        // before any bytes are read. It is zeroed so that getSize never reports the rejected
        // value.
        if(m_dataSize < 0 || m_dataSize > m_dataType.length) {
            int size = m_dataSize;
            m_dataSize = 0;
            throw new IllegalArgumentException("Invalid data size: " + size);
        }
        // The data lands in Buffers.m_protocolBuffer, which is shared. Only the first m_dataSize
        // bytes belong to this event; the bytes after them are left from earlier reads.
        buf_mgr.readBytes(m_dataType, m_dataSize);
    }
    
    /**
     * This method writes nothing; the Bitblt event is only read.
     *
     * @param buf_mgr The buffer write the Bitblt event into.
     * @see com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr
     */
    public void writeBuffer(BufferMgr buf_mgr) {
    }
    
    /**
     * This method creates a string of the Bitblt event with the instance variables values.
     *
     * @return String - a string of the Bitblt event with the instance variables values.
     */
    public String toString() {
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        
        // The parameters are ordered to match the "bit.blt" resource: type, then width before
        // height (the reverse of the read order), the source x/y/width/height, the destination
        // x/y/width/height, and the size.
        StringBuffer buf0 = Helper.formatToHex(m_biltType);
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
        array.add(buf0);
        StringBuffer buf1 = Helper.formatToHex(m_fontWidth);
        array.add(buf1);
        StringBuffer buf2 = Helper.formatToHex(m_fontHeight);
        array.add(buf2);
        
        StringBuffer buf3 = StringBufferPool.getInstance();
        buf3.append(m_sourceRectangle.getX());
        array.add(buf3);

        StringBuffer buf4 = StringBufferPool.getInstance();
        buf4.append(m_sourceRectangle.getY());
        array.add(buf4);

        StringBuffer buf5 = StringBufferPool.getInstance();
        buf5.append(m_sourceRectangle.getWidth());
        array.add(buf5);

        StringBuffer buf6 = StringBufferPool.getInstance();
        buf6.append(m_sourceRectangle.getHeight());
        array.add(buf6);
        
        StringBuffer buf7 = StringBufferPool.getInstance();
        buf7.append(m_destinationRectangle.getX());
        array.add(buf7);

        StringBuffer buf8 = StringBufferPool.getInstance();
        buf8.append(m_destinationRectangle.getY());
        array.add(buf8);

        StringBuffer buf9 = StringBufferPool.getInstance();
        buf9.append(m_destinationRectangle.getWidth());
        array.add(buf9);

        StringBuffer buf10 = StringBufferPool.getInstance();
        buf10.append(m_destinationRectangle.getHeight());
        array.add(buf10);

        StringBuffer buf11 = StringBufferPool.getInstance();
        buf11.append(m_dataSize);
        array.add(buf11);
        
        String ret = res_mgr.getResourceString("bit.blt", array);

        // ret is already built, so the list and all twelve pooled buffers can be returned.
        ArrayListStringBufferPool.recycle(array);
        StringBufferPool.recycle(buf0);
        StringBufferPool.recycle(buf1);
        StringBufferPool.recycle(buf2);
        StringBufferPool.recycle(buf3);
        StringBufferPool.recycle(buf4);
        StringBufferPool.recycle(buf5);
        StringBufferPool.recycle(buf6);
        StringBufferPool.recycle(buf7);
        StringBufferPool.recycle(buf8);
        StringBufferPool.recycle(buf9);
        StringBufferPool.recycle(buf10);
        StringBufferPool.recycle(buf11);
        return ret;
       
    }
    
    /**
     * This method gets the ID.
     *
     * @return int - The ID.
     */
    public int getId() {
        // This fixed ID (226) identifies the bit blt event.
        return 226;
    }
    
    /**
     * This method gets the bilt type.
     *
     * @return short - The bilt type.
     */
    public short getBiltType() {
        return m_biltType;
    }

    /**
     * This method gets the font width.
     *
     * @return byte - The font width.
     */
    public byte getFontWidth() {
        return m_fontWidth;
    }

    /**
     * This method gets the font height.
     *
     * @return byte - The font height.
     */
    public byte getFontHeight() {
        return m_fontHeight;
    }
    
    /**
     * This method gets the source rectangle.
     *
     * @return Region - The source rectangle.
     */
    public Region getSourceRectangle() {
        return m_sourceRectangle;
    }
    
    /**
     * This method gets the destination rectangle's instance.
     *
     * @return Region - The destination rectangle's instance.
     */
    public Region getDestinationRectangle() {
        return m_destinationRectangle;
    }
    
    /**
     * This method gets the size of data in m_dataType array.
     *
     * @return int - The size of data in m_dataType array.
     */
    public int getSize() {
        return m_dataSize;
    }

    /**
     * This method gets the data type.
     *
     * @return byte[] - The data type.
     */
    public byte[] getDataType() {
        // This returns the shared buffer itself. Its length is the capacity, not the event size;
        // use getSize for the number of valid bytes.
        return m_dataType;
    }
    
    /**
     * This method closes management of BitBlt.
     */
    public void close() {
        // After close, the next getInstance builds a new object, whose data array is
        // Buffers.m_protocolBuffer again from the field initialiser.
        m_dataType = null;
        s_protocol.m_sourceRectangle = null;
        s_protocol.m_destinationRectangle = null;
        s_protocol = null;
    }
   
}
