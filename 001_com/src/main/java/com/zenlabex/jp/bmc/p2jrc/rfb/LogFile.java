package com.zenlabex.jp.bmc.p2jrc.rfb;

import com.zenlabex.jp.bmc.p2jrc.resmgr.AbstractResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Manages opening and closing of the log file specified by the settings.
 * Depending on the configuration settings, file logging may be turned off, in which
 * case no log file is opened.
 */
public class LogFile
{
    /** The "private" file output stream handle. */
    protected FileOutputStream m_fileOut;
    
    /** The "private" print output stream handle. */
    protected PrintStream m_printOut;

    /**
     * Creates a new log file.
     */
    public LogFile()
    {
        try
        {
            SettingsResMgr settings = SettingsResMgr.getInstance();
            String log_file = settings.getResourceString("log.file");
            m_fileOut       = null;
            m_printOut      = null;
            // A file is opened only when the FILE_LOG bit (2) is set and the name is non-empty.
            // For example, a setting of 3 opens the file and 1 does not. A missing name throws, is
            // caught, and leaves both streams null.
            if ((settings.getResourceInt("initial.enable.msgs") &
                    LogWriter.FILE_LOG) != 0                                 &&
                (log_file.length() > 0))
            {
                // FileOutputStream(String) truncates an existing file, so each new LogFile starts
                // the log afresh.
                m_fileOut  = new FileOutputStream(log_file);
                // Auto-flush is on, so each println reaches the file.
                m_printOut = new PrintStream(m_fileOut, true);
            }
        }
        catch (Exception e)
        {
            // Reported on stderr, since LogWriter depends on this class and cannot log its own
            // failures.
            e.printStackTrace();
        }
    }

    /**
     * Closes and cleans up the log file.
     */
    public void close()
    {
        try
        {
            if (m_fileOut != null)
            {
                m_fileOut.close();
                // Nulling both fields makes later writes no-ops and makes a second close harmless.
                m_fileOut  = null;
                m_printOut = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Writes the given string out to the print-out stream as a separate line even if the string
     * contains newline characters.
     * @param str the detail message to include in the log.
     */
    public void write(final String str)
    {
        try
        {
            if (m_printOut != null)
            {
                int end_index = 0;
                int start_index = 0;
                String sub_str = null;
                
                end_index = str.indexOf(AbstractResourceMgr.NEWLINE);
                while (end_index > -1)
                {
                    sub_str = str.substring(start_index, end_index);
                    m_printOut.println(sub_str);
                    // Resumes one character past the separator, so each piece is printed on its
                    // own line.
                    start_index = end_index + 1;
                    end_index   = str.indexOf(AbstractResourceMgr.NEWLINE, start_index);
                }
                
                // Text after the last separator, or the whole string if there is none, is always
                // written as a line.
                sub_str = str.substring(start_index);
                m_printOut.println(sub_str);
                m_printOut.flush();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Writes the given throwable object's stack trace out to the print-out stream.
     * @param t the Throwable object to write out.
     */
    public void write(final Throwable t)
    {
        // When no file is open, the throwable is silently dropped.
        if (m_printOut != null)
        {
            t.printStackTrace(m_printOut);
            m_printOut.flush();
        }
    }
}
