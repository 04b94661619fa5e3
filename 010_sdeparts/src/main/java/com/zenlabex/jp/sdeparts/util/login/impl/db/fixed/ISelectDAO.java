package com.zenlabex.jp.sdeparts.util.login.impl.db.fixed;

import com.zenlabex.jp.systemdirector.ent.apfrw.DAOException;

public interface ISelectDAO {
    /*****************************************************************
     ** DAOを集約管理するファクトリに公開するDAO IDです。
     ** ファクトリより利用する場合の認識IDとなります。
     ** DB接続のリソースを取得するキーとしても利用されます。
     *****************************************************************/
    public static final String DAO_ID = "LOGIN_IMPL_SELECT";

    /*****************************************************************
     ** .selectAuth
     ** @param data SelectDAOData
     ** @return results List
     ** @throws DAOException if there is a problem
     *****************************************************************/
    public java.util.List selectAuth(SelectDAOData data) throws DAOException;

    /*****************************************************************
     ** .selectUserInfo
     ** @param data SelectDAOData
     ** @return results List
     ** @throws DAOException if there is a problem
     *****************************************************************/
    public java.util.List selectUserInfo(SelectDAOData data) throws DAOException;
}
