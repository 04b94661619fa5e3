package com.zenlabex.jp.sdeparts.util.db;

import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * DBアクセス失敗を表す業務アプリケーションレベル例外。<br>
 * 付帯情報を保持する事ができる。<br>
 * <br>
 *
 * @see com.zenlabex.jp.sdeparts.util.db.DAOExceptionChecker DB例外検査インタフェース。
 */
public class DBAccessException extends LogicException {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 4667437930259626845L;

	/**
	 * Null unless a constructor taking additionalInfo was used. The setter is private, so the
	 * value is fixed after construction.
	 */
	private Serializable additionalInfo = null;

	/**
	 * 何も決めず構築するコンストラクタ。
	 */
	public DBAccessException() {}

	/**
	 * メッセージ設定コンストラクタ。
	 * 
	 * @param message メッセージ
	 */
	public DBAccessException( String message ) {
		super(message);
	}

	/**
	 *
	 * 原因例外linkコンストラクタ。
	 * 
	 * @param cause 原因例外
	 */
	public DBAccessException( Throwable cause ) {
		super(cause);
	}

	/**
	 * 付帯情報設定コンストラクタ。
	 * 
	 * @param additionalInfo 付帯情報
	 */
	public DBAccessException( Serializable additionalInfo ) {
		// No message or cause is set. A String or Throwable argument selects the message or cause
		// constructor instead, because both types are Serializable and those overloads are more
		// specific.
		setAdditionalInfo(additionalInfo);
	}

	/**
	 * メッセージ設定と原因例外linkコンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param cause 原因例外
	 */
	public DBAccessException( String message, Throwable cause ) {
		super(message, cause);
	}

	/**
	 * メッセージと付帯情報設定コンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param additionalInfo 付帯情報
	 */
	public DBAccessException( String message, Serializable additionalInfo ) {
		super(message);
		setAdditionalInfo(additionalInfo);
	}

	/**
	 * 原因例外linkと付帯情報設定コンストラクタ。
	 * 
	 * @param cause 原因例外
	 * @param additionalInfo 付帯情報
	 */
	public DBAccessException( Throwable cause, Serializable additionalInfo ) {
		super(cause);
		setAdditionalInfo(additionalInfo);
	}
	
	/**
	 * 全引数コンストラクタ。
	 * 
	 * @param message メッセージ
	 * @param cause 原因例外
	 * @param additionalInfo 付帯情報
	 */
	public DBAccessException( String message, Throwable cause, Serializable additionalInfo ) {
		super(message, cause);
		setAdditionalInfo(additionalInfo);
	}
	
	/**
	 * 原因例外からSQLExceptionを探索、取得する。<br>
	 * 
	 * @return SQLException。ない場合はnullを返却する。
	 */
	public SQLException extractSQLException() {

		SQLException sqle = null;
		
		// Walks outward from the direct cause and stops at the first SQLException, so when several
		// are nested the outermost one is returned.
		Throwable tw = getCause();
		while( tw != null ) {
			
			if( tw instanceof SQLException ) {
				sqle = (SQLException) tw;
				break;
			}
			
			tw = tw.getCause();
		}
		
		// Null when the chain holds no SQLException, including when no cause was set.
		return sqle;
	}

	/**
	 * 付帯情報を返却する。<br>
	 * 
	 * @return 付帯情報
	 */
	public Serializable getAdditionalInfo() {
		return additionalInfo;
	}

	/**
	 * 付帯情報をセットする。<br>
	 * 
	 * @param additionalInfo 付帯情報
	 */
	private void setAdditionalInfo( Serializable additionalInfo ) {
		this.additionalInfo = additionalInfo;
	}
	
}
