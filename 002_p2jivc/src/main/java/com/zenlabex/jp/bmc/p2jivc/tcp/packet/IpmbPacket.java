/*
 * Builds an authenticated GET to the IPMI CGI path in which each command is also routed to a given
 * IPMB address. The constructor fills every request field and starts the query with the auth key.
 * Each addIpmbCmd call then appends an address parameter and a command parameter, in call order.
 * NetFn, command and data bytes are encoded as uppercase two-digit hex.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

/**
 * IPMBリクエストパケット
 */
public class IpmbPacket extends AbmcAbstractTcpPacket {

    private static final String PATH = "/cgi/ipmi.cgi";
    private static final String METHOD = "GET";
    private static final String QUERY_KEY2 = "IpmbAddr=";
    private static final String QUERY_KEY = "Cmd=";
    private static final int TIMEOUT = 60;    // timeout

    protected static final int NETFN_CHA = 0x00;
    protected static final int NETFN_APP = 0x06;
    protected static final int NETFN_TRANSPORT = 0x0c;
    protected static final int NETFN_INTEL_GEN_APP = 0x30;
    protected static final int NETFN_OEM2_GEN_APP = 0x32;
    protected static final int NETFN_NEC = 0x3e;

    /**
     * パケットを生成する
     * @param proto プロトコル
     * @param address 接続先アドレス
     * @param authKey 認証キー
     */
    public IpmbPacket(String proto, String address, String authKey) {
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
     * @param ipmbAddr IPMBアドレス
     * @param data データ
     */
    public void addIpmbCmd(int netFnLun, int commandCode, int ipmbAddr, byte[] data) {
        String netFnLunStr = convInt(netFnLun);
        String cmdCodeStr = convInt(commandCode);
        String ipmbAddrStr = convInt(ipmbAddr);
        String dataStr = "";
        if (data != null) {
            dataStr = convBytes(data);
        }
        // Example: netFnLun 0xC0, commandCode 0x01, ipmbAddr 0x20 and data {0x05} append
        // "&IpmbAddr=20&Cmd=C00105"; null data adds nothing after the command code.
        queryString += "&" + QUERY_KEY2 + ipmbAddrStr + "&" + QUERY_KEY + netFnLunStr + cmdCodeStr + dataStr;
    }

    /**
     * int(NetFn+LUN)を文字列に変換する
     * @param value 値
     * @return 変換された文字列
     */
    private String convInt(int value) {
        StringBuffer s = new StringBuffer();
        // Only the low 8 bits are kept, always as two digits: 0xC8 gives "C8", 0x5 gives "05", and
        // 0x1C8 also gives "C8".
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
            // Masking with 0xf0 after the byte widens to int removes the sign extension, so a byte
            // of -1 yields "FF" rather than a minus sign.
            s.append(Integer.toString((value[i] & 0xf0) >> 4, 16).toUpperCase());
            s.append(Integer.toString(value[i] & 0x0f, 16).toUpperCase());
        }
        return s.toString();
    }
}
