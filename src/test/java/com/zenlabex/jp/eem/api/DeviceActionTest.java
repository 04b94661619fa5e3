/*
 * Exercises device-level calls on the five boards the base class waits for: listing with type,
 * group and time filters, auditing and initialising a board, removing and replacing devices,
 * listeners, and management, group and global calls. Each failure is checked through fails by the
 * thrown exception's message id. Tests in the class share one started API and its boards, so their
 * writes remain for later tests.
 */
package com.zenlabex.jp.eem.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/** DeviceAction, ManagementAction, GroupAction and GlobalAction on the stand-in boards. */
class DeviceActionTest extends ApiTestSupport {
    private final DeviceAction action = new DeviceAction();

    @Test
    void listsDevicesWithFilters() throws Exception {
        // Filtering by the server type returns the three server boards.
        assertEquals(3, action.getDeviceList(ExpEtherStatus.EESV.getValue(), (short) -1, -1).size());
        List<ExpEtherDevice> group = action.getDeviceList((byte) -1, (short) 16, -1);
        assertEquals(2, group.size());
        // Of the two devices in group 16, the one with status 0 reports 8 downstream ports.
        assertEquals(8, group.stream().filter(d -> d.getStatus() == 0).findFirst().get().getDownStreamPorts().size());
        long after = device(IO_A).getUpdateTime();
        assertEquals(List.of(IO_A), action.getDeviceIdList(ExpEtherStatus.EEIO.getValue(), (short) 16, -1));
        // -1 switches a filter off; a minimum update time of now excludes every device, and the
        // listing leaves IO_A's update time unchanged.
        assertEquals(0, action.getDeviceIdList((byte) -1, (short) 16, System.currentTimeMillis()).size());
        assertEquals(after, action.getDevice(IO_A).getUpdateTime());
        assertNull(action.getDevice(0x123456L));
        // Type 5 and group 4095 both fall outside the accepted values.
        fails("MID_INVALID_VALUE", () -> action.getDeviceList((byte) 5, (short) -1, -1));
        fails("MID_INVALID_VALUE", () -> action.getDeviceIdList((byte) -1, (short) 4095, -1));
    }

    @Test
    void auditReadsTheBoardAgainAndInitialiseClearsIt() throws Exception {
        DebugAction debug = new DebugAction();
        debug.writeEeprom(SV_40G, 0x198, 1, false);   // multi-MAC mode, behind the database's back
        debug.writeEeprom(SV_40G, 0x360, 0x41424300, false); // host name "ABC"
        assertEquals(0, device(SV_40G).getMultiMacAddresses());
        // The audit reads the EEPROM again, so the database picks up the two direct writes.
        action.auditDevice(SV_40G);
        assertEquals(1, device(SV_40G).getMultiMacAddresses());
        assertEquals("ABC", device(SV_40G).getHostModel());
        // The audited device carries the action's own update time.
        assertEquals(action.getUpdateTime(), device(SV_40G).getUpdateTime());

        // Initialising clears both EEPROM words, the host model and the compatibility, and moves
        // the board to group 4094; IO_A is refused.
        action.initializeDevice(SV_40G);
        assertEquals(0, eeprom(SV_40G, 0x198));
        assertEquals(-1, device(SV_40G).getCompatibility()); // normal mode, as the board now holds
        assertEquals(0, eeprom(SV_40G, 0x360));
        assertEquals("", device(SV_40G).getHostModel());
        assertEquals(4094, device(SV_40G).getGroupId());
        fails("MID_NOT_ACCEPTABLE_VALUE", () -> action.initializeDevice(IO_A));
        fails("MID_DEVICE_NOT_FOUND", () -> action.auditDevice(0x123456L));
    }

