/*
 * Handles the FRU reload event: when the mediator is a FruMediator, it queues a FruProcReload
 * command on the shared GenericQueue and blocks in the waiting dialog (argument 150) while it
 * runs. If that wait throws TimeoutException, the command is told of the timeout, the dialog is
 * hidden and the FRU command error message is shown.
 */
package com.zenlabex.jp.bmc.p2jivc.fru.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command;
import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.GenericQueue;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiEvent;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.TimeoutException;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * FRUリトライコマンドを処理します。
 */
public final class FruReload implements GuiEvent {

	/**
	 * コンストラクタ
	 */
	public FruReload() {
		Debug.println("created: FruReload");
	}
	
	/**
	 * FRUリトライコマンドを処理します。
	 * @param m GUI内部の仲介者
	 */
	public void dispatch(GuiMediator m) {
		/* 1.FRUMediatorを取得する */
		if(!(m instanceof FruMediator)) {
			// 論理エラー
			Debug.println("Can't get FRU Mediator (on FRU Reload)");
			// Any other mediator type returns here, so nothing is queued and no dialog is shown.
			return;
		}
		FruMediator fruMediator = (FruMediator)m;

		/* 2.リトライ用Commandを作る */
		Command fruProcReload;
		fruProcReload = new FruProcReload(fruMediator);

		/* 3.リトライ用Commandを投入する */
		m.getBoss().prepareWaitingDialog();
		GenericQueue.getInstance().putCommand(fruProcReload);

		try {
			/* 4.ウェイティングダイアログを表示する */
			m.getBoss().showWaitingDialog(150);
		} catch(TimeoutException e) {
			fruProcReload.notifyTimeout();
			m.getBoss().hideWaitingDialog();
			m.getBoss().showErrorDialog(I18N.getI18NMessage4Fru("Common_GetFRUCmdErr"));
		}
	}

}
