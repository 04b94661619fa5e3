/*
 * Builds java.util.logging records for the monitor in one of two ways: from a caller-supplied
 * level and message, or from a message ID that is looked up in the static msg_tbl table of rows
 * holding an ID, a format template and a Level. The ID-based constructors pass a FINE level and an
 * empty message to LogRecord, and getMessageStr then overwrites both with the row's values; it
 * also attaches a copy of any arguments as the record's parameters. The template and the
 * parameters stay separate in the record, so placeholders such as %1$s are filled in only where
 * the record is later formatted. An ID missing from the table still produces a record: it carries
 * a SEVERE level and a text naming the unknown ID.
 */
package com.zenlabex.jp.ha.jvmsaver.logger;

import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * インフォ・ワーニングログ出力用オブジェクトです。
 * JVM Saverのログ出力クラスはこのクラスの出力を対象とします。
 */
public class JVMSaverLogRecord extends LogRecord {

	/**
	 * シリアルバージョンUID
	 */
    private static final long serialVersionUID = 1L;

    /**
     * メッセージ・平文
     * 0: キー段
     * 1: メッセージ文字列平分
     * 2: Level値
     */
	private static Object msg_tbl[][] = {
		 {"log_email_001",             "Failed to open the EmailHandler.", Level.WARNING}
		,{"log_email_002",             "Failed to send mail (EmailHandler).", Level.WARNING}
		,{"log_email_003",             "mail contents: %1$s.", Level.FINE}
		,{"log_syslog_001",            "write the syslog. msg = %1$s.", Level.FINE}
		,{"log_socket_001",            "receive socket message. msg = %1$s.", Level.FINE}
		,{"log_statlog_err_001",       "Failed to write the %1$s.stat.", Level.WARNING}
		,{"log_clplog_err_001",        "%1$s: Failed to write the Share Memory.", Level.WARNING}
		,{"connect_notification_receive_001","%1$s:Notification received.type=%2$s,message=%3$s.", Level.INFO}
		,{"webotx_notification_receive_001","%1$s:Notification received.ObjectName=%2$s,type=%3$s,message=%4$s.",  Level.INFO}

		,{"setting_err_001",           "%1$s: Parameter value is out of range[%2$s = %3$s]. %4$s - %5$s.", Level.SEVERE}
		,{"setting_err_002",           "%1$s: Parameter value must define[%2$s = %3$s].", Level.SEVERE}
		,{"setting_err_003",           "%1$s: Parameter value must define [%2$s = %3$s].(%4$s) ", Level.SEVERE}
		,{"setting_err_004",           "%1$s: Parameter value is wrong type [%2$s = %3$s].", Level.SEVERE}
		,{"setting_err_005",           "%1$s: Parameter value must exist [%2$s = %3$s].", Level.SEVERE}
		
		,{"setting_err_101",           "%1$s: Parameter value is out of range(%6$s)[%2$s = %3$s]. %4$s - %5$s.", Level.INFO}
		,{"setting_err_102",           "%1$s: Parameter value is wrong(%5$s)[%2$s = %3$s].(%4$s) ", Level.INFO}
		,{"setting_err_103",           "%1$s: Parameter value is wrong(%4$s)[%2$s = %3$s].", Level.INFO}
		,{"setting_err_104",           "%1$s: Parameter uplimit value must be greater than lowlimit value[%2$s = %3$s, %4$s = %5$s].", Level.INFO}
		,{"setting_err_105",           "%1$s: Parameter value is wrong[File = %2$s, Line = %3$s].", Level.INFO}
		,{"setting_err_106",           "%1$s: Parameter %2$s or %3$s must be defined. %2$s is valid(%4$s).", Level.INFO}
		,{"setting_err_107",           "%1$s: Only one parameter can be defined among %2$s and %3$s, %3$s is valid(%4$s).", Level.INFO}
		,{"action_001",                "%1$s: Action start. command = %2$s.", Level.FINE}
		,{"action_002",                "%1$s: Action finish. command = %2$s, code = %3$s, stdout = %4$s, stderr = %5$s.", Level.FINE}
		,{"action_003",                "%1$s: Action finish with exception. command = %2$s.", Level.WARNING}
		,{"action_004",                "%1$s: Service process stopped.", Level.INFO}
		,{"gapchk_action_001",         "%1$s: Action start. command = %2$s.", Level.FINER}
		,{"gapchk_action_002",         "%1$s: Action finish. command = %2$s, code = %3$s, stdout = %4$s, stderr = %5$s.", Level.FINER}
		,{"action_err_001",            "%1$s:  ProcessStream read error. command = %2$s", Level.WARNING}
		,{"action_err_002",            "%1$s:  Failed to stoped service process.", Level.WARNING}
		,{"action_err_003",            "%1$s:  Service process doesn't exist.", Level.INFO}
		
		,{"action_thread_001",         "action thread start.",  Level.FINE}
		,{"action_thread_002",         "action thread finish.",  Level.FINE}
		,{"action_thread_err_001",     "action thread execution did not finish. action is alive = %1$s.",  Level.WARNING}
		,{"monitor_001",               "%1$s: monitor start[%2$s].", Level.FINER}
		,{"monitor_002",               "%1$s: monitor finish[%2$s].", Level.FINER}
		,{"monitor_003",               "%1$s: monitor finish with exception[%2$s].", Level.FINE}
		,{"monitor_004",               "%1$s: analyze start[%2$s].", Level.FINER}
		,{"monitor_005",               "%1$s: analyze finish[%4$s]. state = %2$s, cause = %3$s.", Level.FINE}
		,{"monitor_006",               "%1$s: analyze of average start[%2$s].", Level.FINER}
		,{"monitor_007",               "%1$s: analyze of average finish[%2$s].state = %3$s.", Level.FINE}
		,{"thread_err_001",            "thread stopped by UncaughtException.", Level.FINE}
		,{"thread_err_002",            "thread wait stopped by Exception.", Level.WARNING}
		,{"monitor_thread_001",        "%1$s: monitor thread start[%2$s].", Level.FINE}
		,{"monitor_thread_002",        "%1$s: monitor thread finish[%2$s].", Level.FINE}
		,{"monitor_thread_003",        "%1$s: monitor thread can't connect to JVM.", Level.WARNING}
		,{"monitor_thread_004",        "%1$s: monitor thread can't get the JVM state.", Level.WARNING}
		,{"monitor_thread_005",        "%1$s: JVM state is changed [abnormal -> normal].", Level.FINE}
		,{"monitor_thread_006",        "%1$s: JVM state is changed [normal -> abnormal].", Level.WARNING}
		,{"monitor_thread_007",        "%1$s: Can't find monitor file.", Level.FINE}
		,{"monitor_thread_008",        "%1$s: Can't find monitor file, monitor stopped[%2$s].", Level.FINE}
		,{"monitor_thread_009",        "%1$s: Failed to create monitor status file.", Level.WARNING}
		,{"monitor_thread_010",        "%1$s: Failed to delete monitor status file.", Level.WARNING}
		,{"monitor_thread_011",        "%1$s: JVM state is changed [normal].", Level.FINE}
		,{"monitor_thread_012",        "%1$s: JVM state is changed [abnormal].", Level.WARNING}
		,{"destroy_thread_err_001",    "%1$s: Monitor threads did not finish in time, group not destroyed[%2$s].", Level.WARNING}
		,{"destroy_thread_err_002",    "%1$s: ThreadGroup.destroy is not available[%2$s].", Level.INFO}
		,{"destroy_thread_err_003",    "%1$s: Failed to destroy the monitor thread group[%2$s].", Level.WARNING}
		,{"destroy_thread_err_004",    "%1$s: Destroy thread stopped by exception[%2$s].", Level.WARNING}
		,{"monitor_thread_err_001",    "%1$s: Failed to connect to JVM.", Level.WARNING}
		,{"monitor_main_err_001",      "jvm.%1$s.conf file has error.", Level.SEVERE}
		,{"monitor_main_err_002",      "Failed to write exit code.", Level.WARNING}
		,{"monitor_main_err_003",      "jvm.conf file doesn't exist.", Level.SEVERE}
		,{"monitor_main_err_004",      "Failed to be started JVMSaver.", Level.WARNING}
		,{"monitor_main_err_005",      "JVMSaver already started.", Level.SEVERE}
		,{"monitor_main_err_006",      "jvmsaver.conf file is wrong.", Level.SEVERE}
		,{"monitor_main_001",          "JVMSaver start.", Level.FINE}
		,{"monitor_main_002",          "JVMSaver finish.", Level.FINE}
		,{"monitor_main_003",          "Received the term signal.", Level.FINE}
		,{"gcmonitor_err_001",         "%1$s: GARBAGE_COLLECTOR_MXBEAN_DOMAIN_TYPE is invalid.", Level.SEVERE}
		,{"gcmonitor_err_002",         "%1$s: GarbageCollectorMXBean is invalid.", Level.SEVERE}
		,{"gcmonitor_err_003",         "%1$s: Failed to measure the GC stat.", Level.SEVERE}
		,{"gcmonitor_err_004",         "%1$s: GC stat is invalid. last.getCount = %2$s, last.getTime = %3$s, now.getCount = %4$s, now.getTime = %5$s.", Level.SEVERE}
		,{"gcmonitor_err_005",         "%1$s: GC average time is too long. av = %6$s, last.getCount = %2$s, last.getTime = %3$s, now.getCount = %4$s, now.getTime = %5$s.", Level.WARNING}
		,{"gcmonitor_err_006",         "%1$s: GC count is too frequently. count = %4$s last.getCount = %2$s, now.getCount = %3$s.", Level.WARNING}
		,{"gcmonitor_err_007",         "%1$s: GC average time is too long compared with the last connection. av = %6$s, last.getCount = %2$s, last.getTime = %3$s, now.getCount = %4$s, now.getTime = %5$s.", Level.WARNING}
		,{"gcmonitor_err_008",         "%1$s: GC count is too frequently compared with the last connection. count = %4$s last.getCount = %2$s, now.getCount = %3$s.", Level.WARNING}
		,{"queuemonitor_err_001",      "%1$s: com.bea:Type=ServerRuntime is invalid.", Level.SEVERE}
		,{"queuemonitor_err_002",      "%1$s: WorkManagerRuntimeMBean or ThreadPoolRuntimeMBean is invalid.", Level.SEVERE}
		,{"queuemonitor_err_003",      "%1$s: Failed to measure the WorkManager or ThreadPool stat.", Level.SEVERE}
		,{"queuemonitor_err_004",      "%1$s: ThreadPool stat is invalid. last.pending = %2$s, now.pending = %3$s.", Level.SEVERE}
		,{"queuemonitor_err_005",      "%1$s: WorkManager stat is invalid. last.pending = %2$s, now.pending = %3$s.", Level.SEVERE}
		,{"queuemonitor_err_006",      "%1$s: PendingRequest count is too much. count = %2$s.", Level.WARNING}
		,{"queuemonitor_err_007",      "%1$s: PendingRequest increment is too much. increment = %4$s%%, last.pending = %2$s, now.pending = %3$s.", Level.WARNING}
		,{"queuemonitor_err_008",      "%1$s: Throughput count is too much. count = %2$s.", Level.WARNING}
		,{"queuemonitor_err_009",      "%1$s: Throughput increment is too much. increment = %4$s%%, last.throughput = %2$s, now.throughput = %3$s.", Level.WARNING}
		,{"queuemonitor_err_010",      "%1$s: PendingRequest count is too much. appName = %2$s, name = %3$s, count = %4$s.", Level.WARNING}
		,{"queuemonitor_err_011",      "%1$s: PendingRequest increment is too much. appName = %2$s, name = %3$s, increment = %6$s%%, last.pending = %4$s, now.pending = %5$s.", Level.WARNING}
		,{"queuemonitor_err_101",      "%1$s: Can't find WorkManager. appName = %2$s, name = %3$s.", Level.INFO}
		,{"queuemonitor_err_012",      "%1$s: PendingRequest increment is too much compared with the last connection. increment = %4$s%%, last.pending = %2$s, now.pending = %3$s.", Level.WARNING}
		,{"queuemonitor_err_013",      "%1$s: Throughput increment is too much compared with the last connection. increment = %4$s%%, last.throughput = %2$s, now.throughput = %3$s.", Level.WARNING}
		,{"queuemonitor_err_014",      "%1$s: PendingRequest increment is too much compared with the last connection. AppName = %2$s, Name = %3$s, increment = %6$s%%, last.pending = %4$s, now.pending = %5$s.", Level.WARNING}
		,{"queuemonitor_err_015",      "%1$s: Average of PendingRequest count is too much. count = %2$s.", Level.WARNING}
		,{"queuemonitor_err_017",      "%1$s: Average of Throughput count is too much. count = %2$s.", Level.WARNING}
		,{"queuemonitor_err_019",      "%1$s: Average of PendingRequest count is too much. AppName = %2$s, Name = %3$s, count = %4$s.", Level.WARNING}
		,{"rtmonitor_err_001",         "%1$s: RUNTIME_MXBEAN_NAME is invalid.", Level.SEVERE}
		,{"rtmonitor_err_002",         "%1$s: RuntimeMXBean is invalid.", Level.SEVERE}
		,{"rtmonitor_err_003",         "%1$s: Failed to measure the runtime stat.", Level.SEVERE}
		,{"rtmonitor_err_004",         "%1$s: Process C-Heap capacity is too little. pname = %2$s, pid = %4$s, capacity = %3$s.", Level.WARNING}
		,{"rtmonitor_err_005",         "%1$s: Failed to measure C-Heap capacity. stdout = %2$s,stderr = %3$s.", Level.WARNING}
		,{"rtmonitor_err_006",         "%1$s: Failed to measure C-Heap capacity. timeout at gap_chk.", Level.WARNING}
		,{"rtmonitor_err_007",         "%1$s: Failed to measure C-Heap capacity. execute error at gap_chk.stderr = %2$s.", Level.WARNING}
		,{"rtmonitor_err_008",         "%1$s: Failed to measure C-Heap capacity. execute error at gap_chk. cause = %2$s.", Level.WARNING}
		,{"rtmonitor_err_009",         "%1$s: Failed to get SystemProperties and InputArguments.", Level.WARNING}
		,{"rtmonitor_001",             "%1$s: Measure the C-Heap capacity.", Level.FINER}
		,{"rtmonitor_dbg_001",         "%1$s: systemProperties : %2$s, inputArgs = %3$s", Level.FINE}
		,{"mmmonitor_err_001",         "%1$s: MEMORY_MXBEAN_NAME is invalid. %2$s, %3$s.", Level.SEVERE}
		,{"mmmonitor_err_002",         "%1$s: MemoryMXBean is invalid.", Level.SEVERE}
		,{"mmmonitor_err_003",         "%1$s: Failed to measure the memory stat.", Level.SEVERE}
		,{"mmmonitor_err_004",         "%1$s: MemoryPool name is undefined. memory_name = %2$s.", Level.WARNING}
		,{"mmmonitor_err_005",         "%1$s: MemoryPool capacity is too little. memory_name = %2$s, used = %3$s, max = %4$s, ratio = %5$s%%.", Level.WARNING}
		,{"mmmonitor_err_006",         "%1$s: MemoryPool capacity is too little. memory_name = %2$s, used = %3$s.", Level.WARNING}
		,{"thmonitor_err_001",         "%1$s: THREAD_MXBEAN_NAME is invalid. ", Level.SEVERE}
		,{"thmonitor_err_002",         "%1$s: ThreadMXBean is invalid.", Level.SEVERE}
		,{"thmonitor_err_003",         "%1$s: Failed to measure the thread stat.", Level.SEVERE}
		,{"thmonitor_err_004",         "%1$s: Detect Deadlock. threads = %2$s.", Level.WARNING}
		,{"thmonitor_err_005",         "%1$s: Thread count is too much(%2$s).", Level.WARNING}
		,{"thmonitor_err_006",         "%1$s: ThreadInfo is null.Thread count = %2$s", Level.FINE}
		,{"thmonitor_err_007",         "%1$s: Failed to get ThreadInfo.", Level.WARNING}
		,{"wostallmonitor_err_001",    "%1$s: Failed to check stall. exit = %2$s, stdout = %3$s, stderr = %4$s.", Level.WARNING}
		,{"wostallmonitor_err_002",    "%1$s: WebOTX domain agent is in stall status.", Level.WARNING}
		,{"wostallmonitor_err_003",    "%1$s: Failed to check stall.", Level.SEVERE}
		,{"wostatmonitor_err_001",     "%1$s: Current count is too much. count=%2$s, objectname=%3$s, property=%4$s.", Level.WARNING}
		,{"wostatmonitor_err_002",     "%1$s: Can not find the property. objectname=%2$s, property=%3$s, type=%4$s.", Level.INFO}
		,{"wostatmonitor_err_003",     "%1$s: Failed to measure the WebOTX stat.", Level.SEVERE}
		,{"wostatmonitor_err_004",     "%1$s: Current count is too little. count=%2$s, objectname=%3$s, property=%4$s.", Level.WARNING}
		,{"objectmonitor_err_001",     "%1$s: JVMSaver agent does not start yet.", Level.INFO}
		,{"objectmonitor_err_002",     "%1$s: ObjectListMBean is invalid.", Level.SEVERE}
		,{"objectmonitor_err_003",     "%1$s: Failed to measure the object heap stat.", Level.SEVERE}
		,{"objectmonitor_err_004",     "%1$s: Can't find class. name = %2$s.", Level.INFO}
		,{"objectmonitor_err_005",     "%1$s: Heap space is too much. name = %2$s, space = %3$s.", Level.WARNING}
		,{"connect_001",               "%1$s: Disconnect from JVM.", Level.FINE}
		,{"connect_err_001",           "%1$s: Parameter value is wrong. %2$s = %3$s.", Level.SEVERE}
		,{"connect_err_002",           "%1$s: Failed to disconnect.", Level.WARNING}
		,{"wlconnect_001",             "%1$s: Connect to WebLogicServer. host = %2$s, port = %3$s, userid = %4$s, password = %5$s.", Level.FINE}
		,{"wlconnect_err_001",         "%1$s: Failed to connect to WebLogicServer.", Level.SEVERE}
		,{"otxconnect_001",            "%1$s: Connect to WebOTX. host = %2$s, port = %3$s, userid = %4$s, password = %5$s.", Level.FINE}
		,{"otxconnect_err_001",        "%1$s: Failed to connect to WebOTX.", Level.SEVERE}
		,{"otxconnect_err_002",        "%1$s: Failed to add notification listener to WebOTX.", Level.INFO}
		,{"sunconnect_001",            "%1$s: Connect to Sun JVM. host = %2$s, port = %3$s, userid = %4$s, password = %5$s.", Level.FINE}
		,{"sunconnect_err_001",        "%1$s: Failed to connect to Sun JVM.", Level.SEVERE}
		,{"localconnect_001",          "%1$s: Connect to Local JVM. processname = %2$s.", Level.FINE}
		,{"localconnect_err_001",      "%1$s: Failed to connect to Local JVM. cause = %2$s.", Level.SEVERE}
		,{"memorylog_format",          "%1$s,%2$s,%3$s,%4$s,%5$s,%6$s,%7$s,%8$s,%9$s", Level.FINE}
		,{"runtimelog_format",         "%1$s,%2$s,%3$s,\"[%4$s]\"", Level.FINE}
		,{"gclog_format",              "%1$s,%2$s,%3$s,%4$s", Level.FINE}
		,{"threadlog_format",          "%1$s,%2$s,\"[%3$s]\",\"[%4$s]\"", Level.FINE}
		,{"wlwmlog_format",            "%1$s,%2$s,%3$s,%4$s,%5$s", Level.FINE}
		,{"wltplog_format",            "%1$s,%2$s,%3$s,%4$s,%5$s,%6$s,%7$s,%8$s", Level.FINE}
		,{"wostatlog_format",          "%1$s,\"%2$s\",%3$s,%4$s", Level.FINE}
		,{"objheaplog_format",			"%1$s,%2$s,%3$s,%4$s", Level.FINE}
		,{"syslog_01",                 "Failed to write the jvmsaver.log. %1$s, code = %2$s", Level.SEVERE}
		,{"syslog_02",                 "Failed to open the jvmsaver.log", Level.SEVERE}
		,{"syslog_03",                 "%1$s: Failed to create monitor status file.", Level.WARNING}
		,{"syslog_04",                 "%1$s: Failed to delete monitor status file.", Level.WARNING}
		,{"syslog_10",                 "Failed to open the %1$s", Level.WARNING}
		,{"syslog_12",                 "Failed to open the e-mail", Level.WARNING}
		,{"jra_syslog_01",              "JVMSaver started. code = %1$s, %2$s", Level.INFO}
		,{"syslog_jvm_up",             "%1$s: JVM status changed to normal.", Level.FINE}
		,{"syslog_jvm_down",           "%1$s: JVM status changed to abnormal. cause = %2$s.", Level.WARNING}
		,{"syslog_jvm_unknown",        "%1$s: Can't connect to JVM.", Level.WARNING}
		,{"syslog_jvm_up_average",     "%1$s: Status of Weblogic queue changed to normal.", Level.FINE}
		,{"syslog_jvm_down_average",   "%1$s: Status of Weblogic queue changed to abnormal.", Level.WARNING}
		,{"email_jvm_up",              "%1$s: JVM status changed to normal.", Level.FINE}
		,{"email_jvm_down",            "%1$s: JVM status changed to abnormal. cause = %2$s.", Level.WARNING}
		,{"email_jvm_unknown",         "%1$s: Can't connect to JVM.", Level.WARNING}
		,{"email_jvm_up_average",      "%1$s: Status of Weblogic queue changed to normal.", Level.FINE}
		,{"email_jvm_down_average",    "%1$s: Status of Weblogic queue changed to abnormal.", Level.WARNING}
		,{"dbg_001",                   "%1$s: %2$s",  Level.FINE}
		,{"dbg_002",                   "WriteAlertLog start.", Level.FINER}
		,{"dbg_003",                   "%1$s: getMeasureResult failed in %2$s.", Level.FINER}
		,{"lbadmin_main_001",          "lbadmin command start.", Level.FINE}
		,{"lbadmin_main_002",          "lbadmin command finish.", Level.FINE}
		,{"lbadmin_main_003",          "Into HealthCheck mode.", Level.FINE}
		,{"lbadmin_main_004",          "Into Weight mode.", Level.FINE}
		,{"lbadmin_main_005",          "The PID of lbadmin.jar is \"%1$s\".", Level.FINE}
		,{"lbadmin_main_006",          "Usage : setting file is wrong. %1$s", Level.WARNING}
		,{"lbadmin_main_err_001",      "Thread wait stopped by Exception", Level.WARNING}
		,{"lbadmin_hc_001",            "Rename Command succeeded.", Level.FINE}
		,{"lbadmin_hc_err_001",        "Invalid argument for HealthCheck mode.", Level.WARNING}
		,{"lbadmin_hc_err_002",        "Rename Command failed.", Level.SEVERE}
		,{"lbadmin_hc_err_003",        "%1$s doesn't exist.", Level.WARNING}
		,{"lbadmin_hc_err_004",        "%1$s already exists.", Level.WARNING}
		,{"lbadmin_hc_err_005",        "Can't rename file:%1$s.", Level.WARNING}
		,{"lbadmin_hc_err_006",        "The number of retries exceeded the limit[%1$s].", Level.WARNING}
		,{"lbadmin_hc_err_007",        "Sleep time is out of range[sleep=%1$s]. 0 - %2$s(action.wait-lb.healthcheck.html.interval*lb.healthcheck.html.retry).", Level.WARNING}
		,{"lbadmin_hc_err_008",        "The format of sleep time is wrong.", Level.WARNING}
		,{"lbadmin_hc_err_009",        "Sleep time is invalid[sleep=%1$s].", Level.WARNING}
		,{"lbadmin_weight_001",        "The percent of the load is \"%1$s\".", Level.FINE}
		,{"lbadmin_weight_err_001",    "The data for counting the application server's load is null.", Level.WARNING}
		,{"lbadmin_weight_err_002",    "format of %1$s in lbadmin.conf is error.", Level.WARNING}
		,{"lbadmin_weight_err_003",    "%1$s in lbadmin.conf is null or error.", Level.WARNING}
		,{"lbadmin_weight_err_004",    "%1$s is bigger than %2$s in lbadmin.conf.", Level.WARNING}
		,{"lbadmin_weight_err_005",    "stat log(%1$s) doesn't exist.", Level.WARNING}
		,{"lbadmin_weight_err_006",    "stat log(%1$s) is not a normal file.", Level.WARNING}
		,{"lbadmin_weight_err_007",    "stat log(%1$s) cannot be opened for reading.", Level.WARNING}
		,{"lbadmin_weight_err_008",    "format of stat log(%1$s) is wrong.", Level.WARNING}
		,{"lbadmin_weight_err_009",    "Failed to get load of application server.", Level.SEVERE}
		,{"lbadmin_weight_err_010",    "Can't find lock file(%1$s*.stat.lck), maybe HA/JVMSaver did not start yet.", Level.SEVERE}
	};

