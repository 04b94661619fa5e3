/*
 * Builds a small borderless, non-focusable dialog with a wait cursor that shows a fixed
 * "connecting" label. Both constructors call initComponents after JDialog's constructor. The label
 * sits inside four nested panels, and the window is packed to fit. Closing from the window manager
 * hides and disposes it.
 */
package com.zenlabex.jp.bmc.p2jrc.storage;

/**
 * 接続中ダイアログクラス。
 */
public class WaitingDialog extends javax.swing.JDialog {

    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    /**
     * This field is static, so each new WaitingDialog replaces it; outside code that uses
     * WaitingDialog.jLabel1 reaches only the label of the most recently built dialog.
     */
    public static javax.swing.JLabel jLabel1;
    // コンストラクタ
    public WaitingDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /** コンストラクタ */
    public WaitingDialog(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /** 画面を取り扱う様々な部品を生成。 */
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
        // This runs after super(parent, modal), so the dialog ends up modal whatever modal
        // argument was passed.
        setModal(true);
        setName("waitingDialog"); // NOI18N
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

        // The text is fixed here rather than taken from ResourceMgr, unlike the label in
        // SearchingDialog.
        jLabel1.setText("接続中です。"); // NOI18N
        jPanel3.add(jLabel1);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel4, java.awt.BorderLayout.NORTH);

        pack();
    }

    /** 画面クローズ用のメソッド */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        // dispose releases the window's native resources after it has been hidden.
        dispose();
    }

    public static void main(String args[]) {
    }
}
