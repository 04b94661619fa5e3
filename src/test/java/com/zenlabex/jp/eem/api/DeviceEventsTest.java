/*
 * Checks that device events from the library reach the API. It covers three cases: an added device
 * registered with its ports and group, an interrupt logged with its cause register cleared, and
 * the connection, path and notification listeners receiving the ids of the devices whose status
 * changed. Each test triggers a change through one action class and then polls for its effect with
 * waitFor, because the events are delivered on other threads.
 */
package com.zenlabex.jp.eem.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/** Events from the eem library: device added, interrupt vector, connection, path and notification status changed. */
class DeviceEventsTest extends ApiTestSupport {
    /**
     * The connection, path and notification listeners of the third test are added through this
     * action.
     */
    private final DeviceAction action = new DeviceAction();

    @Test
    void addedDeviceIsRegisteredWithItsPortsAndGroup() throws Exception {
        ExpEtherDevice eesv = device(SV_A);
        assertEquals("00:60:b9:00:00:01", eesv.getMacAddress());
        assertEquals(16, eesv.getGroupId());
        assertEquals("SN-EESV-0001", eesv.getSerialNumber());
        assertEquals("server01", eesv.getHostModel());
        // An EESV lists its own downstream ports: 8 for SV_A and 16 for SV_40G, whose type is 2.
        List<ExpEtherDport> ports = eesv.getDownStreamPorts();
        assertEquals(8, ports.size());
        assertEquals("00:60:b9:00:10:04", ports.get(0).getEeioMacAddress());
        assertEquals(1, ports.get(0).getEeioConnectionStatus());
        assertEquals(16, device(SV_40G).getDownStreamPorts().size());
        assertEquals(2, device(SV_40G).getType());
        // An EEIO points back to its EESV by MAC address, here the same MAC that SV_A reports
        // above.
        ExpEtherDevice eeio = device(IO_A);
        assertEquals(ExpEtherStatus.EEIO.getValue(), eeio.getStatus());
        assertEquals("00:60:b9:00:00:01", eeio.getEesvMacAddress());
        // getGroupIdList holds shorts, so the literal is cast for contains to find the boxed
        // Short.
        assertTrue(new GroupAction().getGroupIdList().contains((short) 16));
    }

    @Test
    void interruptVectorIsReadLoggedAndCleared() throws Exception {
        // The PERST raises an interrupt on SV_A, and the handler logs the cause address and the
        // clear bit it writes back, so the test waits for the clear line before checking the rest.
        new DebugAction().perst(SV_A);
        waitFor(() -> LOG.toString().contains("INT_CLEAR_BIT : 0x00000001"));
        assertTrue(LOG.toString().contains("INT_CAUSE_ADR : 0x2010"));
        // Once cleared, the cause register at 0x2010 reads back 0.
        assertEquals(0, new DebugAction().readRegister(SV_A, 0x2010).getValue());
    }

    @Test
    void connectionPathAndNotificationListenersGetTheirEvents() throws Exception {
        // Copy-on-write lists, because the listeners append from event threads while waitFor reads
        // them on the test thread.
        List<Long> connections = new CopyOnWriteArrayList<>(), paths = new CopyOnWriteArrayList<>(),
                notifications = new CopyOnWriteArrayList<>();
        // Each cast picks which listener interface the method reference implements, so each list
        // only collects its own kind of event.
        action.addListener((ConnectionStatusChangeListener) connections::add);
        action.addListener((PathStatusChangeListener) paths::add);
        action.addListener((NotificationStatusChangeListener) notifications::add);
        new DeviceConfigAction().setGroupId(IO_V2, (short) 16); // joins EESV A on its next free port
        // Both ends of the new connection, the EEIO and the EESV, are reported to the connection
        // listener.
        waitFor(() -> connections.containsAll(List.of(IO_V2, SV_A)));
        waitFor(() -> "00:60:b9:00:00:01".equals(device(IO_V2).getEesvMacAddress()));
        new DebugAction().writeRegister(SV_A, 0x20f0, 1 << 17, false); // link fault on path 1
        // Every EEIO behind SV_A sees the path change, IO_A as well as the newly joined IO_V2.
        waitFor(() -> paths.containsAll(List.of(IO_A, IO_V2)));
        waitFor(() -> device(IO_A).getPathStatus1() == 1);
        // Setting monitoring status 0 on SV_40G must raise a notification event carrying SV_40G's
        // id.
        new ManagementAction().setMonitoringStatus(SV_40G, (byte) 0);
        waitFor(() -> notifications.contains(SV_40G));
    }
}
