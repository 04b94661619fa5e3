package com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed;

import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.db.fixed.ISelectInfoDAO;

/**
 * <p>Title: InfoControlCommon</p>
 * <p>Description: This class has a Structure in it.</p>
 * <p>Package: com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed</p>
 */
public class InfoControlCommon{
    /*
     * DAOインスタンス
     */
    private ISelectInfoDAO selectInfoDAO = null;

    /**
     * 依存関係解決 setterインジェクション
     * @param selectInfoDAO DAOインスタンス
     */
    public final void setSelectInfoDAO(ISelectInfoDAO selectInfoDAO){
        // The DAO stays null until it is injected here. The getter returns it unchecked, so select
        // on an unset DAO fails with NullPointerException.
        this.selectInfoDAO = selectInfoDAO;
    }

    /**
     * 依存関係参照メソッド
     * @return ISelectInfoDAO
     */
    protected final ISelectInfoDAO getSelectInfoDAO(){
        return selectInfoDAO;
    }
}
