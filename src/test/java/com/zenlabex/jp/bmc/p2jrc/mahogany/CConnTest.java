/*
 * Drives CConn without a real console. setUp gives each test a fresh viewer and connection linked
 * both ways. open joins hand-built little-endian server messages into one input stream, and every
 * byte CConn writes lands in the out buffer so it can be compared byte for byte. Tests call
 * processMsg once per queued message and then read CConn's state, or make client-side calls and
 * compare the written bytes. Further tests use a loopback socket as the storage server, work the
 * log-in dialog on the Swing thread with settings kept in the page's cookies, and follow the paths
 * for an unknown message type and a server disconnect.
 */
package com.zenlabex.jp.bmc.p2jrc.mahogany;

import static org.junit.jupiter.api.Assertions.*;

import com.zenlabex.jp.bmc.p2jrc.buffer.Buffers;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ClientHandshakeConfig;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.InformKeyIndicators;
import com.zenlabex.jp.bmc.p2jrc.rdr.BadIOException;
import com.zenlabex.jp.bmc.p2jrc.rdr.EndOfStream;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.storage.MountedDriveMgr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import netscape.javascript.JSObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The console connection: server messages in, client messages out, the storage server talk, preferences. */
class CConnTest {

    MahoganyViewer viewer;
    CConn cc;
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void setUp() {
        // Runs before any viewer is built; every test starts from a fresh init, viewer and
        // connection, because the assertions read state that the processed messages leave behind.
        Buffers.init();
        viewer = new MahoganyViewer(new String[0]);
        cc = new CConn(viewer);
        // The viewer holds the same CConn that the tests drive.
        viewer.cc = cc;
    }

    /** Opens the session on the given server bytes, as CConn does on its socket. */
    void open(ByteBuffer... messages) {
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        // Only bytes up to each buffer's position are copied, so every builder must leave its
        // position at the end of its message; that is why the helpers move position to the
        // capacity when they leave zero-filled tails unwritten.
        for (ByteBuffer m : messages) in.write(m.array(), 0, m.position());
        cc.openSession(new ByteArrayInputStream(in.toByteArray()), out);
    }

    /**
     * Allocates the type byte plus size payload bytes, little-endian, with the type already
     * written and the payload left at zero for the caller to fill.
     */
    static ByteBuffer msg(int type, int size) {
        return ByteBuffer.allocate(1 + size).order(ByteOrder.LITTLE_ENDIAN).put((byte) type);
    }

    static ByteBuffer handshake(String text) {
        // The text goes into a zero-padded 32-byte field; position 33 sends the whole field, e.g.
        // "FW100 ms" fills 8 bytes and 24 zeros follow.
        return msg(0xC8, 32).put(text.getBytes(StandardCharsets.US_ASCII)).position(33);
    }

    static ByteBuffer storageStatus(int type) {
        // The loopback address goes in after 12 payload bytes, and the fields that follow end at
        // offset 33, so the 6 bytes of "iso" in UTF-16LE open the zero-filled 1024-byte area at
        // the end.
        ByteBuffer b = ByteBuffer.allocate(1 + 16 + 11 + 5 + 1024).order(ByteOrder.LITTLE_ENDIAN).put((byte) type);
        b.position(1 + 12).put(new byte[] {127, 0, 0, 1});
        b.put((byte) 0).put((byte) -1).putShort((short) 5901).put((byte) 3).put((byte) 0);
        b.put((byte) 4).put((byte) 0).put((byte) 0).put((byte) 4).put((byte) 1).put(new byte[5]);
        return b.put("iso".getBytes(StandardCharsets.UTF_16LE)).position(b.capacity());
    }

