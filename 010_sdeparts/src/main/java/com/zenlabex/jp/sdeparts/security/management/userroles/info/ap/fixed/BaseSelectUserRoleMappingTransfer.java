/*
 * Converts between InfoLogicData and SelectInfoDAOData for the query of roles currently assigned
 * to a user. The input side writes the logic data's input user ID into IN_USERID, and the output
 * side copies ROLEID and ROLENM into InfoUserRoleListSubData. After its fixed copy, each single
 * mapping calls an abstract hook so that subclasses can extend the mapping. The list methods reuse
 * the single mappings element by element.
 */
package com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed;

import com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ユーザの割り当て状態のマッピング転送クラス。<br>
 *
 */
public abstract class BaseSelectUserRoleMappingTransfer {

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
        // The hook is called after IN_USERID is set, so it can rely on that field already holding
        // the user ID.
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
    public void transferOutput(final InfoUserRoleListSubData destLogicData,
            final SelectInfoDAOData srcDaoData) {
        // Role ID and name are the only fields copied before the hook; other DAO columns stay
        // behind unless the hook copies them.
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
        // Iterates in source order, adding one newly created DAO data per logic data; a null
        // source list throws NullPointerException at size().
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
        // A source of n rows yields n InfoUserRoleListSubData objects; for example, zero rows give
        // an empty list that is not null.
        List ret = new ArrayList(srcDaoDataList.size());
        Iterator it = srcDaoDataList.iterator();
        while (it.hasNext()) {
            SelectInfoDAOData srcDaoData = (SelectInfoDAOData) it.next();
            InfoUserRoleListSubData destLogicData = 
                                          new InfoUserRoleListSubData();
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
            final InfoUserRoleListSubData destLogicData,
            final SelectInfoDAOData srcDaoData);

}
