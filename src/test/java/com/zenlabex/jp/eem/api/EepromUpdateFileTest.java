package com.zenlabex.jp.eem.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import com.zenlabex.jp.eem.api.internal.CommonUtils;

class EepromUpdateFileTest {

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
    void loadsAnUpdateFileAndSavesOneBack() throws Exception {
        byte[] bytes = updateFile(2, 0x00011234, 0x010, 0xAABBCCDD, 0x7FC, 5);
        EepromUpdateFile file = new EepromUpdateFile(bytes.length, bytes);
        assertEquals(2, file.getVersion());
        assertEquals(0x1234, file.getDeviceId());
        assertEquals(1, file.getRevision());
        assertEquals(16, file.getBodySize());

        EepromUpdateFile.save("eeprom-test.bin", file);
        // the backup goes to "eeprom" beside the folder that holds the API's code
        Path saved = Paths.get(CommonUtils.class.getResource("CommonUtils.class").toURI())
                .getParent().getParent().resolve("eeprom").resolve("eeprom-test.bin");
        EepromUpdateFile loaded = EepromUpdateFile.load(saved.toString());
        assertEquals(2, loaded.getVersion());
        assertEquals(2, loaded.getDataList().size());
        assertEquals(0x7FC, loaded.getDataList().get(1).getAddress());
        assertEquals(0xAABBCCDD, loaded.getDataList().get(0).getData());
    }
}