    @Test
    void serverStreamReachesEachProtocolAndStaysAligned() {
        // The bytes 5 and 5 are the lengths of "admin" and "guest", which follow as raw ASCII; the
        // flag word and the other two bytes feed the later assertions on control, local screen and
        // the second user.
        ByteBuffer users = msg(0xC5, 4 + 4 + 10).putInt(0x8000 | 0x400 | 0x200000 | 0x1000000)
            .put((byte) 5).put((byte) 5).put((byte) 0x83).put((byte) 0x01).put("admin".getBytes()).put("guest".getBytes());
        // After the header, 16 bytes are skipped and the int 10 is written; ten zero bytes then
        // run to the capacity, so the declared size and the buffer end agree.
        ByteBuffer bitBlt = msg(0xE2, 4 + 16 + 4 + 10).putShort((short) 263).put((byte) 16).put((byte) 8);
        bitBlt.position(bitBlt.position() + 16);
        bitBlt.putInt(10).position(bitBlt.capacity());
        // After the four ints 0, 0, 6 and 6, the remainder stays zero, and position is set to the
        // capacity so all of it is sent.
        ByteBuffer enhanced = msg(0xE3, 4 + 16 + 64 * 8 + 6).putShort((short) 1).put((byte) 16).put((byte) 16)
            .putInt(0).putInt(0).putInt(6).putInt(6);
        enhanced.position(enhanced.capacity());
        ByteBuffer palette = msg(0xE6, 2 + 2 * 2 + 2 + 4).putShort((short) 2).putInt(0x0701).putShort((short) 1).putInt(0x00FFAA01);
        // Length-prefixed text: the int 4, then the four bytes of "2.10". That value later comes
        // back from both getFirmwareVersion and getStorageDirectory.
        ByteBuffer firmware = msg(0xC9, 4 + 4).putInt(4).put("2.10".getBytes());
        open(handshake("FW100 ms"), users,
            msg(0xD5, 3).put((byte) 1).put((byte) 0).put((byte) 1),
            storageStatus(0x89),
            msg(0xE1, 8).putShort((short) 3).putShort((short) 640).putShort((short) 400).putShort((short) 4),
            bitBlt, enhanced,
            msg(0xE4, 15).position(16),
            palette,
            msg(0xEA, 4).put(new byte[] {5, 6, 13, 14}),
            msg(0xEB, 4).putInt(1),
            msg(0xEC, 256 + 64 * 48).position(1 + 256 + 64 * 48),
            msg(0xEE, 17 * 4).position(1 + 17 * 4),
            firmware);

        // Fourteen messages were queued, so fourteen calls consume them and a fifteenth meets the
        // end of the stream. A handler that read past or short of its own message would break this
        // count.
        for (int i = 0; i < 14; i++) cc.processMsg();
        assertThrows(EndOfStream.class, cc::processMsg);

        assertTrue(cc.isHandshakeComplete());
        assertTrue(cc.isMouseEnabled() && cc.isStorageEnabled());
        assertFalse(cc.isKeyboardEnabled() || cc.isVideoEnabled());
        assertTrue(cc.hasFullControl() && cc.isLocalScreenOn() && cc.isStorageWorking() && cc.isExeStorageSupported());
        assertEquals("admin", cc.getUsers()[0].getUserNameStr());
        assertTrue(cc.getUsers()[1].isUserValid() && !cc.getUsers()[1].isUserTakenFullControl());
        // The indicator states come from the 0xD5 message with bytes 1, 0, 1: Caps Lock and Scroll
        // Lock on, Num Lock off.
        InformKeyIndicators keys = InformKeyIndicators.getInstance();
        assertTrue(keys.getCapsLockState() && !keys.getNumLockState() && keys.getScrollLockState());
        assertTrue(MountedDriveMgr.getInstance().isSharingDevices());
        assertEquals("2.10", cc.getFirmwareVersion());
        assertEquals("2.10", cc.getStorageDirectory());
        // full control gained: the mouse mode of settings.properties goes out (absolute)
        assertArrayEquals(new byte[] {(byte) 0xB1, 1, (byte) 0xB2, 0}, out.toByteArray());
    }

    @Test
    void clientMessagesHaveTheirProtocolLayout() throws Exception {
        // Only the server handshake is queued; the rest of the test checks what CConn writes.
        open(handshake("FW100 kvm"));
        // The log-in thread writes the client handshake. The loop waits up to 500 × 10 ms, about
        // five seconds, for the first bytes, then the thread is stopped and joined before
        // processMsg reads the server handshake.
        CompleteHandshakeThread login = new CompleteHandshakeThread("admin", "secret", "", ClientHandshakeConfig.EVERYTHING_MASK, "");
        login.start();
        for (int i = 0; i < 500 && out.size() == 0; i++) Thread.sleep(10);
        login.setRunning(false);
        login.interrupt();
        login.join();
        cc.processMsg();
        cc.setValidVesaMode(true);
        cc.writeKeyEvent(4, true);
        cc.onRelinquishFullControl();
        cc.setExitProperly(true);
        cc.close();

        String reason = ResourceMgr.getInstance().getResourceString("disconnect.reason.0");
        // Expected bytes in write order. The log-in message carries 5 and 6, the lengths of
        // "admin" and "secret", ahead of the two strings and ends with 0x1F. Later comes a 0xD1
        // message with HID 4 and 1, matching writeKeyEvent(4, true). The last message is 0xD8,
        // carrying the disconnect reason's length and text.
        ByteBuffer expected = ByteBuffer.allocate(1000).order(ByteOrder.LITTLE_ENDIAN)
            .put((byte) 0xDD).putInt(0x12121212).putInt(5).putInt(6).putInt(4).putInt(0)
            .put("admin".getBytes()).put("secret".getBytes()).putInt(0x1F)
            .put((byte) 0xF1).put((byte) 0).put((byte) 0xC1).put((byte) 0)
            .put((byte) 0xD1).putShort((short) 4).put((byte) 1).put((byte) 0)
            .put((byte) 0xD7).put((byte) 0)
            .put((byte) 0xD8).putInt(0).putInt(reason.length()).put(reason.getBytes());
        byte[] want = new byte[expected.position()];
        expected.flip().get(want);
        assertArrayEquals(want, out.toByteArray());
        assertEquals(2, cc.getState());
    }

