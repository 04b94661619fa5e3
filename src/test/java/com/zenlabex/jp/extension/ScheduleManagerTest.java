/*
 * Checks the agent's schedule rules end to end: each test builds 16-byte entries with
 * AgentProcess.entry, runs an agent in the temporary directory and reads what the agent leaves
 * behind. register sends all entries in one request and returns the candidate file. Its 16-byte
 * records hold an invalid flag 0x04 in byte 0, the start as an int at offset 6 and the end at
 * offset 12. startInside instead seeds both schedule files before start-up and returns the logged
 * shutdown decision together with the record in stub-state/schedule_shutdown.
 */
package com.zenlabex.jp.extension;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** ScheduleManager's rules, through the agent: the candidates it writes for the registered entries. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ScheduleManagerTest {

    /**
     * Flag words for the first argument of AgentProcess.entry, with 0 for a server-specified
     * entry; HOUR is in seconds, the unit of every entry time.
     */
    private static final int WEEKLY = 0x2000, MONTHLY = 0x4000, GROUP = 0x0100, HOUR = 3600;

    @TempDir
    Path dir;

    private ByteBuffer register(byte[]... entries) throws Exception {
        // Each entry takes 16 bytes, and the request body is all entries back to back.
        ByteBuffer data = ByteBuffer.allocate(16 * entries.length);
        for (byte[] entry : entries) {
            data.put(entry);
        }
        try (AgentProcess agent = new AgentProcess(dir).start()) {
            assertEquals(3, agent.request(1, 0, 0, data.array()).status);
        }
        return ByteBuffer.wrap(Files.readAllBytes(dir.resolve("Schedule/SCHEDULE_CANDIDATE.DAT")));
    }

    @Test
    void overlapsAreDecidedByClassThenType() throws Exception {
        // Entries start two days ahead; the group entry overlaps the first one by an hour, and the
        // weekly one overlaps the third by half an hour.
        long t = System.currentTimeMillis() / 1000 + 48 * HOUR;
        ByteBuffer candidates = register(
                AgentProcess.entry(0, t, t + 2 * HOUR),                       // server specified
                AgentProcess.entry(GROUP, t + HOUR, t + 3 * HOUR),            // group specified, overlapping
                AgentProcess.entry(0, t + 10 * HOUR, t + 11 * HOUR),          // server specified
                AgentProcess.entry(WEEKLY, t + 10 * HOUR + 1800, t + 12 * HOUR)); // server weekly, overlapping
        // One validity flag per 16-byte record: four entries give five candidates, because the
        // weekly entry yields both its next and its previous occurrence.
        boolean[] valid = new boolean[candidates.limit() / 16];
        for (int i = 0; i < valid.length; i++) {
            valid[i] = (candidates.get(16 * i) & 0x04) == 0;
        }
        // the group entry beats the server one; specified beats weekly, whose previous week is free
        assertArrayEquals(new boolean[] {false, true, true, false, true}, valid);
        // The losing server entry is also flagged 0x04 in the first record of the registered list.
        assertEquals(0x04, Files.readAllBytes(dir.resolve("Schedule/SCHEDULE_REGISTED.DAT"))[0] & 0x04);
    }

    @Test
    void weeklyAndMonthlyEntriesStepToTheirNextAndPreviousOccurrence() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Twenty-one days back plus an hour puts the weekly entry's next occurrence at weekly + 21
        // days, that is now + 1 hour, and the previous one a week earlier.
        long weekly = now - 21 * 24 * HOUR + HOUR;
        long monthly = now - 90 * 24 * HOUR + HOUR;
        ByteBuffer candidates = register(AgentProcess.entry(WEEKLY, weekly, weekly + HOUR),
                AgentProcess.entry(MONTHLY, monthly, monthly + HOUR));

        ZonedDateTime first = Instant.ofEpochSecond(monthly).atZone(ZoneOffset.UTC);
        DayOfWeek day = first.getDayOfWeek();
        LocalTime time = first.toLocalTime();
        // A monthly entry is expected on the first same weekday of a month at the same time of
        // day: this month's one, or next month's once it has passed.
        ZonedDateTime next = ZonedDateTime.now(ZoneOffset.UTC).with(TemporalAdjusters.firstInMonth(day)).with(time);
        if (next.toEpochSecond() < now) {
            next = next.plusMonths(1).with(TemporalAdjusters.firstInMonth(day));
        }
        ZonedDateTime previous = next.minusMonths(1).with(TemporalAdjusters.firstInMonth(day));

        long[] expected = {weekly + 21 * 24 * HOUR, weekly + 14 * 24 * HOUR, next.toEpochSecond(), previous.toEpochSecond()};
        for (int i = 0; i < expected.length; i++) {
            // The ints are read big-endian at offsets 6 and 12, and each candidate keeps its
            // entry's one-hour length.
            assertEquals(expected[i], candidates.getInt(16 * i + 6), "start of candidate " + i);
            assertEquals(expected[i] + HOUR, candidates.getInt(16 * i + 12), "end of candidate " + i);
        }
    }

    /** Starts the agent with one stored entry from an hour ago to end; returns its decision and the dialog's record. */
    private String startInside(long end, String restartCause) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        Path run = Files.createTempDirectory(dir, "run");
        Files.createDirectories(run.resolve("Schedule"));
        for (String list : new String[] {"REGISTED", "CANDIDATE"}) {
            // The same entry, running from an hour ago to end, goes into both the registered and
            // the candidate list, so the agent starts inside a down period.
            Files.write(run.resolve("Schedule/SCHEDULE_" + list + ".DAT"), AgentProcess.entry(0, now - HOUR, end));
        }
        try (AgentProcess agent = new AgentProcess(run, "AGENT_SHUTDOWN_DELAY=0").state("cancel_dialog", new byte[0])
                .state("restart_cause", restartCause.getBytes()).start()) {
            Matcher decision = Pattern.compile("OS shutdown is .*").matcher(agent.log());
            decision.find();
            // When the decision is to shut down, wait until the dialog record shows the
            // cancellation; otherwise there is nothing to wait for.
            AgentProcess.waitFor(() -> !decision.group().contains("is executed")
                    || agent.file("stub-state/schedule_shutdown").contains("cancelled"));
            // When no shutdown runs, the record is empty, hence the trailing space in the expected
            // strings.
            return decision.group() + " " + agent.file("stub-state/schedule_shutdown");
        }
    }

    @Test
    void aStartInsideADownPeriodShutsDownUnlessPowerOnIsCloseOrTheChassisWasPoweredOn() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // the dialog waits 5 minutes (shutdown operation) plus AGENT_SHUTDOWN_DELAY
        assertEquals("OS shutdown is executed.(During a shutdown period.) dialog 300000\ncancelled\n",
                startInside(now + 2 * HOUR, "0"));
        // With restart cause "1", the agent skips the shutdown even with two hours of down period
        // left.
        assertEquals("OS shutdown is not executed.(Chassis power control) ", startInside(now + 2 * HOUR, "1"));
        // 5 min shutdown + 10 min forced DC off + 5 min power on reduction exceed the 10 min left
        assertEquals("OS shutdown is not executed.(Next power on time is close.) ", startInside(now + 600, "0"));
    }
}