    /**
     * コンストラクタ。
     * @param level ログレベル
     * @param msg ログメッセージ
     */
    public JVMSaverLogRecord(Level level, String msg) {
    	// 親クラスのコンストラクタ
        super(level, msg);
    }

    /**
     * コンストラクタ。
     * @param level ログレベル
     * @param msg ログメッセージ
     * @param args ログメッセージ埋め込み文字列
     */
    public JVMSaverLogRecord(Level level, String msg, Object args[]) {
    	// 親クラスのコンストラクタ
        super(level, msg);
		// A null args leaves the record's parameters untouched, so they stay at the LogRecord
		// default and the message is used as given. A zero-length array is not null and still gets
		// copied, which gives the record an empty parameter array.
		if ( args != null ) {
			// The record gets its own array of the same length, so later writes into the caller's
			// array slots do not change what this record logs. Only the array is new; each element
			// is the same object reference the caller passed.
			Object args2[] = new Object [args.length];
			// Copies slot by slot from index 0 to args.length - 1. For example, a three-element
			// array {"jvm1", "cmd", 0} yields a new three-element array holding those same three
			// references in the same order.
			for ( int i=0; i<args.length; ++i ) {
		        // Null elements are copied as null without any check, so an argument position may
		        // legitimately be empty in the stored parameters.
		        args2[i] = args[i];
			}
			// Stores the copied array as the record's parameters, to be substituted into the
			// message template when the record is formatted downstream. This runs only after the
			// level and message have been set by the super constructor.
			setParameters(args2);
		}
    }

