/*
 * Builds a dialog with no content of its own, sized by pack, that hides and disposes itself when
 * its window is closed; main opens one over a new frame for manual testing.
 */
package com.zenlabex.jp.bmc.p2jivc.generic.ui.dialog;

/**
 * エラーダイアログです。
 * 
 */
public class ErrorDialog extends javax.swing.JDialog {

	/**
	 * エラーダイアログのコンストラクタです。
	 * 
	 * @param parent 親フレーム
	 * @param modal true:モーダルダイアログ
	 */
	public ErrorDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	/** 
	 * コンポーネントを初期化します。
	 */
	private void initComponents() {
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		pack();
	}

	/**
	 * エラーダイアログを閉じます。
	 * 
	 * @param evt WindowEvent
	 */
	private void closeDialog(java.awt.event.WindowEvent evt) {
		// Hidden first, then disposed so its window resources are released.
		setVisible(false);
		dispose();
	}

	/**
	 * テスト用のメインメソッドです。
	 * 
	 * @param args
	 */
	public static void main(String args[]) {
		new ErrorDialog(new javax.swing.JFrame(), true).show();
	}

}
