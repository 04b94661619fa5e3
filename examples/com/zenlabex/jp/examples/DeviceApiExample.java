/*
 * Parses an optional hex device id, prepares the install directory as TomcatStart does and starts
 * the API's singleton, then polls the device list until it settles. It prints one line per device,
 * then the chosen device's details and down-stream ports. Once the API has started, the finally
 * block destroys it on every exit, the early returns included.
 */
package com.zenlabex.jp.examples;

import com.zenlabex.jp.eem.api.DeviceAction;
import com.zenlabex.jp.eem.api.ExpEtherDevice;
import com.zenlabex.jp.eem.api.ExpEtherDport;
import com.zenlabex.jp.eem.api.internal.AppMain;

import java.util.List;

/**
 * A caller of the device API library: starts the API as the listener does, lists the devices
 * found, prints one device's details (the first, or the id given as a hex argument), and stops.
 */
public class DeviceApiExample {

    public static void main(String[] args) throws Exception {
        Long wanted = null;
        try {
            // E.g. "1a" gives 26; with no argument wanted stays null and the first listed device
            // is used.
            wanted = args.length > 0 ? Long.parseLong(args[0], 16) : null;
        } catch (NumberFormatException e) {
            System.err.println("Not a hex device id: " + args[0]);
            System.exit(2);
        }
        TomcatStart.installDir();
        if (!AppMain.getInstance().initialize()) {
            System.err.println("The device API did not start.");
            System.exit(1);
        }
        try {
            DeviceAction devices = new DeviceAction();
            // discovery events arrive from the library's manager thread: wait until no more come
            List<ExpEtherDevice> list = devices.getDeviceList((byte) -1, (short) -1, -1);
            // At most 20 polls 500 ms apart, about 10 s: the loop ends once a poll returns a
            // non-empty list the size of the one before; seen starts at -1, so at least one poll
            // always runs.
            for (int seen = -1, i = 0; i < 20 && (list.isEmpty() || list.size() != seen); i++) {
                seen = list.size();
                Thread.sleep(500);
                list = devices.getDeviceList((byte) -1, (short) -1, -1);
            }
            for (ExpEtherDevice d : list) {
                // Status 0 prints as EESV, any other value as EEIO.
                System.out.printf("0x%012x %s %s group %d%n", d.getId(), d.getStatus() == 0 ? "EESV" : "EEIO",
                        d.getMacAddress(), d.getGroupId());
            }
            if (wanted == null && list.isEmpty()) {
                System.out.println("No device found.");
                return;
            }
            // An id given on the command line is used even when no device was listed; a device
            // that is not found is reported below.
            long id = wanted != null ? wanted : list.get(0).getId();
            ExpEtherDevice d = devices.getDevice(id);
            if (d == null) {
                System.out.printf("No device 0x%012x.%n", id);
                return;
            }
            System.out.printf("0x%012x: model %s, serial %s, type %d, power %d, FPGA 0x%x, EEPROM data 0x%06x%n",
                    id, d.getModel(), d.getSerialNumber(), d.getType(), d.getPowerStatus(),
                    d.getFpgaVersion(), d.getEepromDataVersion());
            for (ExpEtherDport port : d.getDownStreamPorts()) {
                System.out.printf("  port %d: EEIO %s, connected %d%n", port.getId(), port.getEeioMacAddress(),
                        port.getEeioConnectionStatus());
            }
        } finally {
            AppMain.getInstance().destroy();
        }
    }
}
