/*
 * Represents a one-byte command value read from or written to the buffer manager, with instances
 * drawn from a small fixed pool. getInstance pops a pooled instance or creates one, then assigns
 * the requested value. recycle pushes the instance back when the pool has room. Once recycled, an
 * instance may be handed to the next getInstance caller, so it must not be used further.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;

/** 1-byte data for command */
public class Command extends DataType {

	/* ----------------------------------------------------------------------------- */
	/* constants                                                                     */
	/* ----------------------------------------------------------------------------- */

    public static final int POOL_SIZE = 10;

	/* ----------------------------------------------------------------------------- */
	/* members                                                                       */
	/* ----------------------------------------------------------------------------- */

    protected static Command[] s_pool = new Command[POOL_SIZE];
    /**
     * Number of pooled instances, which is also the index of the next free slot; the stack holds
     * at most POOL_SIZE (10) entries.
     */
    protected static int s_poolCount = 0;

    /** data type */
    protected int m_dataType;

	/* ----------------------------------------------------------------------------- */
	/* constructors                                                                  */
	/* ----------------------------------------------------------------------------- */

	/**
	 * constructor
	 * @param data_type data type
	 */
	protected Command(final int data_type) {
	}

	/* ----------------------------------------------------------------------------- */
	/* methods for singleton                                                         */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain instance
	 * @return instance
	 */
	public static Command getInstance() {
        // The no-argument form starts the command at 0.
        return getInstance(0);
    }

	/**
	 * obtain instance
	 * @param data_type data type
	 * @return instance
	 */
	public static Command getInstance(final int data_type) {
        synchronized (Command.class) {
			Command protocol;
            if (s_poolCount == 0) {
                protocol = new Command(data_type);
            } else {
                // Pops from the top of the stack and clears the slot, so the array keeps no
                // reference to an instance in use.
                s_poolCount--;
                protocol = s_pool[s_poolCount];
                s_pool[s_poolCount] = null;
            }
            // Set here for both new and pooled instances, since the constructor does not store the
            // value and a pooled one still holds its previous value.
            protocol.m_dataType = data_type;
            return protocol;
        }
    }

	/**
	 * recycle this instance
	 */
	public void recycle() {
		synchronized (Command.class) {
            // When the pool already holds 10, the instance is not kept and is left to the garbage
            // collector.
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
        // Masking with 0xff yields 0 to 255 instead of a signed byte, e.g. byte 0xF0 reads as 240
        // rather than -16.
        m_dataType = (buf_mgr.readByte()&0xff);
	}

	/**
	 * write params into buffer
	 * @param buf_mgr buffer manager interface
	 */
	public void writeBuffer( final BufferMgr buf_mgr ) {
		// Only the low 8 bits are written, e.g. 300 is sent as 44.
		buf_mgr.write((byte)m_dataType);
	}

	/* ----------------------------------------------------------------------------- */
	/* setter/getter                                                                 */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain data type
	 * @return data type
	 */
	public int getDataType() {
		return m_dataType;
	}
}
