/*
 * Reads the lbadmin command line into static state (config directory, command mode, mode
 * arguments, sleep time) and supplies the parent Setting class with the parameter definitions for
 * lbadmin.conf. setCmdArgs must run first, because getPath, getParamDef and getSleepTime all read
 * the path and mode it sets. getParamDef returns the common rows on its first call, then weight
 * rows in weight mode, and adds the healthcheck rows on every call in healthcheck mode. In weight
 * mode, the group row calls setPerfList on each Const.perfAll element, and the resulting Perf
 * entries land in this instance's thread, memory and GC lists.
 */
package com.zenlabex.jp.ha.jvmsaver.settings;

import com.zenlabex.jp.ha.jvmsaver.exceptions.SettingException;
import com.zenlabex.jp.ha.jvmsaver.lbadmin.CmdMode;
import com.zenlabex.jp.ha.jvmsaver.lbadmin.LbAdminMain;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * lbadmin Configuration File Management
 *
 * この機能は、LbAdminconfのディレクトリ、各種設定項目の
 * 取得を行います
 */
public class LbAdminConf extends Setting {

	/**
	 * リッターへの入力引数最小数
	 */
	private static final int min_args_length = 2;

	/**
	 * Lbadmin Configuration File Default Value
	 */
	private static final String def_conf_file_name = "lbadmin.conf";

	/**
	 * Command Mode
	 */
	private static CmdMode mode = CmdMode.Unknown;

	/**
	 * 共通の設定論理用・指定されたインスタンスに対し、１回のみ実行するためのフラグ
	 */
	private static boolean already_set_cmn = false;

	/**
	 * 起動パラメータリソース
	 */
	private static String[] mode_args = null;

	/**
	 * リソース
	 */
	private static String path = null;

	/**
	 * リソース
	 */
	private static long sleepTime = 0;

/**
	 * 連携制御用コマンドのインストールパス
	 */
	private String installPath = null;

/**
	 * ヘルスチェック・性能値リソース
	 */
	private List<Perf> threadPerf = new ArrayList<Perf>();
	/**
	 * Like threadPerf, these lists are filled only through the add methods below, which the Perf
	 * subclasses call from addPerf.
	 */
	private List<Perf> gcPerf = new ArrayList<Perf>();
	private List<Perf> memoryPerf = new ArrayList<Perf>();




	// リソース取得用
	public List<Perf> getGcPerf() {
		return gcPerf;
	}

	public List<Perf> getThreadPerf() {
		return threadPerf;
	}

	public List<Perf> getMemoryPerf() {
		return memoryPerf;
	}

	/**
	 * Maps the Const key names to their lists; any other key, including null, yields null.
	 */
	public List<Perf> getPerfByKey(String key) {
		if (Const.strGC.equals(key)) {
			return gcPerf;
		} else if (Const.strMemory.equals(key)) {
			return memoryPerf;
		} else if (Const.strThread.equals(key)) {
			return threadPerf;
		}
		return null;
	}

	// レソース追加用
	public void addThreadPerf(Perf perf) {
		threadPerf.add(perf);
	}
	public void addGcPerf(Perf perf) {
		gcPerf.add(perf);
	}
	public void addMemoryPerf(Perf perf) {
		memoryPerf.add(perf);
	}


	/**
	 * Config File Path取得
	 */
	public String getFilePath(){
		return path;
	}

	/**
	 * Install Path取得
	 */
	public String getInstallPath(){
		return installPath;
	}

	/**
	 * Command Mode取得
	 */
	public CmdMode getCmdMode(){
		return mode;
	}

	/**
	 * Command Arguments取得
	 */
	public String[] getCmdArgs(){
		return mode_args;
	}

