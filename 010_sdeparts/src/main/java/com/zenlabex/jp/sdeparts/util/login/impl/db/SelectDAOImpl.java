package com.zenlabex.jp.sdeparts.util.login.impl.db;

import com.zenlabex.jp.sdeparts.util.login.impl.db.fixed.SelectDAO;

/*****************************************************************
 ** DAO（固定部）を利用するDAOです。
 ** 本DAOでカスタマイズが必要な部分のソースをここに実装します。
 *****************************************************************/
public class SelectDAOImpl extends SelectDAO {

}
