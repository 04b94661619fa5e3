/*
 * End-to-end tests of CoreAgent running as a child process through AgentProcess. Each test starts
 * an agent in its own temp directory with chosen settings and state files. It then sends manager
 * requests (command, sub-command, option, data) or local UI commands. The checks cover reply
 * status and text, the files the agent rewrites, and the files under stub-state that record the
 * agent's calls. Accepted requests reply with status 3 and unknown commands with 16.
 * try-with-resources closes each agent.
 */
package com.zenlabex.jp.extension;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.zenlabex.jp.stubs.manager.ManagerClient;

/**
 * A separate thread lets the timeout abandon a test stuck in a blocking pipe or socket read.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class CoreAgentTest {

    /**
     * A fresh directory for each test, so agents never share agent.ini, logs or schedules.
     */
    @TempDir
    Path dir;

    private static String text(ManagerClient.Reply reply) {
        // Reply data decoded with the platform charset.
        return new String(reply.data);
    }

    @Test
    void osShutdownSetsThePowerOffTimerAndShutsDown() throws Exception {
        try (AgentProcess agent = new AgentProcess(dir, "AGENT_SHUTDOWN_DELAY=1", "AGENT_FORCED_DC_OFF=1",
                "AGENT_FORCED_DC_OFF_DELAY=2").start()) {
            // Command 0, sub-command 0 asks for an OS shutdown.
            assertEquals(3, agent.request(0, 0, 0, null).status);
            AgentProcess.waitFor(() -> agent.file("stub-state/os_shutdown").contains("shutdown"));
            // A shutdown delay of 1 shows as dialog 1000 (0 gives dialog 0 below), and the forced
            // DC off delay of 2 is written to power_off_timer.
            assertEquals("dialog 1000\nshutdown\n", agent.file("stub-state/os_shutdown"));
            assertEquals("2\n", agent.file("stub-state/power_off_timer"));
        }
    }

    @Test
    void osRebootLeavesThePowerOffTimer() throws Exception {
        try (AgentProcess agent = new AgentProcess(dir, "AGENT_SHUTDOWN_DELAY=1", "AGENT_FORCED_DC_OFF=1").start()) {
            // Sub-command 1 reboots, and no power-off timer is set even with forced DC off
            // enabled.
            assertEquals(3, agent.request(0, 1, 0, null).status);
            AgentProcess.waitFor(() -> agent.file("stub-state/os_shutdown").contains("reboot"));
            assertEquals("dialog 1000\nreboot\n", agent.file("stub-state/os_shutdown"));
            assertFalse(Files.exists(agent.stub.resolve("power_off_timer")));
        }
    }

    @Test
    void aCancelledShutdownLetsTheNextRequestOpenTheDialog() throws Exception {
        // While cancel_dialog exists the dialog is cancelled; deleting it lets the second request
        // run, and os_shutdown keeps both rounds in order.
        try (AgentProcess agent = new AgentProcess(dir, "AGENT_SHUTDOWN_DELAY=0").state("cancel_dialog", new byte[0]).start()) {
            agent.request(0, 0, 0, null);
            AgentProcess.waitFor(() -> agent.file("stub-state/os_shutdown").endsWith("cancelled\n"));
            Files.delete(agent.stub.resolve("cancel_dialog"));
            agent.request(0, 0, 0, null);
            AgentProcess.waitFor(() -> agent.file("stub-state/os_shutdown").endsWith("shutdown\n"));
            assertEquals("dialog 0\ncancelled\ndialog 0\nshutdown\n", agent.file("stub-state/os_shutdown"));
        }
    }

    @Test
    void registeredSchedulesAreStoredAndSetThePowerOnTimer() throws Exception {
        // Times are in seconds since the epoch.
        long now = System.currentTimeMillis() / 1000;
        // Flags 0, start one hour and end three hours from now.
        byte[] entry = AgentProcess.entry(0, now + 3600, now + 3 * 3600);
        try (AgentProcess agent = new AgentProcess(dir).start()) {
            assertEquals(3, agent.request(1, 0, 0, entry).status);
            // The entry is stored byte for byte as both the registered and the candidate schedule.
            assertArrayEquals(entry, Files.readAllBytes(dir.resolve("Schedule/SCHEDULE_REGISTED.DAT")));
            assertArrayEquals(entry, Files.readAllBytes(dir.resolve("Schedule/SCHEDULE_CANDIDATE.DAT")));
            // power on 5 minutes (BMC_POWER_ON_REDUCTION_TIME) before the end, in minutes from now
            long minutes = Long.parseLong(agent.file("stub-state/power_on_timer").trim());
            // The end is 180 minutes away, minus 5 gives 175; 174 is accepted in case a minute
            // boundary passes before the agent computes it.
            assertTrue(minutes == 174 || minutes == 175, "power on in " + minutes);

            // Registering no data clears the schedule: the file is emptied and the power-on timer
            // set to 0.
            assertEquals(3, agent.request(1, 0, 0, null).status);
            assertEquals(0, Files.size(dir.resolve("Schedule/SCHEDULE_REGISTED.DAT")));
            assertEquals("0\n", agent.file("stub-state/power_on_timer"));
        }
    }

    @Test
    void aScheduledShutdownFiresAtItsStart() throws Exception {
        try (AgentProcess agent = new AgentProcess(dir, "AGENT_SHUTDOWN_DELAY=0").start()) {
            // The start lies 3 s ahead; right after registration nothing has fired yet.
            long start = System.currentTimeMillis() / 1000 + 3;
            assertEquals(3, agent.request(1, 0, 0, AgentProcess.entry(0, start, start + 3600)).status);
            assertEquals("", agent.file("stub-state/schedule_shutdown"));
            AgentProcess.waitFor(() -> agent.file("stub-state/schedule_shutdown").contains("shutdown"));
            assertEquals("dialog 0\nshutdown\n", agent.file("stub-state/schedule_shutdown"));
        }
    }

    @Test
    void scheduleSettingsAreReadAndChanged() throws Exception {
        try (AgentProcess agent = new AgentProcess(dir).start()) {
            // The default schedule settings as the agent reports them for sub-command 4.
            String settings = "SCH_ACLINK_STAYON_ENABLE=0\nSCH_AC_LINK=0\nSCH_DC_OFF_ENABLE=0\nSCH_DC_OFF_DELAY=10\n"
                    + "SCH_SHUTDOWN_ENABLE=1\nSCH_SHUTDOWN_WAIT=60\n";
            assertEquals(settings, text(agent.request(1, 4, 0, null)));
            // Sub-command 5 takes KEY=value lines; its reply is a line break followed by the full
            // settings with the changes applied.
            ManagerClient.Reply reply = agent.request(1, 5, 0, "SCH_AC_LINK=2\nSCH_SHUTDOWN_WAIT=30\n".getBytes());
            assertEquals(3, reply.status);
            assertEquals("\n" + settings.replace("LINK=0", "LINK=2").replace("WAIT=60", "WAIT=30"), text(reply));
            // SCH_SHUTDOWN_WAIT is stored in agent.ini as AGENT_SHUTDOWN_DELAY, and SCH_AC_LINK
            // becomes the restore policy in the next check.
            assertTrue(agent.file("agent.ini").contains("\nAGENT_SHUTDOWN_DELAY=30\n"));
            assertEquals("2\n", agent.file("stub-state/restore_policy"));
        }
    }

    @Test
    void theAgentLogInFullAndLegacyForm() throws Exception {
        try (AgentProcess agent = new AgentProcess(dir).start()) {
            // Command 2, sub-command 0: option 1 returns the full log, option 0 the legacy form;
            // log lines end in \r\n.
            String full = text(agent.request(2, 0, 1, null));
            assertTrue(full.contains("\tCoreAgent\tInformation : Agent is ready.\r\n"));
            // the log only grows, so the legacy form taken later holds every line of the full one
            String legacy = text(agent.request(2, 0, 0, null));
            assertTrue(legacy.startsWith(full), legacy);
        }
    }

    @Test
    void longRepliesAndTheLegacyTail() throws Exception {
        StringBuilder old = new StringBuilder();
        for (int i = 0; old.length() < 70000; i++) {
            old.append(String.format("old line %05d ", i)).append("x".repeat(i == 600 ? 600 : 80)).append('\n');
        }
        Files.createDirectories(dir.resolve("users"));
        Files.writeString(dir.resolve("users/AgentLog.txt"), old);
        // AGENT_LOG_MAX is set above the 70000 characters written beforehand.
        try (AgentProcess agent = new AgentProcess(dir, "AGENT_LOG_MAX=100000").start()) {
            String full = text(agent.request(2, 0, 1, null));
            // The reply is longer than 65535 characters, so a long log is not cut at that size.
            assertTrue(full.length() > 65535);
            assertTrue(full.startsWith(old.toString().replace("\n", "\r\n")));
            String legacy = text(agent.request(2, 0, 0, null));
            // The legacy form keeps only the tail, at most 30720 characters plus 6.
            assertTrue(legacy.length() <= 30720 + 2 * 3, "length " + legacy.length());
            assertTrue(legacy.startsWith("old line "));
            assertTrue(legacy.contains("old line 00600 " + "x".repeat(233) + "\r\n" + "x".repeat(248) + "\r\n"));
            for (String line : legacy.split("\r\n")) {
                assertTrue(line.length() <= 248, line);
            }
        }
    }

    @Test
    void versionsAndGuid() throws Exception {
        try (AgentProcess agent = new AgentProcess(dir).state("os_version", "Test OS 1\n".getBytes())
                .state("bios_version", "BIOS 2.3\n".getBytes()).state("lan_driver.lo", "e1000e 3.2.6-k\n".getBytes())
                .state("guid", "00112233-4455-6677-8899-aabbccddeeff\n".getBytes()).start()) {
            // Sub-command 1 reports the agent version, the OS name with the running kernel version
            // from os.version, and the BIOS version.
            assertEquals("AGENT=1.0\nLINUX=Test OS 1 (" + System.getProperty("os.version") + ")\nBIOS=BIOS 2.3\n",
                    text(agent.request(2, 1, 0, null)));
            // Sub-command 2 reports the LAN driver, taken here from the lan_driver.lo file.
            assertEquals("LAN DRIVER=e1000e 3.2.6-k\n", text(agent.request(2, 2, 0, null)));
            ManagerClient.Reply guid = agent.request(2, 10, 0, null);
            assertEquals(3, guid.status);
            // The GUID comes back as 16 raw bytes, without the dashes of the text form.
            assertEquals("00112233445566778899aabbccddeeff", HexFormat.of().formatHex(guid.data));
        }
    }

    @Test
    void unknownCommandsAndAWrongMd5() throws Exception {
        try (AgentProcess agent = new AgentProcess(dir).start()) {
            // Both an unknown command (3) and an unknown sub-command (2/7) are answered with 16.
            assertEquals(16, agent.request(3, 0, 0, null).status);
            assertEquals(16, agent.request(2, 7, 0, null).status);
            // A wrong auth gets no answer, so the static timeout is lowered to 1 s for that call,
            // then restored for the requests that follow.
            ManagerClient.timeout = 1000;
            assertThrows(IOException.class,
                    () -> ManagerClient.request("127.0.0.1", agent.port, "wrong", 2, 1, 0, null));
            ManagerClient.timeout = 5000;
            // The agent still answers a valid request after the rejected one.
            assertEquals(3, agent.request(2, 1, 0, null).status);
        }
    }

    @Test
    void safeModeAnswersError() throws Exception {
        // An ipmi_status of 1 starts the agent in safe mode, and it answers requests with Error,
        // which the client raises as an IOException.
        try (AgentProcess agent = new AgentProcess(dir).state("ipmi_status", "1\n".getBytes()).start()) {
            assertTrue(agent.log().contains("Agent is ready.(SAFE MODE)"));
            IOException e = assertThrows(IOException.class, () -> agent.request(2, 1, 0, null));
            assertEquals("agent answered Error", e.getMessage());
        }
    }

    private static List<Inet4Address> osAddresses() throws IOException {
        // IPv4 addresses of every interface but lo, sorted as unsigned 32-bit numbers, so 10.x
        // comes before 192.x; the first is the one expected as AGENT_IP_ADDRESS1.
        return Collections.list(NetworkInterface.getNetworkInterfaces()).stream()
                .filter(ni -> !ni.getName().equals("lo"))
                .flatMap(ni -> Collections.list(ni.getInetAddresses()).stream())
                .filter(a -> a instanceof Inet4Address).map(a -> (Inet4Address) a)
                .sorted(Comparator.comparingLong(a -> Integer.toUnsignedLong(ByteBuffer.wrap(a.getAddress()).getInt())))
                .collect(Collectors.toList());
    }

    @Test
    void localUserInterfaceCommands() throws Exception {
        try (AgentProcess agent = new AgentProcess(dir).start()) {
            assertEquals("1.0", agent.ui("SG_GET_INI,AGENT_VERSION"));
            assertEquals("ERROR", agent.ui("SG_GET_INI,NO_SUCH_KEY"));
            // SG_SET_INI writes the new value into agent.ini.
            assertEquals("OK", agent.ui("SG_SET_INI,AGENT_LOG_MAX=2000"));
            assertTrue(agent.file("agent.ini").contains("\nAGENT_LOG_MAX=2000\n"));
            String net = osAddresses().stream().map(InetAddress::getHostAddress).distinct().collect(Collectors.joining(","));
            // SG_GET_NET joins the distinct addresses with commas, or answers ERROR when there are
            // none.
            assertEquals(net.isEmpty() ? "ERROR" : net, agent.ui("SG_GET_NET"));
            // uiSend, because THREAD_END is not awaited for a reply; the UI thread then logs its
            // termination.
            agent.uiSend("THREAD_END");
            AgentProcess.waitFor(() -> agent.log().contains("UserInterfaceThread Terminate."));
        }
    }

    @Test
    void theIpWatchUpdatesBmcMemoryAndAgentIni() throws Exception {
        List<Inet4Address> addresses = osAddresses();
        assumeTrue(!addresses.isEmpty(), "no network interface besides loopback");
        Inet4Address first = addresses.get(0);
        byte[] nvram = new byte[24];
        System.arraycopy(new byte[] {10, 9, 9, 9}, 0, nvram, 16, 4);
        try (AgentProcess agent = new AgentProcess(dir).state("nvram", nvram).start()) {
            AgentProcess.waitFor(() -> agent.file("agent.ini").contains("AGENT_IP_ADDRESS1=" + first.getHostAddress() + "\n"));
            byte[] memory = Files.readAllBytes(agent.stub.resolve("nvram"));
            assertArrayEquals(first.getAddress(), Arrays.copyOfRange(memory, 16, 20));
            // The MAC is expected as uppercase hex without separators.
            String mac = HexFormat.of().withUpperCase().formatHex(NetworkInterface.getByInetAddress(first).getHardwareAddress());
            assertTrue(agent.file("agent.ini").contains("AGENT_MAC_ADDRESS1=" + mac + "\n"));
            // the SEL clock, never set, is set to the local time
            long sel = Long.parseLong(agent.file("stub-state/sel_time").split(" ")[0]);
            // The first field of sel_time, in seconds, must be within 10 s of the test's clock.
            assertTrue(Math.abs(System.currentTimeMillis() / 1000 - sel) < 10);
            // a UI change wakes the started watch (its interval is 5 minutes), which puts back an address of this machine
            assertEquals("OK", agent.ui("SG_SET_INI,AGENT_IP_ADDRESS2=10.9.9.9"));
            AgentProcess.waitFor(() -> agent.file("agent.ini").contains("AGENT_IP_ADDRESS2=")
                    && !agent.file("agent.ini").contains("AGENT_IP_ADDRESS2=10.9.9.9\n"));
        }
    }

    @Test
    void sigtermStopsTheAgentCleanly() throws Exception {
        AgentProcess agent = new AgentProcess(dir).start();
        agent.close();
        // Exit code 143 is 128 + 15, the SIGTERM signal sent by destroy.
        assertEquals(143, agent.process.exitValue());
        assertTrue(agent.log().contains("RxTxThread Terminate."));
        assertTrue(agent.log().contains("SessionControlThread Terminate."));
        // The log thread's last line goes to out.txt.
        assertTrue(agent.file("out.txt").contains("AgentLogThread is terminate."));
    }

    @Test
    void sigtermStopsTheAgentWhenItsLogCannotBeOpened() throws Exception {
        AgentProcess agent = new AgentProcess(dir).start();
        // a file where the log folder was: the log thread can no longer open AgentLog.txt
        Files.move(dir.resolve("users"), dir.resolve("users.old"));
        // The agent is already running when the folder is swapped, so the log thread fails only on
        // its next open.
        Files.createFile(dir.resolve("users"));
        agent.close();
        assertEquals(143, agent.process.exitValue());
        // Even without its log file, the agent exits on SIGTERM with 143, and the log thread
        // reports its end in out.txt.
        assertTrue(agent.file("out.txt").contains("AgentLogThread is terminate."));
    }
}
