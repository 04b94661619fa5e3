/*
 * Starts a target JVM with a JMX port and checks two things over that connection. With the agent
 * jar, the object list MBean gets registered; without it, constructing ObjectHeapMonitor throws
 * MonitorException. connect builds the connection through the factory from a monitor setting that
 * names the port, and each test stops its JVM in finally.
 */
package com.zenlabex.jp.ha.jvmsaver;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlabex.jp.ha.jvmsaver.connect.IJVMSaverConnect;
import com.zenlabex.jp.ha.jvmsaver.connect.JVMSaverConnectFactory;
import com.zenlabex.jp.ha.jvmsaver.exceptions.MonitorException;
import com.zenlabex.jp.ha.jvmsaver.mbean.Constants;
import com.zenlabex.jp.ha.jvmsaver.monitor.ObjectHeapMonitor;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

import java.util.List;

import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

class AgentTest {
	static {
		// Package assertions are switched off before its classes load, so the settings code runs
		// as it does in the programs, which run without -ea.
		ClassLoader.getSystemClassLoader().setPackageAssertionStatus("com.zenlabex.jp.ha.jvmsaver", false);
	}

	static IJVMSaverConnect connect(JVMSaverSetting setting, int port) throws Throwable {
		JVMSaverMain.current_os = "linux";
		setting.readMonArray(25, new String[] {"monname = a1", "jvm.name = a1", "jvm.servertype = sun",
				"jvm.port = " + port, "jvm.processname = TargetJvm"});
		return JVMSaverConnectFactory.getJVMSaverConnect(setting);
	}

	@Test
	void agentRegistersTheObjectListMBean() throws Throwable {
		int port = Jra.freePort();
		String jar = Jra.PROJECT.resolve("target/zenlabex-tools-jvmagent.jar").toString();
		Process target = Jra.target(port, List.of("-javaagent:" + jar));
		try {
			JVMSaverSetting setting = new JVMSaverSetting();
			IJVMSaverConnect conn = connect(setting, port);
			ObjectName name = new ObjectName(Constants.OBJECT_LIST_MBEAN_NAME);
			// Registration is polled for up to 10 s, and a failing call counts as not registered
			// yet.
			assertTrue(Jra.await(10, () -> {
				try {
					return conn.getMBeanServerConnection().isRegistered(name);
				} catch (Exception e) {
					return false;
				}
			}));
			conn.disconnect();
		} finally {
			JVMSaverMainTest.stop(target);
		}
	}

	@Test
	void withoutTheAgentObjectHeapCantBeMonitored() throws Throwable {
		int port = Jra.freePort();
		Process target = Jra.target(port, List.of());
		try {
			JVMSaverSetting setting = new JVMSaverSetting();
			IJVMSaverConnect conn = connect(setting, port);
			assertThrows(MonitorException.class, () -> new ObjectHeapMonitor(conn, setting));
			conn.disconnect();
		} finally {
			JVMSaverMainTest.stop(target);
		}
	}
}
