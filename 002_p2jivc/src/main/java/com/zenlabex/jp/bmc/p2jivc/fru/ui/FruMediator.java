/*
 * Mediator for the FRU window, registered under the fixed key "FRU Mediator", with a shared name
 * constant for FRU reload.
 */
package com.zenlabex.jp.bmc.p2jivc.fru.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;

/**
 * mediator of FRU
 * 
 */
public class FruMediator extends GuiMediator {
    public static final String MEDIATOR_KEY = "FRU Mediator";       // FRU Mediator
    public static final String FRU_RELOAD_NAME = "fru_reload";      // Reload FRU

    public FruMediator() {
        this.mediatorKey = MEDIATOR_KEY;
    }

}
