package com.zenlabex.jp.sdeparts.util.menu;

/**
 * メニューライブラリ内のエラーです。
 */
public class MenuRuntimeException extends RuntimeException {
/**
 * Unchecked, so filter and toString can throw it without declaring it. Changing this value breaks
 * reading previously serialized instances.
 */
private static final long serialVersionUID = -302553961320794521L;
/**
 * コンストラクタです。
 */
public MenuRuntimeException() {
	super();
}
/**
 * コンストラクタです。
 * 
 * @param message エラーメッセージ
 */
public MenuRuntimeException(String message) {
	super(message);
}
/**
 * コンストラクタです。
 * 
 * @param message メッセージ
 * @param cause 原因
 */
public MenuRuntimeException(String message, Throwable cause) {
	super(message, cause);
}
/**
 * コンストラクタです。
 * 
 * @param cause 原因
 */
public MenuRuntimeException(Throwable cause) {
	super(cause);
}
}
