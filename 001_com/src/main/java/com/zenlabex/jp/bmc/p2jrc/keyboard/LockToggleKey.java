package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.event.MouseEvent;

/**
 * lock-toggle keyboard key.
 */
public class LockToggleKey extends LockKey {

	/**
	 * constructor passing HID, keyboard instnce and keyboard state
	 * @param hid HID value
	 * @param keyboard keyboard instance
	 * @param keyboard_state keyboard state instance
	 */
	public LockToggleKey(int hid, Keyboard keyboard, KeyboardState keyboard_state) {
		super(hid, keyboard, keyboard_state);
	}

	/**
	 * inverts current key state and calls method
	 * @see KeyboardKey#highlightButton(boolean)
	 */
	public void mouseClicked(MouseEvent event) {
		// Only the left button acts. The shared lock state is flipped first, then the highlight is
		// refreshed from it.
		if (event.getButton() == MouseEvent.BUTTON1) {
			m_keyboardState.setLockPressed(!m_keyboardState.isLockPressed());
			highlightButton(isKeyStuck());
		}
	}
}
