package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;

/**
 * This class is a structure of button state data.<br>
 */

public class ButtonState extends com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.DataType {
    
    /** 
     * The value of the trackwheel when it's in the centered position.
     * The trackwheel's value can be between -64 and +63 but go continuously from +63 to -64.
     * TRACKWHEEL_CENTERED is the location of the center, the mid point between +63 and -64.
     */
    public static final byte TRACKWHEEL_CENTERED = -128;
    
    /** 
     * This constant is an offset added to trackwheel position in order to "shift" the center to +64.
     * the position can then be interpreted as a position ranging from zero to 127 with zero and
     * 127 meeting at one point that is the centered position.
     */
    public static final byte TRACKWHEEL_OFFSET_CENTERED = +64;
    
    /** The POOL_SIZE variable. */
    public static final int POOL_SIZE = 10;
    
    /** The s_pool variable. */
    protected static ButtonState[] s_pool = new ButtonState[POOL_SIZE];        
    
    /** The s_poolCount variable. */
    protected static int s_poolCount = 0;

    /** The m_dataType variable.<br>
     * bit0 is a button pressed/released event.<br>
     * bit1..7 is a trackwheel event.<br>
     * A value of ButtonState.TRACKWHEEL_CENTERED will be in bit1..7 if no trackwheel event.<br>
     */
    protected byte m_dataType;
    
    /**
     * Creates a new ButtonState object.
     */
    protected ButtonState() {
    }

    /**
     * This method creates an instance of this class and sets the m_dataType variable to  TRACKWHEEL_CENTERED.
     *
     * @return ButtonState - the instance of this class.
     * @see com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ButtonState#TRACKWHEEL_CENTERED 
     */
    public static ButtonState getInstance() {
        ButtonState protocol;
        synchronized(ButtonState.class) {
            if (s_poolCount == 0) {
                protocol = new ButtonState();
            } else {
                s_poolCount--;
                protocol = s_pool[s_poolCount];
                s_pool[s_poolCount] = null;
            }
            // Every instance handed out starts as TRACKWHEEL_CENTERED (-128, bits 0x80): bit0 is
            // clear (not pressed), and bits 1..7 hold 0x40 = 64, the centred wheel position.
            protocol.m_dataType = TRACKWHEEL_CENTERED;
        }
        
        return protocol;
    }
    
    /**
     * This method recycles an instance of this class.
     */
    public void recycle() {
        synchronized(ButtonState.class) {
            // At most POOL_SIZE (10) instances are kept; any more are not kept.
            if(s_poolCount < POOL_SIZE) {
                s_pool[s_poolCount] = this;
                s_poolCount++;
            }
        }
    }
    
    /**
     * This method reads nothing; the button state is only written.
     *
     * @param buf_mgr The buffer from which the protocol is read.
     * @see com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr
     */
    public void readBuffer(BufferMgr buf_mgr) {
    }
    
    /**
     * This method writes an instance of this class.
     *
     * @param buf_mgr The buffer where this class should be written.
     * @see com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr
     */
    public void writeBuffer(BufferMgr buf_mgr) {
        // The whole state is written as one byte: the pressed bit plus the wheel bits.
        buf_mgr.write(m_dataType);
    }
    
    /**
     * This method gets the value of m_dataType variable.
     *
     * @return  byte - the value of the m_dataType variable.
     */
    public byte getDataType() {
        return m_dataType;
    }

    /**
     * This method sets the value of m_dataType variable to the value of the parameter passed as a variable.
     *
     * @param data_type - the new value of the data type.
     */
    public void setDataType(byte data_type) {
        m_dataType = data_type;
    }
    
    /**
     * This method checks if the state is pressed.
     *
     * @return boolean - the pressed state.
     */
    public boolean isPressed() {
        // Only bit0 is tested; the wheel bits do not affect the result.
        return ((m_dataType & 0x01) == 0x01);
    }

    /**
     * This method sets the value of pressed state.
     *
     * @param pressed - the new value of pressed state.
     */
    public void setPressed(boolean pressed) {
        // Masking with 0xFE clears only the pressed bit and keeps the wheel position in bits 1..7.
        m_dataType = (byte)(m_dataType & 0xFE);
        if(pressed) {
            m_dataType |=  0x01;
        }
    }
    
    /**
     * This method gets the value of the track wheel position.
     *
     * @return byte - the value of the track wheel position.
     */
    public byte getTrackWheelPosition() {
        // The shift is arithmetic, so a negative byte brings in sign bits; the 0x7F mask removes
        // them. Example: -128 (0x80) >> 1 = -64, and -64 & 0x7F = 64.
        return (byte)((m_dataType >> 1) & 0x7F);
    }

    /**
     * This method sets the value of the track wheel position.
     *
     * @param pos - the new value of the track wheel position.
     */
    public void setTrackWheelPosition(byte pos) {
        // Only the pressed bit is kept. pos is shifted into bits 1..7, and the compound assignment
        // narrows the result to a byte, so only the low 7 bits of pos survive. Example: pos 64
        // with bit0 clear gives (byte)0x80 = -128.
        m_dataType = (byte)(m_dataType & 0x01);
        m_dataType |= (pos << 1);
    }
    
}
