/*
 * Base for client windows: it keeps the given mediator, and subclasses set windowFrame, which
 * getWindowFrame returns.
 */
package com.zenlabex.jp.bmc.p2jivc.generic.ui;

import javax.swing.JFrame;

public abstract class GuiClient {

    protected GuiMediator m;
    // JFrame window
    protected JFrame windowFrame;

    /** Constructor */
    public GuiClient(GuiMediator m) {
        this.m = m;
    }

    public JFrame getWindowFrame() {
        return windowFrame;
    }

}
