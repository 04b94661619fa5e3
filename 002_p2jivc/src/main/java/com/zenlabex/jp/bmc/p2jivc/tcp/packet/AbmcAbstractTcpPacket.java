package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

import com.zenlabex.jp.bmc.p2jivc.tcp.common.Contents;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.RequestPacket;

/**
 * ABMC通信の Abstract クラス(private)
 */
abstract class AbmcAbstractTcpPacket implements RequestPacket {
    /**
     * Subclass constructors fill these fields; this class assigns none of them. Any field a
     * subclass leaves alone stays null, false or 0.
     */
    protected String protocol;
    protected String address;
    protected String path;
    protected String method;
    protected String queryString;
    protected Contents contents;
    protected boolean hasResData;
    protected int timeout;
    protected String authKey;
    
    /**
     * Opens the query string of every packet that carries a key. For example, key "k" gives
     * "Auth=k".
     */
    static protected final String AUTH_KEY_STRING = "Auth=";
    
    
    /**
     * プロトコルを取得 
     * @return 統信プロトコル文字列
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * アドレスを取得 
     * @return アドレス文字列
     */
    public String getAddress() {
        return address;
    }

    /**
     * Pathを取得する
     * @return path
     */
    public String getPath() {
        return path;
    }

    /**
     * Methodを取得する
     * @return method
     */
    public String getMethod() {
        return method;
    }

    /**
     * Query Stringを取得する
     * @return queryString
     */
    public String getQueryString() {
        return queryString;
    }

    /**
     * 実データ部を取得する
     * @return contents
     */
    public Contents getContents() {
        return contents;
    }
    

    /**
     * レスポンスデータを期待しているかどうか
     * @return true レスポンスデータを期待する, false レスポンスデータを期待しない
     */
    public boolean hasResponseData() {
        return hasResData;
    }

    /**
     * タイムアウト時間を取得
     * @return タイムアウト時間(sec)
     */
    public int getTimeout(){
        return timeout;
    }
    
    /**
     * 認証キーを取得する
     * @return authKey
     */
    public String getAuthKey() {
        return authKey;
    }

    /**
     * Query Stringを追加する
     * @param s クエリパラメータ
     */
    public void addQueryString(String s) {
        // Appends the text as given, with no separator, so the caller supplies any leading "&".
        queryString += s;
    }
    
}
