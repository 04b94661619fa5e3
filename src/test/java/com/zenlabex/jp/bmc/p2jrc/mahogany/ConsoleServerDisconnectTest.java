/*
 * Logs in, makes the console server drop every client with a reason, then checks that the viewer
 * shows that reason and that its session ends in the finished state; the shared server and page
 * close after all tests.
 */
package com.zenlabex.jp.bmc.p2jrc.mahogany;

import static com.zenlabex.jp.bmc.p2jrc.mahogany.ConsoleTestSupport.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class ConsoleServerDisconnectTest {
    @AfterAll
    static void end() throws Exception {
        close();
    }

    @Test
    void aDisconnectByTheServerShowsItsReason() throws Exception {
        CConn cc = login();
        server.disconnectAll("The console is restarting");
        waitFor(() -> find("The console is restarting") != null, "the reason shown");
        waitFor(() -> cc.getState() == CConn.KVMSTATE_FINISHED, "session finished");
    }
}
