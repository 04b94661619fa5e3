/*
 * Holds the API's runtime settings as public mutable fields whose defaults are set by the
 * constructor; ConfigFile keeps one shared instance and overwrites its fields from the config
 * file. Building one calls CommonUtils.getCurrentPath, so the default native library path is the
 * directory of the jar that holds CommonUtils.
 */
package com.zenlabex.jp.eem.api.internal;

/**
 * Webインタフェース依存の設定情報を保持するクラスです。<br>
 * コンストラクタではデフォルト値を設定します。
 */
public class Config {

    /**
     * ネイティブライブラリのパス
     **/
    public String nativeLibPath;

    /**
     * しきい値自動更新有効設定値boolean
     **/
    public boolean bpThresholdUpdFlag;

    /**
     * しきい値自動更新間隔(s)
     **/
    public int bpThInterval;

    /**
     * MACアドレス自動更新有効設定値boolean
     **/
    public boolean macAddrUpdFlag;

    /**
     * MACアドレス自動更新間隔(s)
     **/
    public int macAddrInterval;

    /**
     * 1Gホットプラグ保護設定
     **/
    public boolean hotPlug1g;

    /**
     * 10Gホットプラグ保護設定
     **/
    public boolean hotPlug10g;

    /**
     * 10G_MR ホットプラグ保護設定
     **/
    public boolean hotPlugmr;

    /**
     * VLAN設定後、待ち時間
     **/
    public int waitTimevlanset;

    /**
     * VLAN設定後、EEPROM更新設定
     **/
    public boolean eepromWrite;

    /**
     * GroupID指定時の保護設定
     **/
    public boolean gidSetGuardEnabled;

    /**
     * Configuration clas constructor
     */
    public Config() {
        // set default configure value
        nativeLibPath = CommonUtils.getCurrentPath().toString();
        // Both update intervals default to 10, which is also the lowest value ConfigFile accepts
        // from the file (10 to 300).
        bpThresholdUpdFlag = true;
        bpThInterval = 10;
        macAddrUpdFlag = true;
        macAddrInterval = 10;
        hotPlug1g = true;
        hotPlug10g = true;
        hotPlugmr = true;
        // ConfigFile applies no range limit to waitTimevlanset; 100 is used only when the file
        // omits the key.
        waitTimevlanset = 100;
        eepromWrite = true;
        gidSetGuardEnabled = true;
    }

}
