/*
 * Holds the ISelectInfoDAO that control classes use for their queries: it is set through
 * setSelectInfoDAO and read by subclasses through getSelectInfoDAO.
 */
package com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed;

import com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.ISelectInfoDAO;

/**
 * ユーザ・ロールの割り当て状態の照会の共有クラスです。<br>
 *
 */
public class InfoControlCommon {

    /**
     * ユーザ・ロールの割り当て状態の照会のインタフェース。<br>
     */
    private ISelectInfoDAO selectInfoDAO = null;

    /**
     * 照会用DAOのインタフェースをセットします。
     *
     * @param dao
     *            設定するDAO
     */
    public final void setSelectInfoDAO(final ISelectInfoDAO dao) {
        // A later call replaces the DAO used by any query made after it.
        this.selectInfoDAO = dao;
    }

    /**
     * 照会用DAOのインタフェースを取得します。
     *
     * @return 照会用DAOのインタフェース
     */
    protected final ISelectInfoDAO getSelectInfoDAO() {
        // Returns null until setSelectInfoDAO has been called.
        return selectInfoDAO;
    }
}
