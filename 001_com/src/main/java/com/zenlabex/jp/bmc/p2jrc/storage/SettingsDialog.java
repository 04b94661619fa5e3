/*
 * Lets the user edit the storage port number, with OK and Cancel buttons. The field starts from
 * MahoganyViewer.getPortNumber. OK, by click or by Enter on the button, runs onOkClick. It checks
 * that the text is all digits, at most five characters and within 1024 to 65535. On success it
 * saves a changed port with setCookie and passes the value to MahoganyViewer and MountJframe.
 * Cancel, Escape and closing the window each put m_portNumber, the last accepted value shared by
 * all these paths, back into the field, call unBlock on the WindowBlocker and call onCancel.
 */
package com.zenlabex.jp.bmc.p2jrc.storage;

import com.zenlabex.jp.bmc.p2jrc.helper.DimensionPool;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahogany.BaseDialog;
import com.zenlabex.jp.bmc.p2jrc.mahogany.IOKDlgCallback;
import com.zenlabex.jp.bmc.p2jrc.mahogany.IYesNoDlgCallback;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MahoganyViewer;
import com.zenlabex.jp.bmc.p2jrc.mahogany.ModallessOKMsgDlg;
import com.zenlabex.jp.bmc.p2jrc.mahogany.ModallessYesNoDlg;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MsgBox;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * プリファレンスダイアログを表します。
 * <br>ポート番号のユーザ指定を行います。
 */

public class SettingsDialog extends BaseDialog implements IYesNoDlgCallback , IOKDlgCallback {
	
	/** シリアルバージョンUID */
	static final long serialVersionUID = -6946739068535969456L;
	
	/** ポート番号設定キー */
	public static final String PORT_FILE_PREFIX = "storage.port";
	/**
	 * When true, the next valid OK saves the port even if it equals the current value; onOkClick
	 * sets it back to false after saving.
	 */
	public static boolean isCookieFlg = false;
	/**
	 * セパレータ
	 */
	protected static final String COMMA = ",";
	
    /** フォントメトリクス */
    protected FontMetrics m_fontMetrics = null;

    /** テキストフィールド */
    protected JTextField m_textField;

    /**
     * The last accepted port text, loaded from MahoganyViewer when the panel is built; every
     * cancel or error path writes it back into m_textField.
     */
    protected String m_portNumber;
    
    private JButton m_okButton;
    private JButton m_cancelButton;
    /** ダイアログブロッカ　*/
    private WindowBlocker frameblocker=null;

	/** 制限ポート番号MIN*/
	private static final int PORT_NUMBER_MIN = 1024;
	/** 制限ポート番号MAX*/
	private static final int PORT_NUMBER_MAX = 65535;
    
    /** 確定メッセージ削除要求ダイアログ */
    protected ModallessYesNoDlg m_conformRemoveDlg;
    /** メッセージダイアログ */
    protected ModallessOKMsgDlg m_msgDlg;
    
    
    
    /**
    * SettingsDialogのコンストラクタ。
    *
    * @param parent 親フレーム
    */
    public SettingsDialog(Frame parent,MountJframe frame, String hostname, WindowBlocker blocker) {
        // The title is the localized preferences title followed by " - " and the hostname.
        super(parent, ResourceMgr.getInstance().getResourceString("mount.preferences.dialog.title") + 
                " - " + hostname, false);
        // frameblocker is still null at this point; the listeners built inside read it only when
        // an event fires, after the assignment below.
        _PortNumberChangeDialog();
        this.frameblocker=blocker;
        // Closing from the window frame acts like Cancel: it discards the typed text and releases
        // the blocker.
        this.addWindowListener(new WindowAdapter() {
        	public void windowClosing(WindowEvent e) {

        		m_textField.setText(m_portNumber);
    			frameblocker.unBlock();
    			onCancel();

        	}
        });
    }

    /**
     * ポート番号設定ダイアログボックスの作成を行います。
     */
    protected void _PortNumberChangeDialog()
    {
    	ResourceMgr res_mgr = ResourceMgr.getInstance();

        /*
         *  ポート番号設定ダイアログボックスの作成
         */
        m_msgDlg = null;

        Box box = new Box (BoxLayout.Y_AXIS);

        // Adds 10 pixels of padding on the left and right and 5 pixels at the bottom, inside the
        // titled etched border.
        Border margin = new EmptyBorder(0, 10, 5, 10);
        JPanel panel = initPortPanel ();
        Border border1 = new TitledBorder (
            new EtchedBorder (EtchedBorder.RAISED),
            res_mgr.getResourceString ("mount.preferences.port.dialog.border"));
        panel.setBorder (new CompoundBorder (border1, margin));
        box.add (panel);
        
        
        // The settings box goes in the centre of the content pane and the button row goes in the
        // south.
        getContentPane().add("Center", box);
        // One listener and one key adapter are shared by both buttons and tell them apart by event
        // source.
        JbuttonKeyAdapter keyAdapter=new JbuttonKeyAdapter();
        JbuttonActionListener actionListener=new JbuttonActionListener();
        
        panel = new JPanel (new FlowLayout (FlowLayout.CENTER, 20, 5));

        m_okButton = new JButton (res_mgr.getResourceString ("ok.btn"));
        m_okButton.addActionListener (actionListener);
        m_okButton.addKeyListener (keyAdapter);

        panel.add (m_okButton);
        
        m_cancelButton = new JButton (res_mgr.getResourceString ("cancel.btn"));
        
        m_cancelButton.addActionListener (actionListener);
        m_cancelButton.addKeyListener (keyAdapter);
        
        panel.add (m_cancelButton);
        getContentPane().add("South", panel);
        
        /* ESCキーでダイアログを閉じる */
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,
				false);
		Action escape_action = new AbstractAction() {

			/** シリアルバージョンUID */
			static final long serialVersionUID = -6803159439231523484L;

			public void actionPerformed(ActionEvent e) {
				m_textField.setText(m_portNumber);
				frameblocker.unBlock();
				onCancel();
			}
		};

