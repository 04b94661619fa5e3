/*
 * A left-position sticky key whose left click increments the keyboard state's Windows-key count
 * when the key becomes stuck and decrements it when the key is released.
 */
package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.event.MouseEvent;

/**
 * Windowsキークラス。
 * 
 */
public class WindowsKey extends StickyKey
{
    public WindowsKey(int hid, Keyboard keyboard, KeyboardState keyboard_state)
    {
        super(hid, keyboard, keyboard_state, StickyKey.LEFT_POSITION);
    }

    public void mouseClicked(MouseEvent event)
    {
        if (event.getButton() == MouseEvent.BUTTON1)
        {
            m_isPressed = isKeyStuck();
            // The state keeps a count here rather than a flag, so each stick must be matched by
            // exactly one release.
            if (m_isPressed)
            {
                m_keyboardState.incrementWinPressed();
            }
            else
            {
                m_keyboardState.decrementWinPressed();
            }
            super.mouseClicked(event);
        }
    }
}
