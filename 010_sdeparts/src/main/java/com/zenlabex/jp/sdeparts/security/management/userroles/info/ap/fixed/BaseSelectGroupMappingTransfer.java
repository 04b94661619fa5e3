/*
 * Converts between InfoLogicData and SelectInfoDAOData for the group-list query. The input side
 * copies the user ID into IN_USERID, and the output side copies GROUPID and GROUPNM into
 * InfoGroupListSubData. Each single-object method does its fixed copy first and then calls an
 * abstract hook, so subclasses can add fields without redoing the base mapping. The list methods
 * build one new object per element, in iteration order, by calling the single-object methods.
 */
package com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed;

import com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * グループ一覧のマッピング転送クラス。<br>
 *
 */
public abstract class BaseSelectGroupMappingTransfer {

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
        // The fixed copy runs before the hook, so a subclass hook may read or overwrite IN_USERID.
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
    public void transferOutput(final InfoGroupListSubData destLogicData,
            final SelectInfoDAOData srcDaoData) {
        // Only group ID and name are copied; other columns on the DAO data reach the sub-data only
        // through transferOutputOption.
        destLogicData.setGroupId(srcDaoData.getGROUPID());
        destLogicData.setGroupNm(srcDaoData.getGROUPNM());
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
        // Capacity matches the source size; a null list throws NullPointerException here, and an
        // element that is not InfoLogicData throws ClassCastException in the loop.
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
        // Example: two DAO rows give a two-element list whose first element holds the first row's
        // group ID and name; an empty source gives an empty list.
        List ret = new ArrayList(srcDaoDataList.size());
        Iterator it = srcDaoDataList.iterator();
        while (it.hasNext()) {
            SelectInfoDAOData srcDaoData = (SelectInfoDAOData) it.next();
            InfoGroupListSubData destLogicData = new InfoGroupListSubData();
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
            final InfoGroupListSubData destLogicData,
            final SelectInfoDAOData srcDaoData);

}
