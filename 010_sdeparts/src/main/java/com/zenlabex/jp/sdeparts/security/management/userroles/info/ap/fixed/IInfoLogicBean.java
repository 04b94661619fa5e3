package com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed;

import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;

/**
 * ユーザ・ロール割当状態の照会。<br>
 */
public interface IInfoLogicBean {

    /**
     * ユーザ・ロール割当状態の照会の論理名。
     */
    public static final String LOGIC_ID = "UserRoles_Info";

    /**
     * ユーザ・ロール割当状態を表示します。<br>
     */
    InfoLogicData selectInfo(final InfoLogicData inputLogicData)
            throws LogicException;
}
