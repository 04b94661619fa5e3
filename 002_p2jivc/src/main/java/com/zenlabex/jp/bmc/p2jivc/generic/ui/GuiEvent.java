/*
 * Callback that GuiMediator.dispatch hands itself to for handling.
 */
package com.zenlabex.jp.bmc.p2jivc.generic.ui;

public interface GuiEvent {
    public void dispatch(GuiMediator m);
}
