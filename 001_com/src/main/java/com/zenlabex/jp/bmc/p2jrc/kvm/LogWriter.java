/*
 * Named loggers that each add themselves to the front of a static list when constructed, so global
 * level changes and name lookups can reach every writer. A message is written only if its level is
 * at or below the writer's threshold. It then goes to standard error, to the shared LogFile, or to
 * both, depending on flags set by configureLogging. Lower numbers are more severe: ERROR_LEVEL 0
 * passes any threshold of 0 or more, while DEBUG_LEVEL 100 needs a threshold of at least 100.
 */
package com.zenlabex.jp.bmc.p2jrc.kvm;

import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;

public class LogWriter {

  public static final String NAME_SEPERATOR = ": ";

  public static final int ERROR_LEVEL = 0;
  public static final int STATUS_LEVEL = 10;
  public static final int INFO_LEVEL = 30;
  public static final int DEBUG_LEVEL = 100;

  public static final int LOG_NOTHING = -10;
  public static final int LOG_EVERYTHING = 110;

  public static final int NO_LOG = 0x00;
  public static final int CONSOLE_LOG = 0x01;
  public static final int FILE_LOG = 0x02;
  public static final int CONSOLE_AND_FILE_LOG = 0x03;

  /**
   * Both flags start false, so nothing is printed until configureLogging has run.
   */
  protected static boolean s_consoleLogging = false;
  protected static boolean s_logFileLogging = false;
  protected static LogWriter s_logWriters = null;
  protected static int s_globalLogLevel = LOG_EVERYTHING;
  /**
   * Created when the class loads, so its constructor reads the settings at that time.
   * configureLogging closes it and then replaces it.
   */
  protected static LogFile s_logFileWriter = new LogFile();

  protected String name;
  protected int level;
  protected LogWriter next;

  public static void configureLogging() {
    SettingsResMgr settings = SettingsResMgr.getInstance();

    // Determine the log output types
    int log_val = settings.getResourceInt("initial.enable.msgs");
    s_consoleLogging = (log_val & CONSOLE_LOG) != 0;
    s_logFileLogging = (log_val & FILE_LOG) != 0;

    // The old file is closed before the new LogFile reopens the configured path, which
    // FileOutputStream's default mode truncates.
    s_logFileWriter.close();
    s_logFileWriter = new LogFile();
  }

  public LogWriter(String name_) {
    name = name_;
    level = s_globalLogLevel;
    next = s_logWriters;
    s_logWriters = this;
  }

  public void setLevel(int level_) {
    level = level_;
  }

  public void write(int level, String str) {
    // With the default threshold LOG_EVERYTHING, 110, every level passes. After
    // setGlobalLoggingLevel(LOG_NOTHING) the threshold is -10, so even ERROR_LEVEL 0 is dropped.
    if (level <= this.level) {
      StringBuffer buffer = StringBufferPool.getInstance(name);
      // Produces "<name>: <str>", e.g. "com.zenlabex.jp.bmc.p2jrc.kvm.CConnection: initialization
      // done".
      buffer.append(NAME_SEPERATOR).append(str);

      if (s_consoleLogging) System.err.println(buffer);
      if (s_logFileLogging) s_logFileWriter.write(buffer.toString());

      StringBufferPool.recycle(buffer);
    }
  }

  public void write(int level, Throwable t) {
    if (level <= this.level) {
      StringBuffer buffer = StringBufferPool.getInstance(name);
      buffer.append(NAME_SEPERATOR);

      // The name prefix goes out first and the stack trace follows it on the same output.
      if (s_consoleLogging) {
        System.err.println(buffer);
        t.printStackTrace(System.err);
      }
      if (s_logFileLogging) {
        s_logFileWriter.write(buffer.toString());
        s_logFileWriter.write(t);
      }

      StringBufferPool.recycle(buffer);
    }
  }

  public boolean isLoggingEnabled(int level) {
    return level <= this.level;
  }

  public boolean isDebugLoggingEnabled() {
    return DEBUG_LEVEL <= level;
  }

  public boolean isInfoLoggingEnabled() {
    return INFO_LEVEL <= level;
  }

  public boolean isStatusLoggingEnabled() {
    return STATUS_LEVEL <= level;
  }

  public boolean isErrorLoggingEnabled() {
    return ERROR_LEVEL <= level;
  }

  public void error(final String str) {
    write(ERROR_LEVEL, str);
  }

  public void status(final String str) {
    write(STATUS_LEVEL, str);
  }

  public void info(final String str) {
    write(INFO_LEVEL, str);
  }

  public void debug(final String str) {
    write(DEBUG_LEVEL, str);
  }

  public void error(Throwable t) {
    write(ERROR_LEVEL, t);
  }

  public void status(Throwable t) {
    write(STATUS_LEVEL, t);
  }

  public void info(Throwable t) {
    write(INFO_LEVEL, t);
  }

  public void debug(Throwable t) {
    write(DEBUG_LEVEL, t);
  }

  public static void close() {
    s_logFileWriter.close();
  }

  public static void setGlobalLoggingLevel(int log_level) {
    s_globalLogLevel = log_level;

    // Update all of the writers
    LogWriter current;
    for (current = s_logWriters; current != null; current = current.next) {
      current.setLevel(s_globalLogLevel);
    }
  }

  /**
   * Integer.parseInt throws NumberFormatException on text that is not a number, so whenever this
   * returns, it returns true.
   */
  public static boolean setLogParams(String params) {
    s_globalLogLevel = Integer.parseInt(params);

    // Update all of the writers
    LogWriter current;
    for (current = s_logWriters; current != null; current = current.next) {
      current.setLevel(s_globalLogLevel);
    }
    return true;
  }

  static LogWriter getLogWriter(String name) {
    LogWriter current;
    for (current = s_logWriters; current != null; current = current.next) {
      // New writers are pushed at the head, so a case-insensitive name shared by several writers
      // returns the most recently constructed one.
      if (name.equalsIgnoreCase(current.name)) return current;
    }
    return null;
  }

}
