package com.zenlabex.jp.bmc.p2jrc.mahogany;

import static com.zenlabex.jp.bmc.p2jrc.mahogany.ConsoleTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Full control between the viewer and a second session that speaks the protocol by hand. */
class ConsoleMultiUserTest {
    @AfterAll
    static void end() throws Exception {
        close();
    }

    /** The second user: logs in with user name and password and notes the message types it gets. */
    static Socket other(List<Integer> received) throws IOException {
        Socket s = new Socket("127.0.0.1", server.getPort());
        ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        // Same log-in layout as CConn's: type 0xDD, a code word, the lengths 5 and 6 of name and
        // password, two more ints, the two strings and the mask 31.
        b.put((byte) 0xDD).putInt(0x5a5a5a5a).putInt(5).putInt(6).putInt(4).putInt(0).put("admin".getBytes()).put("secret".getBytes()).putInt(31);
        s.getOutputStream().write(b.array(), 0, b.position());
        Thread t = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(s.getInputStream());
                // Takes one byte as a message type, then skips whatever is already buffered, so
                // only whether a type appears at all is used, never the count or order of
                // messages.
                for (int type; (type = in.read()) >= 0; ) {
                    received.add(type);
                    in.skip(in.available());
                }
            } catch (IOException e) {
                // closed
            }
        });
        // Daemon thread, so a reader still blocked in read does not keep the JVM alive; closing
        // the socket ends the loop.
        t.setDaemon(true);
        t.start();
        return s;
    }

    static Window showing(Class<?> type) throws InterruptedException {
        Window[] found = new Window[1];
        waitFor(() -> {
            // Polls until a window of the type is showing; if several are showing, the last one
            // listed is used.
            for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) found[0] = w;
            return found[0] != null;
        }, type.getSimpleName());
        return found[0];
    }

    @Test
    void fullControlOfferedTakenRelinquishedAndOtherSessionDisconnected() throws Exception {
        CConn cc = login();
        List<Integer> received = new ArrayList<>();
        Socket other = other(received);
        event("login admin");
        // Both sessions must be listed and the relinquish item enabled before the click, so that
        // the viewer already knows of the second session.
        waitFor(() -> cc.getUsers().length == 2 && cc.getUsers()[1].isUserValid() && cc.viewport.m_relinquishFullControl.isEnabled(), "two sessions");

        onEdt(() -> cc.viewport.m_relinquishFullControl.doClick());
        onEdt(() -> ((AbstractButton) find(cc.viewport.m_conformRelinquishDlg, "Yes")).doClick());
        event("relinquish auth");
        waitFor(() -> !cc.hasFullControl() && cc.viewport.m_conformFullControlDlg != null && cc.viewport.m_menuTakeFullControl.isEnabled(), "full control offered");
        // Yes on the offer asks for control back; the disconnect-session item is checked only once
        // control is held again.
        onEdt(() -> ((AbstractButton) find(cc.viewport.m_conformFullControlDlg, "Yes")).doClick());
        event("take control auth");
        waitFor(() -> cc.hasFullControl() && cc.viewport.m_menuDisconnectSession.isEnabled(), "full control taken");

        onEdt(() -> cc.viewport.m_menuDisconnectSession.doClick());
        DisconnectSessionDialog dlg = (DisconnectSessionDialog) showing(DisconnectSessionDialog.class);
        onEdt(() -> {
            for (int row = 0; row < dlg.m_model.getRowCount(); row++)
                if (!dlg.m_model.getRow(row).isSelf()) dlg.m_userTable.setRowSelectionInterval(row, row);
            dlg.m_okBtn.doClick();
            // the selection moves to this session's own row before Yes: the user chosen at OK is still the one disconnected
            for (int row = 0; row < dlg.m_model.getRowCount(); row++)
                if (dlg.m_model.getRow(row).isSelf()) dlg.m_userTable.setRowSelectionInterval(row, row);
            ((AbstractButton) find(dlg.m_requestDisconnectDlg, "Yes")).doClick();
        });
        // User 1 is the second session, the one chosen at OK.
        assertEquals("disconnect user 1", event("disconnect user"));
        event("server disconnect admin");
        // the other session got the server's disconnect message
        waitFor(() -> received.contains(0xC6) && server.sessionCount() == 1, "other session ended");
        other.close();
    }
}
