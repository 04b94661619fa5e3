package com.zenlabex.jp.bmc.p2jrc.keyboard;

import javax.swing.JPanel;

/**
 * Abstract Delegate responsible for the creation and formating of keyboard panel layout.
 */
public abstract class AbstractLayoutDelegate {

	/**
	 * The layout whose rows this delegate arranges into a panel.
	 */
	protected AbstractKeyboardLayout m_layout;

	/**
	 * Initializes a keyboard layout delegate.
	 *
	 * @param layout - the keyboard layout that the current delegate is responsible for.
	 */
	public AbstractLayoutDelegate(AbstractKeyboardLayout layout) {
		m_layout = layout;
	}

	/**
	 * Returns the current keyboard panel.
	 *
	 * @return - the initialized keyboard screen.
	 */
	public abstract JPanel getLayout();

}
