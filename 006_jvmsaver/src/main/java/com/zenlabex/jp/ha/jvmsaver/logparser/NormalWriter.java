/*
 * Writes records as lines to one file through a buffered PrintWriter.
 */
package com.zenlabex.jp.ha.jvmsaver.logparser;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class NormalWriter {

    private PrintWriter pw;

    /**
     * FileWriter truncates an existing file with the same path.
     */
    public NormalWriter(String filePath) throws IOException {
        pw = new PrintWriter(new BufferedWriter(new FileWriter(filePath)));
    }

    public void writeRecord(String record) {
        if(record != null){
            // PrintWriter does not throw on write errors.
            pw.println(record);
        }
    }

    public void close() {
        pw.close();
    }

    public void flush() {
        pw.flush();
    }
}