		// Bound to the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape works whichever component
		// inside the dialog has focus.
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(escape, "ESCAPE");

		this.getRootPane().getActionMap().put("ESCAPE", escape_action);

        /*
         *  ダイアログの配置
         */
        /* ダイアログの推奨サイズ計算 */
        pack();

        /* ダイアログの配置 */
        initPosition ();
    }
    
    /**
     * ポート番号設定パネルの作成を行います。
     *
     * @return 作成したポート番号設定パネル
     */
    protected JPanel initPortPanel () {

        ResourceMgr res_mgr = ResourceMgr.getInstance ();
        JPanel panel;
        GridBagLayout grid_bag_layout;
        GridBagConstraints constraints;
        JLabel label;

        /*
         *  パネルの作成
         */
        panel = new JPanel ();

        /*
         *  ラベルの作成
         */
        grid_bag_layout = new GridBagLayout ();
        panel.setLayout (grid_bag_layout);
        constraints = new GridBagConstraints ();
        constraints.gridx       = 0;
        constraints.gridy       = 0;
        constraints.gridwidth   = 1;
        constraints.gridheight  = 1;
        constraints.fill        = GridBagConstraints.BOTH;
        constraints.ipadx       = 0;
        constraints.ipady       = 0;
        constraints.insets      = new Insets (3, 3, 3, 3);
        constraints.anchor      = GridBagConstraints.WEST;
        constraints.weightx     = 0.0;
        constraints.weighty     = 0.0;
        label = new JLabel (res_mgr.getResourceString ("mount.preferences.port.dialog.lbl"));
        grid_bag_layout.setConstraints (label, constraints);
        panel.add (label);

        /* テキストフィールドの作成 */
        m_portNumber = MahoganyViewer.getPortNumber();
        // The field's preferred width is ten columns.
        m_textField = new JTextField (10);

		m_textField.setText (m_portNumber);
        constraints.gridx = 1;
        panel.add (m_textField);
       
        return panel;
    }
    
    /**
     * 確定ボタン押下時の処理を行います。
     */
    private void onOkClick () {

        ResourceMgr res_mgr = ResourceMgr.getInstance ();
        String text_value;
        
        /*
         *  ポート番号範囲入力チェック
         */
        text_value = m_textField.getText ();
        
        //数値入力値チェック
        if (isNumericChk(text_value)){
			//数字のみ入力有効メッセージ・ダイアログ
        	MsgBox.showErrorMsgBox (this, res_mgr.getResourceString ("err.port.input.numeric"), 
                    "app.name.media");
        	// Each rejected input restores the last accepted value and returns, leaving the dialog
        	// open.
        	m_textField.setText(m_portNumber);        	
        	return;
        }
        
        //桁数チェック
        if(text_value.length() > 5){
			//桁数エラーダイアログの生成
        	MsgBox.showErrorMsgBox (this, res_mgr.getResourceString ("err.port.input.Range"), 
                    "app.name.media");
            m_textField.setText (m_portNumber);
        	return;
        }

        //ポート番号範囲チェック
        int int_value = Integer.parseInt( text_value );
        // Only 1 to 5 digits reach this point, so parseInt cannot overflow. For example, "99999"
        // parses to 99999, which is above 65535 and is rejected, while "8080" lies between 1024
        // and 65535 and is accepted.
        if ( (PORT_NUMBER_MIN > int_value) || (PORT_NUMBER_MAX < int_value) ) {

            //ポート番号範囲入力エラーダイアログの生成
            MsgBox.showErrorMsgBox (this, res_mgr.getResourceString ("err.port.input.Range"), 
            		"app.name.media");
            m_textField.setText (m_portNumber);
        }
        else {
        	
        	   // Saves only when the text differs from m_portNumber or isCookieFlg forces it. For
        	   // example, "8080" against a stored "8080" skips saving and the warning but still
        	   // reaches the updates below. The comparison is textual, so "08080" against "8080"
        	   // counts as a change.
        	   if ( (isCookieFlg) || (text_value != null && !text_value.equals (m_portNumber)) ) {
        		
        		/* ポートが変更された */
        		m_portNumber = text_value;
        		isCookieFlg = false;
        		setCookie ();
        		// The warning is shown after the new port has been saved.
        		MsgBox.showWarnMsgBox (this, res_mgr.getResourceString ("warn.storage.change.port"));
             }
        	   
        	   // Runs for every accepted value, changed or not, and then closes the dialog and
        	   // releases the blocker.
        	   MahoganyViewer.setPortNumber (m_portNumber);
        	   MountJframe.setLabelPortNumber (m_portNumber);
            endDialog ();
            frameblocker.unBlock();
        }

    }
    
	/**
	 * 文字列が数字に変換できるかの精査を行います。。
	 * 
	 * @param str
	 *            文字列
	 * @return 数字に変換が正しくすれば、false。失敗した場合、true。
	 */

	public static boolean isNumericChk(String str) {
		// The result is true on failure. Null, or anything other than one or more ASCII digits,
		// such as "", "80a" or "-1", gives true; "8080" gives false.
		boolean ret = false; // とりあえず、数値が正しいものとする

		if ((str == null) || (!str.matches("^[0-9]+$"))) {
			ret = true;
		}

		return ret;
	}

    private void setCookie()
    {
    	SettingsResMgr res_mgr = SettingsResMgr.getInstance();
    	
        // The key is just PORT_FILE_PREFIX, "storage.port"; the port text is stored under it, and
        // writeResource is then called to write the settings out.
        StringBuilder key = new StringBuilder(PORT_FILE_PREFIX);
        
        res_mgr.setCookieImage(key.toString(), m_portNumber);
        res_mgr.writeResource();
    }
    
    /**
     * YesNoダイアログのcallbackです。
     *
     * @param dlg
     *            ダイアログ
     * @param is_yes
     *            true = yesが選択された，false = noが選択された
     */
    public void yesNoCallback (ModallessYesNoDlg dlg, boolean is_yes) {

        /* ダイアログの種別で処理を振り分け */
        if (dlg.equals (m_conformRemoveDlg)) {

            /* 確定取り消し確認ダイアログ */
            /* ダイアログの開放 */
            m_conformRemoveDlg = null;
        }
    }

    /**
     * OKダイアログのcallbackです。
     *
     * @param dlg ダイアログ
     */
    public void okCallback (ModallessOKMsgDlg dlg) {

        // Only the dialog held in m_msgDlg is released; callbacks from any other dialog are
        // ignored.
        if (dlg.equals (m_msgDlg)) {

            /* ダイアログの開放 */
            m_msgDlg = null;
        }
    }
    
    /**
     * ダイアログの初期化位置設定を行います。
     */
    protected void initPosition () {

        Dimension dpySize;
        Dimension dlg_dim;
        int x;
        int y;

        // 画面中央に配置
        dpySize = getToolkit ().getScreenSize ();
        // Uses a fixed size of 263 by 125. On a 1920 by 1080 screen, x = (1920 - 263) >> 1 = 828
        // and y = (1080 - 125) >> 1 = 477, where >> 1 halves the difference.
        dlg_dim = DimensionPool.getInstance (263, 125);
        x = (dpySize.width - dlg_dim.width) >> 1;
        y = (dpySize.height - dlg_dim.height) >> 1;
  
        this.setLocation (x, y);
        // This replaces the size computed by pack with the fixed size.
        this.setSize (dlg_dim.width,dlg_dim.height);
        // dlg_dim goes back to DimensionPool here, after its width and height have been read, and
        // must not be used after this call.
        DimensionPool.recycle (dlg_dim);
        
    }

    
    
    
