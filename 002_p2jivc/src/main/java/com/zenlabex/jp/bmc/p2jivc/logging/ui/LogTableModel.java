/*
 * Table model behind the log window, keeping records in one shared list with the newest entry at
 * row 0. A single instance is built when the class loads and handed out by getInstance. Loggers
 * add rows through addRecord, the window's clear button empties the list, and each change fires a
 * full table refresh. Each record fills six columns, one of which turns the level name into an
 * icon.
 */
package com.zenlabex.jp.bmc.p2jivc.logging.ui;

import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.main.Gungnir;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 * JTable Model for Logging Framework
 */
public class LogTableModel extends AbstractTableModel {
    /**
     * Level names in the same order as the icons array, so a level's index here picks its icon.
     */
    private static final String[] levelStr = {"Debug", "Info", "Warn", "Error", "Fatal"};

    private final ImageIcon[] icons = {
        Gungnir.INFO_IMG,
        Gungnir.INFO_IMG,
        Gungnir.WARN_IMG,
        Gungnir.ERR_IMG,
        Gungnir.ERR_IMG
    };

    private final String[] columnNames = {
        I18N.getI18NMessage("LogWindowNumber"),
        I18N.getI18NMessage("LogWindowClass"),
        I18N.getI18NMessage("LogWindowTime"),
        "",
        I18N.getI18NMessage("LogWindowLevel"),
        I18N.getI18NMessage("LogWindowMessage")
    };

    /**
     * Assigned only by the private constructor, which runs while the static instance below is
     * created, and wrapped so each add, clear and get is synchronized.
     */
    private static List logList;
    private static LogTableModel logTableModel = new LogTableModel();

    private LogTableModel() {
        logList = Collections.synchronizedList(new ArrayList());
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return logList.size();
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    // row: row index
    // col: column index
    // {no, className, logTime, level icon, logLevel, message}
    public Object getValueAt(int row, int col) {
        LogRecord rec = (LogRecord)logList.get(row);
        if (rec == null) {return null;}
        if (col == 0) {
            return new Integer(rec.getNo());
        } else if (col == 1) {
            return rec.getClassName();
        } else if (col == 2) {
            return rec.getLogTime();
        } else if (col == 3) {
            // A level name that matches no entry leaves k at 0 and shows the first icon; for
            // example "Warn" matches index 2 and shows the warning icon.
            String l = rec.getLogLevel();
            int k = 0;
            for (int i = 0 ; i < levelStr.length ; i++) {
                if (l.compareTo(levelStr[i]) == 0) {
                    k = i;
                    break;
                }
            }
            return icons[k];
        } else if (col == 4) {
            return rec.getLogLevel();
        } else if (col == 5) {
            return rec.getMessage();
        }
        return null;
    }

    public Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public void setValueAt(Object value, int row, int col) {
    }

    public static LogTableModel getInstance() {
        return logTableModel;
    }

    public void addRecord(LogRecord rec) {
        // Inserting at index 0 keeps the newest record in the top row and shifts earlier ones down
        // by one.
        logList.add(0, rec);
        this.fireTableDataChanged();
    }

    public void clearRecords() {
        logList.clear();
        this.fireTableDataChanged();
    }

    public static void saveRecords() {
    }
}
