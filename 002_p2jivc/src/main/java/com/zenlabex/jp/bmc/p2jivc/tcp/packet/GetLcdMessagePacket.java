/*
 * Builds an authenticated IPMI request with two LCD read commands, for rows 0 and 1, each asking
 * for 16 characters.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

/**
 * リクエストパケット: LCDメッセージ取得用
 */
public final class GetLcdMessagePacket extends IpmiPacket {

    private static final int CMD_LCD_READ = 0x31;
    private static final int TIMEOUT = 5;  // timeout
    private static final int NUMBER_OF_CHAR = 16;

    /**
     * パケットを生成する
     */
    public GetLcdMessagePacket(String proto, String address, String authKey) {
        super(proto, address, authKey);

        this.timeout = TIMEOUT;

        byte [] data = new byte[]{NUMBER_OF_CHAR, 0, 0};
        addIpmiCmd(NETFN_INTEL_GEN_APP << 2, CMD_LCD_READ, data);
        data = new byte[]{NUMBER_OF_CHAR, 1, 0};
        // The final query is "Auth=<key>&Cmd=C031100000&Cmd=C031100100", with the commands in call
        // order.
        addIpmiCmd(NETFN_INTEL_GEN_APP << 2, CMD_LCD_READ, data);
    }

}
