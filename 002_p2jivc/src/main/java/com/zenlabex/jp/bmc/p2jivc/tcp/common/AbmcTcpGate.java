package com.zenlabex.jp.bmc.p2jivc.tcp.common;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * This class handles the communication with the BMC.
 */
public class AbmcTcpGate implements AbmcTcpErrorCode {

	/**
	 * Created eagerly, so every caller shares one gate.
	 */
	private static AbmcTcpGate tcpGate = new AbmcTcpGate();

	private AbmcTcpGate() {
	}

	/**
	 * Get instance of AbmcTcpGate
	 *
	 * @return Instance of this class
	 */
	public static AbmcTcpGate getInstance() {
		return tcpGate;
	}

	/**
	 * Send a packet and return the response
	 *
	 * @param reqPacket Packet
	 * @return Response Packet
	 * @throws InvalidPacketParameterException If the packet is null
	 */
	public ResponsePacket sendPacket(RequestPacket reqPacket)
		throws InvalidPacketParameterException {

		if (reqPacket == null) {
			Debug.println("Null RequestPacket has passed.");
			throw new InvalidPacketParameterException(ERR_NULL_REQ_PACKET);
		}
		// The ticket is returned at once, and a queue worker later fills it with the response or
		// the exception. Queuing blocks while the queue is full.
		ResponsePacketTicket ticket = new ResponsePacketTicket();
		NetworkProcess netProcess = new NetworkProcessImpl(reqPacket, ticket);

		TcpQueue queue = TcpQueueFactory.getTcpQueue(reqPacket.getProtocol());
		queue.putNetworkProcess(netProcess);

		return ticket;
	}
}
