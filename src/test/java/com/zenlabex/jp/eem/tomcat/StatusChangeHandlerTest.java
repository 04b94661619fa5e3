/*
 * Checks that a StatusChangeHandler registered on both the Tomcat server and its host starts the
 * API once and stops it once. It also checks that an init event sent after destroy does not start
 * it again. Output is captured by a root-logger appender into a string, and the log lines are
 * counted.
 */
package com.zenlabex.jp.eem.tomcat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;
import java.nio.file.Path;

import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.startup.Tomcat;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StatusChangeHandlerTest {

    private static int count(String text, String part) {
        // Quote makes the text literal, and limit -1 keeps trailing empty parts, so the count
        // holds even when the text ends with the part: "aXbX" splits into 3 parts, giving 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void tomcatStartsAndStopsTheApiOnceOnly(@TempDir Path base) throws Exception {
        StringWriter log = new StringWriter();
        Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(base.toString());
        tomcat.setPort(0);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        StatusChangeHandler handler = new StatusChangeHandler();
        // the server and the host both send their lifecycle events to the handler
        tomcat.getServer().addLifecycleListener(handler);
        tomcat.getHost().addLifecycleListener(handler);
        // Both the server and the host send start events to the same handler, yet the start line
        // must appear only once.
        tomcat.start();
        assertEquals(1, count(log.toString(), "EEM Java API starting."));
        tomcat.stop();
        tomcat.destroy();
        // A BEFORE_INIT event after destroy must not log another start.
        handler.lifecycleEvent(new LifecycleEvent(tomcat.getServer(), Lifecycle.BEFORE_INIT_EVENT, null));
        assertEquals(1, count(log.toString(), "EEM Java API starting."));
        assertEquals(1, count(log.toString(), "EEM Java API stopped."));
    }
}
