package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * row of keyboard keys
 */
public class KeyboardRow implements Iterable<KeyboardElement> {
	/** keys collection */
	protected ArrayList<KeyboardElement> m_keysCollection;
	
	/**
	 * constructor
	 */
	public KeyboardRow() {
		super();
		// Keys keep insertion order; duplicates are allowed.
		m_keysCollection = new ArrayList<KeyboardElement>();
	}
	
	/**
	 * adds the key passed to the row
	 * @param key KeyboardElement instance
	 */
	public void add(KeyboardElement key) {
		m_keysCollection.add(key);
	}
		
	/**
	 * gets iterator over keys in keyboard row
	 */
	public Iterator<KeyboardElement> iterator() {
		// Iteration follows the order keys were added, which is their order in the row.
		return m_keysCollection.iterator();
	}
}
