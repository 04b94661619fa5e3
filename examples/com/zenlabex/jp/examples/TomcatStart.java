package com.zenlabex.jp.examples;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.tomcat.StatusChangeHandler;
import com.zenlabex.jp.eem.tomcat.valves.RollingAccessLogValve;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.catalina.startup.Tomcat;

/**
 * Embedded Tomcat 7 start: the device API's lifecycle listener on the server, the rolling access
 * log on the host, and the install directory the API expects (conf/, db/, eeprom/ beside the
 * folder that holds the API's jar). Argument: the HTTP port (default 8080), bound to loopback.
 * Stopping the JVM (Ctrl-C, SIGTERM) stops Tomcat, which destroys the API. It serves the web-app
 * parts (010) at /sdep, from the project root's 010_sdeparts/src/main/webapp.
 */
public class TomcatStart {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final Tomcat tomcat = start(installDir(), port);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    tomcat.stop();
                    tomcat.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tomcat.getServer().await();
    }

    /** The install directory of the API, laid out as it expects; conf/eem.properties from the jar. */
    public static Path installDir() throws Exception {
        Path install = CommonUtils.getCurrentPath().getParent();
        for (String dir : new String[] {"conf", "db", "eeprom", "logs"}) {
            Files.createDirectories(install.resolve(dir));
        }
        Path conf = install.resolve("conf").resolve("eem.properties");
        if (!Files.exists(conf)) {
            try (InputStream in = TomcatStart.class.getResourceAsStream("/conf/eem.properties")) {
                Files.copy(in, conf);
            }
        }
        return install;
    }

    /** Builds and starts Tomcat with its base in the install directory (access log in logs/). */
    public static Tomcat start(Path install, int port) throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(install.toString());
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        tomcat.getServer().addLifecycleListener(new StatusChangeHandler());
        RollingAccessLogValve accessLog = new RollingAccessLogValve();
        accessLog.setMaxFileSize(1 << 20);
        accessLog.setMaxBackupIndex(3);
        accessLog.setPattern("common");
        tomcat.getHost().getPipeline().addValve(accessLog);
        tomcat.addWebapp("/sdep", new java.io.File("010_sdeparts/src/main/webapp").getAbsolutePath());
        tomcat.start();
        return tomcat;
    }
}
