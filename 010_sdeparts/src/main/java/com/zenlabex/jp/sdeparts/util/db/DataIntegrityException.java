package com.zenlabex.jp.sdeparts.util.db;

import java.io.Serializable;

/**
 * DBが持つデータに関する不一致例外を表す業務アプリケーションレベル例外。<br>
 * 付帯情報を保持する事ができる。<br>
 * <br>
 * DB上のデータと処理データの間におけるデータの不一致等。<br>
 * </p>
 * <br>
 *
 * @see com.zenlabex.jp.sdeparts.util.db.DAOExceptionChecker DB例外検査インタフェース。
 * @see com.zenlabex.jp.sdeparts.util.db.DBAccessException 当例外を継承するベースの業務用例外
 */
public class DataIntegrityException extends DBAccessException {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 3578802272140609673L;

	/**
	 * 何も決めず構築するコンストラクタ。
	 */
	public DataIntegrityException() {}

	/**
	 * メッセージ設定コンストラクタ。
	 * 
	 * @param message メッセージ
	 */
	public DataIntegrityException( String message ) {
		// DAOExceptionConvertor never creates this type directly. DuplicateKeyException extends
		// it, so catching this type also catches duplicate keys.
		super(message);
	}

	/**
	 * 原因例外linkコンストラクタ。
	 * 
	 * @param cause 原因例外
	 */
	public DataIntegrityException( Throwable cause ) {
		// The cause is kept so that extractSQLException can search the chain below it.
		super(cause);
	}

	/**
	 * 付帯情報設定コンストラクタ。
	 * 
	 * @param additionalInfo 付帯情報
	 */
	public DataIntegrityException( Serializable additionalInfo ) {
		// A String or Throwable argument binds to the message or cause overload instead.
		super(additionalInfo);
	}

	/**
	 * メッセージ設定と原因例外linkコンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param cause 原因例外
	 */
	public DataIntegrityException( String message, Throwable cause ) {
		super(message, cause);
	}

	/**
	 * メッセージと付帯情報設定コンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param additionalInfo 付帯情報
	 */
	public DataIntegrityException( String message, Serializable additionalInfo ) {
		super(message, additionalInfo);
	}

	/**
	 * 原因例外linkと付帯情報設定コンストラクタ。
	 * 
	 * @param cause 原因例外
	 * @param additionalInfo 付帯情報
	 */
	public DataIntegrityException( Throwable cause, Serializable additionalInfo ) {
		super(cause, additionalInfo);
	}
	
	/**
	 * 全引数コンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param cause 原因例外
	 * @param additionalInfo 付帯情報
	 */
	public DataIntegrityException( String message, Throwable cause, Serializable additionalInfo ) {
		// All three values are stored. Message and cause go through the parent constructors.
		super(message, cause, additionalInfo);
	}
	
	
}
