package com.zenlabex.jp.sdeparts.util.db;

import com.zenlabex.jp.systemdirector.ent.apfrw.DAOException;

/**
 * DB例外検査インタフェース 。<br>
 * 例外の原因判定メソッドを保持する。<br>
 *
 * @see com.zenlabex.jp.sdeparts.util.db.DAOExceptionOracleChecker Oracle用DB例外検査の実装。
 * 
 */
public interface DAOExceptionChecker {

	/**
	 * 指定の例外検査を行う 。<br>
	 *
	 * @param daoe 例外
	 * @return 該当の場合true
	 * @exception IllegalArgumentException 引数がnullの場合
	 */
	public boolean isDBLock( DAOException daoe );

	/**
	 * 指定の例外検査を行う 。<br>
	 *
	 * @param daoe 例外
	 * @return 該当の場合true
	 * @exception IllegalArgumentException 引数がnullの場合
	 */
	public boolean isResourceBusy( DAOException daoe );

	/**
	 * 指定の例外検査を行う 。<br>
	 *
	 * @param daoe 例外
	 * @return 該当の場合true
	 * @exception IllegalArgumentException 引数がnullの場合
	 */
	public boolean isDuplicateKey( DAOException daoe );

	
}
