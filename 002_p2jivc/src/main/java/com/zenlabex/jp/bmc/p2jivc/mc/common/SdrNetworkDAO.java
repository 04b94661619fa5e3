/*
 * Reads SDR bytes over the network. getPureSdrData builds a GetSdrDataPacket from the protocol,
 * path and auth key fixed at construction, sends it through the shared AbmcTcpGate and returns the
 * response body.
 */
package com.zenlabex.jp.bmc.p2jivc.mc.common;

import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkException;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.GetSdrDataPacket;

/**
 * ＳＤＲ入力データインタフェース実現クラス（ネットワーク用）
 * ＳＤＲ入力データインタフェースについての補足はSdrDAOを参照。
 * <br>
 */
public final class SdrNetworkDAO implements SdrDAO {
    /** HTTPのステータスコードで許可されたもの（ＯＫ）200 */
    private static final int HTTP_OK = 200;

    private final String protocol;
    private final String path;
    private final String authKey;
    
    public SdrNetworkDAO(
        String protocol,
        String path,
        String authKey) 
        {
        
        this.protocol = protocol;
        this.path = path;
        this.authKey = authKey;
    }
    
    public byte[] getPureSdrData() throws SdrDaoException {
        int resCode = 0;
        byte[] sdrBinData = null;
        
        GetSdrDataPacket reqPacket =
            new GetSdrDataPacket(this.protocol, this.path, this.authKey);
    
        AbmcTcpGate gate = AbmcTcpGate.getInstance();
        ResponsePacket resPacket = null;
        try {
            resPacket = gate.sendPacket(reqPacket);
            // The body is read before the status is checked, but it is returned only when the code
            // is 200.
            sdrBinData = resPacket.getResponseData();
            resCode = resPacket.getResponseCode();
        } catch (NetworkException e) {
            // A network failure becomes an SdrDaoException with the same message.
            throw new SdrDaoException(e.getMessage());
        }

        if (resCode != HTTP_OK) {
            // Any other status throws with the code in the message, so 404 gives "Get SDR Cmd(on
            // FRU) (ResCode: 404)".
            throw new SdrDaoException("Get SDR Cmd(on FRU)"
                + " (ResCode: " + resCode +")");
        }
    
        return sdrBinData;
    }
}