    /**
     * コンストラクタ。
     * @param msg_id メッセージID
     */
    public JVMSaverLogRecord(String msg_id) {
    	// 親クラスのコンストラクタ
        super(Level.FINE, "");
    	// Null args means no parameters are attached, which suits IDs whose template has no
    	// placeholders, such as "monitor_main_001" with the text "JVMSaver start." and level FINE.
    	// The FINE level and empty message given to super are always replaced here, because
    	// getMessageStr calls setLevel and setMessage on both the found and the not-found path.
    	getMessageStr(msg_id, null);
    }

    /**
     * コンストラクタ。
     * @param msg_id メッセージID
     * @param args ログメッセージ埋め込み文字列
     */
    public JVMSaverLogRecord(String msg_id, Object args[]) {
    	// 親クラスのコンストラクタ
        super(Level.FINE, "");
    	// Resolves the ID to its template and level and attaches a copy of args. For "monitor_001"
    	// with {"jvm1", "gc"}, the record holds the template "%1$s: monitor start[%2$s]." at FINER
    	// with those two values as parameters. Arguments are matched to placeholders by their
    	// position in the array.
    	getMessageStr(msg_id, args);
    }

    /**
     * コンストラクタ。
     * @param msg_id メッセージID
     * @param e 例外
     */
    public JVMSaverLogRecord(String msg_id, Throwable e) {
		// 親クラスのコンストラクタ
        super(Level.FINE, "");
    	// Looks up the message first, with no arguments, so the record's level comes from the
    	// table row and not from the exception. A caller logging "thread_err_002" with an
    	// exception gets WARNING, whatever the exception type.
    	getMessageStr(msg_id, null);
        // Attaches the throwable after the message and level are in place. The two steps touch
        // separate fields of the record, so their order does not affect the result. A null e
        // leaves the record with no throwable.
        setThrown(e);
    }

