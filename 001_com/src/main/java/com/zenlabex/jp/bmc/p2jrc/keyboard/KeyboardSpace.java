package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * transparent extension of keyboard row element represents space in keyboard that does not 
 * delegate to Keyboard but just inserted to row 
 */
public class KeyboardSpace extends KeyboardElement {
	/** container for icon */
	protected JLabel m_label;
	/** key width */
	protected int m_width;
	/** key height */
	protected int m_height;
	
	/**
	 * constructor
	 * @param icon icon to be diplayed in the space
	 */
	public KeyboardSpace(Icon icon) {
		// icon must be non-null; its size is read right away.
		super();
		m_label = new JLabel(icon);
		// Size is fixed here; later changes to the icon do not update these values.
		m_width = icon.getIconWidth();
		m_height = icon.getIconHeight();
	}
	
	/**
	 * gets AWT component
	 * @return that component
	 */
	public Component getComponent() {
		// Shown as a plain label, not a button, so it takes no key input.
		return m_label;
	}
	
	/**
	 * gets width of keyboard element
	 * @return width in pixels
	 */
	public int getWidth() {
		return m_width;
	}
	
	/**
	 * gets height of keyboard element
	 * @return height in pixels
	 */
	public int getHeight() {
		return m_height;
	}
}
