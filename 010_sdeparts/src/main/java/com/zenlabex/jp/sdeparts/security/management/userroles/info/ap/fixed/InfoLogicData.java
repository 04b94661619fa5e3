/*
 * Holds one user-roles record: audit fields (creation and update dates, user and program names,
 * modify count), an entered user ID, five lists and a UserInfo, each read and written through
 * paired setters and getters. Dates are copied on the way in and on the way out, so no caller
 * shares a Date instance with this object. Strings, lists and the UserInfo are kept by reference.
 * Both dates and the modify count also accept String input, which is parsed when set. Every field
 * starts null, and no setter or getter depends on another being called first.
 */
package com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed;

import com.zenlabex.jp.systemdirector.ent.apfrw.UserInfo;

import java.util.Date;
import java.util.List;

/**
 * アプリケーションデータオブジェクトクラス。
 */
public class InfoLogicData implements java.io.Serializable {
    /**
     * Leaves every field null, including userInfo, so getUserInfo returns null until setUserInfo
     * is called.
     */
    public InfoLogicData() {
    }

    /**
     * Keeps the given UserInfo by reference. Serializing this object succeeds only if that
     * UserInfo and the contents of every list field are themselves serializable.
     */
    public InfoLogicData(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 作成日付
     */
    private java.util.Date createdDate = null;

    /**
     * 作成ユーザ名
     */
    private java.lang.String createdBy = null;

    /**
     * 作成プログラム名
     */
    private java.lang.String createdProgramName = null;

    /**
     * 更新日付
     */
    private java.util.Date updatedDate = null;

    /**
     * 更新ユーザ名
     */
    private java.lang.String updatedBy = null;

    /**
     * 更新プログラム名
     */
    private java.lang.String updatedProgramName = null;

    /**
     * 変更回数
     */
    private java.lang.Double modifyCount = null;

    /**
     * ユーザID
     */
    private String inputUserId = null;

    /**
     * All list fields are raw Lists, stored and returned by reference, so a caller that adds to a
     * list after setting it changes what this object holds.
     */
    private List groupList = null;

    private List userRoleList = null;

    private List userRevokeRoleList = null;

    private List groupRoleList = null;

    private List list = null;

    /**
     * ユーザ情報
     */
    private com.zenlabex.jp.systemdirector.ent.apfrw.UserInfo userInfo = null;

    /**
     * Boxes the primitive into a Double. With the Double and String overloads there are three ways
     * to set the count, and all of them write the same field.
     */
    public void setModifyCount(double value) {
        this.modifyCount = new java.lang.Double(value);
    }

    /**
     * 作成日付。
     *
     * @param value 作成日付
     */
    public void setCreatedDate(java.util.Date value) {
        // A null Date clears the field instead of being cloned, which would throw a
        // NullPointerException.
        if (value == null) {
            this.createdDate = null;
        } else {
            // Stores a clone so that later changes to the caller's Date do not alter this object.
            this.createdDate = (java.util.Date) value.clone();
        }
    }

    /**
     * 作成ユーザ名。
     *
     * @param value 作成ユーザ名
     */
    public void setCreatedBy(java.lang.String value) {
        this.createdBy = value;
    }

    /**
     * 作成プログラム名。
     *
     * @param value 作成プログラム名
     */
    public void setCreatedProgramName(java.lang.String value) {
        this.createdProgramName = value;
    }

    /**
     * 更新日付。
     *
     * @param value 更新日付
     */
    public void setUpdatedDate(java.util.Date value) {
        if (value == null) {
            this.updatedDate = null;
        } else {
            this.updatedDate = (java.util.Date) value.clone();
        }
    }

    /**
     * 更新ユーザ名。
     *
     * @param value 更新ユーザ名
     */
    public void setUpdatedBy(java.lang.String value) {
        this.updatedBy = value;
    }

    /**
     * 更新プログラム名。
     *
     * @param value 更新プログラム名
     */
    public void setUpdatedProgramName(java.lang.String value) {
        this.updatedProgramName = value;
    }

    /**
     * 変更回数。
     *
     * @param value 変更回数
     */
    public void setModifyCount(java.lang.Double value) {
        this.modifyCount = value;
    }

    /**
     * ユーザID。
     *
     * @param value ユーザID
     */
    public void setInputUserId(java.lang.String value) {
        this.inputUserId = value;
    }

    /**
     * グループ一覧。
     *
     * @param value グループ一覧
     */
    public void setGroupList(java.util.List value) {
        // Stored without copying; the getter hands back this same reference.
        this.groupList = value;
    }

    /**
     * ユーザロール一覧。
     *
     * @param value ユーザロール一覧
     */
    public void setUserRoleList(java.util.List value) {
        this.userRoleList = value;
    }

    /**
     * ユーザ取消ロール一覧。
     *
     * @param value ユーザ取消ロール一覧
     */
    public void setUserRevokeRoleList(java.util.List value) {
        this.userRevokeRoleList = value;
    }

    /**
     * グループロール一覧。
     *
     * @param value グループロール一覧
     */
    public void setGroupRoleList(java.util.List value) {
        this.groupRoleList = value;
    }

    /**
     * リスト。
     *
     * @param value リスト
     */
    public void setList(java.util.List value) {
        this.list = value;
    }

    /**
     * ユーザ情報。
     *
     * @param value ユーザ情報
     */
    public void setUserInfo(com.zenlabex.jp.systemdirector.ent.apfrw.UserInfo value) {
        this.userInfo = value;
    }

    /**
     * 作成日付。
     *
     * @param value 作成日付
     */
    public void setCreatedDate(String value) {
        // A null string clears the date, the same as the Date overload does.
        if (value == null) {
            this.createdDate = null;
        } else {
            // The text is parsed by StringUtil.convertToDate, so the accepted format is whatever
            // that utility defines.
            this.createdDate = com.zenlabex.jp.systemdirector.ent.apfrw.util.StringUtil.convertToDate(value);
        }
    }

    /**
     * 更新日付。
     *
     * @param value 更新日付
     */
    public void setUpdatedDate(String value) {
        if (value == null) {
            this.updatedDate = null;
        } else {
            this.updatedDate = com.zenlabex.jp.systemdirector.ent.apfrw.util.StringUtil.convertToDate(value);
        }
    }

    /**
     * 変更回数。
     *
     * @param value 変更回数
     */
    public void setModifyCount(String value) {
        if (value == null) {
            this.modifyCount = null;
        } else {
            // Double.valueOf turns "3" into 3.0 and throws NumberFormatException for non-numeric
            // text, leaving the previous count in place.
            this.modifyCount = java.lang.Double.valueOf(value);
        }
    }

    /**
     * 変更回数。
     *
     * @return 変更回数、未設定の場合は0
     */
    public double getModifyCountDouble() {
        // Starts at 0 so that an unset count reads as 0.0. A caller cannot tell unset from an
        // explicit zero here; getModifyCount returns null in the unset case.
        double ret = 0;

        if (this.modifyCount != null) {
            ret = this.modifyCount.doubleValue();
        }

        return ret;
    }

    /**
     * 作成日付。
     *
     * @return 作成日付
     */
    public Date getCreatedDate() {
        Date ret = null;

        if (this.createdDate != null) {
            // Returns a clone, so a caller that mutates the returned Date cannot change the stored
            // one.
            ret = (Date) this.createdDate.clone();
        }

        return ret;
    }

    /**
     * 作成ユーザ名。
     *
     * @return 作成ユーザ名
     */
    public String getCreatedBy() {
        return this.createdBy;
    }

    /**
     * 作成プログラム名。
     *
     * @return 作成プログラム名
     */
    public String getCreatedProgramName() {
        return this.createdProgramName;
    }

    /**
     * 更新日付。
     *
     * @return 更新日付
     */
    public Date getUpdatedDate() {
        Date ret = null;

        if (this.updatedDate != null) {
            ret = (Date) this.updatedDate.clone();
        }

        return ret;
    }

    /**
     * 更新ユーザ名。
     *
     * @return 更新ユーザ名
     */
    public String getUpdatedBy() {
        return this.updatedBy;
    }

    /**
     * 更新プログラム名。
     *
     * @return 更新プログラム名
     */
    public String getUpdatedProgramName() {
        return this.updatedProgramName;
    }

    /**
     * 変更回数。
     *
     * @return 変更回数
     */
    public Double getModifyCount() {
        // Can return null, unlike getModifyCountDouble, which maps null to 0.
        return this.modifyCount;
    }

    /**
     * ユーザID。
     *
     * @return ユーザID
     */
    public String getInputUserId() {
        return this.inputUserId;
    }

    /**
     * グループ一覧。
     *
     * @return グループ一覧
     */
    public List getGroupList() {
        // Returns the stored reference, so changes made through it show up in this object.
        return this.groupList;
    }

    /**
     * ユーザロール一覧。
     *
     * @return ユーザロール一覧
     */
    public List getUserRoleList() {
        return this.userRoleList;
    }

    /**
     * ユーザ取消ロール一覧。
     *
     * @return ユーザ取消ロール一覧
     */
    public List getUserRevokeRoleList() {
        return this.userRevokeRoleList;
    }

    /**
     * グループロール一覧。
     *
     * @return グループロール一覧
     */
    public List getGroupRoleList() {
        return this.groupRoleList;
    }

    /**
     * リスト。
     *
     * @return リスト
     */
    public List getList() {
        return this.list;
    }

    /**
     * ユーザ情報。
     *
     * @return ユーザ情報
     */
    public UserInfo getUserInfo() {
        // Returns the instance given to the constructor or to setUserInfo, or null if neither
        // supplied one.
        return this.userInfo;
    }
}
