package com.zenlabex.jp.ha.jvmsaver.logger;

import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;
import com.zenlabex.jp.ha.jvmsaver.settings.Setting;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.ErrorManager;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * The operation log (jvmsaver%g.log) and one stat log per measured type (NAME%g.stat under
 * path.log). Records written before open are kept in lists and written by open.
 */
public class JVMSaverLogger {
	public static final Logger jvmmonitor_logger = logger("jvmsaver");
	public static final Logger memory_logger = logger("jvmmemory");
	public static final Logger gc_logger = logger("jvmgc");
	public static final Logger thread_logger = logger("jvmthread");
	public static final Logger runtime_logger = logger("jvmruntime");
	public static final Logger objheap_logger = logger("jvmobjects");
	public static final Logger wlthreadpool_logger = logger("wlthreadpool");
	public static final Logger wlworkmanager_logger = logger("wlworkmanager");
	public static final Logger webotx_logger = logger("webotxstats");
	private static final Logger[] all = {jvmmonitor_logger, memory_logger, gc_logger, thread_logger, runtime_logger,
			objheap_logger, wlthreadpool_logger, wlworkmanager_logger, webotx_logger};

	public static List<LogRecord> lists = new ArrayList<LogRecord>();
	public static boolean opend = false;
	private static JVMErrorManager e_manager = new JVMErrorManager();
	private static final String[] levelNames = {"DEBUG", "INFO", "WARN", "ERROR", "FATAL"};
	private static final Level[] levels = {Level.ALL, Level.FINE, Level.INFO, Level.WARNING, Level.SEVERE};

	/**
	 * The loggers stay out of the LogManager, whose shutdown hook would close their files before
	 * the monitor's own shutdown hook has written its last records.
	 */
	private static Logger logger(String name) {
		return new Logger(name, null) {
		};
	}

	public static void init() {
		for (Logger l : all) {
			l.setUseParentHandlers(false);
			l.setLevel(Level.ALL);
		}
	}

	/**
	 * Opens the operation log and the JVM stat logs, with log.level, log.maxsize (KB), log.count
	 * and the log.rotation keys, then writes the records kept so far.
	 */
	public static void open(Setting conf) {
		try {
			String lvl = conf.getStringValue("log.level");
			for (int i = 0; i < levelNames.length; i++) {
				if (levelNames[i].equalsIgnoreCase(lvl)) {
					jvmmonitor_logger.setLevel(levels[i]);
				}
			}
			addHandler(conf, jvmmonitor_logger, "jvmsaver%g.log", new JVMSaverLogFormatter());
			for (Logger l : new Logger[] {memory_logger, gc_logger, thread_logger, runtime_logger, objheap_logger}) {
				addHandler(conf, l, l.getName() + "%g.stat", new JVMFormatter());
			}
		} catch (Throwable e) {
			writeJVMSaverLog("syslog_02", e);
		}
		synchronized (lists) {
			opend = true;
			for (LogRecord r : lists) {
				jvmmonitor_logger.log(r);
			}
			lists.clear();
		}
	}

	/**
	 * log.rotation.common 1 rotates every log by size, 2 by time, 0 each log as its own
	 * log.rotation.NAME says.
	 */
	private static void addHandler(Setting conf, Logger l, String name, Formatter f) throws Exception {
		String path = conf.getStringValue("path.log") + name;
		int rotation = conf.getIntValue("log.rotation.common");
		Handler h = (rotation == 0 ? conf.getIntValue("log.rotation." + l.getName()) : rotation) == 2
				? new TimeRotation(conf, path, f)
				: new FileHandler(path, conf.getIntValue("log.maxsize") * 1024, conf.getIntValue("log.count"), true);
		h.setFormatter(f);
		h.setErrorManager(e_manager);
		l.addHandler(h);
	}

	/**
	 * A log rotated by time: the first record at or after log.timerotation.point (today) and then
	 * every log.timerotation.interval hours starts a new file, the older ones moving up one number.
	 */
	private static class TimeRotation extends Handler {
		private final String path;
		private final int count;
		private final long interval;
		private final Formatter f;
		private long next;
		private FileHandler file;

