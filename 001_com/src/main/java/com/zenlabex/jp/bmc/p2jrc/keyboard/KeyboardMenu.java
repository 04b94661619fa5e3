package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * This class represents a group of dislpayable menu entries for the current menu bar.
 */
public class KeyboardMenu {

	// The list of groups to be added to the menu.
	protected ArrayList<KeyboardMenuElement> m_menuGroupArray;
	
	// The name of the current menu.
	protected String m_menuName;
	
	/**
	 * Constructs a keboard menu group.
	 * 
	 * @param menu_name - the new menu group's name.
	 */
	public KeyboardMenu(String menu_name) {
		m_menuName = menu_name;
		m_menuGroupArray = new ArrayList<KeyboardMenuElement>();
	}
	
	/**
	 * Appends the current menu group to the local list.
	 * 
	 * @param group - the keyboard menu group to append.
	 */
	public void addMenuGroup(KeyboardMenuGroup group) {
		m_menuGroupArray.add(group);
	}

	/**
	 * Creates the associated GUI menu object which is added to the current JMenuBar.
	 * 
	 * @param keyboard - the keyboard reference.
	 * @param menu_bar - the current JMenuBar reference.
	 */
	public void configureMenuElement(Keyboard keyboard, JMenuBar menu_bar) {
		KeyboardMenuElement item = null;

		// Create a new menu with the specified name and add it on the current menu bar.
		JMenu menu = new JMenu(m_menuName);
		Iterator<KeyboardMenuElement> iter = m_menuGroupArray.iterator();
		while (iter.hasNext()) {
			item = iter.next();
			// Top-level elements get no button group; only KeyboardMenuGroup creates one for its
			// own items.
			item.configureMenuElement(keyboard, menu, null);
		}

		menu_bar.add(menu);
	}

	/**
	 * Add the menu separator representing a horizontal line on the screen.
	 */
	public void addMenuSeperator() {
		// A separator goes between the elements added before it and those added after it.
		m_menuGroupArray.add(new KeyboardMenuSpace());
	}
}
