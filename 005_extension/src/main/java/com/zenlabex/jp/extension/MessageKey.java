/*
 * Holds the fixed English texts and name parts that the agent puts into log messages and data file
 * names: thread and manager names, error suffixes, shutdown and schedule status lines, and file
 * base names and extensions. Every member is a public static final String initialized from a
 * literal, so each is a compile-time constant that Java inlines into the code that uses it. After
 * changing a value, recompile those callers as well.
 */
package com.zenlabex.jp.extension;

/**
 * Message strings
 *
 */
public class MessageKey {

	// SFString Message
	final public static String SFSTRING_SESSION_CONTROL_THREAD = 
			"SessionControlThread";

	final public static String SFSTRING_RX_THREAD = 
			"RxThread";

	/**
	 * Both the constant name and its text are spelled Intarface, so callers must use that exact
	 * spelling.
	 */
	final public static String SFSTRING_USER_INTARFACE_THREAD = 
			"UserIntarfaceThread";

	final public static String SFSTRING_SYSTEM_WATCH_THREAD = 
			"SystemWatchThread";

	final public static String SFSTRING_SCHEDULE_MANAGER = 
			"ScheduleManager";

	/**
	 * Starts with a space so it can be appended to one of the names above; for example,
	 * SFSTRING_SCHEDULE_MANAGER + this constant gives "ScheduleManager open failed.".
	 */
	final public static String SFSTRING_ERROR_OPEN_FAILED = " open failed.";

	final public static String SFSTRING_ERROR_START_FAILED = " start failed.";

	final public static String SFSTRING_INFO_ERROR = 
			"Error";

	final public static String SFSTRING_SHUTDOWN_NOT_EXECUTE = 
			"OS shutdown is not executed.";

	final public static String SFSTRING_SHUTDOWN_EXECUTE = 
			"OS shutdown is executed.";

	/**
	 * The parenthesized texts from here to SFSTRING_CLOSE_POWER_ON_TIME are reason suffixes that
	 * carry their own parentheses, so callers append them without adding punctuation.
	 */
	final public static String SFSTRING_USER_SETTING = 
			"(User setting)";

	final public static String SFSTRING_CHASSIS_CONTROL = 
			"(Chassis power control)";

	final public static String SFSTRING_SHUTDOWN_PERIOD = 
			"(During a shutdown period.)";

	final public static String SFSTRING_CLOSE_POWER_ON_TIME = 
			"(Next power on time is close.)";

	/**
	 * Ends in "= " so that a value can be concatenated directly after it.
	 */
	final public static String SFSTRING_IPMI_RESTART_CAUSE = 
			"IPMI restart cause = ";

	final public static String SFSTRING_SCHEDULE_DIR = 
			"Schedule";

	/**
	 * Base names are combined with the extension constants below. The extensions differ in case
	 * (.DAT and .BAK against .bin), which matters on case-sensitive file systems.
	 */
	final public static String SFSTRING_SCHEDULE_REGISTED_DATA = 
			"SCHEDULE_REGISTED";

	final public static String SFSTRING_SCHEDULE_CANDIDATE_DATA = 
			"SCHEDULE_CANDIDATE";

	final public static String SFSTRING_DAT_EXTENSION = 
			".DAT";

	final public static String SFSTRING_BAK_EXTENSION = 
			".BAK";

	final public static String SFSTRING_BIN_EXTENSION = 
			".bin";

	final public static String SFSTRING_NO_SCHEDULE_ENTRY = 
			"No schedule entry";

	final public static String SFSTRING_SCHEDULE_TIME_INVALID = 
			"Every schedule start time are old or invalid";

	final public static String SFSTRING_NO_POWER_ON_TIMER = 
			"BMC Power On Timer does not exist";

	final public static String SFSTRING_SET_ACLINK_FAILED = 
			"Failed to set Power Restore Policy";

	final public static String SFSTRING_POWER_ON_TIMER_FAILED = 
			"Failed to set Power On Timer";

	final public static String SFSTRING_POWER_ON_TIMER_DISABLED = 
			"Power On Timer is disable";

	final public static String SFSTRING_POWER_OFF_TIMER_FAILED = 
			"Failed to set Power Off Timer";

	final public static String SFSTRING_POWER_OFF_TIMER_DISABLED = 
			"Power Off Timer is disable";

	final public static String SFSTRING_START_SCHEDULE = 
			"Schedule Running started";

	final public static String SFSTRING_POWER_ON_REDUCTION_DEFAULT = 
			"Set default power on reduction time";

	/**
	 * OsShutdownThread appends the computed power-on value to this label. The two spaces before
	 * "=" line it up with the Power Off label below, just as the padding in SFSTRING_NEXT_POWER_ON
	 * lines it up with SFSTRING_NEXT_OS_SHUTDOWN.
	 */
	final public static String SFSTRING_NEXT_POWER_ON_TIME = 
			"Next Power On time minute  = ";

	final public static String SFSTRING_NEXT_POWER_OFF_TIME = 
			"Next Power Off time minute = ";

	final public static String SFSTRING_ALL_SCHEDULE_CLEARED = 
			"All schedule cleared";

	final public static String SFSTRING_POWER_OFF_TIME_EXCEEDS = 
			"Power Off Time exceeds Power On Time";

	final public static String SFSTRING_POWER_ON_TIME_CLEARED = 
			"Power On Time cleared";

	final public static String SFSTRING_NEXT_OS_SHUTDOWN = 
			"Next OS Shutdown = ";

	final public static String SFSTRING_NEXT_POWER_ON = 
			"Next Power On    = ";

	final public static String SFSTRING_OLD_SCHEDULE_REGISTED_DATA = 
			"sch_regist";

	/**
	 * This constant and the next one are named SSTRING_ rather than SFSTRING_, so references must
	 * use these exact names.
	 */
	final public static String SSTRING_OLD_SCHEDULE_CANDIDATE_DATA = 
			"sch_candid";

	final public static String SSTRING_OLD_SCHEDULE_TABLE_DATA = 
			"sch_table";

	final public static String SFSTRING_SHUTDOWN_CANCELED = 
			"OS Shutdown canceled";

	final public static String SFSTRING_SHUTDOWN_EXECUTED = 
			"OS Shutdown has executed";

	/**
	 * Logged at error level by OsShutdownThread when the native cancel dialog does not return
	 * success.
	 */
	final public static String SFSTRING_SHUTDOWN_CANCEL_FAILED =
			"OS Shutdown Cancel Dialog failed to open";

	final public static String SFSTRING_SHUTDOWN_FAILED = 
			"OS Shutdown process can not be executed";

	final public static String SFSTRING_SET_SHUTDOWN_DEFAULT = 
			"Set default OS Shutdown delay Interval";

	final public static String SFSTRING_SET_DC_OFF_DEFAULT = 
			"Set default DC OFF delay Interval";
}
