package com.zenlabex.jp.bmc.p2jrc.keyboard;

import com.zenlabex.jp.bmc.p2jrc.mahogany.CConn;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MessageSender;

/**
 * server keyboard management for Single Class Instance Mode
 */
public final class KeyboardMgr {
	/**
	 * NO_SELECTION = -1
	 */
	public final static int NO_SELECTION = -1;

	/** singleton instance of KeyboardMgr */
	protected static KeyboardMgr s_keyboardMgr = null;
	/** Keyboard instance */
	protected Keyboard m_keyboard = null;
	/** CConn instance */
	protected CConn m_cconn = null;

	/**
	 * singleton constructor, use getInstance
	 */
	protected KeyboardMgr() {
		super();
	}

	/**
	 * gets single instance of KeyboardMgr
	 * @return keyboard manager instance
	 */
	public static synchronized KeyboardMgr getInstance() {
		// Lazily creates the single instance; the method is synchronized, so concurrent first
		// calls still share one manager.
		if (s_keyboardMgr == null) {
			s_keyboardMgr = new KeyboardMgr();
		}
		return s_keyboardMgr;
	}

	/**
	 * does nothing
	 */
	public static void recycle() {
	}

	/**
	 * gets CConn instance
	 * @return CConn instance
	 */
	public CConn getCConn() {
		return m_cconn;
	}

	/**
	 * gets keyboard instance
	 * @return keyboard instance
	 */
	public Keyboard getKeyboard() {
		// Null until getKeyboard(int, CConn) has been called once.
		return m_keyboard;
	}
	
	/**
	 * gets keyboard instance, creating a new one when the layout changes
	 * @param keyboard_layout keyboard layout type
	 * @param cconn CConn instance
	 * @return keyboard instance
	 */
	public Keyboard getKeyboard(int keyboard_layout, CConn cconn) {
		// The connection is replaced on every call, even when the existing keyboard is kept.
		m_cconn = cconn;
		// A new Keyboard is built only when none exists or the layout type differs; same-layout
		// calls reuse the current one.
		if ((m_keyboard == null) || (keyboard_layout != m_keyboard.getKeyboardLayout())) {
			m_keyboard = new Keyboard(keyboard_layout);
			// cconn must be non-null here. Indicator state is requested only when this connection
			// has full control.
			if (m_cconn.hasFullControl()) {
				MessageSender.requestKeyIndicators();
			}
		}
		return m_keyboard;
	}
}
