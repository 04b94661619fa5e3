/*
 * Holds the select-message DAO for control classes: it is set from outside through the final
 * setter and read by subclasses through the protected getter.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed;

import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.db.fixed.ISelectMessageDAO;

/**
 * 
 * MessageInfoControlCommon.java
 * <p>メッセージ情報制御クラスの共通部分（DAOの保持）。</p>
 *
 */
public class MessageInfoControlCommon {
    
	/** selectMessageDAO */
	private ISelectMessageDAO selectMessageDAO = null;

	/**
	 * selectMessageDAOを設定します。
	 * @param selectMessageDAO 設定する selectMessageDAO。
	 */
	public final void setSelectMessageDAO(ISelectMessageDAO selectMessageDAO) {
		this.selectMessageDAO = selectMessageDAO;
	}

	/** selectMessageDAOを取得します。*/
	protected final ISelectMessageDAO getSelectMessageDAO() {
		// Returns null until setSelectMessageDAO has been called; there is no check here.
		return selectMessageDAO;
	}

}
