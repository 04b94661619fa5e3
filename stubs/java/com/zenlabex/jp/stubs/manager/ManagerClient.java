/*
 * Stand-in for the manager that talks to the server agent (005_extension, RxTxThread): sends one
 * request (challenge handshake, then MD5 of authentication code and challenge) and prints the
 * status and the reply.
 * <pre>
 * ManagerClient [-h host] [-p port] [-a authcode] [-o option] COMMAND SUBCOMMAND [DATA]
 * </pre>
 * DATA is text, or hex bytes when it starts with 0x. The authentication code defaults to the
 * agent's BMC stand-in file auth under $AGENT_STUB_DIR (default stub-state).
 */
package com.zenlabex.jp.stubs.manager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;

public class ManagerClient {

    /** Read timeout in ms: a request the agent refuses is not answered. */
    public static int timeout = 5000;

    /** The agent's answer: the status byte and the reply data. */
    public static class Reply {
        public final int status;
        public final byte[] data;

        Reply(int status, byte[] data) {
            this.status = status;
            this.data = data;
        }
    }

    /** Sends one request; throws IOException when the agent does not serve it. */
    public static Reply request(String host, int port, String authCode, int command, int subCommand,
            int option, byte[] data) throws IOException {
        try (Socket sock = new Socket(host, port)) {
            sock.setSoTimeout(timeout);
            OutputStream out = sock.getOutputStream();
            DataInputStream in = new DataInputStream(sock.getInputStream());
            byte[] header = new byte[32];
            System.arraycopy("req_0001".getBytes(StandardCharsets.US_ASCII), 0, header, 0, 8);
            out.write(header);
            String challenge = new String(read(in, 16), StandardCharsets.US_ASCII);
            if (challenge.startsWith("Error")) {
                throw new IOException("agent answered Error");
            }
            header[8] = (byte) command;
            header[9] = (byte) subCommand;
            int length = data == null ? 0 : data.length;
            header[12] = (byte) (length >> 8);
            header[13] = (byte) length;
            header[14] = (byte) (option >> 8);
            header[15] = (byte) option;
            System.arraycopy(md5(authCode + challenge), 0, header, 16, 16);
            out.write(header);
            expectDone(in);
            if (length > 0) {
                out.write(data);
                expectDone(in);
            }
            byte[] answer = read(in, 32);
            int size = ((answer[12] & 0xff) << 8) | (answer[13] & 0xff);
            if (size == 0xffff) {
                size = ((answer[16] & 0xff) << 24) | ((answer[17] & 0xff) << 16) | ((answer[18] & 0xff) << 8) | (answer[19] & 0xff);
            }
            out.write(Arrays.copyOf("Done".getBytes(StandardCharsets.US_ASCII), 16));
            return new Reply(answer[10] & 0xff, read(in, size));
        }
    }

    private static byte[] read(DataInputStream in, int size) throws IOException {
        byte[] buf = new byte[size];
        in.readFully(buf);
        return buf;
    }

    private static void expectDone(DataInputStream in) throws IOException {
        String answer = new String(read(in, 16), StandardCharsets.US_ASCII);
        if (!answer.startsWith("Done")) {
            throw new IOException("agent answered " + answer.trim());
        }
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.US_ASCII));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The authentication code the agent's BMC stand-in keeps. */
    public static String storedAuthCode(String stubDir) throws IOException {
        return new String(Files.readAllBytes(Paths.get(stubDir, "auth")), StandardCharsets.US_ASCII).trim();
    }

    public static void main(String[] args) throws IOException {
        String host = "127.0.0.1";
        int port = 47120;
        int option = 0;
        String stubDir = System.getenv("AGENT_STUB_DIR");
        String auth = null;
        int i = 0;
        for (; i + 1 < args.length && args[i].startsWith("-"); i += 2) {
            switch (args[i]) {
            case "-h": host = args[i + 1]; break;
            case "-p": port = Integer.parseInt(args[i + 1]); break;
            case "-a": auth = args[i + 1]; break;
            case "-o": option = Integer.parseInt(args[i + 1]); break;
            default: throw new IllegalArgumentException(args[i]);
            }
        }
        if (args.length < i + 2) {
            System.err.println("usage: ManagerClient [-h host] [-p port] [-a authcode] [-o option] COMMAND SUBCOMMAND [DATA]");
            System.exit(2);
        }
        if (auth == null) {
            auth = storedAuthCode(stubDir == null || stubDir.isEmpty() ? "stub-state" : stubDir);
        }
        byte[] data = null;
        if (args.length > i + 2) {
            String text = args[i + 2];
            data = text.startsWith("0x") ? HexFormat.of().parseHex(text.substring(2)) : text.getBytes();
        }
        Reply reply;
        try {
            reply = request(host, port, auth, Integer.parseInt(args[i]), Integer.parseInt(args[i + 1]), option, data);
        } catch (IOException e) {
            System.out.println("not served: " + e.getMessage());
            System.exit(1);
            return;
        }
        System.out.println("status " + reply.status + ", " + reply.data.length + " bytes");
        boolean text = true;
        for (byte b : reply.data) {
            text &= b >= 0x20 || b == '\n' || b == '\r' || b == '\t';
        }
        if (text) {
            System.out.print(new String(reply.data));
        } else {
            System.out.println(HexFormat.of().formatHex(reply.data));
        }
    }
}