	/**
	 * Reads an optional third healthcheck argument of the form "sleep=N", with the key matched
	 * case-insensitively. The argument must lie between 0 and the action timeout minus retry times
	 * interval. With ACTIONTIMEOUT "60", retry 3 and interval 3 the limit is 51, so "sleep=10" is
	 * stored and "sleep=55" is logged and rejected. Any rejection returns the previously stored
	 * sleepTime, which starts at 0. Retry and interval are read through getIntValue, so the
	 * configuration must already be loaded.
	 */
	public long getSleepTime(LbAdminConf jvmconf){
		int actionWait = Integer.parseInt(LbAdminMain.ACTIONTIMEOUT);
		String[] sleep = new String[2];
		int time = 0;
		int limit = 0;
		Object[] arg = new Object[2];

		// "http up" has only two mode arguments, so no sleep value is given.
		if (mode_args.length < 3) {
			return sleepTime;

		}else {
			if(!mode_args[2].equals("")) {
				// "sleep=" splits to one element because trailing empty strings are dropped, so it
				// falls to the format error below.
				sleep = mode_args[2].split("=");
				String arg_sleep = sleep[0].toLowerCase();
				if(arg_sleep.equals("sleep")) {
					if(sleep.length > 1) {
						try {
							time = Integer.parseInt(sleep[1]);
						}catch(IllegalArgumentException e) {
							Object[] obj = {sleep[1]};
							System.out.printf("Sleep time is invalid[sleep=%1$s].\n", obj);
							JVMSaverLogger.writeJVMSaverLog("lbadmin_hc_err_009", obj);
							return sleepTime;
						}
						limit = actionWait  - (getIntValue(lb_healthcheck_html_retry) * getIntValue(lb_healthcheck_html_interval));
						arg[0] = time;
						arg[1] = limit;
						// The range error is only logged; control falls through and returns the
						// old value.
						if (time > limit || time < 0) {
							System.out.printf("Sleep time is out of range[sleep=%1$s]. 0 - %2$s(action.wait-" + lb_healthcheck_html_interval + "*" + lb_healthcheck_html_retry + ").\n",arg);
							JVMSaverLogger.writeJVMSaverLog("lbadmin_hc_err_007", arg);
						}else {
							// The value is stored in a static field, so a later call without a
							// sleep argument still returns it.
							sleepTime = time;
						}
					}else {
						System.out.println("The format of sleep time is wrong.");
						JVMSaverLogger.writeJVMSaverLog("lbadmin_hc_err_008");
					}
				}else if (arg_sleep.contains("sleep")) {
						System.out.println("The format of sleep time is wrong.");
						JVMSaverLogger.writeJVMSaverLog("lbadmin_hc_err_008");
				}
			}
		}

		return sleepTime;
	}




	/**
	 * 入力引数から各種指定を取得します
	 * @param args 引数
	 * @return 成否
	 */
	public boolean setCmdArgs(String[] args) {
		if (args.length < min_args_length) return false;

		path = args[0];
		if (path == null || path.length() == 0) return false;
		// Adds a trailing separator so that "conf" and, later, the file name concatenate into
		// valid paths.
		if (path.charAt(path.length() - 1) != File.separatorChar) path += File.separatorChar;
		installPath = path;
		path += "conf" + File.separatorChar;

		String argMode = args[1].toLowerCase();
		if (argMode.equals("healthcheck")) mode = CmdMode.HealthCheck;
		else if (argMode.equals("weight")) mode = CmdMode.Weight;
		else return false;

		// Only healthcheck mode copies the remaining arguments; weight mode leaves mode_args as it
		// was, which is null on the first run.
		if (CmdMode.HealthCheck == mode) {
			int args_length = args.length - 2;
			mode_args = new String[args_length];
			System.arraycopy(args, 2, mode_args, 0, args_length);
			if (mode_args.length < 1) return false;
			String healthMode = mode_args[0].toLowerCase();
			// "init" takes no further arguments.
			if (healthMode.equals("init")) {

			} else if (healthMode.equals("http")) {
				// "http" needs "up" or "down" as the next argument; any arguments after that, such
				// as the sleep value, are not checked here.
				if (mode_args.length < 2) return false;
				String httpMode = mode_args[1].toLowerCase();
				if (httpMode.equals("up")
					|| httpMode.equals("down")) {
				} else return false;
			} else return false;
		}

		return true;
	}

	/**
	 * コンストラクタ
	 */
	public LbAdminConf() {
		super();
	}


	/**
	 * Null until assigned elsewhere; path_log_default is passed as the default of the lb.path.log
	 * row on the first getParamDef call.
	 */
	public static String path_log_default = null;
	public static String path_tmp_default = null;

