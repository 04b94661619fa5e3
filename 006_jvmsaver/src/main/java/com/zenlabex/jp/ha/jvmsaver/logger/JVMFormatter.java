/*
 * Turns each stat log record into one line: the record time as year/month/day
 * hour:minute:second.millis, a comma, then the record's message used as a format pattern over
 * values taken from the measured object. fields picks those values by the object's class (memory
 * pool, GC, threads, runtime, WebLogic work manager or thread pool) and falls back to ObjectInfo.
 * Subclasses reuse the shared calendar and line separator.
 */
package com.zenlabex.jp.ha.jvmsaver.logger;

import com.zenlabex.jp.ha.jvmsaver.mbean.ObjectInfo;
import com.zenlabex.jp.ha.jvmsaver.monitor.GCMonitor;
import com.zenlabex.jp.ha.jvmsaver.monitor.MemoryMonitor;
import com.zenlabex.jp.ha.jvmsaver.monitor.QueueMonitor;
import com.zenlabex.jp.ha.jvmsaver.monitor.RuntimeMonitor;
import com.zenlabex.jp.ha.jvmsaver.monitor.ThreadMonitor;

import java.lang.management.MemoryUsage;
import java.util.Calendar;
import java.util.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats one stat record as "time,fields": the record parameters are the JVM name and one
 * measured object, whose values fill the message pattern of the record.
 */
public class JVMFormatter extends java.util.logging.Formatter {
	/**
	 * One calendar is shared by every call, which is why format is synchronized.
	 */
	protected Calendar dat = Calendar.getInstance();
	protected String lineSeparator = System.getProperty("line.separator");

	@Override
	public synchronized String format(LogRecord record) {
		StringBuffer sb = new StringBuffer();
		dat.setTimeInMillis(record.getMillis());
		Formatter formatter = new Formatter(sb);
		formatter.format("%1$tY/%1$tm/%1$td %1$tH:%1$tM:%1$tS.%1$tL,", dat);
		Object[] p = record.getParameters();
		// Parameter 0 must be the JVM name and parameter 1 the measured object; a record with
		// fewer than two parameters fails here.
		formatter.format(record.getMessage(), fields(p[0], p[1]));
		sb.append(lineSeparator);
		return sb.toString();
	}

	/**
	 * The values of one measured object, after the JVM name, in the order the log parser and
	 * lbadmin read them.
	 */
	private static Object[] fields(Object name, Object o) {
		if (o instanceof MemoryMonitor.MemoryUsageInfo) {
			MemoryMonitor.MemoryUsageInfo m = (MemoryMonitor.MemoryUsageInfo) o;
			MemoryUsage u = m.getUsage();
			return new Object[] {name, m.getPoolName(), m.getType().name(), u.getInit(), u.getUsed(),
					u.getCommitted(), m.getPeakUsage().getUsed(), m.getMemoryThreshold(), u.getMax()};
		}
		if (o instanceof GCMonitor.GCInfo) {
			GCMonitor.GCInfo g = (GCMonitor.GCInfo) o;
			return new Object[] {name, g.getName(), g.getCount(), g.getTime()};
		}
		if (o instanceof ThreadMonitor.ThreadsInfo) {
			ThreadMonitor.ThreadsInfo t = (ThreadMonitor.ThreadsInfo) o;
			StringBuilder dl = new StringBuilder();
			// Deadlocked thread ids each get a leading colon, so ids 5 and 9 give :5:9, and no
			// deadlock gives an empty field.
			for (Long id : t.getDeadlocks()) {
				dl.append(':').append(id);
			}
			StringBuilder th = new StringBuilder();
			for (ThreadMonitor.ExtendThreadInfo e : t.getThreadlist().values()) {
				// Each thread adds :id name state cputime, so the whole thread list lands in one
				// field.
				th.append(':').append(e.getTinfo().getThreadId()).append(' ').append(e.getTinfo().getThreadName())
						.append(' ').append(e.getTinfo().getThreadState()).append(' ').append(e.getCpuTime());
			}
			return new Object[] {name, t.getThreadCount(), dl, th};
		}
		if (o instanceof RuntimeMonitor.RuntimeInfo) {
			RuntimeMonitor.RuntimeInfo r = (RuntimeMonitor.RuntimeInfo) o;
			StringBuilder ch = new StringBuilder();
			for (RuntimeMonitor.ProcessCHeapInfo c : r.getCHeap().values()) {
				// Each C heap entry is name:pid,gap with the gap truncated to a long, so gap 56.7
				// gives 56; the trailing space is trimmed at the end.
				ch.append(c.getName()).append(':').append(c.getPid()).append(',').append((long) c.getGap()).append(' ');
			}
			return new Object[] {name, r.getStartTime(), r.getUpTime(), ch.toString().trim()};
		}
		if (o instanceof QueueMonitor.WorkManagerInfo) {
			QueueMonitor.WorkManagerInfo w = (QueueMonitor.WorkManagerInfo) o;
			return new Object[] {name, w.getApplicationName(), w.getName(), w.getCompletedRequests(), w.getPendingRequests()};
		}
		if (o instanceof QueueMonitor.ThreadPoolInfo) {
			QueueMonitor.ThreadPoolInfo t = (QueueMonitor.ThreadPoolInfo) o;
			return new Object[] {name, t.getCompletedRequestCount(), t.getPendingUserRequestCount(), t.getThroughput(),
					t.getExecuteThreadTotalCount(), t.getExecuteThreadIdleCount(), t.getHoggingThreadCount(), t.getStandbyThreadCount()};
		}
		// Any other object is cast to ObjectInfo, so an unknown type throws ClassCastException.
		ObjectInfo i = (ObjectInfo) o;
		return new Object[] {name, i.getSignature(), i.getCount(), i.getSpace()};
	}
}
