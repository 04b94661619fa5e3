/*
 * Serializable carrier passed between the logic bean, the controls and the mappers. It holds both
 * the query inputs IN_USER_ID and IN_PASSWORD and the outputs filled from a DAO row.
 */
package com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed;

import com.zenlabex.jp.systemdirector.ent.apfrw.UserInfo;

import java.io.Serializable;
import java.util.List;

public class IMPLLogicData implements Serializable {

    public IMPLLogicData() {
    }

    /**
     * Only sets userInfo; every other field stays null.
     */
    public IMPLLogicData(UserInfo ui) {
        userInfo = ui;
    }
    /** OUTPUT 項目 */
    private String USER_ID = null;
    /**
     * Filled with the stored login password by the auth output mapping.
     */
    private String PASSWORD = null;
    private String GROUP_NAME = null;
    /** INPUT 項目 */
    private String IN_USER_ID = null;
    private String IN_PASSWORD = null;
    /**
     * Filled from the DAO row by the user info output mapping.
     */
    private String USER_NAME = null;
    /** INPUT/OUTPUT ITEM AREA */
    private List list = null;
    /** ユーザ情報 */
    private UserInfo userInfo = null;

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }

    public void setIN_USER_ID(String IN_USER_ID) {
        this.IN_USER_ID = IN_USER_ID;
    }

    public void setIN_PASSWORD(String IN_PASSWORD) {
        this.IN_PASSWORD = IN_PASSWORD;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    /**
     * Stores the given list itself, so later changes to it show through getList.
     */
    public void setList(List list) {
        this.list = list;
    }

    /**
     * Serializing this object also serializes userInfo and the list, so each must be serializable
     * or null.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getUSER_ID() {
        return this.USER_ID;
    }

    public String getPASSWORD() {
        return this.PASSWORD;
    }

    public String getGROUP_NAME() {
        return this.GROUP_NAME;
    }

    public String getIN_USER_ID() {
        return this.IN_USER_ID;
    }

    public String getIN_PASSWORD() {
        return this.IN_PASSWORD;
    }

    public String getUSER_NAME() {
        return this.USER_NAME;
    }

    public List getList() {
        return this.list;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }
}
