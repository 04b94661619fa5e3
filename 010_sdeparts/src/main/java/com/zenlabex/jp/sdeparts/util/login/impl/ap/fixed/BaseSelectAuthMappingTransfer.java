/*
 * Copies fields between the login logic object and the DAO data object for the auth query, one at
 * a time or over lists. transferInput and transferOutput do the fixed copies and then call an
 * abstract hook. The list methods run those copies once per element, so a subclass can add fields
 * only through the hooks.
 */
package com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed;

import com.zenlabex.jp.sdeparts.util.login.impl.db.fixed.SelectDAOData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseSelectAuthMappingTransfer {

    public void transferInput(SelectDAOData destDaoData, IMPLLogicData srcLogicData) {
        // Source srcLogicData
        // Destination destDaoData
        destDaoData.setIN_USERID(srcLogicData.getIN_USER_ID());
        destDaoData.setIN_PASSWORD(srcLogicData.getIN_PASSWORD());
        // The hook runs after the fixed copies, so a subclass can read or overwrite the values
        // just set.
        transferInputOption(destDaoData, srcLogicData);
    }

    public void transferOutput(IMPLLogicData destLogicData, SelectDAOData srcDaoData) {
        // Source srcDaoData
        // Destination destLogicData
        destLogicData.setUSER_ID(srcDaoData.getUSERID());
        destLogicData.setPASSWORD(srcDaoData.getLOGINPASSWORD());
        transferOutputOption(destLogicData, srcDaoData);
    }

    /**
     * Builds a new list of fresh DAO objects in the same order. An empty list gives an empty list,
     * and an element that is not IMPLLogicData throws ClassCastException.
     */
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
