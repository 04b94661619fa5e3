package com.zenlabex.jp.sdeparts.security.management.userroles.info.ap;

import com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed.BaseSelectGroupRoleMappingTransfer;
import com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed.InfoGroupRoleListSubData;
import com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed.InfoLogicData;
import com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData;

/**
 * グループの割り当て状態のマッピング転送クラス。<br>
 *
 */
public class SelectGroupRoleMappingTransfer 
                          extends BaseSelectGroupRoleMappingTransfer {

    /**
     * ＤＡＯデータに値を設定します。
     *
     * @param destDaoData
     *            設定先ＤＡＯデータ
     * @param srcLogicData
     *            設定元ロジックデータ
     */
    protected void transferInputOption(
            final SelectInfoDAOData destDaoData,
            final InfoLogicData srcLogicData) {
    }

    /**
     * ロジックデータに値を設定します。
     *
     * @param destLogicData
     *            設定先ロジックデータ
     * @param srcDaoData
     *            設定元ＤＡＯデータ
     */
    protected void transferOutputOption(
            final InfoGroupRoleListSubData destLogicData,
            final SelectInfoDAOData srcDaoData) {
    }

}
