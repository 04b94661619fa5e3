/*
 * Configures the logger in this JVM with time rotation for jvmmemory only, writes four records
 * with shifted times to the memory and the gc logger, and checks how the files split. The rotation
 * point is two minutes from now. Records at +0, +3, +4 and +64 minutes fall before the point,
 * after it, in the same period, and 62 minutes past the point, which the expectations treat as
 * beyond one interval.
 */
package com.zenlabex.jp.ha.jvmsaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogRecord;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.mbean.ObjectInfo;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverConf;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Time rotation of one stat log while the others keep rotating by size. */
class LogRotationTest {
	static {
		ClassLoader.getSystemClassLoader().setPackageAssertionStatus("com.zenlabex.jp.ha.jvmsaver", false);
	}

	@TempDir
	Path dir;

	/** Writes a stat line for the time now + minutes to the log. */
	static void write(Logger l, String name, long minutes) {
		JVMSaverLogRecord r = new JVMSaverLogRecord("objheaplog_format", new Object[] {name, new ObjectInfo("A", 1, 2)});
		// The record's own time, not the clock, decides which file it lands in.
		r.setMillis(System.currentTimeMillis() + minutes * 60000);
		l.log(r);
	}

	@Test
	void jvmmemoryRotatesAtThePointAndEveryIntervalAfter() throws Throwable {
		JVMSaverMain.current_os = "linux";
		JVMSaverConf.path_log_default = dir + "/";
		JVMSaverConf.path_gap_default = Jra.PROJECT.resolve("stubs/bin/gap_chk").toString();
		JVMSaverConf conf = new JVMSaverConf();
		LocalTime point = LocalTime.now().plusMinutes(2);
		conf.readCmnArray(new String[] {"log.rotation.common = 0", "log.rotation.jvmmemory = 2",
				"log.timerotation.point = " + point.getHour() + ":" + point.getMinute(), "log.timerotation.interval = 1"});
		JVMSaverLogger.init();
		JVMSaverLogger.open(conf);
		try {
			for (Logger l : new Logger[] {JVMSaverLogger.memory_logger, JVMSaverLogger.gc_logger}) {
				write(l, "before", 0);
				write(l, "point", 3);
				write(l, "same", 4);
				write(l, "interval", 64);
			}
		} finally {
			JVMSaverLogger.close();
		}
		// The newest file is 0: jvmmemory2 holds the record from before the point, jvmmemory1 the
		// point period, and jvmmemory0 the one after the interval. gc, under common rotation 0,
		// keeps all four lines in one file.
		assertTrue(Files.readString(dir.resolve("jvmmemory2.stat")).contains(",before,A,"));
		String point1 = Files.readString(dir.resolve("jvmmemory1.stat"));
		assertTrue(point1.contains(",point,A,") && point1.contains(",same,A,"));
		assertEquals(1, Files.readAllLines(dir.resolve("jvmmemory0.stat")).size());
		assertEquals(4, Files.readAllLines(dir.resolve("jvmgc0.stat")).size());
		assertFalse(Files.exists(dir.resolve("jvmgc1.stat")));
	}
}
