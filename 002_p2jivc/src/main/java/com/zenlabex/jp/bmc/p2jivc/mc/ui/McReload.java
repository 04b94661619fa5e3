/*
 * Queues a background reload of MC information and blocks on a waiting dialog until it finishes or
 * times out. dispatch builds an McProcReload, prepares the dialog, queues the command on the
 * shared GenericQueue, then shows the dialog with a limit of 120. On timeout it notifies the
 * command, closes the dialog and shows a localized error.
 */
package com.zenlabex.jp.bmc.p2jivc.mc.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command;
import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.GenericQueue;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiEvent;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.TimeoutException;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * The mc_reload event that is fired when reloading MC information was requested.
 */
public final class McReload implements GuiEvent {
    /**
     * McReload constructor.
     */
    public McReload() {
        Debug.println("created: McReload");
    }

    /**
     * dispatch implementation.
     *
     * @param m GuiMediator
     */
    public void dispatch(GuiMediator m) {
        // Only an McMediator can drive the reload; any other mediator is logged and ignored, so
        // nothing is queued and no dialog appears.
        if (!(m instanceof McMediator)) {
            Debug.println("Can't get MC Mediator (on MC Reload)");
            return;
        }
        McMediator fruMediator = (McMediator) m;
        Command mcProcReload = null;

        mcProcReload = new McProcReload(fruMediator);
        m.getBoss().prepareWaitingDialog();
        GenericQueue.getInstance().putCommand(mcProcReload);
        try {
            // This call is where dispatch waits; callers such as the reload button read the table
            // model only after it returns or times out.
            m.getBoss().showWaitingDialog(120);
        } catch (TimeoutException te) {
            mcProcReload.notifyTimeout();
            m.getBoss().hideWaitingDialog();
            m.getBoss().showErrorDialog(I18N.getI18NMessage4Mc("Common_GetMCCmdErr"));
        } finally {
            mcProcReload = null;
        }
    }

}
