package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

/**
 * Class allows to build a KeyboardTurnScreenOn protocol object.
 */
public class KeyboardTurnScreenOn extends MahoganyProtocol {
    /**
     * Single shared instance; the message carries no fields, so reusing it has no side effects.
     */
    protected static KeyboardTurnScreenOn s_protocol = null;

    /**
     * Creates KeyboardTurnScreenOn protocol object.
     */
    protected KeyboardTurnScreenOn() {
    }

    /**
     * Creates KeyboardTurnScreenOn protocol object.
     *
     * @return KeyboardTurnScreenOn protocol object.
     */
    public static KeyboardTurnScreenOn getInstance() {
        synchronized (KeyboardTurnScreenOn.class) {
            if (s_protocol == null)
                s_protocol = new KeyboardTurnScreenOn();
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
        // Only this ID (217) distinguishes the message from KeyboardTurnScreenOff (218), whose
        // payload is the same.
        return 217;
    }

    /**
     * Converts the byte buffer into protocol object. This method should not be called
     * for the KeyboardTurnScreenOn since it is a client protocol.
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
        String ret = res_mgr.getResourceString("lms.screen.is.on");
        return ret;
    }
}
