package com.zenlabex.jp.bmc.p2jivc.mc.common;

/**
 * 
 * SDRデータ入力インタフェース
 * SDRデータを入力するデータソースとしてネットワーク、Fileがある
 * これらの違いをこの抽象IFにより隠蔽する。
 * <br>
 */
public interface SdrDAO {
    /**
     * 
     * ソースよりSDRを入力し、Pure SDRデータ(BMC側が考慮した入替をしない状態に復元したデータ)
     * を返す。
     * @return SDRデータ byte
     * @throws SdrDaoException 入力エラー時
     */
    public byte[] getPureSdrData() throws SdrDaoException;
}
