package com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed;

import java.io.Serializable;

/**
 * グループ取得データクラス。<br>
 *
 */
public class InfoGroupListSubData implements Serializable {

    /**
     * グループＩＤ
     */
    private String groupId = null;

    /**
     * グループ名
     */
    private String groupNm = null;

    /**
     * グループＩＤの設定を行います。
     *
     * @param groupId
     *            グループＩＤ
     */
    public void setGroupId(final String groupId) {
        // The value is stored as given, and null is accepted. Null is also the initial value.
        this.groupId = groupId;
    }

    /**
     * グループ名の設定を行います。
     *
     * @param groupNm
     *            グループ名
     */
    public void setGroupNm(final String groupNm) {
        this.groupNm = groupNm;
    }

    /**
     * グループＩＤの取得を行います。
     *
     * @return groupId
     *            グループＩＤ
     */
    public String getGroupId() {
        // Null until setGroupId is called. The transfer fills it from the DAO row's GROUPID.
        return (groupId);
    }

    /**
     * グループ名の取得を行います。
     *
     * @return groupNm
     *            グループ名
     */
    public String getGroupNm() {
        return (groupNm);
    }

}