		TimeRotation(Setting conf, String path, Formatter f) throws IOException {
			this.path = path;
			this.f = f;
			count = conf.getIntValue("log.count");
			interval = conf.getIntValue("log.timerotation.interval") * 3600000L;
			int point = conf.getIntValue("log.timerotation.point");
			next = LocalDate.now().atTime(point / 100, point % 100).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
			open(true, System.currentTimeMillis());
		}

		/** A FileHandler opened without append moves the files up and starts a new one. */
		private void open(boolean append, long now) throws IOException {
			file = new FileHandler(path, 0, count, append);
			file.setFormatter(f);
			file.setErrorManager(e_manager);
			while (next <= now) {
				next += interval;
			}
		}

		@Override
		public synchronized void publish(LogRecord r) {
			if (r.getMillis() >= next) {
				file.close();
				try {
					open(false, r.getMillis());
				} catch (IOException e) {
					reportError(null, e, ErrorManager.OPEN_FAILURE);
				}
			}
			file.publish(r);
		}

		@Override
		public synchronized void flush() {
			file.flush();
		}

		@Override
		public synchronized void close() {
			file.close();
		}
	}

	/** Opens the WebLogic queue stat logs when a monitored JVM is a WebLogic server. */
	public static void openWeblogicStat(Setting conf, List<JVMSaverSetting> settings) {
		for (JVMSaverSetting s : settings) {
			if (JVMSaverSetting.JVM_SERVERTYPE_WEBLOGIC.equalsIgnoreCase(s.getStringValue(JVMSaverSetting.jvm_servertype))) {
				try {
					addHandler(conf, wlthreadpool_logger, "wlthreadpool%g.stat", new JVMFormatter());
					addHandler(conf, wlworkmanager_logger, "wlworkmanager%g.stat", new JVMFormatter());
				} catch (Throwable e) {
					writeJVMSaverLog("syslog_10", new Object[] {"wl stat log"}, e);
				}
				return;
			}
		}
	}

	/** Opens the WebOTX statistics log when a monitored JVM lists WebOTX statistics. */
	public static void openWebOTXStat(Setting conf, List<JVMSaverSetting> settings) {
		for (JVMSaverSetting s : settings) {
			if (!s.getWebotxStats().isEmpty()) {
				try {
					addHandler(conf, webotx_logger, "webotxstats%g.stat", new WebOTXStatFormatter());
				} catch (Throwable e) {
					writeJVMSaverLog("syslog_10", new Object[] {"webotxstats stat log"}, e);
				}
				return;
			}
		}
	}

	/**
	 * Closes every log. Records never written because open was not reached go to standard
	 * error.
	 */
	public static void close() {
		synchronized (lists) {
			JVMSaverLogFormatter f = new JVMSaverLogFormatter();
			for (LogRecord r : lists) {
				System.err.print(f.format(r));
			}
			lists.clear();
		}
		for (Logger l : all) {
			for (Handler h : l.getHandlers()) {
				h.close();
				l.removeHandler(h);
			}
		}
	}

	private static void write(LogRecord r) {
		synchronized (lists) {
			if (!opend) {
				lists.add(r);
				return;
			}
		}
		jvmmonitor_logger.log(r);
	}

	public static void writeJVMSaverLog(String msg_id) {
		write(new JVMSaverLogRecord(msg_id));
	}

	public static void writeJVMSaverLog(String msg_id, Object[] args) {
		write(new JVMSaverLogRecord(msg_id, args));
	}

	public static void writeJVMSaverLog(String msg_id, Throwable e) {
		write(new JVMSaverLogRecord(msg_id, e));
	}

	public static void writeJVMSaverLog(String msg_id, Object[] args, Throwable e) {
		write(new JVMSaverLogRecord(msg_id, e, args));
	}

	/** Writes one stat line, formatted from the row msg_id, to a stat logger. */
	public static void writeJVMSaverStat(Logger logger, String msg_id, Object[] args) {
		try {
			logger.log(new JVMSaverLogRecord(msg_id, args));
		} catch (Throwable e) {
			writeJVMSaverLog("log_statlog_err_001", new Object[] {logger.getName()}, e);
		}
	}
}
