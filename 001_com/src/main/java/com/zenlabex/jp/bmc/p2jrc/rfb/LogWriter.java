package com.zenlabex.jp.bmc.p2jrc.rfb;

import com.zenlabex.jp.bmc.p2jrc.helper.StringBuilderPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;

/**
 * Provides logging services to the console and to a log file.
 */
public class LogWriter
{
    /** 
     * The name and description are separated by a colon followed by a space 
     * character. 
     */
    public static final String NAME_SEPERATOR       = ": ";

    /**
     * Errors of any type outside of normal operation.
     */
    public static final int ERROR_LEVEL              = 0;

    /**
     * This is used for status changes.
     */
    public static final int STATUS_LEVEL             = 10;
    
    /**
     * General information messages use this log level.
     */
    public static final int INFO_LEVEL               = 30;
    
    /**
     * Any details dealing with the debugging or development.
     */
    public static final int DEBUG_LEVEL              = 100;

    /**
     * Indicates logging is off.
     */
    public static final int LOG_NOTHING              = -10;
    
    /**
     * Enable all system messaging.
     */
    public static final int LOG_EVERYTHING           = 110;
    
    /** Initial log configuration does not log at all. */
    public static final int NO_LOG                   = 0;

    /** Write log details to the console only. */
    public static final int CONSOLE_LOG              = 1;
    
    /** Write the log details out to a log file. */
    public static final int FILE_LOG                 = 2;
    
    /** Writes the log details both to the console and to the log file. */
    public static final int CONSOLE_AND_FILE_LOG     = 3;
    
    /** Indicates whether logging to the console is enabled. */
    protected static boolean s_consoleLogging = false;
    
    /** Indicates whether logging to the log file is enabled. */
    protected static boolean s_logFileLogging = false;
    
    /** 
     * A singly-linked list of log writers used to configure this logging object
     * when the logging preference has been updated.
     */
    protected static LogWriter s_logWriters = null;
    
    /** The global log level use as the default for all log writers. */
    protected static int s_globalLogLevel = LOG_EVERYTHING;
  
    /** The log file manager. */
    protected static LogFile s_logFileWriter = new LogFile();
    
    /** The name of the log writer. */
    protected String name;
    
    /** 
     * The level of detail currently being reported. 
     */
    protected int level;
    
    /** 
     * The next log writer in the singly-linked list of active log writers. If 
     * this is the tail of the list, the next log writer will be null. 
     */
    protected LogWriter next;
    
    /**
     * Configures the logging system depending on the logging values read in thru
     * the settings. This sets the flags that write out to either the console, to
     * a log file or do both, and reopens the log file.
     */
    public static void configureLogging()
    {
        SettingsResMgr settings = SettingsResMgr.getInstance();
        int log_val = settings.getResourceInt("initial.enable.msgs");
        
        // initial.enable.msgs is a bitmask. A value of 1 logs to the console only, 2 to the file
        // only, and 3 to both.
        s_consoleLogging = (log_val & CONSOLE_LOG) != 0;
        s_logFileLogging = (log_val & FILE_LOG) != 0;
        // The old file is closed before reopening. The new LogFile truncates the same path and
        // reads the same setting itself.
        s_logFileWriter.close();    // This just closes the file (if any)
        s_logFileWriter = new LogFile();
    }
    
    /**
     * Creates a new writer used to write log files and log messages if the writer's
     * log level is at or above the reporting level for this log writer. The writer
     * is added to the list of log writers.
     * @param name_ the name of the log writer used to signify the logging instance.
     */
    public LogWriter(String name_)
    {
        name          = name_;
        // New writers take the current global level. setGlobalLoggingLevel later overwrites any
        // per-writer level.
        level         = s_globalLogLevel;
        next          = s_logWriters;
        // Prepended, so the newest writer is at the head. Nothing in this class removes a writer
        // from the list.
        s_logWriters  = this;
    }
    
