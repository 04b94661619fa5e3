/*
 * Shows a single labelled progress bar with an optional cancel button in a dialog that cannot be
 * resized. The constructor records the text and range, builds the components, then sizes and
 * centres the dialog over the parent. setValue and setDescription apply their changes on the Swing
 * event thread. Reaching the bar's maximum reports FINISHED to the inherited status listeners and
 * closes the dialog. Cancel only reports CANCELED and leaves the dialog open, and the window's
 * close event is ignored.
 */
package com.zenlabex.jp.bmc.p2jivc.generic.ui.dialog;

import com.zenlabex.jp.bmc.p2jivc.fatalerror.FatalErrorHandler;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * 進捗ダイアログです。
 * 
 */
public class ProgressDialog extends AbstractProgressDialog {
	private JButton cancelButton;
	private JLabel leftDummyLabel;
	private JLabel rightDummyLabel;
	private JProgressBar progressBar;
	private JLabel topLabel;
	private JPanel topPanel;
	private JPanel bottomPanel;
	private String description = "Progress";
	private int value = 0;
	/**
	 * Inclusive range checked by setValue; if min equals max, the single accepted value finishes
	 * the dialog immediately.
	 */
	private int min = 0;
	private int max = 0;

	/**
	 * 通常のデフォルトコンストラクタですが、コンポーネントの初期化をしないので直接呼んではいけません。
	 */
	private ProgressDialog() {
		assert false;
		FatalErrorHandler.show(I18N.getI18NMessage("GeneralFatalSwError"));
	}

	/**
	 * 進捗ダイアログのコンストラクタです。
	 * 
	 * @param parent 親フレーム
	 * @param modal true:モーダルなダイアログ
	 * @param title 進捗ダイアログの表題
	 * @param description 表示する説明文の文字列
	 * @param cancelButtonVisible キャンセルボタンを表示する場合はtrue
	 * @param min 進捗バーの最小値
	 * @param max 進捗バーの最大値
	 */
	public ProgressDialog(Frame parent, boolean modal, String title, String description,boolean cancelButtonVisible, int min, int max) {
		super(parent, modal, title);
		
		this.description = description;
		this.min = min;
		this.max = max;
		
		// Must follow the field assignments because it reads description, min and max.
		initComponents();
		
		cancelButton.setVisible(cancelButtonVisible);
		// Packed before centering since centerDialog positions from the current size; e.g. a
		// parent 1000 wide and a dialog 320 wide give an x offset of 340.
		pack();
		centerDialog();
	}

	/**
	 * コンポーネントを初期化します。
	 */
	private void initComponents() {
		progressBar = new JProgressBar();
		leftDummyLabel = new JLabel();
		rightDummyLabel = new JLabel();
		bottomPanel = new JPanel();
		cancelButton = new JButton();
		topPanel = new JPanel();
		topLabel = new JLabel();

		// Together with the empty closeDialog, a close request is ignored, so only close() or
		// reaching the maximum removes the dialog.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(title);
		setName("progressDialog");
		setResizable(false);

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		progressBar.setMaximum(max);
		progressBar.setMinimum(min);
		progressBar.setPreferredSize(new java.awt.Dimension(296, 14));
		progressBar.setStringPainted(true);
		getContentPane().add(progressBar, java.awt.BorderLayout.CENTER);

		leftDummyLabel.setText("   ");
		leftDummyLabel.setFocusable(false);
		getContentPane().add(leftDummyLabel, java.awt.BorderLayout.WEST);

		rightDummyLabel.setText("   ");
		rightDummyLabel.setFocusable(false);
		getContentPane().add(rightDummyLabel, java.awt.BorderLayout.EAST);

		cancelButton.setText(I18N.getI18NMessage("GeneralCancelButtonName"));
		// Plain style at size 12, as for the label below.
		cancelButton.setFont(new java.awt.Font("", 0, 12));
		cancelButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		bottomPanel.add(cancelButton);

		getContentPane().add(bottomPanel, java.awt.BorderLayout.SOUTH);

		topLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		topLabel.setText(description);
		topLabel.setFont(new java.awt.Font("", 0, 12));
		topPanel.add(topLabel);

		getContentPane().add(topPanel, java.awt.BorderLayout.NORTH);
		pack();
	}

	/**
	 * [Cancel]ボタンが押された場合に状態をキャンセルにします。
	 * 
	 * @param evt ActionEvent
	 */
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The dialog stays visible; a listener that receives CANCELED has to call close() if the
		// dialog should disappear.
		setNewStatus(CANCELED);
	}

	/**
	 * ダイアログを閉じるイベントを無視します。
	 * 
	 * @param evt WindowEvent
	 */
	private void closeDialog(java.awt.event.WindowEvent evt) {
	}

	/**
	 * 進捗バーの説明文を表す文字列を設定します。
	 * 
	 * @param description 説明文を表す文字列
	 */
	public void setDescription(String description) {	
		assert null != description;
		if (description == null) {
			return;
		}
		
		this.description = description;
		
		if (SwingUtilities.isEventDispatchThread()) {
			topLabel.setText(description);
			pack();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					 topLabel.setText(ProgressDialog.this.description);
					 pack();
				}
			});
		}		
	}
	
	/**
	 * 進捗バーの進捗状態を設定します。<br>
	 * 進捗状態を100%にすると閉じる様に進捗ダイアログが閉じます。<br>
	 * value の値は 最小値 min と 最大値 max の間(min<=value<=max)の値である必要があります。
	 * 
	 * @param value 設定する進捗状態の数値
	 */
	public void setValue(final int value) {		
		// Values outside min..max are ignored and reported only by the assertion when assertions
		// are enabled.
		if ((value < min) || (max < value)) {
			assert false;
		} else {
			this.value = value;
			if (SwingUtilities.isEventDispatchThread()) {
				progressBar.setValue(value);
				// Hitting the maximum sends FINISHED and closes; e.g. with range 0..5, setValue(5)
				// ends the dialog and any other value reports NORMAL, passed on only when it
				// differs from the current status.
				if (progressBar.getValue() == progressBar.getMaximum()) {
					setNewStatus(FINISHED);
					close();
				} else {
					setNewStatus(NORMAL);
				}
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Reads the field, not the parameter, so queued updates show the latest
						// accepted value.
						progressBar.setValue(ProgressDialog.this.value);
						if (progressBar.getValue() == progressBar.getMaximum()) {
							setNewStatus(FINISHED);
							close();
						} else {
							setNewStatus(NORMAL);
						}
					}
				});
			}
		}
	}
	
	/**
	 * 進捗バーの進捗状態を取得します。<br>
	 * 
	 * @return 進捗バーの進捗状態
	 */
	public int getValue(){
		// Reads the bar, not the field, so after an off-thread setValue it returns the old value
		// until the posted update has run.
		return progressBar.getValue();
	}
 
	/**
	 * 進捗バーの進捗最大状態を取得します。<br>
	 * 
	 * @return 進捗バーの最大値
	 */
	public int getMax(){
		return progressBar.getMaximum();
	}
	
	
}
