/*
 * Opens a JMX connection to a monitored JVM and wraps it as an IJVMSaverConnect.
 * getJVMSaverConnect picks the service URL by server type: for a local process it attaches and
 * starts its management agent, and otherwise it builds an RMI registry URL from host and port. It
 * adds credentials when a user is set, and on webotx it registers a listener on each MBean that
 * declares the not-alive notification. Each failure is logged under a type-prefixed message id
 * before being rethrown.
 */
package com.zenlabex.jp.ha.jvmsaver.connect;

import com.sun.tools.attach.VirtualMachine;
import com.sun.tools.attach.VirtualMachineDescriptor;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.monitor.WebOTXNotificationMonitor;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

import java.util.HashMap;

import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServerConnection;
import javax.management.Notification;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * Connects to a monitored JVM by its server type: sun, weblogic and webotx over JMX/RMI at
 * jvm.host:jvm.port with jvm.user.id and jvm.user.passwd; local by attaching to the running
 * process whose name contains jvm.processname. On webotx, the MBeans that send the alive-check
 * notification get a WebOTXNotificationMonitor.
 */
public class JVMSaverConnectFactory {
	static final String NOT_ALIVE = "nec.webotx.monitor.alivecheck.not-alive";

	public static IJVMSaverConnect getJVMSaverConnect(JVMSaverSetting setting) throws Exception {
		String type = setting.getStringValue(JVMSaverSetting.jvm_servertype).toLowerCase();
		String name = setting.getStringValue(JVMSaverSetting.jvm_name);
		String user = setting.getStringValue(JVMSaverSetting.jvm_user_id);
		// Message ids use a short prefix per type: weblogic gives wl, webotx gives otx, and any
		// other type is used as is, so sun gives sunconnect_001.
		String prefix = type.equals("weblogic") ? "wl" : type.equals("webotx") ? "otx" : type;
		// The log arguments are name, host, port, user and a masked password, so the real password
		// never goes into arg.
		Object[] arg = {name, setting.getStringValue(JVMSaverSetting.jvm_host),
				setting.getStringValue(JVMSaverSetting.jvm_port), user, "********"};
		try {
			JMXServiceURL url;
			if (type.equals(JVMSaverSetting.JVM_SERVERTYPE_LOCAL)) {
				// For a local process the host slot carries the process name, so the log shows
				// which process is attached.
				arg[1] = setting.getStringValue(JVMSaverSetting.jvm_processname);
				JVMSaverLogger.writeJVMSaverLog("localconnect_001", arg);
				url = new JMXServiceURL(attach((String) arg[1]));
			} else {
				JVMSaverLogger.writeJVMSaverLog(prefix + "connect_001", arg);
				url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + arg[1] + ":" + arg[2] + "/jmxrmi");
			}
			HashMap<String, Object> env = new HashMap<String, Object>();
			if (user != null && user.length() > 0) {
				env.put(JMXConnector.CREDENTIALS, new String[] {user, setting.getStringValue(JVMSaverSetting.jvm_user_passwd)});
			}
			JMXConnector c = JMXConnectorFactory.connect(url, env);
			c.addConnectionNotificationListener((Notification n, Object h) -> JVMSaverLogger.writeJVMSaverLog(
					"connect_notification_receive_001", new Object[] {name, n.getType(), n.getMessage()}), null, null);
			JMXConnect conn;
			try {
				// If the wrapper can't get the MBean server connection, the connector is closed
				// before the error is rethrown, so it is not left open.
				conn = new JMXConnect(c, name);
			} catch (Exception ce) {
				try {
					c.close();
				} catch (Exception ignored) {
				}
				throw ce;
			}
			if (type.equals(JVMSaverSetting.JVM_SERVERTYPE_WEBOTX)) {
				listen(conn.mbsc, name, setting);
			}
			return conn;
		} catch (Exception e) {
			// The host slot is replaced by the error text for the error message.
			arg[1] = e.toString();
			JVMSaverLogger.writeJVMSaverLog(prefix + "connect_err_001", arg, e);
			throw e;
		}
	}

	/** @return the local JMX address of the process, started in it if need be */
	private static String attach(String processname) throws Exception {
		for (VirtualMachineDescriptor d : VirtualMachine.list()) {
			// The first process whose display name contains the given text is chosen, so a short
			// name can match more than one JVM.
			if (d.displayName().contains(processname)) {
				VirtualMachine vm = VirtualMachine.attach(d);
				try {
					// startLocalManagementAgent returns the agent's address, starting the agent if
					// it is not running, and the VM is detached either way.
					return vm.startLocalManagementAgent();
				} finally {
					vm.detach();
				}
			}
		}
		throw new IllegalStateException("no process named " + processname);
	}

	private static void listen(MBeanServerConnection mbsc, String name, JVMSaverSetting setting) {
		try {
			// Every MBean is scanned, and one whose notification types include the not-alive type
			// gets its own WebOTXNotificationMonitor.
			for (ObjectName o : mbsc.queryNames(null, null)) {
				for (MBeanNotificationInfo ni : mbsc.getMBeanInfo(o).getNotifications()) {
					if (java.util.Arrays.asList(ni.getNotifTypes()).contains(NOT_ALIVE)) {
						mbsc.addNotificationListener(o, new WebOTXNotificationMonitor(o, name, setting), null, null);
					}
				}
			}
		} catch (Exception e) {
			// A failure stops the scan; listeners already added stay, and the connection is still
			// returned.
			JVMSaverLogger.writeJVMSaverLog("otxconnect_err_002", new Object[] {name}, e);
		}
	}

	static class JMXConnect implements IJVMSaverConnect {
		private final JMXConnector connector;
		private final MBeanServerConnection mbsc;
		private final String name;
		private boolean connected = true;

		JMXConnect(JMXConnector connector, String name) throws Exception {
			this.connector = connector;
			this.mbsc = connector.getMBeanServerConnection();
			this.name = name;
		}

		public MBeanServerConnection getMBeanServerConnection() {
			return mbsc;
		}

		public boolean IsConnected() {
			return connected;
		}

		public void disconnect() {
			connected = false;
			JVMSaverLogger.writeJVMSaverLog("connect_001", new Object[] {name});
			try {
				connector.close();
			} catch (Exception e) {
				JVMSaverLogger.writeJVMSaverLog("connect_err_002", new Object[] {name}, e);
			}
		}
	}
}
