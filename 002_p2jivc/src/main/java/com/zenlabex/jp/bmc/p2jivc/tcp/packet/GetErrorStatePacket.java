/*
 * Builds an authenticated IPMI request with a single command, giving the query
 * "Auth=<key>&Cmd=C840" (0x32<<2 = 0xC8, LUN 0).
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

/**
 * リクエストパケット: ABMC 本体エラー情報取得用
 */
public final class GetErrorStatePacket extends IpmiPacket {

    private static final int CMD_GET_LED_STAT = 0x40;
    
    private static final int TIMEOUT = 5;

    /**
     * パケットを生成する
     */
    public GetErrorStatePacket(String proto, String address, String authKey) {
        super(proto, address, authKey);
        // Replaces the 60 that the IpmiPacket constructor has just assigned.
        this.timeout = TIMEOUT;
        // NetFn + LUN(0)
        addIpmiCmd(NETFN_OEM2_GEN_APP << 2, CMD_GET_LED_STAT, null);
    }

}
