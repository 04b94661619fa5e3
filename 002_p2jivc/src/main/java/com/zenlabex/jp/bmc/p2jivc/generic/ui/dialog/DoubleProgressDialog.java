/*
 * Shows a dialog with two labelled progress bars stacked vertically, an optional cancel button and
 * no window decoration. The constructor records the ranges and texts, builds the components from
 * them, then sizes and centres the dialog over the parent. Updates from any thread are applied on
 * the Swing event thread. The upper bar reports NORMAL or FINISHED through the inherited status
 * listeners and closes the dialog at its maximum, while the lower bar only moves. Cancel closes
 * the dialog first and then reports CANCELED, and the window's close event is ignored.
 */
package com.zenlabex.jp.bmc.p2jivc.generic.ui.dialog;

import com.zenlabex.jp.bmc.p2jivc.fatalerror.FatalErrorHandler;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * 二つの進捗バーをもつ進捗ダイアログです。
 * 
 */
public class DoubleProgressDialog extends AbstractProgressDialog {
	private JButton cancelButton;
	private JLabel leftDummyLabel;
	private JLabel rightDummyLabel;
	private JProgressBar progressBar;
	private JLabel topLabel;
	private JPanel topPanel;
	private JPanel bottomPanel;
	private JPanel middlePanel;
	/**
	 * Latest upper text; queued updates read this field when they run, so every pending update
	 * shows the most recent text.
	 */
	private String description = "Progress";
	/**
	 * Latest accepted upper value, read by the queued update in setValue rather than captured, so
	 * a pending update shows the newest value.
	 */
	private int value = 0;
	/**
	 * Inclusive range enforced by setValue and given to the bar; when min equals max, the only
	 * accepted value ends the dialog at once.
	 */
	private int min = 0;
	private int max = 0;
	private JProgressBar progressBar2;
	private JLabel middleLabel;
	private String description2 = "Progress";
	/**
	 * Same role as value, min and max above, but for the lower bar and setValue2.
	 */
	private int value2 = 0;
	private int min2 = 0;
	private int max2 = 0;

	/**
	 * 通常のデフォルトコンストラクタですが、コンポーネントの初期化をしないので直接呼んではいけません。
	 */
	private DoubleProgressDialog() {
		assert false;
		FatalErrorHandler.show(I18N.getI18NMessage("GeneralFatalSwError"));
	}

	/**
	 * 二つの進捗バーをもつ進捗ダイアログのコンストラクタです。
	 * 
	 * @param parent 親フレーム
	 * @param modal true:モーダルなダイアログ
	 * @param title ダイアログ表題
	 * @param description 上の進捗バーの説明文
	 * @param description2 下の進捗バーの説明文
	 * @param cancelButtonVisible キャンセルボタンを表示するならtrue
	 * @param min 上の進捗バーの最小値
	 * @param max 上の進捗バーの最大値
	 * @param min2 下の進捗バーの最小値
	 * @param max2 下の進捗バーの最大値
	 */
	public DoubleProgressDialog(Frame parent, boolean modal, String title, String description, String description2,boolean cancelButtonVisible, int min, int max, int min2, int max2) {
		super(parent, modal, title);
		
		this.description = description;
		this.min = min;
		this.max = max;
		
		this.description2 = description2;
		this.min2 = min2;
		this.max2 = max2;
		
		// Runs after the fields are set because it reads the texts and ranges of both bars;
		// calling it earlier would build the bars from the field defaults of 0.
		initComponents();
		
		cancelButton.setVisible(cancelButtonVisible);
		getRootPane().setWindowDecorationStyle(javax.swing.JRootPane.PLAIN_DIALOG);
		// Packed again once the button's visibility is settled and before centering, because
		// centerDialog places the dialog from its current size; e.g. an 800x600 parent and a
		// 320x120 dialog put it 240 right and 240 down from the parent's corner.
		pack();
		centerDialog();
	}

