/*
 * A control key whose left click flips the keyboard state's right-control flag, then runs the
 * inherited click handling.
 */
package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.event.MouseEvent;

public class RightControlKey extends ControlKey
{
    public RightControlKey(int hid, Keyboard keyboard, KeyboardState keyboard_state)
    {
        super(hid, keyboard, keyboard_state);
    }

    public void mouseClicked(MouseEvent event)
    {
        if (event.getButton() == MouseEvent.BUTTON1)
        {
            m_keyboardState.setRightControlPressed(!m_keyboardState.isRightControlPressed());
            super.mouseClicked(event);
        }
    }
}