/*
    ===============================================================================
      Instance module
    ===============================================================================
*/

    /**
     * ボタンアクション
     */
    class JbuttonActionListener implements ActionListener{

		public void actionPerformed(ActionEvent action) {			

			// Each check compares the event source by identity with the stored button fields.
			if (action.getSource() == m_okButton){	
				onOkClick();				
			}
			if (action.getSource() == m_cancelButton){

				// Cancel discards the typed text before closing, so the field again holds the last
				// accepted port.
				m_textField.setText (m_portNumber);
				onCancel();				
				frameblocker.unBlock();
			}					
		}
    	
    }
    
    /**
     * 押したボタンに対するキーアクション
     */
    class JbuttonKeyAdapter extends KeyAdapter{
    	/**
    	 * キーアクション取得、
    	 */
    	public void keyPressed(KeyEvent key){
    		
    		// Enter on a focused button does the same as clicking it; other keys are ignored.
    		if(key.getKeyCode() == KeyEvent.VK_ENTER){  
					if (key.getSource() == m_okButton ){
						onOkClick();						
						
					}
					if (key.getSource() == m_cancelButton){						
						m_textField.setText (m_portNumber);						
						onCancel();						
						frameblocker.unBlock();
					}				
    			}	
			}
    }
    
    /**
     * A single logger, named after the MahoganyViewer class, shared by all instances.
     */
    static LogWriter vlog=new LogWriter(
            MahoganyViewer.class.getName());
}

// End of SettingsDialog.java
