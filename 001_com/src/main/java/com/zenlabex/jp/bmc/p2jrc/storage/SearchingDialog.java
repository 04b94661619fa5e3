/*
 * Builds a small borderless, non-focusable dialog with a wait cursor that shows one localized
 * "searching" message. Both constructors pass the parent and modal flag to JDialog and then call
 * initComponents, which nests four panels around one label and packs the window to fit. Closing
 * the window from the window manager hides and disposes it.
 */
package com.zenlabex.jp.bmc.p2jrc.storage;

import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 検索中ダイアログクラス。
 */
public class SearchingDialog extends javax.swing.JDialog{
    
    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    // コンストラクタ
	public SearchingDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
    
    // コンストラクタ
    public SearchingDialog(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
 
     // 画面を取り扱う様々な部品を生成。
   private void initComponents() {
		jPanel4 = new JPanel();
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();

		setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		setFocusCycleRoot(false);
		setFocusable(false);
		setFocusableWindowState(false);
		// This runs after super(parent, modal), so the dialog ends up modal whatever modal
		// argument the constructor received.
		setModal(true);
		setName("waitingDialog"); // NOI18N
		setResizable(false);
		setUndecorated(true);

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		// From the outside in, the nesting is: jPanel4 with a raised bevel, jPanel1 with a 5-pixel
		// empty margin, jPanel2 with an etched line, and jPanel3 with another 5-pixel margin that
		// holds the label.
		jPanel4.setLayout(new java.awt.BorderLayout());

		jPanel4.setBorder(new javax.swing.border.BevelBorder(
				javax.swing.border.BevelBorder.RAISED));
		jPanel1.setLayout(new java.awt.BorderLayout());

		jPanel1
				.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(
						5, 5, 5, 5)));
		jPanel2.setLayout(new java.awt.BorderLayout());

		jPanel2.setBorder(new javax.swing.border.EtchedBorder());
		jPanel3
				.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(
						5, 5, 5, 5)));

		jLabel1
				.setText(ResourceMgr.getInstance().getResourceString(
						"mount.select.dialog.searching"));
		jPanel3.add(jLabel1);

		jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

		jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

		jPanel4.add(jPanel1, java.awt.BorderLayout.CENTER);

		getContentPane().add(jPanel4, java.awt.BorderLayout.NORTH);

		// Sizes the window to the preferred size of the nested panels, so a longer localized
		// message gives a wider dialog.
		pack();

	}

  /* 画面クローズ用のメソッド */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }
    
    public static void main(String args[]) {
    }
}
