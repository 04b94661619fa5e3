package com.zenlabex.jp.ha.jvmsaver.admin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * The admin port held on the loopback address for the life of the process: a second instance
 * fails to bind it and so knows one is already running.
 */
public class AdminSocket {
	protected ServerSocket server;

	public AdminSocket(int port) throws IOException {
		server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
	}

	public void close() {
		try {
			server.close();
		} catch (IOException e) {
		}
	}
}
