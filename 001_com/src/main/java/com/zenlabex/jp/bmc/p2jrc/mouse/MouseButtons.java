package com.zenlabex.jp.bmc.p2jrc.mouse;

import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ButtonState;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Maintains the state of the mouse 3 button mouse.
 */
public class MouseButtons {
  /**
   * Used only to trace wheel rotation amounts at debug level.
   */
  protected static LogWriter s_logger = new LogWriter(MouseButtons.class.getName());
  
  /**
   * No buttons pressed.
   */
  public static final long NO_BUTTONS = 0x0000000000000000l;
  
  /**
   * Left Button mask.
   */
  public static final long BUTTON1_MASK = 0x0000000000000001l;
  
  /**
   * Right Button mask.
   */
  public static final long BUTTON2_MASK = 0x0000000000000002l;
  
  /**
   * Middle Button mask.
   */
  public static final long BUTTON3_MASK = 0x0000000000000004l;
  
  /**
   * Bit positions in m_buttonPressed. AWT left maps to bit 0, AWT right (BUTTON3) to bit 1, and
   * AWT middle (BUTTON2) to bit 2, matching the masks above.
   */
  public static final int BUTTON_1 = 0;
  public static final int BUTTON_2 = 1;
  public static final int BUTTON_3 = 2;
  
  public static final byte NUM_BTNS = 3;
  
  /**
   * Tracks the current state of the buttons. 
   */
  protected long m_buttonPressed = NO_BUTTONS;

  /**
   * Represents the number of supported mouse buttons.
   */
  protected byte m_numButtons = NUM_BTNS;
  
  protected boolean[] m_mouseButtonsState = new boolean[4];
  
  public MouseButtons() {
    for (int iter = 0; iter < m_mouseButtonsState.length; ++iter)
      m_mouseButtonsState[iter] = false;
  }
  
  /**
   * Create the Button Number Mask for the current MouseEvent.
   * @param e MouseEvent
   * @return Button number mask
   */
  protected long getButtonMask(MouseEvent e) {
    int btn_pos = e.getButton();
    long bit;
    
    // getButton is 0 for moves and most wheel events, so the mask is returned unchanged. Buttons
    // beyond the third are also ignored.
    if (btn_pos > 0) {
      if (btn_pos == MouseEvent.BUTTON1)
        btn_pos = BUTTON_1;
      else if (btn_pos == MouseEvent.BUTTON3)
        btn_pos = BUTTON_2;
      else if (btn_pos == MouseEvent.BUTTON2)
        btn_pos = BUTTON_3;
      else
        return m_buttonPressed;
      
      // A press sets the bit and any other event id clears it. Left press gives 0x1, then right
      // press gives 0x3, then left release gives 0x2.
      if (e.getID() == MouseEvent.MOUSE_PRESSED) {
        bit = 1L << btn_pos;
        m_buttonPressed |= bit;
      } else {
        m_buttonPressed &= ~(1L << btn_pos);
      }
    }
    
    return m_buttonPressed;
  }
  
  /**
   * Generate the mouse button array based on m_numButtons.
   */
  public ButtonState[] getButtons() {
    long mask = 0x00000001l;
    // One pooled ButtonState per supported button. Element i is pressed when bit i of the mask is
    // set.
    ButtonState[] btns = new ButtonState[m_numButtons];
    
    for (int iter = 0; iter < btns.length; ++iter) {
      btns[iter] = ButtonState.getInstance();
      btns[iter].setPressed( ((m_buttonPressed & mask) != 0));
      mask <<= 1;
    }
    
    return btns;
  }

  /**
   * Generate the mouse button array based on m_numButtons.
   */
  public ButtonState[] getButtonsForTrackWheel(int button, byte position) {
    long mask = 0x00000001l;
    ButtonState[] btns = new ButtonState[m_numButtons];
    
    for (int iter = 0; iter < btns.length; ++iter) {
      btns[iter] = ButtonState.getInstance();
      btns[iter].setPressed( ((m_buttonPressed & mask) != 0));
      mask <<= 1;
    }

    // The wheel position is offset by 64 into the middle-button slot: rotation -1 gives 63 and +2
    // gives 66. Sums above 127 wrap when cast to byte.
    btns[BUTTON_3].setTrackWheelPosition((byte) (64 + position));
    
    return btns;
  }
  
  /**
   * Called upon recieving a mouse pressed event to insure accurate data.
   * @param e MouseEvent
   * @return ButtonState[]
   */
  public ButtonState[] mousePressed(MouseEvent e) {
    // getButtonMask has already updated m_buttonPressed. This stores the same value.
    m_buttonPressed = getButtonMask(e);
    return getButtons();
  }

  /**
   * Called upon recieving a mouse released event to insure accurate data.
   * @param e MouseEvent
   * @return ButtonState[]
   */
  public ButtonState[] mouseReleased(MouseEvent e) {
    m_buttonPressed = getButtonMask(e);
    return getButtons();
  }
  
  /**
   * Called upon recieving a mouse wheel moved event to insure accurate data.
   * @param e MouseWheelEvent
   * @return ButtonState[]
   */
  public ButtonState[] trackWheelMoved(MouseWheelEvent e) {
    // Insure the button state is consistent with the GUI state as set via press and releases.
    m_buttonPressed = getButtonMask(e);
    if (s_logger.isDebugLoggingEnabled())
      s_logger.debug("scroll amount = " + e.getWheelRotation());
    // The rotation is narrowed to a byte before the offset is added.
    return getButtonsForTrackWheel(e.getButton(), (byte) e.getWheelRotation());
  }
}
