/*
 * Converts between InfoLogicData and SelectInfoDAOData for the query of revoked user-role
 * assignments. Input mapping copies the input user ID into IN_USERID, and output mapping copies
 * ROLEID and ROLENM into InfoUserRevokeRoleListSubData. Each single mapping does its fixed copy
 * and then calls an abstract hook for subclasses. The list methods loop over a source list,
 * building one new target per element.
 */
package com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed;

import com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 失効したユーザ・ロールの割り当て状態のマッピング転送クラス。<br>
 *
 */
public abstract class BaseSelectUserRevokeRoleMappingTransfer {

    /**
     * ユーザロジックデータをＤＡＯデータに転送します。
     *
     * @param destDaoData
     *            設定先ＤＡＯデータ
     * @param srcLogicData
     *            設定元ロジックデータ
     */
    public void transferInput(final SelectInfoDAOData destDaoData,
            final InfoLogicData srcLogicData) {
        // Same key as the other user-role queries: only the user ID goes into the DAO data before
        // the hook.
        destDaoData.setIN_USERID(srcLogicData.getInputUserId());
        transferInputOption(destDaoData, srcLogicData);
    }

    /**
     * ＤＡＯデータをユーザロジックデータに転送します。
     *
     * @param destLogicData
     *            設定先ロジックデータ
     * @param srcDaoData
     *            設定元ＤＡＯデータ
     */
    public void transferOutput(final InfoUserRevokeRoleListSubData destLogicData
                , final SelectInfoDAOData srcDaoData) {
        // Only role ID and name are copied; no group ID is kept for revoked roles.
        destLogicData.setRoleId(srcDaoData.getROLEID());
        destLogicData.setRoleNm(srcDaoData.getROLENM());
        transferOutputOption(destLogicData, srcDaoData);
    }

    /**
     * ユーザロジックデータを返すデータをＤＡＯデータを返すリストに転送します。
     *
     * @param srcLogicDataList
     *            設定元ロジックデータ
     * @return リストオブジェクト
     */
    public List transferInputList(final List srcLogicDataList) {
        // Returns a list of SelectInfoDAOData the same size as the source; an empty source gives
        // an empty list.
        List ret = new ArrayList(srcLogicDataList.size());
        Iterator it = srcLogicDataList.iterator();
        while (it.hasNext()) {
            InfoLogicData srcLogicData = (InfoLogicData) it.next();
            SelectInfoDAOData destDaoData = new SelectInfoDAOData();
            this.transferInput(destDaoData, srcLogicData);
            ret.add(destDaoData);
        }
        return (ret);
    }

    /**
     * ＤＡＯデータをユーザロジックデータを返すリストに転送します。
     *
     * @param srcDaoDataList
     *            設定元ＤＡＯデータ
     * @return リストオブジェクト
     */
    public List transferOutputList(final List srcDaoDataList) {
        // Each element must be SelectInfoDAOData or the cast throws ClassCastException; for
        // example, two revoked-role rows become two sub-data objects in the same order.
        List ret = new ArrayList(srcDaoDataList.size());
        Iterator it = srcDaoDataList.iterator();
        while (it.hasNext()) {
            SelectInfoDAOData srcDaoData = (SelectInfoDAOData) it.next();
            InfoUserRevokeRoleListSubData destLogicData = 
                    new InfoUserRevokeRoleListSubData();
            this.transferOutput(destLogicData, srcDaoData);
            ret.add(destLogicData);
        }
        return (ret);
    }

    /**
     * ＤＡＯデータに値を設定します。
     *
     * @param destDaoData
     *            設定先ＤＡＯデータ
     * @param srcLogicData
     *            設定元ロジックデータ
     */
    protected abstract void transferInputOption(
            final SelectInfoDAOData destDaoData,
            final InfoLogicData srcLogicData);

    /**
     * ロジックデータに値を設定します。
     *
     * @param destLogicData
     *            設定先ロジックデータ
     * @param srcDaoData
     *            設定元ＤＡＯデータ
     */
    protected abstract void transferOutputOption(
            final InfoUserRevokeRoleListSubData destLogicData,
            final SelectInfoDAOData srcDaoData);

}
