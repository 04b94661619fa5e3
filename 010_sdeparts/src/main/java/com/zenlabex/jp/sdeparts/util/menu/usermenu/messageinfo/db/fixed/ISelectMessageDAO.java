package com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.db.fixed;

import com.zenlabex.jp.systemdirector.ent.apfrw.DAOException;

import java.util.List;

/**
 * SDEP_MESSAGE_MSTの内容を読み込むためのインターフェース
 */
public interface ISelectMessageDAO {
	/*==============================================================
	   DAO実装定数
	==============================================================*/
	public static final String DAO_ID = "USERMENU_MESSAGEINFO_SELECTMESSAGE";

	/*==============================================================
	   DAO問い合わせメソッド
	==============================================================*/
	/**
	 * SDEP_MESSAGE_MSTの内容を読み込みます。
	 * @param data データフレームワークに影響を受けないデータクラス
	 * @return データフレームワークが理解できる形式(フレーワークのデータ集合インタフェイス、または、Entityのコレクション)
	 * @throws DAOException 検索に失敗した場合
	 */
	public List select(SelectMessageDAOData data) throws DAOException;
}
