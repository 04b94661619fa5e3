package com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed;

import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;

/**
 * <p>Title: IInfoLogicBean</p>
 * <p>Description: ロジックBeanのインタフェースです。提供するサービスを定義します。</p>
 * <p>Package: com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed</p>
 */
public interface IInfoLogicBean{
    /**
     * ロジック識別子
     */
    public static final String LOGIC_ID
    = "SystemMenu_Info";

    /**
     * メニュー情報取得
     * @param inputLogicData ロジック入力項目
     * @return ロジック出力項目
     * @exception LogicException ロジックの制御上の例外
     */
    public InfoLogicData selectInfo(InfoLogicData inputLogicData) throws LogicException;
}
