/*
 * Wraps a message key and optional arguments so that log calls can pass the object itself. The
 * text is looked up in the English "resource" bundle and filled in by MessageFormat only when
 * toString runs, which is when a logger renders it.
 */
package com.zenlabex.jp.eem.api.internal;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 言語リソースデータ
 * メッセージをdebug、error、fatalを使い分けることでログに出し分けることを想定している。
 * e.g.
 * logger.error(new LangResource("MID_PRE_FAILED_DELETE_DEVICE"));
 * logger.error(new LangResource("MID_GET_NODE_INFO_ERR", String.format("0x%012x", ((HostNodeInfo)op.getResult()).getId())));
 * 
 * なお、パラメータを渡す場合、String.format(type?)で渡す。
 * また、パラメータ自身が言語リソースデータの場合はLangResourceを渡すことも出来る。
 */
public class LangResource {
	private static Logger s_logger = CommonUtils.getTraceLogger(LangResource.class);
	/**
	 * Loaded once when the class initializes; if no bundle named resource can be found,
	 * initializing LangResource throws.
	 */
	private static ResourceBundle s_resource = ResourceBundle.getBundle("resource", Locale.ENGLISH);
	private String id = "";
	private Object[] params;

	/**
	 * コンストラクタ
	 * @param id  リソースのID
	 * @param args 引数
	 */
	public LangResource(String id, Object... args) {
		this.id = id;
		this.params = args;
	}

	public LangResource(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		String msg = "";
		if (id != null) {
			try {
				// An unknown key is logged at debug and leaves msg at its empty default instead of
				// throwing.
				msg = s_resource.getString(id);
			} catch (Exception e) {
				s_logger.debug("The message id is not found." + id);
			}
		}
		return MessageFormat.format(msg, params);
	}
}
