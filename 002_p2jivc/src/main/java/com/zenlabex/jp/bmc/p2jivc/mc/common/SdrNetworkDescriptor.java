/*
 * Descriptor for network input that stores protocol, path and auth key and names itself with
 * DESC_NAME, so SdrDaoFactory builds an SdrNetworkDAO from these three values.
 */
package com.zenlabex.jp.bmc.p2jivc.mc.common;

/**
 * データ入力をネットワーク経由でおこなうための入力記述クラス。
 * SDRデータを入力するデータソースとしてネットワーク、Fileがある
 * これらの違いをオブジェクト的に隠蔽するためデータ入力インタフェースとして
 * SdrDAO（インタフェース）を用意して、このクラスが入力時に使われる。
 * SdrDAOを生成するにはここに記述された情報が必要であるため、
 * SdrDaoFactoryへ送り込みSdrDAOオブジェクトを得る。
 * <br>
 */
public final class SdrNetworkDescriptor extends SdrDescriptor {
    /**
     * SdrDaoFactory compares toString against this constant with compareTo, so only an exact,
     * case-sensitive match selects the network DAO.
     */
    public static final String DESC_NAME = "Network Descriptor";
    /**
     * 
     *　ネットワーク用のデータ入力元設定をおこなう。
     * @param path　GetSdrDatapacket.javaを参照
     */
    public SdrNetworkDescriptor(
        String protocol,
        String path,
        String authKey) {
        
        this.protocol = protocol;
        this.path = path;
        this.authKey = authKey;
        this.descriptorName = DESC_NAME;

    }
}
