/*
 * Runs CoreAgent in a child JVM for the extension tests and talks to it. The constructor writes
 * agent.ini into the run directory from the /agent.ini resource, with given KEY=value settings
 * replacing matching lines. state adds files to stub-state before start. start launches the agent
 * and learns its TCP port. After that, request talks to the agent over TCP, ui and uiSend through
 * files in stub-state, and close stops the process. The order is constructor, state, start, the
 * requests, then close.
 */
package com.zenlabex.jp.extension;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.zenlabex.jp.stubs.manager.ManagerClient;

/**
 * CoreAgent started as a child process in a run directory of its own (agent.ini from the main
 * resources with the given settings), with the native stand-ins keeping their state in
 * dir/stub-state.
 */
class AgentProcess implements AutoCloseable {

    /**
     * Run directory; the child runs with it as working directory, so agent.ini, users/AgentLog.txt
     * and Schedule resolve there.
     */
    final Path dir;
    /**
     * Passed to the child as AGENT_STUB_DIR; holds the state files the tests write and read.
     */
    final Path stub;
    /**
     * Set by start; close needs it.
     */
    Process process;
    /**
     * The agent's TCP port, found by start.
     */
    int port;

    AgentProcess(Path dir, String... settings) throws IOException {
        this.dir = dir;
        this.stub = Files.createDirectories(dir.resolve("stub-state"));
        String ini;
        try (InputStream in = getClass().getResourceAsStream("/agent.ini")) {
            ini = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
        }
        for (String setting : settings) {
            // For "AGENT_SHUTDOWN_DELAY=1" the pattern is (?m)^AGENT_SHUTDOWN_DELAY=.*$, replacing
            // the first line with that key; a setting whose key has no line is not added.
            ini = ini.replaceFirst("(?m)^" + setting.substring(0, setting.indexOf('=') + 1) + ".*$", setting);
        }
        Files.writeString(dir.resolve("agent.ini"), ini);
    }

    /** Writes a stand-in state file before the start. */
    AgentProcess state(String name, byte[] content) throws IOException {
        // Returns this, so state calls chain between the constructor and start.
        Files.write(stub.resolve(name), content);
        return this;
    }

    AgentProcess start() throws Exception {
        // Ports in the agent's range that are free before launch; the agent's port is the one
        // among them found taken afterwards.
        List<Integer> free = new ArrayList<>();
        for (int p = RxTxThread.AGENT_TCP_PORT_MINI; p <= RxTxThread.AGENT_TCP_PORT_MAX; p++) {
            if (!taken(p)) {
                free.add(p);
            }
        }
        // The agent runs from target/classes with native libraries from native.dir and the time
        // zone fixed to UTC.
        ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", Path.of(System.getProperty("project.dir"), "target", "classes").toString(),
                "-Djava.library.path=" + System.getProperty("native.dir"), "-Duser.timezone=UTC",
                CoreAgent.class.getName());
        pb.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile());
        pb.environment().put("AGENT_STUB_DIR", stub.toString());
        process = pb.start();
        try {
            // The ready line comes first; only then does the port probe pick the port the agent
            // bound.
            waitFor(() -> log().contains("Agent is ready"));
            // anyMatch assigns port on each probe, so after it stops port holds the first listed
            // port that became taken.
            waitFor(() -> free.stream().anyMatch(p -> taken(port = p)));
        } catch (Throwable e) {
            close();
            throw e;
        }
        return this;
    }

    private static boolean taken(int port) {
        // Binding with backlog 1 on loopback succeeds only if the port is free, and the socket is
        // closed at once.
        try (ServerSocket s = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 100 ms for up to 20 s, then throws an AssertionError "timed out".
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(100)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    String log() {
        return read(dir.resolve("users/AgentLog.txt"));
    }

    String file(String name) {
        return read(dir.resolve(name));
    }

    static String read(Path path) {
        try {
            // ISO-8859-1 maps every byte to one char, so any content reads without decoding
            // errors; a missing file reads as "".
            return Files.readString(path, StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            return "";
        }
    }

    ManagerClient.Reply request(int command, int subCommand, int option, byte[] data) throws IOException {
        // The auth text is read fresh from stub-state/auth on every request and trimmed of its
        // line end.
        String auth = read(stub.resolve("auth")).trim();
        return ManagerClient.request("127.0.0.1", port, auth, command, subCommand, option, data);
    }

    /** Sends one local UI request through the stand-in's pipe. */
    void uiSend(String command) throws Exception {
        Path in = stub.resolve("ui_in");
        // Waits until the agent has created ui_in before writing to it.
        waitFor(() -> Files.exists(in));
        try (FileOutputStream out = new FileOutputStream(in.toFile())) {
            out.write(command.getBytes(StandardCharsets.US_ASCII));
        }
    }

    /** One local UI request; returns the reply. */
    String ui(String command) throws Exception {
        uiSend(command);
        // The whole reply is read from ui_out up to end of stream.
        try (InputStream reply = new BufferedInputStream(new FileInputStream(stub.resolve("ui_out").toFile()))) {
            return new String(reply.readAllBytes(), StandardCharsets.US_ASCII);
        }
    }

    /** A 16-byte schedule entry: flags (type bits 13-14, not valid bit 10, group bit 8), times in s. */
    static byte[] entry(int flags, long start, long end) {
        // Big-endian: flags, two shorts of 1, start as int, a short of 2, end as int, making
        // 2+2+2+4+2+4 = 16 bytes; times are cut to 32 bits.
        return ByteBuffer.allocate(16).putShort((short) flags).putShort((short) 1).putShort((short) 1)
                .putInt((int) start).putShort((short) 2).putInt((int) end).array();
    }

    @Override
    public void close() throws InterruptedException {
        // destroy ends the agent with SIGTERM on Linux; after 20 s without exit the process is
        // killed forcibly.
        process.destroy();
        if (!process.waitFor(20, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
    }
}
