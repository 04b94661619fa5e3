/*
 * Base reader that opens a log file and reads it one line at a time. It exposes the current line
 * trimmed, and subclasses override getRecord to reshape it. readRecord must be called before
 * getRecord has a line to return. isDamaged starts true and lets a subclass report a malformed
 * file only once.
 */
package com.zenlabex.jp.ha.jvmsaver.logparser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public abstract class LogReader {

    protected BufferedReader br;
    protected String record;
    protected String logFile;
    /**
     * Set to false once a malformed record has been reported, which suppresses further reports.
     */
    protected boolean isDamaged = true;
    private String filePartName;

    public LogReader(String logFile) throws FileNotFoundException {
        String fileName = new File(logFile).getName();
        //拡張子(".stat"の5文字)をカットして、ファイル名をそのまま使用する
        filePartName = fileName.substring(0, fileName.length() - 5);
        this.logFile = logFile;
        // If the file cannot be opened, FileNotFoundException passes through the factory to the
        // caller of parseFile.
        br = new BufferedReader(new FileReader(logFile));
    }

    public boolean readRecord() throws IOException {
        record = br.readLine();
        if (record == null) {
            return false;
        }
        return true;
    }

    public String getRecord() {
        // レコードがnullだった場合、空文字列を返して終了する
        if (record == null) {
            return "";
        }
        return record.trim();
    }

    /**
     * The split uses the possibly overridden getRecord, and String.split drops trailing empty
     * fields.
     */
    public String[] getValues() {
        String[] values = getRecord().split(",");
        return values;
    }

    public void close() throws IOException {
        br.close();
    }

    public String getFilePartName() {
        return filePartName;
    }
}
