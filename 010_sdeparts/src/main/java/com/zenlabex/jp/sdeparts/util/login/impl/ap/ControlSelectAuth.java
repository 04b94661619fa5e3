/*
 * Looks up the login record for a user id and password. The input mapper copies them into a DAO
 * request, the DAO injected through IMPLControlCommon runs selectAuth, and a single returned row
 * is mapped back into a new result object.
 */
package com.zenlabex.jp.sdeparts.util.login.impl.ap;

import com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed.IMPLControlCommon;
import com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed.IMPLLogicData;
import com.zenlabex.jp.sdeparts.util.login.impl.db.fixed.ISelectDAO;
import com.zenlabex.jp.sdeparts.util.login.impl.db.fixed.SelectDAOData;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;
import com.zenlabex.jp.systemdirector.ent.apfrw.util.LogicUtil;

import java.util.List;

public class ControlSelectAuth extends IMPLControlCommon {

    public IMPLLogicData execute(IMPLLogicData inputLogicData) throws LogicException {
        IMPLLogicData ret = new IMPLLogicData();

        try {
            ISelectDAO selectDAO = getSelectDAO();
            SelectDAOData inputDaoData = new SelectDAOData();
			SelectAuthMappingTransfer selectAuthMappingTransfer = new SelectAuthMappingTransfer();
            selectAuthMappingTransfer.transferInput(inputDaoData, inputLogicData);

            List retList = selectDAO.selectAuth(inputDaoData);
            // Only a result of exactly one row is copied; zero rows or two rows both leave every
            // field of ret null.
            if (retList.size() == 1) {
				selectAuthMappingTransfer.transferOutput(ret, (SelectDAOData) retList.get(0));
            } 

        } catch (Exception t) {
            // Any exception goes here for wrapping, including the NullPointerException from a null
            // list or a DAO never set.
            LogicUtil.throwWrappedLogicException(t);
        }
        return ret;
    }
}
