package com.zenlabex.jp.bmc.p2jrc.keyboard;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;

/**
 * Provides an interface for an element that will be processed by the menu manager to create the points.
 */
public abstract class KeyboardMenuElement {
	
	/**
	 * Adds the generated menu items to the specified menu.
	 * 
	 * @param keyboard - the keybord reference, needed to send the key specific to the associated character.
	 * @param menu - the menu object to be added to the current menu bar.
	 * @param groupArray - the button group to which current element could be appended.
	 */
	public abstract void configureMenuElement(Keyboard keyboard, JMenu menu, ButtonGroup groupArray);
}
