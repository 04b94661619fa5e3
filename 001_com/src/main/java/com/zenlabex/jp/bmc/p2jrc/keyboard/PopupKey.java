/*
 * A left-position sticky key whose left click flips the keyboard state's popup flag, then runs the
 * sticky highlight and press/release handling.
 */
package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.event.MouseEvent;

public class PopupKey extends StickyKey
{
    public PopupKey(int hid, Keyboard keyboard, KeyboardState keyboard_state)
    {
        super(hid, keyboard, keyboard_state, StickyKey.LEFT_POSITION);
    }

    public void mouseClicked(MouseEvent event)
    {
        if (event.getButton() == MouseEvent.BUTTON1)
        {
            m_keyboardState.setPopup(!m_keyboardState.isPopup());
            super.mouseClicked(event);
        }
    }

}
