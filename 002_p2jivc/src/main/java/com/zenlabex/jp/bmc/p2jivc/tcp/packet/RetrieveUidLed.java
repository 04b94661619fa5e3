package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

/**
 * リクエストパケット: UID LED情報取得用
 */
public final class RetrieveUidLed extends IpmiData {

    /**
     * Same value as NETFN_INTEL_GEN_APP; shifted left 2 it gives 0xC0 with LUN 0.
     */
    protected static final int NETFN_HP_OEM_REQUEST = 0x30; // NetFnにあたる部分
    private static final int CMD_RETRIEVE_UID_LED = 0x03;
    private static final int SUB_CMD_RETRIEVE_UID_LED = 0x06;
    /**
     * Exposed through getOffsetUidLed; it is not part of the request.
     */
    private static final int OFFSET_UID_LED = 5;

    /**
     * パケットを生成する
     */
    public RetrieveUidLed() {
        super();
        // Appends "&Cmd=C003060000": command 0x03, sub-command 0x06, then two zero bytes.
        byte [] data = new byte[]{SUB_CMD_RETRIEVE_UID_LED, 0, 0};
        addIpmiCmd(NETFN_HP_OEM_REQUEST << 2, CMD_RETRIEVE_UID_LED, data);
    }

    /** @return Retrieve Uid Led Command Code を返す. */
    public int getCmdRetrieveUidLed() {
        return CMD_RETRIEVE_UID_LED;
    }

    /** @return Sub Retrieve Uid Led Command Code を返す. */
    public int getSubCmdRetrieveUidLed() {
        return SUB_CMD_RETRIEVE_UID_LED;
    }

    /** @return UID LED情報が格納されているOffset を返す. */
    public int getOffsetUidLed() {
        return OFFSET_UID_LED;
    }

}
