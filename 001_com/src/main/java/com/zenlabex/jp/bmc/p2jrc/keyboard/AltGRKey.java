package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.event.MouseEvent;

/**
 * This class represents a standalone Alternative AltGR key found on the keyboard GUI.
 */
public class AltGRKey extends AltKey {

    /**
     * Constructs an AltGRkey object.
     *
     * @param hid - the key's HID.
     * @param keyboard - the Keyboard reference.
     * @param keyboard_state - the Keyboard state object.
     */
    public AltGRKey(int hid, Keyboard keyboard, KeyboardState keyboard_state) {
        // Uses the same construction as AltKey.
        super(hid, keyboard, keyboard_state);
    }

    /**
     * Invoked when the mouse button has been clicked (pressed and released) on
     * AltGR.
     *
     * @param event - the MouseEvent.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.getButton() == MouseEvent.BUTTON1) {
            // The AltGR flag is flipped before the Alt handling runs, so AltGR also changes the
            // Alt press count.
            m_keyboardState.setAltGRPressed(!m_keyboardState.isAltGRPressed());
            super.mouseClicked(event);
        }
    }
}
