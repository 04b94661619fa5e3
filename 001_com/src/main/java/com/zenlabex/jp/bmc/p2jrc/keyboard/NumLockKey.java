package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.event.MouseEvent;

/**
 * special num-lock key.
 * This is an extension of lock key that sends a key click
 * when clicked with the left mouse button.
 */
public class NumLockKey extends LockKey {

	/**
	 * constructor passing HID, keyboard instnce and keyboard state
	 * @param hid HID value
	 * @param keyboard keyboard instance
	 * @param keyboard_state keyboard state instance
	 */
	public NumLockKey(int hid, Keyboard keyboard, KeyboardState keyboard_state) {
		super(hid, keyboard, keyboard_state);
	}

	/**
	 * writes down key event
	 */
	public void mouseClicked(MouseEvent event) {
		if (event.getButton() == MouseEvent.BUTTON1) {
			// Unlike LockToggleKey, no local lock state is flipped; only a key click is sent.
			writeBtnClick();
		}
	}
}
