package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/**
 * Class allows to build a KeyStateChange protocol object.
 */
public class KeyStateChange extends MahoganyProtocol {
    /**
     * One shared instance is handed out by getInstance, so field values persist between uses; set
     * all three before each writeBuffer.
     */
    protected static KeyStateChange s_protocol = null;
    protected short m_keyScanCode = 0;
    protected boolean m_keyState = false;
    protected boolean m_preTranslated = false;

    /**
     * Creates KeyStateChange protocol object.
     */
    protected KeyStateChange() {
    }

    /**
     * Creates KeyStateChange protocol object.
     *
     * @return KeyStateChange protocol object.
     */
    public static KeyStateChange getInstance() {
        // Locking on the class object makes concurrent first calls create only one instance.
        synchronized (KeyStateChange.class) {
            if (s_protocol == null)
                s_protocol = new KeyStateChange();
            return s_protocol;
        }
    }

    /**
     * Returns protocol object to the protocol pool.
     */
    public void recycle() {
    }

    /**
     * Converts the byte buffer into protocol object. This method should not be called
     * for the KeyStateChange since it is a client protocol.
     *
     * @param buf_mgr Bufer manager.
     */
    public void readBuffer(BufferMgr buf_mgr) {
    }

    /**
     * Converts the protocol object into a byte buffer which can be send over TCP.
     *
     * @param buf_mgr Buffer manager.
     */
    public void writeBuffer(BufferMgr buf_mgr) {
        // Wire order is scan code, key state, pre-translated flag; the receiver reads them in this
        // order.
        buf_mgr.write(m_keyScanCode);
        buf_mgr.write(m_keyState);
        buf_mgr.write(m_preTranslated);
    }

    /**
     * Returns the protocol object in text format for UI purposes.
     *
     * @return Protocol object in text format.
     */
    public String toString() {
        // Parameters are added in the order hex scan code, key state, pre-translated, which must
        // match the placeholders of "key.state.change".
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        StringBuffer buf0 = StringBufferPool.getInstance();
        buf0 = Helper.formatToHex(m_keyScanCode);
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
        array.add(buf0);
        String false_stmt = res_mgr.getResourceString("false.stmt");
        String true_stmt = res_mgr.getResourceString("true.stmt");
        StringBuffer buf1 = StringBufferPool.getInstance();
        StringBuffer buf2 = StringBufferPool.getInstance();
        if (m_keyState)
            buf1.append(true_stmt);
        else
            buf1.append(false_stmt);
        array.add(buf1);
        if (m_preTranslated)
            buf2.append(true_stmt);
        else
            buf2.append(false_stmt);
        array.add(buf2);
        // The result is a String, so the pooled buffers can be returned to their pools after this
        // call.
        String ret = res_mgr.getResourceString("key.state.change", array);
        ArrayListStringBufferPool.recycle(array);
        StringBufferPool.recycle(buf0);
        StringBufferPool.recycle(buf1);
        StringBufferPool.recycle(buf2);
        return ret;
    }

    /**
     * Returns ID of the protocol.
     *
     * @return Protocol ID.
     */
    public int getId() {
        // Protocol ID 209 identifies this message type.
        return 209;
    }

    public void setKeyScanCode(short key_scan_code) {
        m_keyScanCode = key_scan_code;
    }

    public void setKeyState(boolean key_state) {
        m_keyState = key_state;
    }

    public void setPreTranslated(boolean pre_translated) {
        m_preTranslated = pre_translated;
    }
}
