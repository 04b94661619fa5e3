/*
 * Holds the DAO shared by the control classes; setSelectDAO must run before execute, since
 * getSelectDAO returns null until then.
 */
package com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed;

import com.zenlabex.jp.sdeparts.util.login.impl.db.fixed.ISelectDAO;

public class IMPLControlCommon {

    private ISelectDAO selectDAO = null;

    public final void setSelectDAO(ISelectDAO selectDAO) {
        this.selectDAO = selectDAO;
    }

    protected final ISelectDAO getSelectDAO() {
        return this.selectDAO;
    }
}
