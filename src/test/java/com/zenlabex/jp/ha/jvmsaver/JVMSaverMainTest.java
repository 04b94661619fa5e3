/*
 * Runs JVMSaverMain as a child process against one target JVM and checks what it writes: the log,
 * the stat files and the marker files in tmp. start builds the install, both monitor
 * configurations and the processes once. Tests 1 to 4 share them and rely on their order, since
 * test 3 stops t2 and test 4 kills the JVM. Test 5 uses its own installs and checks only exit
 * codes and messages.
 */
package com.zenlabex.jp.ha.jvmsaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * JVMSaverMain watching a real JVM: t1 with a heap threshold it breaches and a down command, t2
 * plain, both on the same JVM.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JVMSaverMainTest {
	static final String MAIN = JVMSaverMain.class.getName();

	@TempDir
	static Path root;
	static Path jra;
	static Path log;
	static Process target;
	static Process monitor;

	/**
	 * Short intervals and single retries keep state changes and actions within the waits of the
	 * tests; the admin port is a parameter so test 5 can point it at a port already in use.
	 */
	static void conf(Path jra, int adminPort) throws Exception {
		Jra.write(jra.resolve("conf/jvmsaver.conf"), "log.level = DEBUG", "admin.port = " + adminPort,
				"connect.wait = 15", "connect.retry = 1", "measure.retry = 1", "measure.interval.value = 15",
				"measure.interval.gc = 15", "change.count = 2", "action.wait = 30");
	}

	@BeforeAll
	static void start() throws Exception {
		jra = Jra.install(root);
		// The log goes under root, outside the ha/jra directory that install returns.
		log = root.resolve("log/ha/jra/jvmsaver0.log");
		Path act = jra.resolve("bin/act.sh");
		// The script echoes its argument, so "acted heap" or "acted down" in the log tells which
		// action ran.
		Jra.write(act, "#!/bin/sh", "echo acted $1");
		act.toFile().setExecutable(true);
		int port = Jra.freePort();
		conf(jra, Jra.freePort());
		// Both monitors point at the same JVM.
		String common = "jvm.servertype = sun\njvm.port = " + port + "\njvm.processname = TargetJvm";
		Jra.write(jra.resolve("conf/jvm.0.conf"), "monname = t1", "jvm.name = t1", common,
				"memory.heap.threshold = 1", "memory.vmsize.threshold = 3072", "thread.count.check = 1",
				"memory.heapgroup.action.down.runcommand = " + act + " heap",
				"jvm.action.down.runcommand = " + act + " down");
		Jra.write(jra.resolve("conf/jvm.1.conf"), "monname = t2", "jvm.name = t2", common);
		target = Jra.target(port, List.of());
		monitor = Jra.start(Jra.java(List.of(), MAIN, jra.toString()).redirectOutput(ProcessBuilder.Redirect.DISCARD));
		// The mon files are created only after the monitor has reported them missing, so
		// monitoring starts from their appearance while the monitor is running.
		assertTrue(Jra.awaitText(30, log, "Can't find monitor file."));
		Files.createFile(jra.resolve("tmp/t1_mon"));
		Files.createFile(jra.resolve("tmp/t2_mon"));
	}

	@AfterAll
	static void stop() throws Exception {
		stop(monitor, target);
	}

	static void stop(Process... ps) throws Exception {
		for (Process p : ps) {
			// Null is skipped, so the call also works when start failed before a process existed;
			// a process still alive 20 s after destroy is killed forcibly.
			if (p != null) {
				p.destroy();
				if (!p.waitFor(20, TimeUnit.SECONDS)) {
					p.destroyForcibly();
				}
			}
		}
	}

	@Test
	@Order(1)
	void monFileStartsMonitoringAndStatLogsAreWritten() throws Exception {
		for (String stat : new String[] {"jvmmemory0", "jvmgc0", "jvmthread0", "jvmruntime0"}) {
			assertTrue(Jra.awaitText(30, root.resolve("log/ha/jra/" + stat + ".stat"), ",t1,"), stat);
		}
		assertTrue(Files.exists(jra.resolve("tmp/t1_run")));
		assertTrue(Jra.read(root.resolve("log/ha/jra/jvmmemory0.stat")).contains(",t1,HEAP,HEAP,"));
	}

	@Test
	@Order(2)
	void heapThresholdBreachedRunsTheAction() throws Exception {
		assertTrue(Jra.awaitText(40, log, "stdout = acted heap"));
		String text = Jra.read(log);
		assertTrue(text.contains("t1: JVM state is changed [normal -> abnormal]."));
		// The action must appear in the log after the state change.
		assertTrue(text.indexOf("Action start. command = " + jra.resolve("bin/act.sh") + " heap")
				> text.indexOf("t1: JVM state is changed [normal -> abnormal]."));
		assertEquals("CHANGE_ABNORMAL_MSG", Jra.read(jra.resolve("tmp/t1_status")));
	}

	@Test
	@Order(3)
	void removingTheMonFileStopsThatMonitor() throws Exception {
		// Only t2's mon file is deleted, and t1 must keep running.
		Files.delete(jra.resolve("tmp/t2_mon"));
		assertTrue(Jra.awaitText(20, log, "t2: Can't find monitor file, monitor stopped[MonitorThread_t2]."));
		assertTrue(Jra.await(10, () -> !Files.exists(jra.resolve("tmp/t2_run"))));
		assertTrue(Files.exists(jra.resolve("tmp/t1_run")));
	}

	@Test
	@Order(4)
	void jvmGoneRunsTheDownCommand() throws Exception {
		// Killing the JVM makes t1 lose its connection, which runs the down command.
		target.destroyForcibly();
		assertTrue(Jra.awaitText(60, log, "stdout = acted down"));
		assertTrue(Jra.read(log).contains("t1: monitor thread can't connect to JVM."));
	}

	@Test
	@Order(5)
	void startUpErrorsExit(@TempDir Path dir) throws Exception {
		// Calling with no argument, or with a root path under a regular file, ends with exit code
		// 1.
		assertEquals(1, Jra.run(MAIN)[0]);
		Path file = Files.createFile(dir.resolve("file"));
		assertEquals(1, Jra.run(MAIN, file.resolve("ha/jra").toString())[0]);

		Path bad = Jra.install(dir.resolve("bad"));
		// Without jvmsaver.conf, the run exits 2, logs a SEVERE line and writes 1000 to conf/exit.
		Files.delete(bad.resolve("conf/jvmsaver.conf"));
		Object[] out = Jra.run(MAIN, bad.toString());
		assertEquals(2, out[0]);
		assertTrue(out[1].toString().contains("SEVERE jvmsaver.conf file is wrong."));
		assertEquals("1000", Jra.read(bad.resolve("conf/exit")));

		Path none = Jra.install(dir.resolve("none"));
		// A configuration whose only monitor has servertype tomcat ends with exit 4 and 2000 in
		// conf/exit.
		Jra.write(none.resolve("conf/jvm.0.conf"), "monname = x", "jvm.name = x", "jvm.servertype = tomcat");
		assertEquals(4, Jra.run(MAIN, none.toString())[0]);
		assertEquals("2000", Jra.read(none.resolve("conf/exit")));

		Path busy = Jra.install(dir.resolve("busy"));
		// The listening socket holds the admin port, so the run ends with exit 3.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			conf(busy, s.getLocalPort());
			assertEquals(3, Jra.run(MAIN, busy.toString())[0]);
		}
	}
}
