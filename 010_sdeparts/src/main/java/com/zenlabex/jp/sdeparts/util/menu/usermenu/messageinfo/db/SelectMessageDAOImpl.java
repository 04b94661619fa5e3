package com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.db;

import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.db.fixed.SelectMessageDAO;

/**
 * 画面(メッセージお知らせ)用のDAO<br/>
 * 指定日付が、SDEP_MESSAGE_MST.DISP_STT_DATE以降か、null、 かつ、SDEP_MESSAGE_MST.DISP_END_DATE以前かnullのレコードの、MESSAGEのカラムの値を全て返す
 */
public class SelectMessageDAOImpl extends SelectMessageDAO {
}
