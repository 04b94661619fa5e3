package com.zenlabex.jp.bmc.p2jrc.mahogany;

import static com.zenlabex.jp.bmc.p2jrc.mahogany.ConsoleTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlabex.jp.bmc.p2jrc.buffer.Buffers;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardKey;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardMgr;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** One viewer session against the console stand-in: screen, keys, mouse, local monitor, dialogs. */
class ConsoleScreenTest {
    static CConn cc;

    @BeforeAll
    static void start() throws Exception {
        cc = login();
    }

    @AfterAll
    static void end() throws Exception {
        close();
    }

    static String textScreen() {
        return new String(Buffers.m_asciiTable, 0, 80 * 25, StandardCharsets.ISO_8859_1);
    }

    static void key(int code, char ch) throws Exception {
        key(code, ch, KeyEvent.KEY_LOCATION_STANDARD);
    }

    static void key(int code, char ch, int location) throws Exception {
        // Press and release both go directly to the listeners on the Swing thread, carrying the
        // key code, char and location as the window system would.
        onEdt(() -> {
            cc.desktop.keyPressed(new KeyEvent(cc.desktop, KeyEvent.KEY_PRESSED, 0, 0, code, ch, location));
            cc.desktop.keyReleased(new KeyEvent(cc.desktop, KeyEvent.KEY_RELEASED, 0, 0, code, ch, location));
        });
    }

    /** With Caps Lock on, the window system gives letters no key location. */
    @Test
    void capsLockedLettersArrive() throws Exception {
        server.events.clear();
        // A capital A with an unknown location must still arrive as HID 4.
        key(KeyEvent.VK_A, 'A', KeyEvent.KEY_LOCATION_UNKNOWN);
        event("key 4 up");
    }

    @Test
    void screenInTextAndGraphicsZoomAndRefresh() throws Exception {
        waitFor(() -> textScreen().startsWith(server.lines()[0]), "text screen");
        server.setGraphics(true);
        // the stand-in's background 0x004080 in RGB 565
        waitFor(() -> cc.desktop.im.getScreenFormat().getBpp() == 16 && Buffers.m_pixelScreen[640 * 400 + 600] == 0x0210, "graphics screen");
        // Scale index 0 gives 50% and index 5 gives 100%, as the waits on getScale show.
        onEdt(() -> cc.viewport.m_scaleChoice.setSelectedIndex(0));
        waitFor(() -> cc.desktop.im.getScale() == 0.5, "zoom to 50%");
        onEdt(() -> cc.viewport.m_scaleChoice.setSelectedIndex(5));
        waitFor(() -> cc.desktop.im.getScale() == 1.0, "zoom back to 100%");
        server.events.clear();
        // Refresh produces a mode request and then a screen request.
        onEdt(() -> cc.viewport.m_menuRefreshMenu.doClick());
        event("mode request");
        event("screen request");
        server.setGraphics(false);
        waitFor(() -> textScreen().startsWith(server.lines()[0]), "text screen again");
    }

    @Test
    void keysArriveAsHidCodes() throws Exception {
        server.events.clear();
        key(KeyEvent.VK_A, 'a');
        event("key 4 down");
        event("key 4 up");
        waitFor(() -> server.lines()[6].endsWith("a"), "typed text on the screen");
        // Ctrl-Alt-Del ends with the release of HID 76, and HID 224, the left Control code, must
        // be pressed before 76.
        onEdt(() -> cc.viewport.m_ctrlAltDelBtn.doClick());
        assertEquals("key 76 up", event("key 76 up"));
        assertTrue(server.events.indexOf("key 224 down") < server.events.indexOf("key 76 down"));
        // Each toggle button sends a press on its first click and a release on its second; 224,
        // 227, 226 and 101 pair with the left Ctrl, left Win, left Alt and context buttons.
        for (int[] toggle : new int[][] {{224}, {227}, {226}, {101}}) {
            javax.swing.JToggleButton b = toggle[0] == 224 ? cc.viewport.m_leftCtrlBtn : toggle[0] == 227 ? cc.viewport.m_leftWinBtn
                : toggle[0] == 226 ? cc.viewport.m_leftAltBtn : cc.viewport.m_contextBtn;
            server.events.clear();
            onEdt(b::doClick);
            event("key " + toggle[0] + " down");
            onEdt(b::doClick);
            event("key " + toggle[0] + " up");
        }
        // the on-screen keyboard: Shift sticks until the next key is released
        onEdt(() -> cc.viewport.onKeyboard());
        server.events.clear();
        // Clicking Shift (225) only latches it. Clicking key 5 then sends its press and release,
        // and the latched Shift is released after, which gives exactly four events and a capital B
        // on screen.
        click(onScreenKey(225));
        click(onScreenKey(5));
        assertEquals("key 225 up", event("key 225 up"));
        assertEquals(java.util.List.of("key 225 down", "key 5 down", "key 5 up", "key 225 up"), server.events);
        waitFor(() -> server.lines()[6].endsWith("B"), "shifted key typed");
    }

