/*
 * Repeatedly feeds registered polling commands into the shared PollingQueue. On each pass, run
 * copies commandQueue under the object's lock, puts each copied command into the queue and sleeps
 * pollingInterval ms after each one. Commands are never removed, so each is resent on every pass.
 * stopThread sets the flag and interrupts the sleep to end the loop.
 */
package com.zenlabex.jp.bmc.p2jivc.main;

import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command;
import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.PollingQueue;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.util.Iterator;
import java.util.LinkedList;

class PollingThread extends Thread {
	
	/**
	 * Static and volatile, so setInterval on any instance changes the delay for all of them,
	 * taking effect at the next sleep; default 8*1000 = 8000 ms.
	 */
	private static volatile int pollingInterval = PollingThread.POLLING_INTERVAL;
	private static final int POLLING_INTERVAL = 8*1000;

	// ポーリングを続けてよいかのフラグ
	protected boolean stopThread = false;
	// 未処理のコマンドを登録するキュー
	private LinkedList commandQueue = new LinkedList();
	// コマンドOUTキュー
	private final PollingQueue pollingQueue = PollingQueue.getInstance();
	
	public PollingThread() {
		// Raises the priority by two over the creating thread's, e.g. 5 becomes 7.
		setPriority(getPriority()+2);
		this.setName("A-BMC Polling Thread");
	}
	
	public void run() {
		while(!stopThread) {
			try {
				Iterator it;
				// Iterating a copy lets addCommand append while commands are being sent.
				synchronized(this) { it = new LinkedList(commandQueue).iterator(); }
				while(it.hasNext()) {
					Command cmd = (Command)it.next();					
					pollingQueue.putCommand(cmd);
					// TODO: sleep(msec)すればいいだけ？
					Thread.currentThread();
					Thread.sleep(pollingInterval);
				}
			} catch (InterruptedException e) {
				Debug.println("Polling Thread will stop.");
				break;
			} catch(Throwable t) {
				// 何らかの原因でThreadが動くのを停止するのはアプリケーションの停止に等しい
				Debug.println("[Polling Thread] Critical Error occur!");
				continue;
			}
		}
	}
	
	/**
	 * ポーリングキューにコマンドを追加します。
	 * コマンドの実行間隔はここで直接制御してもよい
	 * @param command
	 */
	public synchronized void addCommand(Command command) {
		commandQueue.addLast(command);
	}
	
	public void setInterval(int msec) {
		pollingInterval = msec;
	}
	
	/**
	 * ポーリング処理を停止します。
	 * 途中でコマンドを実行中の場合は完了を待ち、その時点でポーリング停止状態になります。
	 */
	public void stopThread() {
		stopThread = true;
		// Sleep を即時抜けるため、割り込み例外を発生させる
		interrupt();
	}	
}
