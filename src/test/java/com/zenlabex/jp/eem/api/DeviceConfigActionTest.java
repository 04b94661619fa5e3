/*
 * Checks DeviceConfigAction's setters on the shared boards by reading back both the database
 * record through device and the raw EEPROM words or registers through the debug helpers, then
 * checks refused inputs by message id. Values written by one test remain for the others in the
 * class.
 */
package com.zenlabex.jp.eem.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** DeviceConfigAction on the stand-in boards: the database and the boards' EEPROM and registers. */
class DeviceConfigActionTest extends ApiTestSupport {
    private final DeviceConfigAction config = new DeviceConfigAction();

    @Test
    void setsAutoAssignsAndResetsGroupIds() throws Exception {
        config.setGroupId(IO_V2, (short) 16);
        assertEquals(16, device(IO_V2).getGroupId());
        // Without an id, setGroupId picks one itself and returns it; the result cannot be 16,
        // which is already in use.
        short gid = config.setGroupId(SV_40G);
        assertNotEquals(16, gid);
        assertEquals(gid, device(SV_40G).getGroupId());
        assertTrue(new GroupAction().getGroupIdList().contains(gid));
        assertNotEquals(0, eeprom(SV_40G, 0x1a0) | eeprom(SV_40G, 0x1a8)); // the group's keys
        // Removal resets the board to 4094, zeroes both key words and drops gid from the group
        // list.
        config.removeGroupId(SV_40G);
        assertEquals(4094, device(SV_40G).getGroupId());
        assertEquals(0, eeprom(SV_40G, 0x1a0) | eeprom(SV_40G, 0x1a8));
        assertTrue(!new GroupAction().getGroupIdList().contains(gid));

        // 5 is refused as a value, 16 already belongs to another group member, group 300 does not
        // exist, and an update time of 1 is refused.
        fails("MID_INVALID_VALUE", () -> config.setGroupId(IO_A, (short) 5));
        fails("MID_GROUP_ID_ALREADY_USED", () -> config.setGroupId(SV_B, (short) 16));
        fails("MID_GROUP_NOT_FOUND", () -> config.setGroupId(IO_A, (short) 300));
        fails("MID_INVALID_UPDATE_TIME", () -> config.setGroupId(IO_A, (short) 16, 1L));
    }

    @Test
    void writesEesvSettings() throws Exception {
        config.setVlanTagging(SV_A, (byte) 1);
        assertEquals(1, eeprom(SV_A, 0x148));
        assertEquals(1, device(SV_A).getVlanTagging());

        config.setMultiMacAddresses(SV_40G, (byte) 1);
        assertEquals(1, eeprom(SV_40G, 0x198));
        config.setEncryption(SV_40G, 3);
        // Encryption 3 is stored shifted left by 16: 3 << 16 = 0x30000.
        assertEquals(0x30000, eeprom(SV_40G, 0x190));
        assertEquals(3, device(SV_40G).getEncryption());
        config.setCompatibility(SV_40G, 0x21);
        assertEquals(0x21, eeprom(SV_40G, 0x80));
        // Setting a compatibility also sets the top bit of word 0x88, which removeCompatibility
        // clears again.
        assertEquals(0x80000000, eeprom(SV_40G, 0x88));
        config.removeCompatibility(SV_40G);
        assertEquals(-1, device(SV_40G).getCompatibility());
        assertEquals(0, eeprom(SV_40G, 0x88));

        config.setPowerOffInhibitionStatus(SV_A, (byte) 1);
        // Only bit 26 of EEPROM word 0x208 and bit 24 of register 0x1340 are tested, masked from
        // the rest.
        assertEquals(0x04000000, eeprom(SV_A, 0x208) & 0x04000000);
        assertEquals(0x01000000, register(SV_A, 0x1340) & 0x01000000);
        assertEquals(1, device(SV_A).getPowerOffInhibitionStatus());

        config.setHostInfo(SV_A, "HOST-9", "model x");
        // The host name is checked in EEPROM word 0x340, the model in the database record.
        assertEquals(0x484f5354, eeprom(SV_A, 0x340));
        assertEquals("model x", device(SV_A).getHostModel());

        config.setMaxEeioCount(SV_A, 4);
        assertEquals(4, device(SV_A).getMaxEeioCount());

        fails("MID_INVALID_VALUE", () -> config.setVlanTagging(SV_A, (byte) 2));
        fails("MID_INVALID_VALUE", () -> config.setEncryption(SV_40G, 70000));
        // A host name with a non-ASCII character is refused.
        fails("MID_INVALID_VALUE", () -> config.setHostInfo(SV_A, "h\u00e9te", "m"));
        // 9 is over the limit, while 0 is refused because port 0 is in use.
        fails("MID_INVALID_VALUE", () -> config.setMaxEeioCount(SV_A, 9));
        fails("MID_NOT_ACCEPTABLE_VALUE", () -> config.setMaxEeioCount(SV_A, 0)); // port 0 is in use
        fails("MID_NOT_ACCEPTABLE_VALUE", () -> config.setCompatibility(IO_A, 1)); // not an EESV
    }

    @Test
    void writesEeioSettings() throws Exception {
        config.setPcieDeviceInfo(IO_A, (short) 0x10de, (short) 0x1234, 0x030000);
        ExpEtherDevice io = device(IO_A);
        assertEquals(0x10de, io.getPcieVendorId());
        assertEquals(0x030000, io.getPcieClassCode());
        config.setPowerInterlockStatus(IO_A, (byte) 1);
        assertEquals(1, eeprom(IO_A, 0x10));
        assertEquals(1, device(IO_A).getPowerInterlockStatus());
        // 0x1000000 needs 25 bits, one more than a 24-bit PCI class code holds.
        fails("MID_INVALID_VALUE", () -> config.setPcieDeviceInfo(IO_A, (short) 1, (short) 1, 0x1000000));
        // Power interlock applies to EEIO boards, so the server board SV_A refuses it.
        fails("MID_NOT_ACCEPTABLE_VALUE", () -> config.setPowerInterlockStatus(SV_A, (byte) 1));
    }

    @Test
    void removesAnEeioMacAddress() throws Exception {
        assertNotEquals(0, register(SV_A, 0x1104));
        config.removeEeioMacAddress(SV_A, (byte) 0);
        // Removing slot 0 zeroes registers 0x1100 and 0x1104 and EEPROM words 0x80 and 0x88; slot
        // 8 is refused.
        assertEquals(0, register(SV_A, 0x1100) | register(SV_A, 0x1104));
        assertEquals(0, eeprom(SV_A, 0x80) | eeprom(SV_A, 0x88));
        fails("MID_INVALID_VALUE", () -> config.removeEeioMacAddress(SV_A, (byte) 8));
    }
}
