package com.zenlabex.jp.sdeparts.util.db;

import com.zenlabex.jp.systemdirector.ent.apfrw.DAOException;

/**
 * DAOExceptionを、各種DB特有の原因に応じた本コンポーネントの例外で包んで変換する。
 * 都合上2種類のコンストラクタを持つが、通常はデフォルトコンストラクタにより構築し、
 * Oracleのエラーコードによる検査が実装された{@link com.zenlabex.jp.sdeparts.util.db.DAOExceptionOracleChecker }を使用する。
 * </p>
 * 以下の例外が対象、それ以外は素の{@link com.zenlabex.jp.sdeparts.util.db.DBAccessException }。
 * <table border="1" style="border-collapse: collapse; border-style: solid">
 * <thead>
 * <tr><th>例外</th><th>検査方法</th><th>Cause原因SQLエラーコード(Oracle)</th>
 * </thead>
 * <tbody>
 * <tr><td>{@link com.zenlabex.jp.sdeparts.util.db.DBLockException DBロック例外}</td><td>{@link com.zenlabex.jp.sdeparts.util.db.DAOExceptionChecker#isDBLock isDBLock(DAOException) }</td><td> ORA-00060</td></tr>
 * <tr><td>{@link com.zenlabex.jp.sdeparts.util.db.ResourceBusyException リソースビジー例外}</td><td>{@link com.zenlabex.jp.sdeparts.util.db.DAOExceptionChecker#isResourceBusy isResourceBusy(DAOException) }</td><td> ORA-00054</td></tr>
 * <tr><td>{@link com.zenlabex.jp.sdeparts.util.db.DuplicateKeyException キー重複例外}</td><td>{@link com.zenlabex.jp.sdeparts.util.db.DAOExceptionChecker#isDuplicateKey isDuplicateKey(DAOException) }</td><td> ORA-00001</td></tr>
 * </tbody>
 * </table>
 * <br>
 *
 * @see com.zenlabex.jp.sdeparts.util.db.DAOExceptionChecker DB例外検査インタフェース。
 * @see com.zenlabex.jp.sdeparts.util.db.DAOExceptionOracleChecker Oracle用DB例外検査の実装。
 */
public class DAOExceptionConvertor {

	/**
	 * インスタンス生成時に設定されるデフォルトの検査実装。<br>
	 */
	public static final DAOExceptionChecker DEFAULT_CHECKER = new DAOExceptionOracleChecker();

	/**
	 * 引数がnullの場合のIllegalArgumentExceptionのメッセージ。
	 */
	private static final String MESSAGE_ARG_NULL = "argument is null.";

	/**
	 * Never null once constructed: both constructors and the setter replace null with
	 * DEFAULT_CHECKER, so toDBAccessException calls the checker without a null test.
	 */
	private DAOExceptionChecker daoExceptionChecker = null;

	/**
	 * デフォルト検査実装{@link #DEFAULT_CHECKER DEFAULT_CHECKER(Oracle)}インスタンスを利用するdefaultコンストラクタ。<br>
	 */
	public DAOExceptionConvertor() {
		// Goes through the setter so that the null rule is kept in one place.
		setDAOExceptionChecker(DEFAULT_CHECKER);
	}

	/**
	 * DAO例外検査実装をユーザ指定するconstructor。<br>
	 * 
	 * @param checker 例外検査実装
	 */
	public DAOExceptionConvertor( DAOExceptionChecker checker ) {
		// 未設定指定時に後のtoDBAccessException(),throwDBAccessException()が全く使えなくなることを避ける
		if( checker == null ) {
			setDAOExceptionChecker(DEFAULT_CHECKER);
		}
		else {
			setDAOExceptionChecker(checker);
		}
	}

	/**
	 * 原因daoeの内容に応じ、変換可能な本コンポーネントの定義する例外を生成し、返却する。<br>
	 * 原因が本コンポーネントの定義する例外に該当しない場合はnullを返却する。<br>
	 * 
	 * @param daoe 変換対象の例外(非null)
	 * @return 例外。判別不可の場合はnull。
	 * @throws IllegalArgumentException 引数がnull
	 */
	public DBAccessException toDBAccessException( DAOException daoe ) throws IllegalArgumentException {
		
		// Rejected here, before any checker is asked, so this class never hands null to a checker.
		if( daoe == null ) {
			throw new IllegalArgumentException(MESSAGE_ARG_NULL);
		}

		DBAccessException dbae = null;
		
		DAOExceptionChecker checker = getDAOExceptionChecker();
		
		// The order settles the result if a checker reports more than one match. Lock is tested
		// first, then resource busy, then duplicate key, and the first true wins.
		if( checker.isDBLock(daoe) ) {
			dbae = new DBLockException(daoe);
		}
		else if( checker.isResourceBusy(daoe) ) {
			dbae = new ResourceBusyException(daoe);
		}
		else if( checker.isDuplicateKey(daoe) ) {
			dbae = new DuplicateKeyException(daoe);
		}
		
		// Null means none of the three checks matched. Callers must handle null, or call
		// throwDBAccessException to get the plain DBAccessException instead.
		return dbae;
	}
	
	/**
	 * 原因daoeの内容に応じ、変換可能な本コンポーネントの定義する例外をスローする。<br>
	 * 原因が本コンポーネントの定義する例外に該当しない場合は汎用的なDBAccessExceptionをスローする。<br>
	 * 
	 * @param daoe 変換対象の例外(非null)
	 * @throws IllegalArgumentException 引数がnull
	 * @throws DBAccessException DBアクセス例外
	 * @throws DBLockException 「DBロック」例外
	 * @throws ResourceBusyException 「リソースビジー」例外
	 * @throws DuplicateKeyException 「キー重複」例外
	 */
	public void throwDBAccessException( DAOException daoe ) throws DBLockException,ResourceBusyException,DuplicateKeyException,DBAccessException,IllegalArgumentException {
		
		if( daoe == null ) {
			throw new IllegalArgumentException(MESSAGE_ARG_NULL);
		}
		
		DBAccessException dbae = this.toDBAccessException(daoe);
		if( dbae == null ) {
			// An unmatched cause is still wrapped, so this method never returns normally and every
			// path ends in a throw.
			dbae = new DBAccessException(daoe);
		}
		
		// All the specific types extend DBAccessException. Callers must catch DBLockException,
		// ResourceBusyException and DuplicateKeyException before LockException,
		// DataIntegrityException or DBAccessException.
		throw dbae;
	}

	/**
	 * 例外検査実装を返却する。<br>
	 * 
	 * @return DAO例外検査の実装
	 */
	public DAOExceptionChecker getDAOExceptionChecker() {
		// Never null; see the field.
		return daoExceptionChecker;
	}

	/**
	 * 例外検査実装をセットする。nullの場合はデフォルトの検査実装をセットする。<br>
	 * 
	 * @param checker DAO例外検査の実装
	 */
	public void setDAOExceptionChecker( DAOExceptionChecker checker ) {
		if( checker == null ) {
			this.daoExceptionChecker = DEFAULT_CHECKER;
		}
		else {
			this.daoExceptionChecker = checker;
		}
	}
	
}
