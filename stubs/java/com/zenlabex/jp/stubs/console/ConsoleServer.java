/*
 * Stand-in for the BMC's remote console (KVM) server that 001_com's MahoganyViewer/CConn talks to.
 * A loopback TCP server speaking the console's little-endian protocol: a 1-byte message type and a
 * fixed payload. It answers the handshake (user/password or 32-character auth code) with its
 * capabilities and firmware version, keeps two session slots with full-control arbitration,
 * draws a screen from what it receives (typed keys, mouse position, local monitor state) and sends
 * it in VGA text form (BitBlt with characters, attributes and font) or in graphics form (16 bpp
 * tiles in EnhanceBitBlt), tells the multi-user state, answers a remote-media connect by reading
 * the chosen medium's size and first blocks from the client's storage server (stubs/native/M2.c),
 * showing an ISO's volume id (or the first bytes) and sending the storage status, and disconnects sessions with a reason. Every key and mouse event is recorded.
 *
 * Start: ConsoleServer PORT USER PASSWORD AUTHCODE|- text|graphics [en|jp: also open the viewer's page]
 * then type on its standard input: text, graphics, disconnect REASON, quit.
 */
package com.zenlabex.jp.stubs.console;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferUShort;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ConsoleServer implements Closeable {
    // server to client message types
    static final int STORAGE_STATUS = 0x89, MULTI_USER_STATE = 0xC5, SERVER_DISCONNECT = 0xC6,
        SERVER_HANDSHAKE = 0xC8, FIRMWARE_VERSION = 0xC9, INFORM_KEY_INDICATORS = 0xD5,
        INFORM_VESA_MODE = 0xE1, BIT_BLT = 0xE2, ENHANCE_BIT_BLT = 0xE3, SET_PALETTE = 0xE6,
        SET_TEXT_CURSOR = 0xEA;
    // multi-user state flags and user flags
    static final int TAKE_CONTROL = 0x1, DISCONNECT_OTHERS = 0x2, RELINQUISH = 0x4, VIEW_ONLY = 1 << 3,
        SCREEN_ON = 0x20, SCREEN_OFF = 0x40, CHANGE_LMS = 0x80, STORAGE = 0x3F00, LOCAL_MONITOR = 0x8000,
        STORAGE_ENABLED = 0x200000, USER_VALID = 1, USER_FULL = 2, USER_SELF = 128;
    // disconnect reasons sent to the client
    public static final int REASON_AUTH = 0x10, REASON_BY_USER = 0x11, REASON_SERVER = 0x12, REASON_BUSY = 0x13;
    /** The system area and the first volume descriptor of an ISO 9660 image. */
    static final int ISO_BLOCKS = 17 * 2048;
    static final int COLS = 80, ROWS = 25, WIDTH = 640, HEIGHT = 480, TILE = 16;
    static final int[] VGA = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xAA5500, 0xAAAAAA,
        0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    /** The characters of HID codes 4 to 56 on a US keyboard, without and with shift (0: no character). */
    static final String PLAIN = "abcdefghijklmnopqrstuvwxyz1234567890\0\0\0\0 -=[]\\\0;'`,./";
    static final String SHIFTED = "ABCDEFGHIJKLMNOPQRSTUVWXYZ!@#$%^&*()\0\0\0\0 _+{}|\0:\"~<>?";

    final ServerSocket server;
    final String user, password, authCode;
    final Session[] slots = new Session[2];
    /** Everything received that a test or a person may check: "key 4 down", "move 10 20", ... */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    final StringBuilder typed = new StringBuilder();
    volatile boolean graphics, localMonitor = true, shift, caps, num, scroll;
    volatile int mouseX, mouseY;
    /** The medium served and what its first blocks hold. */
    volatile String media = "none", block = "";
    Session holder;
    final byte[] font = makeFont();

    public ConsoleServer(int port, String user, String password, String auth_code, boolean graphics) throws IOException {
        this.server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        this.user = user;
        this.password = password;
        this.authCode = auth_code;
        this.graphics = graphics;
        Thread t = new Thread(this::acceptLoop, "console-accept");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() { return server.getLocalPort(); }

    public static void main(String[] args) throws Exception {
        ConsoleServer s = new ConsoleServer(Integer.parseInt(args[0]), args[1], args[2],
            args[3].length() == 32 ? args[3] : null, args[4].equals("graphics"));
        System.out.println("console stand-in on 127.0.0.1:" + s.getPort() + "; commands: text, graphics, disconnect REASON, quit");
        if (args.length > 5 && s.authCode != null) {
            // the viewer's page, logging in with the authorization code
            serveStorageLibrary();
            // further arguments are more page parameters, e.g. AlwaysShowServerDialog=1
            java.util.List<String> page = new java.util.ArrayList<>(java.util.List.of("com.zenlabex.jp.bmc.p2jrc.mahogany.MahoganyViewer",
                "http://127.0.0.1:" + s.getPort() + "/", "ipaddress=127.0.0.1", "Lang=" + args[5], "auth=" + s.authCode));
            page.addAll(java.util.List.of(args).subList(6, args.length));
            page.addAll(java.util.List.of("js:showKvmPanel", "js:showStoragePanel"));
            com.zenlabex.jp.stubs.applet.AppletHost.main(page.toArray(new String[0]));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("quit"); ) {
            if (line.equals("text") || line.equals("graphics")) s.setGraphics(line.equals("graphics"));
            else if (line.startsWith("disconnect")) s.disconnectAll(line.substring(10).trim());
            System.out.println(s.events);
        }
        s.close();
        System.exit(0);
    }

    /**
     * Puts the storage server library (the M2 stand-in built into java.library.path) on the class
     * path of this thread and the threads it starts, under the name the viewer asks for, as the
     * BMC's page serves it with the applet.
     */
    public static void serveStorageLibrary() throws IOException {
        String arch = System.getProperty("os.arch", "").toLowerCase();
        String name = System.mapLibraryName(arch.contains("x64") || arch.contains("amd64") || arch.contains("x86_64") ? "M2-64" : "M2-32").toUpperCase();
        java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("m2page");
        dir.toFile().deleteOnExit();
        dir.resolve(name).toFile().deleteOnExit();
        for (String lib_dir : System.getProperty("java.library.path", "").split(java.io.File.pathSeparator)) {
            java.nio.file.Path lib = java.nio.file.Paths.get(lib_dir, System.mapLibraryName("M2"));
            if (java.nio.file.Files.isRegularFile(lib)) {
                java.nio.file.Files.copy(lib, dir.resolve(name));
                break;
            }
        }
        Thread.currentThread().setContextClassLoader(new java.net.URLClassLoader(new java.net.URL[] {dir.toUri().toURL()},
            Thread.currentThread().getContextClassLoader()));
    }

    void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Session s = new Session(server.accept());
                Thread t = new Thread(s, "console-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Switches the remote screen between VGA text and 16 bpp graphics and sends it to every session. */
    public synchronized void setGraphics(boolean on) {
        graphics = on;
        for (Session s : slots) if (s != null) s.sendMode();
    }

    /** Ends every session with the given reason text, as a server shutdown does. */
    public synchronized void disconnectAll(String reason) {
        for (Session s : slots) if (s != null) s.disconnect(REASON_SERVER, reason);
    }

    /** Waits until an event starting with the prefix was received; returns it, or null on timeout. */
    public String await(String prefix, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            synchronized (events) {
                for (String e : events) if (e.startsWith(prefix)) return e;
            }
        }
        return null;
    }

    public synchronized int sessionCount() {
        return (slots[0] != null ? 1 : 0) + (slots[1] != null ? 1 : 0);
    }

    public void close() throws IOException {
        server.close();
        synchronized (this) {
            for (Session s : slots) if (s != null) s.close();
        }
    }

    void record(String e) {
        events.add(e);
    }

    synchronized void changed() {
        for (Session s : slots) if (s != null) s.sendScreen(false);
    }

    synchronized void sendStates() {
        for (Session s : slots) if (s != null) s.sendState();
    }

    /** Applies a key to the screen: US layout characters, Enter, Backspace and the lock keys. */
    synchronized void onKey(int hid, boolean down) {
        if (hid == 225 || hid == 229) shift = down;
        if (!down) return;
        char ch = hid >= 4 && hid <= 56 ? (shift ? SHIFTED : PLAIN).charAt(hid - 4) : 0;
        if (caps && Character.isLetter(ch)) ch = shift ? Character.toLowerCase(ch) : Character.toUpperCase(ch);
        if (ch != 0) {
            typed.append(ch);
        } else if (hid == 42 && typed.length() > 0) {
            typed.setLength(typed.length() - 1);
        } else if (hid == 40) {
            typed.setLength(0);
        } else if (hid == 57 || hid == 83 || hid == 71) {
            if (hid == 57) caps = !caps;
            if (hid == 83) num = !num;
            if (hid == 71) scroll = !scroll;
            for (Session s : slots) if (s != null) s.sendIndicators();
        }
        if (typed.length() > COLS - 8) typed.delete(0, typed.length() - (COLS - 8));
    }

    /** The lines the screen shows, in text and in graphics alike. */
    public synchronized String[] lines() {
        String users = "";
        for (Session s : slots) if (s != null) users += " " + s.name + (s == holder ? "(full control)" : "(view only)");
        return new String[] {" Remote console stand-in", "", " Sessions:" + users,
            " Local monitor: " + (localMonitor ? "on" : "off"), " Mouse: " + mouseX + "," + mouseY, "",
            " Typed: " + typed, "", " Remote media: " + media, " " + block};
    }

    /** What a medium's first blocks hold: an ISO 9660 volume id, else the first bytes in hex. */
    static String firstBlock(byte[] d) {
        if (d.length == ISO_BLOCKS && new String(d, 32769, 5, StandardCharsets.ISO_8859_1).equals("CD001"))
            return "volume " + new String(d, 32808, 32, StandardCharsets.ISO_8859_1).trim();
        StringBuilder b = new StringBuilder("first bytes");
        for (int i = 0; i < Math.min(16, d.length); i++) b.append(String.format(" %02x", d[i]));
        return b.toString();
    }

    /** An 8x16 font (32 bytes a glyph, bit 7 leftmost) drawn from the platform's monospaced font. */
    static byte[] makeFont() {
        byte[] f = new byte[256 * 32];
        BufferedImage im = new BufferedImage(8, 16, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = im.createGraphics();
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        for (int c = 33; c < 256; c++) {
            g.setColor(Color.BLACK);
            g.fillRect(0, 0, 8, 16);
            g.setColor(Color.WHITE);
            g.drawString(String.valueOf((char) c), 0, 12);
            for (int y = 0; y < 16; y++)
                for (int x = 0; x < 8; x++)
                    if ((im.getRaster().getSample(x, y, 0) & 0xff) > 100) f[c * 32 + y] |= 0x80 >> x;
        }
        g.dispose();
        return f;
    }

    static ByteBuffer msg(int type, int size) {
        ByteBuffer b = ByteBuffer.allocate(size + 1).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) type);
        return b;
    }

    class Session implements Runnable {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;
        String name;
        int slot = -1;
        /** The screen form last announced to this client (null: none yet) and the pixels it has. */
        Boolean shown;
        short[] sent;
        boolean mediaStateSent, relative;
        /** Set once the disconnect reason is sent: nothing more goes out, what comes in is dropped. */
        volatile boolean ended;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.in = new DataInputStream(socket.getInputStream());
            this.out = socket.getOutputStream();
        }

        public void run() {
            try {
                for (int type; (type = in.read()) >= 0; ) if (!ended) receive(type);
            } catch (IOException e) {
                // connection closed
            }
            close();
        }

        int u8() throws IOException { return in.readUnsignedByte(); }
        int i16() throws IOException { return (short) (u8() | (u8() << 8)); }
        int i32() throws IOException { return u8() | (u8() << 8) | (u8() << 16) | (u8() << 24); }
        String str(int n) throws IOException {
            byte[] b = new byte[n];
            in.readFully(b);
            return new String(b, StandardCharsets.ISO_8859_1);
        }
        void skip(int n) throws IOException { in.readFully(new byte[n]); }

        void receive(int type) throws IOException {
            switch (type) {
                case 0xDD: { // client handshake: signature, four lengths, user, password, config, key, full password
                    i32();
                    int ul = i32(), pl = i32(), cl = i32(), kl = i32();
                    String u = str(ul), p = str(pl);
                    skip(cl);
                    str(kl);
                    // the full password has no length field: it is the rest of this write
                    String full = str(in.available());
                    login(u, u.equals(user) && (password.equals(full) || password.equals(p)));
                    break;
                }
                case 0xDF: { // authenticated handshake: signature and a 32-character code
                    i32();
                    String code = str(32);
                    login("auth", code.equals(authCode));
                    break;
                }
                case 0xD1: { // key state change: hid, pressed, pre-translated
                    int hid = i16();
                    boolean down = u8() != 0;
                    u8();
                    record("key " + hid + (down ? " down" : " up"));
                    if (isHolder()) { onKey(hid, down); changed(); }
                    break;
                }
                case 0xB5: mouse("move", i32(), i32(), 0); break;
                case 0xB3: mouse("abs", i32(), i32(), u8()); break;
                case 0xB4: mouse("rel", i32(), i32(), u8()); break;
                case 0xB1: record("mode absolute " + (u8() != 0)); break;
                case 0xB2: { // relative mode (bit 0) and hidden cursor (bit 4): moves are then deltas
                    int mode = u8();
                    relative = (mode & 1) != 0;
                    record("mode relative " + Integer.toHexString(mode));
                    break;
                }
                case 0xD2: skip(7); break; // keep-alive
                case 0xC1: u8(); sendIndicators(); break;
                case 0xF1: u8(); record("mode request"); sendMode(); break;
                case 0xF2: // invalidate: the viewer is up; its first one also gets the initial media state
                    skip(8 * i16());
                    record("screen request");
                    if (!mediaStateSent) sendStorage(1, 0, "");
                    mediaStateSent = true;
                    sendScreen(true);
                    break;
                case 0xF3: record("compression " + (u8() != 0)); break;
                case 0xD3: u8(); takeControl(); break;
                case 0xD7: u8(); relinquish(); break;
                case 0xD6: disconnectUser(u8()); break;
                case 0xD9: case 0xDA: u8(); lms(type == 0xD9); break;
                case 0xD8: { // client disconnect: reason, length, message
                    int reason = i32();
                    record("client disconnect " + reason + " " + str(i32()));
                    close();
                    break;
                }
                case 0x99: storageConnect(); break;
                case 0x9A: u8(); record("storage disconnect"); media = "none"; block = ""; sendStorage(1, 0, ""); changed(); break;
                default:
                    record("unknown " + type);
                    close();
            }
        }

        void login(String u, boolean ok) {
            synchronized (ConsoleServer.this) {
                if (slot >= 0) return; // the client resends its handshake until it is answered
                if (!ok) { record("refused " + u); disconnect(REASON_AUTH, "Wrong user name or password"); return; }
                slot = slots[0] == null ? 0 : slots[1] == null ? 1 : -1;
                if (slot < 0) { disconnect(REASON_BUSY, "No free session"); return; }
                slots[slot] = this;
                name = u;
                if (holder == null) holder = this;
                record("login " + u);
                byte[] caps = Arrays.copyOf("STANDIN_1 kvms".getBytes(StandardCharsets.US_ASCII), 32);
                send(msg(SERVER_HANDSHAKE, 32).put(caps));
                byte[] fw = "1.0.0".getBytes(StandardCharsets.US_ASCII);
                send(msg(FIRMWARE_VERSION, 4 + fw.length).putInt(fw.length).put(fw));
                sendStates();
                changed();
            }
        }

        boolean isHolder() {
            synchronized (ConsoleServer.this) { return holder == this; }
        }

        void mouse(String kind, int x, int y, int n) throws IOException {
            StringBuilder e = new StringBuilder(kind + " " + x + " " + y);
            for (int i = 0; i < n; i++) e.append(' ').append(u8());
            record(e.toString());
            if (!isHolder()) return;
            boolean delta = kind.equals("rel") || kind.equals("move") && relative;
            synchronized (ConsoleServer.this) {
                mouseX = delta ? Math.max(0, Math.min(WIDTH - 1, mouseX + x)) : x;
                mouseY = delta ? Math.max(0, Math.min(HEIGHT - 1, mouseY + y)) : y;
            }
            changed();
        }

        void takeControl() {
            synchronized (ConsoleServer.this) {
                record("take control " + name);
                if (holder == null) holder = this;
                sendStates();
                changed();
            }
        }

        void relinquish() {
            synchronized (ConsoleServer.this) {
                record("relinquish " + name);
                if (holder == this) holder = null;
                sendStates();
                changed();
            }
        }

        void disconnectUser(int id) {
            synchronized (ConsoleServer.this) {
                record("disconnect user " + id);
                if (holder == this && id >= 0 && id < 2 && slots[id] != null && slots[id] != this)
                    slots[id].disconnect(REASON_BY_USER, "Disconnected by " + name);
            }
        }

        void lms(boolean on) {
            synchronized (ConsoleServer.this) {
                record("lms " + (on ? "on" : "off"));
                if (holder == this) localMonitor = on;
                sendStates();
                changed();
            }
        }

        /**
         * A remote-media connect: reads the chosen medium's size and first blocks from the client's
         * storage server, and shows what they hold.
         */
        void storageConnect() throws IOException {
            skip(16);
            u8(); u8();
            int port = i16() & 0xffff, len0 = u8();
            u8();
            int type0 = u8();
            skip(1 + 1 + 7);
            String path = new String(in.readNBytes(512), 0, len0 * 2, StandardCharsets.UTF_16LE);
            skip(512);
            long size = -1;
            // the client that asks serves the medium; on loopback that is the session's peer
            byte[] data = new byte[0];
            try (Socket media = connect(port)) {
                media.getOutputStream().write(("SIZE " + path + "\nREAD 0 " + ISO_BLOCKS + " " + path + "\n").getBytes(StandardCharsets.UTF_8));
                DataInputStream r = new DataInputStream(new java.io.BufferedInputStream(media.getInputStream()));
                size = Long.parseLong(line(r));
                data = new byte[Integer.parseInt(line(r))];
                r.readFully(data);
            } catch (IOException | RuntimeException e) {
                // no storage server there: the connect fails
            }
            record("storage connect " + port + " " + type0 + " " + path + " size " + size);
            if (size >= 0) {
                media = path + " (" + size + " bytes)";
                block = firstBlock(data);
            }
            sendStorage(size >= 0 ? 0 : 2, type0, path);
            changed();
        }

        String line(DataInputStream r) throws IOException {
            StringBuilder b = new StringBuilder();
            for (int c; (c = r.read()) >= 0 && c != '\n'; ) b.append((char) c);
            return b.toString().trim();
        }

        /** The storage server, tried for a few seconds, as it may be moving to the port just set. */
        Socket connect(int port) throws IOException {
            for (long end = System.currentTimeMillis() + 3000; ; ) {
                try {
                    return new Socket(socket.getInetAddress(), port);
                } catch (java.net.ConnectException e) {
                    if (System.currentTimeMillis() > end) throw e;
                    try { Thread.sleep(100); } catch (InterruptedException ie) { throw e; }
                }
            }
        }

        void sendStorage(int status, int type, String path) {
            byte[] p = Arrays.copyOf(path.getBytes(StandardCharsets.UTF_16LE), 512);
            ByteBuffer b = msg(STORAGE_STATUS, 16 + 2 + 2 + 7 + 5 + 1024);
            b.put(new byte[] {127, 0, 0, 1}).position(17).put((byte) 0).put((byte) -1).putShort((short) 0);
            b.put((byte) path.length()).put((byte) 0).put((byte) type).put((byte) 0);
            b.put((byte) status).put((byte) 4).put((byte) 1).position(b.position() + 5).put(p).position(b.capacity());
            send(b);
        }

        void sendIndicators() {
            send(msg(INFORM_KEY_INDICATORS, 3).put((byte) (caps ? 1 : 0)).put((byte) (num ? 1 : 0)).put((byte) (scroll ? 1 : 0)));
        }

        void sendState() {
            int flags = STORAGE | STORAGE_ENABLED | (localMonitor ? LOCAL_MONITOR : 0);
            if (holder == this) flags |= DISCONNECT_OTHERS | RELINQUISH | SCREEN_ON | SCREEN_OFF | CHANGE_LMS;
            else flags |= VIEW_ONLY | (holder == null ? TAKE_CONTROL : 0);
            byte[] n0 = slots[0] == null ? new byte[0] : slots[0].name.getBytes(StandardCharsets.UTF_8);
            byte[] n1 = slots[1] == null ? new byte[0] : slots[1].name.getBytes(StandardCharsets.UTF_8);
            send(msg(MULTI_USER_STATE, 8 + n0.length + n1.length).putInt(flags).put((byte) n0.length).put((byte) n1.length)
                .put(userFlags(0)).put(userFlags(1)).put(n0).put(n1));
        }

        byte userFlags(int i) {
            Session s = slots[i];
            return (byte) (s == null ? 0 : USER_VALID | (s == holder ? USER_FULL : 0) | (s == this ? USER_SELF : 0));
        }

        /** Announces the screen mode; the client answers with an invalidate, then gets the screen. */
        void sendMode() {
            shown = graphics;
            sent = null;
            if (graphics) send(msg(INFORM_VESA_MODE, 8).putShort((short) 0x111).putShort((short) WIDTH).putShort((short) HEIGHT).putShort((short) 16));
            else send(msg(INFORM_VESA_MODE, 8).putShort((short) 3).putShort((short) WIDTH).putShort((short) 400).putShort((short) 4));
        }

        /** Sends the screen in the announced form: whole, or in graphics only the tiles that changed. */
        void sendScreen(boolean whole) {
            if (shown == null || shown != graphics) return;
            if (graphics) sendGraphics(whole);
            else sendText();
        }

        void sendText() {
            ByteBuffer p = msg(SET_PALETTE, 4 + 16 * 2 + 16 * 4).putShort((short) 16);
            for (int i = 0; i < 16; i++) p.put((byte) i).put((byte) i);
            p.putShort((short) 16);
            for (int i = 0; i < 16; i++) p.put((byte) i).put((byte) (VGA[i] >> 16)).put((byte) (VGA[i] >> 8)).put((byte) VGA[i]);
            send(p);
            byte[] chars = new byte[COLS * ROWS], attrs = new byte[COLS * ROWS];
            Arrays.fill(chars, (byte) ' ');
            Arrays.fill(attrs, (byte) 0x07);
            String[] lines = lines();
            for (int r = 0; r < lines.length; r++)
                for (int c = 0; c < Math.min(COLS, lines[r].length()); c++) chars[r * COLS + c] = (byte) lines[r].charAt(c);
            Arrays.fill(attrs, 0, COLS, (byte) 0x1F);
            ByteBuffer b = msg(BIT_BLT, 2 + 2 + 16 + 4 + 2 * COLS * ROWS + font.length);
            b.putShort((short) 263).put((byte) 16).put((byte) 8);
            b.putShort((short) 0).putShort((short) 0).putShort((short) COLS).putShort((short) ROWS);
            b.putShort((short) 0).putShort((short) 0).putShort((short) COLS).putShort((short) ROWS);
            b.putInt(2 * COLS * ROWS + font.length).put(chars).put(attrs).put(font);
            send(b);
            send(msg(SET_TEXT_CURSOR, 4).put((byte) Math.min(COLS - 1, lines[6].length())).put((byte) 6).put((byte) 13).put((byte) 14));
        }

        void sendGraphics(boolean whole) {
            BufferedImage im = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_USHORT_565_RGB);
            Graphics2D g = im.createGraphics();
            g.setColor(new Color(0x004080));
            g.fillRect(0, 0, WIDTH, HEIGHT);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
            String[] lines = lines();
            for (int r = 0; r < lines.length; r++) g.drawString(lines[r], 10, 30 + r * 24);
            g.setColor(Color.YELLOW);
            g.drawLine(mouseX - 5, mouseY, mouseX + 5, mouseY);
            g.drawLine(mouseX, mouseY - 5, mouseX, mouseY + 5);
            g.dispose();
            short[] px = ((DataBufferUShort) im.getRaster().getDataBuffer()).getData();
            if (whole) sent = null;
            int[] low = new int[64], high = new int[64];
            ByteBuffer data = ByteBuffer.allocate(WIDTH * HEIGHT * 2).order(ByteOrder.LITTLE_ENDIAN);
            for (int ty = 0; ty < HEIGHT / TILE; ty++)
                for (int tx = 0; tx < WIDTH / TILE; tx++) {
                    if (sent != null && !tileChanged(px, tx, ty)) continue;
                    if (tx < 32) low[ty] |= 1 << tx; else high[ty] |= 1 << (tx - 32);
                    for (int y = 0; y < TILE; y++)
                        for (int x = 0; x < TILE; x++) data.putShort(px[(ty * TILE + y) * WIDTH + tx * TILE + x]);
                }
            sent = px;
            int size = data.position();
            if (size == 0) return;
            ByteBuffer b = msg(ENHANCE_BIT_BLT, 2 + 2 + 16 + 64 * 8 + size);
            b.putShort((short) 496).put((byte) TILE).put((byte) TILE).putInt(0).putInt(0).putInt(size).putInt(size);
            for (int i = 0; i < 64; i++) b.putInt(low[i]).putInt(high[i]);
            b.put(data.array(), 0, size);
            send(b);
        }

        boolean tileChanged(short[] px, int tx, int ty) {
            for (int y = 0; y < TILE; y++) {
                int i = (ty * TILE + y) * WIDTH + tx * TILE;
                if (!Arrays.equals(px, i, i + TILE, sent, i, i + TILE)) return true;
            }
            return false;
        }

        void disconnect(int reason, String text) {
            byte[] t = text.getBytes(StandardCharsets.UTF_8);
            send(msg(SERVER_DISCONNECT, 6 + t.length).putInt(reason).putShort((short) t.length).put(t));
            ended = true;
            record("server disconnect " + (name == null ? "" : name) + ": " + text);
            leave();
            // the socket stays open until the viewer, having read the reason, closes its end
            Thread limit = new Thread(() -> {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // close now
                }
                close();
            }, "console-close");
            limit.setDaemon(true);
            limit.start();
        }

        void send(ByteBuffer b) {
            boolean failed = false;
            if (ended) return;
            synchronized (out) {
                try {
                    out.write(b.array(), 0, b.position());
                    out.flush();
                } catch (IOException e) {
                    failed = true;
                }
            }
            if (failed) close();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            leave();
        }

        /** Frees the session's slot and tells the other session. */
        void leave() {
            synchronized (ConsoleServer.this) {
                if (slot >= 0 && slots[slot] == this) {
                    slots[slot] = null;
                    if (holder == this) holder = null;
                    slot = -1;
                    record("logout " + name);
                    sendStates();
                    changed();
                }
            }
        }
    }
}
