package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.event.MouseEvent;

/**
 * This class represents a standalone Alternative CapsLock key found on the keyboard GUI.
 */
public class CapsLockKey extends LockKey {

    /**
     * Takes the key's HID, the keyboard and the shared keyboard state.
     */
    public CapsLockKey(int hid, Keyboard keyboard, KeyboardState keyboard_state) {
        super(hid, keyboard, keyboard_state);
    }

    /**
     * Invoked when the mouse button has been clicked (pressed and released) on
     * CAPSLOCK.
     *
     * @param event - the MouseEvent.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.getButton() == MouseEvent.BUTTON1) {
            // Sends a press and a release right away. The superclass click handling is not called.
            writeBtnClick();
        }
    }
}
