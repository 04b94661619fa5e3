/*
 * Describes a GET request for a second fixed data file, built the same way as GetSdrDataPacket:
 * the query holds only "Auth=" plus the key, and no body is sent.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

/**
 * リクエストパケット: SEL情報取得用
 */
public final class GetSelDataPacket extends AbmcAbstractTcpPacket {

    private static final String PATH = "/dat/sel.dat";
    private static final String METHOD = "GET";
    /**
     * The same 120 is used by the other file-download packets in this package.
     */
    private static final int TIMEOUT = 120;     // timeout

    /**
     * パケットを生成する
     * @param proto プロトコル
     * @param address 接続先アドレス
     * @param authKey 認証キー
     */
    public GetSelDataPacket(String proto, String address, String authKey) {
        this.protocol = proto;
        this.address = address;
        this.path = PATH;
        this.method = METHOD;
        this.queryString = AUTH_KEY_STRING + authKey;
        this.contents = null;
        this.hasResData = true;
        this.timeout = TIMEOUT;
    }

}
