package com.zenlabex.jp.eem.api;

import static com.zenlabex.jp.eem.api.ApiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.zenlabex.jp.eem.api.internal.AppMain;

/** Events from the eem library: device added, device updated, interrupt vector changed. */
class DeviceEventsTest {

    @BeforeAll
    static void startApi() throws Exception {
        ApiTestSupport.start();
    }

    @AfterAll
    static void stopApi() {
        AppMain.getInstance().destroy();
    }

    @Test
    void addedDeviceIsRegisteredWithItsPortsAndGroup() throws Exception {
        ExpEtherDevice eesv = device(SV_A);
        assertEquals("00:60:b9:00:00:01", eesv.getMacAddress());
        assertEquals(16, eesv.getGroupId());
        assertEquals("SN-EESV-0001", eesv.getSerialNumber());
        assertEquals("server01", eesv.getHostModel());
        List<ExpEtherDport> ports = eesv.getDownStreamPorts();
        assertEquals(8, ports.size());
        assertEquals("00:60:b9:00:10:04", ports.get(0).getEeioMacAddress());
        assertEquals(1, ports.get(0).getEeioConnectionStatus());
        assertEquals(16, device(SV_40G).getDownStreamPorts().size());
        assertEquals(2, device(SV_40G).getType());
        ExpEtherDevice eeio = device(IO_A);
        assertEquals(ExpEtherStatus.EEIO.getValue(), eeio.getStatus());
        assertEquals("00:60:b9:00:00:01", eeio.getEesvMacAddress());
        assertTrue(new GroupAction().getGroupIdList().contains((short) 16));
    }

    @Test
    void updateEventRefreshesTheDevice() throws Exception {
        assertEquals(0, device(SV_B).getPowerStatus());
        // powering the board on makes the library report the device as updated
        new PowerAction().setPowerStatus(SV_B);
        waitFor(() -> device(SV_B).getPowerStatus() == 1);
    }

    @Test
    void interruptVectorIsReadLoggedAndCleared() throws Exception {
        new DebugAction().perst(SV_A);
        waitFor(() -> LOG.toString().contains("INT_CLEAR_BIT : 0x00000001"));
        assertTrue(LOG.toString().contains("INT_CAUSE_ADR : 0x2010"));
        assertEquals(0, new DebugAction().readRegister(SV_A, 0x2010).getValue());
    }
}
