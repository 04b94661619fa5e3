package com.zenlabex.jp.bmc.p2jrc.keyboard;

/**
 * numpad keyboard layout
 */
public class NumpadKeyboardLayout extends AbstractKeyboardLayout {

	/**
	 * constructor
	 * @param keyboard keyboard instance
	 */
	public NumpadKeyboardLayout(Keyboard keyboard) {
		super(keyboard);
		// Numpad layouts render through NumpadLayoutDelegate rather than the normal delegate.
		m_layputDelegate = new NumpadLayoutDelegate(this);
	}
}
