/*
 * Decides whether a DAOException came from one particular Oracle error by comparing the vendor
 * error code of its direct cause, when that cause is a SQLException, with a fixed code. Each of
 * the three checks passes its own code to one shared helper.
 */
package com.zenlabex.jp.sdeparts.util.db;

import com.zenlabex.jp.systemdirector.ent.apfrw.DAOException;

import java.sql.SQLException;

/**
 * Oracle用DB例外検査実装 。<br>
 * Oracle固有のSQLエラーコードで判断を行う。<br>
 *
 * @see com.zenlabex.jp.sdeparts.util.db.DAOExceptionConvertor
 * 
 */
public class DAOExceptionOracleChecker implements DAOExceptionChecker {

	/**
	 * 引数がnullの場合のIllegalArgumentExceptionのメッセージ。
	 */
	private static final String MESSAGE_ARG_NULL = "argument is null.";
	
	/**
	 * These are vendor codes as SQLException.getErrorCode() returns them, as plain ints, so
	 * ORA-00060, ORA-00054 and ORA-00001 from the converter's table become 60, 54 and 1.
	 */
	private static final int CODE_DBLOCK = 60; 

	private static final int CODE_RESOURCE_BUSY = 54;
	
	private static final int CODE_DUPLICATE_KEY = 1;

	/**
	 * @see com.zenlabex.jp.sdeparts.util.db.DAOExceptionChecker#isDBLock(com.zenlabex.jp.systemdirector.ent.apfrw.DAOException)
	 */
	public boolean isDBLock( DAOException daoe ) {
		return hasSQLErrorCode(daoe,CODE_DBLOCK);
	}

	/**
	 * @see com.zenlabex.jp.sdeparts.util.db.DAOExceptionChecker#isResourceBusy(com.zenlabex.jp.systemdirector.ent.apfrw.DAOException)
	 */
	public boolean isResourceBusy( DAOException daoe ) {
		return hasSQLErrorCode(daoe,CODE_RESOURCE_BUSY);
	}

	/**
	 * @see com.zenlabex.jp.sdeparts.util.db.DAOExceptionChecker#isDuplicateKey(com.zenlabex.jp.systemdirector.ent.apfrw.DAOException)
	 */
	public boolean isDuplicateKey( DAOException daoe ) {
		return hasSQLErrorCode(daoe,CODE_DUPLICATE_KEY);
	}
	
	/**
	 * DAO例外daoeのCauseがSQLExceptionの場合、該当のSQLエラーコードcodeか検査を行う
	 * 
	 * @param daoe DAO例外
	 * @param code 比較するエラーコード
	 * @return 該当ならtrue
	 * @exception IllegalArgumentException 引数がnullの場合
	 */
	protected boolean hasSQLErrorCode( DAOException daoe, int code ) {
		
		boolean hasCode = false;
		
		if( daoe == null ) {
			throw new IllegalArgumentException(MESSAGE_ARG_NULL);
		}

		// Only the immediate cause is examined, so a SQLException wrapped one level deeper, or any
		// other cause type, gives false. For example, a cause with code 54 makes isResourceBusy
		// true and the other two checks false.
		Throwable cause = daoe.getCause();
		
		if( (cause != null) && (cause instanceof SQLException) ) {
			
			SQLException sqle = (SQLException) cause;
			
			if( sqle.getErrorCode() == code ) {
				hasCode = true;
			}
			
		}
		
		return hasCode;
	}

	
}
