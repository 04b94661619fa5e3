package com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed;

import java.io.Serializable;

/**
 * グループに割り当てされているロール一覧のデータクラス。<br>
 *
 */
public class InfoGroupRoleListSubData implements Serializable {

    /**
     * グループID
     */
    private String groupId = null;

    /**
     * ロールID
     */
    private String roleId = null;

    /**
     * ロール名
     */
    private String roleNm = null;

    /**
     * グループIDの設定を行います。
     *
     * @param groupId
     *            グループID
     */
    public void setGroupId(final String groupId) {
        // Set from the same GROUPID column that fills the group list, so role rows can be matched
        // to groups by this value.
        this.groupId = groupId;
    }

    /**
     * ロールIDの設定を行います。
     *
     * @param roleId
     *            ロールID
     */
    public void setRoleId(final String roleId) {
        this.roleId = roleId;
    }

    /**
     * ロール名の設定を行います。
     *
     * @param roleNm
     *            ロール名
     */
    public void setRoleNm(final String roleNm) {
        this.roleNm = roleNm;
    }

    /**
     * グループIDの取得を行います。
     *
     * @return groupId
     *            グループID
     */
    public String getGroupId() {
        // Null until setGroupId is called.
        return (groupId);
    }

    /**
     * ロールIDの取得を行います。
     *
     * @return roleId
     *            ロールID
     */
    public String getRoleId() {
        // Null until setRoleId is called. The transfer fills it from ROLEID.
        return (roleId);
    }

    /**
     * ロール名の取得を行います。
     *
     * @return roleNm
     *            ロール名
     */
    public String getRoleNm() {
        // Null until setRoleNm is called. The transfer fills it from ROLENM.
        return (roleNm);
    }

}
