/*
 * A sticky shift key whose left click copies the toggle button's selection into the pressed flag
 * and into the shift state for this key's position.
 */
package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.event.MouseEvent;

/**
 * ShiftLockキークラス。
 * 
 */
public class ShiftLockKey extends StickyKey
{
    public ShiftLockKey(int hid, Keyboard keyboard, KeyboardState keyboard_state, int key_pos)
    {
        super(hid, keyboard, keyboard_state, key_pos);
    }

    public void mouseClicked(MouseEvent event)
    {
        if (event.getButton() == MouseEvent.BUTTON1)
        {
            m_isPressed = isKeyStuck();
            m_keyboardState.setShiftPressed(m_keyPosition, m_isPressed);
            super.mouseClicked(event);
        }
    }

}
