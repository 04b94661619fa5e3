/*
 * Declares the auth and user info queries over IMPLLogicData, and the logic id used to name their
 * transaction.
 */
package com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed;

import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;

public interface IIMPLLogicBean {

    public static final String LOGIC_ID = "Login_IMPL";

    public IMPLLogicData selectAuth(
            IMPLLogicData inputLogicData) throws LogicException;

    public IMPLLogicData selectUserInfo(
            IMPLLogicData inputLogicData) throws LogicException;
}
