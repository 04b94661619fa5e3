/*
 * Runs the applet in an AppletHost against a BmcServer shared by the class and checks its Swing
 * components after start. Components are found by name through a depth-first walk, message dialogs
 * by scanning the showing windows for a JDialog that holds a JOptionPane, and each wait polls
 * every 100 ms for up to 20 s. GungnirWindowsTest reuses these static helpers and the bmc field,
 * starting and stopping the server through the same methods.
 */
package com.zenlabex.jp.bmc.p2jivc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.main.Gungnir;
import com.zenlabex.jp.stubs.applet.AppletHost;
import com.zenlabex.jp.stubs.bmc.BmcServer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Start-up of the IPMI viewer in the applet host against the stand-in BMC. */
class GungnirStartTest {
    static final String AUTH = "0123456789ABCDEF0123456789ABCDEF";
    static BmcServer bmc;

    @BeforeAll
    static void startBmc() throws Exception {
        // The applet gets the server's address from getUrl in open, so no fixed address is assumed
        // here.
        bmc = new BmcServer(0, AUTH);
    }

    @AfterAll
    static void stopBmc() {
        bmc.stop();
    }

    static AppletHost open(String auth, String priv) throws Exception {
        // Only auth and priv vary between tests; the other applet parameters are fixed.
        Map<String, String> params = Map.of("Lang", "en", "Auth", auth, "PrivLV", priv, "Username", "tester");
        return new AppletHost(new Gungnir(), new URL(bmc.getUrl()), params).open();
    }

    @Test
    void controlPanelShowsTheBmcState() throws Exception {
        bmc.getBmc().setLcd(0, "Booting");
        bmc.getBmc().setLeds(0x04);  // system status LED blinking
        bmc.getBmc().setUidLed(1);
        AppletHost host = open(AUTH, "Admin");
        assertTrue(host.awaitStarted(20000));
        JLabel uid = (JLabel) find(host, "lb_idled_stat");
        String on = I18N.getI18NMessage("ControlPanel.UID.ON");
        // The UID label is polled until it shows the ON text, so a later update still passes; the
        // other labels are read once.
        await(() -> on.equals(uid.getText()) ? on : null);
        assertEquals("Booting", ((JLabel) find(host, "lcd_upper")).getText().trim());
        assertEquals("POST Completed", ((JLabel) find(host, "lcd_lower")).getText().trim());
        assertEquals(I18N.getI18NMessage("ControlPanel.Power.DCON"), ((JLabel) find(host, "lb_power_stat")).getText());
        assertEquals(I18N.getI18NMessage("ControlPanel.LED.Warning"), ((JLabel) find(host, "lb_error_stat")).getText());
    }

    @Test
    void wrongAuthShowsTheAccessErrorAndNoWindowOpens() throws Exception {
        AppletHost host = open("FEDCBA9876543210FEDCBA9876543210", "Admin");
        // The 403 dialog is closed first, and only then is the start awaited.
        assertEquals(I18N.getI18NMessage("Http403Error"), dismissDialog());
        assertTrue(host.awaitStarted(20000));
        // Called from a new thread so this one stays free to find and close the dialog the call
        // raises.
        new Thread(() -> host.call("showSelFrame")).start();
        assertEquals(I18N.getI18NMessage("WebLink403Error"), dismissDialog());
    }

    /** Waits for a message dialog, closes it and returns its message. */
    static Object dismissDialog() {
        JDialog dialog = await(() -> {
            for (Window w : Window.getWindows()) {
                // Only a showing dialog that holds a JOptionPane counts; other open dialogs are
                // skipped.
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, null) != null) return (JDialog) w;
            }
            return null;
        });
        Object message = ((JOptionPane) find(dialog, null)).getMessage();
        dialog.dispose();
        return message;
    }

    /** The component of that name, or with no name given the first JOptionPane. */
    static Component find(Container c, String name) {
        return first(c, child -> name == null ? child instanceof JOptionPane : name.equals(child.getName()));
    }

    static Component first(Container c, Predicate<Component> p) {
        // Depth first: each child is tested before its own children, and a child's whole subtree
        // before its later siblings.
        for (Component child : c.getComponents()) {
            if (p.test(child)) return child;
            Component found = child instanceof Container ? first((Container) child, p) : null;
            if (found != null) return found;
        }
        return null;
    }

    static <T> T await(Supplier<T> s) {
        // The deadline is 20 s from the first call; the supplier is asked again every 100 ms until
        // it gives non-null.
        long end = System.currentTimeMillis() + 20000;
        for (T v = s.get(); ; v = s.get()) {
            if (v != null) return v;
            // Timing out or being interrupted fails the calling test with an AssertionError.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
