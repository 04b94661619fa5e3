/*
 * Shows one host's sensor data records in a frame. A toolbar at the top holds a reload button and
 * a fetch-time label. Below it, a vertical split has a single-selection table fed by the
 * SdrTableModel singleton over a read-only text area. Each table event handler turns the selected
 * row into an SDR number through TableSdr.sdrSerialNo and fills the text area with
 * getDetailSdrData, but only while PermitDetailSdrData.getDetailSdrData() returns true. Reload
 * empties the model, sends an SdrReload to the mediator, then shows the first record and refreshes
 * the time.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.main.Gungnir;
import com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.TableColumn;

/** SDR画面(親Window).<br>
 * @see com.zenlabex.jp.bmc.p2jivc.sdr.ui.SdrMediator
 */
public class SdrUI extends JFrame {
	/**
	 * Target of reload requests; the GuiMediator constructor casts its argument to SdrMediator, so
	 * any other mediator type throws ClassCastException there.
	 */
	private SdrMediator sdrMediator;

	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JSplitPane jSplitPane1;
	private JTable jTable1;
	/**
	 * Protected, unlike the other widgets, so code in this package and subclasses can reach the
	 * detail area.
	 */
	protected JTextArea jTextArea1;
	private JToolBar jToolBar1;
	private JButton sdr_reload;
	/**
	 * Kept as a field because reload rewrites its text with the new fetch time.
	 */
	private JLabel dateLabel;

	/** コンストラクタ. */
	public SdrUI() {
		initComponents();
	}
	/** コンストラクタ. */
	public SdrUI(GuiMediator aSdrMediator) {
		sdrMediator = (SdrMediator)aSdrMediator;
		initComponents();
	}

