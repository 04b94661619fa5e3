package com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.db.fixed;

import com.zenlabex.jp.systemdirector.ent.apfrw.DAOException;

import java.util.List;

/** 
  * SELECTINFOを取得します 。<br>
  *
  */
  public interface ISelectInfoDAO{
    /** 
      * DAO_ID
      * DAO IDです。<br>
      * 値:SYSTEMMENU_INFO_SELECTINFO
      *
      */
      public final static String DAO_ID = "SYSTEMMENU_INFO_SELECTINFO";
    /** 
      * SELECTINFOを取得します 。<br>
      *
      * @param pData SelectInfoDAOData インプットデータ
      * @return List アウトプットデータ
      * @throws DAOException
      */
    public List select(SelectInfoDAOData pData)
        throws DAOException;
}
