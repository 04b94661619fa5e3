/*
 * A sticky key at the default left position whose left click flips the keyboard state's sysrq flag
 * before running the sticky handling.
 */
package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.event.MouseEvent;

/**
 * Sysrqキークラス。
 * 
 */
public class SysrqKey extends StickyKey
{
    public SysrqKey(int hid, Keyboard keyboard, KeyboardState keyboard_state)
    {
        super(hid, keyboard, keyboard_state);
    }

    public void mouseClicked(MouseEvent event)
    {
        if (event.getButton() == MouseEvent.BUTTON1)
        {
            m_keyboardState.setSysrq(!m_keyboardState.isSysrq());
            super.mouseClicked(event);
        }
    }

}