	/* ===========================================================================
	 * Methods Definition
	 * ===========================================================================*/
	/** コンポーネントの初期化. */
	private void initComponents() {
		jToolBar1 = new JToolBar();
		sdr_reload = new JButton();
		jSplitPane1 = new JSplitPane();
		jScrollPane1 = new JScrollPane();
		jTable1 = new JTable();
		jScrollPane2 = new JScrollPane();
		jTextArea1 = new JTextArea();

		//======== SDR - Sub Frame ========
		{
			setResizable(true);
			// Title is the localized common title, ":" and Gungnir.hostname, read once here, so a
			// later hostname change does not reach an open frame.
			setTitle(I18N.getI18NMessage4Sdr("Common_Title")+":"+ Gungnir.hostname);
			// Closing only hides the frame, so table contents and selection survive until it is
			// shown again.
			setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
			setFocusCycleRoot(false);
			setIconImage(Gungnir.SDR_ICON_IMG.getImage());
			setSize(635, 465);

			//======== SDR - Sub MenuBar ========
			{
				//======== SDR - Tool ReloadBar ========
				{
					jToolBar1.setFloatable(false);
					jToolBar1.setRollover(true);
					jToolBar1.setAlignmentY(0.5F);

					//---- SDR Reload Button ----
					sdr_reload.setIcon(Gungnir.RELOAD_ICON_IMAGE);
					sdr_reload.setToolTipText(I18N.getI18NMessage4Sdr("Common_ReloadBtn"));
					sdr_reload.setFocusable(false);
					sdr_reload.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							sdr_reloadActionPerformed(e);
						}
					});
					jToolBar1.add(sdr_reload);
					
					// The label starts with the time the frame was built, in local time, year
					// first down to seconds.
					Date date = new Date(System.currentTimeMillis());
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					sdf.format(date);
					dateLabel = new JLabel(I18N.getI18NMessage("ToolBar.Date")+sdf.format(date));
					
					// A BorderLayout panel with the label at EAST pushes it to the right end of
					// the toolbar.
					JPanel datePanel = new JPanel();
					datePanel.setLayout(new BorderLayout());
					datePanel.add(dateLabel,BorderLayout.EAST);
					
					jToolBar1.add(datePanel);
				}
				getContentPane().add(jToolBar1, BorderLayout.NORTH);
			}

			//======== jSplitPane1 ========
			{
				jSplitPane1.setDividerLocation(150);
				jSplitPane1.setDividerSize(4);
				jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
				jSplitPane1.setMinimumSize(new Dimension(46, 24));
				jSplitPane1.setPreferredSize(new Dimension(605, 400));

				//======== SDR - Sub jScrollPane1 ========
				{
					jScrollPane1.setPreferredSize(new Dimension(603, 160));
					jScrollPane1.setAutoscrolls(true);

					//---- SDR - Base jTable1 ----
					jTable1.getTableHeader().setReorderingAllowed(false);
					jTable1.setModel(SdrTableModel.getInstance());
					jTable1.setFocusCycleRoot(true);
					jTable1.setGridColor(new Color(0, 0, 155));
					jTable1.setPreferredScrollableViewportSize(new Dimension(600, 250));

					// Assumes the model has at least three columns, since getColumn throws on a
					// missing index; column 0 is capped at 110 pixels while columns 1 and 2 only
					// get preferred widths of 250 and 50.
					TableColumn col = null;
					col = jTable1.getColumnModel().getColumn(0);
					col.setMaxWidth(110);
					col = jTable1.getColumnModel().getColumn(1);
					col.setPreferredWidth(250);
					col = jTable1.getColumnModel().getColumn(2);
					col.setPreferredWidth(50);
					jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					// Showing the table in the frame fires ancestorAdded, which fills the detail
					// area the first time and again after the frame is hidden and shown.
					jTable1.addAncestorListener(new AncestorListener() {
						public void ancestorMoved(AncestorEvent e) {
						}
						public void ancestorAdded(AncestorEvent e) {
							jTable1AncestorAdded(e);
						}
						public void ancestorRemoved(AncestorEvent e) {
						}
					});
					// Key release is handled so an arrow-key move has already changed the
					// selection when the row is read.
					jTable1.addKeyListener(new KeyAdapter() {
						public void keyReleased(KeyEvent e) {
							jTable1KeyReleased(e);
						}
					});
					jTable1.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							jTable1MouseClicked(e);
						}
						public void mouseReleased(MouseEvent e) {
							jTable1MouseReleased(e);
						}
					});
					jScrollPane1.setViewportView(jTable1);
				}
				jSplitPane1.setLeftComponent(jScrollPane1);

				//======== Dump Disp jScrollPane2 ========
				{
					jScrollPane2.setPreferredSize(new Dimension(3, 19));
					jScrollPane2.setAutoscrolls(true);

					//---- MenuBar Dump JTextArea ----
					jTextArea1.setEditable(false);
					// Word wrap keeps long dump lines inside the visible width, so only vertical
					// scrolling is needed.
					jTextArea1.setLineWrap(true);
					jTextArea1.setWrapStyleWord(true);
					jTextArea1.setFocusable(true);
					jScrollPane2.setViewportView(jTextArea1);
				}
				jSplitPane1.setRightComponent(jScrollPane2);
			}
			getContentPane().add(jSplitPane1, BorderLayout.CENTER);
		}
	}

	/** SDRテーブル初期表示. */
	private void jTable1AncestorAdded(AncestorEvent e) {
		// A false permit value leaves the detail area as it was.
		if(PermitDetailSdrData.getDetailSdrData() == false) {
			return;
		}

		int rowNumber = jTable1.getSelectedRow();
		// With no selection the first row is shown and selected; an empty table leaves everything
		// untouched.
		if( rowNumber < 0 ) {
			if( jTable1.getRowCount() == 0 ) {
				return;
			}
			rowNumber = 0;
		}

		// The view row is used directly as an index into TableSdr.sdrSerialNo; no sorter is
		// installed, so this holds only while that array follows the model's row order.
		int selectSdrNo = TableSdr.sdrSerialNo[rowNumber];
		String dispMsg = SdrUI.getDetailSdrData( selectSdrNo );

		jTextArea1.setText(dispMsg);
		// Caret at 0 scrolls the area back to the start of the new text.
		jTextArea1.setCaretPosition(0);
		jTable1.setRowSelectionInterval(rowNumber, rowNumber);
	}
	
	/** SDRテーブル表示. */
	private void jTable1MouseReleased(MouseEvent e) {
		if(PermitDetailSdrData.getDetailSdrData() == false) {
			return;
		}

		int rowNumber = jTable1.getSelectedRow();
		// With nothing selected, for example after a click below the last row, the old detail text
		// stays.
		if( rowNumber < 0 ) {
			return;
		}
		int selectSdrNo = TableSdr.sdrSerialNo[rowNumber];
		String dispMsg = SdrUI.getDetailSdrData( selectSdrNo );

		jTextArea1.setText(dispMsg);
		jTextArea1.setCaretPosition(0);
	}
	
	/** SDRテーブル表示. */
	private void jTable1KeyReleased(KeyEvent e) {
		if(PermitDetailSdrData.getDetailSdrData() == false) {
			return;
		}

		int rowNumber = jTable1.getSelectedRow();
		int rowMaxNumber = jTable1.getRowCount();

		// Without a selection, a non-empty table shows row 0's detail but, unlike
		// jTable1AncestorAdded, does not select that row.
		if( (rowNumber < 0) && (rowMaxNumber > 0) ) {
			rowNumber = 0;
		} else if( rowNumber < 0 ) {
			return;
		}

		int selectSdrNo = TableSdr.sdrSerialNo[rowNumber];
		String dispMsg = SdrUI.getDetailSdrData( selectSdrNo );

		jTextArea1.setText(dispMsg);
		jTextArea1.setCaretPosition(0);
	}
	

	// 【SDR Reload】 ボタンの押下.
	private void sdr_reloadActionPerformed(ActionEvent e) {
		SdrTableModel sdrTableModel = SdrTableModel.getInstance();
		// The model and text are emptied before the dispatch, so the reload fills a blank view.
		sdrTableModel.clearRecords();
		jTextArea1.setText("");

		sdrMediator.dispatch(new SdrReload());

		// Returning here also skips the time and selection updates below, so with detail disabled
		// or no rows the label keeps its previous time.
		if(PermitDetailSdrData.getDetailSdrData() == false || jTable1.getRowCount() == 0) {
			return;
		}

		int selectSdrNo = TableSdr.sdrSerialNo[0];
		String dispMsg = SdrUI.getDetailSdrData( selectSdrNo );

		jTextArea1.setText(dispMsg);
		jTextArea1.setCaretPosition(0);
		
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		sdf.format(date);
		dateLabel.setText(I18N.getI18NMessage("ToolBar.Date")+sdf.format(date));
		
		// Selecting row 0 matches the detail just shown, and toFront raises the frame above other
		// windows.
		jTable1.setRowSelectionInterval(0, 0);
		toFront();
	}

	// JTable内を左クリック
	private void jTable1MouseClicked(MouseEvent e) {
		if(PermitDetailSdrData.getDetailSdrData() == false) {
			return;
		}

		int rowNumber = jTable1.getSelectedRow();
		if( rowNumber < 0 ) {
			return;
		}
		int selectSdrNo = TableSdr.sdrSerialNo[rowNumber];
		String dispMsg = SdrUI.getDetailSdrData( selectSdrNo );

		jTextArea1.setText(dispMsg);
		jTextArea1.setCaretPosition(0);
	}

	/** テーブルからの該当データ取得. */
	static String getDetailSdrData( final int sdrNo ) {
		// Builds a header line with the record ID in hex followed by "h", then the type-specific
		// text, a newline, the localized dump title and the dump from TableSdr.
		StringBuffer displayMessage = new StringBuffer();

		displayMessage.append("[ ");
		displayMessage.append( I18N.getI18NMessage4Sdr("Common_RecordID") );
		displayMessage.append(" ]");
		displayMessage.append("   ");
		displayMessage.append( IpmiUtil.change4Digit( IpmiUtil.int2HexString( TableSdr.getSdrRecordID( sdrNo ) ) ) );
		displayMessage.append("h");
		displayMessage.append("\n");

		// SDR record type
		switch (TableSdr.getSdrRecordType(sdrNo)) {
		case 0x01:
			try {
				displayMessage.append( SdrString.getSdrStringRecType01(sdrNo) );
			} catch (Exception e) {

			}
			break;
		case 0x02:
			try {
				displayMessage.append( SdrString.getSdrStringRecType02(sdrNo) );
			} catch (Exception e) {

			}
			break;
		case 0x03:
			try {
				displayMessage.append( SdrString.getSdrStringRecType03(sdrNo) );
			} catch (Exception e) {

			}
			break;
		case 0x08:
			try {
				displayMessage.append( SdrString.getSdrStringRecType08(sdrNo) );
			} catch (Exception e) {

			}
			break;
		case 0x09:
			try {
				displayMessage.append( SdrString.getSdrStringRecType09(sdrNo) );
			} catch (Exception e) {

			}
			break;
		case 0x10:
			try {
				displayMessage.append( SdrString.getSdrStringRecType10(sdrNo) );
			} catch (Exception e) {

			}
			break;
		case 0x11:
			try {
				displayMessage.append( SdrString.getSdrStringRecType11(sdrNo) );
			} catch (Exception e) {

			}
			break;
		case 0x12:
			try {
				displayMessage.append( SdrString.getSdrStringRecType12(sdrNo) );
			} catch (Exception e) {

			}
			break;
		case 0x13:
			try {
				displayMessage.append( SdrString.getSdrStringRecType13(sdrNo) );
			} catch (Exception e) {

			}
			break;
		case 0x14:
			try {
				displayMessage.append( SdrString.getSdrStringRecType14(sdrNo) );
			} catch (Exception e) {

			}
			break;
		case 0xC0:
			try {
				displayMessage.append( SdrString.getSdrStringRecTypeC0(sdrNo) );
			} catch (Exception e) {

			}
			break;
		}

		displayMessage.append("\n");
		displayMessage.append( I18N.getI18NMessage4Sdr("Common_Dump") );
		displayMessage.append("\n");
		displayMessage.append( TableSdr.getSdrDump( sdrNo ) );

		return displayMessage.toString();
	}
}
