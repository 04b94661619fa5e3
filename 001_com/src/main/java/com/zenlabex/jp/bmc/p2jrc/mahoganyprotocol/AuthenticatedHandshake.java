package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/**
 *  * This class implements the Explorer event, which is the authenticated handshake event.
 *  */
public class AuthenticatedHandshake extends com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.MahoganyProtocol {

    /** The POOL_SIZE variable. */
    public static final int POOL_SIZE = 5;
    
    /** The AUTHENTICATED_HANDSHAKE_SIGNATURE variable. */
    public static final int AUTHENTICATED_HANDSHAKE_SIGNATURE = 0x5A5A5A5A;
    
    /** The AUTH_CODE_LENGTH variable. */
    public static final int AUTH_CODE_LENGTH = 32;
    
    /** The s_pool variable. */
    protected static AuthenticatedHandshake[] s_pool = new AuthenticatedHandshake[POOL_SIZE];        
    
    /** The s_poolCount variable. */
    protected static int s_poolCount = 0;    
    
    /** The m_signature variable. */
    protected int m_signature = AUTHENTICATED_HANDSHAKE_SIGNATURE;
    
    /** The m_authCode variable. */
    protected String m_authCode = "";
    
    /**
     * Creates a new AuthenticatedHandshake object.
     */
    protected AuthenticatedHandshake() {
    }
    
    /**
     * This method creates an instance of this class.
     *
     * @return com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.AuthenticatedHandshake - instance of this class.
     */
    public static AuthenticatedHandshake getInstance() {
        AuthenticatedHandshake protocol = null;
        
        // The pool is taken and changed under the class lock, so one pooled instance is handed to
        // only one caller.
        synchronized(AuthenticatedHandshake.class) {
            if(s_poolCount == 0) {
                protocol = new AuthenticatedHandshake();
            } else {
                s_poolCount--;
                protocol = s_pool[s_poolCount];
                s_pool[s_poolCount] = null;
                // Only reused instances are reset here, because setSignature or setAuthCode may
                // have changed them. A new instance gets the same defaults from its field
                // initialisers.
                protocol.m_signature = AUTHENTICATED_HANDSHAKE_SIGNATURE;
                protocol.m_authCode = "";
            }
        }

        return protocol;
    }

    /**
     * This method reads nothing; the handshake event is only written.
     *
     * @param buf_mgr The buffer from which the event is read.
     * @see com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr
     */
    public void readBuffer(BufferMgr buf_mgr) {
    }
    
    /**
     * This method writes an authenticated handshake event to the specified buffer.
     *
     * @param buf_mgr The buffer where the event is written.
     * @see com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr
     */
    public void writeBuffer(BufferMgr buf_mgr) {
        // Written in this order: the signature first, then the authentication code.
        buf_mgr.write(m_signature);
        buf_mgr.write(m_authCode);
    }
    
    /**
     * This method creates a string of the authenticated handshake event with the instance variables values.
     *
     * @return String - a string of the authenticated handshake event with the instance variables values.
     */
    public String toString() {
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
        StringBuffer buf0 = Helper.formatToHex(m_signature);
        array.add(buf0);
        StringBuffer buf1 = StringBufferPool.getInstance(m_authCode);
        array.add(buf1);
        // The pooled list and buffers are returned only after getResourceString has built the
        // result from them.
        String ret = res_mgr.getResourceString("authenticated.handshake", array);
        StringBufferPool.recycle(buf1);
        StringBufferPool.recycle(buf0);
        ArrayListStringBufferPool.recycle(array);
        return ret;
    }
    
    /**
     * This method gets the ID.
     *
     * @return int - The ID.
     */
    public int getId() {
        // This fixed ID (223) identifies the authenticated handshake event.
        return 223;
    }

    /**
     * This method recycles an instance of this class.
     */
    public void recycle() {
        synchronized(AuthenticatedHandshake.class) {
            // At most POOL_SIZE (5) instances are kept; any more are not kept.
            if(s_poolCount < POOL_SIZE) {
                s_pool[s_poolCount] = this;
                s_poolCount++;
            }
        }
    }
    
    /**
     * This method gets the signature.
     *
     * @return int - The signature.
     */
    public int getSignature() {
        return m_signature;
    }

    /**
     * This method enables the signature to be set to the specified signature.
     *
     * @param signature The specified signature.
     */
    public void setSignature(int signature) {
        m_signature = signature;
    }

    /**
     * This method gets the authentication code.
     *
     * @return String - The authentication code.
     */
    public String getAuthCode() {
        return m_authCode;
    }

    /**
     * This method enables the authentication code to be set to the specified authentication code.
     * The code is truncated or left-padded with zeros to AUTH_CODE_LENGTH characters.
     *
     * @param authcode The specified authentication code.
     */
    public void setAuthCode(String authcode) {
        // The stored code is always exactly AUTH_CODE_LENGTH (32) characters. A null argument
        // throws NullPointerException here.
        if(authcode.length() > AUTH_CODE_LENGTH) {
            m_authCode = authcode.substring(0, AUTH_CODE_LENGTH);
        } else if(authcode.length() < AUTH_CODE_LENGTH) {
            // Example: "ABC" gives padlen 29, so the code becomes 29 zeros followed by "ABC". An
            // empty string becomes 32 zeros. A 40-character input keeps only its first 32
            // characters.
            int padlen = AUTH_CODE_LENGTH - authcode.length();
            String pad = "";
            for(int index=0; index < padlen;index++) {
                pad += "0";
            }
            m_authCode = pad + authcode;
        } else {
            m_authCode = authcode;
        }
        
    }

}
