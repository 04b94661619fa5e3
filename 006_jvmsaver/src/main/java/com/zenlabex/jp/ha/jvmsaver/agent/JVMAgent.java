/*
 * Java agent that, on a 1.6 JVM, loads a native library matching the JVM's data model and starts
 * it through loadAgent, then registers an ObjectList MBean. Registration runs on a daemon thread
 * that polls until some MBeanServer exists, so premain can return before any server is created.
 */
package com.zenlabex.jp.ha.jvmsaver.agent;

import com.zenlabex.jp.ha.jvmsaver.mbean.Constants;
import com.zenlabex.jp.ha.jvmsaver.mbean.ObjectList;

import java.io.File;
import java.lang.instrument.Instrumentation;
import java.util.ArrayList;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

public class JVMAgent {

    /**
     * Resolves to the working directory: with a working directory of /opt/app, "/opt/app/.." has
     * parent "/opt/app", giving a library path of /opt/app/lib/libhajvmagent_64.so.
     */
    private static final String ParentPath = new File("..").getAbsoluteFile().getParentFile().toString();
    private static final String LIB_NAME   = "/lib/libhajvmagent_%s.so";
    
    public static void premain(String agentArgs, Instrumentation inst) {
        initAgent();
        install();
    }
    
    
    private static void install() {
        new JVMAgent().init();
    }
    
    
    /**
     * @return true--正常終了, false--失敗
     */
    private static boolean initAgent() {

        String version = System.getProperty("java.specification.version");
        // Native loading happens only when the specification version is exactly "1.6"; any other
        // version skips it and returns true.
        if ("1.6".equals(version)) {
            try {
                
                String arch = System.getProperty("sun.arch.data.model");
                // Only data models 64 and 32 select a library name; any other value, or a missing
                // property, returns false.
                if ("64".equals(arch) || "32".equals(arch)) {
                    System.load(String.format(ParentPath + LIB_NAME, arch));
                } else {
                    return false;
                }
            } catch (Throwable e) {
                return false;
            }

            int ret = loadAgent();
            if (ret < 0) {
                return false;
            }
        }
        
        return true;
    }
    
    
    private void init() {
        // Registration runs on a daemon thread, so premain is not held up waiting for an
        // MBeanServer and the thread never keeps the JVM alive.
        new HAThread("NEC_HAJVMAgent_Run") {
            /* (非 Javadoc)
             * @see java.lang.Thread#run()
             */
            @Override
            public void run() {
                registerMBeans();
            }

        }.start();
    }
    
    
    /**
     * @see HASyslog#EORROR_002
     */
    private static void registerMBeans() {

        // MBServer取得待ち
        while (true) {
            // With a null agent id every MBeanServer is returned; polling repeats every 100 ms,
            // and interrupts are ignored so the wait goes on.
            final ArrayList list = MBeanServerFactory.findMBeanServer(null);
            if (list.size() == 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {

                }
            } else {
                // 最初に見つかったMBeanServerに登録する
                MBeanServer server = (MBeanServer) list.get(0);
                try {
                    // There is one attempt only: a failure is logged as E0002 and the thread still
                    // ends.
                    server.registerMBean(new ObjectList(), new ObjectName(Constants.OBJECT_LIST_MBEAN_NAME));
                } catch (Exception e) {
                    // 通報 E0002 MBean登録失敗
                    HASyslog.hasyslog(HASyslog.EORROR_002, e);
                }
                return;
            }
        }
    }
    
    
    /**
     * @return 負数--失敗, 0以上--正常
     */
    private static native int loadAgent();

    class HAThreadGroup extends ThreadGroup {

        /**
         * Any exception that escapes the agent thread is reported as E0003 instead of being
         * printed by the default handler.
         */
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // 通報 E0003 内部エラー
            HASyslog.hasyslog(HASyslog.EORROR_003, e);
        }

        HAThreadGroup() {
            super("NEC_HAJVMAgent_Group");
            setDaemon(true);
        }
    }

    class HAThread extends Thread {
        HAThread(String name) {
            // Each thread gets a new daemon group, so its uncaught exceptions go to that group's
            // handler.
            super(new HAThreadGroup(), name);
            setDaemon(true);
        }
    }
}
