package com.zenlabex.jp.sdeparts.util.db;

import java.io.Serializable;

/**
 * 表の主キー、一意キーの重複例外。<br>
 * DBが持つデータ不一致を表す例外を継承する業務アプリケーションレベル例外。<br>
 * 付帯情報を保持する事ができる。<br>
 * </p>
 * <br>
 *
 * @see com.zenlabex.jp.sdeparts.util.db.DAOExceptionChecker DB例外検査インタフェース。
 * @see com.zenlabex.jp.sdeparts.util.db.DBAccessException DataIntegrityException親の業務用例外
 */
public class DuplicateKeyException extends DataIntegrityException {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 2374854084673505155L;

	/**
	 * 何も決めず構築するコンストラクタ。
	 */
	public DuplicateKeyException() {}

	/**
	 * メッセージ設定コンストラクタ。
	 * 
	 * @param message メッセージ
	 */
	public DuplicateKeyException( String message ) {
		// Extends DataIntegrityException, not LockException, so lock handlers do not catch it.
		super(message);
	}

	/**
	 * 原因例外linkコンストラクタ。
	 * 
	 * @param cause 原因例外
	 */
	public DuplicateKeyException( Throwable cause ) {
		// DAOExceptionConvertor uses this constructor when isDuplicateKey matches, and only after
		// the lock and resource busy checks have both failed.
		super(cause);
	}

	/**
	 * 付帯情報設定コンストラクタ。
	 * 
	 * @param additionalInfo 付帯情報
	 */
	public DuplicateKeyException( Serializable additionalInfo ) {
		// A String or Throwable argument binds to the message or cause overload instead.
		super(additionalInfo);
	}

	/**
	 * メッセージ設定と原因例外linkコンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param cause 原因例外
	 */
	public DuplicateKeyException( String message, Throwable cause ) {
		super(message, cause);
	}

	/**
	 * メッセージと付帯情報設定コンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param additionalInfo 付帯情報
	 */
	public DuplicateKeyException( String message, Serializable additionalInfo ) {
		super(message, additionalInfo);
	}

	/**
	 * 原因例外linkと付帯情報設定コンストラクタ。
	 * 
	 * @param cause 原因例外
	 * @param additionalInfo 付帯情報
	 */
	public DuplicateKeyException( Throwable cause, Serializable additionalInfo ) {
		super(cause, additionalInfo);
	}
	
	/**
	 * 全引数コンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param cause 原因例外
	 * @param additionalInfo 付帯情報
	 */
	public DuplicateKeyException( String message, Throwable cause, Serializable additionalInfo ) {
		super(message, cause, additionalInfo);
	}
	
	
}
