/*
 * Reads and writes 16-, 32- and 64-bit integers least significant byte first in the byte array
 * inherited from EndianBufferMgr, moving the shared offset forward one step per byte. One instance
 * is kept in a static field: getInstance creates it on first use and resets its offset to zero on
 * every call, so callers sharing it must not interleave their reads and writes. recycle drops both
 * the array reference and the instance, and it expects getInstance to have run first.
 */
package com.zenlabex.jp.bmc.p2jrc.buffer;

/**
 *
 * Class for managing little endian buffer
 * in the Java Redirection Console System
 *
 */
public final class LittleEndianBufferMgr extends EndianBufferMgr
{
    protected static LittleEndianBufferMgr s_bufferMgr = null;

    /**
     * Constructor
     */
    protected LittleEndianBufferMgr()
    {
        super();
    }
    
    /**
     * Returns an instance of LittleEndianBufferMgr object
     * 
     * @return   Instance of the LittleEndianBufferMgr object
     */
    public static synchronized LittleEndianBufferMgr getInstance()
    {
        if (s_bufferMgr == null)
        {
            s_bufferMgr = new LittleEndianBufferMgr();
        }
        // The reset happens on every call, not only on creation, so each caller starts at offset 0
        // even when it is handed the existing instance.
        s_bufferMgr.clear();
        return s_bufferMgr;
    }
    
    /**
     * Deallocates LittleEndianBufferMgr object
     */
    public static void recycle()
    {
        synchronized (LittleEndianBufferMgr.class)
        {
            s_bufferMgr.m_buffer = null;
            s_bufferMgr = null;
        }
    }

    /**
     * Read 16 bit value
     * 
     * @return  16 bit value
     */
    public short readShort()
    {
        // The low byte is masked so that its sign bit does not spread into the high bits. Bytes
        // 0xFF,0x01 give 0x00FF | 0x0100 = 0x01FF = 511.
        short val = (short)(m_buffer[m_offset] & BYTE_MASK);
        m_offset++;
        // The high byte is left unmasked because the cast to short keeps only bits 0 to 15, which
        // drops the sign-extension bits while keeping the byte's own sign as the result's sign.
        val |= (short)(m_buffer[m_offset] << BIT_SHIFT_8);
        m_offset++;

        return val;
    }

    /**
     * Write 16 bit value
     * 
     * @param val   16 bit value
     */
    public void write(short val)
    {
        m_buffer[m_offset] = (byte)val;
        m_offset++;
		m_buffer[m_offset] = (byte)(val >> BIT_SHIFT_8);
        m_offset++;
    }

    /**
     * Read 32 bit value
     * 
     * @return  32 bit value
     */
    public int readInt()
    {
        int val = m_buffer[m_offset] & BYTE_MASK;
        m_offset++;
        val |= (m_buffer[m_offset] & BYTE_MASK) << BIT_SHIFT_8;
        m_offset++;
        val |= (m_buffer[m_offset] & BYTE_MASK) << BIT_SHIFT_16;
        m_offset++;
        // The top byte is not masked because its sign-extension bits shift out past bit 31. Bytes
        // 78 56 34 12 read back as 0x12345678.
        val |= m_buffer[m_offset] << BIT_SHIFT_24;
        m_offset++;

        return val;
    }

    /**
     * Write 32 bit value
     * 
     * @param val   32 bit value
     */
    public void write(int val)
    {
        m_buffer[m_offset] = (byte)val;
        m_offset++;
		m_buffer[m_offset] = (byte)(val >> BIT_SHIFT_8);
        m_offset++;
		m_buffer[m_offset] = (byte)(val >> BIT_SHIFT_16);
        m_offset++;
		m_buffer[m_offset] = (byte)(val >> BIT_SHIFT_24);
        m_offset++;
    }

    /**
     * Read 64 bit value
     * 
     * @return  64 bit value
     */
    public long readLong()
    {
        long val = m_buffer[m_offset] & BYTE_MASK;
        m_offset++;
        val |= (m_buffer[m_offset] & BYTE_MASK) << BIT_SHIFT_8;
        m_offset++;
        val |= (m_buffer[m_offset] & BYTE_MASK) << BIT_SHIFT_16;
        m_offset++;
        // From this byte upward the shift must be done in long, because an int shift of a byte of
        // 0x80 or more by 24 turns negative and would sign-extend into the upper 32 bits.
        val |= (long)(m_buffer[m_offset] & BYTE_MASK) << BIT_SHIFT_24;
        m_offset++;
        val |= (long)(m_buffer[m_offset] & BYTE_MASK) << BIT_SHIFT_32;
        m_offset++;
        val |= (long)(m_buffer[m_offset] & BYTE_MASK) << BIT_SHIFT_40;
        m_offset++;
        val |= (long)(m_buffer[m_offset] & BYTE_MASK) << BIT_SHIFT_48;
        m_offset++;
        // Casting the byte to long sign-extends it, but the shift by 56 pushes those extra bits
        // out, so only the byte's sign reaches bit 63.
        val |= (long)m_buffer[m_offset] << BIT_SHIFT_56;
        m_offset++;

        return val;
    }

    /**
     * Write 64 bit value
     * 
     * @param val   64 bit value
     */
    public void write(long val)
    {
        // Each cast to byte keeps only the low 8 bits of the shifted value, so an arithmetic shift
        // of a negative value is harmless. For example, 0x0102030405060708L is written as 08 07 06
        // 05 04 03 02 01.
        m_buffer[m_offset] = (byte)val;
        m_offset++;
		m_buffer[m_offset] = (byte)(val >> BIT_SHIFT_8);
        m_offset++;
		m_buffer[m_offset] = (byte)(val >> BIT_SHIFT_16);
        m_offset++;
		m_buffer[m_offset] = (byte)(val >> BIT_SHIFT_24);
        m_offset++;
		m_buffer[m_offset] = (byte)(val >> BIT_SHIFT_32);
        m_offset++;
		m_buffer[m_offset] = (byte)(val >> BIT_SHIFT_40);
        m_offset++;
		m_buffer[m_offset] = (byte)(val >> BIT_SHIFT_48);
        m_offset++;
		m_buffer[m_offset] = (byte)(val >> BIT_SHIFT_56);
        m_offset++;
    }
}
