package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;

/** bitmap for client configuration */
public class ClientHandshakeConfig extends DataType {

	/* ----------------------------------------------------------------------------- */
	/* members                                                                       */
	/* ----------------------------------------------------------------------------- */

    /** length in bytes */
    public static final int DECRYPT_SIZE = 4;

    /**
     * Up to five recycled instances are kept. Beyond that, recycle simply lets the instance go.
     */
    public static final int POOL_SIZE = 5;
    public static final int VIDEO_MASK      = 0x01;
    public static final int MOUSE_MASK      = 0x02;
    public static final int KEYBOARD_MASK   = 0x04;
    public static final int STORAGE_0_MASK  = 0x08;
    public static final int STORAGE_1_MASK  = 0x10;
    /**
     * All five permission bits: 0x01|0x02|0x04|0x08|0x10 = 0x1F (31). Bits above 0x10 have no
     * accessor here.
     */
    public static final int EVERYTHING_MASK = (VIDEO_MASK | MOUSE_MASK | KEYBOARD_MASK | STORAGE_0_MASK | STORAGE_1_MASK);

    /**
     * Stack of free instances. s_poolCount is the number of valid entries from index 0 and stays
     * within 0..POOL_SIZE.
     */
    protected static ClientHandshakeConfig[] s_pool = new ClientHandshakeConfig[POOL_SIZE];
    protected static int s_poolCount = 0;

    /** configuration */
    protected int m_config;
	
	/* ----------------------------------------------------------------------------- */
	/* constructors                                                                  */
	/* ----------------------------------------------------------------------------- */

	/**
	 * constructor (*) 
	 */
	protected ClientHandshakeConfig() {
	}
	
	/* ----------------------------------------------------------------------------- */
	/* methods for singleton                                                         */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain instance 
	 * @return instance 
	 */
	public static ClientHandshakeConfig getInstance() {
		synchronized (ClientHandshakeConfig.class) {
			ClientHandshakeConfig protocol;
            if (s_poolCount == 0) {
                protocol = new ClientHandshakeConfig();
            } else {
                // LIFO: the most recently recycled instance comes back first. Its slot is cleared
                // so the pool keeps no reference to an instance in use.
                s_poolCount--;
                protocol = s_pool[s_poolCount];
                s_pool[s_poolCount] = null;
            }
            // Reused instances still hold their old bits, so the config is cleared to 0 here,
            // which allows nothing.
            protocol.m_config = 0;
            return protocol;
        }
	}

	/**
	 * recycle this instance 
	 */
	public void recycle() {
		synchronized (ClientHandshakeConfig.class) {
            // Recycle each instance once per getInstance. A second recycle would put it in the
            // pool twice, and getInstance could hand it to two callers.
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
        buf_mgr.write(m_config);
	}

    
	/**
	 * obtain length 
	 * @return length in bytes 
	 */
	public int length() {
		// Fixed at 4 whatever m_config holds. Keep it in step with writeBuffer if that layout
		// changes.
		return DECRYPT_SIZE;
	}

	/* ----------------------------------------------------------------------------- */
	/* setter/getter                                                                 */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain config 
	 * @return config flag 
	 */
	public int getConfig() {
		return m_config;
	}

	/**
	 * set config 
	 * @param config config flag 
	 */
	public void setConfig(final int config) {
		m_config = config;
	}

	/**
	 * obtain flag for video 
	 * @return true if video is allowed 
	 */
	public boolean isVideoAllowed() {
        // Each accessor tests one bit. For example, config 0x05 allows video and keyboard only.
        return ((m_config & VIDEO_MASK) != 0);
	}

	/**
	 * obtain flag for mouse 
	 * @return true if mouse is allowed 
	 */
	public boolean isMouseAllowed() {
        return ((m_config & MOUSE_MASK) != 0);
	}

	/**
	 * obtain flag for keyboard 
	 * @return true if keyboard is allowed 
	 */
	public boolean isKeyboardAllowed() {
        return ((m_config & KEYBOARD_MASK) != 0);
	}

	/**
	 * obtain flag for storage0 
	 * @return true if storage0 is allowed 
	 */
	public boolean isStorage0Allowed() {
        return ((m_config & STORAGE_0_MASK) != 0);
	}

	/**
	 * obtain flag for storage1 
	 * @return true if storage1 is allowed 
	 */
	public boolean isStorage1Allowed() {
        return ((m_config & STORAGE_1_MASK) != 0);
	}
}
