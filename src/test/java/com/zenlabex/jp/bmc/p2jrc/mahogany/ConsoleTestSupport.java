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
class ConsoleTestSupport {
    static final String AUTH = "0123456789abcdef0123456789abcdef";
    static ConsoleServer server;
    static AppletHost page;

    static CConn open(boolean graphics, String auth) throws Exception {
        server = new ConsoleServer(0, "admin", "secret", AUTH, graphics);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Lang", "en");
        params.put("auth", auth);
        page = new AppletHost(new MahoganyViewer(), new URL("http://127.0.0.1:" + server.getPort() + "/"), params).open();
        waitFor(() -> KeyboardMgr.getInstance().getCConn() != null, "connection");
        return KeyboardMgr.getInstance().getCConn();
    }

    static CConn login() throws Exception {
        CConn cc = open(false, AUTH);
        waitFor(() -> cc.isHandshakeComplete() && cc.hasFullControl() && cc.viewport.isShowing(), "login");
        return cc;
    }

    static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(50)) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
        }
    }

    static String event(String prefix) throws InterruptedException {
        String e = server.await(prefix, 10000);
        assertNotNull(e, "server never received " + prefix + " in " + server.events);
        return e;
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** The first button, label or text in any showing window whose text contains the given text. */
    static Component find(String text) {
        for (Window w : Window.getWindows()) {
            Component c = w.isShowing() ? find(w, text) : null;
            if (c != null) return c;
        }
        return null;
    }

    static Component find(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
                : c instanceof JLabel ? ((JLabel) c).getText() : c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
            if (t != null && t.contains(text)) return c;
            Component inner = c instanceof Container ? find((Container) c, text) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    static void close() throws Exception {
        if (page != null) onEdt(page::close);
        if (server != null) server.close();
    }
}
