package com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap;

import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed.BaseSelectMessageMappingTransfer;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed.MessageInfoSelectMessageSubData;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.db.fixed.SelectMessageDAOData;

/**
 * メッセージ検索用のマッピング変換クラス
 */
public class SelectMessageMappingTransfer extends BaseSelectMessageMappingTransfer {
	
    /*---------------------------------------------------------------------*
     * 以下に各メソッド毎に個別に変換する処理を記述する *
     *---------------------------------------------------------------------*/

	/** transferInputOption */
    @Override
    protected void transferInputOption( SelectMessageDAOData destDaoData, MessageInfoSelectMessageSubData srcLogicData )
    {
        // 個別処理項目
    }

	/**
	 * transferOutputOption
	 */
    @Override
    protected void transferOutputOption( MessageInfoSelectMessageSubData destLogicData, SelectMessageDAOData srcDaoData )
    {
        // 個別処理項目
    }
}