    static KeyboardKey onScreenKey(int hid) {
        // Linear search of the current keyboard's keys; the first key with that HID code is
        // returned.
        for (Iterator<KeyboardKey> it = KeyboardMgr.getInstance().getKeyboard().getKeys(); it.hasNext(); ) {
            KeyboardKey k = it.next();
            if (k.getHid() == hid) return k;
        }
        throw new AssertionError("no on-screen key " + hid);
    }

    /** A mouse click on the key's button, as the window system delivers it. */
    static void click(KeyboardKey key) throws Exception {
        java.awt.Component c = key.getComponent();
        onEdt(() -> {
            // Press, release and click in that order at (2, 2) inside the component, with button 1
            // held down only in the press.
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    @Test
    void mouseMovesInAbsoluteAndRelativeMode() throws Exception {
        server.events.clear();
        // In absolute mode the pointer position is sent unchanged, here 100, 50.
        onEdt(() -> cc.desktop.mouseMoved(new MouseEvent(cc.desktop, MouseEvent.MOUSE_MOVED, 0, 0, 100, 50, 0, false)));
        assertEquals("move 100 50", event("move"));
        onEdt(() -> cc.viewport.m_mouse_relative.doClick());
        event("mode relative");
        server.events.clear();
        // In relative mode the change from the last position is sent: 120 − 100 = 20 and 60 − 50 =
        // 10.
        onEdt(() -> cc.desktop.mouseMoved(new MouseEvent(cc.desktop, MouseEvent.MOUSE_MOVED, 0, 0, 120, 60, 0, false)));
        assertEquals("move 20 10", event("move"));
    }

    @Test
    void localMonitorOffAndOn() throws Exception {
        server.events.clear();
        onEdt(() -> cc.viewport.m_lmsButton.doClick());
        event("lms off");
        waitFor(() -> !cc.isLocalScreenOn() && server.lines()[3].endsWith("off"), "local monitor off");
        onEdt(() -> cc.viewport.m_lmsButton.doClick());
        event("lms on");
        waitFor(() -> cc.isLocalScreenOn() && server.lines()[3].endsWith("on"), "local monitor on");
    }

    @Test
    void aboutDialog() throws Exception {
        onEdt(() -> cc.viewport.m_menuHelpAbout.doClick());
        waitFor(() -> cc.m_aboutDlg != null && cc.m_aboutDlg.isShowing(), "about dialog");
        assertNotNull(find(cc.m_aboutDlg, "Firmware version 1.0.0"));
        assertNotNull(find(cc.m_aboutDlg, "Version 1.0.0 build 1"));
    }

    @Test
    void preferencesAreKeptInThePageCookies() throws Exception {
        onEdt(() -> cc.viewport.onOptions());
        waitFor(() -> cc.m_prefDlg != null && cc.m_prefDlg.isShowing(), "preferences dialog");
        onEdt(() -> {
            // Mouse-mode choice 1 is stored as mouse.mode=2 and language choice 1 as
            // default.language.en=2, each cookie name starting with "cookie".
            cc.m_prefDlg.m_mouseModeChoice.setSelectedIndex(1);
            cc.m_prefDlg.m_languageChoice.setSelectedIndex(1);
            ((javax.swing.AbstractButton) find(cc.m_prefDlg, "OK")).doClick();
        });
        String cookies = ((netscape.javascript.JSObject) netscape.javascript.JSObject.getWindow(cc.viewer).getMember("document")).getMember("cookie").toString();
        assertTrue(cookies.contains("cookiemouse.mode=2") && cookies.contains("cookiedefault.language.en=2"), cookies);
        // After recycle, getInstance is asked again, so the value checked is read back for the
        // viewer rather than taken from the instance that made the change.
        com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr.recycle();
        assertEquals(2, com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr.getInstance(cc.viewer).getResourceInt("mouse.mode"));
        // The language choice also switched the keyboard to layout 2.
        assertEquals(2, KeyboardMgr.getInstance().getKeyboard().getKeyboardLayout());
    }
}
