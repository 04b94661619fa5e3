package com.zenlabex.jp.eem.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import com.zenlabex.jp.eem.api.internal.AppMain;
import com.zenlabex.jp.eem.api.internal.CommonUtils;

/** Starts the API as the program does, on a fresh database, with the stand-in boards, for each test class; captures the log. */
public abstract class ApiTestSupport {
    /** The stand-in's boards: EESVs (1G in group 16, 1G powered off, 40G), EEIOs (1G in group 16, EE v2). */
    public static final long SV_A = 0x0060b9000001L, SV_B = 0x0060b9000002L, SV_40G = 0x0060b9000003L,
            IO_A = 0x0060b9001004L, IO_V2 = 0x0060b9001005L;
    public static final StringWriter LOG = new StringWriter();

    @BeforeAll
    static void startApi() throws Exception {
        Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), LOG));
        Path db = CommonUtils.getCurrentPath().getParent().resolve("db").resolve("eem.db");
        Files.deleteIfExists(db);
        if (!AppMain.getInstance().initialize()) {
            throw new IllegalStateException("the API did not start");
        }
        DeviceAction devices = new DeviceAction();
        waitFor(() -> get(() -> devices.getDeviceIdList((byte) -1, (short) -1, -1)).size() == 5);
    }

    @AfterAll
    static void stopApi() {
        AppMain.getInstance().destroy();
    }

    /** Waits up to 15 s for a condition that the library's manager thread brings about. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Asserts that the action fails with the given message id. */
    public static void fails(String messageId, Action action) {
        ExpEtherException e = assertThrows(ExpEtherException.class, action::run);
        assertEquals(messageId, e.getMessageId(), e.getMessage());
    }

    public interface Action {
        void run() throws ExpEtherException;
    }

    public interface Getter<T> {
        T get() throws ExpEtherException;
    }

    public static <T> T get(Getter<T> getter) {
        try {
            return getter.get();
        } catch (ExpEtherException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int register(long id, int addr) {
        return get(() -> new DebugAction().readRegister(id, addr).getValue());
    }

    public static int eeprom(long id, int addr) {
        return get(() -> new DebugAction().readEeprom(id, addr).getValue());
    }

    public static ExpEtherDevice device(long id) {
        return get(() -> new DeviceAction().getDevice(id));
    }
}