    @Test
    void removesADevice() throws Exception {
        fails("MID_NOT_ACCEPTABLE_VALUE", () -> action.removeDevice(IO_V2, (byte) 0)); // it still notifies
        // With 1 the removal succeeds, and a second attempt then reports the device not found.
        action.removeDevice(IO_V2, (byte) 1);
        assertNull(action.getDevice(IO_V2));
        fails("MID_DEVICE_NOT_FOUND", () -> action.removeDevice(IO_V2, (byte) 1));
    }

    @Test
    void replacesADisabledEesvWithANewOne() throws Exception {
        // A board cannot replace itself, and SV_A is refused as the replaced board until its admin
        // status is set to 0.
        fails("MID_NOT_ACCEPTABLE_VALUE", () -> action.replaceDevice(SV_B, SV_B));
        fails("MID_INVALID_REPLACED_DEVICE", () -> action.replaceDevice(SV_B, SV_A));
        // SV_A's register 0x1100 is saved so its copy into SV_B's register and EEPROM word 0x80
        // can be checked.
        int macTable = register(SV_A, 0x1100);
        new ManagementAction().setAdminStatus(SV_A, (byte) 0);
        action.replaceDevice(SV_B, SV_A);
        // SV_B takes SV_A's group 16 and host model, and SV_A drops to 4094.
        assertEquals(16, device(SV_B).getGroupId());
        assertEquals(4094, device(SV_A).getGroupId());
        assertEquals(macTable, register(SV_B, 0x1100));
        assertEquals(macTable, eeprom(SV_B, 0x80));
        assertEquals("server01", device(SV_B).getHostModel());
        // With admin status 0, SV_A refuses the UID LED query; the status is set back to 1
        // afterwards.
        fails("MID_INVALID_ADMIN_STATUS", () -> new UidLedAction().getUidLedStatus(SV_A));
        new ManagementAction().setAdminStatus(SV_A, (byte) 1);
        assertEquals(1, device(SV_A).getAdminStatus());
    }

    @Test
    void listenersReceiveTheirEvents() throws Exception {
        // CopyOnWriteArrayList, because the manager thread adds to the list while the test reads
        // it.
        List<Long> updated = new CopyOnWriteArrayList<>();
        DeviceAction listening = new DeviceAction();
        long listener = listening.addListener((DeviceUpdateListener) updated::add);
        new DeviceConfigAction().removeGroupId(SV_40G);
        waitFor(() -> updated.contains(SV_40G));
        listening.removeListener(listener);
        updated.clear();
        new DeviceConfigAction().removeGroupId(SV_40G);
        // A fixed 300 ms sleep gives any late event time to arrive before checking that none did.
        Thread.sleep(300);
        assertEquals(List.of(), updated);
        // A null listener gets -1 instead of an exception.
        assertEquals(-1, listening.addListener((PathStatusChangeListener) null));
    }

    @Test
    void managementGroupsAndGlobals() throws Exception {
        ManagementAction management = new ManagementAction();
        management.setMonitoringStatus(SV_40G, (byte) 0);
        assertEquals(0, device(SV_40G).getMonitoringStatus());
        management.setMonitoringStatus(SV_40G, (byte) 1);
        // After the write, the device carries the action's update time.
        assertEquals(management.getUpdateTime(), device(SV_40G).getUpdateTime());
        fails("MID_INVALID_VALUE", () -> management.setAdminStatus(SV_40G, (byte) 2));
        // An update time of 1 is refused.
        fails("MID_INVALID_UPDATE_TIME", () -> management.setMonitoringStatus(SV_40G, (byte) 1, 1L));
        fails("MID_DEVICE_NOT_FOUND", () -> management.setAdminStatus(0x123456L, (byte) 1));

        assertEquals(List.of((short) 16), new GroupAction().getGroupIdList());
        GlobalAction global = new GlobalAction();
        assertEquals("v1.0.3", global.getApiVersion());
        global.dumpStatistics(1);
        // -1 fails with the native layer's ENOSYS message id.
        fails("MID_NATIVE_API_ENOSYS", () -> global.dumpStatistics(-1));
    }
}
