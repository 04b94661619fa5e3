package com.zenlabex.jp.bmc.p2jrc.mahogany;

import static org.junit.jupiter.api.Assertions.*;

import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Command;
import com.zenlabex.jp.bmc.p2jrc.rdr.BadIOException;
import org.junit.jupiter.api.Test;

/** The viewer's command line: -name, name=value, -name value and a bare host. */
class MahoganyViewerTest {

    @Test
    void commandLineSetsTheParameters() {
        MahoganyViewer viewer = new MahoganyViewer(new String[] {
            "-viewonly", "KVMPort=5901", "-username", "bob", "--logging=on", "host1"});
        assertTrue(viewer.viewOnly.getValue());
        assertEquals(5901, viewer.mahoganyKVMPort.getValue());
        assertEquals("bob", viewer.mahoganyServerUserName.getValue());
        assertTrue(viewer.mahoganyLogging.getValue());
        assertEquals("host1", viewer.mahoganyServerName.getValue());
        assertFalse(viewer.alwaysShowServerDialog.getValue());
    }

    @Test
    void withLoggingOffAnUnknownCommandStillEndsTheStream() {
        new MahoganyViewer(new String[] {"-log", "-10"});
        try {
            // no protocol reads its payload, so the stream cannot go on
            assertThrows(BadIOException.class, () -> MessageReceiver.onOtherCommand(Command.getInstance(0x7F), null));
        } finally {
            LogWriter.setLogParams(String.valueOf(LogWriter.LOG_EVERYTHING));
        }
    }
}
