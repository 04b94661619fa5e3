/*
 * Shows an undecorated, non-focusable modal box with a localized wait message and a wait cursor.
 * initComponents nests four panels that wrap the label in a raised bevel, a 5-pixel margin, an
 * etched frame and 5 pixels of padding. A close event on the window hides and disposes it, and
 * main opens one over a new frame for manual testing.
 */
package com.zenlabex.jp.bmc.p2jivc.generic.ui.dialog;

import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;

/**
 * しばらくお待ちくださいを表示するダイアログです。
 * 
 */
public class WaitingDialog extends javax.swing.JDialog {
	
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	
	/** 
	 * ダイアログの初期化と表示設定を行うコンストラクタです。
	 * 
	 * @param parent 親フレーム
	 * @param modal true:モーダルなダイアログ
	 */
	public WaitingDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}
	
	/** 
	 * コンポーネントを初期化します。
	 */
	private void initComponents() {
		jPanel4 = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		
		setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		setFocusCycleRoot(false);
		setFocusable(false);
		setFocusableWindowState(false);
		// Forces modality after construction, so the modal argument passed to the constructor has
		// no effect.
		setModal(true);
		setName("waitingDialog");
		setResizable(false);
		setUndecorated(true);
		
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});
		
		jPanel4.setLayout(new java.awt.BorderLayout());
		
		jPanel4.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
		jPanel1.setLayout(new java.awt.BorderLayout());
		
		jPanel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
		jPanel2.setLayout(new java.awt.BorderLayout());
		
		jPanel2.setBorder(new javax.swing.border.EtchedBorder());
		jPanel3.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
		jLabel1.setText(I18N.getI18NMessage("Dialog.Wait.Message"));
		jPanel3.add(jLabel1);
		
		jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);
		
		jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);
		
		jPanel4.add(jPanel1, java.awt.BorderLayout.CENTER);
		
		// Placed in the north slot and then packed, so the dialog takes the size of the framed
		// message.
		getContentPane().add(jPanel4, java.awt.BorderLayout.NORTH);
		
		pack();
	}
	
	/** 
	 * ダイアログを閉じます。
	 * 
	 * @param evt WindowEvent
	 */
	private void closeDialog(java.awt.event.WindowEvent evt) {
		setVisible(false);
		dispose();
	}
	
	/** 
	 * テスト用メインメソッドです。
	 * 
	 * @param args
	 */
	public static void main(String args[]) {
		new WaitingDialog(new javax.swing.JFrame(), true).show();
	}
	
}
