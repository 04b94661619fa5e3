/*
 * Fetches the LCD text rows of the managed server and passes each row to the mediator. execute
 * sends a standalone request and writes the responses to rows 0, 1 and onward, in response order.
 * procResponse handles one response at a time from a shared batch and relies on the count field to
 * decide which row it fills. Each decoded message has its first character dropped before display.
 */
package com.zenlabex.jp.bmc.p2jivc.main;

import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkException;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.GetLcdMessage;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.GetLcdMessagePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponse;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponseWrapper;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.util.Iterator;
import java.util.List;

/**
 * GetLcdMessage(LCD Message)
 * <PreCondition>
 * 1.mediator!=null;
 * </PreCondition>
 */
final public class ProcLcdUpdate extends Command implements ProcInterface{
    
    //Mediator
    private final ControlPanelMediator mediator;    //Observer
    
    //Tcp Connector
    private final AbmcTcpGate gate = AbmcTcpGate.getInstance();

    //Member
    private GetLcdMessagePacket reqPacket;
    /**
     * Supplies the LCD-read command code and the upper and lower row numbers.
     */
    private GetLcdMessage reqData;

    private static final int HTTP_OK        = 200;
    
    //members for one send
    private int count;

    public ProcLcdUpdate(ControlPanelMediator m){
        super();
        mediator = m;
        //member
        reqData = new GetLcdMessage();
        // Holds the row for the next procResponse call and is kept across calls, so the first
        // matched response goes to row 0.
        count = 0;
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

        reqPacket = new GetLcdMessagePacket( protocol, hostname, hash );

        //response
        ResponsePacket resPacket = null;
        int resCode = 0;
        String resMsg = "";
        try{
            resPacket = gate.sendPacket( reqPacket );
            resCode = resPacket.getResponseCode();
            resMsg = resPacket.getResponseMessage();
        }catch ( NetworkException e ){
            Debug.println( "Get LCD Message Error: " + e.getMessage() );
            return;
        }
        reqPacket = null;

        // A non-200 reply logs the server's response message and stops.
        if ( resCode != HTTP_OK ){
            Debug.println( "Get LCD Message Error: " + resMsg );
            return;
        }

        //get lcd message
        IpmiResponseWrapper ipmiRes = new IpmiResponseWrapper( resPacket );
        List ipmiResList = ipmiRes.getIpmiResponses();
        Iterator it = ipmiResList.iterator();
        // The iterator is consumed only in this branch, which returns, so the loop below still
        // starts at the first response.
        if ( ipmiRes.hasCompletionError() ){
            String comp = "";
            while ( it.hasNext() ){
                IpmiResponse ir = (IpmiResponse)it.next();
                comp += Integer.toHexString( ir.getCompletionCode() ) + ":";
            }
            Debug.println( "Get LCD Message Error: 02:" + comp );
            return;
        }

        //get lcd message
        int i=0;
        while ( it.hasNext() ){
            IpmiResponse ir = (IpmiResponse)it.next();
            // Bytes are decoded with the platform default charset and the first character is
            // dropped, so the data needs at least one byte.
            String message = new String( ir.getData() );
            mediator.updateLcdMessage( i, message.substring( 1 ) );
            message = null;
            i++;
        }
    }

    /**
     * process Response
     * 
     * @see com.zenlabex.jp.bmc.p2jivc.main.ProcInterface#procResponse(com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponse)
     * @param ir IPMI Response
     * @return true if processes success, otherwise false
     */
    public boolean procResponse(IpmiResponse ir) {
        //get command code
        int cmd = ir.getCommandCode();
        // Only LCD-read responses are handled; any other command returns false.
        if ( cmd == reqData.getCmdLcdRead() ){
            ;
        } else {
            return false;
        }
        //get lcd message
        String message = new String( ir.getData() );
        Debug.println("LCD Message : " + message.substring( 1 ) );
        mediator.updateLcdMessage( count, message.substring( 1 ) );
        // After each write the row toggles between upper and lower, so successive LCD-read
        // responses alternate rows. The order of the responses therefore decides which text lands
        // on which row.
        if ( count == reqData.getRowLcdUpper() ){
            //change to lower LCD
            count = reqData.getRowLcdLower();
        } else {
            //change to upper LCD
            count = reqData.getRowLcdUpper();
        }
        return true;
    }
}
