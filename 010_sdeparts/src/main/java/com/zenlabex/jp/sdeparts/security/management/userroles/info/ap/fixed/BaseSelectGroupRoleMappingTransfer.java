/*
 * Converts between InfoLogicData and SelectInfoDAOData for the query of roles assigned to groups.
 * Input mapping sets IN_USERID from the logic data's input user ID. Output mapping fills
 * InfoGroupRoleListSubData with GROUPID, ROLEID and ROLENM, so every output row names its group
 * next to the role. Both single mappings finish with an abstract hook that subclasses implement,
 * and both list methods apply the single mapping to each element in turn.
 */
package com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed;

import com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * グループの割り当て状態のマッピング転送クラス。<br>
 *
 */
public abstract class BaseSelectGroupRoleMappingTransfer {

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
        // The query input is keyed only by user ID here; anything else must be added in
        // transferInputOption, which runs after this copy.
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
    public void transferOutput(final InfoGroupRoleListSubData destLogicData,
            final SelectInfoDAOData srcDaoData) {
        // Three columns are copied per row; the hook runs last and sees them already set.
        destLogicData.setGroupId(srcDaoData.getGROUPID());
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
        // Builds one new SelectInfoDAOData per input element; a null list fails at size(), and a
        // wrong element type fails at the cast.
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
        // Row order and count are kept: three DAO rows spread over two groups give three sub-data
        // objects in the same order.
        List ret = new ArrayList(srcDaoDataList.size());
        Iterator it = srcDaoDataList.iterator();
        while (it.hasNext()) {
            SelectInfoDAOData srcDaoData = (SelectInfoDAOData) it.next();
            InfoGroupRoleListSubData destLogicData 
                                     = new InfoGroupRoleListSubData();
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
            final InfoGroupRoleListSubData destLogicData,
            final SelectInfoDAOData srcDaoData);

}
