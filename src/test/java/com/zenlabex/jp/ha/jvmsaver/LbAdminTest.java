/*
 * Runs LbAdminMain as a child process on a fresh install per test; install gives each one an admin
 * port and html health-check files. The weight test first produces a real jvmmemory0.stat in this
 * JVM, by opening the logger and taking one MemoryMonitor reading over Local. The child then turns
 * the Metaspace figure from that file into a load percent. The last test holds the admin port with
 * a first instance to see a second one refused.
 */
package com.zenlabex.jp.ha.jvmsaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.lbadmin.LbAdminMain;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.monitor.MemoryMonitor;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverConf;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServerConnection;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LbAdminTest {
	static {
		// the settings classes assert on keys they then default; the programs run without -ea
		ClassLoader.getSystemClassLoader().setPackageAssertionStatus("com.zenlabex.jp.ha.jvmsaver", false);
	}
	static final String MAIN = LbAdminMain.class.getName();

	@TempDir
	Path root;
	Path jra;
	int port;

	@BeforeEach
	void install() throws Exception {
		jra = Jra.install(root);
		port = Jra.freePort();
		// healthcheck.html marks up and healthcheck.html.down marks down, both in jra/html.
		Jra.write(jra.resolve("conf/lbadmin.conf"), "lb.admin.port = " + port, "lb.healthcheck.html.check = 1",
				"lb.healthcheck.html.dir = " + jra.resolve("html"), "lb.healthcheck.html.up = healthcheck.html",
				"lb.healthcheck.html.down = healthcheck.html.down", "lb.healthcheck.html.retry = 1");
	}

	@Test
	void healthCheckRenamesTheFile() throws Exception {
		Path up = jra.resolve("html/healthcheck.html");
		Path down = jra.resolve("html/healthcheck.html.down");

		assertEquals(0, Jra.run(MAIN, jra.toString(), "healthcheck", "init")[0]);
		assertEquals(0, Jra.run(MAIN, jra.toString(), "healthcheck", "http", "down")[0]);
		assertTrue(Files.exists(down) && !Files.exists(up));
		// A second down finds no up file, so it exits 1 and names the missing path.
		Object[] again = Jra.run(MAIN, jra.toString(), "healthcheck", "http", "down");
		assertEquals(1, again[0]);
		assertTrue(((String) again[1]).contains(up + " doesn't exist."));
		assertEquals(0, Jra.run(MAIN, jra.toString(), "healthcheck", "http", "up")[0]);
		assertTrue(Files.exists(up) && !Files.exists(down));
		// An unknown direction exits 2.
		assertEquals(2, Jra.run(MAIN, jra.toString(), "healthcheck", "http", "sideways")[0]);
	}

	@Test
	void weightIsTheLoadFromTheMonitorsStatFiles() throws Throwable {
		// the memory figures of this JVM, written by the monitor's logger and MemoryMonitor
		Path log = Files.createDirectories(root.resolve("log/ha/jra"));
		JVMSaverMain.current_os = "linux";
		// The static defaults must be set before JVMSaverConf is built; the log goes to
		// root/log/ha/jra, the same layout the monitor process uses.
		JVMSaverConf.path_log_default = log.toString();
		JVMSaverConf.path_gap_default = jra.resolve("bin/gap_chk").toString();
		JVMSaverConf conf = new JVMSaverConf();
		conf.readCmnArray(new String[] {"log.level = DEBUG"});
		JVMSaverSetting setting = new JVMSaverSetting();
		setting.readMonArray(25, new String[] {"monname = m1", "jvm.name = jvm1", "jvm.servertype = sun",
				"jvm.port = 1", "jvm.processname = jvm1"});
		JVMSaverLogger.init();
		JVMSaverLogger.open(conf);
		new MemoryMonitor(new Local(), setting).get();
		long used = -1;
		// Field 2 is the pool name and field 5 its used bytes; the last Metaspace line wins.
		for (String line : Files.readAllLines(log.resolve("jvmmemory0.stat"))) {
			if (line.split(",")[2].equals("Metaspace")) {
				used = Long.parseLong(line.split(",")[5]);
			}
		}

		// perf index 5 (the key patterns take 0 to 24); the bounds are in MB
		Jra.write(jra.resolve("conf/jvm.0.conf"), "monname = m1", "lb.memory.perf5.name = jvm1;Metaspace",
				"lb.memory.perf5.check = 1", "lb.memory.perf5.upper = 1000", "lb.memory.perf5.lower = 0");
		Files.createDirectories(jra.resolve("tmp"));
		Files.createFile(jra.resolve("tmp/m1_mon"));
		Object[] r = Jra.run(MAIN, jra.toString(), "weight");
		JVMSaverLogger.close();

		assertEquals(0, r[0], (String) r[1]);
		// Worked example: 50 MB used is 52428800 bytes, and 52428800 * 100 / 1048576000 gives 5,
		// so the output must read "5".
		assertTrue(((String) r[1]).contains(String.format("The percent of the load is \"%.0f\"", used * 100.0 / (1000L << 20))), (String) r[1]);
	}

	@Test
	void aSecondInstanceIsRefusedByTheAdminPort() throws Exception {
		// sleep=5 keeps the first instance running, so it still holds the admin port when the
		// second one starts.
		Process first = Jra.start(Jra.java(List.of(), MAIN, jra.toString(), "healthcheck", "http", "down", "sleep=5")
				.redirectOutput(ProcessBuilder.Redirect.DISCARD));
		try {
			assertTrue(Jra.awaitText(30, root.resolve("log/ha/jra/lbadmin0.log"), "Into HealthCheck mode."));
			Object[] second = Jra.run(MAIN, jra.toString(), "healthcheck", "init");
			// The second instance starts only once the first has logged its mode, and it exits 3.
			assertEquals(3, second[0]);
			assertTrue(((String) second[1]).contains("LbAdmin already started."));
		} finally {
			first.destroy();
			first.waitFor(10, TimeUnit.SECONDS);
		}
	}

	/** A connection to this JVM's own MBean server. */
	static class Local implements IJVMSaverConnect {
		/**
		 * The platform MBean server takes the place of a remote JVM, so MemoryMonitor reads this
		 * JVM's own pools.
		 */
		public MBeanServerConnection getMBeanServerConnection() {
			return ManagementFactory.getPlatformMBeanServer();
		}

		public boolean IsConnected() {
			return true;
		}

		/**
		 * There is nothing to close for a local server.
		 */
		public void disconnect() {
		}
	}
}
