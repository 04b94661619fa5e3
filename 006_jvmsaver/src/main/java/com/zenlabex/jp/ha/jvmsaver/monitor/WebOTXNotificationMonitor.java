/*
 * Logs one kind of JMX notification for a monitored JVM: an alive-check "not-alive" notification
 * whose message is "failed"; any other notification is ignored. The constructor fills the first
 * two log slots with the JVM name and the listener's object name, and each matching notification
 * fills the last two.
 */
package com.zenlabex.jp.ha.jvmsaver.monitor;

import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.JVMSaverSetting;

import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;

public class WebOTXNotificationMonitor implements NotificationListener {

	/* ログ用の引数 */
	private Object[] arg = new Object[4];

	public WebOTXNotificationMonitor(ObjectName objectName, String jvmName, JVMSaverSetting setting) {
		arg[0] = jvmName;
		arg[1] = objectName.getCanonicalName().toString();
	}

	public void handleNotification(Notification notification, Object handback) {
		String type = notification.getType();
		String message = notification.getMessage();
		
		// Both the type and the message must match exactly.
		if(type.equals("nec.webotx.monitor.alivecheck.not-alive") && message.equals("failed")) {
			//通知を受信したことをログに出力する 
			arg[2] = type;
			arg[3] = message;
			JVMSaverLogger.writeJVMSaverLog("webotx_notification_receive_001", arg);
		}
	}
}
