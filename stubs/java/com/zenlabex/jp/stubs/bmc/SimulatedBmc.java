/*
 * Stand-in for the baseboard management controller behind the BMC web server: a small simulated
 * BMC with its own SEL, SDR repository (full, compact and event-only sensor records, a FRU device
 * locator and two management controller locators), FRU inventory images, front-panel LCD, power
 * state, LEDs and UID LED. It answers the IPMI commands the IPMI viewer sends (IPMI 2.0 request
 * and response layouts) and renders its SEL and SDR repository as the web server's data files.
 */
package com.zenlabex.jp.stubs.bmc;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimulatedBmc {
    public static final int BMC_ADDR = 0x20;
    public static final int SATELLITE_ADDR = 0x24;
    private static final int DEVICE_ID = 0x22;
    private static final int CC_OK = 0x00, CC_INVALID_CMD = 0xC1, CC_BAD_RESERVATION = 0xC5,
        CC_NOT_PRESENT = 0xCB, CC_OUT_OF_RANGE = 0xC9;

    private final List<byte[]> sel = new ArrayList<>();
    private final List<byte[]> sdr = new ArrayList<>();
    /** FRU images by owner address, then FRU device ID */
    private final Map<Integer, Map<Integer, byte[]>> fru = new HashMap<>();
    private int selEraseTime;
    private int sdrEraseTime = 0x5F000000;
    private int reservation;
    private int postponeTimer;
    private final String[] lcd = {"System Running", "POST Completed"};
    private int acpiPowerState = 0x00;       // S0
    private int leds = 0x20;                 // system ready LED on, status and fan LEDs off
    private int uidLed = 0;                  // off

    public SimulatedBmc() {
        int t = 0x60000000;
        // threshold temperature event: upper non-critical going high, reading 50h, threshold 4Bh
        addSel(t, 0x0020, 0x01, 0x01, 0x01, 0x57, 0x50, 0x4B);
        // memory: correctable ECC (sensor-specific offset 0)
        addSel(t + 60, 0x0020, 0x0C, 0x30, 0x6F, 0x00, 0xFF, 0xFF);
        // power unit: power off deasserted (offset 0, deassertion)
        addSel(t + 120, 0x0020, 0x09, 0x40, 0xEF, 0x00, 0xFF, 0xFF);
        // processor: IERR, event data 2 giving the severity (transition to critical)
        addSel(t + 180, 0x0020, 0x07, 0x10, 0x6F, 0x40, 0x20, 0xFF);

        // full sensor records: temperature 1 degree C per count; 12 V at 0.06 V per count (M=6, R=-2)
        sdr.add(fullSensor(1, 0x01, 0x07, 0x01, 0x01, 0x00, 1, 0x00, 0x19, new int[] {0x55, 0x50, 0x4B, 0x00, 0x05, 0x0A}, "System Temp"));
        sdr.add(fullSensor(2, 0x02, 0x07, 0x02, 0x04, 0x00, 6, 0xE0, 200, new int[] {0xEB, 0xDC, 0xD2, 0x96, 0xB4, 0xBE}, "12V"));
        // airflow in CFM on a logarithmic scale: y = 10^(x / 10) (linearization 05h, R=-1)
        sdr.add(fullSensor(8, 0x03, 0x37, 0x0B, 0x11, 0x05, 1, 0xF0, 20, new int[] {30, 25, 23, 5, 10, 15}, "Airflow"));
        sdr.add(record(3, 0x02, join(bytes(BMC_ADDR, 0x00, 0x30, 0x03, 0x01, 0x63, 0x40, 0x07, 0x6F,
            0x03, 0x00, 0x03, 0x00, 0x03, 0x00, 0xC0, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00), id("CPU Status"))));
        sdr.add(record(4, 0x03, join(bytes(BMC_ADDR, 0x00, 0x40, 0x13, 0x01, 0x09, 0x6F, 0x01, 0x00, 0x00, 0x00), id("Power Unit"))));
        // FRU device locator: logical FRU 2 behind the BMC, device type 10h (FRU inventory); the viewer
        // gives each satellite controller's row its row index (1 here) as FRU ID, so this ID is not 1
        sdr.add(record(5, 0x11, join(bytes(BMC_ADDR, 0x02, 0x80, 0x00, 0x00, 0x10, 0x00, 0x0A, 0x01, 0x00), id("PSU FRU"))));
        // management controller locators: the BMC and a satellite controller, both FRU inventory devices
        sdr.add(record(6, 0x12, join(bytes(BMC_ADDR, 0x00, 0x00, 0x2F, 0x00, 0x00, 0x00, 0x07, 0x01, 0x00), id("BMC"))));
        sdr.add(record(7, 0x12, join(bytes(SATELLITE_ADDR, 0x00, 0x00, 0x29, 0x00, 0x00, 0x00, 0x07, 0x02, 0x00), id("Satellite MC"))));

        putFru(BMC_ADDR, 0, fruImage(0x17, "BMC-CH-01", "ZB-1000", "Zen Labs", "Main Board", "MB0001", "MB-100-A"));
        putFru(BMC_ADDR, 2, fruImage(0x11, "PS-CH-02", "PS-0750", "Zen Power", "Power Supply", "PS0002", "PS-750-B"));
        putFru(SATELLITE_ADDR, 0, fruImage(0x17, "SAT-CH-03", "SM-0100", "Zen Labs", "Satellite Board", "SM0003", "SM-100-C"));
    }

    // ---- IPMI commands

    /**
     * Runs one IPMI command on the controller at the given IPMB address and returns the response:
     * completion code, then data.
     */
    public synchronized byte[] execute(int addr, int netFnLun, int cmd, byte[] req) {
        int netFn = netFnLun >> 2;
        if (netFn == 0x06 && cmd == 0x01) return deviceId(addr);
        if (netFn == 0x0A && cmd == 0x10) return fruInfo(addr, req);
        if (netFn == 0x0A && cmd == 0x11) return fruRead(addr, req);
        if (addr != BMC_ADDR) return bytes(CC_INVALID_CMD);
        switch (netFn << 8 | cmd) {
            case 0x30DC: return bytes(CC_OK, acpiPowerState);
            case 0x3031: return lcdRead(req);
            case 0x3003: return uid(req);
            case 0x3240: return bytes(CC_OK, leds);
            case 0x0411: return postpone(req);
            case 0x0415: return lastProcessedEvent();
            case 0x0A40: return selInfo();
            case 0x0A20: return bytes(CC_OK, 0x51, sdr.size(), sdr.size() >> 8, 0x00, 0x80,
                le(sdrEraseTime)[0], le(sdrEraseTime)[1], le(sdrEraseTime)[2], le(sdrEraseTime)[3],
                le(sdrEraseTime)[0], le(sdrEraseTime)[1], le(sdrEraseTime)[2], le(sdrEraseTime)[3], 0x02);
            case 0x0A42: return bytes(CC_OK, ++reservation & 0xFF, reservation >> 8 & 0xFF);
            case 0x0A47: return clearSel(req);
            default: return bytes(CC_INVALID_CMD);
        }
    }

    private byte[] deviceId(int addr) {
        if (!fru.containsKey(addr)) return bytes(CC_NOT_PRESENT);
        int id = addr == BMC_ADDR ? DEVICE_ID : 0x01;
        // device ID, revision, firmware 1.10, IPMI 1.5 (51h), supports SDR/SEL/FRU, manufacturer, product
        return bytes(CC_OK, id, 0x01, 0x01, 0x10, 0x51, addr == BMC_ADDR ? 0xBF : 0x09, 0x5A, 0x1A, 0x00, 0x01, 0x10);
    }

    private byte[] lcdRead(byte[] req) {
        int count = req[0] & 0xFF, row = req[1] & 0xFF;
        if (row >= lcd.length) return bytes(CC_OUT_OF_RANGE);
        byte[] text = String.format("%-" + count + "." + count + "s", lcd[row]).getBytes(StandardCharsets.US_ASCII);
        return join(bytes(CC_OK, row), text);
    }

    private byte[] uid(byte[] req) {
        if (req.length < 1 || req[0] != 0x06) return bytes(CC_INVALID_CMD);
        return bytes(CC_OK, 0x06, 0x00, 0x00, 0x00, 0x00, uidLed);
    }

    private byte[] postpone(byte[] req) {
        int v = req[0] & 0xFF;
        if (v == 0xFE) postponeTimer = 0;
        else if (v != 0xFF) postponeTimer = v;
        return bytes(CC_OK, postponeTimer);
    }

    private byte[] lastProcessedEvent() {
        int last = sel.isEmpty() ? 0xFFFF : id(sel.get(sel.size() - 1));
        byte[] ts = le(latestAddition());
        return bytes(CC_OK, ts[0], ts[1], ts[2], ts[3], last, last >> 8, last, last >> 8, last, last >> 8);
    }

    private byte[] selInfo() {
        int free = 0x10000 - 4 - 20 * (sel.size() + 1);
        byte[] add = le(latestAddition()), erase = le(selEraseTime);
        return bytes(CC_OK, 0x51, sel.size(), sel.size() >> 8, free, free >> 8,
            add[0], add[1], add[2], add[3], erase[0], erase[1], erase[2], erase[3], 0x0A);
    }

    /** Clear SEL: reservation, 'C' 'L' 'R', then AAh to erase or 00h to ask for the status. */
    private byte[] clearSel(byte[] req) {
        if (req.length < 6 || req[2] != 'C' || req[3] != 'L' || req[4] != 'R') return bytes(0xCC);
        if ((req[0] & 0xFF | (req[1] & 0xFF) << 8) != reservation) return bytes(CC_BAD_RESERVATION);
        if ((req[5] & 0xFF) == 0xAA) {
            sel.clear();
            selEraseTime = (int) (System.currentTimeMillis() / 1000);
        }
        return bytes(CC_OK, 0x01);
    }

    private byte[] fruInfo(int addr, byte[] req) {
        byte[] image = image(addr, req);
        if (image == null) return bytes(CC_NOT_PRESENT);
        return bytes(CC_OK, image.length, image.length >> 8, 0x00);
    }

    private byte[] fruRead(int addr, byte[] req) {
        byte[] image = image(addr, req);
        if (image == null || req.length < 4) return bytes(CC_NOT_PRESENT);
        int off = req[1] & 0xFF | (req[2] & 0xFF) << 8, n = Math.min(req[3] & 0xFF, image.length - off);
        if (n < 0) return bytes(CC_OUT_OF_RANGE);
        return join(bytes(CC_OK, n), Arrays.copyOfRange(image, off, off + n));
    }

    private byte[] image(int addr, byte[] req) {
        Map<Integer, byte[]> images = fru.get(addr);
        return images == null || req.length < 1 ? null : images.get(req[0] & 0xFF);
    }

    // ---- data files

    /** /dat/sel.dat: erase time, then (delete time, 16-byte SEL record) entries up to record ID FFFFh. */
    public synchronized byte[] selFile() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(le(selEraseTime));
        for (byte[] rec : sel) {
            out.writeBytes(le(0));
            out.writeBytes(rec);
        }
        return fill(out.toByteArray());
    }

    /** /dat/sdr.dat: erase time, then (write time, delete time, length, checksum, pad, record) up to FFFFFFFFh. */
    public synchronized byte[] sdrFile() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(le(sdrEraseTime));
        for (byte[] rec : sdr) {
            out.writeBytes(le(sdrEraseTime));
            out.writeBytes(le(0));
            out.writeBytes(bytes(rec.length, rec.length >> 8, checksum(rec, 0, rec.length), 0));
            out.writeBytes(rec);
        }
        return fill(out.toByteArray());
    }

    /**
     * /cgi/gfru.cgi: a 4-byte prefix, the 8-byte FRU header (ID, checksum, inventory offset, size,
     * next header) and the FRU inventory image of a FRU behind the BMC; null when there is none. The
     * checksum makes the whole reply sum to 0 mod 256, as the viewer checks on reload.
     */
    public synchronized byte[] fruFile(int fruId) {
        byte[] image = fru.get(BMC_ADDR).get(fruId);
        if (image == null) return null;
        byte[] reply = join(bytes(0, 0, 0, 0, fruId, 0, 0, 0, image.length, image.length >> 8, 0, 0), image);
        reply[5] = (byte) checksum(reply, 0, reply.length);
        return reply;
    }

    public synchronized int selCount() {
        return sel.size();
    }

    public synchronized void setLcd(int row, String text) {
        lcd[row] = text;
    }

    public synchronized void setPowerState(int acpiState) {
        acpiPowerState = acpiState;
    }

    public synchronized void setLeds(int ledByte) {
        leds = ledByte;
    }

    public synchronized void setUidLed(int state) {
        uidLed = state;
    }

    // ---- record builders

    private void addSel(int time, int generator, int sensorType, int sensorNo, int dirType, int d1, int d2, int d3) {
        byte[] t = le(time);
        int id = sel.size() + 1;
        sel.add(bytes(id, id >> 8, 0x02, t[0], t[1], t[2], t[3], generator, generator >> 8, 0x04,
            sensorType, sensorNo, dirType, d1, d2, d3));
    }

    /**
     * A threshold-based full sensor record, unsigned analog readings, y = L(M * x * 10^R).
     * thresholds: upper non-recoverable, critical, non-critical, lower non-recoverable, critical, non-critical.
     */
    private static byte[] fullSensor(int id, int number, int entity, int type, int unit, int lin, int m, int rbExp,
                                     int nominal, int[] th, String name) {
        return record(id, 0x01, join(bytes(BMC_ADDR, 0x00, number, entity, 0x01, 0x7F, 0x68, type, 0x01,
            0x95, 0x7A, 0x95, 0x7A, 0x3F, 0x3F, 0x00, unit, 0x00, lin, m, 0x00, 0x00, 0x00, 0x00, rbExp,
            0x07, nominal, th[1], th[4], 0xFF, 0x00, th[0], th[1], th[2], th[3], th[4], th[5], 0x02, 0x02,
            0x00, 0x00, 0x00), id(name)));
    }

    /** SDR record: record ID, SDR version 51h, record type, remaining length, then the body. */
    private static byte[] record(int id, int type, byte[] body) {
        return join(bytes(id, id >> 8, 0x51, type, body.length), body);
    }

    /** ID string: 8-bit ASCII type/length byte, then the characters. */
    private static byte[] id(String s) {
        return join(bytes(0xC0 | s.length()), s.getBytes(StandardCharsets.US_ASCII));
    }

    /** FRU inventory image: common header, chassis, board and product info areas. */
    private static byte[] fruImage(int chassisType, String chassisSerial, String chassisPart, String maker,
                                   String board, String serial, String part) {
        byte[] chassis = area(bytes(chassisType), chassisPart, chassisSerial);
        byte[] boardArea = area(bytes(0x19, 0x00, 0x50, 0x6D), maker, board, serial, part, "");
        byte[] product = area(bytes(0x19), maker, board, part, "1.0", serial, "", "");
        int c = 1, b = c + chassis.length / 8, p = b + boardArea.length / 8;
        byte[] header = bytes(0x01, 0x00, c, b, p, 0x00, 0x00, 0x00);
        header[7] = (byte) checksum(header, 0, 7);
        return join(join(header, chassis), join(boardArea, product));
    }

    /** An info area: version, length in 8-byte units, fixed bytes, typed fields, C1h, padding, checksum. */
    private static byte[] area(byte[] fixed, String... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(bytes(0x01, 0x00));
        out.writeBytes(fixed);
        for (String f : fields) out.writeBytes(id(f));
        out.write(0xC1);
        while ((out.size() + 1) % 8 != 0) out.write(0);
        out.write(0);
        byte[] a = out.toByteArray();
        a[1] = (byte) (a.length / 8);
        a[a.length - 1] = (byte) checksum(a, 0, a.length - 1);
        return a;
    }

    private void putFru(int addr, int id, byte[] image) {
        fru.computeIfAbsent(addr, k -> new HashMap<>()).put(id, image);
    }

    // ---- helpers

    private int latestAddition() {
        return sel.isEmpty() ? 0 : le(sel.get(sel.size() - 1), 3);
    }

    private static int id(byte[] selRecord) {
        return selRecord[0] & 0xFF | (selRecord[1] & 0xFF) << 8;
    }

    private static int le(byte[] b, int off) {
        return b[off] & 0xFF | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
    }

    private static byte[] le(int v) {
        return bytes(v, v >> 8, v >> 16, v >> 24);
    }

    private static int checksum(byte[] b, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i++) sum += b[i];
        return -sum & 0xFF;
    }

    private static byte[] fill(byte[] head) {
        byte[] file = new byte[0x10000];
        Arrays.fill(file, (byte) 0xFF);
        System.arraycopy(head, 0, file, 0, head.length);
        return file;
    }

    static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
