package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.buffer.Buffers;

/** array of bytes, headed with its size as integer */
public class Data extends DataType {

	/* ----------------------------------------------------------------------------- */
	/* constants                                                                     */
	/* ----------------------------------------------------------------------------- */

    public static final int POOL_SIZE = 10;

	/* ----------------------------------------------------------------------------- */
	/* members                                                                       */
	/* ----------------------------------------------------------------------------- */

    protected static Data[] s_pool = new Data[POOL_SIZE];
    /**
     * s_poolCount counts the valid entries from index 0 of s_pool and stays within 0..POOL_SIZE.
     */
    protected static int s_poolCount = 0;

    /** data size */
    protected int m_dataSize;

    /** data type */
    protected byte[] m_dataType = Buffers.m_protocolBuffer;

	/* ----------------------------------------------------------------------------- */
	/* constructors                                                                  */
	/* ----------------------------------------------------------------------------- */

	/**
	 * constructor (*)
	 */
	protected Data() {
	}

	/* ----------------------------------------------------------------------------- */
	/* methods for singleton                                                         */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain instance
	 * @return instance
	 */
	public static Data getInstance() {
        synchronized (Data.class) {
			Data protocol;
            if (s_poolCount == 0) {
                protocol = new Data();
            } else {
                s_poolCount--;
                protocol = s_pool[s_poolCount];
                s_pool[s_poolCount] = null;
            }
            // Only the size is reset; the array keeps its earlier contents. Every instance holds
            // the array Buffers.m_protocolBuffer referred to when it was built, so instances may
            // share storage, and one read can overwrite another's bytes.
            protocol.m_dataSize = 0;
            return protocol;
        }
    }

	/**
	 * recycle this instance
	 */
	public void recycle() {
		synchronized (Data.class) {
            if (s_poolCount < POOL_SIZE) {
                s_pool[s_poolCount] = this;
                s_poolCount++;
            }
        }
	}

	/* ----------------------------------------------------------------------------- */
	/* methods for protocol                                                          */
	/* ----------------------------------------------------------------------------- */

	/**
	 * read params from buffer
	 * @param buf_mgr buffer manager interface 
	 */
	public void readBuffer( final BufferMgr buf_mgr ) {
        final int size = buf_mgr.readInt();
        // Clamp the stored count to 0..array length. With a 1024-byte array, a size of 1500 stores
        // 1024 bytes and a size of -5 stores none.
        m_dataSize = Math.max(0, Math.min(size, m_dataType.length));
        buf_mgr.readBytes(m_dataType, m_dataSize);
        // Surplus bytes are consumed and discarded so the stream lines up on the next field. For
        // example, 1500 - 1024 = 476 bytes are skipped. A negative size skips nothing.
        for (int i = m_dataSize; i < size; i++) {
            buf_mgr.readByte();
        }
	}

	/**
	 * write params into buffer 
	 * @param buf_mgr buffer manager interface 
	 */
	public void writeBuffer( final BufferMgr buf_mgr ) {
        // Writes the clamped count, not the size originally read.
        buf_mgr.write(m_dataSize);
        buf_mgr.write(m_dataType, m_dataSize);
	}
    
	/* ----------------------------------------------------------------------------- */
	/* setter/getter                                                                 */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain data size 
	 * @return data size 
	 */
	public int getSize() {
		return m_dataSize;
	}

	/**
	 * set data size 
	 * @param data_size data size 
	 */
	public void setSize(final int data_size) {
		// Not clamped. writeBuffer sends this many bytes from the array, so keep it within
		// getDataType().length.
		m_dataSize = data_size;
	}

	/**
	 * obtain data type 
	 * @return data type 
	 */
	public byte[] getDataType() {
		// Returns the internal array itself. Changes made through it are what writeBuffer sends.
		return m_dataType;
	}

	/**
	 * set data type 
	 * @param data_type data type 
	 */
	public void setDataType(final byte[] data_type) {
        // Copies at most the array's capacity, so longer input is cut short. The size is not
        // updated; call setSize as well.
        final int len = Math.min(data_type.length, m_dataType.length);
		System.arraycopy(data_type, 0, m_dataType, 0, len);
	}
}
