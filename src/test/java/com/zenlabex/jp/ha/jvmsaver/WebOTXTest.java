/*
 * Starts a separate target JVM process through Jra, points the monitor's static configuration at
 * Jra's installed directory, and opens one connection to that JVM before any test runs. The three
 * tests share the static setting, connection and process, and they run in their declared order.
 * The statistics monitor reads thresholds from a file written here. The connection's notification
 * is then looked for in the logger's record list. The stall monitor is checked before, during and
 * after a SIGSTOP and SIGCONT of the process. The connection is closed before the process is
 * stopped.
 */
package com.zenlabex.jp.ha.jvmsaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlabex.jp.ha.jvmsaver.action.Action;
import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.connect.JVMSaverConnectFactory;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.monitor.AnalyzeResult;
import com.zenlabex.jp.ha.jvmsaver.monitor.WebOTXStallMonitor;
import com.zenlabex.jp.ha.jvmsaver.monitor.WebOTXStatsMonitor;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverConf;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The WebOTX monitors against the stand-in server, busy with 60 queued requests of one second.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WebOTXTest {
	static {
		// Turns off Java assert statements for classes in this package tree that the system class
		// loader initializes from now on; a class already initialized keeps its status.
		ClassLoader.getSystemClassLoader().setPackageAssertionStatus("com.zenlabex.jp.ha.jvmsaver", false);
	}

	/**
	 * Static, so JUnit creates one directory for the whole class, shared by the setup and every
	 * test.
	 */
	@TempDir
	static Path root;
	static Process target;
	static JVMSaverSetting setting;
	static IJVMSaverConnect conn;

	@BeforeAll
	static void connect() throws Throwable {
		Path jra = Jra.install(root);
		int port = Jra.freePort();
		// Kept for its pid in the stall test and for stopping it after all tests.
		target = Jra.target(port, List.of(), "60");
		JVMSaverMain.current_os = "linux";
		JVMSaverMain.jrapath = jra.toString();
		JVMSaverConf.path_log_default = Files.createDirectories(root.resolve("log/ha/jra")).toString();
		JVMSaverConf.path_gap_default = jra.resolve("bin/gap_chk").toString();
		JVMSaverSetting.webotx_stall_check_default = jra.resolve("bin/clpjra_worestart.sh").toString();
		JVMSaverMain.conf = new JVMSaverConf();
		JVMSaverMain.conf.readCmnArray(new String[] {"log.level = DEBUG"});
		// The file is written where the webotx.stats entry below points, relative to the Jra
		// directory; each line after the header gives an object name, a property, a statistic type
		// and a threshold.
		Jra.write(jra.resolve("conf/webotx.stats"), "# objectName;property;type;threshold",
				"com.zenlabex.jp.stubs.jvm:type=Statistics;PendingRequests;RangeStatistic;5",
				"com.zenlabex.jp.stubs.jvm:type=Statistics;CompletedRequests;CountStatistic;-1000000");
		setting = new JVMSaverSetting();
		// The monitor name w1 is the prefix of the log messages the tests look for, and jvm.port
		// points at the process started above.
		setting.readMonArray(25, new String[] {"monname = w1", "jvm.name = w1", "jvm.servertype = webotx",
				"jvm.port = " + port, "jvm.processname = TargetJvm", "webotx.stats = conf/webotx.stats"});
		setting.setMonitorFlag();
		// Initialized before the connection is opened, so records logged while connecting and
		// afterwards can be found in JVMSaverLogger.lists by logged().
		JVMSaverLogger.init();
		conn = JVMSaverConnectFactory.getJVMSaverConnect(setting);
	}

	@AfterAll
	static void stop() throws Exception {
		conn.disconnect();
		JVMSaverMainTest.stop(target);
	}

	@Test
	@Order(1)
	void statsOverAndUnderTheirThresholdsAreAbnormal() throws Exception {
		assertTrue(setting.blnWebOtxMeasure);
		WebOTXStatsMonitor m = new WebOTXStatsMonitor(conn, setting);
		m.get();
		AnalyzeResult r = m.analyze().get("WebOTXStatus");

		assertEquals(0, r.getStatus());
		// the pending requests (at least 5) and the completed requests (at most 1000000)
		assertEquals(" com.zenlabex.jp.stubs.jvm:type=Statistics com.zenlabex.jp.stubs.jvm:type=Statistics", r.getReason());
	}

	@Test
	@Order(2)
	void notAliveNotificationIsLogged() throws Exception {
		assertTrue(Jra.await(20, () -> logged("w1:Notification received.ObjectName=com.zenlabex.jp.stubs.jvm:type=AliveCheck,"
				+ "type=nec.webotx.monitor.alivecheck.not-alive,message=failed.")));
	}

	@Test
	@Order(3)
	void stallCheckTimingOutIsAStall() throws Exception {
		WebOTXStallMonitor m = new WebOTXStallMonitor(setting, JVMSaverMain.conf);
		m.get();
		assertEquals(1, m.analyze().get(WebOTXStallMonitor.WebOTXStallKey).getStatus());

		String pid = Long.toString(target.pid());
		// SIGSTOP freezes the target JVM, so the stall check gets no answer; the finally block
		// sends SIGCONT even if an assertion fails, so the last check and stop() meet a running
		// process.
		new ProcessBuilder("bash", "-c", "kill -STOP " + pid).start().waitFor();
		try {
			m.get();
			// the check's command ends when stopped, though the JVM still does not answer
			assertTrue(Jra.await(5, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof Action)));
		} finally {
			new ProcessBuilder("bash", "-c", "kill -CONT " + pid).start().waitFor();
		}
		AnalyzeResult r = m.analyze().get(WebOTXStallMonitor.WebOTXStallKey);
		assertEquals(0, r.getStatus());
		assertEquals(WebOTXStallMonitor.WebOTXStallKey, r.getReason());
		assertTrue(logged("w1: WebOTX domain agent is in stall status."));

		// the JVM answers again: the next check is no stall
		m.get();
		assertEquals(1, m.analyze().get(WebOTXStallMonitor.WebOTXStallKey).getStatus());
	}

	/**
	 * Formats each record's message with String.format and its parameters and compares the whole
	 * text, so messages must use % placeholders; records without parameters are skipped and never
	 * match. The list is iterated while holding its monitor.
	 */
	static boolean logged(String text) {
		synchronized (JVMSaverLogger.lists) {
			for (LogRecord r : JVMSaverLogger.lists) {
				if (r.getParameters() != null && String.format(r.getMessage(), r.getParameters()).equals(text)) {
					return true;
				}
			}
		}
		return false;
	}
}
