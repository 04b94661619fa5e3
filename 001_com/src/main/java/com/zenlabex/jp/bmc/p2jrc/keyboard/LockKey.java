package com.zenlabex.jp.bmc.p2jrc.keyboard;

/**
 * generic locking keyboard key.
 */
public abstract class LockKey extends StateKey {

	/**
	 * constructor passing HID, keyboard instnce and keyboard state
	 * @param hid HID value
	 * @param keyboard keyboard instance
	 * @param keyboard_state keyboard state instance
	 */
	public LockKey(int hid, Keyboard keyboard, KeyboardState keyboard_state) {
		// Adds no behaviour of its own; subclasses decide how a click affects lock state.
		super(hid, keyboard, keyboard_state);
	}
}
