/*
 * Gathers four lists for the user ID in the input: the user's groups, the roles assigned to the
 * user, the roles whose assignment was revoked, and the roles assigned to those groups. Each
 * lookup takes the same path. A mapping transfer copies the input user ID into a fresh
 * SelectInfoDAOData, the DAO inherited from InfoControlCommon runs the query, and the same
 * transfer turns the returned rows into sub-data objects stored on a new InfoLogicData. The
 * group-role query depends on the first lookup and is skipped when no groups come back.
 * setSelectInfoDAO must be called before execute.
 */
package com.zenlabex.jp.sdeparts.security.management.userroles.info.ap;

import com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed.InfoControlCommon;
import com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed.InfoLogicData;
import com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;
import com.zenlabex.jp.systemdirector.ent.apfrw.util.LogicUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ユーザ・ロール割当状態の照会のコントロールクラスです。<br>
 *
 */
public class ControlSelectInfo extends InfoControlCommon {

    /**
     * ロガー。
     */
    private static final Log LOG = LogFactory.getLog(ControlSelectInfo.class);

    /**
     * ユーザ・ロール割当状態の表示に必要な情報の取得を行います。<br>
     *
     * @param inputLogicData -
     *            入力データ
     * @return InfoLogicData 出力データ
     * @throws LogicException
     *             例外発生時にスローされる例外
     */
    public InfoLogicData execute(final InfoLogicData inputLogicData)
            throws LogicException {

        // Results go into a new object; the input is only read for its user ID.
        InfoLogicData ret = new InfoLogicData();

        // Every step sits in one try, so a failure in any query or mapping, including a
        // NullPointerException when no DAO was set, skips all remaining steps.
        try {
            // グループ一覧を取得
            SelectInfoDAOData selectGroupData = new SelectInfoDAOData();
            SelectGroupMappingTransfer selectGroupMappingTransfer 
                                        = new SelectGroupMappingTransfer();
            selectGroupMappingTransfer.transferInput(
                                        selectGroupData, inputLogicData);
            // The DAO result must hold only SelectInfoDAOData rows, because transferOutputList
            // casts each element to that type.
            List selectGroupList = this.getSelectInfoDAO().selectGroup(
                                        selectGroupData);
            List selectGroupResultList 
                               = selectGroupMappingTransfer.transferOutputList(
                                                          selectGroupList);
            // This list is read again below to decide whether the group-role query runs.
            ret.setGroupList(selectGroupResultList);

            // ユーザに割り当てされているロール一覧を取得
            SelectInfoDAOData selectUserRoleData = new SelectInfoDAOData();
            // Each lookup uses its own SelectInfoDAOData and transfer, so values set for one query
            // are not carried into the input of the next.
            SelectUserRoleMappingTransfer selectUserRoleMappingTransfer 
                                        = new SelectUserRoleMappingTransfer();
            selectUserRoleMappingTransfer.transferInput(
                                        selectUserRoleData, inputLogicData);
            List selectUserRoleList = this.getSelectInfoDAO().selectUserRole(
                                        selectUserRoleData);
            List selectUserRoleResultList 
                               = selectUserRoleMappingTransfer.
                                 transferOutputList(selectUserRoleList);
            ret.setUserRoleList(selectUserRoleResultList);

            // ユーザに割り当てが失効されているロール一覧を取得
            SelectInfoDAOData selectUserRevokeRoleData = 
                                                       new SelectInfoDAOData();
            SelectUserRevokeRoleMappingTransfer 
                             selectUserRevokeRoleMappingTransfer 
                                = new SelectUserRevokeRoleMappingTransfer();
            selectUserRevokeRoleMappingTransfer.transferInput(
                        selectUserRevokeRoleData, inputLogicData);
            
            List selectUserRevokeRoleList = 
                     this.getSelectInfoDAO().selectUserRevokeRole(
                                        selectUserRevokeRoleData);
            List selectUserRevokeRoleResultList 
                     = selectUserRevokeRoleMappingTransfer.
                         transferOutputList(selectUserRevokeRoleList);
            ret.setUserRevokeRoleList(selectUserRevokeRoleResultList);

            //グループ一覧が0の場合は検索しない
            if (selectGroupResultList.size() > 0) {
                // グループに割り当てされているロール一覧を取得
                SelectInfoDAOData selectGroupRoleData = 
                                             new SelectInfoDAOData();
                // Reached only when at least one group was found; for a user in 0 groups no query
                // runs and the else branch supplies the list.
                SelectGroupRoleMappingTransfer 
                               selectGroupRoleMappingTransfer 
                                   = new SelectGroupRoleMappingTransfer();
                selectGroupRoleMappingTransfer.transferInput(
                                   selectGroupRoleData, inputLogicData);
                List selectGroupRoleList = 
                           this.getSelectInfoDAO().selectGroupRole(
                                   selectGroupRoleData);
                List selectGroupRoleResultList 
                           = selectGroupRoleMappingTransfer.
                               transferOutputList(selectGroupRoleList);
                ret.setGroupRoleList(selectGroupRoleResultList);
            } else {
                // An empty list rather than null, so the group-role list is always set, with the
                // same shape as a query that returned no rows.
                ret.setGroupRoleList(new ArrayList(0));
            }

        } catch (Exception t) {
            // Every Exception from the steps above, checked or unchecked, is handed to
            // LogicUtil.throwWrappedLogicException.
            LogicUtil.throwWrappedLogicException(t);
        }

        // When no exception occurred, all four lists are set here, and the group-role list is
        // empty whenever the group list was.
        return (ret);

    }
}
