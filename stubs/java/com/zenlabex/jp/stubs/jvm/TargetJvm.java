/*
 * Stand-in for the monitored application server (WebLogic, WebOTX): a JVM, started with a JMX
 * port, that serves requests on one worker thread and shows that work through the MBeans the
 * JVM monitor reads - the WebLogic ServerRuntime, ThreadPoolRuntime and WorkManagerRuntime
 * (application "app1", work manager "default"), a WebOTX statistics MBean and a WebOTX alive
 * check that sends "nec.webotx.monitor.alivecheck.not-alive" when the worker can't answer.
 * Usage: TargetJvm [requests]: that many requests of one second each are queued at start.
 */
package com.zenlabex.jp.stubs.jvm;

import java.lang.management.ManagementFactory;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.StandardMBean;

public class TargetJvm {
	static final ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	static final long started = System.currentTimeMillis();

	public interface ServerRuntimeMBean {
		ObjectName getThreadPoolRuntime();
	}

	public interface ThreadPoolRuntimeMBean {
		String getName();
		long getCompletedRequestCount();
		int getPendingUserRequestCount();
		double getThroughput();
		int getExecuteThreadTotalCount();
		int getExecuteThreadIdleCount();
		int getHoggingThreadCount();
		int getStandbyThreadCount();
	}

	public interface WorkManagerRuntimeMBean {
		String getApplicationName();
		String getName();
		long getCompletedRequests();
		int getPendingRequests();
	}

	/** The worker pool seen as WebLogic's runtime MBeans. */
	static class Runtime implements ServerRuntimeMBean, ThreadPoolRuntimeMBean, WorkManagerRuntimeMBean {
		public ObjectName getThreadPoolRuntime() {
			return name("com.bea:Type=ThreadPoolRuntime,Name=ThreadPoolRuntime");
		}
		public String getName() {
			return "default";
		}
		public long getCompletedRequestCount() {
			return pool.getCompletedTaskCount();
		}
		public int getPendingUserRequestCount() {
			return pool.getQueue().size();
		}
		public double getThroughput() {
			return pool.getCompletedTaskCount() * 1000.0 / Math.max(1, System.currentTimeMillis() - started);
		}
		public int getExecuteThreadTotalCount() {
			return pool.getPoolSize();
		}
		public int getExecuteThreadIdleCount() {
			return pool.getPoolSize() - pool.getActiveCount();
		}
		/**
		 * The hogging count is fixed at 0 here, while the real thread pool runtime counts threads
		 * held too long by one request, so a long request in this stub never shows as hogging.
		 */
		public int getHoggingThreadCount() {
			return 0;
		}
		/**
		 * The standby count is also fixed at 0, while the real server counts the threads it keeps
		 * in standby.
		 */
		public int getStandbyThreadCount() {
			return 0;
		}
		public String getApplicationName() {
			return "app1";
		}
		public long getCompletedRequests() {
			return pool.getCompletedTaskCount();
		}
		public int getPendingRequests() {
			return pool.getQueue().size();
		}
	}

	/** WebOTX statistics: PendingRequests (a RangeStatistic) and CompletedRequests (a CountStatistic). */
	public static class Statistics implements DynamicMBean {
		public Object getAttribute(String a) throws AttributeNotFoundException {
			if (a.equals("PendingRequests-Current")) {
				return (long) pool.getQueue().size();
			}
			if (a.equals("CompletedRequests-Count")) {
				return pool.getCompletedTaskCount();
			}
			throw new AttributeNotFoundException(a);
		}
		public AttributeList getAttributes(String[] names) {
			AttributeList l = new AttributeList();
			for (String n : names) {
				try {
					l.add(new Attribute(n, getAttribute(n)));
				} catch (AttributeNotFoundException e) {
					// left out of the list
				}
			}
			return l;
		}
		/**
		 * Writes are silently ignored: both attributes are declared read-only in getMBeanInfo, yet
		 * setAttribute neither throws nor changes anything, and setAttributes always returns an
		 * empty list.
		 */
		public void setAttribute(Attribute a) {
		}
		public AttributeList setAttributes(AttributeList l) {
			return new AttributeList();
		}
		/**
		 * Any operation name gives null here instead of an error, even though getMBeanInfo
		 * declares no operations.
		 */
		public Object invoke(String op, Object[] p, String[] s) {
			return null;
		}
		public MBeanInfo getMBeanInfo() {
			MBeanAttributeInfo[] a = {
				new MBeanAttributeInfo("PendingRequests-Current", "java.lang.Long", "requests waiting", true, false, false),
				new MBeanAttributeInfo("CompletedRequests-Count", "java.lang.Long", "requests served", true, false, false)};
			return new MBeanInfo(getClass().getName(), "WebOTX statistics", a, null, null, null);
		}
	}

	/** Every 2 s the worker must answer a probe; a probe still waiting sends "not-alive". */
	public interface AliveCheckMBean {
		long getFailures();
	}

	public static class AliveCheck extends NotificationBroadcasterSupport implements AliveCheckMBean {
		static final String NOT_ALIVE = "nec.webotx.monitor.alivecheck.not-alive";
		long failures;
		long seq;

		AliveCheck() {
			super(new MBeanNotificationInfo(new String[] {NOT_ALIVE}, Notification.class.getName(), "alive check failed"));
		}
		public long getFailures() {
			return failures;
		}
		void check() throws InterruptedException {
			while (true) {
				java.util.concurrent.Future<?> probe = pool.submit(() -> { });
				Thread.sleep(2000);
				if (!probe.isDone()) {
					failures++;
					sendNotification(new Notification(NOT_ALIVE, this, ++seq, "failed"));
				}
			}
		}
	}

	static ObjectName name(String n) {
		try {
			return new ObjectName(n);
		} catch (Exception e) {
			throw new IllegalArgumentException(n, e);
		}
	}

	public static void main(String[] args) throws Exception {
		int requests = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		for (int i = 0; i < requests; i++) {
			pool.execute(() -> {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// the server stops
				}
			});
		}
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		Runtime rt = new Runtime();
		mbs.registerMBean(new StandardMBean(rt, ServerRuntimeMBean.class), name("com.bea:Type=ServerRuntime,Name=stub"));
		mbs.registerMBean(new StandardMBean(rt, ThreadPoolRuntimeMBean.class), rt.getThreadPoolRuntime());
		mbs.registerMBean(new StandardMBean(rt, WorkManagerRuntimeMBean.class),
				name("com.bea:Type=WorkManagerRuntime,Name=default,ApplicationRuntime=app1"));
		mbs.registerMBean(new Statistics(), name("com.zenlabex.jp.stubs.jvm:type=Statistics"));
		AliveCheck alive = new AliveCheck();
		mbs.registerMBean(alive, name("com.zenlabex.jp.stubs.jvm:type=AliveCheck"));
		System.out.println("target ready");
		alive.check();
	}
}
