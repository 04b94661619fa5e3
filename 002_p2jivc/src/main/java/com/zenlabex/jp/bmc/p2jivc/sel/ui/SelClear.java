/*
 * Handles the SEL clear GUI event: it wraps the mediator in a SelProcClear command, queues it on
 * GenericQueue, then blocks on the waiting dialog until the command hides it or the limit of 120
 * runs out.
 */
package com.zenlabex.jp.bmc.p2jivc.sel.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command;
import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.GenericQueue;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiEvent;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.TimeoutException;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * The Class SelClear.
 */
public final class SelClear 
implements GuiEvent {

    public SelClear() {
	Debug.println("created: SelClear");
    }
    
    public void dispatch(GuiMediator m) {
	Command c = null;
	if (!(m instanceof SelMediator)) {
	    Debug.println("Can't get SEL Mediator");
	    return;
	}
	SelMediator sm = (SelMediator)m;
	c = new SelProcClear(sm);
	// The dialog is prepared before the command is queued because SelProcClear hides it on every
	// exit path, and that hide is what ends the wait below.
	m.getBoss().prepareWaitingDialog();
	GenericQueue.getInstance().putCommand(c);
	Debug.println("put: SelProcReload by SelClear");
	try {
	    m.getBoss().showWaitingDialog(120);
	    c = null;
	} 
	catch (TimeoutException ex) {
	    c.notifyTimeout();
	    m.getBoss().hideWaitingDialog();
	    m.getBoss().showErrorDialog(
		    I18N.getI18NMessage4Sel("String0_ClrSELCmdErr"));
	    c = null;
	}
	finally {
	    c = null;
	}
    }
}
