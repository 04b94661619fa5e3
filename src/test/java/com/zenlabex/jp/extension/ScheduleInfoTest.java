package com.zenlabex.jp.extension;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class ScheduleInfoTest {

    @Test
    void readsAndWritesTheSixteenByteEntry() {
        byte[] entry = {
            0x25, 0x00,             // weekly (bits 13-14), not valid (bit 10), group schedule (bit 8)
            0x00, 0x07,             // schedule id
            0x00, 0x01,             // start operation
            0x65, 0x4A, (byte) 0xF0, 0x10, // start time, seconds
            0x00, 0x02,             // end operation
            0x65, 0x4B, 0x00, 0x00  // end time, seconds
        };
        byte[] buffer = new byte[20];
        System.arraycopy(entry, 0, buffer, 4, 16);
        ScheduleInfo info = new ScheduleInfo(buffer, 4);
        assertEquals(ScheduleInfo.WEEKLY, info.getScheduleType());
        assertFalse(info.isValidScheduling());
        assertEquals(ScheduleInfo.GROUP_SCHEDULE, info.getScheduleClass());
        assertEquals(0x654AF010L * 1000, info.getStartTime());
        assertEquals(0x654B0000L * 1000, info.getEndTime());
        assertArrayEquals(entry, info.getByteArray());
    }

    @Test
    void theValidityMarkIsBitTenOfTheEntry() {
        ScheduleInfo info = new ScheduleInfo(new byte[] {0x41, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 0);
        info.validScheduling(ScheduleInfo.INVALID);
        assertEquals(0x45, info.getByteArray()[0]);
        ScheduleInfo copy = (ScheduleInfo) info.clone();
        assertFalse(copy.isValidScheduling());
        assertEquals(ScheduleInfo.MONTHLY, copy.getScheduleType());
        assertEquals(ScheduleInfo.GROUP_SCHEDULE, copy.getScheduleClass());
        copy.validScheduling(ScheduleInfo.VALID);
        assertEquals(0x41, copy.getByteArray()[0]);
    }
}
