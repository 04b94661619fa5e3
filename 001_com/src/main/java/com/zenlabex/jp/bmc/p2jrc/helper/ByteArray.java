/*
 * Growable byte buffer whose array length always equals m_size: put allocates exactly m_size +
 * size bytes and copies the old bytes and then the new ones in, and a size below 1 changes
 * nothing.
 */
package com.zenlabex.jp.bmc.p2jrc.helper;

public class ByteArray
{
    protected byte[] m_buffer;

    protected int m_size;

    public ByteArray()
    {
        clear();
    }

    public void clear()
    {
        m_buffer = new byte[0];
        m_size = 0;
    }

    public int getSize() {return m_size;}

    public byte[] getBuffer() {return m_buffer;}

    public void put(byte[] new_buf, int size)
    {
        if(size < 1)
            return;
        byte[] buf = new byte[m_size + size];
        System.arraycopy(m_buffer, 0, buf, 0, m_size);
        m_buffer = buf;
        System.arraycopy(new_buf, 0, m_buffer, m_size, size);
        m_size += size;
    }
}
