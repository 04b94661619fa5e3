package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;

/**
 * This class is a data structure of the button snap shot at relative event.
 */

public class ButtonStateAtRelative extends com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.MahoganyProtocol {
    
    /** This variable is a instance of the class. */
    protected static ButtonStateAtRelative s_protocol = null;

    /** This variable is X coordinate. */
    protected int m_xCoordinate = 0;

    /** This variable is Y coordinate. */
    protected int m_yCoordinate = 0;

    /** This variable is the state of buttons. */
    protected ButtonState[] m_buttonStates;

    /**
     * Creates a new ButtonStateAtRelative object.
     */
    protected ButtonStateAtRelative() {
    }

    /**
     * This method returns an instance of this class.
     * @return ButtonStateAtRelative - The instance of this class.
     */
    public static ButtonStateAtRelative getInstance() {

        // There is a single shared instance. Each call replaces m_buttonStates with three fresh
        // pooled states, all centred and not pressed. Any states held before are not recycled
        // here.
        synchronized(ButtonStateAtRelative.class) {
            if(s_protocol == null) {
                s_protocol = new ButtonStateAtRelative();
            }
            s_protocol.m_buttonStates = new ButtonState[3];
            for(int iter=0; iter <s_protocol.m_buttonStates.length; iter++) {
                s_protocol.m_buttonStates[iter] = ButtonState.getInstance();
            }
        }
        return s_protocol;
    }

    /**
     * This method recycles instance of the this class.
     */
    public void recycle() {
        synchronized(ButtonStateAtRelative.class) {
            // The three states go back to the ButtonState pool. With the array null, writeBuffer,
            // toString and setButtonStates throw NullPointerException until getInstance runs
            // again.
            for(int iter=0; iter <m_buttonStates.length; iter++) {
                m_buttonStates[iter].recycle();
            }
            m_buttonStates = null;
        }
    }

    /**
     * This method reads nothing; the event is only written.
     *
     * @param buf_mgr The buffer from which the protocol is read.
     * @see com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr
     */
    public void readBuffer(BufferMgr buf_mgr) {
    }

    /**
     * This method writes button states array to the specified buffer.
     *
     * @param buf_mgr The buffer to write to.
     * @see ButtonState
     * @see com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr
     */
    public void writeBuffer(BufferMgr buf_mgr) {
        // Layout: x, y, a one-byte button count, then one byte per button.
        buf_mgr.write(m_xCoordinate);
        buf_mgr.write(m_yCoordinate);
        // The count is narrowed to a byte; the three buttons created in getInstance fit.
        buf_mgr.write((byte)m_buttonStates.length);
        for(int iter=0; iter < m_buttonStates.length; iter++) {
            m_buttonStates[iter].writeBuffer(buf_mgr);
        }

    }
    
    /**
     * This method provide the string represention of this class.
     * @return String - The string represention of this class.
     */
    public String toString() {
        ResourceMgr res_mgr = ResourceMgr.getInstance();

        String true_stmt = res_mgr.getResourceString("true.stmt");
        String false_stmt = res_mgr.getResourceString("false.stmt");

        StringBuffer buf0 = StringBufferPool.getInstance();
        buf0.append(m_xCoordinate);
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
        array.add(buf0);
        StringBuffer buf1 = StringBufferPool.getInstance();
        buf1.append(m_yCoordinate);
        array.add(buf1);
        StringBuffer buf2 = StringBufferPool.getInstance();
        buf2.append(m_buttonStates.length);
        array.add(buf2);

        // The header is filled with x, y and the count before the list and the three buffers are
        // reused for each button.
        StringBuffer buffer = StringBufferPool.getInstance(res_mgr.getResourceString("button.state.at.relative", array));

        StringBuffer button_data_res_str = StringBufferPool.getInstance();
        StringBuffer org_button_data_res_str = StringBufferPool.getInstance(res_mgr.getResourceString("button.data"));
        for(int iter=0; iter <m_buttonStates.length; iter++) {

            // Each button is filled from a fresh copy of the "button.data" template, so the
            // original template is never passed to replaceWithParams.
            button_data_res_str.setLength(0);
            button_data_res_str.append(org_button_data_res_str);
            
            array.clear();
            buf0.setLength(0);
            buf1.setLength(0);
            buf2.setLength(0);
            
            buf0.append(iter);
            array.add(buf0);
            array.add(buf1);
            array.add(buf2);
            
            if(m_buttonStates[iter].isPressed()) {
                buf1.append(true_stmt);
            } else {
                buf1.append(false_stmt);
            }
            // The & 0xFF keeps the value non-negative; getTrackWheelPosition already returns
            // 0..127.
            buf2.append(m_buttonStates[iter].getTrackWheelPosition() & 0xFF);
            buffer.append(' ');
            buffer.append(Helper.replaceWithParams(button_data_res_str, array));
        }
        String ret = buffer.toString();

        StringBufferPool.recycle(buffer);
        StringBufferPool.recycle(button_data_res_str);
        StringBufferPool.recycle(org_button_data_res_str);

        ArrayListStringBufferPool.recycle(array);
        StringBufferPool.recycle(buf0);
        StringBufferPool.recycle(buf1);
        StringBufferPool.recycle(buf2);
        return ret;
    }

    /**
     * This method gets the ID.
     * @return int - The ID.
     */
    public int getId() {
        // This fixed ID (180) identifies the relative button event.
        return 180;
    }

    /**
     * This method set X coordinate.
     * @param x - X coordinate.
     */
    public void setXCoordinate(int x) {
        m_xCoordinate = x;
    }

    /**
     * This method set Y coordinate.
     * @param y - Y coordinate.
     */
    public void setYCoordinate(int y) {
        m_yCoordinate = y;
    }

    /**
     * This method sets the status of the button.
     *
     * @param button_states an array of the ButtonState class.
     * @see ButtonState
     * @see com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ButtonState
     */
    public void setButtonStates(ButtonState[] button_states) {
        // Only the state bytes are copied, up to the shorter array. Extra entries are ignored;
        // with fewer entries, the remaining buttons keep their current state. A null array throws
        // NullPointerException.
        int len = Math.min(m_buttonStates.length, button_states.length);
        for(int iter=0; iter <len; iter++ ) {
            m_buttonStates[iter].setDataType(button_states[iter].getDataType());
        }
    }

}
