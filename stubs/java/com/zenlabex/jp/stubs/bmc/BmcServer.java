/*
 * Stand-in for the BMC's web server that the IPMI viewer applet talks to: a loopback HTTP server
 * answering /cgi/ipmi.cgi (IPMI commands, one hex line per Cmd), /dat/sel.dat, /dat/sdr.dat and
 * /cgi/gfru.cgi from a SimulatedBmc. Every request must carry the login hash as Auth, else 403.
 *
 * Start: BmcServer PORT AUTH [APPLET_CLASS Name=Value ... js:method ...]
 * (PORT 0 picks a free one; with an applet class, the applet host opens it with this server as
 * its code base.)
 */
package com.zenlabex.jp.stubs.bmc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenlabex.jp.stubs.applet.AppletHost;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Executors;

public class BmcServer {
    private final HttpServer server;
    private final SimulatedBmc bmc = new SimulatedBmc();
    private volatile String auth;

    public BmcServer(int port, String auth) throws IOException {
        this.auth = auth;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "bmc-http");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The code base of the page this BMC serves. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public SimulatedBmc getBmc() {
        return bmc;
    }

    /** A new login hash (as after a new login on the BMC's web page). */
    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String[] params = query == null ? new String[0] : query.split("&");
        byte[] body = null;
        int status = 200;
        if (params.length == 0 || !params[0].equals("Auth=" + auth)) {
            status = 403;
        } else if (path.equals("/cgi/ipmi.cgi")) {
            body = ipmi(params);
        } else if (path.equals("/dat/sel.dat")) {
            body = bmc.selFile();
        } else if (path.equals("/dat/sdr.dat")) {
            body = bmc.sdrFile();
        } else if (path.equals("/cgi/gfru.cgi") && params.length > 1 && params[1].startsWith("Id=")) {
            body = bmc.fruFile(Integer.parseInt(params[1].substring(3), 16));
        }
        if (body == null && status == 200) status = 404;
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** Each Cmd=<NetFnLun><Cmd><data> (after an optional IpmbAddr=<SA>) gives one line <NetFnLun+1><Cmd><CC><data>. */
    private byte[] ipmi(String[] params) {
        StringBuilder out = new StringBuilder();
        int addr = SimulatedBmc.BMC_ADDR;
        for (int i = 1; i < params.length; i++) {
            String[] kv = params[i].split("=", 2);
            if (kv[0].equals("IpmbAddr")) {
                addr = Integer.parseInt(kv[1], 16);
                continue;
            }
            if (!kv[0].equals("Cmd") || kv[1].length() < 4) {
                out.append("Error: ").append(params[i]).append("\r\n");
                continue;
            }
            byte[] req = new byte[kv[1].length() / 2];
            for (int j = 0; j < req.length; j++) req[j] = (byte) Integer.parseInt(kv[1].substring(2 * j, 2 * j + 2), 16);
            int netFnLun = req[0] & 0xFF;
            byte[] res = bmc.execute(addr, netFnLun, req[1] & 0xFF, Arrays.copyOfRange(req, 2, req.length));
            out.append(String.format("%02X%02X", netFnLun + 4 & 0xFF, req[1] & 0xFF));
            for (byte b : res) out.append(String.format("%02X", b & 0xFF));
            out.append("\r\n");
            addr = SimulatedBmc.BMC_ADDR;
        }
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    public static void main(String[] args) throws Exception {
        BmcServer server = new BmcServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("BMC stand-in at " + server.getUrl());
        if (args.length > 2) {
            String[] host = new String[args.length - 1];
            host[0] = args[2];
            host[1] = server.getUrl();
            System.arraycopy(args, 3, host, 2, args.length - 3);
            AppletHost.main(host);
        } else {
            Thread.currentThread().join();
        }
    }
}
