/*
 * Reads the server's ACPI power state and reports a simplified power state to the mediator.
 * execute issues its own request from the global connection settings through the shared gate,
 * checks the HTTP code and the IPMI completion codes, then decodes the first byte of the first
 * response. procResponse decodes a single response from a batched request when its command code is
 * the ACPI power-state command. Both paths go through convAcpiStat2AbmcStat, which collapses the
 * many ACPI codes into a few panel values.
 */
package com.zenlabex.jp.bmc.p2jivc.main;

import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkException;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.GetPowerState;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.GetPowerStatePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponse;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponseWrapper;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.util.Iterator;
import java.util.List;

/**
 * Get Power State
 * 
 * <PreCondition>
 * 1.mediator!=null;
 * </PreCondition>
 */
final public class ProcPowerStateUpdate extends Command implements ProcInterface{
    
    //Mediator
    private final ControlPanelMediator mediator;    //Observer
    
    //Tcp Connector
    private final AbmcTcpGate gate = AbmcTcpGate.getInstance();

    //Member
    private GetPowerStatePacket reqPacket;
    /**
     * Only its command code is used, by procResponse.
     */
    private GetPowerState reqData;
    
    //Const
    private static final int ACPI_S0    = 0x00;
    /**
     * These are the raw state codes as received in the first data byte; convAcpiStat2AbmcStat
     * groups them.
     */
    private static final int ACPI_S1    = 0x01;
    private static final int ACPI_S2    = 0x02;
    private static final int ACPI_S3    = 0x03;
    private static final int ACPI_S4    = 0x04;
    private static final int ACPI_S5    = 0x05;
    private static final int ACPI_S4_S5 = 0x06;
    private static final int ACPI_G3    = 0x07;
    private static final int ACPI_SLEEPING      = 0x08;
    private static final int ACPI_G1_SLEEPING   = 0x09;
    private static final int ACPI_OVERRIDE      = 0x0a;
    private static final int ACPI_LEGACYON      = 0x20;
    private static final int ACPI_LEGACYOFF     = 0x21;
    private static final int ACPI_UNKNOWN       = 0x2a;
    
    private static final int HTTP_OK        = 200;

    public ProcPowerStateUpdate(ControlPanelMediator m){
        super();
        mediator = m;
        //member
        reqData = new GetPowerState();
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
        // Missing connection settings abort the call silently, before any network traffic.
        if ( protocol == null ){
            return;
        }
        if ( hostname == null ){
            return;
        }
        if ( hash == null ){
            return;
        }

        reqPacket = new GetPowerStatePacket( protocol, hostname, hash );

        //response
        ResponsePacket resPacket = null;
        int resCode = 0;
        try{
            resPacket = gate.sendPacket( reqPacket );
            resCode = resPacket.getResponseCode();
        }catch ( NetworkException e ){
            Debug.println( "Get Power State Error: " + e.getMessage() );
            return;
        }
        reqPacket = null;

        if ( resCode != HTTP_OK ){
            Debug.println( "Get Power State Error: 01" );
            return;
        }

        //IPMI response
        IpmiResponseWrapper ipmiRes = new IpmiResponseWrapper( resPacket );
        List ipmiResList = ipmiRes.getIpmiResponses();
        Iterator it = ipmiResList.iterator();
        // A completion error logs every code as hex separated by colons and leaves the panel
        // unchanged.
        if ( ipmiRes.hasCompletionError() ){
            String comp = "";
            while ( it.hasNext() ){
                IpmiResponse ir = (IpmiResponse)it.next();
                comp += Integer.toHexString( ir.getCompletionCode() ) + ":";
            }
            Debug.println( "Get Power State Error: 02:" + comp );
            return;
        }

        //update server panel
        if ( ipmiResList.size() > 0 ){
            // Only the first byte of the first response is used; an empty response list means no
            // update.
            IpmiResponse ir = (IpmiResponse)ipmiResList.get( 0 );
            //get power state
            byte data[] = ir.getData();
            Debug.println( "Power state: " + data[0] );
            mediator.updatePowerState( convAcpiStat2AbmcStat( data[0] ) );
        }
    }

    /**
     * Calculate ABMC status from ACPI status
     * 
     * @param acpiStat ACPI status
     * @return ABMC status
     */
    private static int convAcpiStat2AbmcStat( byte acpiStat ){
        int state;
        // Masking with 0xff turns the signed byte into a value from 0 to 255 before matching. For
        // example, 0x00 or 0x20 give 1; 0x01 to 0x03 give 2; 0x04 to 0x07, 0x0a and 0x21 give 0;
        // and 0x2a gives 16.
        switch ( acpiStat & 0xff ){
            case ACPI_S0:
            case ACPI_LEGACYON:
                state = 1;
                break;
            case ACPI_S1:
            case ACPI_S2:
            case ACPI_S3:
                state = 2;
                break;
            case ACPI_S4:
            case ACPI_S5:
            case ACPI_S4_S5:
            case ACPI_G3:
            case ACPI_OVERRIDE:
            case ACPI_LEGACYOFF:
                state = 0;
                break;
            case ACPI_UNKNOWN:
            // Every other code also maps to 16, including 0x08 and 0x09.
            default:
                state = 16; //unknown
                break;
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
        byte data[] = null;
        // A non-matching command code returns false and leaves the panel untouched.
        if ( cmd == reqData.getCmdGetAcpiPowerStat() ){
            data = ir.getData();
        } else {
            return false;
        }
        //get power stat
        Debug.println( "Power state: " + data[0] );
        mediator.updatePowerState( convAcpiStat2AbmcStat( data[0] ) );
        return true;
    }
}
