/*
 * Keyboard layout whose panel comes from a NormalLayoutDelegate set up in the constructor.
 */
package com.zenlabex.jp.bmc.p2jrc.keyboard;

/**
 * Extended custom built keyboard layout.
 */
public class ExtendedKeyboardLayout extends AbstractKeyboardLayout {

	public ExtendedKeyboardLayout(Keyboard keyboard) {
		super(keyboard);
        // The base constructor leaves the delegate null, and getLayout calls through it.
        m_layputDelegate = new NormalLayoutDelegate(this);
	}

}
