/*
 * Fetches SDR bytes over the TCP gate. It builds a GetSdrDataPacket from the stored protocol, path
 * and authKey, sends it through the shared AbmcTcpGate, and returns the response body.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.common;

import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkException;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.GetSdrDataPacket;

public final class SdrNetworkDAO implements SdrDAO {

	private static final int HTTP_OK = 200;

	private final String protocol;
	private final String path;
	private final String authKey;

	public SdrNetworkDAO( String protocol, String path, String authKey ){
		this.protocol = protocol;
		this.path = path;
		this.authKey = authKey;
	}

	/**
	 * Data and code are both read inside the try, but the data is returned only when the code
	 * equals 200. Any other code, including the initial 0, throws an SdrDaoException whose message
	 * contains the code.
	 */
	public byte[] getPureSdrData() throws SdrDaoException {

		int resCode = 0;
		byte[] sdrBinData = null;

		GetSdrDataPacket reqPacket =
				new GetSdrDataPacket( protocol, path, authKey );
		AbmcTcpGate gate = AbmcTcpGate.getInstance();
		ResponsePacket resPacket = null;
		try {
			resPacket = gate.sendPacket( reqPacket );
			sdrBinData = resPacket.getResponseData();
			resCode = resPacket.getResponseCode();
		} catch (NetworkException e) {
			throw new SdrDaoException( e.getMessage() );
		}
		if ( resCode != HTTP_OK ){
			throw new SdrDaoException("Get SDR Cmd (ResCode: " + resCode + ")");
		}

		return sdrBinData;
	}

}
