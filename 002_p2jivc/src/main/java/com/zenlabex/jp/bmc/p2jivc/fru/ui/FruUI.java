/*
 * Shows a window with the FRU table above a read-only detail pane, and fills the pane from
 * getDetailFruData for the chosen row. The table uses the shared FruTableModel singleton. Mouse,
 * key and ancestor events on the table choose the row, and each of those handlers does nothing
 * while the PermitDetailFruData switch is off. The reload button clears the model, dispatches a
 * FruReload through the mediator, shows row 0 and stamps the toolbar with the current time.
 * getDetailFruData picks a FRU kind from the FRU id and the SDR records in TableFru, checks or
 * formats that kind's data and appends a dump.
 */
package com.zenlabex.jp.bmc.p2jivc.fru.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.main.Gungnir;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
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
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.TableColumn;

public class FruUI extends JFrame {

  /**
   * Set only by the one-argument constructor, which casts the given mediator to FruMediator and
   * throws ClassCastException for any other type; the reload handler dispatches through it.
   */
  private FruMediator fruMediator;

  /**
   * Used only in the CPU branch of getDetailFruData: revisions 1 to 4 format the given record, and
   * revision 5 or higher uses the no-argument formatter.
   */
  private static final int DATA_FORMAT_REVISION_1 = 0x01;
  private static final int DATA_FORMAT_REVISION_4 = 0x04;
  private static final int DATA_FORMAT_REVISION_5 = 0x05;

  /** Creates new form FruUI */
  public FruUI() {
    // Builds the same components as the mediator constructor but leaves fruMediator unset.
    initComponents();
  }

