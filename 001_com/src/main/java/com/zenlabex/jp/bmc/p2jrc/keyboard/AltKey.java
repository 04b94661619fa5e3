package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.event.MouseEvent;

/**
 * This class represents a standalone Alternative key found on the keyboard GUI.
 */
public class AltKey extends StickyKey {

    /**
     * Constructs an Altkey object.
     *
     * @param hid - the key's HID.
     * @param keyboard - the Keyboard reference.
     * @param keyboard_state - the Keyboard state object.
     */
    public AltKey(int hid, Keyboard keyboard, KeyboardState keyboard_state) {
        super(hid, keyboard, keyboard_state, 0);
    }

    /**
     * Invoked when the mouse button has been clicked (pressed and released) on
     * ALT.
     *
     * @param event - the MouseEvent.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.getButton() == MouseEvent.BUTTON1) {
            // The stuck state is copied into m_isPressed, and the Alt count goes up or down to
            // match, before the superclass handling runs.
            m_isPressed = isKeyStuck();
            if (m_isPressed) {
                m_keyboardState.incrementAltPressed();
            }
            else {
                m_keyboardState.decrementAltPressed();
            }

            super.mouseClicked(event);
        }
    }
}
