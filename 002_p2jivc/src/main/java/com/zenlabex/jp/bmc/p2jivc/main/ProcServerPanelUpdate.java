/*
 * Refreshes the whole server panel (LCD text, power state, error state and UID LED) with one
 * network round trip. The constructor builds four request descriptors and four response handlers.
 * execute joins the descriptors' query strings into one IPMI request, sends it through the shared
 * gate and then offers every returned response to every handler. Each handler keeps only the
 * responses whose command code it recognises, so dispatch does not depend on list positions.
 */
package com.zenlabex.jp.bmc.p2jivc.main;

import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkException;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.GetErrorState;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.GetLcdMessage;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.GetPowerState;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiData;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiPacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponse;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponseWrapper;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.RetrieveUidLed;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * update LCD Message, Power State, Error state and UID LED State
 * 
 * <PreCondition>
 * 1.mediator!=null;
 * </PreCondition>
 */
final public class ProcServerPanelUpdate extends Command{
    
    //Mediator
    private final ControlPanelMediator mediator;    //Observer
    
    //Tcp Connector
    private final AbmcTcpGate gate = AbmcTcpGate.getInstance();

    //Member
    private IpmiPacket reqPacket;
    
    private static final int HTTP_OK        = 200;

    /**
     * Handlers are reused across execute calls, so any state they keep, such as the LCD row
     * counter, carries over between refreshes.
     */
    ArrayList<ProcInterface> procs = new ArrayList<ProcInterface>();
    /**
     * Request parts whose query strings are joined in this order into a single request.
     */
    ArrayList<IpmiData> ipmiDatas = new ArrayList<IpmiData>();
    
    public ProcServerPanelUpdate(ControlPanelMediator cpm){
        super();
        mediator = cpm;

        procs.add(new ProcLcdUpdate(mediator));
        procs.add(new ProcPowerStateUpdate(mediator));
        procs.add(new ProcErrorStateUpdate(mediator));
        procs.add(new ProcUidLedStateUpdate(mediator));
        
        ipmiDatas.add(new GetLcdMessage());
        ipmiDatas.add(new GetPowerState());
        ipmiDatas.add(new GetErrorState());
        ipmiDatas.add(new RetrieveUidLed());
    }

    /**
     * execute command
     */
    @Override
    public void execute() {
        //request
        String protocol = mediator.getBoss().getGlobalProp().getProtocol();
        String hostname = mediator.getBoss().getGlobalProp().getHostname();
        String hash     = mediator.getBoss().getGlobalProp().getHash();
        if ( protocol == null ){
            return;
        }
        if ( hostname == null ){
            return;
        }
        if ( hash == null ){
            return;
        }

        // Query strings are appended back to back, and no separator is added here.
        final StringBuffer mergeCmd = new StringBuffer();
        for(IpmiData id : ipmiDatas){
            mergeCmd.append(id.getQueryString());
        }

        reqPacket = new IpmiPacket( protocol, hostname, hash );
        reqPacket.addQueryString(mergeCmd.toString());
        
        //response
        ResponsePacket resPacket = null;
        int resCode = 0;
        String resMsg = "";
        try{
            resPacket = gate.sendPacket( reqPacket );
            resCode = resPacket.getResponseCode();
            resMsg = resPacket.getResponseMessage();
        }catch ( NetworkException e ){
            Debug.println( "Get LCD or LED Message Error: " + e.getMessage() );
            return;
        }
        reqPacket = null;

        if ( resCode != HTTP_OK ){
            Debug.println( "Get LCD or LED Error:01:" + resMsg );
            return;
        }

        //get lcd or led message
        IpmiResponseWrapper ipmiRes = new IpmiResponseWrapper( resPacket );
        List <IpmiResponse > ipmiResList = ipmiRes.getIpmiResponses();
        // A reported completion error drops the whole batch: no handler sees any response, not
        // even the ones that succeeded.
        if ( ipmiRes.hasCompletionError() ){
            final StringBuffer comp = new StringBuffer();
            for(IpmiResponse ir : ipmiResList){
                comp.append(Integer.toHexString( ir.getCompletionCode() ) + ":");
            }
            Debug.println( "Get LCD or LED Error: 02:" + comp.toString() );
            return;
        }

        //get lcd or led message
        for(IpmiResponse ir : ipmiResList){
            // Return values are ignored. Each response goes to all four handlers, and each handler
            // skips those not meant for it; for the LCD handler, the number of LCD-read responses
            // decides how far its row counter moves.
            for(ProcInterface pi : procs){
                pi.procResponse(ir);
            }
        }
    }
}