  public FruUI (GuiMediator fruMediator) {
    this.fruMediator = (FruMediator)fruMediator;
    initComponents();
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    jSplitPane1 = new JSplitPane();
    jScrollPane1 = new JScrollPane();
    jTable1 = new JTable();
    jScrollPane2 = new JScrollPane();
    jTextArea1 = new JTextArea();
    jToolBar1 = new JToolBar();
    fru_reload = new JButton();

    setResizable(true);
    setTitle(
      I18N.getI18NMessage4Fru("Common_Title")
      + ":" + Gungnir.hostname);
    // Closing only hides the frame, so it can be shown again with its table and text kept.
    setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    setFocusCycleRoot(false);
    setIconImage(Gungnir.FRU_ICON_IMG.getImage());
    setSize(635, 465);
    jSplitPane1.setDividerLocation(105);
    jSplitPane1.setDividerSize(4);
    // With a vertical split, the left component is placed on top and the right one below, so the
    // table sits above the detail text and the divider starts 105 pixels down.
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setMinimumSize(new java.awt.Dimension(46, 24));
    jSplitPane1.setPreferredSize(new java.awt.Dimension(605, 400));
    jScrollPane1.setPreferredSize(new java.awt.Dimension(603, 160));
    jScrollPane1.setAutoscrolls(true);
    jTable1.getTableHeader().setReorderingAllowed(false);
    // The model is a singleton that the reload handler clears before asking for fresh data, so
    // every view of it sees the same rows.
    jTable1.setModel(FruTableModel.getInstance());
    jTable1.setFocusCycleRoot(true);
    jTable1.setGridColor(new java.awt.Color(0, 0, 155));
    jTable1.setPreferredScrollableViewportSize(new java.awt.Dimension(600, 250));
    TableColumn col = null;
    col = jTable1.getColumnModel().getColumn(0);
    col.setPreferredWidth(50);
    col = jTable1.getColumnModel().getColumn(1);
    col.setPreferredWidth(50);
    // Single selection makes getSelectedRow name exactly the one row whose details are shown.
    jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // ancestorAdded fires when the table or one of its ancestors is added to a shown hierarchy
      // or made visible, which fills the pane when the window first appears.
      jTable1.addAncestorListener(new AncestorListener() {
          public void ancestorMoved(AncestorEvent evt) {
          }

          public void ancestorAdded(AncestorEvent evt) {
              jTable1AncestorAdded(evt);
          }

          public void ancestorRemoved(AncestorEvent evt) {
          }
      });

      jTable1.addComponentListener(new ComponentAdapter() {
      @Override
          public void componentMoved(ComponentEvent evt) {
              jTable1ComponentMoved(evt);
          }
      });

      jTable1.addKeyListener(new KeyAdapter() {
      @Override
          public void keyReleased(KeyEvent evt) {
              jTable1KeyReleased(evt);
          }
      });

      // Both click and release refresh the pane with the same text for the selected row.
      jTable1.addMouseListener(new MouseAdapter() {
      @Override
          public void mouseClicked(MouseEvent evt) {
              jTable1MouseClicked(evt);
          }

      @Override
          public void mouseReleased(MouseEvent evt) {
              jTable1MouseReleased(evt);
          }
      });

    jScrollPane1.setViewportView(jTable1);
    jSplitPane1.setLeftComponent(jScrollPane1);
    jScrollPane2.setPreferredSize(new java.awt.Dimension(3, 19));
    jScrollPane2.setAutoscrolls(true);
    // Read-only, and wrapped at word boundaries so long FRU text needs no horizontal scrolling.
    jTextArea1.setEditable(false);
    jTextArea1.setLineWrap(true);
    jTextArea1.setWrapStyleWord(true);
    jTextArea1.setFocusable(true);
    jScrollPane2.setViewportView(jTextArea1);
    jSplitPane1.setRightComponent(jScrollPane2);
    getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);
    jToolBar1.setFloatable(false);
    jToolBar1.setRollover(true);
    jToolBar1.setAlignmentY(0.5F);
    fru_reload.setIcon(Gungnir.RELOAD_ICON_IMAGE);
      fru_reload.setToolTipText(I18N.getI18NMessage4Fru("Common_ReloadBtn"));
      fru_reload.setFocusable(false);
    fru_reload.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        fru_reloadActionPerformed(evt);
      }
    });
    jToolBar1.add(fru_reload);
    fru_reload.getAccessibleContext().setAccessibleDescription("Reload FRU");

      {   // 日付をtoolBarの右側に表示する
        Date date = new Date(System.currentTimeMillis()); // 現在の時刻

        // Fields are zero padded and hours use the 24-hour clock; the reload handler formats its
        // time the same way.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String strDate = sdf.format(date); // 文字列への変換(時刻→文字列)

        // The label starts with the build time of the frame and is rewritten only by the reload
        // handler.
        dateLabel = new JLabel(I18N.getI18NMessage("ToolBar.Date") + sdf.format(date));

        JPanel datePanel = new JPanel();
        datePanel.setLayout(new BorderLayout());
        datePanel.add(dateLabel, BorderLayout.EAST);
        jToolBar1.add(datePanel);
      }

    getContentPane().add(jToolBar1, java.awt.BorderLayout.NORTH);

  }//GEN-END:initComponents