	public final static String mon_name = "monname";

	/** perf index pattern: 0 to 24 */
	private final static String perf_index = "(1?[0-9]|2[0-4])";

	// 設定項目
	public final static String lb_path_log = "lb.path.log";
	public final static String lb_action_wait = "action.wait";
	public final static String lb_healthcheck_html_check = "lb.healthcheck.html.check";
	public final static String lb_healthcheck_html_dir = "lb.healthcheck.html.dir";
	public final static String lb_healthcheck_html_up = "lb.healthcheck.html.up";
	public final static String lb_healthcheck_html_down = "lb.healthcheck.html.down";
	/**
	 * Retry and interval are also read by getSleepTime to compute the upper limit of the sleep
	 * argument.
	 */
	public final static String lb_healthcheck_html_retry = "lb.healthcheck.html.retry";
	public final static String lb_healthcheck_html_interval = "lb.healthcheck.html.interval";
	public final static String lb_log_level = "log.level";
	public final static String lb_log_maxsize = "log.maxsize";
	public final static String lb_log_count = "log.count";
	public final static String lb_admin_port = "lb.admin.port";

	/**
	 * 設定ファイルパスを特定し取得します。
	 */
	@Override
	protected String getPath(String path, int type)
	{
		// The path parameter is the conf directory from setCmdArgs, and type is ignored. The full
		// file path goes into arg[0], the slot the value classes below leave alone while they fill
		// arg[1] onward for their log messages.
		String file = path + def_conf_file_name;
		arg[0] = file;
		return file;
	}

	/**
	 * Adds no definitions beyond those from getParamDef.
	 */
	@Override
	protected Object[][] getAppendedParamDef() {
		return null;
	}

	/**********************************************
	 * このメソッドは、設定項目のリストを返します。<br>
	 * 初回は共通の設定項目を、以降は weight モードの設定項目を返し、
	 * healthcheck モードでは毎回 healthcheck の設定項目を加えます。
	 * 設定項目は、「設定項目名」と「設定項目についての設定要求・動作を表すオブジェクト」の
	 * ペアを行要素とする二次元配列として提供されます。
	 **********************************************/
	@Override
	@SuppressWarnings("unchecked")
	protected Object[][] getParamDef() {
		// already_set_cmn is static, so only the first call on any instance gets the common rows.
		// In weight mode the first call returns 6 rows (lb.path.log plus 5 common) and later calls
		// return the 11 weight rows. In healthcheck mode the first call returns 12 rows and later
		// calls return the 6 healthcheck rows.
		ArrayList<Object[]> array = new ArrayList<Object[]>();

		if (!already_set_cmn){
			array.add(new Object[]{lb_path_log,      new GetStaticRequireDir(this, path_log_default)});
			array.addAll(Arrays.asList(def_comm_params));
			already_set_cmn = true;
		}
		else if (mode == CmdMode.Weight) {
			array.addAll(Arrays.asList(def_weight_params));
		}

		if (mode == CmdMode.HealthCheck) {
			array.addAll(Arrays.asList(def_healthcheck_params));
		}

		// Copies only the name and handler cells of each row into a fixed two-column array.
		Object[][] params = new Object[array.size()][2];
		for (int i = 0; i < array.size(); i++) {
			params[i][0] = array.get(i)[0];
			params[i][1] = array.get(i)[1];
		}
		return params;
	}

	/** 共通 **/
	final Object[][] def_comm_params = new Object[][] {
		{lb_log_level,			new GetParamStrValue(this, "INFO", new String[] { "DEBUG", "INFO", "WARN", "ERROR", "FATAL" })},
		{lb_log_maxsize,		new GetSizeValue(this, 3072, 200, 2097151)},
		{lb_log_count,			new GetParamIntValue(this, 10, 2, 100)},
		{lb_admin_port,			new GetParamIntValue(this, 25550, 10000, 65535)},
		{lb_action_wait,		new GetStaticIntValue(this, 60)},
	};

