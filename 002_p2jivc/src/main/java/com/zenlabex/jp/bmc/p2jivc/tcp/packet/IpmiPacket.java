/*
 * Builds an authenticated GET request to the IPMI CGI path whose query lists one or more commands.
 * The constructor sets every request field, with a 60 timeout, and seeds the query with the auth
 * key. Subclasses may then change the timeout and call addIpmiCmd, where each call appends one
 * "Cmd=" parameter in call order.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

/**
 * IPMIリクエストパケット
 */
public class IpmiPacket extends AbmcAbstractTcpPacket {

    private static final String PATH = "/cgi/ipmi.cgi";
    private static final String METHOD = "GET";
    private static final String QUERY_KEY = "Cmd=";
    private static final int TIMEOUT = 60;    // timeout

    protected static final int NETFN_CHA = 0x00;
    protected static final int NETFN_APP = 0x06;
    protected static final int NETFN_TRANSPORT = 0x0c;
    protected static final int NETFN_INTEL_GEN_APP = 0x30;
    protected static final int NETFN_OEM2_GEN_APP = 0x32;
    /**
     * These are raw NetFn values; the shown subclasses shift them left by 2 so that the LUN, 0
     * here, sits in the low two bits.
     */
    protected static final int NETFN_NEC = 0x3e;

    /**
     * パケットを生成する
     * @param proto プロトコル
     * @param address 接続先アドレス
     * @param authKey 認証キー
     */
    public IpmiPacket(String proto, String address, String authKey) {
        this.protocol = proto;
        this.address = address;
        this.path = PATH;
        this.method = METHOD;
        this.queryString = AUTH_KEY_STRING + authKey;
        this.contents = null;
        this.hasResData = true;
        this.timeout = TIMEOUT;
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
        // Example: netFnLun 0x32<<2 = 0xC8, commandCode 0x40 and null data append "&Cmd=C840".
        queryString += "&" + QUERY_KEY + netFnLunStr + cmdCodeStr + dataStr;
    }

    /**
     * int(NetFn+LUN)を文字列に変換する
     * @param value 値
     * @return 変換された文字列
     */
    private String convInt(int value) {
        StringBuffer s = new StringBuffer();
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
            // A byte of 16 becomes "10" and a byte of -1 becomes "FF", because the mask removes
            // the sign bits after widening.
            s.append(Integer.toString(value[i] & 0x0f, 16).toUpperCase());
        }
        return s.toString();
    }
}
