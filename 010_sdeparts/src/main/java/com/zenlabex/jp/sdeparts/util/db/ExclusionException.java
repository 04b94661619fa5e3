package com.zenlabex.jp.sdeparts.util.db;

import java.io.Serializable;

/**
 * 「排他制御」例外。
 * 	排他制御機構が原因で発生した業務例外を表す。<br>
 * 
 */
public class ExclusionException extends LockException {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 5399898505130903158L;

	/**
	 * 何も決めず構築するコンストラクタ。
	 */
	public ExclusionException() {}

	/**
	 * メッセージ設定コンストラクタ。
	 * 
	 * @param message メッセージ
	 */
	public ExclusionException( String message ) {
		// DAOExceptionConvertor never creates this type. It shares LockException as parent with
		// DBLockException and ResourceBusyException, so one LockException handler covers all
		// three.
		super(message);
	}

	/**
	 * 
	 * 原因例外linkコンストラクタ。
	 * 
	 * @param cause 原因例外
	 */
	public ExclusionException( Throwable cause ) {
		// The cause is kept so that extractSQLException can search the chain below it.
		super(cause);
	}

	/**
	 * 付帯情報設定コンストラクタ。
	 * 
	 * @param additionalInfo 付帯情報
	 */
	public ExclusionException( Serializable additionalInfo ) {
		super(additionalInfo);
	}

	/**
	 * メッセージ設定と原因例外linkコンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param cause 原因例外
	 */
	public ExclusionException( String message, Throwable cause ) {
		super(message, cause);
	}

	/**
	 * メッセージと付帯情報設定コンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param additionalInfo 付帯情報
	 */
	public ExclusionException( String message, Serializable additionalInfo ) {
		super(message, additionalInfo);
	}

	/**
	 * 原因例外linkと付帯情報設定コンストラクタ。
	 * 
	 * @param cause 原因例外
	 * @param additionalInfo 付帯情報
	 */
	public ExclusionException( Throwable cause, Serializable additionalInfo ) {
		super(cause, additionalInfo);
	}
	
	/**
	 * 全引数コンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param cause 原因例外
	 * @param additionalInfo 付帯情報
	 */
	public ExclusionException( String message, Throwable cause, Serializable additionalInfo ) {
		super(message, cause, additionalInfo);
	}
	
	
}
