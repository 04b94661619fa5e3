package com.zenlabex.jp.ha.jvmsaver.connect;

import javax.management.MBeanServerConnection;

/**
 * A live connection to the MBean server of a monitored JVM.
 */
public interface IJVMSaverConnect {
	public MBeanServerConnection getMBeanServerConnection();

	public boolean IsConnected();

	public void disconnect();
}