	/** healthcheck **/
	final Object[][] def_healthcheck_params = new Object[][] {
		{lb_healthcheck_html_check,			new GetParamIntValue(this, 0, 0, 1)},
		{lb_healthcheck_html_dir,			new GetParamRequireDir(this, "")},
		{lb_healthcheck_html_up,			new GetParamStrValue2(this, "")},
		{lb_healthcheck_html_down,			new GetParamStrValue2(this, "")},
		{lb_healthcheck_html_retry,			new GetParamIntValue(this, 3, 0, 5)},
		{lb_healthcheck_html_interval,		new GetParamIntValue(this, 3, 1, 60)},
	};

	/** リーダ状態、weight値  **/
	final Object[][] def_weight_params = new Object[][] {
		{mon_name,										new GetParamStrValue(this, "")},
		{String.format("lb.thread.perf%s.name", perf_index),	new GetStrValueWithoutDef()},
		{String.format("lb.thread.perf%s.upper", perf_index),new GetLongWithoutDef(0, Long.MAX_VALUE)},
		{String.format("lb.thread.perf%s.lower", perf_index),new GetLongWithoutDef(0, Long.MAX_VALUE - 1)},
		{String.format("lb.memory.perf%s.name", perf_index),					new GetStrValueWithoutDef()},
		{String.format("lb.memory.perf%s.upper", perf_index),				new GetSizeValueWithoutDef(0, 10737418240L)},
		{String.format("lb.memory.perf%s.lower", perf_index),				new GetSizeValueWithoutDef(0, 10737417216L)},
		{String.format("lb.gc.perf%s.name", perf_index),		new GetStrValueWithoutDef()},
		{String.format("lb.gc.perf%s.upper", perf_index),		new GetLongWithoutDef(0, Long.MAX_VALUE)},
		{String.format("lb.gc.perf%s.lower", perf_index),		new GetLongWithoutDef(0, Long.MAX_VALUE - 1)},
		{"",																new GetPerfGroupValue()}
	};



	/**
	 * 設定取得時の実際のセットアップ内容・内部クラス
	 * @see Setting.IGetParamValNoDefault
	 */
	protected class GetSizeValueWithoutDef implements IGetParamValNoDefault	{

		private long min;
		private long max;
		private boolean kb;

		/**
		 * Defaults to kb true; min and max are compared against the value after it is multiplied
		 * by 1024.
		 */
		protected GetSizeValueWithoutDef(long minValue, long maxValue)	{
			this(minValue, maxValue, true);
		}

		protected GetSizeValueWithoutDef(long minValue, long maxValue, boolean kb)
		{
			min = minValue;
			max = maxValue;
			this.kb = kb;
		}

		/**
		 * Returns "-1" as the rejection marker for an empty, malformed, unconvertible or
		 * out-of-range value. The pattern allows an optional minus sign, digits and one K, M or G
		 * unit, and a bare number gets an "m" suffix before conversion. The range log divides min
		 * and max by 1024, so they appear in the same scale as the configured value.
		 */
		public String getvalue(String name, String value) {
			if (value == null || value.length() == 0) return Long.toString(-1);


			Pattern p = Pattern.compile("[-]?+[0-9]+[KkMmGg]?");
			Matcher ma = p.matcher(value);
			boolean b = ma.matches();
			if (b == false) {
				arg[1] = name;
				arg[2] = value;
				arg[3] = "";
				JVMSaverLogger.writeJVMSaverLog("setting_err_103", arg);
				return Long.toString(-1);
			}

			long iv = 0;
			try {
				iv = FileSizeFilter.strToNum(Character.isDigit(value.charAt(value.length() - 1)) ? value + "m" : value, kb) * 1024;
			} catch (Throwable e) {
				arg[1] = name;
				arg[2] = value;
				arg[3] = "";
				JVMSaverLogger.writeJVMSaverLog("setting_err_103", arg);
				return Long.toString(-1);
			}
			if (iv < min || iv > max) {
				arg[1] = name;
				arg[2] = value;
				arg[3] = Long.toString(min / 1024);
				arg[4] = Long.toString(max / 1024);
				arg[5] = "";
				JVMSaverLogger.writeJVMSaverLog("setting_err_101", arg);
				return Long.toString(-1);
			}

			return Long.toString(iv);
		}
	}

	/**
	 * 設定取得時の実際のセットアップ内容・内部クラス
	 * @see Setting.IGetParamValNoDefault
	 */
	protected class GetLongWithoutDef implements IGetParamValNoDefault
	{

