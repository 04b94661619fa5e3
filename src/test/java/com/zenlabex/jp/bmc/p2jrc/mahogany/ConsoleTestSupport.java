/*
 * Helpers shared by the viewer tests through static state. open starts a ConsoleServer, loads the
 * viewer applet into an AppletHost page aimed at the server's port, and waits until KeyboardMgr
 * holds the new connection; login adds the wait for a usable session. waitFor polls a condition
 * for up to 20 s, event waits on the server's event log, and find searches showing windows for
 * text. Each open overwrites server and page, so close tears down only the latest pair.
 */
package com.zenlabex.jp.bmc.p2jrc.mahogany;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardMgr;
import com.zenlabex.jp.stubs.applet.AppletHost;
import com.zenlabex.jp.stubs.console.ConsoleServer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Starts the console stand-in and the viewer applet in the page stand-in, and waits on both. */
public class ConsoleTestSupport {
    /**
     * The server is built with this value, while open takes the applet's auth parameter
     * separately, so a caller can pass a value that differs from the server's.
     */
    public static final String AUTH = "0123456789abcdef0123456789abcdef";
    public static ConsoleServer server;
    public static AppletHost page;
    /** Cookies the page holds before the viewer starts, as "name=value". */
    public static String[] cookies = {};

    public static CConn open(boolean graphics, String auth) throws Exception {
        // The page URL takes its port from getPort, not from the 0 passed here.
        server = new ConsoleServer(0, "admin", "secret", AUTH, graphics);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Lang", "en");
        params.put("auth", auth);
        MahoganyViewer viewer = new MahoganyViewer();
        // Cookies go onto the viewer's document before the page opens, so they are already present
        // when the viewer starts.
        for (String c : cookies) ((netscape.javascript.JSObject) netscape.javascript.JSObject.getWindow(viewer).getMember("document")).setMember("cookie", c);
        page = new AppletHost(viewer, new URL("http://127.0.0.1:" + server.getPort() + "/"), params).open();
        // The connection is read from the KeyboardMgr singleton, which holds it only once the
        // viewer has connected.
        waitFor(() -> KeyboardMgr.getInstance().getCConn() != null, "connection");
        return KeyboardMgr.getInstance().getCConn();
    }

    public static CConn login() throws Exception {
        CConn cc = open(false, AUTH);
        // MessageSender drops keys and mouse buttons until the server's first valid screen mode
        waitFor(() -> cc.isHandshakeComplete() && cc.hasFullControl() && cc.viewport.isShowing() && cc.viewport.m_ctrlAltDelBtn.isEnabled()
            && cc.isValidVesaMode(), "login");
        return cc;
    }

    public static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        // Polls every 50 ms. The deadline is checked only after a false result, so a condition
        // that is already true returns at once, and one still false after 20 s fails the test
        // naming what.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(50)) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
        }
    }

    public static String event(String prefix) throws InterruptedException {
        // The wait is 20000 ms; on a null result the failure message lists every event the server
        // did receive.
        String e = server.await(prefix, 20000);
        assertNotNull(e, "server never received " + prefix + " in " + server.events);
        return e;
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** The first button, label or text in any showing window whose text contains the given text. */
    public static Component find(String text) {
        for (Window w : Window.getWindows()) {
            Component c = w.isShowing() ? find(w, text) : null;
            if (c != null) return c;
        }
        return null;
    }

    public static Component find(Container parent, String text) {
        // Searches depth first in component order, testing a component's own text before its
        // children, so an outer match wins over one nested inside it.
        for (Component c : parent.getComponents()) {
            String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
                : c instanceof JLabel ? ((JLabel) c).getText() : c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
            if (t != null && t.contains(text)) return c;
            Component inner = c instanceof Container ? find((Container) c, text) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    public static void close() throws Exception {
        // The page closes on the event dispatch thread, and invokeAndWait finishes that close
        // before the server shuts.
        if (page != null) onEdt(page::close);
        if (server != null) server.close();
    }
}