    /**
     * Sets the log writer's level of detail.
     * @param level_ the level of detail for the log file and console (if enabled).
     */
    public void setLevel(int level_)
    {
        level = level_;
    }
    
    /**
     * Writes the given string out to the log file (if enabled) and the console (if enabled).
     * @param level the level of logging of the given detail argument.
     * @param str the detail message to include in the log. If the given logging level
     * argument is greater than the level for this logger, then this message is not
     * written out to the log.
     */
    public void write(int level, String str)
    {
        // Lower numbers are more severe. A message is written when its level is at or below the
        // writer's level. LOG_NOTHING (-10) blocks even ERROR_LEVEL (0), and LOG_EVERYTHING (110)
        // admits DEBUG_LEVEL (100).
        if (level <= this.level)
        {
            // Produces "name: message". For example, writer "Foo" and text "bar" give "Foo: bar".
            StringBuilder buffer = StringBuilderPool.getInstance(name);
            buffer.append(NAME_SEPERATOR);
            buffer.append(str);
            
            // Both output flags start false, so nothing is printed anywhere until configureLogging
            // runs.
            if (s_consoleLogging)
            { 
                System.err.println(buffer);
            }

            if (s_logFileLogging)
            {
                s_logFileWriter.write(buffer.toString());
            }
            // Recycled only after both outputs are done with the builder.
            StringBuilderPool.recycle(buffer);
        }
    }
    
    /**
     * Writes the log writer's name and the stack dump of the exception to the log and console
     * if either is enabled.
     * @param level the level of logging of the given detail argument.
     * @param t the exception to print out the stack trace.
     */
    public void write(int level, Throwable t)
    {
        if (level <= this.level)
        {
            StringBuilder buffer = StringBuilderPool.getInstance(name);
            // The header line holds only "name: ". The stack trace follows it on separate lines.
            buffer.append(NAME_SEPERATOR);
            
            if (s_consoleLogging)
            { 
                System.err.println(buffer);
                t.printStackTrace(System.err);
            }

            if (s_logFileLogging)
            {
                s_logFileWriter.write(buffer.toString());
                s_logFileWriter.write(t);
            }
            StringBuilderPool.recycle(buffer);
        }
    }

    /**
     * Indicates if logging is enabled for the desired level of logging.
     * @param level the level of logging being queried. If the level of logging 
     * for this logging object is >= the given value, then logging may take place.
     * @return true only if the given level is less than or equal to this logging
     * object's level of logging.
     */
    public boolean isLoggingEnabled(int level)
    {
        // For example, a writer at INFO_LEVEL (30) accepts levels 0, 10 and 30 but rejects
        // DEBUG_LEVEL (100).
        return (level <= this.level);
    }

    /**
     * Indicates if debug logging is enabled.
     * @return true only if this logger's level is DEBUG_LEVEL or higher.
     */
    public boolean isDebugLoggingEnabled()
    {
        return (DEBUG_LEVEL <= level);
    }
    
    /**
     * Indicates if information logging is enabled.
     * @return true only if this logger's level is INFO_LEVEL or higher.
     */
    public boolean isInfoLoggingEnabled()
    {
        return (INFO_LEVEL <= level);
    }
    
    /**
     * Indicates if status logging is enabled.
     * @return true only if this logger's level is STATUS_LEVEL or higher.
     */
    public boolean isStatusLoggingEnabled()
    {
        return (STATUS_LEVEL <= level);
    }

    /**
     * Indicates if error logging is enabled.
     * @return true only if this logger's level is ERROR_LEVEL or higher.
     */
    public boolean isErrorLoggingEnabled()
    {
        // This is false only when the writer's level is negative, such as LOG_NOTHING.
        return (ERROR_LEVEL <= level);
    }

    /**
     * Writes error messages to the log if enabled by the logging preferences.
     * @param str the <i>ERROR_LEVEL</i> description written to the log file.
     */
    public void error(String str)
    {
        write(ERROR_LEVEL, str);
    }
    
