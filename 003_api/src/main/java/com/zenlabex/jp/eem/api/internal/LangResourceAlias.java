/*
 * Message keys for LangResource, grouped by prefix into MID keys and LOG keys. Every constant's
 * value is the same text as its name, so each key is looked up verbatim in the resource bundle. A
 * key without a bundle entry renders as an empty message. The class holds no state and has no
 * methods.
 */
package com.zenlabex.jp.eem.api.internal;

/**
 * Every field is a compile-time constant, so callers that import it statically get the text copied
 * into their own class files; a changed value takes effect only after those callers are
 * recompiled.
 */
public class LangResourceAlias {
	/* MIDプレフィックス：ユーザに表示されるエラーメッセージ */
	public static final String MID_ADDR_NOT_MULTIPLES_OF_FOUR		= "MID_ADDR_NOT_MULTIPLES_OF_FOUR";
	/**
	 * Keys are listed roughly alphabetically, but order has no effect. Lookup is by value alone,
	 * so two constants with equal text would share one message.
	 */
	public static final String MID_CLASS_NOT_FOUND		= "MID_CLASS_NOT_FOUND";
	public static final String MID_DB_DELETE_ERROR		= "MID_DB_DELETE_ERROR";
	public static final String MID_DB_INSERT_ERROR		= "MID_DB_INSERT_ERROR";
	public static final String MID_DB_UPDATE_ERROR		= "MID_DB_UPDATE_ERROR";
	public static final String MID_DB_SELECT_ERROR		= "MID_DB_SELECT_ERROR";
	public static final String MID_DEVICE_NOT_FOUND		= "MID_DEVICE_NOT_FOUND";
	public static final String MID_EEPROM_BACKUP_ERROR	= "MID_EEPROM_BACKUP_ERROR";
	public static final String MID_EEPROM_BAD_ADDR		= "MID_EEPROM_BAD_ADDR";
	public static final String MID_EEPROM_BAD_DATA_SIZE	= "MID_EEPROM_BAD_DATA_SIZE";
	public static final String MID_EEPROM_BAD_VERSION	= "MID_EEPROM_BAD_VERSION";
	public static final String MID_EEPROM_NOT_UPDATED	= "MID_EEPROM_NOT_UPDATED";
	public static final String MID_EEPROM_UPDATE_FILE_TOO_LARGE	= "MID_EEPROM_UPDATE_FILE_TOO_LARGE";
	public static final String MID_EXISTING_VALUE				= "MID_EXISTING_VALUE";
	public static final String MID_FILE_IO_ERROR				= "MID_FILE_IO_ERROR";
	public static final String MID_FILE_NOT_FOUND				= "MID_FILE_NOT_FOUND";
	public static final String MID_GROUP_ID_ALREADY_USED		= "MID_GROUP_ID_ALREADY_USED";
	public static final String MID_GROUP_NOT_FOUND					= "MID_GROUP_NOT_FOUND";
	public static final String MID_INVALID_UPDATE_TIME		= "MID_INVALID_UPDATE_TIME";
	public static final String MID_INVALID_ADMIN_STATUS		= "MID_INVALID_ADMIN_STATUS";
	public static final String MID_INVALID_HOST_POWER			= "MID_INVALID_HOST_POWER";
	public static final String MID_INVALID_REPLACED_DEVICE		= "MID_INVALID_REPLACED_DEVICE";
	public static final String MID_INVALID_POWER_INTERLOCK		= "MID_INVALID_POWER_INTERLOCK";
	public static final String MID_INVALID_VALUE				= "MID_INVALID_VALUE";
	public static final String MID_LOCK_FAILURE				= "MID_LOCK_FAILURE";
	public static final String MID_NOT_ACCEPTABLE_VALUE		= "MID_NOT_ACCEPTABLE_VALUE";
	/**
	 * The NATIVE_API keys carry the suffixes of standard errno names such as EINVAL and ETIMEDOUT;
	 * nothing in this class maps a numeric code to them.
	 */
	public static final String MID_NATIVE_API_EINVAL			= "MID_NATIVE_API_EINVAL";
	public static final String MID_NATIVE_API_ERANGE			= "MID_NATIVE_API_ERANGE";
	public static final String MID_NATIVE_API_ENOENT			= "MID_NATIVE_API_ENOENT";
	public static final String MID_NATIVE_API_ENOLINK			= "MID_NATIVE_API_ENOLINK";
	public static final String MID_NATIVE_API_ENOMEM			= "MID_NATIVE_API_ENOMEM";
	public static final String MID_NATIVE_API_EPROTO			= "MID_NATIVE_API_EPROTO";
	public static final String MID_NATIVE_API_ETIMEDOUT		= "MID_NATIVE_API_ETIMEDOUT";
	public static final String MID_NATIVE_API_EBUSY			= "MID_NATIVE_API_EBUSY";
	public static final String MID_NATIVE_API_ENOSYS			= "MID_NATIVE_API_ENOSYS";

