/*
 * Copies fields between the login logic object and the DAO data object for the user info query,
 * one at a time or over lists. Input maps only the user id, and output maps id, name and group.
 * Each single copy ends with an abstract hook, and the list methods apply the single copy once per
 * element.
 */
package com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed;

import com.zenlabex.jp.sdeparts.util.login.impl.db.fixed.SelectDAOData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseSelectUserInfoMappingTransfer {

    public void transferInput(SelectDAOData destDaoData, IMPLLogicData srcLogicData) {
        // Source srcLogicData
        // Destination destDaoData
        destDaoData.setIN_USERID(srcLogicData.getIN_USER_ID());
        // The hook runs last, so a subclass sees the user id already set and may overwrite it.
        transferInputOption(destDaoData, srcLogicData);
    }

    public void transferOutput(IMPLLogicData destLogicData, SelectDAOData srcDaoData) {
        // Source srcDaoData
        // Destination destLogicData
        destLogicData.setUSER_ID(srcDaoData.getUSERID());
        destLogicData.setUSER_NAME(srcDaoData.getUSERNAME());
        destLogicData.setGROUP_NAME(srcDaoData.getGROUPNAME());
        transferOutputOption(destLogicData, srcDaoData);
    }

    public List transferInputList(List srcLogicDataList) {
        List ret = new ArrayList(srcLogicDataList.size());
        IMPLLogicData srcLogicData = null;
        SelectDAOData destDaoData = null;
        Iterator it = srcLogicDataList.iterator();
        while (it.hasNext()) {
            srcLogicData = (IMPLLogicData) it.next();
            destDaoData = new SelectDAOData();
            transferInput(destDaoData, srcLogicData);
            ret.add(destDaoData);
        }
        return ret;
    }

    /**
     * Maps each DAO row to a new IMPLLogicData in order; for example, three rows yield three
     * result objects. A non-SelectDAOData element throws ClassCastException.
     */
    public List transferOutputList(List srcDaoDataList) {
        List ret = new ArrayList(srcDaoDataList.size());
        SelectDAOData srcDaoData = null;
        IMPLLogicData destLogicData = null;
        Iterator it = srcDaoDataList.iterator();
        while (it.hasNext()) {
            srcDaoData = (SelectDAOData) it.next();
            destLogicData = new IMPLLogicData();
            transferOutput(destLogicData, srcDaoData);
            ret.add(destLogicData);
        }
        return ret;
    }

    protected abstract void transferInputOption(SelectDAOData destDaoData, IMPLLogicData srcLogicData);

    protected abstract void transferOutputOption(IMPLLogicData destLogicData, SelectDAOData srcDaoData);
}
