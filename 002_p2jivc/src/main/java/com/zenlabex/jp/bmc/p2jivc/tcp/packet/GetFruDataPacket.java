package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

/**
 * リクエストパケット: FRU情報取得用
 */
public final class GetFruDataPacket extends AbmcAbstractTcpPacket {

    private static final String PATH = "/cgi/gfru.cgi";
    private static final String METHOD = "GET";
    private static final int TIMEOUT = 120;  // timeout

    /**
     * パケットを生成する
     * @param proto プロトコル
     * @param address 接続先アドレス
     * @param authKey 認証キー
     * @param fruId 取得FRU ID
     */
    public GetFruDataPacket(String proto, String address, String authKey, String fruId) {
        this.protocol = proto;
        this.address = address;
        this.path = PATH;
        this.method = METHOD;
        // The FRU id is appended as given. Key "k" and id "1" give "Auth=k&Id=1".
        this.queryString = AUTH_KEY_STRING + authKey + "&Id=" + fruId;
        this.contents = null;
        this.hasResData = true;
        // Same 120 seconds as GetSdrDataPacket and GetSelDataPacket.
        this.timeout = TIMEOUT;
    }

}
