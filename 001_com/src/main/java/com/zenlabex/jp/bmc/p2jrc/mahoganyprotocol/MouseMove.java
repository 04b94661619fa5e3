package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/**
 * Class allows to build a MouseMove protocol object.
 */
public class MouseMove extends MahoganyProtocol {
    /**
     * One shared instance; coordinates persist between uses, so set both before each writeBuffer.
     */
    protected static MouseMove s_protocol = null;
    protected int m_xCoordinate = 0;
    protected int m_yCoordinate = 0;

    /**
     * Creates MouseMove protocol object.
     */
    protected MouseMove() {
    }

    /**
     * Creates MouseMove protocol object.
     *
     * @return MouseMove protocol object.
     */
    public static MouseMove getInstance() {
        synchronized (MouseMove.class) {
            if (s_protocol == null)
                s_protocol = new MouseMove();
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
     * for the MouseMove since it is a client protocol.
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
        // Wire order is x then y.
        buf_mgr.write(m_xCoordinate);
        buf_mgr.write(m_yCoordinate);
    }

    /**
     * Returns the protocol object in text format for UI purposes.
     *
     * @return Protocol object in text format.
     */
    public String toString() {
        // Parameters are x then y, matching the placeholders of "mouse.move".
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        StringBuffer buf0 = StringBufferPool.getInstance();
        buf0.append(m_xCoordinate);
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
        array.add(buf0);
        StringBuffer buf1 = StringBufferPool.getInstance();
        buf1.append(m_yCoordinate);
        array.add(buf1);
        String ret = res_mgr.getResourceString("mouse.move", array);
        ArrayListStringBufferPool.recycle(array);
        StringBufferPool.recycle(buf0);
        StringBufferPool.recycle(buf1);
        return ret;
    }

    /**
     * Returns ID of the protocol.
     *
     * @return Protocol ID.
     */
    public int getId() {
        // Protocol ID 181 identifies this message type.
        return 181;
    }

    public void setXCoordinate(int x) {
        m_xCoordinate = x;
    }

    public void setYCoordinate(int y) {
        m_yCoordinate = y;
    }
}
