/*
 * Starts an embedded Tomcat whose host pipeline holds a RollingAccessLogValve that rolls
 * access.log past 200 bytes and keeps two numbered backups. It then sends 20 requests and checks
 * the files left in the logs folder.
 */
package com.zenlabex.jp.eem.tomcat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zenlabex.jp.eem.tomcat.valves.RollingAccessLogValve;

class RollingAccessLogValveTest {

    @Test
    void accessLogRotatesBySizeIntoNumberedBackups(@TempDir Path base) throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(base.toString());
        // Port 0 lets the system pick a free port, which is read back with getLocalPort; the
        // connector listens on loopback only.
        tomcat.setPort(0);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        // getServer builds the server and its default host, so the valve can be added to the host
        // pipeline before start.
        tomcat.getServer();
        RollingAccessLogValve valve = new RollingAccessLogValve();
        valve.setMaxFileSize(200);
        valve.setMaxBackupIndex(2);
        valve.setBufferSize(0);
        valve.setPattern("common");
        tomcat.getHost().getPipeline().addValve(valve);
        tomcat.addContext("", base.toString());
        tomcat.start();
        try {
            for (int i = 0; i < 20; i++) {
                // Each request logs a line in common format whatever its response code, so 20
                // requests fill more than three 200-byte files.
                URL url = new URL("http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/page" + i);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.getResponseCode();
                conn.disconnect();
            }
        } finally {
            // Stopping and destroying in finally releases the server before the log files are
            // read, even if a request fails.
            tomcat.stop();
            tomcat.destroy();
        }
        File logs = base.resolve("logs").toFile();
        File current = new File(logs, "access.log");
        // The current file is non-empty but below twice the limit, so it was rolled during the
        // run.
        assertTrue(current.length() > 0 && current.length() < 400, "current log " + current.length());
        assertTrue(new String(Files.readAllBytes(new File(logs, "access.log.1").toPath())).contains("GET /page"));
        assertTrue(new File(logs, "access.log.2").length() > 200);
        // With a max backup index of 2, the oldest content is dropped rather than kept as
        // access.log.3.
        assertFalse(new File(logs, "access.log.3").exists());
    }
}
