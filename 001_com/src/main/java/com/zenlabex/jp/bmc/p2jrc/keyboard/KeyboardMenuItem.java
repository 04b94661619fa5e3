package com.zenlabex.jp.bmc.p2jrc.keyboard;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * This class represents an item of a keyboard menu.
 */
public class KeyboardMenuItem extends KeyboardMenuElement {

	// The name of the current menu.
	protected String m_menuName;
	
	// Whether the menu item is initially selected.
	protected boolean m_selected;

	// The new menu item's position.
	protected int m_pos;

	// The menu item's value.
	protected int m_menuValue;

	/**
	 * Constructs a keyboard menu item.
	 * 
	 * @param menu_name the item name.
	 * @param pos - the item position.
	 * @param selected the item's state.
	 * @param menu_value the menu value assigned.
	 */
	public KeyboardMenuItem(String menu_name, int pos, boolean selected, int menu_value) {
		m_menuName = menu_name;
		m_pos = pos;
		m_selected = selected;
		m_menuValue = menu_value;
	}

	/**
	 * Appends the menu item to the menu passed as a arguments.
	 * 
	 * @param keyboard - the keyboard reference.
	 * @param menu - the JMenuItem to which this item might be appended.
	 * @param groupArray - the button group to which current item could be added to.
	 */
	@Override
	public void configureMenuElement(Keyboard keyboard, JMenu menu, ButtonGroup groupArray) {
		// Create a new menu item on the current menu object.
	    JRadioButtonMenuItem menu_item = new JRadioButtonMenuItem(m_menuName, m_selected);
	    // The listener sends this item's value and position to the keyboard each time the item is
	    // chosen.
	    menu_item.addActionListener(new KeyboardActionListener(m_menuValue, m_pos, keyboard));
	    menu.add(menu_item);

	    // Without a group the item toggles on its own, and m_selected only sets its starting
	    // state.
	    if (groupArray != null) {
		    groupArray.add(menu_item);
	    }
	}
}
