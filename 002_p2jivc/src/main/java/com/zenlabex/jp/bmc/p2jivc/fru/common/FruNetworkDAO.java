package com.zenlabex.jp.bmc.p2jivc.fru.common;

import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkException;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.GetFruDataPacket;

/**
 * This class provide a simplification of access to FRU(or SDR server) related to the TCP Network.	
 * 
 *
 */
public final class FruNetworkDAO implements FruDAO {

	private static final int HTTP_OK = 200;

	private final String protocol;
	private final String path;
	private final String authKey;
	private final String fruId;

	/**
	 * FRU network data access constructor.
	 *
	 * @param protocol
	 * @param path
	 * @param authKey
	 * @param fruId
	 */
	public FruNetworkDAO(final String protocol,
						 final String path,
						 final String authKey,
						 final String fruId) {
		this.protocol = protocol;
		this.path = path;
		this.authKey = authKey;
		this.fruId = fruId;
	}

	/**
	 * Get pure FRU Data.
	 *
	 * This class will instance packet for GetFruData and Send it to server.
	 * @return FRU data in bytes
	 * @throws FruDaoException
	 */
	public byte[] getPureFruData() throws FruDaoException {
		
		int resCode = 0;
		byte[] fruBinData = null;
		// This uses the fruId captured when the DAO was built, not the current static value.
		GetFruDataPacket reqPacket = new GetFruDataPacket(this.protocol,
				  					   					  this.path,
				  					   					  this.authKey,
				  					   					  fruId);		
		AbmcTcpGate gate = AbmcTcpGate.getInstance(); 
		ResponsePacket resPacket = null; 	
		try {	
			// Data and code are read together. On a non-200 code the data is discarded and an
			// exception is thrown instead.
			resPacket = gate.sendPacket(reqPacket);
			fruBinData = resPacket.getResponseData();
			resCode = resPacket.getResponseCode();
		} catch (NetworkException e) {
			// Only the network error's message is kept. The original exception is not attached as
			// cause.
			throw new FruDaoException(e.getMessage());
		}
		
		// Any status other than 200 fails, including other 2xx codes. The code goes into the
		// message.
		if (resCode != HTTP_OK) { 
			throw new FruDaoException("Get FRU Cmd (ResCode: " + resCode + ")"); 
		}
		
		return fruBinData;
	}
}
