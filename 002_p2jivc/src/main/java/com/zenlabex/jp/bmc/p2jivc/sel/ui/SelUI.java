/*
 * Builds the SEL viewer window: a toolbar with reload and clear buttons and a date label, above a
 * vertical split whose top pane is a table bound to the shared SelTableModel and whose bottom pane
 * is a read-only text area with details of the selected record. Every table listener turns the
 * selected row into a serial number through TableSel.serialNo, builds the text with
 * getDetailSelData and shows it, but only while PermitDetailSelData allows detail. Reload empties
 * the model and text, dispatches SelReload through the mediator, then shows the newest record and
 * refreshes the date. Clear dispatches SelPostpone, asks for confirmation, then dispatches
 * SelClear and reloads.
 */
package com.zenlabex.jp.bmc.p2jivc.sel.ui;

import com.zenlabex.jp.bmc.p2jivc.main.Gungnir;

/**
 *
 * demand  : This class contains the UI components for the
 * SEL panel. This also handles the events occurring in
 * the panel referesh, clear and on selection of the
 * SEL data.
 *
 * system  : SEL/Ui
 * subsystem  : Ui
 *
 */
public class SelUI extends javax.swing.JFrame {

    /** The SelMediator */
    private SelMediator selMediator;

	/** JTextArea component */
    protected javax.swing.JTextArea jTextArea1;

    /** Date component */
    private javax.swing.JLabel dateLabel;

    /** JButton component */
    private javax.swing.JButton sel_reload;

    /** JButton component */
    private javax.swing.JButton sel_clear;

    /** JToolBar component */
    private javax.swing.JToolBar jToolBar1;

    /** JScrollPane component */
    private javax.swing.JScrollPane jScrollPane2;

    /** JScrollPane component */
    private javax.swing.JScrollPane jScrollPane1;

    /** JTable component */
    private javax.swing.JTable jTable1;

    /** JSplitPane component */
    private javax.swing.JSplitPane jSplitPane1;

    /** Accession privilege */
    private final static String STR_ADMIN = "Admin";

    /** No parameter constructor */
    public SelUI() {
        // With this constructor selMediator stays null; both toolbar handlers call
        // selMediator.dispatch, while the table handlers never touch it.
        initComponents();
    }

