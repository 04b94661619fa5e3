/*
 * Fetches raw SEL bytes over the network. The stored protocol, path and key go into a
 * GetSelDataPacket, which the AbmcTcpGate singleton sends; it answers with a ResponsePacket. A
 * NetworkException becomes a SelDaoException carrying only its message.
 */
package com.zenlabex.jp.bmc.p2jivc.sel.common;

import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkException;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.GetSelDataPacket;

/**
 * It is Data access object to all SEL Data transmitted
 * over the network.<br>
 * The Descriptor is for Network Descriptor.
 */
public final class SelNetworkDAO implements SelDAO {

	/**
	 * Only this response code counts as success.
	 */
	private static final int HTTP_OK = 200;

	private final String protocol;
	private final String path;
	private final String authKey;

	public SelNetworkDAO( String prot, String p, String key ){
		protocol = prot;
		path = p;
		authKey = key;
	}

	/*
	 * @see com.zenlabex.jp.bmc.p2jivc.sel.common.SelDAO#getPureSelData()
	 */
	public byte[] getPureSelData() throws SelDaoException{
		int resCode = 0;
		byte[] selBinData = null;
		GetSelDataPacket reqPacket;
		reqPacket = new GetSelDataPacket(protocol,path,authKey);

		AbmcTcpGate gate = AbmcTcpGate.getInstance();
		ResponsePacket resPacket = null;
		try{
			resPacket = gate.sendPacket(reqPacket);
			selBinData = resPacket.getResponseData();
			resCode = resPacket.getResponseCode();
		}
		catch(NetworkException e){
			throw new SelDaoException(e.getMessage());
		}

		// Any other code, for example 500, throws with that code in the message, so callers
		// receive bytes only from a 200 reply.
		if(resCode != HTTP_OK){
			throw new SelDaoException("Get SEL Cmd (ResCode: " + resCode + ")");
		}

		return selBinData;
	}
}
