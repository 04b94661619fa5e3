package com.zenlabex.jp.bmc.p2jrc.buffer;

/**
 *
 * Class for managing endian buffer
 * in the Java Redirection Console System
 *
 */
public abstract class EndianBufferMgr extends BufferMgr
{
	// Alignment 8 byte block
	public static final int ALIGNMENT_MASK = 0x7;

    // Buffer
	protected byte[] m_buffer;

	// Offset of buffer
	protected int m_offset;

    /**
     * Constructor
     */
	public EndianBufferMgr()
    {
        // Every instance shares the single array from Buffers, so Buffers.init must run first;
        // otherwise m_buffer is null and the first access throws NullPointerException.
        m_buffer = Buffers.m_bufMgrBuffer;
        m_offset = 0;
    }

    /**
     * Returns the buffer
     * 
     * @return  Buffer return value
     */
    public byte[] getBuffer()
    {
		return m_buffer;
    }

    /**
     * Returns the offset
     * 
     * @return  Offset return value
     */
    public int getOffset()
    {
		return m_offset;
    }

    /**
     * Set the offset value
     * 
     * @param offset    Offset
     */
    public void setOffset(int offset)
    {
		m_offset = offset;
    }

    /**
     * Clear the buffer manager
     */
    public void clear()
    {
        // Only the position is reset; bytes already in the shared array are left in place.
        m_offset = 0;
    }

    /**
     * Read 8 bit value
     * 
     * @return  8 bit value
     */
    public byte readByte()
    {
        // No bounds check is made; reading past the end throws before the offset moves.
        byte ch = m_buffer[m_offset];
        m_offset++;
        return ch;
    }

    /**
     * Write 8 bit value
     * 
     * @param ch    8 bit value
     */
    public void write(byte ch)
    {
        m_buffer[m_offset] = ch;
        m_offset++;
    }

    /**
     * Read a boolean value
     * 
     * @return  Boolean value
     */
    public boolean readBoolean()
    {
        // Any non-zero byte reads as true.
        boolean bool = m_buffer[m_offset] != 0;
        m_offset++;
        return bool;
    }

	/**
	 * Write a boolean value
	 * 
	 * @param    Boolean value
	 */
    public void write(boolean bool)
    {
        if (bool)
        {
            m_buffer[m_offset] = 0x01;
        }
        else
        {
            m_buffer[m_offset] = 0x00;
        }
        m_offset++;
    }

	/**
	 * Read a byte array
	 * 
	 * @param buffer    Buffer containing bytes
	 * @param length    Length of the buffer
	 */
	public void readBytes(byte buffer[], int length)
    {
        // The offset advances only after the copy succeeds.
        System.arraycopy(m_buffer, m_offset, buffer, 0, length);
        m_offset += length;
    }

	/**
	 * Write a byte array
	 * 
	 * @param    The buffer containing bytes
	 * @param    The length of the buffer
	 */
    public void write(byte buffer[], int length)
    {
        System.arraycopy(buffer, 0, m_buffer, m_offset, length);
        m_offset += length;
    }

	/**
	 * Read string
	 * 
	 * @param    Length of the string to read
	 */
	public String readString(short length)
    {
        // Length counts bytes, not characters, and decoding uses the platform default charset.
        String buffer = new String(m_buffer, m_offset, length);
        m_offset += length;
        return buffer;
    }

	/**
	 * Write string
	 * 
	 * @param buffer    String to write
	 */
    public void write(String buffer)
    {
        // No length is written, so the reader must already know the byte count to pass to
        // readString.
        byte[] temp = buffer.getBytes();
        System.arraycopy(temp, 0, m_buffer, m_offset, temp.length);
        m_offset += temp.length;
    }
}
