package com.zenlabex.jp.bmc.p2jivc.mc.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;

/**
 * The mediator of host entity for MC service.
 */
public class McMediator extends GuiMediator {

	/**
	 * The key of this mediator.
	 */
	public static final String MEDIATOR_KEY = "MC Mediator";

	/**
	 * The name of command for mc-reloading
	 */
	public static final String FRU_RELOAD_NAME = "mc_reload";

	{
	// An instance initializer runs before the constructor body, so every instance carries
	// MEDIATOR_KEY as its key.
	mediatorKey = MEDIATOR_KEY;
	}

	/**
	 * The constructor of this object.
	 */
	public McMediator() {
	}
}
