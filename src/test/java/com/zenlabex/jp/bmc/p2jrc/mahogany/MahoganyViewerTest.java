/*
 * Builds a viewer from an argument array and reads its parameters back: a bare flag sets a
 * boolean, name=value and its double-dashed form set by name, a flag followed by a word takes it,
 * and a trailing bare word becomes the server name.
 */
package com.zenlabex.jp.bmc.p2jrc.mahogany;

import static org.junit.jupiter.api.Assertions.*;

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
        // A parameter not given keeps false.
        assertFalse(viewer.alwaysShowServerDialog.getValue());
    }
}
