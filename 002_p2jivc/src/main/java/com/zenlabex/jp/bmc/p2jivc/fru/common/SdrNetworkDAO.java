package com.zenlabex.jp.bmc.p2jivc.fru.common;

import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkException;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.GetSdrDataPacket;

/**
 * This class provide a simplification of access to SDR related to the TCP Network.    
 * 
 *
 */
public final class SdrNetworkDAO implements SdrDAO {

    private static final int HTTP_OK = 200;

    private final String protocol;
    private final String path;
    private final String authKey;

    /**
     * SDR network data access constructor.
     *
     * @param protocol
     * @param path
     * @param authKey
     */
    public SdrNetworkDAO(final String protocol,
                         final String path,
                         final String authKey) {
        this.protocol = protocol;
        this.path = path;
        this.authKey = authKey;
    }

    /**
     * Get pure SDR Data.
     *
     * This class will instance a packet GETSDR and send to server.
     * @return SDR data in bytes
     * @throws SdrDaoException
     */
    public byte[] getPureSdrData() throws SdrDaoException {

        int resCode = 0;
        byte[] sdrBinData = null;
        GetSdrDataPacket reqPacket = new GetSdrDataPacket(protocol,
                                                          path,
                                                          authKey);        
        AbmcTcpGate gate = AbmcTcpGate.getInstance(); 
        ResponsePacket resPacket = null;     
        try {    
            // Data and code are read together. On a non-200 code the data is discarded and an
            // exception is thrown instead.
            resPacket = gate.sendPacket(reqPacket);
            sdrBinData = resPacket.getResponseData();
            resCode = resPacket.getResponseCode();
        } catch (NetworkException e) {
            // Only the network error's message is kept. The original exception is not attached as
            // cause.
            throw new SdrDaoException(e.getMessage());
        }
        
        // Any status other than 200 fails, including other 2xx codes. The code goes into the
        // message.
        if (resCode != HTTP_OK) { 
            throw new SdrDaoException("Get SDR Cmd(on FRU) (ResCode: " + resCode + ")"); 
        }
        
        return sdrBinData;
    }
}
