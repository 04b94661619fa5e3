/*
 * A lock key whose left click only calls writeBtnClick and never calls up to the inherited
 * mouseClicked.
 */
package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.event.MouseEvent;

/**
 * ScrollLockキークラス。
 * 
 */
public class ScrollLockKey extends LockKey
{
    public ScrollLockKey(int hid, Keyboard keyboard, KeyboardState keyboard_state)
    {
        super(hid, keyboard, keyboard_state);
    }

    public void mouseClicked(MouseEvent event)
    {
        if (event.getButton() == MouseEvent.BUTTON1 )
        {
            writeBtnClick();
        }
    }
}
