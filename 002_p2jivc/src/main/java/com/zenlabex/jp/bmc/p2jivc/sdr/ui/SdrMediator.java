/*
 * Mediator for the SDR window, identified by the key MEDIATOR_KEY; SDR_RELOAD_NAME is a name
 * constant it exposes.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;

public class SdrMediator extends GuiMediator
{

	public static final String MEDIATOR_KEY = "SDR Mediator";

	public static final String SDR_RELOAD_NAME = "sdr_reload";

	public SdrMediator()
	{
		mediatorKey = MEDIATOR_KEY;
	}

}
