package com.zenlabex.jp.ha.jvmsaver.admin;

import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * The admin port as a thread (Windows): it holds the port like AdminSocket and logs each line
 * a client sends to it.
 */
public class AdminSocketThread extends Thread {
	private final AdminSocket socket;

	public AdminSocketThread(int port) throws IOException {
		super("AdminSocketThread");
		setDaemon(true);
		socket = new AdminSocket(port);
	}

	@Override
	public void run() {
		while (!socket.server.isClosed()) {
			try (Socket s = socket.server.accept();
				BufferedReader br = new BufferedReader(new InputStreamReader(s.getInputStream()))) {
				JVMSaverLogger.writeJVMSaverLog("log_socket_001", new Object[] {br.readLine()});
			} catch (IOException e) {
				// the port was closed, or the client went away
			}
		}
	}

	public void close() {
		socket.close();
	}
}
