/*
 * Fetches raw SDR bytes over the network. The stored protocol, path and key go into a
 * GetSdrDataPacket, which the AbmcTcpGate singleton sends; it answers with a ResponsePacket. A
 * NetworkException becomes an SdrDaoException carrying its message.
 */
package com.zenlabex.jp.bmc.p2jivc.sel.common;

import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkException;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.GetSdrDataPacket;

/**
 * It is Data access object to all SDR Data transmitted
 * over the network.<br>
 * The Descriptor is for Network Descriptor.
 */
public final class SdrNetworkDAO implements SdrDAO {

	/**
	 * Only this response code counts as success.
	 */
	private static final int HTTP_OK = 200;

	private final String protocol;
	private final String path;
	private final String authKey;

	public SdrNetworkDAO( String prot, String p, String key ){
		protocol = prot;
		path = p;
		authKey = key;
	}

	public byte[] getPureSdrData() throws SdrDaoException{
		int resCode = 0;
		byte[] sdrBinData = null;
		GetSdrDataPacket reqPacket;
		reqPacket = new GetSdrDataPacket(protocol,path,authKey);

		AbmcTcpGate gate = AbmcTcpGate.getInstance();
		ResponsePacket resPacket = null;
		try{
			resPacket = gate.sendPacket(reqPacket);
			sdrBinData = resPacket.getResponseData();
			resCode = resPacket.getResponseCode();
		}
		catch(NetworkException e){
			throw new SdrDaoException(e.getMessage());
		}

		// Any other code, for example 404, throws with that code in the message, and the data
		// already read is discarded.
		if(resCode != HTTP_OK){
			throw new SdrDaoException("Get SDR Cmd (ResCode: " + resCode + ")");
		}

		return sdrBinData;
	}
}
