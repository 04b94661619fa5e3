package com.zenlabex.jp.eem.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.SortedMap;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zenlabex.jp.eem.api.internal.CommonUtils;
import com.zenlabex.jp.eem.api.internal.MmsUpdateTask;

/** Power, UID LED, rotary switch, debug access, EEPROM and MMS updates, and the periodic threads. */
class HardwareActionTest extends ApiTestSupport {
    private final DebugAction debug = new DebugAction();

    /** An update file: little-endian words, a 16-byte header, then address/data pairs. */
    static byte[] updateFile(int version, int devRev, int... pairs) {
        ByteBuffer buf = ByteBuffer.allocate(16 + pairs.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(version).putInt(pairs.length * 4).putInt(devRev).putInt(0);
        for (int p : pairs) {
            buf.putInt(p);
        }
        return buf.array();
    }

    @Test
    void powersOnAnEeioAfterItsInterlockChecks() throws Exception {
        PowerAction power = new PowerAction();
        // EESV B shares the host of EEIO A's group and is still off
        fails("MID_INVALID_HOST_POWER", () -> power.setPowerStatus(IO_A));
        power.setPowerStatus(SV_B);
        waitFor(() -> device(SV_B).getPowerStatus() == 1);
        debug.writeRegister(IO_A, 0x5070, 1, false); // power interlock set, no virtual wire
        fails("MID_INVALID_POWER_INTERLOCK", () -> power.setPowerStatus(IO_A));
        debug.writeRegister(IO_A, 0x5070, 0, false);
        power.setPowerStatus(IO_A);
        assertEquals(1, register(IO_A, 0x5074));
    }

    @Test
    void uidLedAndRotarySwitch() throws Exception {
        UidLedAction uid = new UidLedAction();
        uid.setUidLedStatus(SV_A, true);
        assertTrue(uid.getUidLedStatus(SV_A));
        uid.setUidLedStatus(SV_A, false);
        assertFalse(uid.getUidLedStatus(SV_A));
        assertEquals(2, new RotarySwitchAction().getRotarySwitchStatus(IO_A));
        fails("MID_DEVICE_NOT_FOUND", () -> uid.getUidLedStatus(0x123456L));
    }

    @Test
    void dumpsReadsAndWritesRegistersAndEeprom() throws Exception {
        debug.writeRegister(SV_40G, 0x3000, 0x11223344, true);
        assertEquals(0x11223344, debug.readRegister(SV_40G, 0x3000).getValue());
        SortedMap<Integer, Integer> regs = debug.dumpRegister(SV_40G, 0x3000, 5);
        assertEquals(2, regs.size());
        assertEquals(0x11223344, regs.get(0x3000));
        debug.writeEeprom(SV_40G, 0x700, 0x55667788, false);
        assertEquals(0x55667788, debug.readEeprom(SV_40G, 0x700).getValue());
        SortedMap<Integer, Integer> words = debug.dumpEeprom(SV_40G, 0x7f8, 0x100);
        assertEquals(2, words.size());
        assertEquals(0x45455356, debug.dumpEeprom(SV_40G, 0x320, 8).get(0x320)); // "EESV"

        fails("MID_ADDR_NOT_MULTIPLES_OF_FOUR", () -> debug.readRegister(SV_40G, 0x3002));
        fails("MID_INVALID_VALUE", () -> debug.writeEeprom(SV_40G, 0x800, 0, false));
        fails("MID_INVALID_VALUE", () -> debug.dumpRegister(SV_40G, 0, 0x6001));
        fails("MID_NATIVE_API_ENOENT", () -> debug.readRegister(0x123456L, 0));
    }

    @Test
    void resetsBoards() throws Exception {
        debug.sysrst(IO_V2);
        assertEquals(0, register(IO_V2, 0x1340) & 0x01000000);
        debug.perst(IO_A);
        assertEquals(0x2000, register(IO_A, 0x1338));
        debug.sendResetFrame(SV_40G);
        waitFor(() -> LOG.toString().split("INT_CAUSE_ADR : 0x2010").length > 2);
        fails("MID_DEVICE_NOT_FOUND", () -> debug.perst(0x123456L));
    }

    @Test
    void updatesTheEepromFromAFileWithABackup(@TempDir Path dir) throws Exception {
        EepromAction action = new EepromAction();
        Path file = dir.resolve("update.bin");
        Files.write(file, updateFile(0x000200, 0x0020000d, 0x010, 0xAABBCCDD));
        action.updateEeprom(SV_A, EepromUpdateFile.load(file.toString()));
        assertEquals(0xAABBCCDD, eeprom(SV_A, 0x010));
        assertEquals(0x01000200, eeprom(SV_A, 0x2fc));
        assertEquals(0x000200, device(SV_A).getEepromDataVersion());
        Path backup = CommonUtils.getCurrentPath().getParent().resolve("eeprom").resolve(action.getBackupFileName());
        EepromUpdateFile saved = EepromUpdateFile.load(backup.toString());
        assertEquals(512, saved.getDataList().size());
        assertEquals(0x01000100, saved.getDataList().get(0x2fc / 4).getData());
        // a saved file keeps its device and revision
        EepromUpdateFile.save("copy.bin", EepromUpdateFile.load(file.toString()));
        EepromUpdateFile copy = EepromUpdateFile.load(backup.resolveSibling("copy.bin").toString());
        assertEquals(0x000d, copy.getDeviceId());
        assertEquals(0x20, copy.getRevision());

        fails("MID_EEPROM_BAD_VERSION", () -> action.updateEeprom(SV_A, EepromUpdateFile.load(file.toString())));
        Files.write(file, updateFile(0x000300, 0x0010000d, 0x010, 0));
        fails("MID_EEPROM_NOT_UPDATED", () -> action.updateEeprom(SV_A, EepromUpdateFile.load(file.toString())));
        byte[] bad = updateFile(0x000300, 0x0020000d, 0x010, 0);
        bad[4] = 16;
        Files.write(file, bad);
        fails("MID_EEPROM_BAD_DATA_SIZE", () -> EepromUpdateFile.load(file.toString()));
        fails("MID_FILE_NOT_FOUND", () -> action.updateEeprom(SV_A, null));
    }

    @Test
    void updatesTheMmsOfAnEeio(@TempDir Path dir) throws Exception {
        Logger.getLogger(MmsUpdateTask.class).setLevel(Level.DEBUG);
        Path file = dir.resolve("mms.bin");
        Files.write(file, new byte[] {1, 2, 3, 4, 5, 6});
        new MmsAction().updateMms(IO_V2, MmsUpdateFile.load(file.toString()));
        assertTrue(LOG.toString().contains(String.format("0x%012x : SUCCESS", IO_V2)));
        assertEquals(0x80000007, register(IO_V2, 0x57f4));
        Files.write(file, new byte[0]);
        fails("MID_FILE_NOT_FOUND", () -> MmsUpdateFile.load(file.toString()));
        fails("MID_NOT_ACCEPTABLE_VALUE", () -> new MmsAction().updateMms(SV_A, null));
    }

    @Test
    void periodicThreadsSetTheBpThresholdAndCopyTheMacTable() throws Exception {
        // EEIO A on port 0 of EESV A: min RTT 0x300 on both paths, one flow
        waitFor(() -> register(SV_A, 0x2210) == 9);
        assertEquals(3, register(SV_B, 0x2210));
        waitFor(() -> register(SV_A, 0x1100) == eeprom(SV_A, 0x80) && eeprom(SV_A, 0x88) != 0);
        assertEquals(register(SV_A, 0x1104), eeprom(SV_A, 0x88));
    }
}
