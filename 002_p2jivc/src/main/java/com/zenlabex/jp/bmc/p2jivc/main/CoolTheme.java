package com.zenlabex.jp.bmc.p2jivc.main;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal theme of the applet: the default one with a slate blue desktop.
 */
public class CoolTheme extends DefaultMetalTheme {
	private static final ColorUIResource SLATE_BLUE = new ColorUIResource(106, 90, 205);

	public String getName() {
		return "Cool";
	}

	public ColorUIResource getDesktopColor() {
		return SLATE_BLUE;
	}
}
