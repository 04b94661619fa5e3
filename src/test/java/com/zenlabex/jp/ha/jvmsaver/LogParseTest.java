/*
 * Runs LogParseMain as a child process. The stat files in a log directory become csv files in the
 * -o directory, one name-0.csv per stat file, and other files are ignored. A missing log directory
 * ends with exit 1.
 */
package com.zenlabex.jp.ha.jvmsaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlabex.jp.ha.jvmsaver.logparser.LogParseMain;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogParseTest {
	static final String MAIN = LogParseMain.class.getName();

	@Test
	void statLogsBecomeCsvFiles(@TempDir Path dir) throws Exception {
		Path log = Files.createDirectory(dir.resolve("log"));
		Jra.write(log.resolve("jvmgc0.stat"), "2026/01/02 03:04:05.006,jvm0,G1 Young Generation,3,54");
		// The expected output keeps one line: the non-record line is dropped, and the two quoted
		// list fields become a single 2.
		Jra.write(log.resolve("jvmthread0.stat"), "not a record",
				"2026/01/02 03:04:05.006,jvm0,14,\"[:12:15]\",\"[:1 main RUNNABLE 5]\"");
		// The first runtime line lacks fields; from the second line, only the last number of its
		// quoted list is kept.
		Jra.write(log.resolve("jvmruntime0.stat"), "2026/01/02 03:04:05.006,jvm0,1797476458087",
				"2026/01/02 03:04:05.006,jvm0,1797476458087,5483,\"[jvm0:1477,10144124928]\"");
		Jra.write(log.resolve("notes.txt"), "x");

		Object[] r = Jra.run(MAIN, "-o", dir.resolve("csv").toString(), log.toString());

		assertEquals(0, r[0]);
		assertTrue(((String) r[1]).contains("Log parsing finished."));
		// the short runtime record is reported once and left out
		assertTrue(((String) r[1]).contains("jvmruntime0.stat has a broken record."));
		Path csv = dir.resolve("csv");
		assertEquals("2026/01/02 03:04:05.006,jvm0,G1 Young Generation,3,54\n", Jra.read(csv.resolve("jvmgc0-0.csv")));
		assertEquals("2026/01/02 03:04:05.006,jvm0,14,2\n", Jra.read(csv.resolve("jvmthread0-0.csv")));
		assertEquals("2026/01/02 03:04:05.006,jvm0,1797476458087,5483,10144124928\n", Jra.read(csv.resolve("jvmruntime0-0.csv")));
		// notes.txt gives no csv file.
		assertFalse(Files.exists(csv.resolve("notes-0.csv")));
	}

	@Test
	void missingLogDirectoryIsReported(@TempDir Path dir) throws Exception {
		Object[] r = Jra.run(MAIN, dir.resolve("none").toString());

		assertEquals(1, r[0]);
		assertTrue(((String) r[1]).contains("Log directory " + dir.resolve("none") + " does not exist."));
	}
}
