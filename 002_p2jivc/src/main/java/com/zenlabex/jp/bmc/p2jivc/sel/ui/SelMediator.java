package com.zenlabex.jp.bmc.p2jivc.sel.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;

/**
 * The Class SelMediator.
 */
public class SelMediator extends GuiMediator {

    /** The Constant MEDIATOR_KEY. */
    public static final String MEDIATOR_KEY = "SEL Mediator";
    
    /** The Constant SEL_RELOAD_NAME. */
    public static final String SEL_RELOAD_NAME = "sel_reload";

    /**
     * Instantiates a new sel mediator.
     */
    public SelMediator() {
	// SelClear and SelPostpone check for this class with instanceof before queueing their
	// commands.
	mediatorKey = MEDIATOR_KEY;
    }

}
