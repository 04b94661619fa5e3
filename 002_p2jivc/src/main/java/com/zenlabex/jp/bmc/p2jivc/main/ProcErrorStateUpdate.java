/*
 * Reads the server's front-panel LED status byte and turns it into a single error-state number for
 * the mediator's panel. execute builds its own request from the protocol, hostname and hash in the
 * global properties, sends it through the shared gate and decodes the first IPMI response.
 * procResponse instead takes one response fetched elsewhere, such as in a batched panel update,
 * and accepts it only when its command code is the LED-status command. Both paths end in
 * convLedStat2AbmcStat and mediator.updateErrorState, so the mapping rules live in one place.
 */
package com.zenlabex.jp.bmc.p2jivc.main;

import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkException;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.GetErrorState;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.GetErrorStatePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponse;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponseWrapper;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.util.Iterator;
import java.util.List;

/**
 * Get Error State
 * 
 * <PreCondition>
 * 1.mediator!=null;
 * </PreCondition>
 */
final public class ProcErrorStateUpdate extends Command implements ProcInterface{
    
    //Mediator
    private final ControlPanelMediator mediator;    //Observer
    
    //Tcp Connector
    private final AbmcTcpGate gate = AbmcTcpGate.getInstance();

    //Member
    private GetErrorStatePacket reqPacket;
    /**
     * Only its command code is used, when procResponse matches incoming responses against it.
     */
    private GetErrorState reqData;
    
    //Const
    private static final int LED_OFF        = 0;
    /**
     * Each LED takes two bits, and these are the values such a 2-bit field can hold; a field of 3
     * matches none of them.
     */
    private static final int LED_BLINK      = 1;
    private static final int LED_ON         = 2;

    private static final int HTTP_OK        = 200;

    public ProcErrorStateUpdate(ControlPanelMediator m){
        super();
        mediator = m;
        //member
        reqData = new GetErrorState();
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
        // A missing connection setting ends the call silently, with no request sent and no panel
        // update.
        if ( protocol == null ){
            return;
        }
        if ( hostname == null ){
            return;
        }
        if ( hash == null ){
            return;
        }

        reqPacket = new GetErrorStatePacket( protocol, hostname, hash );

        //response
        ResponsePacket resPacket = null;
        int resCode = 0;
        try{
            resPacket = gate.sendPacket( reqPacket );
            resCode = resPacket.getResponseCode();
        }catch ( NetworkException e ){
            Debug.println( "Get Error State Error: " + e.getMessage() );
            return;
        }
        reqPacket = null;

        // A non-200 reply is logged with a fixed code and leaves the panel unchanged.
        if ( resCode != HTTP_OK ){
            Debug.println( "Get Error State Error: 01" );
            return;
        }

        //IPMI response
        IpmiResponseWrapper ipmiRes = new IpmiResponseWrapper( resPacket );
        List ipmiResList = ipmiRes.getIpmiResponses();
        Iterator it = ipmiResList.iterator();
        // On a completion error the code of every response is logged in hex and joined by colons,
        // for example "c1:0:", and the panel is not updated.
        if ( ipmiRes.hasCompletionError() ){
            String comp = "";
            while ( it.hasNext() ){
                IpmiResponse ir = (IpmiResponse)it.next();
                comp += Integer.toHexString( ir.getCompletionCode() ) + ":";
            }
            Debug.println( "Get Error State Error: 02:" + comp );
            return;
        }

        //update server panel
        if ( ipmiResList.size() > 0 ){
            // Only the first data byte of the first response is read; an empty response list
            // leaves the panel as it was.
            IpmiResponse ir = (IpmiResponse)ipmiResList.get( 0 );
            //get error state
            byte[] data = ir.getData();
            Debug.println( "Error state: 0x" + Integer.toHexString( data[0] ) );
            mediator.updateErrorState( convLedStat2AbmcStat( data[0] ) );
        }
    }

    /**
     * LED data. <br>
     * <pre>
     *  |4-5|2-3|0-1| byte
     *  +-------+---+---+-------------- bit
     *   |   |   |   |
     *   |   |   |   +------- Cooling/Fan Fault LED (bit0 : Blink, bit1 : ON)
     *   |   |   +----------- System Status LED (bit2 : Blink, bit3 : ON)
     *   |   +--------------- System Ready LED (bit4 : Blink, bit5 : ON)
     *   +------------------- Reserved
     * </pre>
     * @param ledStat LED data
     * @return error state of ABMC
     */
    private static int convLedStat2AbmcStat( byte ledStat ){
        // Each field is taken by shifting and then masking with 0x3. For example, 0x09 gives
        // coolingFault 1 (blink), systemStatus 2 (on) and systemReady 0.
        int state = 0;
        final int coolingFault  = ( ledStat >> 0 ) & 0x0003;
        final int systemStatus  = ( ledStat >> 2 ) & 0x0003;
        final int systemReady   = ( ledStat >> 4 ) & 0x0003;
        final String platform = I18N.getPlatformProperty();
        // The platform property picks the rule set. Blade tests cooling on, cooling blink, status
        // on, status blink, ready on and then ready blink, in that order, so 0x09 yields 6 because
        // the blinking cooling LED is tested before the lit status LED.
        if ( "Blade".equals( platform ) ){
            //Blade server
            if ( coolingFault == LED_ON ){
                state = 5;
            } else if ( coolingFault == LED_BLINK ){
                state = 6;
            } else if ( systemStatus == LED_ON ){
                state = 4;
            } else if ( systemStatus == LED_BLINK ){
                state = 3;
            } else if ( systemReady == LED_ON ){
                state = 1;
            } else if ( systemReady == LED_BLINK ){
                state = 2;
            } else if (     coolingFault == LED_OFF
                        &&  systemStatus == LED_OFF
                        &&  systemReady  == LED_OFF ){
                state = 7;
            } else {
                // This branch is reached only when some field holds 3 and no earlier test matched,
                // for example 0x3F; 7 needs all three fields at 0.
                state = 0;
            }
        } else {
            //Rack & Tower server
            if ( coolingFault == LED_ON || systemStatus == LED_ON ){
                // Rack and tower treat the cooling and status LEDs alike and rank on above blink,
                // so 0x09 yields 4 here. Unlike blade, a blinking ready LED (2) is tested before a
                // lit one (1).
                state = 4;
            } else if ( coolingFault == LED_BLINK || systemStatus == LED_BLINK ){
                state = 3;
            } else if ( systemReady == LED_BLINK ){
                state = 2;
            } else if ( systemReady == LED_ON ){
                state = 1;
            } else if (     coolingFault == LED_OFF
                        &&  systemStatus == LED_OFF
                        &&  systemReady  == LED_OFF ){
                state = 7;
            } else {
                state = 0;
            }
        }
        return state;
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
        byte[] data = null;
        // A response for any other command returns false without touching the panel, so a caller
        // can offer every response to this handler.
        if ( cmd == reqData.getCmdGetLedStat() ){
            data = ir.getData();
        } else {
            return false;
        }
        //get error state
        Debug.println( "Error state: 0x" + Integer.toHexString( data[0] ) );
        // Decoding is the same as in execute: only the first data byte is used.
        mediator.updateErrorState( convLedStat2AbmcStat( data[0] ) );
        return true;
    }
}
