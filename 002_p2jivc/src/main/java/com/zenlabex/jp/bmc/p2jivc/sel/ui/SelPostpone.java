/*
 * Handles the postpone timer check event: it queues a SelProcPostpone command on GenericQueue and
 * waits on the waiting dialog, with a limit of 20, until the command hides it.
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
 * The Class SelPostpone.
 */
public final class SelPostpone 
implements GuiEvent {

    public SelPostpone() {
	Debug.println("created: Check Postpone Timer");
    }

    public void dispatch(GuiMediator m) {
	Command c = null;
	if (!(m instanceof SelMediator)) {
	    Debug.println("Can't get SEL Mediator");
	    return;
	}
	SelMediator sm = (SelMediator)m;
	c = new SelProcPostpone(sm);
	m.getBoss().prepareWaitingDialog();
	GenericQueue.getInstance().putCommand(c);
	Debug.println("put: SelProcPostpone by SelClear");
	
	try {
	    m.getBoss().showWaitingDialog(20);
	    c = null;
	} 
	catch (TimeoutException ex) {
	    // On timeout the queued command is notified, the dialog is hidden and an error dialog is
	    // shown. The timer value is not returned here, because SelProcPostpone keeps it in its
	    // static field.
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
