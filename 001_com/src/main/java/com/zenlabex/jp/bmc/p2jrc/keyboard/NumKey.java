package com.zenlabex.jp.bmc.p2jrc.keyboard;

/**
 * special numerical key
 */
public class NumKey extends KeyboardKey {
	/**
	 * upper virtual key value
	 */
	protected int m_upperVirtualKeyValue;

	/**
	 * Takes no keyboard state, unlike the lock keys.
	 */
	public NumKey(int hid, Keyboard keyboard) {
		super(hid, keyboard);
	}
}
