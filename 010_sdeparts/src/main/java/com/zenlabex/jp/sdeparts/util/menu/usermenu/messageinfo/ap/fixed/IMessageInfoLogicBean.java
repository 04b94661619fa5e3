package com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed;

import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;

/**
 *
 * IMessageInfoLogicBean.java
 * <p>メッセージ情報を検索するロジックのインタフェース。</p>
 *
 */
public interface IMessageInfoLogicBean {

    /*** Logic名称 */
    public static final String LOGIC_ID = "UserMenu_MessageInfo";

    /** selectMessage */
    public MessageInfoLogicData selectMessage( MessageInfoLogicData data ) throws LogicException;

}
