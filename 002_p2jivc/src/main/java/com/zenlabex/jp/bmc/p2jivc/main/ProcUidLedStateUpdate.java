/*
 * Fetches the UID LED state from the server and hands the reported byte to the mediator. execute
 * reads protocol, hostname and hash from the boss's global properties and sends a request packet
 * through the shared AbmcTcpGate. It then checks the HTTP status, the IPMI completion codes and
 * the echoed sub-command before calling updateUidLedState. procResponse handles one IPMI response
 * passed in directly, taking command code, sub-command and state offset from the request data
 * built in the constructor. Failures in execute are only logged through Debug and leave the
 * mediator unchanged.
 */
package com.zenlabex.jp.bmc.p2jivc.main;

import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkException;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponse;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponseWrapper;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.RetrieveUidLed;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.RetrieveUidLedPacket;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.util.Iterator;
import java.util.List;

/**
 * UID LEDの状態を取得し、メディエータへ通知する。
 */
public final class ProcUidLedStateUpdate extends Command
    implements ProcInterface {

    /** メディエータオブジェクトへの参照 */
    private final ControlPanelMediator mediator;

    /** クライアント側トランスポート層へのゲートオブジェクト */
    private final AbmcTcpGate gate = AbmcTcpGate.getInstance();

    /**
     * Built at the start of each execute call that has all three settings, and read there for the
     * reply's sub-command and state offset.
     */
    private RetrieveUidLedPacket reqPacket;
    
    /** リクエスト生成に使われたデータ */
    private RetrieveUidLed reqData;

    /** HTTPのステータスコードで許可されたもの（ＯＫ）200 */
    private static final int HTTP_OK = 200;
    
    /**
     * コンストラクタ 
     * @param m メディエータオブジェクトへの参照
     */
    public ProcUidLedStateUpdate(ControlPanelMediator m) {
        mediator = m;
        // Created once so procResponse, which has no packet of its own, can compare the command
        // code and sub-command and find the state offset.
        reqData = new RetrieveUidLed();
    }
    
    /**
     * {@link Command#execute()}参照
     */
    public void execute() {
        String protocol = mediator.getBoss().getGlobalProp().getProtocol();
        String hostname = mediator.getBoss().getGlobalProp().getHostname();
        String hash = mediator.getBoss().getGlobalProp().getHash();
        
        // Any missing setting ends the call before anything is sent.
        if( protocol == null || hostname == null || hash == null ){
            return ;
        }

        reqPacket = new RetrieveUidLedPacket(protocol, hostname, hash);

        ResponsePacket resPacket = null;
        int resCode = 0;
        try {
            // A NetworkException is logged with its message and ends the call without touching the
            // mediator.
            resPacket = gate.sendPacket(reqPacket);
            resCode   = resPacket.getResponseCode();
        } catch (NetworkException e) {
            Debug.println("Retrieve UID LED Error: " + e.getMessage());
            return ;
        }

        if (resCode != HTTP_OK ) {
            Debug.println("Retrieve UID LED Error: 01");
            return ;
        }
        
        IpmiResponseWrapper ipmiRes = new IpmiResponseWrapper(resPacket);
        List ipmiResList = ipmiRes.getIpmiResponses();
        Iterator it = ipmiResList.iterator();
        
        // On a completion error every response's code is logged in hex, each followed by a colon,
        // so codes 1 and 0x10 give "1:10:".
        if (ipmiRes.hasCompletionError() == true) {
            String comp = "";
            while (it.hasNext()) {
                IpmiResponse ir = (IpmiResponse)it.next();
                comp += Integer.toHexString(ir.getCompletionCode()) + ":";
            }
            Debug.println(
                "Retrieve UID LED Error: 02:"
                + comp);
            return ;
        }

        // An empty list sends nothing to the mediator, and only the first response is read.
        if (ipmiResList.size() > 0) {
            IpmiResponse ir = (IpmiResponse)ipmiResList.get(0);
            byte[] data = ir.getData();

            // The first data byte must echo the request's sub-command; otherwise error 03 is
            // logged with that byte and the state is not passed on.
            if (data[0] != reqPacket.getSubCmdRetrieveUidLed()) {
                Debug.println(
                    "Retrieve UID LED Error: 03:"
                    + data[0]);
            } else {
                Debug.println(
                    "UID LED state: "
                    + data[reqPacket.getOffsetUidLed()]);
                mediator.updateUidLedState (data[reqPacket.getOffsetUidLed()]);
            }
        }

        // Reached only after the HTTP and completion checks pass; the earlier returns skip it.
        reqPacket = null;
    }

    /**
     * {@link ProcInterface#procResponse(IpmiResponse)}参照
     */
    public boolean procResponse(IpmiResponse ir) {
        
        int cmd = ir.getCommandCode();
        byte[] data = null;
        
        // Returns false for any other command code; every matching response returns true, whether
        // or not the sub-command check below passes.
        if (cmd != reqData.getCmdRetrieveUidLed()) {
            return false;
        }

        data = ir.getData();
        
        if (data[0] != reqData.getSubCmdRetrieveUidLed()) {
            Debug.println (
                "Retrieve UID LED Error: 03:"
                + data [0]);
        } else {
            Debug.println (
                "UID LED state: "
                + data [reqData.getOffsetUidLed()]);
            mediator.updateUidLedState (data [reqData.getOffsetUidLed()]);
        }
    
        return true;
    }

}
