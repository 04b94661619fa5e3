/*
 * Builds an authenticated IPMI request with one data-less command, giving "Auth=<key>&Cmd=C0DC"
 * (0x30<<2 = 0xC0).
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

/**
 * リクエストパケット: 電源状態取得用
 */
public final class GetPowerStatePacket extends IpmiPacket {

    private static final int CMD_GET_ACPI_POWER_STAT = 0xDC;
    
    private static final int TIMEOUT = 5;

    /**
     * パケットを生成する
     */
    public GetPowerStatePacket(String proto, String address, String authKey) {
        super(proto, address, authKey);
        
        // Overrides the 60 that the IpmiPacket constructor assigns.
        this.timeout = TIMEOUT;
        
        addIpmiCmd(NETFN_INTEL_GEN_APP << 2, CMD_GET_ACPI_POWER_STAT, null);
    }
}
