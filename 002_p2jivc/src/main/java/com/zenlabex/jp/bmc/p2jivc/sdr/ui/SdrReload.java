/*
 * GUI event that starts an SDR reload. It queues an SdrProcReload on GenericQueue and then blocks
 * in the waiting dialog until the command hides it or the wait times out.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command;
import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.GenericQueue;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiEvent;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.TimeoutException;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

public final class SdrReload implements GuiEvent
{

	public SdrReload()
	{
		Debug.println("created: SdrReload");
	}

	public void dispatch( GuiMediator m )
	{
		// Any other mediator type is ignored after a debug line.
		if( !(m instanceof SdrMediator) ){
			Debug.println("Can't get SDR Mediator (on SDR Reload)");
			return;
		}

		SdrMediator sdrMediator = (SdrMediator)m;

		Command sdrProcReload = new SdrProcReload(sdrMediator);
		// The dialog is prepared before the command is queued, so the command can hide it even if
		// it finishes quickly.
		m.getBoss().prepareWaitingDialog();
		GenericQueue.getInstance().putCommand( sdrProcReload );

		try{

			m.getBoss().showWaitingDialog( 120 );

		} catch( TimeoutException e ){

			// On timeout, the command is told it timed out, and this side hides the dialog and
			// shows the error itself.
			sdrProcReload.notifyTimeout();
			m.getBoss().hideWaitingDialog();
			m.getBoss().showErrorDialog( I18N.getI18NMessage4Sdr("Common_GetSDRCmdErr") );

		} finally{

			// This only clears the local reference; the queue may still hold the command.
			sdrProcReload = null;

		}

		return;
	}

}
