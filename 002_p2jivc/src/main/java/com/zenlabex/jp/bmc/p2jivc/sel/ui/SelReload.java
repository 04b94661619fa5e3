package com.zenlabex.jp.bmc.p2jivc.sel.ui;

/**
 * demand  : Reload SEL event
 *
 *
 */
public final class SelReload implements com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiEvent {

	// constructor of this class
	public SelReload() {
		com.zenlabex.jp.bmc.p2jivc.util.Debug.println("created: SelReload");
	}

	/**
 	 * This dispatch method puts a SelProcReload command into the
	 * queue and shows the waiting dialog until it finishes.
	 *
	 * @param M SelMediator
	 */
	public void dispatch(com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator M) {

		// Only a SelMediator can run the reload. With any other mediator, this logs and does
		// nothing.
		if(!(M instanceof SelMediator)) {
			com.zenlabex.jp.bmc.p2jivc.util.Debug.println("Can't get SEL Mediator (on SEL Reload)");
			return;
		}

		SelMediator m = (SelMediator)M;
		SelProcReload p = new SelProcReload(m);
		M.getBoss().prepareWaitingDialog();
		com.zenlabex.jp.bmc.p2jivc.generic.ctrl.GenericQueue.getInstance().putCommand(p);
		com.zenlabex.jp.bmc.p2jivc.util.Debug.println("put: SelProcReload by SelReload");

		try {
			// The command runs from the queue while this call waits, with a limit of 120. On
			// timeout the command is told, and the error dialog replaces the waiting one.
			M.getBoss().showWaitingDialog(120);
		} catch(com.zenlabex.jp.bmc.p2jivc.generic.ui.TimeoutException ex) {
			p.notifyTimeout();
			m.getBoss().hideWaitingDialog();
			//Error,Warning Log
			m.getBoss().showErrorDialog(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_GetSELCmdErr"));
			return;
		}finally {
			p = null;
		}
	}

}
