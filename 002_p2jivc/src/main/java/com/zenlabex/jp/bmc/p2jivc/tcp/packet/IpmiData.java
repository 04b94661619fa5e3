/*
 * Accumulates one or more IPMI commands as "&Cmd=" parameters in the query string, with no auth
 * key. The constructor sets only the query, so path, method, address and authKey stay null,
 * timeout stays 0 and hasResData stays false. Subclasses call addIpmiCmd from their constructors
 * to fix the command list.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

/**
 * リクエストパケット: Ipmi共通パケット用
 * Cmd=を複数記述出来るクラス
 */
public class IpmiData extends AbmcAbstractTcpPacket {

    private static final String QUERY_KEY = "Cmd=";

    protected static final int NETFN_CHA = 0x00;
    protected static final int NETFN_APP = 0x06;
    protected static final int NETFN_TRANSPORT = 0x0c;
    protected static final int NETFN_INTEL_GEN_APP = 0x30;
    protected static final int NETFN_OEM2_GEN_APP = 0x32;
    protected static final int NETFN_NEC = 0x3e;

    /**
     * パケットを生成する
     */
    public IpmiData() {
        // Starting empty makes the first addIpmiCmd give a query beginning with "&Cmd=" rather
        // than "null&Cmd=".
        this.queryString = "";
    }

    /**
     * ipmiコマンド追加
     * @param netFnLun NetFn + LUN
     * @param commandCode Command Code
     * @param data データ
     */
    public void addIpmiCmd(int netFnLun, int commandCode, byte[] data) {
        String netFnLunStr = convInt(netFnLun);
        String cmdCodeStr = convInt(commandCode);
        String dataStr = "";
        if (data != null) {
            dataStr = convBytes(data);
        }
        // Example: 0xC0, 0x31 and {16, 0, 0} append "&Cmd=C031100000".
        queryString += "&" + QUERY_KEY + netFnLunStr + cmdCodeStr + dataStr;
    }

    /**
     * int(NetFn+LUN)を文字列に変換する
     * @param value 値
     * @return 変換された文字列
     */
    private String convInt(int value) {
        StringBuffer s = new StringBuffer();
        // Keeps only the low 8 bits, as two uppercase hex digits, so 0x3e<<2 = 0xF8 gives "F8".
        s.append(Integer.toString((value & 0xf0) >> 4, 16).toUpperCase());
        s.append(Integer.toString(value & 0x0f, 16).toUpperCase());
        return s.toString();
    }

    /**
     * byte配列(データ部分)を文字列に変換する
     * @param value 値
     * @return 変換された文字列
     */
    private String convBytes(byte[] value) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < value.length; i++) {
            s.append(Integer.toString((value[i] & 0xf0) >> 4, 16).toUpperCase());
            s.append(Integer.toString(value[i] & 0x0f, 16).toUpperCase());
        }
        return s.toString();
    }
}
