package com.zenlabex.jp.sdeparts.util.db;

import java.io.Serializable;

/**
 * リソースビジー例外。
 * 	Oracle, ORA-00054例外などが該当。<br>
 * 
 */
public class ResourceBusyException extends LockException {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -8140666768469077485L;

	/**
	 * 何も決めず構築するコンストラクタ。
	 */
	public ResourceBusyException() {}

	/**
	 * メッセージ設定コンストラクタ。
	 * 
	 * @param message メッセージ
	 */
	public ResourceBusyException( String message ) {
		// Extends LockException, so handlers for LockException or DBAccessException also catch it.
		super(message);
	}

	/**
	 * 
	 * 原因例外linkコンストラクタ。
	 * 
	 * @param cause 原因例外
	 */
	public ResourceBusyException( Throwable cause ) {
		// DAOExceptionConvertor uses this constructor when isResourceBusy matches, which it tests
		// only after isDBLock has returned false.
		super(cause);
	}

	/**
	 * 付帯情報設定コンストラクタ。
	 * 
	 * @param additionalInfo 付帯情報
	 */
	public ResourceBusyException( Serializable additionalInfo ) {
		// A String or Throwable argument binds to the message or cause overload instead.
		super(additionalInfo);
	}

	/**
	 * メッセージ設定と原因例外linkコンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param cause 原因例外
	 */
	public ResourceBusyException( String message, Throwable cause ) {
		super(message, cause);
	}

	/**
	 * メッセージと付帯情報設定コンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param additionalInfo 付帯情報
	 */
	public ResourceBusyException( String message, Serializable additionalInfo ) {
		super(message, additionalInfo);
	}

	/**
	 * 原因例外linkと付帯情報設定コンストラクタ。
	 * 
	 * @param cause 原因例外
	 * @param additionalInfo 付帯情報
	 */
	public ResourceBusyException( Throwable cause, Serializable additionalInfo ) {
		super(cause, additionalInfo);
	}
	
	/**
	 * 全引数コンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param cause 原因例外
	 * @param additionalInfo 付帯情報
	 */
	public ResourceBusyException( String message, Throwable cause, Serializable additionalInfo ) {
		super(message, cause, additionalInfo);
	}
	
	
}