//---------------------------------------------------------------------------------------
// Add Eventhandler to Table
//
  private void jTable1MouseReleased(MouseEvent evt) {//GEN-FIRST:event_jTable1MouseReleased
    // With the switch off, the handler returns before touching the pane, so its old text stays.
    if (!PermitDetailFruData.getDetailFruData()) {
      return;
    }
    
    int rowNumber = jTable1.getSelectedRow();
    if (rowNumber < 0) {
      return;
    }
    String dispMsg;

    dispMsg = getDetailFruData(rowNumber);
    jTextArea1.setText (dispMsg);
    // Moving the caret to 0 scrolls the pane back to the top of the new text.
    jTextArea1.setCaretPosition (0);
    return;

  }//GEN-LAST:event_jTable1MouseReleased

  /**
   * When the table is shown with rows, it falls back to the first row so the detail pane is not blank. The
   * text is filled in before the row is selected.
   */
  private void jTable1AncestorAdded(AncestorEvent evt) {//GEN-FIRST:event_jTable1AncestorAdded
	  if (!PermitDetailFruData.getDetailFruData()) {
	      return;
	    }
    
    int rowNumber = jTable1.getSelectedRow();
    if (rowNumber < 0 && jTable1.getRowCount() > 0) {
      rowNumber = 0;
    }
    else if (rowNumber < 0) {
      return;
    }

    String dispMsg;

    dispMsg = getDetailFruData(rowNumber);
    jTextArea1.setText (dispMsg);
    jTextArea1.setCaretPosition (0);

    jTable1.setRowSelectionInterval (rowNumber, rowNumber);

  }//GEN-LAST:event_jTable1AncestorAdded

  private void jTable1KeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTable1KeyReleased
      if (!PermitDetailFruData.getDetailFruData()) {
	      return;
	    }
      
      // Unlike the ancestor handler, this falls back to row 0 for the text only and never selects
      // that row.
      int rowNumber = jTable1.getSelectedRow();
    int rowMaxNumber = jTable1.getRowCount();

    if (rowNumber < 0 && rowMaxNumber > 0) {
      rowNumber = 0;
    }
    else if (rowNumber < 0) {
      return;
    }

    String dispMsg;

    dispMsg = getDetailFruData(rowNumber);
    jTextArea1.setText (dispMsg);
    jTextArea1.setCaretPosition (0);

  }//GEN-LAST:event_jTable1KeyReleased

  private void jTable1ComponentMoved(ComponentEvent evt) {//GEN-FIRST:event_jTable1ComponentMoved
  }//GEN-LAST:event_jTable1ComponentMoved

  /**
   * Clears the records and blanks the pane before dispatching, so stale rows and text never sit
   * beside new data.
   */
  private void fru_reloadActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fru_reloadActionPerformed
    FruTableModel fruTableModel = FruTableModel.getInstance();
    fruTableModel.clearRecords();

    jTextArea1.setText ("");

    fruMediator.dispatch(new FruReload());

      // When details are off, this returns before the date update and toFront, so the toolbar
      // keeps its earlier time.
      if (!PermitDetailFruData.getDetailFruData()) {
	      return;
	    }

      String dispMsg;
    // The row count is read just after the dispatch, so text appears only if the model already
    // holds rows at this point.
    if (jTable1.getRowCount() > 0) {
      dispMsg = getDetailFruData(0);
      jTextArea1.setText (dispMsg);
      jTextArea1.setCaretPosition (0);
    }

    // reload時刻を表示
    Date date = new Date(System.currentTimeMillis()); // 現在の時刻
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    String strDate = sdf.format(date); // 文字列への変換(時刻→文字列)
      dateLabel.setText(I18N.getI18NMessage("ToolBar.Date") + sdf.format(date));

    if (jTable1.getRowCount() > 0) {
      jTable1.setRowSelectionInterval (0, 0);
    }
    // Brings the frame in front of other windows once the reload is done.
    toFront();

  }//GEN-LAST:event_fru_reloadActionPerformed

  private void jTable1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTable1MouseClicked
    if (!PermitDetailFruData.getDetailFruData()) {
      return;
    }

    int rowNumber = jTable1.getSelectedRow();
    if (rowNumber < 0) {
      return;
    }
    String dispMsg;

    dispMsg = getDetailFruData(rowNumber);
    jTextArea1.setText (dispMsg);
    jTextArea1.setCaretPosition (0);
    return;
  }//GEN-LAST:event_jTable1MouseClicked

  // Variables declaration
  private JLabel dateLabel;
  private JButton fru_reload;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JSplitPane jSplitPane1;
  private JTable jTable1;
  protected JTextArea jTextArea1;
  private JToolBar jToolBar1;
  // End of variables declaration//GEN-END:variables

  static String getDetailFruData(int fruBufNo) {
    // fruBufNo is a row index into TableFru; the same index is passed to every TableFru getter
    // below.
    int fruId = TableFru.getFruId (fruBufNo);
    final int IPMI_FRU = 0;
    final int CPU_FRU = 1;
    final int MEM_FRU = 2;
    int fruType = 0xff;
    StringBuffer displayMessage = new StringBuffer();

    // A record whose id, inventory offset, data size and next-header offset are all zero gets only
    // the no-detail string, with no dump.
    if (TableFru.getFruId(fruBufNo) == 0x0000 &&
      TableFru.getFruInventoryOffset(fruBufNo) == 0x0 &&
      TableFru.getFruDataSize(fruBufNo) ==  0x0 &&
      TableFru.getFruNextHeaderOffset(fruBufNo) == 0x0) {
         return FruString.getNoDetailInfoString();
     }
    
    // FRU id 0 is treated as the IPMI kind without scanning the SDR records.
    if (fruId == 0x0000) {
      fruType = IPMI_FRU;
      }
    else {
      int maxSdrNo = TableFru.getMaxSdrNo();
      // The loop does not break on a match, so the last matching type-0x11 record decides; with no
      // match, fruType stays 0xff, no case runs and only the dump is returned.
      for (int i=0; i<maxSdrNo; i++) {
        if (TableFru.getSdrRecordType (i) == 0x11) {
          if (fruId == TableFru.getSdrType11FRUDeviceIDDeviceSlaveAddress (i)) {
            int deviceType = TableFru.getSdrType11DeviceType (i);
            int deviceModifier = TableFru.getSdrType11DeviceTypeModifier (i);
            if (deviceType == 0x0010) {
              fruType = IPMI_FRU;
            }
            else if (deviceType >= 0x0008 && deviceType <= 0x000f) {
              if (deviceModifier == 0x0001) {
                fruType = MEM_FRU;
              }
              else if (deviceModifier == 0x0002) {
                fruType = IPMI_FRU;
              }
              else if (deviceModifier == 0x0003) {
                fruType = CPU_FRU;
              }
            }
          }
        }
      }
    }

    int acpiPwrStat, chkSumRes = 0;
    switch (fruType) {
      case IPMI_FRU:
        try {
          // Only the low byte of the checksum counts, and any nonzero result gives the checksum
          // error string without a dump.
          chkSumRes = TableFru.getIpmiFruChkSum (fruBufNo) & 0xff;
        }
          catch (Exception e) {
          return FruString.getFruCheckSumErrString();
         }
        if (chkSumRes != 0) {
           return FruString.getFruCheckSumErrString();
          }

           try {
            displayMessage.append (FruString.getIpmiFruString (fruBufNo));
          }
          catch (Exception e) {
          // A failure while formatting is also reported with the checksum error string.
          return FruString.getFruCheckSumErrString();
						}
        break;
      case CPU_FRU:
          int dataFormatRev;
          dataFormatRev = TableFru.getCpuFruDataFormatRevision (fruBufNo);

          // Revision 0 or lower appends nothing, so the result is just the dump.
          if (dataFormatRev >= DATA_FORMAT_REVISION_1
              && dataFormatRev <= DATA_FORMAT_REVISION_4 ) {
             displayMessage.append (FruString.getCpuFruString (fruBufNo));
          } else if (dataFormatRev >= DATA_FORMAT_REVISION_5) {
        	 displayMessage.append (FruString.getCpuFruString ());
          }

      	    break;
      case MEM_FRU:
        acpiPwrStat = TableFru.getAcpiPwrStat();
        // Both low bits must be set, so a state of 0x03 or 0x07 shows memory details while 0x01 or
        // 0x02 returns the no-detail string.
        if ((acpiPwrStat & 0x0003) == 0x0003) {
              try {
                displayMessage.append (FruString.getMemoryFruString (fruBufNo));
						}
              catch (Exception e) {
              return FruString.getFruCheckSumErrString();
          }
        }
        else {
          return FruString.getNoDetailInfoString();
        }
        break;
    }

    // Every path that reaches here gets the localized dump heading and the raw dump, including the
    // unknown kind.
    displayMessage.append ("\n"
                           + I18N.getI18NMessage4Fru("Common_Dump")
                           + "\n"
                           + TableFru.getFruDump (fruBufNo));

    return displayMessage.toString();
  }

}
