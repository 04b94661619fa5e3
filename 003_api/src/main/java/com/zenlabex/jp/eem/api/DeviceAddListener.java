package com.zenlabex.jp.eem.api;

/**
 * ExpEtherデバイス追加リスナークラス
 * 
 */
public interface DeviceAddListener {

    /**
     * ExpEtherデバイス追加時に呼び出されるコールバック
     * @param id 追加されたNDID
     */
    void deviceAdded(long id);
}
