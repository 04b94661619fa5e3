package com.zenlabex.jp.bmc.p2jivc.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class BundlesTest {

    /** Every literal key the viewer reads through I18N's SEL, SDR, FRU, IPMI and MC lookups resolves in both languages. */
    @ParameterizedTest
    @ValueSource(strings = {"jp", "en"})
    void everyKeyTheCodeReadsResolves(String lang) throws Exception {
        assertFalse(I18N.getDefaultLocale(lang));
        Pattern call = Pattern.compile("getI18NMessage4(Sel|Sdr|Fru|Ipmi|Mc)\\(\\s*\"([^\"]+)\"");
        List<String> missing = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Paths.get(System.getProperty("project.dir"), "002_p2jivc/src/main/java"))) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher m = call.matcher(Files.readString(f));
                while (m.find()) {
                    String v = (String) I18N.class.getMethod("getI18NMessage4" + m.group(1), String.class).invoke(null, m.group(2));
                    if ("NULL".equals(v)) missing.add(m.group(1) + ":" + m.group(2));
                }
            }
        }
        assertEquals(List.of(), missing);
        // a key built the way SelString builds it, and the severity image of an upper critical assertion
        assertEquals("jp".equals(lang) ? "温度" : "Temperature", I18N.getI18NMessage4Sel("String1_SensorType0x1_EventType0x0"));
        assertEquals("Fatal", I18N.getI18NMessage4SelLv("Img_EventType0x1_EventDir0x0_EventData10x9_EventData20x0"));
    }
}