    @Test
    void storageServerGetsItsRequestAndTheDriveListComesBack() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is handed to the viewer's
        // storage-server parameter so that CConn connects here.
        try (ServerSocket storage = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            viewer.mahoganyStorageServerPort.setParam(String.valueOf(storage.getLocalPort()));
            byte[] request = new byte[544];
            Thread server = new Thread(() -> {
                try (Socket s = storage.accept()) {
                    new DataInputStream(s.getInputStream()).readFully(request);
                    s.getOutputStream().write("/dev/sr0|03\n/tmp/a.iso|04\n".getBytes());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            server.start();
            StringBuffer reply = cc.communicateWithStorageServer();
            server.join();
            assertEquals("/dev/sr0|03\n/tmp/a.iso|04\n", reply.toString());
            ByteBuffer b = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
            // The request starts with the port as a little-endian short; the cast makes a port
            // above 32767 compare equal too, e.g. 40000 becomes -25536.
            assertEquals((short) storage.getLocalPort(), b.getShort(0));
            assertEquals((byte) 0xFE, b.get(5));
        }
    }

    @Test
    void logInDialogNamesThePageHostAndSavesPreferencesBeforeTheWindowsOpen() throws Exception {
        MahoganyViewer page = new MahoganyViewer(); // applet mode: the settings are the page's cookies
        com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr.getInstance(page);
        // parameter_Lang is a private static field, set by reflection to "en" so that the dialog
        // titles compared below are the English ones.
        java.lang.reflect.Field lang = MahoganyViewer.class.getDeclaredField("parameter_Lang");
        lang.setAccessible(true);
        lang.set(null, "en");
        boolean[] connected = {true};
        // init shows the log-in dialog and blocks, so it runs on its own thread while the test
        // works the dialog; connected starts true so that a false return from init is visible.
        Thread login = new Thread(() -> {
            try {
                connected[0] = cc.init("127.0.0.1", "", "", true, "", 0, 0);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        login.start();
        ServerDialog[] dlg = new ServerDialog[1];
        // The match stores the window in dlg[0] as a side effect; the null test after the
        // assignment is always true and only keeps the assignment inside the predicate.
        ConsoleTestSupport.waitFor(() -> java.util.Arrays.stream(java.awt.Window.getWindows())
            .anyMatch(w -> w instanceof ServerDialog && w.isShowing() && (dlg[0] = (ServerDialog) w) != null), "log-in dialog");
        // All dialog actions run together on the Swing event thread, so Preferences and About are
        // opened and closed before cancel ends the log-in.
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            dlg[0].onPreferences();
            assertEquals("Preferences - 127.0.0.1", cc.m_prefDlg.getTitle());
            cc.m_prefDlg.onOK();
            dlg[0].onAbout();
            assertEquals("About Remote Console - 127.0.0.1", cc.m_aboutDlg.getTitle());
            cc.m_aboutDlg.endDialog();
            dlg[0].onCancel();
        });
        login.join();
        // After OK the preferences dialog reference is gone, cancel made init return false, and
        // the mouse mode was written into the page's cookie string.
        assertNull(cc.m_prefDlg);
        assertFalse(connected[0]);
        assertTrue(((JSObject) JSObject.getWindow(page).getMember("document")).getMember("cookie").toString().contains("cookiemouse.mode="));
    }

    @Test
    void unknownMessageFailsAndServerDisconnectEndsTheSession() throws Exception {
        // Payload of int 3, short 3 and the three bytes of "bye", which fills the declared size 6
        // + 3.
        ByteBuffer disconnect = msg(0xC6, 6 + 3).putInt(3).putShort((short) 3).put("bye".getBytes());
        // The 0x01 message is a bare type byte, so after it fails the stream already stands at the
        // second handshake.
        open(handshake("FW100 m"), msg(0x01, 0), handshake("FW100 m"), disconnect);
        cc.processMsg();
        assertThrows(BadIOException.class, cc::processMsg);
        // The viewer gets a ShutdownThread, which is also registered as a JVM shutdown hook,
        // before the handshake and the disconnect message are read.
        viewer.shutdown = new ShutdownThread(cc);
        Runtime.getRuntime().addShutdownHook(viewer.shutdown);
        cc.processMsg();
        cc.processMsg();
        assertEquals(2, cc.getState());
        assertFalse(cc.isSocketReadable());
    }
}
