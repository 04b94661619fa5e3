/*
 * Fetches a user's id, name and group by user id. SelectUserInfoMappingTransfer builds the DAO
 * request, the injected DAO runs selectUserInfo, and exactly one returned row is copied into a new
 * result.
 */
package com.zenlabex.jp.sdeparts.util.login.impl.ap;

import com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed.IMPLControlCommon;
import com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed.IMPLLogicData;
import com.zenlabex.jp.sdeparts.util.login.impl.db.fixed.ISelectDAO;
import com.zenlabex.jp.sdeparts.util.login.impl.db.fixed.SelectDAOData;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;
import com.zenlabex.jp.systemdirector.ent.apfrw.util.LogicUtil;

import java.util.List;

public class ControlSelectUserInfo extends IMPLControlCommon {

    public IMPLLogicData execute(IMPLLogicData inputLogicData) throws LogicException {
        IMPLLogicData ret = new IMPLLogicData();

        try {
            ISelectDAO selectDao = getSelectDAO();
            SelectDAOData inputDaoData = new SelectDAOData();
			SelectUserInfoMappingTransfer selectUserInfoTransfer = new SelectUserInfoMappingTransfer();
            selectUserInfoTransfer.transferInput(inputDaoData, inputLogicData);

            List retList = selectDao.selectUserInfo(inputDaoData);
            // Zero rows and several rows both yield a result with every field null, the same as
            // the empty object created above.
            if (retList.size() == 1) {
				selectUserInfoTransfer.transferOutput(ret, (SelectDAOData) retList.get(0));
            } 

        } catch (Exception t) {
            // Exceptions go to LogicUtil for wrapping, for example one raised by getSelectDAO
            // returning null because setSelectDAO was not called.
            LogicUtil.throwWrappedLogicException(t);
        }
        return ret;
    }
}
