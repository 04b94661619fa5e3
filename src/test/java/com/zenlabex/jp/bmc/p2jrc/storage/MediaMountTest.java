/*
 * Drives the remote media window of one logged-in viewer through ordered tests that share its
 * connection: mounting and unmounting an ISO image, changing the storage port with refused and
 * accepted values, reconnecting on the new port, and checking that a second JVM is refused the
 * storage lock. Setup puts a free port into the storage-port cookie, serves the storage library
 * from the console server, logs in and shows the storage panel. The order matters: the third test
 * expects the port set by the second.
 */
package com.zenlabex.jp.bmc.p2jrc.storage;

import static com.zenlabex.jp.bmc.p2jrc.mahogany.ConsoleTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrator.nativeinterface.LUD;
import com.zenlabex.jp.bmc.p2jrc.mahogany.CConn;
import com.zenlabex.jp.bmc.p2jrc.mahogany.ConsoleTestSupport;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MahoganyViewer;
import com.zenlabex.jp.stubs.console.ConsoleServer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Remote media through the storage server stand-in that LUD loads, told to the console stand-in. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MediaMountTest {
    static CConn cc;
    static MountJframe frame;

    @BeforeAll
    static void start() throws Exception {
        // Binding port 0 gets a free port from the system; the socket closes at the end of the
        // block, leaving the port free, and the number goes into the cookie the viewer reads.
        try (ServerSocket s = new ServerSocket(0)) {
            ConsoleTestSupport.cookies = new String[] {"cookiestorage.port=" + s.getLocalPort()};
        }
        // Runs before login, so the library is already served when the viewer connects.
        ConsoleServer.serveStorageLibrary();
        cc = login();
        waitFor(() -> cc.viewport.getMountJframe() != null, "remote media window");
        frame = cc.viewport.getMountJframe();
        // Showing the panel goes through the event dispatch thread; the wait after it confirms the
        // window is visible.
        onEdt(() -> cc.viewer.showStoragePanel());
        waitFor(frame::isShowing, "remote media window shown");
    }

    @AfterAll
    static void end() throws Exception {
        close();
    }

    /** Clicks a button of the showing window that shows the text (modal ones included). */
    static void answer(String text, String button) throws Exception {
        // A one-element array lets the lambda record the window; if several showing windows
        // contain the text, the last one listed is kept.
        Window[] w = new Window[1];
        waitFor(() -> {
            for (Window x : Window.getWindows()) if (x.isShowing() && ConsoleTestSupport.find(x, text) != null) w[0] = x;
            return w[0] != null;
        }, text);
        // invokeLater keeps the test thread free if the click opens or ends a modal dialog.
        SwingUtilities.invokeLater(() -> ((AbstractButton) ConsoleTestSupport.find(w[0], button)).doClick());
    }

    /**
     * Returns the first JFileChooser nested anywhere in the container, depth first, or null.
     */
    static JFileChooser chooser(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JFileChooser) return (JFileChooser) k;
            JFileChooser inner = k instanceof Container ? chooser((Container) k) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    @Order(1)
    void anIsoFileIsChosenMountedAndUnmounted() throws Exception {
        // The image is 17 sectors of 2048 bytes, 34816 bytes in all, the size that the connect
        // event and the console lines below expect.
        File iso = File.createTempFile("disk", ".iso");
        // an ISO 9660 image: its first volume descriptor after the 32 KiB system area
        byte[] image = new byte[17 * 2048];
        // 32768 is 16 sectors of 2048 bytes; the descriptor's type, CD001 identifier and version
        // take its first 7 bytes.
        System.arraycopy("\1CD001\1".getBytes(), 0, image, 32768, 7);
        // 32808 is 32768 + 40, where the standard places the volume identifier; it comes back as
        // the volume line checked below.
        System.arraycopy("TESTDISK".getBytes(), 0, image, 32808, 8);
        Files.write(iso.toPath(), image);
        // invokeLater, since the click opens the device dialog.
        SwingUtilities.invokeLater(() -> frame.m_addButton.doClick());
        // Waits for the dialog to show and for MountedDriveMgr to report that the storage port
        // check passed.
        waitFor(() -> MountJframe.m_selectdevice_dlg != null && MountJframe.m_selectdevice_dlg.isShowing()
            && MountedDriveMgr.getInstance().isStoragePortCheckPassed(), "devices listed");
        SelectDeviceDialog dlg = MountJframe.m_selectdevice_dlg;
        // the dialog lists the drives the storage server reports (none where the machine has none)
        long drives = cc.communicateWithStorageServer().toString().lines().filter(l -> !l.isBlank()).count();
        assertEquals(drives, dlg.m_selectdeviceModel.getRowCount());
        onEdt(dlg::onImageAddShow);
        onEdt(() -> {
            // The chooser sits inside the dialog's file chooser window; approveSelection acts as
            // if its approve button had been pressed.
            JFileChooser fc = chooser(dlg.fileChooserDialog);
            fc.setSelectedFile(iso);
            fc.approveSelection();
        });
        waitFor(() -> dlg.m_selectdeviceModel.deviceExists(iso.getPath()), "image listed");
        onEdt(() -> ((AbstractButton) ConsoleTestSupport.find(dlg, "OK")).doClick());
        waitFor(() -> frame.getNumDevicesSelected() == 1, "image chosen");
        SwingUtilities.invokeLater(() -> frame.m_connectDisconnectButton.doClick());
        // The expected event carries the viewer's storage port, the image path and its 34816-byte
        // size.
        assertEquals("storage connect " + MahoganyViewerPort() + " 11 " + iso.getPath() + " size 34816", event("storage connect"));
        waitFor(() -> ConsoleTestSupport.find(frame, "Connected") != null, "connected status shown");
        // Entries 8 and 9 of the server's lines show the path with its size and the identifier
        // written at offset 32808.
        assertEquals(" Remote media: " + iso.getPath() + " (34816 bytes)", server.lines()[8]);
        assertEquals(" volume TESTDISK", server.lines()[9]);
        SwingUtilities.invokeLater(() -> frame.m_connectDisconnectButton.doClick());
        // Disconnecting asks for confirmation, and answer clicks Run in the window that shows the
        // warning.
        answer("Disconnecting may lose data", "Run");
        event("storage disconnect");
        waitFor(() -> ConsoleTestSupport.find(frame, "Not connected") != null, "disconnected status shown");
        assertEquals(" Remote media: none", server.lines()[8]);
    }

    static String MahoganyViewerPort() {
        return com.zenlabex.jp.bmc.p2jrc.mahogany.MahoganyViewer.getPortNumber();
    }

    @Test
    @Order(2)
    void theStoragePortSettingIsCheckedAndKept() throws Exception {
        SwingUtilities.invokeLater(() -> frame.m_settingButton.doClick());
        waitFor(() -> MountJframe.m_settings_dlg != null && MountJframe.m_settings_dlg.isShowing(), "storage settings");
        SettingsDialog dlg = MountJframe.m_settings_dlg;
        String old_port = MahoganyViewerPort();
        // Each pair is a refused value and a phrase its error message must contain: a non-numeric
        // value, one below 1024, and one above 65535.
        for (String[] wrong : new String[][] {{"59a1", "as a number"}, {"80", "from 1024 to 65535"}, {"123456", "from 1024 to 65535"}}) {
            onEdt(() -> dlg.m_textField.setText(wrong[0]));
            SwingUtilities.invokeLater(() -> ((AbstractButton) ConsoleTestSupport.find(dlg, "OK")).doClick());
            answer(wrong[1], "OK");
            // Once the error is dismissed, the field must return to the old port.
            waitFor(() -> dlg.m_textField.getText().equals(old_port), "port " + wrong[0] + " refused");
            // the settings dialog stays open, so the remote media window stays blocked
            boolean[] blocked = new boolean[1];
            // The glass pane's visibility is read on the event dispatch thread and handed out
            // through the array.
            onEdt(() -> blocked[0] = frame.getGlassPane().isVisible());
            assertTrue(blocked[0], "window blocked after port " + wrong[0] + " refused");
        }
        // Example: old port 5900 gives 5900 % 60000 + 1025 = 6925. The result always lies from
        // 1025 to 61024, inside the accepted range, and never equals the old port: below 60000 it
        // adds 1025, and from 60000 up it falls under 6561.
        String new_port = String.valueOf(Integer.parseInt(old_port) % 60000 + 1025);
        onEdt(() -> dlg.m_textField.setText(new_port));
        SwingUtilities.invokeLater(() -> ((AbstractButton) ConsoleTestSupport.find(dlg, "OK")).doClick());
        answer("used from the next connection", "OK");
        // The new port must show both in the viewer's static port and in the window's text.
        waitFor(() -> new_port.equals(MahoganyViewerPort()) && ConsoleTestSupport.find(frame, new_port) != null, "new port kept");
        waitFor(() -> !frame.getGlassPane().isVisible(), "window unblocked");
        // Reads the document cookie through JSObject, where the new port must be stored as
        // cookiestorage.port.
        String cookies = ((netscape.javascript.JSObject) netscape.javascript.JSObject.getWindow(cc.viewer).getMember("document")).getMember("cookie").toString();
        // The conditional passes the cookie string when it holds the entry and null otherwise, so
        // a failure prints all the cookies.
        assertNotNull(cookies.contains("cookiestorage.port=" + new_port) ? cookies : null, cookies);
    }

    @Test
    @Order(3)
    void aChangedStoragePortIsUsedOnTheNextConnect() throws Exception {
        // Drops the events from the first test, which also include a storage connect.
        server.events.clear();
        SwingUtilities.invokeLater(() -> frame.m_connectDisconnectButton.doClick());
        // The regex keeps the number before " 11 " and drops the rest, so "storage connect 6925 11
        // /tmp/a.iso size 34816" becomes "storage connect 6925" and only the port is compared.
        assertEquals("storage connect " + MahoganyViewerPort(), event("storage connect").replaceAll("( [0-9]+) 11 .*", "$1"));
        waitFor(() -> ConsoleTestSupport.find(frame, "Connected") != null, "connected status shown");
    }

    /** A second viewer on this machine is refused the storage lock and leaves this viewer the owner of its server. */
    @Test
    @Order(4)
    void aSecondViewerRefusedTheStorageLockLeavesTheOwner() throws Exception {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // A second JVM from the same java.home with the same temp directory and class path, given
        // this viewer's storage directory and port.
        Process p = new ProcessBuilder(java, "-Djava.io.tmpdir=" + System.getProperty("java.io.tmpdir"), "-cp", System.getProperty("surefire.test.class.path"),
            SecondViewer.class.getName(), cc.getStorageDirectory(), MahoganyViewerPort()).redirectErrorStream(true).start();
        // Reading all output before waitFor stops the child blocking on a full pipe; the merged
        // output becomes the failure message.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(1, p.waitFor(), out);
        // After the refusal, this viewer still holds the storage server.
        assertTrue(LUD.getInstance(cc.getStorageDirectory()).hasStorageServerUsedByCurrentM2());
    }

    /** The other viewer's process: exits 0 when it gets the storage lock, 1 when it is refused. */
    static class SecondViewer {
        public static void main(String[] args) {
            // Sets the same port as the first viewer before asking for the lock in the same
            // directory.
            MahoganyViewer.setPortNumber(args[1]);
            System.exit(LUD.getInstance(args[0]).lockStorageServer() ? 0 : 1);
        }
    }
}
