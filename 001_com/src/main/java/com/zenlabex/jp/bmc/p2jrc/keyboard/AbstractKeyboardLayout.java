package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * Superset object of all keyboard layouts.
 */
public abstract class AbstractKeyboardLayout implements IKeyboardLayout, Iterable<KeyboardRow> {

	/**
	 * Rows in the order they were added; iterator() returns them in that order.
	 */
	protected ArrayList<KeyboardRow> m_keyboardRows;
	protected Keyboard m_keyboard;
	/**
	 * Stays null here; a subclass must assign it in its constructor or getLayout fails.
	 */
	protected AbstractLayoutDelegate m_layputDelegate;

	/**
     * Initializes the keyboard layout.
     *
     * @param keyboard - Keyboard object reference.
     */
	public AbstractKeyboardLayout(Keyboard keyboard) {
		m_keyboard = keyboard;
        m_keyboardRows = new ArrayList<KeyboardRow>();
        m_layputDelegate = null;
	}

	/**
     * Adds the specified keyboard row to the current layout.
     *
     * @param row - keyboard row to append to this layout.
     */
	public void add(KeyboardRow row) {
		m_keyboardRows.add(row);
	}

	/**
     * Returns an iterator over a set of all keyboard rows.
     *
     * @return - an Iterator.
     */
	public Iterator<KeyboardRow> iterator() {
		return m_keyboardRows.iterator();
	}

    /**
     * Returns the current keyboard panel.
     *
     * @return - the initialized keyboard screen.
     */
    public JPanel getLayout() {
    	return m_layputDelegate.getLayout();
    }

    public Keyboard getKeyboard() {
		return m_keyboard;
	}

}
