package com.zenlabex.jp.bmc.p2jivc;

import static com.zenlabex.jp.bmc.p2jivc.GungnirStartTest.AUTH;
import static com.zenlabex.jp.bmc.p2jivc.GungnirStartTest.await;
import static com.zenlabex.jp.bmc.p2jivc.GungnirStartTest.find;
import static com.zenlabex.jp.bmc.p2jivc.GungnirStartTest.first;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlabex.jp.bmc.p2jivc.fru.ui.FruTableModel;
import com.zenlabex.jp.bmc.p2jivc.fru.ui.TableFru;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.main.Gungnir;
import com.zenlabex.jp.bmc.p2jivc.mc.ui.McTableModel;
import com.zenlabex.jp.bmc.p2jivc.sdr.ui.SdrTableModel;
import com.zenlabex.jp.bmc.p2jivc.sel.ui.SelTableModel;
import com.zenlabex.jp.stubs.applet.AppletHost;
import com.zenlabex.jp.stubs.bmc.BmcServer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The SEL, SDR, FRU and MC windows, SEL clear and the IPMI backup against the stand-in BMC. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GungnirWindowsTest {
    static final String P = "com.zenlabex.jp.bmc.p2jivc.";
    static AppletHost admin;

    @BeforeAll
    static void open() throws Exception {
        GungnirStartTest.startBmc();
        admin = GungnirStartTest.open(AUTH, "Admin");
        assertTrue(admin.awaitStarted(20000));
    }

    @AfterAll
    static void stop() {
        GungnirStartTest.stopBmc();
    }

    @Test
    @Order(1)
    void selWindowListsTheEventsAndReloads() throws Exception {
        JFrame sel = open("showSelFrame", "SelUI");
        TableModel m = SelTableModel.getInstance();
        assertEquals(4, m.getRowCount());
        // newest first
        assertEquals("0001h", m.getValueAt(3, 1));
        // sensor type, direction and offset texts
        assertEquals(event("0x1_EventType0x0", "0x0_EventType0x1_Offset0x7_EventDir0x0", "0x0_EventType0x1_Offset0x7_Type1"), m.getValueAt(3, 3));
        assertEquals(event("0xC_EventType0x0", "0xC_EventType0x6F_Offset0x0_EventDir0x0", "0xC_EventType0x6F_Offset0x0"), m.getValueAt(2, 3));
        assertEquals(event("0x9_EventType0x0", "0x9_EventType0x6F_Offset0x0_EventDir0x80", "0x9_EventType0x6F_Offset0x0"), m.getValueAt(1, 3));
        // the threshold event converted with its SDR: trigger reading 80 C, threshold 75 C
        String c = sel("Unit0x1");
        assertTrue(detail("sel.ui.SelUI", "getDetailSelData", 0).contains(sel("String4_EventType0x1_EventData10x50_Form") + "80" + c + " / 75" + c));
        // levels: a threshold assertion by its offset, a sensor-specific event by its event data 2 severity
        assertSame(Gungnir.WARN_IMG, m.getValueAt(3, 0));
        assertSame(Gungnir.ERR_IMG, m.getValueAt(0, 0));
        assertSame(Gungnir.UNKNOWN_IMG, m.getValueAt(1, 0));
        String ierr = detail("sel.ui.SelUI", "getDetailSelData", 3);
        assertTrue(ierr.contains(sel("String5_EventType0x6F_EventData10x40_Form") + sel("String5_Offset0x2")), ierr);
        click(sel, I18N.getI18NMessage4Sel("String0_ReloadBtn"));
        assertEquals(4, m.getRowCount());
    }

    @Test
    @Order(2)
    void selClearIsDoneForAdminOnly() throws Exception {
        JFrame sel = open("showSelFrame", "SelUI");
        AbstractButton clear = button(sel, I18N.getI18NMessage4Sel("String0_ClearBtn"));
        assertTrue(clear.isVisible());
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread clearing = new Thread(clear::doClick);
        clearing.setUncaughtExceptionHandler((t, e) -> failure.set(e));
        clearing.start();
        JOptionPane confirm = await(() -> optionPane());
        assertEquals(I18N.getI18NMessage4Sel("String0_SelClearQ2"), confirm.getMessage());
        SwingUtilities.invokeLater(() -> confirm.setValue(JOptionPane.YES_OPTION));
        await(() -> bmcSel().selCount() == 0 && SelTableModel.getInstance().getRowCount() == 0 ? true : null);
        // the reload after the clear shows the emptied log
        clearing.join(20000);
        assertNull(failure.get());

        AppletHost user = GungnirStartTest.open(AUTH, "User");
        assertTrue(user.awaitStarted(20000));
        user.call("showSelFrame");
        JFrame userSel = null;
        for (Window w : Window.getWindows()) {
            if (w.getClass().getSimpleName().equals("SelUI") && w != sel) userSel = (JFrame) w;
        }
        assertFalse(button(userSel, I18N.getI18NMessage4Sel("String0_ClearBtn")).isVisible());
    }

    @Test
    @Order(3)
    void sdrWindowShowsReadingsAndThresholdsAndReloads() throws Exception {
        JFrame sdr = open("showSdrFrame", "SdrUI");
        TableModel m = SdrTableModel.getInstance();
        Map<String, Integer> rows = new HashMap<>();
        for (int i = 0; i < m.getRowCount(); i++) rows.put(m.getValueAt(i, 1).toString(), i);
        assertTrue(rows.containsKey("Temperature(System Temp)"), rows.toString());
        assertTrue(rows.containsKey("Processor(CPU Status)"), rows.toString());
        assertTrue(rows.containsKey("Power Unit(Power Unit)"), rows.toString());
        String volts = sdrDetail(rows.get("Voltage(12V)"));
        assertTrue(volts.contains(threshold("20", "13.2", "13.08", "0x4")), volts);
        assertTrue(volts.contains(threshold("60", "9", "9.12", "0x4")), volts);
        // linearization 05h: 10^(raw / 10)
        String air = sdrDetail(rows.get("Other Units-based Sensor(Airflow)"));
        assertTrue(air.contains(threshold("20", "316.23", "199.53", "0x11")), air);
        int count = m.getRowCount();
        // the rows change on the event thread, where the table reads them
        List<Boolean> onEdt = new CopyOnWriteArrayList<>();
        TableModelListener listener = e -> onEdt.add(SwingUtilities.isEventDispatchThread());
        m.addTableModelListener(listener);
        click(sdr, I18N.getI18NMessage4Sdr("Common_ReloadBtn"));
        m.removeTableModelListener(listener);
        assertEquals(count, m.getRowCount());
        assertTrue(onEdt.size() >= count, onEdt.toString());
        assertFalse(onEdt.contains(false));
    }

    @Test
    @Order(4)
    void fruWindowShowsTheInventoryAndReloads() throws Exception {
        JFrame fru = open("showFruFrame", "FruUI");
        assertFruRows();
        click(fru, I18N.getI18NMessage4Fru("Common_ReloadBtn"));
        assertFruRows();
    }

    /** The BMC, satellite and PSU rows, each with its inventory details. */
    static void assertFruRows() throws Exception {
        TableModel m = FruTableModel.getInstance();
        assertEquals(3, m.getRowCount());
        assertEquals("Satellite MC", m.getValueAt(1, 1));
        String all = detail("fru.ui.FruUI", "getDetailFruData", 0) + detail("fru.ui.FruUI", "getDetailFruData", 1)
            + detail("fru.ui.FruUI", "getDetailFruData", 2);
        assertTrue(all.contains("Rack Mount Chassis") && all.contains("Main Board") && all.contains("Power Supply")
            && all.contains("Satellite Board"), all);
    }

    @Test
    @Order(5)
    void mcWindowShowsTheControllersAndReloads() throws Exception {
        JFrame mc = open("showMcFrame", "McUI");
        TableModel m = McTableModel.getInstance();
        assertEquals(2, m.getRowCount());
        assertEquals(I18N.getI18NMessage4Mc("Common_ListSDRType12"), m.getValueAt(0, 0));
        assertEquals("Satellite MC", m.getValueAt(1, 0));
        String detail = detail("mc.ui.McUI", "getDetailMcData", 1);
        assertTrue(detail.matches("(?s).*" + Pattern.quote(I18N.getI18NMessage4Mc("String0_DeviceID")) + "\\s*01h.*"
            + Pattern.quote(I18N.getI18NMessage4Mc("String0_DeviceAvailable_Normal")) + ".*"), detail);
        // IPMI version 51h is 1.5
        assertTrue(detail.matches("(?s).*" + Pattern.quote(I18N.getI18NMessage4Mc("String0_IpmiRevision")) + "\\s*1\\.5\n.*"), detail);
        click(mc, I18N.getI18NMessage4Mc("Common_ReloadBtn"));
        assertEquals(2, m.getRowCount());
    }

    @Test
    @Order(6)
    void ipmiBackupWritesHeaderAndData(@TempDir File dir) throws Exception {
        admin.call("showIpmiFrame");
        JFrame ipmi = await(() -> window("IpmiUI"));
        File out = new File(dir, "ipmi.dat");
        JTextField field = (JTextField) first(ipmi, c -> c instanceof JTextField);
        // the file field gets the width its bundle asks for in the fixed-size window
        assertEquals(field.getPreferredSize().width, field.getWidth());
        field.setText(out.getPath());
        click(ipmi, I18N.getI18NMessage4Ipmi("String0_OkBtn"));
        assertEquals(I18N.getI18NMessage("Dialog.Info.Message.IpmiBackupFinished"), GungnirStartTest.dismissDialog().toString());
        byte[] file = Files.readAllBytes(out.toPath());
        int sum = 0;
        for (int i = 0; i < 64; i++) sum += file[i];
        assertEquals(0, sum & 0xFF);
        assertEquals(0x40, file[0x10]);
        int sel = le(file, 0x1C), sdr = le(file, 0x14), fru = le(file, 0x18);
        assertEquals(0x60, sel);
        assertTrue(sel < sdr && sdr < fru && fru < file.length, sel + " " + sdr + " " + fru + " " + file.length);
    }

    @Test
    @Order(7)
    void receiveHashChangesTheHashOfTheNextRequest() throws Exception {
        String hash = "00112233445566778899AABBCCDDEEFF";
        GungnirStartTest.bmc.setAuth(hash);
        Map<String, Object> map = new HashMap<>();
        map.put("_hash_String_", hash);
        ((Gungnir) admin.getApplet()).receiveHash(map);
        click(window("McUI"), I18N.getI18NMessage4Mc("Common_ReloadBtn"));
        assertEquals(2, McTableModel.getInstance().getRowCount());
    }

    @Test
    @Order(8)
    void fruListKeepsEveryLocatorRecordInAnyRepositoryOrder() {
        // Get Device ID of a model whose FRU locator records are listed
        TableFru.deviceIDAnalyze("00000022000000000000000000000000".getBytes());
        // a satellite MC locator before the BMC's, both before a FRU device locator with FRU ID 85h
        TableFru.formatSdrData(sdr(
            record(1, 0x12, "Satellite MC", 0x24, 0x00, 0x00, 0x29, 0x00, 0x00, 0x00, 0x07, 0x02, 0x00),
            record(2, 0x12, "BMC", 0x20, 0x00, 0x00, 0x2F, 0x00, 0x00, 0x00, 0x07, 0x01, 0x00),
            record(3, 0x11, "PSU FRU", 0x20, 0x85, 0x80, 0x00, 0x00, 0x10, 0x00, 0x0A, 0x01, 0x00)));
        assertEquals(3, TableFru.getMaxSdrNo());
        byte[] ids = TableFru.getFruIdOnSdr();
        assertArrayEquals(new byte[] {0x20, 0x24, 0x20}, TableFru.getFruDeviceSlaveAddr());
        assertArrayEquals(new byte[] {0x00, 0x01, (byte) 0x85}, ids);
        FruTableModel m = FruTableModel.getInstance();
        m.clearRecords();
        TableFru.showFruDataTable(ids, ids.length);
        assertEquals(3, m.getRowCount());
        assertEquals("BMC", m.getValueAt(0, 1));
        assertEquals("Satellite MC", m.getValueAt(1, 1));
        assertEquals("PSU FRU", m.getValueAt(2, 0));
        // a repository without FRU locator records
        TableFru.formatSdrData(sdr());
        assertEquals(0, TableFru.getMaxSdrNo());
    }

    @Test
    @Order(9)
    void packedFruFieldsAreDecodedWhole() {
        // 6-bit ASCII "ABCD" in 3 bytes, BCD plus "123456" in 3 bytes
        byte[] ascii6 = {(byte) 0xA1, 0x38, (byte) 0x92};
        byte[] bcd = {0x12, 0x34, 0x56};
        assertEquals("ABCD", com.zenlabex.jp.bmc.p2jivc.fru.ui.IdString.getIdString4Fru(ascii6, 0, 0x83));
        assertEquals("123456", com.zenlabex.jp.bmc.p2jivc.fru.ui.IdString.getIdString4Fru(bcd, 0, 0x43));
        assertEquals("ABCD", com.zenlabex.jp.bmc.p2jivc.mc.ui.IdString.getIdString4Fru(ascii6, 0, 0x83));
        assertEquals("123456", com.zenlabex.jp.bmc.p2jivc.mc.ui.IdString.getIdString4Fru(bcd, 0, 0x43));
    }

    // ---- helpers

    /** An SDR record: ID, version 51h, type, length, then the body and an 8-bit ASCII ID string. */
    static byte[] record(int id, int type, String name, int... body) {
        byte[] r = new byte[5 + body.length + 1 + name.length()];
        int[] head = {id, id >> 8, 0x51, type, r.length - 5};
        for (int i = 0; i < 5; i++) r[i] = (byte) head[i];
        for (int i = 0; i < body.length; i++) r[5 + i] = (byte) body[i];
        r[5 + body.length] = (byte) (0xC0 | name.length());
        System.arraycopy(name.getBytes(), 0, r, 6 + body.length, name.length());
        return r;
    }

    /** /dat/sdr.dat: erase time, then each record after its write time, delete time, length, checksum and pad. */
    static byte[] sdr(byte[]... records) {
        byte[] d = new byte[65536];
        Arrays.fill(d, (byte) 0xFF);
        Arrays.fill(d, 0, 4, (byte) 0);
        int j = 4;
        for (byte[] r : records) {
            Arrays.fill(d, j, j + 12, (byte) 0);
            d[j + 8] = (byte) r.length;
            d[j + 9] = (byte) (r.length >> 8);
            System.arraycopy(r, 0, d, j + 12, r.length);
            j += 12 + r.length;
        }
        return d;
    }

    static String sel(String key) {
        return I18N.getI18NMessage4Sel(key);
    }

    /** A SEL list row: sensor type, direction, offset texts. */
    static String event(String type, String dir, String offset) {
        return sel("String1_SensorType" + type) + "    " + sel("String2_SensorType" + dir) + "    " + sel("String3_SensorType" + offset);
    }

    /** An SDR threshold line with its converted value and clear point in that unit. */
    static String threshold(String msg, String value, String clear, String unit) {
        String u = sel("Unit" + unit);
        return I18N.getI18NMessage4Sdr("RecType01_ThresholdMsg" + msg).replace("XXX", value + u).replace("YYY", clear + u);
    }

    static com.zenlabex.jp.stubs.bmc.SimulatedBmc bmcSel() {
        return GungnirStartTest.bmc.getBmc();
    }

    JFrame open(String call, String window) {
        admin.call(call);
        return await(() -> window(window));
    }

    static JFrame window(String simpleName) {
        for (Window w : Window.getWindows()) {
            if (w.getClass().getSimpleName().equals(simpleName) && w.isShowing()) return (JFrame) w;
        }
        return null;
    }

    static String detail(String cls, String method, int no) throws Exception {
        Method m = Class.forName(P + cls).getDeclaredMethod(method, int.class);
        m.setAccessible(true);
        return (String) m.invoke(null, no);
    }

    static String sdrDetail(int row) throws Exception {
        int[] serial = (int[]) Class.forName(P + "sdr.ui.TableSdr").getField("sdrSerialNo").get(null);
        return detail("sdr.ui.SdrUI", "getDetailSdrData", serial[row]);
    }

    static AbstractButton button(Container c, String tip) {
        return (AbstractButton) first(c, b -> b instanceof AbstractButton
            && (tip.equals(((AbstractButton) b).getToolTipText()) || tip.equals(((AbstractButton) b).getText())));
    }

    /** Presses the button as a user does and returns when its action is done. */
    static void click(Container c, String tip) throws Exception {
        AbstractButton b = button(c, tip);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    static JOptionPane optionPane() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                Component p = find((JDialog) w, null);
                if (p != null) return (JOptionPane) p;
            }
        }
        return null;
    }

    static int le(byte[] b, int off) {
        return b[off] & 0xFF | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
    }
}
