package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;

/**
 *  * This class is a common data structure holding an index and a value.
 *  */
public class Attribute extends com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.DataType {
    
    /** The POOL_SIZE variable. */
    public static final int POOL_SIZE = 100;
    
    /** The s_pool variable. */
    protected static Attribute[] s_pool = new Attribute[POOL_SIZE];        
    
    /** The s_poolCount variable. */
    protected static int s_poolCount = 0;    
    
    /** The m_index variable. */
    protected byte m_index;
    
    /** The m_value variable. */
    protected byte m_value;
    
    /**
     * Creates a new Attribute object.
     */
    protected Attribute() {
    }
    
    /**
     * This method creates instance of this type .
     *
     * @return com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Attribute - instance of this type.
     */
    public static Attribute getInstance() {
        // Both the pool access and the field reset run under the class lock, so two callers never
        // get the same pooled instance.
        Attribute protocol;
        synchronized(Attribute.class) {
            if (s_poolCount == 0) {
                protocol = new Attribute();
            } else {
                // The pool is a stack: step the count down, then take the top slot. Clearing the
                // slot means the pool no longer holds an object that is now in use.
                s_poolCount--;
                protocol = s_pool[s_poolCount];
                s_pool[s_poolCount] = null;
            }
            // Both fields are zeroed for new and reused instances alike, so a caller never sees
            // values left from an earlier use.
            protocol.m_index = 0;
            protocol.m_value = 0;
        }
        
        return protocol;
    }

    /**
     * This method recycles an instance of this class.
     */
    public void recycle() {
        synchronized(Attribute.class) {
            // Once the pool holds POOL_SIZE (100) instances, further recycled ones are not kept.
            if(s_poolCount < POOL_SIZE) {
                s_pool[s_poolCount] = this;
                s_poolCount++;
            }
        }
    }
    
    /**
     * This method reads the index and the value from the specified buffer.
     *
     * @param buf_mgr The buffer from which the protocol is read.
     * @see com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr
     */
    public void readBuffer(BufferMgr buf_mgr) {
        // The index byte comes first, then the value byte; exactly two bytes are consumed.
        m_index = buf_mgr.readByte();
        m_value = buf_mgr.readByte();
    }

    /**
     * This method writes nothing; this data type is only read.
     *
     * @param buf_mgr The buffer where the protocol is written.
     * @see com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr
     */
    public void writeBuffer(BufferMgr buf_mgr) {
    }

    /**
     * This method gets the index.
     *
     * @return byte - The index.
     */
    public byte getIndex() {
        return m_index;
    }

    /**
     * This method enables the index to be set to the specified value.
     *
     * @param index The specified index.
     */
    public void setIndex(byte index) {
        m_index = index;
    }
    
    /**
     * This method gets the value.
     *
     * @return byte - The value.
     */
    public byte getValue() {
        return m_value;
    }

    /**
     * This method enables the value to be set to the specified value.
     *
     * @param value The specified value.
     */
    public void setValue(byte value) {
        m_value = value;
    }
    
}
