package com.zenlabex.jp.sdeparts.util.db;

import java.io.Serializable;

/**
 * 排他制御機構に関する業務例外を表す。<br>
 * 
 */
public class LockException extends DBAccessException {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 3487802078421217821L;

	/**
	 * 何も決めず構築するコンストラクタ。
	 */
	public LockException() {}

	/**
	 * メッセージ設定コンストラクタ。
	 * 
	 * @param message メッセージ
	 */
	public LockException( String message ) {
		// Parent of DBLockException, ResourceBusyException and ExclusionException. Catching it
		// covers all three without catching DuplicateKeyException.
		super(message);
	}

	/**
	 * 
	 * 原因例外linkコンストラクタ。
	 * 
	 * @param cause 原因例外
	 */
	public LockException( Throwable cause ) {
		// The cause is kept so that extractSQLException can search the chain below it.
		super(cause);
	}

	/**
	 * 付帯情報設定コンストラクタ。
	 * 
	 * @param additionalInfo 付帯情報
	 */
	public LockException( Serializable additionalInfo ) {
		// A String or Throwable argument binds to the message or cause overload instead.
		super(additionalInfo);
	}

	/**
	 * メッセージ設定と原因例外linkコンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param cause 原因例外
	 */
	public LockException( String message, Throwable cause ) {
		super(message, cause);
	}

	/**
	 * メッセージと付帯情報設定コンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param additionalInfo 付帯情報
	 */
	public LockException( String message, Serializable additionalInfo ) {
		super(message, additionalInfo);
	}

	/**
	 * 原因例外linkと付帯情報設定コンストラクタ。
	 * 
	 * @param cause 原因例外
	 * @param additionalInfo 付帯情報
	 */
	public LockException( Throwable cause, Serializable additionalInfo ) {
		super(cause, additionalInfo);
	}
	
	/**
	 * 全引数コンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param cause 原因例外
	 * @param additionalInfo 付帯情報
	 */
	public LockException( String message, Throwable cause, Serializable additionalInfo ) {
		super(message, cause, additionalInfo);
	}
	
	
}