	/**
	 * Placed after the native group rather than in alphabetical position; only the value matters
	 * to LangResource.
	 */
	public static final String MID_NO_GROUP_ID			= "MID_NO_GROUP_ID";
	public static final String MID_UNEXPECTED_ERROR		= "MID_UNEXPECTED_ERROR";

	/* LOGプレフィックス：内部ログ(ログファイルから絞り込みできるようにdebug/errorをログに出力する) */
	public static final String LOG_ALREADY_CLOSED			= "LOG_ALREADY_CLOSED";
	/**
	 * LOG_API_START and LOG_API_EXIT, like the thread and function start/end pairs below, are
	 * separate keys, so each side of a pair has its own bundle entry and format.
	 */
	public static final String LOG_API_EXIT					= "LOG_API_EXIT";
	public static final String LOG_API_START				= "LOG_API_START";
	public static final String LOG_BAD_CONFIG_PARAM_NUM		= "LOG_BAD_CONFIG_PARAM_NUM";
	public static final String LOG_BAD_MAC_FORMAT			= "LOG_BAD_MAC_FORMAT";
	public static final String LOG_BP_PATH_LINK_ERROR		= "LOG_BP_PATH_LINK_ERROR";
	public static final String LOG_BP_READ_ERROR			= "LOG_BP_READ_ERROR";
	public static final String LOG_BP_WRITE_ERROR			= "LOG_BP_WRITE_ERROR";
	public static final String LOG_CLOSE_CONN				= "LOG_CLOSE_CONN";
	public static final String LOG_CONNECTION_NOT_FOUND		= "LOG_CONNECTION_NOT_FOUND";
	public static final String LOG_CREATE_TABLE				= "LOG_CREATE_TABLE";
	public static final String LOG_DB_BACKED_UP				= "LOG_DB_BACKED_UP";
	public static final String LOG_DB_BACKUP_FAIL			= "LOG_DB_BACKUP_FAIL";
	public static final String LOG_DB_CONNECTION_FAIL		= "LOG_DB_CONNECTION_FAIL";
	public static final String LOG_DB_CREATE_TABLE_ERROR	= "LOG_DB_CREATE_TABLE_ERROR";
	public static final String LOG_DB_NOT_INIT				= "LOG_DB_NOT_INIT";
	public static final String LOG_DB_RE_INIT_FAIL			= "LOG_DB_RE_INIT_FAIL";
	public static final String LOG_DEVICE_EXIST				= "LOG_DEVICE_EXIST";
	public static final String LOG_FUNCTION_END				= "LOG_FUNCTION_END";
	public static final String LOG_FUNCTION_START			= "LOG_FUNCTION_START";
	public static final String LOG_INTERRUPT_MSG			= "LOG_INTERRUPT_MSG";
	public static final String LOG_INTERRUPT_RESET			= "LOG_INTERRUPT_RESET";
	public static final String LOG_INTERRUPT_SETTING		= "LOG_INTERRUPT_SETTING";
	public static final String LOG_JDBC_NOT_FOUND			= "LOG_JDBC_NOT_FOUND";
	public static final String LOG_LISTENER_NOT_REMOVED		= "LOG_LISTENER_NOT_REMOVED";
	/**
	 * ManagerThread logs LOG_MANAGER_IS_STOPPED at error level, with no arguments, when
	 * eem_init_manager returns nonzero.
	 */
	public static final String LOG_MANAGER_IS_STOPPED		= "LOG_MANAGER_IS_STOPPED";
	public static final String LOG_NUMBER_FORMAT_EXCEPTION	= "LOG_NUMBER_FORMAT_EXCEPTION";
	public static final String LOG_PREPARED_STATEMENT_EXCEPTION	= "LOG_PREPARED_STATEMENT_EXCEPTION";
	/**
	 * MmsUpdateTask logs LOG_SLEEP_EXCEPTION at debug, with no arguments, when the sleep before
	 * its reset step is interrupted.
	 */
	public static final String LOG_SLEEP_EXCEPTION			= "LOG_SLEEP_EXCEPTION";
	/**
	 * MmsUpdateTask and PowerTask log LOG_THREAD_START and LOG_THREAD_END at debug with one
	 * argument: the task id as 0x followed by twelve hex digits, which fills placeholder {0}.
	 */
	public static final String LOG_THREAD_START			= "LOG_THREAD_START";
	public static final String LOG_THREAD_END			= "LOG_THREAD_END";
	public static final String LOG_UPDATE_EEP_ADDRESS_SKIPPED			= "LOG_UPDATE_EEP_ADDRESS_SKIPPED";
	/**
	 * Appended after the alphabetical block; the position is not significant.
	 */
	public static final String LOG_DEVICE_ALIVE				= "LOG_DEVICE_ALIVE";
	public static final String LOG_GROUP_ID_NOT_DEFAULT		= "LOG_GROUP_ID_NOT_DEFAULT";
}