    /**
     * Writes status messages to the log if enabled by the logging preferences.
     * @param str the <i>STATUS_LEVEL</i> description written to the log file.
     */
    public void status(String str)
    {
        write(STATUS_LEVEL, str);
    }

    /**
     * Writes information messages to the log if enabled by the logging preferences.
     * @param str the <i>INFO_LEVEL</i> description written to the log file.
     */
    public void info(String str)
    {
        write(INFO_LEVEL, str);
    }
    
    /**
     * Writes debugging messages to the log if enabled by the logging preferences.
     * @param str the <i>DEBUG_LEVEL</i> description written to the log file.
     */
    public void debug(String str)
    {
        write(DEBUG_LEVEL, str);
    }

    /**
     * Writes the error stack trace to the log if enabled by the logging preferences.
     * @param t the <i>ERROR_LEVEL</i> throwable written to the log file.
     */
    public void error(Throwable t)
    {
        write(ERROR_LEVEL, t);
    }
    
    /**
     * Writes the status stack trace to the log if enabled by the logging preferences.
     * @param t the <i>STATUS_LEVEL</i> throwable written to the log file.
     */
    public void status(Throwable t)
    {
        write(STATUS_LEVEL, t);
    }
    
    /**
     * Writes the information stack trace to the log if enabled by the logging preferences.
     * @param t the <i>INFO_LEVEL</i> throwable written to the log file.
     */
    public void info(Throwable t)
    {
        write(INFO_LEVEL, t);
    }
    
    /**
     * Writes the debugging stack trace to the log if enabled by the logging preferences.
     * @param t the <i>DEBUG_LEVEL</i> throwable written to the log file.
     */
    public void debug(Throwable t)
    {
        write(DEBUG_LEVEL, t);
    }

    /**
     * Closes the log file.
     */
    public static void close()
    {
        // The output flags are left as they are. File output becomes a no-op until
        // configureLogging opens a new LogFile.
        s_logFileWriter.close();
    }
    
    /**
     * Sets the logging level for each logging object.
     * @param log_level the new logging level to set for every log writer. This is
     * a global logging level.
     */
    public static void setGlobalLoggingLevel(int log_level)
    {
        // Replaces every per-writer level set through setLevel. Writers created later also start
        // at this level.
        s_globalLogLevel = log_level;
        LogWriter current = s_logWriters;
        
        // Walk the list of logging writers and change their level.
        while (current != null)
        {
            current.setLevel(s_globalLogLevel);
            current = current.next;
        }
    }

    /**
     * Sets the global (all log writers) log writer level.
     * @param params the new logging level to use. The string is parsed to an integer.
     * @return true; a string that is not a properly formatted integer results in a
     * NumberFormatException.
     */
    public static boolean setLogParams(String params)
    {
        // A malformed string throws NumberFormatException here, before any writer is changed. The
        // method never returns false.
        s_globalLogLevel = Integer.parseInt(params);
        
        // Walk the list of logging writers and change their debug level
        LogWriter current = s_logWriters;
        while (current != null)
        {
            current.setLevel(s_globalLogLevel);
            current = current.next;
        }
        
        return true;
    }
    
    /**
     * Returns a log writer with the given name. If no such log writer was
     * found associated with the given name, this method returns null.
     * @param name the log writer name that is searched for.
     * @return the valid log writer associated with the named log writer, or
     * <tt>null</tt> if no such log was found.
     */
    static LogWriter getLogWriter(String name)
    {
        LogWriter current = s_logWriters;
        
        // Now walk the list looking for a match
        while (current != null)
        {
            // Case-insensitive. Since writers are prepended, the most recently created writer with
            // a matching name is returned.
            if (name.equalsIgnoreCase(current.name))
            {
                return current;
            }
            
            current = current.next;
        }
        
        return null;
    }
}
