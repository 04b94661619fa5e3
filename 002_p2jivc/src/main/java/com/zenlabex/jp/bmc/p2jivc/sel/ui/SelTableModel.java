package com.zenlabex.jp.bmc.p2jivc.sel.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.main.Gungnir;

/**
 * demand  : Bare bones table Mode inherit AbstractTableModel
 *
 * system  : SEL/UI
 * subsystem  : Ui
 *
 */
public class SelTableModel extends javax.swing.table.AbstractTableModel {

	/** Level string list */
    private final static String[] levelStr = {"Info","Warn","Fatal","Unknown"};

	/** Level icon list */
    private final javax.swing.ImageIcon[] icons = {Gungnir.INFO_IMG,Gungnir.WARN_IMG,Gungnir.ERR_IMG,Gungnir.UNKNOWN_IMG};

	/** A list of columns name */
    private final String[] columnNames = {"",com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_RecordID"),
                                               com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_Date"),
                                               com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_Event")};

	/** List of SELmessage appearing on SEL tab */
    private static java.util.List selList;

	/**The only instance of SelTableModel */
    private static SelTableModel selTableModel = new SelTableModel();

    /**Private constructor */
    private SelTableModel(){
        // The list is static but is set here. This runs once, when the single instance is built.
        // The wrapper makes each single call atomic, but not a get that follows size.
        selList = java.util.Collections.synchronizedList(new java.util.ArrayList());
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return selList.size();
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Column 0 is the level icon, and columns 1 to 3 are ID, time and message. Any other column
     * gives null.
     */
    public Object getValueAt(int row, int col) {
        SelRecord rec = (SelRecord)selList.get(row);
        if(rec == null){
            return null;
        }else if(col == 0){
            String l = rec.getSelLevel();
            // A level that matches none of the names falls back to the last index, the Unknown icon.
            // The match is exact and case-sensitive.
            int k = levelStr.length - 1;
            for(int i = 0; i < levelStr.length; i++){
                if(l.compareTo(levelStr[i]) == 0){
                    k = i;
                    break;
                }
            }
            return icons[k];
        }else if(col == 1){
            return rec.getRecordID();
        }else if(col == 2){
            return rec.getSelTime();
        }else if(col == 3){
            return rec.getMessage();
        }
        return null;
    }

    public Class getColumnClass(int c){
        // Needs at least one record, because the class is read from row 0.
        return getValueAt(0, c).getClass();
    }

    public boolean isCellEditable(int row, int col){
        return false;
    }

    /**
     * Does nothing on purpose, since isCellEditable is always false.
     */
    public void setValueAt(Object value, int row, int col) {
    }

    public static SelTableModel getInstance(){
        return selTableModel;
    }

    public void addRecord(final SelRecord rec){
        // Rows change on the GUI event thread, where the table reads them.
        GuiMediator.invokeGuiEvent(new Runnable() {
            public void run() {
                // Each new record goes to row 0, so the last one added is shown at the top. SelUI
                // reverses the row index for this reason.
                selList.add(0,rec);
                // A full data-change event fires for every single record added.
                fireTableDataChanged();
            }
        });
    }

    public void clearRecords(){
        GuiMediator.invokeGuiEvent(new Runnable() {
            public void run() {
                selList.clear();
                fireTableDataChanged();
            }
        });
    }
}
