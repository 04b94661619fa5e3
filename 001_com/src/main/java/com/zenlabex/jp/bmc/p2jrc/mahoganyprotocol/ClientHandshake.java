/*
 * Assembles the handshake a client sends: a signature int, four length fields, then the user name,
 * password, a pooled ClientHandshakeConfig bit field, a key and a second password string.
 * getInstance returns one shared instance, resets the strings to empty and takes a fresh config
 * from the ClientHandshakeConfig pool on every call. recycle returns that config to its pool and
 * nulls every reference. Setters fill the fields between those two calls. writeBuffer then
 * serializes them, and toString renders a localized summary whose flags come from the config bits.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

public class ClientHandshake extends MahoganyProtocol {

	/* ----------------------------------------------------------------------------- */
	/* members                                                                       */
	/* ----------------------------------------------------------------------------- */

    public static final int CLIENT_EMBEDDED_HANDSHAKE_SIGNATURE   = 0x5a5a5a5a;
    /**
     * The two signature values are alternatives for the first int written. The field defaults to
     * the embedded one, and setSignature can pick either or any other int.
     */
    public static final int CLIENT_STANDALONE_HANDSHAKE_SIGNATURE = 0x12121212;

	/** singleton instance */
	protected static ClientHandshake s_protocol = null;

    /** handshake signature */
    protected int m_signature = CLIENT_EMBEDDED_HANDSHAKE_SIGNATURE;

    /** user name */
    protected String m_userName;

    /** password */
    protected String m_password;

    /** password diversion */
    protected String m_passwordFull;

    /** configuration */
    protected ClientHandshakeConfig m_clientHandshakeConfig;

    /** key */
    protected String m_key;

	/* ----------------------------------------------------------------------------- */
	/* constructors                                                                  */
	/* ----------------------------------------------------------------------------- */

	/**
	 * constructor (*) 
	 */
	protected ClientHandshake() {
	}

	/* ----------------------------------------------------------------------------- */
	/* methods for singleton                                                         */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain instance 
	 * @return instance 
	 */
	public static ClientHandshake getInstance() {
		synchronized (ClientHandshake.class) {
			if (s_protocol == null) {
				s_protocol = new ClientHandshake();
			}
			// Every call clears the previous user's strings so earlier values are not resent. The
			// config is replaced by a pooled instance whose bits getInstance sets to 0.
			s_protocol.m_userName             = "";
			s_protocol.m_password             = "";
			s_protocol.m_passwordFull         = "";
			s_protocol.m_clientHandshakeConfig = ClientHandshakeConfig.getInstance();
			s_protocol.m_key                  = "";
			return s_protocol;
		}
	}

	/* ----------------------------------------------------------------------------- */
	/* methods for protocol                                                          */
	/* ----------------------------------------------------------------------------- */

	/**
     * recycle this instance
	 */
	public void recycle() {
		synchronized (ClientHandshake.class) {
			// The config goes back to its pool before the reference is dropped. Afterwards any
			// method that reads these fields would throw, so getInstance must run again first.
			m_clientHandshakeConfig.recycle();
			m_userName             = null;
			m_password             = null;
			m_passwordFull         = null;
			m_key                  = null;
			m_clientHandshakeConfig = null;
		}
	}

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
        // Wire order is the signature, then the lengths of user name, password, config and key,
        // then the contents in that same order, then the second password.
        buf_mgr.write(m_signature);
        buf_mgr.write(m_userName.length());
        buf_mgr.write(m_password.length());
        // The config length is the fixed 4 bytes of its int bit field.
        buf_mgr.write(m_clientHandshakeConfig.length());
        buf_mgr.write(m_key.length());
        buf_mgr.write(m_userName);
        buf_mgr.write(m_password);
        m_clientHandshakeConfig.writeBuffer(buf_mgr);
        buf_mgr.write(m_key);
        // Written last, after the key; its length is not among the four lengths sent above.
        buf_mgr.write(m_passwordFull);
	}

	/* ----------------------------------------------------------------------------- */
	/* methods for object                                                            */
	/* ----------------------------------------------------------------------------- */

	/**
	 * obtain string expression 
	 * @return string expression 
	 */
	public String toString() {
		final ResourceMgr res_mgr = ResourceMgr.getInstance();
        // Fetched once and reused for all five flag texts below.
        String true_stmt  = res_mgr.getResourceString("true.stmt");
        String false_stmt = res_mgr.getResourceString("false.stmt");
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
        // Template arguments in order are: signature hex, user name length, config length, user
        // name, config hex, then the video, mouse, keyboard, storage0 and storage1 flags. The
        // password, key and their lengths are not included.
        StringBuffer signature_buf = Helper.formatToHex(m_signature);
        array.add(signature_buf);
        StringBuffer user_name_len_buf = Helper.valueOf(m_userName.length());
        array.add(user_name_len_buf);
        StringBuffer config_len_buf = Helper.valueOf(m_clientHandshakeConfig.length());
        array.add(config_len_buf);
        StringBuffer user_name_buf = StringBufferPool.getInstance(m_userName);
        array.add(user_name_buf);
        StringBuffer config_buf = Helper.formatToHex(m_clientHandshakeConfig.getConfig());
        array.add(config_buf);
        StringBuffer video_buf = StringBufferPool.getInstance();
        // Each flag is one bit of the config. For example, config 0x05 sets the video (0x01) and
        // keyboard (0x04) bits, so video and keyboard show true and mouse shows false.
        if (m_clientHandshakeConfig.isVideoAllowed()) {
            video_buf.append(true_stmt);
        } else {
            video_buf.append(false_stmt);
        }
        array.add(video_buf);
        StringBuffer mouse_buf = StringBufferPool.getInstance();
        if (m_clientHandshakeConfig.isMouseAllowed()) {
            mouse_buf.append(true_stmt);
        } else {
            mouse_buf.append(false_stmt);
        }
        array.add(mouse_buf);
        StringBuffer keyboard_buf = StringBufferPool.getInstance();
        if (m_clientHandshakeConfig.isKeyboardAllowed()) {
            keyboard_buf.append(true_stmt);
        } else {
            keyboard_buf.append(false_stmt);
        }
        array.add(keyboard_buf);
        StringBuffer storage0_buf = StringBufferPool.getInstance();
        if (m_clientHandshakeConfig.isStorage0Allowed()) {
            storage0_buf.append(true_stmt);
        } else {
            storage0_buf.append(false_stmt);
        }
        array.add(storage0_buf);
        StringBuffer storage1_buf = StringBufferPool.getInstance();
        if (m_clientHandshakeConfig.isStorage1Allowed()) {
            storage1_buf.append(true_stmt);
        } else {
            storage1_buf.append(false_stmt);
        }
        array.add(storage1_buf);
        String ret = res_mgr.getResourceString("client.handshake", array);
        // All ten borrowed buffers and the list go back to their pools once the String is built.
        StringBufferPool.recycle(storage1_buf);
        StringBufferPool.recycle(storage0_buf);
        StringBufferPool.recycle(keyboard_buf);
        StringBufferPool.recycle(mouse_buf);
        StringBufferPool.recycle(video_buf);
        StringBufferPool.recycle(config_buf);
        StringBufferPool.recycle(user_name_buf);
        StringBufferPool.recycle(config_len_buf);
        StringBufferPool.recycle(user_name_len_buf);
        StringBufferPool.recycle(signature_buf);
        ArrayListStringBufferPool.recycle(array);
        return ret;
	}

	/**
	 * obtain protocol ID 
     * @return protocol ID
	 */
	public int getId() {
		return 221;
	}

	/* ----------------------------------------------------------------------------- */
	/* setter/getter                                                                 */
	/* ----------------------------------------------------------------------------- */

	/**
	 * set signature 
	 * @param signature signature 
	 */
	public void setSignature(final int signature) {
		// Written as the first int, unchanged. getInstance does not reset it, so it persists
		// across uses of the shared instance.
		m_signature = signature;
	}

	/**
	 * set user name 
	 * @param username user name 
	 */
	public void setUserName(final String username) {
		m_userName = username;
	}

	/**
	 * set password 
	 * @param password password 
	 */
	public void setPassword(final String password) {
		m_password = password;
	}

	/**
	 * set password diversion 
	 * @param password password diversion 
	 */
	public void setPasswordFull(final String password) {
		m_passwordFull = password;
	}

	/**
	 * obtain client handshake config 
	 * @return config 
	 */
	public ClientHandshakeConfig getConfig() {
		// Returns the live config, so callers can set its bits in place without calling setConfig.
		return m_clientHandshakeConfig;
	}

	/**
	 * set config 
	 * @param client_handshake_config config 
	 */
	public void setConfig(final ClientHandshakeConfig client_handshake_config) {
		// The current config is returned to its pool first. This instance then owns the given one,
		// and the caller must not recycle it separately while it is in use here.
		m_clientHandshakeConfig.recycle();
		m_clientHandshakeConfig = client_handshake_config;
	}

	/**
	 * obtain key 
	 * @return key 
	 */
	public String getKey() {
		return m_key;
	}

	/**
	 * set key 
	 * @param key key 
	 */
	public void setKey(final String key) {
		m_key = key;
	}
}
