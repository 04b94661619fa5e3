package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

/**
 * リクエストパケット: ABMC 本体エラー情報取得用
 */
public final class GetErrorState extends IpmiData {

    private static final int CMD_GET_LED_STAT = 0x40;

    /**
     * パケットを生成する
     */
    public GetErrorState() {
        // Adds "&Cmd=C840". NetFn 0x32 shifted left 2 is 0xC8 with LUN 0, and there are no data
        // bytes.
        super();
        // NetFn + LUN(0)
        addIpmiCmd(NETFN_OEM2_GEN_APP << 2, CMD_GET_LED_STAT, null);
    }

    /** @return Get LED Status Command Code を返す. */
    public int getCmdGetLedStat() {
        return CMD_GET_LED_STAT;
    }
}
