/*
 * Runs JVMSaverMain against the target server in weblogic mode, started with 40 queued requests.
 * It checks the thread pool and work manager stat files, the queue actions in the log and the
 * alerts in a syslog file. start sets thresholds of 5 pending requests for the thread pool, the
 * work manager app1 and the average, and points JRA_SYSLOG_FILE at root/syslog. Test 2 reads the
 * syslog with no wait, so it needs test 1 to have run first.
 */
package com.zenlabex.jp.ha.jvmsaver;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * JVMSaverMain watching the work queue of the stand-in WebLogic server, which starts with 40
 * queued requests of one second each.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class QueueMonitorTest {
	@TempDir
	static Path root;
	static Path log;
	static Process target;
	static Process monitor;

	@BeforeAll
	static void start() throws Exception {
		Path jra = Jra.install(root);
		log = root.resolve("log/ha/jra");
		Path act = jra.resolve("bin/act.sh");
		Jra.write(act, "#!/bin/sh", "echo acted $1");
		act.toFile().setExecutable(true);
		int port = Jra.freePort();
		// 15-second intervals, a change count of 1 and single retries keep both actions within the
		// waits below.
		Jra.write(jra.resolve("conf/jvmsaver.conf"), "log.level = DEBUG", "admin.port = " + Jra.freePort(),
				"wl.queue.measure.interval = 15", "wl.queue.average.interval = 15", "wl.queue.change.count = 1",
				"wl.queue.retry = 1", "action.wait = 30");
		Jra.write(jra.resolve("conf/jvm.0.conf"), "monname = q1", "jvm.name = q1", "jvm.servertype = weblogic",
				"jvm.port = " + port, "jvm.processname = TargetJvm", "wl.wm.check = 1", "wl.work.manager = app1",
				"wl.wm.pending.requests.chkthreshold = 1", "wl.wm.pending.requests.threshold = 5",
				"wl.tp.pending.requests.chkthreshold = 1", "wl.tp.pending.requests.threshold = 5",
				"wl.tp.pending.requests.avg.chkthreshold = 1", "wl.tp.pending.requests.avg.threshold = 5",
				"wl.action.down.runcommand = " + act + " queue", "wl.action.down.runcommand.average = bin/act.sh average");
		// The argument 40 is the number of queued requests the server starts with.
		target = Jra.target(port, List.of(), "40");
		ProcessBuilder pb = Jra.java(List.of(), JVMSaverMain.class.getName(), jra.toString())
				.redirectOutput(ProcessBuilder.Redirect.DISCARD);
		// Alerts go to this file, which test 2 reads.
		pb.environment().put("JRA_SYSLOG_FILE", root.resolve("syslog").toString());
		monitor = Jra.start(pb);
		assertTrue(Jra.awaitText(30, log.resolve("jvmsaver0.log"), "Can't find monitor file."));
		// The mon file is created only after the monitor has reported it missing, as in
		// JVMSaverMainTest.
		java.nio.file.Files.createFile(jra.resolve("tmp/q1_mon"));
	}

	@AfterAll
	static void stop() throws Exception {
		JVMSaverMainTest.stop(monitor, target);
	}

	@Test
	@Order(1)
	void queueFiguresAreLoggedAndTheirThresholdsActedOn() throws Exception {
		assertTrue(Jra.awaitText(30, log.resolve("wlthreadpool0.stat"), ",q1,"));
		// The work manager record follows the thread pool one, so a short wait is enough.
		assertTrue(Jra.awaitText(5, log.resolve("wlworkmanager0.stat"), ",q1,app1,default,"));
		// the second reading is compared with the first
		assertTrue(Jra.awaitText(40, log.resolve("jvmsaver0.log"), "stdout = acted queue"));
		String text = Jra.read(log.resolve("jvmsaver0.log"));
		assertTrue(text.contains("q1: PendingRequest count is too much. count = "));
		assertTrue(text.contains("q1: PendingRequest count is too much. appName = app1, name = default, count = "));
		// The average action comes after the queue action.
		assertTrue(Jra.awaitText(30, log.resolve("jvmsaver0.log"), "stdout = acted average"));
		assertTrue(Jra.read(log.resolve("jvmsaver0.log")).contains("q1: Average of PendingRequest count is too much. count = "));
	}

	@Test
	@Order(2)
	void alertsAreWrittenThroughHASyslog() throws Exception {
		String syslog = Jra.read(root.resolve("syslog"));
		// The run must write a start-up line with code 0, 0 and one abnormal line naming both
		// exceeded counters.
		assertTrue(syslog.contains("JVMSaver started. code = 0, 0"));
		assertTrue(syslog.contains("q1: JVM status changed to abnormal. cause = ThreadPool_PendingUserRequestCount WorkManager_PendingRequests"), syslog);
		assertTrue(syslog.contains("q1: Status of Weblogic queue changed to abnormal."));
	}
}
