/*
 * Immutable holder for one log entry: a sequence number, the display class name, a formatted time,
 * a level name and the message text, all fixed by the constructor and read back through getters.
 */
package com.zenlabex.jp.bmc.p2jivc.logging.ui;

/**
 * Log Record
 *
 */
public class LogRecord {

    private int no;
    private String className;
    private String logTime;
    private String logLevel;
    private String message;

    public LogRecord(int no, String className, String logTime, String logLevel, String message) {
        this.no = no;
        this.className = className;
        this.logTime = logTime;
        this.logLevel = logLevel;
        this.message = message;
    }

    public int getNo() {
        return no;
    }

    public String getClassName() {
        return className;
    }

    public String getLogTime() {
        return logTime;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public String getMessage() {
        return message;
    }
}
