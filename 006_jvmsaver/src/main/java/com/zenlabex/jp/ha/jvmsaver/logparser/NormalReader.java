/*
 * Reader whose records are only trimmed by the base class.
 */
package com.zenlabex.jp.ha.jvmsaver.logparser;

import java.io.FileNotFoundException;

public class NormalReader extends LogReader {

    public NormalReader(String logFile) throws FileNotFoundException {
        super(logFile);
    }
}
