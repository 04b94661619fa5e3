/*
 * Handles one IPMI response and returns whether its command code matched.
 */
package com.zenlabex.jp.bmc.p2jivc.main;

import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponse;

public interface ProcInterface{
    public boolean procResponse( IpmiResponse ir );
}
