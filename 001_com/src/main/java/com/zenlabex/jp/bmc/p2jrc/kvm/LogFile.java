/*
 * Writes log text to a file whose path and enable mask are read from settings at construction. The
 * file is opened only when the FILE_LOG bit is set and the path is non-empty; otherwise every
 * write does nothing. Failures while opening, closing or writing text are printed as stack traces
 * to standard error instead of being thrown to the caller.
 */
package com.zenlabex.jp.bmc.p2jrc.kvm;

import com.zenlabex.jp.bmc.p2jrc.resmgr.AbstractResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;

import java.io.FileOutputStream;
import java.io.PrintStream;

public class LogFile {
    protected PrintStream m_printOut;
    protected FileOutputStream m_fileOut;

    //---------------------------------------------------------
    public LogFile() {
        try {
	      SettingsResMgr settings = SettingsResMgr.getInstance();
          String log_file = settings.getResourceString("log.file");
          // Both streams start as null, so if logging is disabled or the FileOutputStream
          // constructor throws, later writes see null and skip output.
          m_fileOut = null;
          m_printOut = null;

          if (((settings.getResourceInt("initial.enable.msgs") & LogWriter.FILE_LOG) != 0)
              && (log_file.length() > 0)) {
            m_fileOut = new FileOutputStream(log_file);
            m_printOut = new PrintStream(m_fileOut, true);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
     }

    //---------------------------------------------------------
    public void close() {
        try {
          if (m_fileOut != null){
            m_fileOut.close();
            m_fileOut = null;
            m_printOut = null;
          }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //---------------------------------------------------------
    public void write(String str) {
        try {
            if (m_printOut != null) {
                // break up the message by line breaks
                int start_index = 0;
                int end_index = str.indexOf(AbstractResourceMgr.NEWLINE);
                String sub_str = null;
                // start_index moves one character past each separator. The text after the last
                // separator is printed as a final line even when it is empty, so text that ends in
                // a separator also ends with a blank line.
                for (; (end_index > -1); end_index = str.indexOf(AbstractResourceMgr.NEWLINE, start_index)) {
                    sub_str = str.substring(start_index, end_index);
                    m_printOut.println(sub_str);
                    start_index = end_index + 1;
                }
                sub_str = str.substring(start_index);
                m_printOut.println(sub_str);
                m_printOut.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //---------------------------------------------------------
    public void write(Throwable t) {
        if (m_printOut != null) {
            t.printStackTrace(m_printOut);
            m_printOut.flush();
        }
    }

}
