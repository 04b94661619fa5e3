package com.zenlabex.jp.eem.api;

/**
 * ExpEtherデバイス更新リスナークラス
 * 
 */
public interface DeviceUpdateListener {

    /**
     * ExpEtherデバイス更新時に呼び出されるコールバック
     * @param id 更新されたNDID
     */
    void deviceUpdated(long id);
}
