/*
 * Collects two LCD read commands, one per display row, into a query fragment; no auth key, address
 * or path is set.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

/**
 * リクエストパケット: LCDメッセージ取得用
 */
public final class GetLcdMessage extends IpmiData {

    private static final int CMD_LCD_READ = 0x31;
    private static final int NUMBER_OF_CHAR = 16;
    private static final int ROW_LCD_UPPER = 0;
    private static final int ROW_LCD_LOWER = 1;

    /**
     * パケットを生成する
     */
    public GetLcdMessage() {
        super();
        // The int constants are compile-time constants that fit in a byte, so a byte initializer
        // accepts them; these three bytes encode as "100000".
        byte [] data = new byte[]{NUMBER_OF_CHAR, ROW_LCD_UPPER, 0};
        addIpmiCmd(NETFN_INTEL_GEN_APP << 2, CMD_LCD_READ, data);
        data = new byte[]{NUMBER_OF_CHAR, ROW_LCD_LOWER, 0};
        // The query becomes "&Cmd=C031100000&Cmd=C031100100", with the upper row first.
        addIpmiCmd(NETFN_INTEL_GEN_APP << 2, CMD_LCD_READ, data);
    }

    /**  * @return LCD Read Command Code を返す. */
    public int getCmdLcdRead() {
        return CMD_LCD_READ;
    }

    /**  * @return 上段 LCD表示文字開始行 をを返す. */
    public int getRowLcdUpper() {
        return ROW_LCD_UPPER;
    }
    
    /**  * @return 下段 LCD表示文字開始行 をを返す. */
    public int getRowLcdLower() {
        return ROW_LCD_LOWER;
    }

}
