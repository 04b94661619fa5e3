package com.zenlabex.jp.ha.jvmsaver;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Test support: an install directory copied from the sample, child JVMs with a time bound.
 */
class Jra {
	static final String NATIVE = System.getProperty("native.dir");
	static final Path PROJECT = Path.of(System.getProperty("project.dir"));

	/** Copies the sample install directory into dir; returns its ha/jra directory. */
	static Path install(Path dir) throws IOException {
		Path src = PROJECT.resolve("006_jvmsaver/install");
		try (Stream<Path> s = Files.walk(src)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path t = dir.resolve(src.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(t);
				} else {
					Files.copy(p, t, StandardCopyOption.COPY_ATTRIBUTES);
				}
			}
		}
		return dir.resolve("ha/jra");
	}

	static void write(Path file, String... lines) throws IOException {
		Files.write(file, Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	static String read(Path file) throws IOException {
		return Files.exists(file) ? Files.readString(file) : "";
	}

	static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** A child JVM running main with the test classpath and the native stand-ins. */
	static ProcessBuilder java(List<String> jvmArgs, String main, String... args) {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-Djava.library.path=" + NATIVE);
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.addAll(jvmArgs);
		cmd.add(main);
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).redirectErrorStream(true);
	}

	/** Starts a child that is killed, at the latest, when this JVM ends. */
	static Process start(ProcessBuilder pb) throws IOException {
		Process p = pb.start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroyForcibly));
		return p;
	}

	/** Runs main to its end (at most 60 s); returns {exit code, output}. */
	static Object[] run(String main, String... args) throws Exception {
		Path out = Files.createTempFile("jra", ".out");
		Process p = start(java(List.of(), main, args).redirectOutput(out.toFile()));
		boolean done = p.waitFor(60, TimeUnit.SECONDS);
		if (!done) {
			p.destroyForcibly();
		}
		assertTrue(done, main + " did not end");
		String text = Files.readString(out);
		Files.delete(out);
		return new Object[] {p.exitValue(), text};
	}

	/** The stand-in application server, with a JMX port on this machine; waits until it is up. */
	static Process target(int port, List<String> jvmArgs, String... args) throws Exception {
		List<String> a = new ArrayList<String>(List.of("-Xmx64m", "-XX:CompressedClassSpaceSize=64m",
				"-XX:ReservedCodeCacheSize=32m", "-Djava.rmi.server.hostname=127.0.0.1",
				"-Dcom.sun.management.jmxremote.host=127.0.0.1", "-Dcom.sun.management.jmxremote.port=" + port,
				"-Dcom.sun.management.jmxremote.rmi.port=" + port, "-Dcom.sun.management.jmxremote.authenticate=false",
				"-Dcom.sun.management.jmxremote.ssl=false"));
		a.addAll(jvmArgs);
		ProcessBuilder pb = java(a, "com.zenlabex.jp.stubs.jvm.TargetJvm", args);
		pb.redirectOutput(ProcessBuilder.Redirect.PIPE);
		Process p = start(pb);
		byte[] ready = "target ready".getBytes(StandardCharsets.UTF_8);
		java.io.InputStream in = p.getInputStream();
		int matched = 0;
		for (int c; matched < ready.length && (c = in.read()) >= 0;) {
			matched = c == ready[matched] ? matched + 1 : (c == ready[0] ? 1 : 0);
		}
		assertTrue(matched == ready.length, "target did not start");
		return p;
	}

	/** Waits up to seconds for file to contain text. */
	static boolean awaitText(int seconds, Path file, String text) throws InterruptedException {
		return await(seconds, () -> {
			try {
				return read(file).contains(text);
			} catch (IOException e) {
				return false;
			}
		});
	}

	/** Waits up to seconds for cond. */
	static boolean await(int seconds, BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < seconds * 10; i++) {
			if (cond.getAsBoolean()) {
				return true;
			}
			Thread.sleep(100);
		}
		return cond.getAsBoolean();
	}
}
