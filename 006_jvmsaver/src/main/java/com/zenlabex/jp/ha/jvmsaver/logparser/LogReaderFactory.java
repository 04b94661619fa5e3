/*
 * Picks a LogReader subclass from the prefix of the log file's name, or returns null when no
 * prefix matches. The checks run in the order written, and the first match wins. Names starting
 * with the runtime prefix get a RuntimeReader, the thread prefix a ThreadReader, and every other
 * listed prefix a NormalReader. The file is opened in the reader's constructor, so
 * FileNotFoundException reaches the caller.
 */
package com.zenlabex.jp.ha.jvmsaver.logparser;

import java.io.File;
import java.io.FileNotFoundException;

public class LogReaderFactory {
    private final static String MEMORY = "jvmmemory";
    private final static String RUNTIME = "jvmruntime";
    private final static String GC = "jvmgc";
    private final static String THREAD = "jvmthread";
    private final static String THREAD_POOL = "wlworkmanager";
    private final static String WORKMANAGER = "wlthreadpool";
    private final static String WEBOTXSTATS = "webotx";
    private final static String OBJECTS = "jvmobjects";

    public static LogReader getLogReader(String logFile) throws FileNotFoundException {
        LogReader lr = null;
        String fileName = new File(logFile).getName();
        // startsWith is case-sensitive, so a capitalised prefix falls through to null.
        if (fileName.startsWith(MEMORY)) {
            //メモリログを解析する
            lr = new NormalReader(logFile);
        } else if (fileName.startsWith(RUNTIME)) {
            //runtimeログを解析する
            lr = new RuntimeReader(logFile);
        } else if (fileName.startsWith(GC)) {
            //gcログを解析する
            lr = new NormalReader(logFile);
        } else if (fileName.startsWith(THREAD)) {
            //threadログを解析する
            lr = new ThreadReader(logFile);
        } else if (fileName.startsWith(THREAD_POOL)) {
            //wlworkmanagerログを解析する
            lr = new NormalReader(logFile);
        } else if (fileName.startsWith(WORKMANAGER)) {
            //wlthreadpoolログを解析する
            lr = new NormalReader(logFile);
        } else if (fileName.startsWith(WEBOTXSTATS)) {
            //webotxログを解析する
            lr = new NormalReader(logFile);
        } else if (fileName.startsWith(OBJECTS)) {
            //objectログを解析する
            lr = new NormalReader(logFile);
        }
        // null means the file is not a recognised log, and the caller skips it.
        return lr;

    }
}
