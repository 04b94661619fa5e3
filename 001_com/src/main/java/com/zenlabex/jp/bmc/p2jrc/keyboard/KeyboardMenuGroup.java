package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;

/**
 * This class represents a group element entry of a keyboard menu.
 */
public class KeyboardMenuGroup extends KeyboardMenuElement {

	// The list of elements to be added to this group.
	protected ArrayList<KeyboardMenuElement> m_menuElementsArray = new ArrayList<KeyboardMenuElement>();

	/**
	 * Appends an item to the current menu group.
	 * 
	 * @param item - the keyboard menu element to be added
	 */
	public void addMenuItem(KeyboardMenuItem item) {
		m_menuElementsArray.add(item);
	}

	/**
	 * Adds the generated menu items to the specified menu.
	 * 
	 * @param keyboard - the keybord reference, needed to send the key specific to the associated character.
	 * @param menu - the menu object to be added to the current menu bar.
	 * @param groupArray - ignored; a new button group is created for the items of this group.
	 */
	@Override
	public void configureMenuElement(Keyboard keyboard, JMenu menu, ButtonGroup groupArray) {
		KeyboardMenuElement item = null;

		// Each group gets its own ButtonGroup, so radio items are exclusive only within one group.
		// The passed-in group is ignored.
		groupArray = new ButtonGroup();
		Iterator<KeyboardMenuElement> iter = m_menuElementsArray.iterator();
		while (iter.hasNext()) {
			item = iter.next();
			item.configureMenuElement(keyboard, menu, groupArray);
		}
	}
}
