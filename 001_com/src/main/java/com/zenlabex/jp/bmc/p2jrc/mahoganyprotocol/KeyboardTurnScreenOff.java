package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

/**
 * Class allows to build a KeyboardTurnScreenOff protocol object.
 */
public class KeyboardTurnScreenOff extends MahoganyProtocol {
    /**
     * Single shared instance; the message carries no fields, so reusing it has no side effects.
     */
    protected static KeyboardTurnScreenOff s_protocol = null;

    /**
     * Creates KeyboardTurnScreenOff protocol object.
     */
    protected KeyboardTurnScreenOff() {
    }

    /**
     * Creates KeyboardTurnScreenOff protocol object.
     *
     * @return KeyboardTurnScreenOff protocol object.
     */
    public static KeyboardTurnScreenOff getInstance() {
        synchronized (KeyboardTurnScreenOff.class) {
            if (s_protocol == null)
                s_protocol = new KeyboardTurnScreenOff();
            return s_protocol;
        }
    }

    /**
     * Returns protocol object to the protocol pool.
     */
    public void recycle() {
    }

    /**
     * Returns ID of the protocol.
     *
     * @return Protocol ID.
     */
    public int getId() {
        // Only this ID (218) distinguishes the message from KeyboardTurnScreenOn (217), whose
        // payload is the same.
        return 218;
    }

    /**
     * Converts the byte buffer into protocol object. This method should not be called
     * for the KeyboardTurnScreenOff since it is a client protocol.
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
        // The payload is a single zero byte.
        buf_mgr.write((byte)0x00);
    }

    /**
     * Returns the protocol object in text format for UI purposes.
     *
     * @return Protocol object in text format.
     */
    public String toString() {
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        String ret = res_mgr.getResourceString("lms.screen.is.off");
        return ret;
    }
}