    /**
     * コンストラクタ。
     * @param msg_id メッセージID
     * @param e 例外
     * @param args ログメッセージ埋め込み文字列
     */
    public JVMSaverLogRecord(String msg_id, Throwable e, Object args[]) {
		// 親クラスのコンストラクタ
        super(Level.FINE, "");
    	// Same lookup-and-copy path as the two-argument ID constructor. For "action_003" with
    	// {"jvm1", "restart.sh"}, the record carries the WARNING template for a finished action
    	// with an exception, and the two values fill %1$s and %2$s.
    	getMessageStr(msg_id, args);
        // The exception is stored separately from the template arguments, so the template's
        // positional placeholders do not count it. A handler that prints stack traces finds it
        // through getThrown().
        setThrown(e);
    }

	/**
	 * メッセージ分変換
	 * @param msg_id メッセージID
	 * @param args ログメッセージ埋め込み文字列
	 */
	private void getMessageStr(String msg_id, Object args[]) {
		// Null marks "no row found yet". The check after the loop relies on this, since every
		// table row has a non-null string in column 1.
		String msg = null;
		// This is only a starting value. A match replaces it with the row's level, and the
		// not-found branch sets SEVERE explicitly, so the final level never depends on this line.
		Level lvl = Level.SEVERE;
		// Linear scan over every row in table order, so each ID-based record costs up to one
		// comparison per table entry. The loop stops at the first match, so the earlier row would
		// win if an ID appeared twice.
		for ( int i=0; i<msg_tbl.length; ++i ) {
			// The comparison ignores case, so "MONITOR_001" and "monitor_001" select the same row.
			// Column 0 must hold a String, or the cast throws ClassCastException. msg_id is passed
			// as the argument to compareToIgnoreCase, so it must be non-null for the lookup to
			// run.
			if ( ((String)msg_tbl[i][0]).compareToIgnoreCase(msg_id) == 0 ) {
				// Column 1 is the format template. It is stored as is, with its %n$s placeholders
				// unexpanded, and it becomes the record's message.
				msg = (String)msg_tbl[i][1];
				// Column 2 must hold a java.util.logging.Level. The cast fails with
				// ClassCastException for any other type. This per-row level is what lets handler
				// or logger level filters drop, for example, the FINER "monitor_004" entries while
				// keeping the WARNING ones.
				lvl = (Level)msg_tbl[i][2];
				break;
			}
		}
		// Reached only when no row matched, because every table row supplies a non-null template.
		// For an empty table this branch would always run.
		if ( msg == null ) {
			// The text names the ID that failed to resolve. For example, "monitor_999" yields
			// "unknown message : monitor_999". Any args are still attached afterwards, but this
			// text has no placeholders for them.
			msg = "unknown message : " + msg_id;
			// Unknown IDs are raised to SEVERE so they pass most level filters and show up in the
			// log, instead of being hidden at FINE like the constructor's placeholder level.
			lvl = Level.SEVERE;
		}

    	// ログレベルの設定
    	setLevel(lvl);
    	// ログメッセージ文字列の設定
    	setMessage(msg);
    	// ログメッセージ文字列、ログ引数に設定する文字列の設定
		if ( args != null ) {
			// Same defensive copy as in the level-and-message constructor. It runs only for
			// non-null args, so the ID-only and ID-plus-exception constructors never set
			// parameters.
			Object args2[] = new Object [args.length];
			// The loop bound is the caller's array length. A template that refers to a higher
			// position than the array supplies, such as %6$s with five values, has no value for
			// that position when the record is formatted.
			for ( int i=0; i<args.length; ++i ) {
		        // Copies references one by one, so mutable argument objects are shared with the
		        // caller. Only the array container is private to the record.
		        args2[i] = args[i];
			}
			// Parameters are set last, after the level and message, so a record built from an ID
			// always has its template and level settled before any arguments are attached.
			setParameters(args2);
		}
	}

}
