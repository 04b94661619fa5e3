package com.zenlabex.jp.eem.api;

/**
 * 接続状態変更リスナークラス
 * 
 */
public interface ConnectionStatusChangeListener {

    /**
     * 接続状態変更時に呼び出されるコールバック
     * @param id NDID
     */
    void connectionStatusChanged(long id);
}
