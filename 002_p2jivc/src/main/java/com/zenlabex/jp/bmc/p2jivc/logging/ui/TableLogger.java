/*
 * Log implementation that turns each call into a numbered row in the shared log table model. Every
 * call reads the minimum level from the resources.Gungnir bundle and drops messages below it. Kept
 * messages get a time stamp, a shortened class name and the next number from a counter shared by
 * all instances. Error and fatal calls also ask the model to save, and so does reaching 50000
 * rows, which also clears the table and restarts numbering.
 */
package com.zenlabex.jp.bmc.p2jivc.logging.ui;

import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.logging.Log;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Logger implementation for JTable
 */
public class TableLogger implements Log {
    private Class clazz;

    /**
     * These values index levelStr and are compared with the configured threshold, so their order
     * decides which levels pass.
     */
    private static final int DEBUG = 0;
    private static final int INFO = 1;
    private static final int WARN = 2;
    private static final int ERROR = 3;
    private static final int FATAL = 4;

    private static final String[] levelStr = {"Debug", "Info", "Warn", "Error", "Fatal"};

    private static int no = 0;

    public TableLogger(Class clazz) {
        this.clazz = clazz;
    }

    public void debug(String message) {
        log(DEBUG, message);
    }

    public void info(String message) {
        log(INFO, message);
    }

    public void warn(String message) {
        log(WARN, message);
    }

    public void error(String message) {
        log(ERROR, message);
        LogTableModel.saveRecords();
    }

    public void fatal(String message) {
        log(FATAL, message);
        LogTableModel.saveRecords();
    }

    public static void noClear() {
        no = 0;
    }

    private void log(int level, String message) {
        final String GROBAL_RESOURCE = "resources.Gungnir";
        String defaultLogLevel = null;
        try {
            ResourceBundle res = ResourceBundle.getBundle(GROBAL_RESOURCE);
            if (res != null) {
                defaultLogLevel = res.getString("log.default.logLevel");
            }
        } catch (MissingResourceException e) {
            // Without the bundle the threshold is ERROR, so only error and fatal calls are kept.
            defaultLogLevel = Integer.toString(ERROR);
        }

        int maskLogLevel = Integer.parseInt(defaultLogLevel);
        // With a threshold of 2, debug (0) and info (1) return here, while warn, error and fatal
        // go on.
        if (level < maskLogLevel) {
            return;
        }
        String timeStr = I18N.getI18NDate();

        // [Temporary Action]
        // The name is too long: "class com.zenlabex.bmc.gng.xxxxxxx"
        final String pkgPrefix = "class com.zenlabex.bmc.gng";
        // Class.toString gives "class " plus the name. The prefix and the following dot are cut
        // only when the name starts with them; other names are shown in full.
        String fullName = clazz.toString();
        String clazzName = fullName.startsWith(pkgPrefix + ".")
                ? fullName.substring(pkgPrefix.length()+1) : clazz.getName();
        LogRecord rec = new LogRecord(getNextNo(), clazzName, timeStr, levelStr[level], message);
        LogTableModel logTableModel = LogTableModel.getInstance();
        logTableModel.addRecord(rec);
        synchronized (TableLogger.class) {
            if (no >= 50000) {
                 LogTableModel.saveRecords();
                 logTableModel.clearRecords();
                 no = 0;
            }
        }
    }

    private int getNextNo() {
        synchronized (TableLogger.class) {
            return no++;
        }
    }
}
