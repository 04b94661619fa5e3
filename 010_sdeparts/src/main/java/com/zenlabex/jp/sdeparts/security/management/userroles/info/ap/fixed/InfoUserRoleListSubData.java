package com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed;

import java.io.Serializable;

/**
 * One row of the list of roles given to the user himself.<br>
 *
 */
public class InfoUserRoleListSubData implements Serializable {

    private String roleId = null;

    private String roleNm = null;

    public void setRoleId(final String roleId) {
        this.roleId = roleId;
    }

    public void setRoleNm(final String roleNm) {
        this.roleNm = roleNm;
    }

    public String getRoleId() {
        return (roleId);
    }

    public String getRoleNm() {
        return (roleNm);
    }
}
