/*
 * Holds a one-byte device type code, drawn from a pool of up to five instances, and writes that
 * byte through the buffer manager. getInstance pops a pooled instance or creates one and resets
 * the code to DT_UNKNOWN; recycle pushes it back if the pool has room. The DT_ constants list the
 * codes. They are declared as int while the field is a byte, so a value such as DT_INVALID (0xff)
 * is held as -1 once stored.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;

/**
 * 1-byte data for device type
 */
public class DeviceType extends DataType {

	/* ----------------------------------------------------------------------------- */
	/* constants                                                                     */
	/* ----------------------------------------------------------------------------- */
    
    public static final int POOL_SIZE = 5;

	/* ----------------------------------------------------------------------------- */
	/* members                                                                       */
	/* ----------------------------------------------------------------------------- */

    protected static DeviceType[] s_pool = new DeviceType[POOL_SIZE];
    /**
     * Stack depth and next free slot; it never exceeds POOL_SIZE.
     */
    protected static int s_poolCount = 0;
    
    public static final int DT_UNKNOWN                 = 0x00;
    /**
     * Auto-detect shares code 0 with unknown, so the two cannot be told apart once written.
     */
    public static final int DT_AUTO_DETECT             = DT_UNKNOWN;
    public static final int DT_FLOPPY                  = 0x01;
    public static final int DT_FLOPPY_READ_ONLY        = 0x02;
    public static final int DT_CD_ROM                  = 0x03;
    public static final int DT_DVD_ROM                 = 0x04;
    public static final int DT_HARD_DISK               = 0x05;
    public static final int DT_HARD_DISK_READ_ONLY     = 0x06;
    public static final int DT_MEMORY_STICK            = 0x07;
    public static final int DT_MEMORY_STICK_READ_ONLY  = 0x08;
    public static final int DT_FLOPPY_IMAGE            = 0x09;
    public static final int DT_FLOPPY_IMAGE_READ_ONLY  = 0x0a;
    public static final int DT_CD_ISO_IMAGE            = 0x0b;
    public static final int DT_DVD_ISO_IMAGE           = 0x0c;
    public static final int DT_HARD_DISK_IMAGE         = 0x0d;
    public static final int DT_HARD_DISK_IMAGE_READ_ONLY = 0x0e;
    public static final int DT_NETWORK_SHARE           = 0x0f;
    public static final int DT_RAM_DISK_IMAGE          = 0x10;
    public static final int DT_RAM_DISK_IMAGE_READ_ONLY= 0x11;
    /**
     * 0xff is outside the signed byte range. Cast to byte, it is stored and written as -1, which
     * has the same bit pattern.
     */
    public static final int DT_INVALID                 = 0xff;

    /** device type */
    protected byte m_dataType;

	/* ----------------------------------------------------------------------------- */
	/* constructors                                                                  */
	/* ----------------------------------------------------------------------------- */

	/**
	 * constructor (*) 
	 */
	protected DeviceType() {
	}

	/* ----------------------------------------------------------------------------- */
	/* methods for singleton                                                         */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain instance 
	 * @return instance 
	 */
	public static DeviceType getInstance() {
        synchronized (DeviceType.class) {
			DeviceType protocol;
            if (s_poolCount == 0) {
                protocol = new DeviceType();
            } else {
                // Takes the top instance and nulls its slot, so the pool no longer refers to it
                // while it is in use.
                s_poolCount--;
                protocol = s_pool[s_poolCount];
                s_pool[s_poolCount] = null;
            }
            // Resetting keeps a reused instance from carrying its previous device code. 0 is a
            // constant that fits a byte, so no cast is needed.
            protocol.m_dataType = DT_UNKNOWN;
            return protocol;
        }
	}

	/**
	 * recycle this instance 
	 */
	public void recycle() {
		synchronized (DeviceType.class) {
            // A sixth recycled instance is dropped instead of stored.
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
	}

	/**
	 * write params into buffer 
	 * @param buf_mgr buffer manager interface 
	 */
	public void writeBuffer( final BufferMgr buf_mgr ) {
        // Writes the single byte; the byte overload is chosen because the field is a byte.
        buf_mgr.write(m_dataType);
	}
}