		private long min;
		private long max;

		protected GetLongWithoutDef(long minValue, long maxValue)
		{
			min = minValue;
			max = maxValue;
		}

		/**
		 * Returns "-1" on any rejection, which Perf.setPerfList treats as an invalid bound.
		 */
		public String getvalue(String name, String value) {
			if (value == null || value.length() == 0)
				return Long.toString(-1);

			long iv = 0;
			try {
				iv = Long.parseLong(value);
			} catch (Exception e) {
				arg[1] = name;
				arg[2] = value;
				Pattern pattern = Pattern.compile("[0-9]+");
				// A digits-only string that still fails to parse, such as a 20-digit number, has
				// overflowed long and is logged as a range error (101). Input such as "12a" is
				// logged as a format error (103).
				if (pattern.matcher(value).matches() == true) {
					arg[3] = Long.toString(min);
					arg[4] = Long.toString(max);
					arg[5] = "";
					JVMSaverLogger.writeJVMSaverLog("setting_err_101", arg);
				} else {
					arg[3] = "";
					JVMSaverLogger.writeJVMSaverLog("setting_err_103", arg);
				}

				return Long.toString(-1);
			}

			if (iv < min || iv > max) {
				arg[1] = name;
				arg[2] = value;
				arg[3] = Long.toString(min);
				arg[4] = Long.toString(max);
				arg[5] = "";
				JVMSaverLogger.writeJVMSaverLog("setting_err_101", arg);
				return Long.toString(-1);
			}

			return Long.toString(iv);
		}
	}

	/**
	 * Strips one pair of surrounding quotes and returns "" for an empty value. A path that isn't
	 * an existing directory is logged and replaced by the default, and the result always gets a
	 * trailing separator.
	 */
	protected class GetParamDir implements IGetParamValue {

		private String def;

		protected GetParamDir(String defValue) {
			assert defValue != null;
			def = defValue;
		}

		public String getvalue(String name, String value)	throws SettingException {
			if (value == null || value.length() == 0) return "";

			if (value.startsWith("\"") && value.endsWith("\"")) {
				value = value.substring(1, value.length() - 1);
				if (value.length() == 0) return "";
			}

			arg[1] = name;
			arg[2] = value;

			File f = new File(value);
			if (!isExist(f))	{
				arg[3] = def;
				JVMSaverLogger.writeJVMSaverLog("setting_err_103", arg);
				value = def;
			}

			if (value.charAt(value.length() - 1) != File.separatorChar)	{
				value += File.separatorChar;
			}
			return value;
		}
		/**
		 * Overridable existence test; here only a directory passes, so a plain file is treated as
		 * missing.
		 */
		protected boolean isExist(File f) {
			return f.isDirectory();
		}
	}


	/**
	 * Runs setPerfList on each template in Const.perfAll with the loaded properties and this
	 * configuration, so each Perf subclass fills its own list here.
	 */
	protected class GetPerfGroupValue implements IGetGroupValue
	{
		public void getvalue()
		{
			int length = Const.perfAll.length;

			for(int i = 0; i < length; i++)
			{

				Const.perfAll[i].setPerfList(param, LbAdminConf.this);
			}
		}
	}
	protected class GetStrValueWithoutDef implements IGetParamValNoDefault
	{
		/**
		 * Passes the value through unchanged, even when it is null or empty; setPerfList is the
		 * one that skips empty names.
		 */
		public String getvalue(String name, String value) {
			return value;
		}
	}

	/**
	 * Only the memory check is read through GetParamIntValue with 0 to 1; the thread and GC checks
	 * use GetStaticIntValue with 0. setPerfList accepts an entry only when its check property
	 * parses to 1.
	 */
	@Override
	protected Object[][] getCheckParamf() {
		Object[][] def_weight_check = {
			{String.format("lb.thread.perf%s.check", perf_index),	new GetStaticIntValue(this, 0)},
			{String.format("lb.memory.perf%s.check", perf_index),	new GetParamIntValue(this, 0, 0, 1)},
			{String.format("lb.gc.perf%s.check", perf_index),	new GetStaticIntValue(this, 0)},
		};
		return def_weight_check;
	}


}