    /**
     * constructor with parameter
     * @param M mediator
     */
    public SelUI(com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator M) {
        // The cast throws ClassCastException for any mediator that is not a SelMediator; the field
        // is only read later, when a toolbar button fires.
        selMediator = (SelMediator)M;
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        jToolBar1 = new javax.swing.JToolBar();
        sel_reload = new javax.swing.JButton();
        sel_clear = new javax.swing.JButton();

        setResizable(true);
        setTitle(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_Title") + ":" + Gungnir.hostname);
        // Closing hides the frame instead of disposing it, so the same components and the shared
        // table model are reused when it is shown again.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setFocusCycleRoot(false);
        setIconImage(Gungnir.SEL_ICON_IMG.getImage());
        setSize(635,465);
        jSplitPane1.setDividerLocation(200);
        jSplitPane1.setDividerSize(4);
        // In a vertical split the left component is the top pane and the right component the
        // bottom one, so the table sits above the detail text with the divider 200 pixels down.
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setMinimumSize(new java.awt.Dimension(46, 24));
        jSplitPane1.setPreferredSize(new java.awt.Dimension(605, 400));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(603, 160));
        jScrollPane1.setAutoscrolls(true);
        jTable1.getTableHeader().setReorderingAllowed(false);
        // The table uses the single SelTableModel instance, so records added or cleared through
        // getInstance anywhere appear here once the model fires its change event.
        jTable1.setModel(SelTableModel.getInstance());

        jTable1.setFocusCycleRoot(true);
        jTable1.setGridColor(new java.awt.Color(0, 0, 155));
        jTable1.setPreferredScrollableViewportSize(new java.awt.Dimension(600, 250));
		javax.swing.table.TableColumn col = null;
		//Importance
		col = jTable1.getColumnModel().getColumn(0);
		// Column indexes 0 to 3 match the model's four column names; column 0 holds the level icon
		// and is capped at 3 pixels wide.
		col.setMaxWidth(3);

		//RecodeID
		col = jTable1.getColumnModel().getColumn(1);
		col.setMaxWidth(110);

		//Date
		col = jTable1.getColumnModel().getColumn(2);
		col.setMinWidth(130);
		col.setMaxWidth(200);

		//Event
		col = jTable1.getColumnModel().getColumn(3);

		col.setPreferredWidth(200);

        // Single selection keeps the detail pane tied to one row, since every handler reads only
        // getSelectedRow.
        jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // ancestorAdded fires when the table joins a displayed hierarchy, such as when the frame
        // is shown, and fills the detail pane for the current or first row.
        jTable1.addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
            }
            public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
                jTable1AncestorAdded(evt);
            }
            public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
            }
        });

        // The handler runs on key release, after arrow keys have already moved the table
        // selection, so getSelectedRow reads the new row.
        jTable1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTable1KeyReleased(evt);
            }
        });

        // Both click and release refresh the detail text; by then the table has updated its
        // selection from the press.
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTable1MouseReleased(evt);
            }
        });

        jScrollPane1.setViewportView(jTable1);

        jSplitPane1.setLeftComponent(jScrollPane1);

        // This small preferred size does not set the split; the divider location does.
        jScrollPane2.setPreferredSize(new java.awt.Dimension(3, 19));
        jScrollPane2.setAutoscrolls(true);
        // The text area cannot be edited but stays focusable, so the user can still select text in
        // it.
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setFocusable(true);
        jScrollPane2.setViewportView(jTextArea1);

        jSplitPane1.setRightComponent(jScrollPane2);

        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);
        //Setup of Toolbar
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setAlignmentY(0.5F);
        jToolBar1.setFocusable(false);
        sel_reload.setIcon(Gungnir.RELOAD_ICON_IMAGE);
		// Get i18nMessage of ToolTip of the SEL Reload button and set it.
        sel_reload.setToolTipText(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_ReloadBtn"));
        sel_reload.setFocusable(false);
        sel_reload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sel_reloadActionPerformed(evt);
            }
        });

        jToolBar1.add(sel_reload);

        sel_clear.setIcon(Gungnir.SELCLEAR_ICON_IMAGE);
		// Get i18nMessage of ToolTip of the SEL Clear button and display
        sel_clear.setToolTipText(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_ClearBtn"));
        sel_clear.setDefaultCapable(false);
        sel_clear.setFocusable(false);
        sel_clear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sel_clearActionPerformed(evt);
            }
        });

        jToolBar1.add(sel_clear);


        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdf.format(date);
        // The label shows when the frame was built, in 24-hour yyyy/MM/dd HH:mm:ss form, after the
        // localized prefix; a successful reload refreshes it.
        dateLabel = new javax.swing.JLabel(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage("ToolBar.Date") + sdf.format(date));
        javax.swing.JPanel datePanel = new javax.swing.JPanel();
        datePanel.setLayout(new java.awt.BorderLayout());
        // Placing the label at EAST of a BorderLayout panel pushes it to the right end of the
        // toolbar.
        datePanel.add(dateLabel, java.awt.BorderLayout.EAST);
        jToolBar1.add(datePanel);

        // Clear button visibility is decided once, when the frame is built.
        SetSelClearVisible();
        getContentPane().add(jToolBar1, java.awt.BorderLayout.NORTH);
        // </editor-fold>//GEN-END:initComponents

     }//GEN-END:initComponents

    /** This event-handling method for the event
     * in which the complete Ui of the SEL is loaded.
     */
    private void jTable1AncestorAdded(javax.swing.event.AncestorEvent evt) {//GEN-FIRST:event_jTable1AncestorAdded

        // SelProcReload turns this flag off before fetching and on only after a 65536-byte SEL
        // image was formatted, so every handler skips detail while no valid data is loaded.
        if(!PermitDetailSelData.getDetailSelData()) return;

        int rowNumber = jTable1.getSelectedRow();
        // No selection falls back to the top row.
        if(rowNumber < 0) rowNumber = 0;

        int rowMaxNumber = jTable1.getRowCount();
        if(rowMaxNumber == 0) return;
        // serialNo is read from its end: with 5 rows, row 0 reads serialNo[4] and row 4 reads
        // serialNo[0], matching a model whose addRecord puts each new record at row 0.
        int selectSelNo = TableSel.serialNo[rowMaxNumber-1-rowNumber];
        String dispMsg = getDetailSelData(selectSelNo);
        jTextArea1.setText(dispMsg);
        jTextArea1.setCaretPosition(0);
        // Selecting the row makes the highlight match the text just shown.
        jTable1.setRowSelectionInterval(rowNumber,rowNumber);
    }//GEN-LAST:event_jTable1AncestorAdded

    /** This KeyReleased event handling method
     * takes care of all the key release event when getting
     * the SEL data.
     */
    private void jTable1KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTable1KeyReleased
        if(!PermitDetailSelData.getDetailSelData()) return;

        int rowNumber = jTable1.getSelectedRow();
        int rowMaxNumber = jTable1.getRowCount();
        // With rows but no selection the top row's detail is shown, without selecting it; with no
        // rows the handler returns.
        if(rowNumber < 0 && rowMaxNumber > 0){
            rowNumber = 0;
        }else if(rowNumber < 0){
            return;
        }

        int selectSelNo = TableSel.serialNo[rowMaxNumber-1-rowNumber];
        String dispMsg = getDetailSelData(selectSelNo);
        jTextArea1.setText(dispMsg);
        jTextArea1.setCaretPosition(0);
    }//GEN-LAST:event_jTable1KeyReleased

    /** This Mouse-clicked event handling method
     * takes care of all mouse click event whenever occurring.
     */
    private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTable1MouseClicked

        if(!PermitDetailSelData.getDetailSelData()) return;

        int rowNumber = jTable1.getSelectedRow();
        int rowMaxNumber = jTable1.getRowCount();

        // A click with nothing selected leaves the current detail text as it is.
        if(rowNumber < 0) return;

        int selectSelNo = TableSel.serialNo[rowMaxNumber-1-rowNumber];
        String dispMsg = getDetailSelData(selectSelNo);
        jTextArea1.setText(dispMsg);
        jTextArea1.setCaretPosition(0);
    }//GEN-LAST:event_jTable1MouseClicked

    /** This Mouse-releasd event handling method
     * takes care of all mouse release event whenever occurring.
     */
    private void jTable1MouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTable1MouseReleased

        if(!PermitDetailSelData.getDetailSelData()) return;

        int rowNumber = jTable1.getSelectedRow();
        int rowMaxNumber = jTable1.getRowCount();
        // Same row-to-serial mapping as the click handler; a release with no selection changes
        // nothing.
        if(rowNumber < 0) return;

        int selectSelNo = TableSel.serialNo[rowMaxNumber-1-rowNumber];
        String dispMsg = getDetailSelData(selectSelNo);
        jTextArea1.setText(dispMsg);
        jTextArea1.setCaretPosition(0);
    }//GEN-LAST:event_jTable1MouseReleased

    /** This Action event-handling method
     * takes care of all action performed whenever occurring.
     * This adds a dispatch of the Postpone, SelClear
     * and SelReload.
     */
    private void sel_clearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sel_clearActionPerformed

        // dispatch the SelPostpone
        selMediator.dispatch(new SelPostpone());

        // A postpone timer of zero shows only the String0_SelClearQ2 question; any other value
        // puts the String0_SelClearQ1 text, a newline and then that question.
        String selClearQ = "";
        //Warning check dialog of clear
        if (SelProcPostpone.getPostponeTimer() == 0) {
            selClearQ = com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_SelClearQ2");
        } else {
            selClearQ = com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_SelClearQ1") + "\n"
                    + com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_SelClearQ2");
        }
        int selectButton = 0;
        // The dialog blocks until answered; only Yes dispatches SelClear and then reruns the
        // reload handler, and No or closing the dialog clears nothing.
        selectButton = javax.swing.JOptionPane.showConfirmDialog(this,
                selClearQ,
                com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_ClearCheck"),
                javax.swing.JOptionPane.YES_NO_OPTION,
                javax.swing.JOptionPane.WARNING_MESSAGE);

        // If the selected option is Yes, clear the records
        if (selectButton == javax.swing.JOptionPane.YES_OPTION) {
            //dispatch the SelClear
            selMediator.dispatch(new SelClear());
            //dispatch the SelReload
            sel_reloadActionPerformed(evt);
        }
    }//GEN-LAST:event_sel_clearActionPerformed

    /** This Action event-handling method takes care of
     * all action performed whenever occurring.
     * This is for SEL reload and getting the recent
     * time SEL data.
     */
    private void sel_reloadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sel_reloadActionPerformed

        // The table and detail text are emptied first, so no stale rows remain if the reload
        // fails.
        SelTableModel selTableModel = SelTableModel.getInstance();
        selTableModel.clearRecords();
        jTextArea1.setText("");
        //Processing the SelReload in a new Thread
		selMediator.dispatch(new SelReload());

        //Processing to display the Newest of SEL data.
        if(!PermitDetailSelData.getDetailSelData()) return;

        // SelReload.dispatch waits in the waiting dialog for up to 120 seconds; if the fetch
        // failed the flag is still off, the handler has already returned, and the date and window
        // order stay unchanged. Row 0 is the newest record because addRecord inserts at the front.
        int rowNumber = 0;
        int rowMaxNumber = jTable1.getRowCount();
        if(rowMaxNumber > 0){
            // For row 0 this reads serialNo[rowMaxNumber-1]; with 5 rows that is serialNo[4].
            int selectSelNo = TableSel.serialNo[rowMaxNumber-1-rowNumber];
            String dispMsg = getDetailSelData(selectSelNo);
            jTextArea1.setText(dispMsg);
            jTextArea1.setCaretPosition(0);
        }

        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdf.format(date);
        // The date label is updated only after a reload that left detail enabled.
        dateLabel.setText(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage("ToolBar.Date") + sdf.format(date));

        //Set the newest row in SEL to be selected.
        if(rowMaxNumber > 0) jTable1.setRowSelectionInterval(0,0);
        // Brings the viewer forward again after the waiting dialog closes.
        toFront();

    }//GEN-LAST:event_sel_reloadActionPerformed

    /**
     * This method is about SEL data in detail. It is
     * to display the details of the SEL messages.
     * @param selNo
     */
    static String getDetailSelData(int selNo){

	    // Builds the detail text for one serial number from TableSel: record ID, time, generator
	    // for type 0x02 records, event lines, record type for the 0xC0 to 0xFF ranges and the raw
	    // dump. It is static and reads only TableSel, SelString and localized text, so the four
	    // table handlers share it.
	    StringBuffer displayMessage = new StringBuffer();

        displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_RecordID4Detail"));
        displayMessage.append("\t");
        // The record ID is turned into hex by int2HexString, passed through change4Digit, and
        // given an h suffix on the next line.
        displayMessage.append(com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil.change4Digit(com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil.int2HexString(
                            TableSel.getRecordID(selNo)))
                           );

        displayMessage.append("h");
        displayMessage.append("\n");

        displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_Time4Detail")+"\t");

        // Masking with 0xffffffffL reads the stamp as unsigned 32 bits, so the lower bound always
        // holds. Stamps up to 0x14000000 show the unknown-time text even for OEM types: 0x13FFFFFF
        // is unknown, 0x14000001 is formatted by getI18NDate unless the type is 0xE0 to 0xFF,
        // which appends nothing.
        if( ( 0 <= (TableSel.getTimeStamp(selNo) & 0xffffffffl) )&&
           ((TableSel.getTimeStamp(selNo) & 0xffffffffl) <= 0x14000000) ){
            displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_UnknownTime"));
        //OEM record types without a time stamp
        }else if((0xe0<=TableSel.getRecordType(selNo))&&(TableSel.getRecordType(selNo)<=0xff)){
            displayMessage.append("");
        }else{
            displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NDate(TableSel.getTimeStamp(selNo) & 0xffffffffl));
        }
        displayMessage.append("\n");

        if(TableSel.getRecordType(selNo) == 0x02){

            displayMessage.append("\n" + com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_EvGene4Detail")+"     ");

            // The generator byte is masked to 0..255; bit 0 picks the software-ID branch, and the
            // upper 7 bits, (id >> 1) & 0x7f since shift binds tighter than &, give the number.
            int generatorID= TableSel.getGeneratorID(selNo) & 0xff;

            //Bit 0 set: system software ID
            if((generatorID&0x01)==0x01){

                generatorID = (generatorID >> 1 & 0x7f);

                // Example: byte 0x41 has bit 0 set and gives 32, so the String0_SysSoftType0x20
                // text is shown. 64 to 71 both use the 0x40 text; 48 to 63 and 72 to 127 use the
                // 0xFF text.
                if(  (0<=generatorID)&&(generatorID<=15)){
                    displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_SysSoftType0x00"));
                }else if((16<=generatorID)&&(generatorID<=31)){
                    displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_SysSoftType0x10"));
                }else if((32<=generatorID)&&(generatorID<=47)){
                    displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_SysSoftType0x20"));
                }else if((64<=generatorID)&&(generatorID<=70)){
                    displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_SysSoftType0x40"));
                }else if((generatorID==71)){
                    displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_SysSoftType0x40"));
                }else{
                    displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_SysSoftType0xFF"));
                }
            }else{

                generatorID = (generatorID >> 1 & 0x7f);

                // Example: byte 0x20 has bit 0 clear, so 0x20 >> 1 = 16 is printed as its hex
                // string plus h.
                displayMessage.append(com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil.int2HexString(generatorID)+"h");
            }

            displayMessage.append("\n");
        }

        displayMessage.append("\n");

        //Workstring
        String workStr = "";

        //[Event]Display
        displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_Event4Detail")+"\n");

        // For type 0x02 up to nine SelString lines are added, each indented nine spaces, skipping
        // any that equal the literal NULL. Types below 0xC0 other than 0x02 get only the header.
        if(TableSel.getRecordType(selNo) == 0x02){

            //SelString1
            workStr = SelString.getSelString1(selNo);
            if(!"NULL".equals(workStr))
                displayMessage.append("         "+workStr+"\n");

            //SelString2
            workStr = SelString.getSelString2(selNo);
            if(!"NULL".equals(workStr))
                displayMessage.append("         "+workStr+"\n");

            //SelString3
            workStr = SelString.getSelString3(selNo);
            if(!"NULL".equals(workStr))
                displayMessage.append("         "+workStr+"\n");

            //SelString4
            workStr = SelString.getSelString4(selNo);
            if(!"NULL".equals(workStr))
                displayMessage.append("         "+workStr+"\n");

            //SelString5
            workStr = SelString.getSelString5(selNo);
            if(!"NULL".equals(workStr))
                displayMessage.append("         "+workStr+"\n");

            //SelString6
            workStr = SelString.getSelString6(selNo);
            if(!"NULL".equals(workStr))
                displayMessage.append("         "+workStr+"\n");

            //SelString7
            workStr = SelString.getSelString7(selNo);
            if(!"NULL".equals(workStr))
                displayMessage.append("         "+workStr+"\n");

            //SelString8
            workStr = SelString.getSelString8(selNo);
            if(!"NULL".equals(workStr))
                displayMessage.append("         "+workStr+"\n");

            //SelString9
            workStr = SelString.getSelString9(selNo);
            if(!"NULL".equals(workStr))
                displayMessage.append("         "+workStr+"\n");

        } else if((0xc0<=TableSel.getRecordType(selNo))&&(TableSel.getRecordType(selNo)<=0xdf)){

            // Types 0xC0 to 0xDF print their type in hex; 0xC0 and 0xC1 add a label only when
            // TableSel.getManufacturerID() equals 0x77.
            displayMessage.append("         ");
            displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_RecordType"));
            displayMessage.append(com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil.int2HexString(TableSel.getRecordType(selNo))+"h");

		//Judging for OEM-Manufacturer ID
                if(TableSel.getRecordType(selNo)==0xc0 && TableSel.getManufacturerID()==0x77){
                    displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_RecordType0xC0"));
                }

                if(TableSel.getRecordType(selNo)==0xc1 && TableSel.getManufacturerID()==0x77){
                    displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_RecordType0xC1"));
                }

            displayMessage.append("\n");

        } else if((0xe0<=TableSel.getRecordType(selNo))&&(TableSel.getRecordType(selNo)<=0xff)){

            // Types 0xE0 to 0xFF print their type the same way; only 0xE1 with manufacturer ID
            // 0x77 adds a label.
            displayMessage.append("         ");
            displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_RecordType"));
            displayMessage.append(com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil.int2HexString(TableSel.getRecordType(selNo))+"h");

            //Judging for OEM-Manufacturer ID
                if(TableSel.getRecordType(selNo)==0xe1 && TableSel.getManufacturerID()==0x77){
                    displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_RecordType0xE1"));
                }

            displayMessage.append("\n");

        }

        displayMessage.append("\n");

        displayMessage.append(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_Dump4Detail"));
        displayMessage.append("    ");
        // The dump comes last, with no trailing newline.
        displayMessage.append(TableSel.getSelDump(selNo));

        return displayMessage.toString();
    }

    /** This method 1st judges if
     * it is a privilege account or not;
     * if the privilege is of the Admin,
     * it would be visible to all, no otherwise.
     */
    private void SetSelClearVisible() {
        // The check is an exact, case-sensitive match on Admin; calling equals on the constant
        // means a null level hides the button instead of throwing.
        if(STR_ADMIN.equals(Gungnir.getPrivilageLevel())) {
            //when SEL Clear button, must be visible.
            sel_clear.setVisible(true);
        } else {
            //when SEL Clear button, must not be visible.
            sel_clear.setVisible(false);
        }
    }

}