	/**
	 * コンポーネントを初期化します。
	 */
	private void initComponents() {
		
		leftDummyLabel = new JLabel();
		rightDummyLabel = new JLabel();
		bottomPanel = new JPanel();
		cancelButton = new JButton();
		topPanel = new JPanel();
		middlePanel = new JPanel();
		topLabel = new JLabel();
		progressBar = new JProgressBar();
		middleLabel = new JLabel();
		progressBar2 = new JProgressBar();

		// With the empty closeDialog below, a window close request does nothing, so the dialog
		// goes away only through Cancel, close() or the upper bar reaching its maximum.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(title);
		setName("progressDialog");
		setUndecorated(true);

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		// Blank labels act as side margins around the bars in the content pane's border layout.
		leftDummyLabel.setText("   ");
		leftDummyLabel.setFocusable(false);
		getContentPane().add(leftDummyLabel, java.awt.BorderLayout.WEST);

		rightDummyLabel.setText("   ");
		rightDummyLabel.setFocusable(false);
		getContentPane().add(rightDummyLabel, java.awt.BorderLayout.EAST);

		cancelButton.setText(I18N.getI18NMessage("GeneralCancelButtonName"));
		cancelButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		bottomPanel.add(cancelButton);

		getContentPane().add(bottomPanel, java.awt.BorderLayout.SOUTH);
		// This two-row panel receives no components in this class and only fills the north slot.
		topPanel.setLayout(new java.awt.GridLayout(2, 0));
		getContentPane().add(topPanel, java.awt.BorderLayout.NORTH);

		// Four rows in order: upper text, upper bar, lower text, lower bar.
		middlePanel.setLayout(new java.awt.GridLayout(4, 0));
		topLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		topLabel.setText(description);
		middlePanel.add(topLabel);
		progressBar.setMaximum(max);
		progressBar.setMinimum(min);
		progressBar.setPreferredSize(new java.awt.Dimension(296, 14));
		progressBar.setStringPainted(true);
		middlePanel.add(progressBar);

		middleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		middleLabel.setText(description2);
		middlePanel.add(middleLabel);
		
		progressBar2.setMaximum(max2);
		progressBar2.setMinimum(min2);
		progressBar2.setMinimumSize(new java.awt.Dimension(10, 21));
		progressBar2.setPreferredSize(new java.awt.Dimension(296, 14));
		progressBar2.setStringPainted(true);
		middlePanel.add(progressBar2);

		getContentPane().add(middlePanel, java.awt.BorderLayout.CENTER);

		pack();
	}

	/**
	 * [Cancel]ボタンが押された場合にダイアログを閉じ、状態をキャンセルにします。
	 * 
	 * @param evt ActionEvent
	 */
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The dialog is hidden and disposed before listeners hear CANCELED, so a listener finds it
		// already closed.
		setVisible(false);
		dispose();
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
	 * 上の進捗バーの説明文字列を設定します。
	 * 
	 * @param description 説明文字列
	 */
	public void setDescription(String description) {		
		assert null != description;
		if (description == null) {
			return;
		}
		
		this.description = description;
		// On the event thread the label changes at once; elsewhere the change is posted there.
		// pack lets the dialog grow or shrink to fit the new text, but it is not re-centred.
		if (SwingUtilities.isEventDispatchThread()) {
			topLabel.setText(description);
			pack();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					topLabel.setText(DoubleProgressDialog.this.description);
					pack();
				}
			});
		}		
	}
	
	/**
	 * 上の進捗バーの進捗状態を設定します。<br>
	 * 進捗状態を100%にすると閉じる様に進捗ダイアログが閉じます。<br>
	 * value の値は 最小値 min と 最大値 max の間(min<=value<=max)の値である必要があります。
	 * 
	 * @param value 設定する進捗状態の数値
	 */
	public void setValue(final int value) {	
		// Out-of-range values are dropped and the status stays unchanged; the assertion reports
		// them only when assertions are enabled.
		if ((value < min) || (max < value)) {
			assert false;
		} else {
			this.value = value;
			if(SwingUtilities.isEventDispatchThread()) {
				progressBar.setValue(value);
				// Reaching the bar's maximum counts as done: FINISHED goes to listeners, then the
				// dialog closes. For min 0 and max 10, setValue(10) finishes and setValue(7)
				// reports NORMAL, which setNewStatus passes on only when the status actually
				// changes.
				if (progressBar.getValue() == progressBar.getMaximum()) {
					setNewStatus(FINISHED);
					close();
				} else {
					setNewStatus(NORMAL);
				}
			} else {
				// The runnable reads the field instead of the parameter, so if several calls queue
				// up, each shows the newest accepted value; listeners are still called on the
				// event thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						progressBar.setValue(DoubleProgressDialog.this.value);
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
	 * 下の進捗バーの説明文字列を設定します。
	 * 
	 * @param description2 説明文字列
	 */
	public void setDescription2(String description2) {		
		assert null != description2;
		if (description2 == null) {
			return;
		}
		
		this.description2 = description2;
		if (SwingUtilities.isEventDispatchThread()) {
			middleLabel.setText(description2);
			pack();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {	
					middleLabel.setText(DoubleProgressDialog.this.description2);
					pack();
				}
			});
		}		
	}	
	
	/**
	 * 下の進捗バーの進捗状態を設定します。<br>
	 * 下の進捗バーの進捗状態を100%にしてもダイアログは自動的に閉じません。<br>
	 * value2 の値は 最小値 min2 と 最大値 max2 の間(min2<=value2<=max2)の値である必要があります。
	 * 
	 * @param value2 設定する進捗状態の数値
	 */
	public void setValue2(final int value2) {	
		if ((value2 < min2) || (max2 < value2)) {
			// Out-of-range lower values are printed through Debug together with the bounds and
			// then ignored.
			Debug.println("min2 = " + min2 + " max2 = " + max2 + " value2 = " + value2);
			assert false;
		} else {
			// Unlike setValue, reaching max2 neither changes the status nor closes the dialog.
			this.value2 = value2;
			if(SwingUtilities.isEventDispatchThread()) {
				progressBar2.setValue(value2);
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						progressBar2.setValue(DoubleProgressDialog.this.value2);
					}
				});
			}
		}
	}
	
}
