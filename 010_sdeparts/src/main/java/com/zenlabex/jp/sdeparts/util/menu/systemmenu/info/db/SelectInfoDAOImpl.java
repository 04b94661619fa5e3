package com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.db;

import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.db.fixed.SelectInfoDAO;

/** 
  * SELECTINFOを取得します 。<br>
  *
  */
public class SelectInfoDAOImpl extends SelectInfoDAO{
}
