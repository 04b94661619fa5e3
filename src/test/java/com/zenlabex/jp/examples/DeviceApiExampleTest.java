/*
 * Runs DeviceApiExample in a separate JVM from a laid-out install folder, with the API classes
 * packed into lib/api.jar and libeem.so copied beside the jar. One test checks the unknown-device
 * reply, the database created under install/db, and that a malformed id exits with code 2 before
 * the API starts. The other test starts from a folder with a multibyte name.
 */
package com.zenlabex.jp.examples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.spi.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zenlabex.jp.eem.api.internal.CommonUtils;

/** The example as installed: the API's jar in <install>/lib with libeem.so beside it, in a JVM of its own. */
class DeviceApiExampleTest {

    private static String run(Path lib, String id, int exitCode) throws Exception {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // api.jar comes first, so the API classes load from the jar in lib; the test class path
        // after it supplies the example class and the libraries.
        String cp = lib.resolve("api.jar") + File.pathSeparator + System.getProperty("surefire.test.class.path");
        Process p = new ProcessBuilder(java, "-cp", cp, DeviceApiExample.class.getName(), id).redirectErrorStream(true).start();
        // Reading the merged output to its end before waitFor keeps the child from blocking on a
        // full pipe; the output also serves as the assertion message.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(exitCode, p.waitFor(), out);
        return out;
    }

    /** Lays out install/lib with the API's jar and libeem.so; returns the lib folder. */
    private static Path install(Path install) throws Exception {
        Path lib = Files.createDirectories(install.resolve("lib"));
        // The code-source location of CommonUtils is the folder holding the compiled API classes.
        Path classes = Paths.get(CommonUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // The jar tool packs only the API's package tree from that folder into lib/api.jar.
        ToolProvider.findFirst("jar").get().run(System.out, System.err, "--create", "--file",
                lib.resolve("api.jar").toString(), "-C", classes.toString(), "com/zenlabex/jp/eem");
        // native.dir is a system property that points to the folder holding the built libeem.so.
        Files.copy(Paths.get(System.getProperty("native.dir"), "libeem.so"), lib.resolve("libeem.so"));
        return lib;
    }

    @Test
    void findsTheLibraryBesideItsJarAndTellsOfAnUnknownDevice(@TempDir Path install) throws Exception {
        Path lib = install(install);

        // An unknown device still exits with 0, and the run creates db/eem.db under the install
        // folder.
        assertTrue(run(lib, "0060b9000099", 0).contains("No device 0x0060b9000099."));
        assertTrue(Files.exists(install.resolve("db").resolve("eem.db")));
        // A malformed id exits with 2, and the start message never appears, so the id is checked
        // before the API starts.
        String malformed = run(lib, "zz", 2);
        assertTrue(malformed.contains("Not a hex device id: zz"), malformed);
        assertFalse(malformed.contains("EEM Java API starting"), malformed);
    }

    @Test
    void startsFromAnInstallFolderWithMultibyteCharacters(@TempDir Path base) throws Exception {
        // Skipped unless the JVM encodes file names as UTF-8, which the multibyte folder name
        // needs.
        assumeTrue("UTF-8".equals(System.getProperty("sun.jnu.encoding")), "file names are not UTF-8 here");
        Path lib = install(base.resolve("\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb"));
        String out = run(lib, "0060b9000001", 0);
        assertTrue(out.contains("0x0060b9000001: model"), out);
    }
}
