/*
 * Decodes an incoming cursor message, ID 236, made of a control block and 64 rows of data, into
 * one shared instance that exposes the raw arrays. getInstance zeroes both arrays on every call
 * before returning the instance, and readBuffer then overwrites them from a BufferMgr.
 * getCursorMode reads a single control byte, which toString prints in hex. Encoding is not
 * supported; writeBuffer writes nothing.
 */
package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;
import java.util.Arrays;

public class MatroxGraphicsCursor extends MahoganyProtocol {
    public final static int CONTROL_SIZE = 256;
    public final static int NUM_CURSOR_ROWS = 64;
    public final static int NUM_CURSOR_PLANES = 6;
    public final static int NUM_BYTES_IN_EACH_ROW = 48;
    public final static int COMTROL_REG_INDEX = 6;
    protected static MatroxGraphicsCursor s_protocol = null;
    protected byte[] m_control;
    protected byte[][] m_data;
    protected short m_mouseX = 0;
    protected short m_mouseY = 0;

    /**
     * Creates MatroxGraphicsCursor protocol object.
     */
    protected MatroxGraphicsCursor() {
        // The arrays are allocated once here and reused afterwards: 256 control bytes and 64 rows
        // of 48 bytes.
        m_control = new byte[CONTROL_SIZE];
        m_data = new byte[NUM_CURSOR_ROWS][NUM_BYTES_IN_EACH_ROW];
    }

    /**
     * Creates MatroxGraphicsCursor protocol object.
     *
     * @return MatroxGraphicsCursor protocol object.
     */
    public static MatroxGraphicsCursor getInstance() {
        synchronized (MatroxGraphicsCursor.class) {
            if (s_protocol == null)
                s_protocol = new MatroxGraphicsCursor();
            // Clearing happens on every call, even when the instance already exists, so arrays
            // already handed out by getControl or getData are zeroed too.
            Arrays.fill(s_protocol.m_control, (byte)0x00);
            for (int plane = 0; plane < NUM_CURSOR_ROWS; plane++)
                Arrays.fill(s_protocol.m_data[plane], (byte)0x00);
            return s_protocol;
        }
    }

    /**
     * Returns protocol object to the protocol pool.
     */
    public void recycle() {
    }

    /**
     * Converts the byte buffer into protocol object.
     *
     * @param buf_mgr Bufer manager.
     */
    public void readBuffer(BufferMgr buf_mgr) {
        // Reads the 256 control bytes, then each 48-byte row in turn, so 256 + 64 × 48 = 3328
        // bytes are consumed in all.
        buf_mgr.readBytes(m_control, m_control.length);
        for (int row = 0; row < NUM_CURSOR_ROWS; row++)
            buf_mgr.readBytes(m_data[row], m_data[row].length);
    }

    /**
     * Does nothing; this protocol is only read from the buffer.
     *
     * @param buf_mgr Buffer manager.
     */
    public void writeBuffer(BufferMgr buf_mgr) {
    }

    public String toString() {
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
        StringBuffer buf0 = Helper.formatToHex(getCursorMode());
        array.add(buf0);
        String ret = res_mgr.getResourceString("matrox.graphics.cursor", array);
        StringBufferPool.recycle(buf0);
        ArrayListStringBufferPool.recycle(array);
        return ret;
    }

    /**
     * Returns ID of the protocol.
     *
     * @return Protocol ID.
     */
    public int getId() {
        return 236;
    }

    public byte[] getControl() {
        return m_control;
    }

    public byte[][] getData() {
        return m_data;
    }

    public byte getCursorMode() {
        // The mode is the control byte at index 6; toString shows it in hex.
        return m_control[COMTROL_REG_INDEX];
    }
}
