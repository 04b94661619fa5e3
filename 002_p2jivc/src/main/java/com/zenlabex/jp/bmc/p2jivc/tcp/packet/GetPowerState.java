package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

/**
 * リクエストパケット: 電源状態取得用
 */
public final class GetPowerState extends IpmiData {

    private static final int CMD_GET_ACPI_POWER_STAT = 0xDC;

    /**
     * パケットを生成する
     */
    public GetPowerState() {
        super();
        // Adds "&Cmd=C0DC". NetFn 0x30 shifted left 2 is 0xC0, and no data bytes follow.
        addIpmiCmd(NETFN_INTEL_GEN_APP << 2, CMD_GET_ACPI_POWER_STAT, null);
    }

    /** @return Get ACPI Power Status Command Code を返す. */
    public int getCmdGetAcpiPowerStat() {
        return CMD_GET_ACPI_POWER_STAT;
    }
}
