/*
 * Thread that repeatedly takes a network process from its queue and sends its request through a
 * new HttpClient. It then hands the result to the process's ticket: the response on success, or
 * the NetworkException on failure. Null processes are skipped.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.common;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

final class HttpWorker extends Thread {
	private final TcpQueue queue;
	private boolean stopThread = false;

	public HttpWorker(String name, TcpQueue queue) {
		super(name);
		this.queue = queue;
		Debug.println("created:  HTTP Worker(" + name + ")");
	}

	public void run() {
		while (!stopThread) {
			NetworkProcess process = queue.takeNetworkProcess();
			if (process == null) {
				Debug.println("Null process has been put to Network Queue");
				continue;
			}
			RequestPacket reqPacket = process.getRequestPacket();
			ResponsePacketTicket ticket = process.getTicket();
			HttpClient client;

			try {
				try {
					client = new HttpClient();
					ResponsePacket resPacket = client.send(reqPacket);

					ticket.setRealPacket(resPacket);
				} catch (NetworkException e) {
					ticket.setException(e);
				}
			} catch (Throwable e) {
				throw e;
			} finally{
				client = null;
			}
		}
	}
}
