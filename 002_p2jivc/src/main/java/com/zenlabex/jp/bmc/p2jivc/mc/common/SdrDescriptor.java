package com.zenlabex.jp.bmc.p2jivc.mc.common;

/**
 * データ入力元を指定するクラス。
 * SDRデータを入力するデータソースとしてネットワーク、Fileがある
 * これらの違いをオブジェクト的に隠蔽するためデータ入力インタフェースとして
 * SdrDAOを用意して、このクラスが入力時に使われる。
 * SdrDAOを生成するにはここに記述された情報が必要であるため、
 * SdrDaoFactoryへ送り込みSdrDAOオブジェクトを得る。
 * <br>
 */
public abstract class SdrDescriptor {
    protected String protocol;
    protected String path;
    protected String authKey;
    protected String descriptorName;

    /**
     * 
     * プロトコル種別を返す。
     * @return protocol.
     */
    public String getProtocol() {
        return protocol;
    }
    /**
     * 
     * パスを返す。
     * @return path。
     */
    public String getPath() {
        return path;
    }
    /**
     * 
     * 認証情報の文字列を返す。
     * @return authKey
     */
    public String getAuthKey() {
        return authKey;
    }
    
    /**
     * SdrDaoFactory compares this name to pick the DAO class, so every subclass must set
     * descriptorName to its DESC_NAME.
     */
    public String toString(){
        return descriptorName;
    }
    
}
