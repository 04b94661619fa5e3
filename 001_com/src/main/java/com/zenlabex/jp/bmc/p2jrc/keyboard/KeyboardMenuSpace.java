package com.zenlabex.jp.bmc.p2jrc.keyboard;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;

/**
 * <code>KeyboardMenuSpace</code> represents a space in a main keyboard menu.
 */
public class KeyboardMenuSpace extends KeyboardMenuElement {

	/**
	 * Constructs a keyboard menu space.
	 */
	public KeyboardMenuSpace() {
	}

	/**
	 * Adds a separator to the current menu.
	 */
	@Override
	public void configureMenuElement(Keyboard keyboard, JMenu menu, ButtonGroup groupArray) {
		// The keyboard and the button group are not used; a space only adds a separator.
		menu.addSeparator();
	}

}
