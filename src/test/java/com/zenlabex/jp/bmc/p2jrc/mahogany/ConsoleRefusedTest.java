/*
 * Checks that a console opened with a refused authorization code gets a refusal event and message,
 * never completes its handshake, and leaves the server with no session.
 */
package com.zenlabex.jp.bmc.p2jrc.mahogany;

import static com.zenlabex.jp.bmc.p2jrc.mahogany.ConsoleTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class ConsoleRefusedTest {
    @AfterAll
    static void end() throws Exception {
        close();
    }

    @Test
    void aWrongAuthorizationCodeIsRefused() throws Exception {
        CConn cc = open(false, "ffffffffffffffffffffffffffffffff");
        assertEquals("refused auth", event("refused"));
        waitFor(() -> find("Wrong user name or password") != null, "the refusal shown");
        assertFalse(cc.isHandshakeComplete());
        // A count of zero means the refusal left no session open on the server side.
        assertEquals(0, server.sessionCount());
    }
}
