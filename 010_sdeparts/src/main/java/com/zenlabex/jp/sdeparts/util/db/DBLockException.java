package com.zenlabex.jp.sdeparts.util.db;

import java.io.Serializable;

/**
 * DBロック例外。
 * 	Oracle ORA-00060例外などが該当。<br>
 * 
 */
public class DBLockException extends LockException {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 2759330208855366492L;

	/**
	 * 何も決めず構築するコンストラクタ。
	 */
	public DBLockException() {}

	/**
	 * メッセージ設定コンストラクタ。
	 * 
	 * @param message メッセージ
	 */
	public DBLockException( String message ) {
		// Extends LockException, so handlers for LockException or DBAccessException also catch it.
		super(message);
	}

	/**
	 * 
	 * 原因例外linkコンストラクタ。
	 * 
	 * @param cause 原因例外
	 */
	public DBLockException( Throwable cause ) {
		// DAOExceptionConvertor uses this constructor when isDBLock matches. The DAOException
		// becomes the cause, so extractSQLException can reach the SQLException under it.
		super(cause);
	}

	/**
	 * 付帯情報設定コンストラクタ。
	 * 
	 * @param additionalInfo 付帯情報
	 */
	public DBLockException( Serializable additionalInfo ) {
		// Any other Throwable or String argument binds to the more specific overload, not to this
		// one.
		super(additionalInfo);
	}

	/**
	 * メッセージ設定と原因例外linkコンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param cause 原因例外
	 */
	public DBLockException( String message, Throwable cause ) {
		super(message, cause);
	}

	/**
	 * メッセージと付帯情報設定コンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param additionalInfo 付帯情報
	 */
	public DBLockException( String message, Serializable additionalInfo ) {
		super(message, additionalInfo);
	}

	/**
	 * 原因例外linkと付帯情報設定コンストラクタ。
	 * 
	 * @param cause 原因例外
	 * @param additionalInfo 付帯情報
	 */
	public DBLockException( Throwable cause, Serializable additionalInfo ) {
		super(cause, additionalInfo);
	}
	
	/**
	 * 全引数コンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param cause 原因例外
	 * @param additionalInfo 付帯情報
	 */
	public DBLockException( String message, Throwable cause, Serializable additionalInfo ) {
		super(message, cause, additionalInfo);
	}
	
	
}
