package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.util.Iterator;

import javax.swing.JPanel;

/**
 * Main interface responsible for communication between the application and its associated layouts.
 */
public interface IKeyboardLayout {

	public void add(KeyboardRow row);

	/**
	 * Raw type; AbstractKeyboardLayout returns an iterator over KeyboardRow.
	 */
	public Iterator iterator();

	public JPanel getLayout();

	public Keyboard getKeyboard();
}
