/*
 * Loads settings into one Properties table, either from a file resolved by the subclass's getPath
 * or from "key = value" string lines, and then normalizes it. The subclass supplies rows of {key
 * regex, handler}. NormalizeSetting passes every key that fully matches a row's regex, trimmed,
 * through that row's handler and writes the result back. When no key matches, it stores the
 * handler's answer for a null input under the regex text itself. The handler inner classes parse,
 * range-check or path-check one value each. They write message arguments into the shared arg array
 * before logging, and they fall back to their default or throw SettingException.
 */
package com.zenlabex.jp.ha.jvmsaver.settings;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;
import com.zenlabex.jp.ha.jvmsaver.exceptions.SettingException;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Setting {
	protected Properties param = null;
	protected java.lang.String file = null;
	/**
	 * Shared scratch array for log message arguments: slot 0 holds a configuration name, and the
	 * handlers fill slots 1 to 5 just before each writeJVMSaverLog call, so its contents are only
	 * meaningful at that moment.
	 */
	protected Object[] arg = new Object[6];
	/**
	 * Upper bound on the character length of a path value; longer values are replaced by the
	 * handler's default.
	 */
	static final protected int MAX_PATH_LENGTH = 255;
	/**
	 * Parent of the absolute form of "..": with working directory /opt/app/bin this is
	 * /opt/app/bin/.. whose parent is /opt/app/bin, i.e. the working directory itself.
	 */
	String ParentPath = new File("..").getAbsoluteFile().getParentFile().toString();

	protected abstract String getPath(String path, int type);
	/**
	 * Each row is {regex of key names, handler}; the handler is an IGetParamValue,
	 * IGetParamValNoDefault or IGetGroupValue.
	 */
	protected abstract Object[][] getParamDef();
	protected abstract Object[][] getAppendedParamDef();
	protected abstract Object[][] getCheckParamf();
	
	/**
	 * Meant to be called once per instance (param must still be null). initSizeParamName runs
	 * before getPath, so a subclass can prepare its state first. The two definition tables are
	 * normalized in order, so appended rows see values already rewritten by the main rows.
	 */
	public void read(String path, int type) throws SettingException, Throwable {
		assert(path != null);
		assert(param == null);
		
		// set up parameters of derived class
		this.initSizeParamName();
		
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(getPath(path, type));
			param = new Properties();
			param.load(fis);
			
			// パラメータの正規化を行う
			NormalizeSetting(getParamDef());
			NormalizeSetting(getAppendedParamDef());
			
		}catch(Throwable e) {
			throw e;
		}finally {
			if (fis != null) {
				fis.close();
				
			}
		}
	}
	
	/**
	 * Each string is split at the first " = " only, so "a = b = c" gives key "a" and value "b =
	 * c". A string without " = " yields a one-element array, and the access to spstr[1] throws.
	 */
	public void readCmnArray(String[] instr) throws SettingException, Throwable{
		assert(param == null);
		arg[0] = "clp.conf";
		try{
			this.param = new Properties();
			for(int i = 0; i < instr.length; i++){
				String[] spstr = instr[i].split(" = ", 2);
				this.param.setProperty(spstr[0], spstr[1]);
			}
			NormalizeSetting(getParamDef());
			NormalizeSetting(getAppendedParamDef());
		}catch(Throwable e) {
			throw e;
		}
	}
	
	/**
	 * A targetnum value of max or more returns false at once, leaving param partly filled and
	 * un-normalized. A non-numeric targetnum throws NumberFormatException. Otherwise
	 * getCheckParamf rows are normalized before the two usual tables, and true is returned.
	 */
	public boolean readMonArray(int max, String[] instr) throws NumberFormatException, Throwable{
		assert(param == null);
		arg[0] = "clp.conf";
		try{
			this.param = new Properties();
			String[] target;
			for(int i = 0; i < instr.length; i++){
				target = instr[i].split(" = ", 2);
				if (target[0].equals("targetnum")){
					if (Integer.parseInt(target[1]) >= max){
						return false;
					}else{
						this.param.setProperty(target[0], target[1]);
					}
				}else{
					this.param.setProperty(target[0], target[1]);
				}
			}
			NormalizeSetting(getCheckParamf());
			NormalizeSetting(getParamDef());
			NormalizeSetting(getAppendedParamDef());
		}catch(Throwable e) {
			throw e;
		}
		return true;
	}
	
	protected void initSizeParamName() {
		// empty
		// override in derived class
	}
	
	/**
	 * A missing key gives parseInt(null), which throws NumberFormatException; the same holds for
	 * getLongValue.
	 */
	public int getIntValue(java.lang.String name) {
		assert(name != null);
		assert(param != null);
		
		java.lang.String val = param.getProperty(name);
		return java.lang.Integer.parseInt(val);
	}

	public long getLongValue(java.lang.String name) {
		assert(name != null);
		assert(param != null);
		
		java.lang.String val = param.getProperty(name);
		return java.lang.Long.parseLong(val);
	}
	
	public java.lang.String getStringValue(java.lang.String name) {
		assert(name != null);
		assert(param != null);
		
		java.lang.String val = param.getProperty(name);
		if (val == null){
			assert(false);
			return null;
		}
		return val;
	}
	
	/**
	 * Ignores the configured value and always yields the fixed number, so a key can be forced to a
	 * constant.
	 */
	protected class GetStaticIntValue implements IGetParamValue {
		private int val;
		// The owner-first forms serve callers that name the owning Setting; the owner is this.
		protected GetStaticIntValue(Setting owner, int val) {
			this(val);
		}
		protected GetStaticIntValue(int val) {
			this.val = val;
		}
		public java.lang.String getvalue(java.lang.String name, java.lang.String value) {
			return Integer.toString(val);
		}
	};
	
	protected class GetParamIntValue implements IGetParamValue {
		private int def;
		private int min;
		private int max;
		/**
		 * Any flag other than 1 makes getvalue return "0" without looking at the value.
		 */
		private int flag = 1;
		protected GetParamIntValue(Setting owner, int def, int min, int max) {
			this(def, min, max);
		}
		protected GetParamIntValue(int def, int min, int max) {
			this.def = def;
			this.min = min;
			this.max = max;
		}
		protected GetParamIntValue(int def, int min, int max, int flag) {
			this.def = def;
			this.min = min;
			this.max = max;
			this.flag = flag;
		}
		/**
		 * Unparsable or out-of-range input logs setting_err_101 with the name, value, bounds and
		 * default, then yields the default. With def 5, min 1, max 10, "20" yields "5" and "7"
		 * yields "7".
		 */
		public String getvalue(String name, String value) {
			if (this.flag != 1){
				return "0";
			}
			int iv;
			try {
				// 値の変更は行わない(int型でよいため)
				iv = Integer.parseInt(value);
				
			}catch(Throwable e) {
				// ERROR: 101 Parameter specification failure.
				arg[1] = name;
				arg[2] = value;
				arg[3] = java.lang.Long.toString(min);
				arg[4] = java.lang.Long.toString(max);
				arg[5] = java.lang.Long.toString(def);
				JVMSaverLogger.writeJVMSaverLog("setting_err_101", arg);
				return Integer.toString(def);
			}
			
			if (iv < min || iv > max) {
				// ERROR: 101 Parameter specification failure.
				arg[1] = name;
				arg[2] = value;
				arg[3] = java.lang.Long.toString(min);
				arg[4] = java.lang.Long.toString(max);
				arg[5] = java.lang.Long.toString(def);
				JVMSaverLogger.writeJVMSaverLog("setting_err_101", arg);
				return Integer.toString(def);
			}
			
			return Integer.toString(iv);
		}
	};

	/**
	 * Same parse and range rule as GetParamIntValue, but falls back to the default silently
	 * without writing any log.
	 */
	protected class GetLogParamIntValue implements IGetParamValue {
		private int def;
		private int min;
		private int max;
		protected GetLogParamIntValue(int def, int min, int max) {
			this.def = def;
			this.min = min;
			this.max = max;
		}
		public String getvalue(String name, String value) {
			int iv;
			try {
				// 値の変更は行わない(int型でよいため)
				iv = Integer.parseInt(value);
				
			}catch(Throwable e) {
				return Integer.toString(def);
			}
			
			if (iv < min || iv > max) {
				return Integer.toString(def);
			}
			
			return Integer.toString(iv);
		}
	};

	protected class GetParamCmdFile implements IGetParamValue {
		private String def;
		protected GetParamCmdFile(String def){
			assert(def != null);
			this.def = def;
		}
		/**
		 * Null or empty input returns the default unchecked. A value made only of quote characters
		 * splits to an empty array and also returns the default. The command's first word must be
		 * an existing regular file, or setting_err_005 is logged and SettingException thrown. The
		 * full value, arguments included, is returned.
		 */
		public String getvalue(String name, String value) throws SettingException {
			if(value == null || value.length() == 0){
				value = this.def;
				return value;
			}
			if( 0 == value.split("\"").length){
				value = this.def;
				return value;
			}
			
			if (value.length() > MAX_PATH_LENGTH) {
				//ERROR: 103 invalid target value.
				arg[1] = name;
				arg[2] = value;
				arg[3] = this.def;
				JVMSaverLogger.writeJVMSaverLog("setting_err_103", arg);
				value = this.def;
			}
			
			// Check file or dir
			String[] filename = null;
			// Off Windows the quotes are dropped and the first space-separated word is the path.
			// On Windows the text up to the second quote is taken, so "\"C:\\a b\\x.exe\" -v"
			// gives C:\a b\x.exe.
			if (JVMSaverMain.current_os.indexOf("windows") < 0){
				filename = value.replace("\t"," ").replace("\"", "").split(" ");
			}else{
				filename = value.replaceFirst("\"", "").split("\"");
			}
			File f = new File(filename[0]);
			if (this.isExist(f) == true) {
				return value;
			}
						
			// ERROR: 005 file/dir not exist.
			arg[1] = name;
			arg[2] = value;
			JVMSaverLogger.writeJVMSaverLog("setting_err_005", arg);
			throw new SettingException("error: file/dir must exist. param = " + name + ".");
		}
		protected boolean isExist(File f) {
			return f.isFile();
		}
	};
	
	
	/**
	 * Checks a string against an optional case-insensitive enumeration. A blank value becomes the
	 * default, or becomes "" to be matched when an enumeration exists.
	 */
	protected class GetParamStrValue implements IGetParamValue {
		protected java.lang.String def = null;
		private java.lang.String[] en = null;
		private boolean promptNull = true;

		protected GetParamStrValue() {
			this("");
			// The no-argument form turns a blank value into "" without logging setting_err_103.
			promptNull = false;
		}
		
		protected GetParamStrValue(Setting owner, java.lang.String def) {
			this(def);
		}
		protected GetParamStrValue(Setting owner, java.lang.String def, java.lang.String[] en) {
			this(def, en);
		}
		protected GetParamStrValue(java.lang.String def) {
			assert(def != null);
			this.def = def;
		}
		
		protected GetParamStrValue(java.lang.String def, java.lang.String[] en) {
			assert(def != null);
			this.def = def;
			this.en = en;
		}
		
		public java.lang.String getvalue(java.lang.String name, java.lang.String value) {
			// null, ""にはdefを設定する
			if (value == null || value.trim().length() == 0) {
				if (en == null || en.length == 0) {
					if ( promptNull ){
						// ERROR: 103 invalid target value.
						arg[1] = name;
						arg[2] = value;
						arg[3] = this.def;
						JVMSaverLogger.writeJVMSaverLog("setting_err_103", arg);
					}
					return def;
				} else {
					value = "";
				}
			}
			
			// enumeration match
			if (en == null || en.length == 0)
				return value;
			
			java.lang.String sen = "";
			
			for (int i = 0; i < en.length; i++) {
				sen += en[i];
				sen += ",";
				
				// The value is returned in its own spelling, not the enumeration's. With en
				// {"on","off"}, "ON" returns "ON", while "yes" logs setting_err_102 with the list
				// "on,off," and returns def.
				if (en[i].compareToIgnoreCase(value) == 0)
					return value;
			}
			
			// ERROR: 102 invalid target value.
			arg[1] = name;
			arg[2] = value;
			arg[3] = sen;
			arg[4] = this.def;
			JVMSaverLogger.writeJVMSaverLog("setting_err_102", arg);
			return def;
				
		}
	};
	
	protected class GetParamStrValue2 extends GetParamStrValue {
		
		protected GetParamStrValue2() {
			super();
		}
		
		protected GetParamStrValue2(Setting owner, java.lang.String def) {
			super(def);
		}
		protected GetParamStrValue2(java.lang.String def) {
			super(def);
		}                     
		
		/**
		 * An empty value becomes def before one pair of surrounding quotes is stripped. A lone
		 * quote character counts as both start and end and becomes "", which the parent then
		 * treats as blank.
		 */
		public java.lang.String getvalue(java.lang.String name, java.lang.String value) {
			// null, ""にはdefを設定する
			if (value == null || value.length() == 0) {
				value = def;
			}
			
			if (value.startsWith("\"") && value.endsWith("\"")) {
				value = value.length() > 1 ? value.substring(1, value.length()-1) : "";
			}
			
			return super.getvalue(name, value);
		}
		
	};
	
	protected class GetTimedRotationValue implements IGetParamValue {
		protected java.lang.String def = null;

		
		protected GetTimedRotationValue(java.lang.String def) {
			assert(def != null);
			this.def = def;
		}
		
		/**
		 * Accepts "H:M" with one or two digits each and returns hour*100+minute without zero
		 * padding: "7:05" gives "705" and "23:59" gives "2359". Empty input, other formats and
		 * out-of-range times such as "24:00" log setting_err_103 and return "0000". def only
		 * appears in the log arguments.
		 */
		public java.lang.String getvalue(java.lang.String name, java.lang.String value) {
			// null, ""の場合は"0000"を返す
			if (value == null || value.length() == 0) {
				// ERROR: 103 invalid target value.
				arg[1] = name;
				arg[2] = value;
				arg[3] = this.def;
				JVMSaverLogger.writeJVMSaverLog("setting_err_103", arg);
				return "0000";
			}
			
			boolean isTime = true;
			Pattern p  = Pattern.compile("\\d{1,2}:\\d{1,2}");
			Matcher ma = p.matcher(value.trim());
			isTime = ma.matches();
			String timeString = "0000";
			if (isTime){
				//value「時:分」を 時*100+分 の数値に変換
				Scanner scan = new Scanner(value.trim());
				scan.useDelimiter(":");
				int hour = scan.nextInt();
				int minute = scan.nextInt();
				if(hour < 0 || hour > 23 || minute < 0 || minute > 59){//値が正しい範囲か判定
					isTime = false;
				}else{
					int timeNum = (hour*100) + minute;
					timeString = Integer.toString(timeNum);
				}
			}
			if (!(isTime)){
				// ERROR: 103 invalid target value.
				arg[1] = name;
				arg[2] = value;
				arg[3] = this.def;
				JVMSaverLogger.writeJVMSaverLog("setting_err_103", arg);
				return "0000";
			}
			
			return timeString;
		}
	};
	
	protected class GetStaticSizeValue implements IGetParamValue{
		private long val;
		private boolean kb;
		protected GetStaticSizeValue(long val){
			this.val = val;
			this.kb = true;
		}
		public java.lang.String getvalue(java.lang.String name, java.lang.String value){
			return Long.toString(val);
		}
	};
	
	/**
	 * Converts a size string through FileSizeFilter.strToNum, passing the kb flag, which is true
	 * unless the four-argument constructor sets it. Any failure or a result outside min..max logs
	 * setting_err_101 and yields def.
	 */
	protected class GetSizeValue implements IGetParamValue {
		private long def;
		private long min;
		private long max;
		private boolean kb;
		
		protected GetSizeValue(Setting owner, long def, long min, long max) {
			this(def, min, max);
		}
		protected GetSizeValue(long def, long min, long max) {
			this(def, min, max, true);
		}
		
		protected GetSizeValue(long def, long min, long max, boolean kb) {
			this.def = def;
			this.min = min;
			this.max = max;
			this.kb = kb;
		}
		
		public java.lang.String getvalue(java.lang.String name, java.lang.String value) {
			long iv;
			try {
				iv = FileSizeFilter.strToNum(value, kb);
				
			}catch(java.lang.Throwable e) {
				// ERROR: 101 Parameter specification failure.
				arg[1] = name;
				arg[2] = value;
				arg[3] = java.lang.Long.toString(min);
				arg[4] = java.lang.Long.toString(max);
				arg[5] = java.lang.Long.toString(def);
				JVMSaverLogger.writeJVMSaverLog("setting_err_101", arg);
				return java.lang.Long.toString(def);
			}
			
			if (iv < min || iv > max) {
				// ERROR: 101 Parameter specification failure.
				arg[1] = name;
				arg[2] = value;
				arg[3] = java.lang.Long.toString(min);
				arg[4] = java.lang.Long.toString(max);
				arg[5] = java.lang.Long.toString(def);
				JVMSaverLogger.writeJVMSaverLog("setting_err_101", arg);
				return java.lang.Long.toString(def);
			}
			
			return java.lang.Long.toString(iv);
		}
	};
	
	/**
	 * Handlers called for each matching key and also, with a null value, when no key matched;
	 * every result is stored.
	 */
	protected interface IGetParamValue {
		public String getvalue(String name, String value) throws SettingException; 
	}
	
	/**
	 * Called only for keys that match; an empty or null result is not written back, and nothing is
	 * stored when no key matches.
	 */
	protected interface IGetParamValNoDefault {
		public String getvalue(String name, String value) throws SettingException; 
	}
	
	/**
	 * Called once per table row, independent of which keys exist.
	 */
	protected interface IGetGroupValue {
		public void getvalue() throws SettingException; 
	}
	
	protected class GetParamRequireFile implements IGetParamValue {
		private String def;
		protected GetParamRequireFile(String def) {
			assert(def != null);
			this.def = def;
		}
		/**
		 * A blank value, an empty quoted value or an over-long value each log setting_err_103 and
		 * switch to def. The default itself goes through the later checks only. The first word of
		 * the result (or the quoted part on Windows) must pass isExist, or setting_err_005 is
		 * logged and SettingException thrown.
		 */
		public java.lang.String getvalue(java.lang.String name, java.lang.String value) throws SettingException {
			// See also GetParamFile class
			
			// null, ""にはdefを設定する
			if (value == null || value.length() == 0) {
				// ERROR: 103 invalid target value.
				arg[1] = name;
				arg[2] = value;
				arg[3] = this.def;
				JVMSaverLogger.writeJVMSaverLog("setting_err_103", arg);
				value = def;
			}
			
			if (value.startsWith("\"") && value.endsWith("\"")) {
				java.lang.String quoted = value;
				value = value.length() > 1 ? value.substring(1, value.length()-1) : "";
				if (value.length() == 0) {
					// ERROR: 103 invalid target value.
					arg[1] = name;
					arg[2] = quoted;
					arg[3] = this.def;
					JVMSaverLogger.writeJVMSaverLog("setting_err_103", arg);
					value = def;
				}
			}
			
			if (value.length() > MAX_PATH_LENGTH) {
				// ERROR: 103 invalid target value.
				arg[1] = name;
				arg[2] = value;
				arg[3] = this.def;
				JVMSaverLogger.writeJVMSaverLog("setting_err_103", arg);
				value = def;
			}
			
			// Check file or dir
			String[] filename = null;
			if (JVMSaverMain.current_os.indexOf("windows") < 0){
				filename = value.replace("\t"," ").split(" ");
			}else{
				filename = value.replaceFirst("\"", "").split("\"");
			}
			File f = new File(filename[0]);
			if (this.isExist(f) == true) {
				return value;
			}
						
			// ERROR: 005 file/dir not exist.
			arg[1] = name;
			arg[2] = value;
			JVMSaverLogger.writeJVMSaverLog("setting_err_005", arg);
			throw new SettingException("error: file/dir must exist. param = " + name + ".");
		}
		protected boolean isExist(File f) {
			return f.isFile();
		}
	};
	
	protected class GetParamFile extends GetParamRequireFile {
		protected GetParamFile(String def) {
			super(def);
		}
		/**
		 * An empty value, or a quoted value shorter than three characters, yields "" with no
		 * check. Any other value is resolved under JVMSaverMain.jrapath, so "conf/a.txt" is
		 * checked as jrapath/conf/a.txt.
		 */
		public java.lang.String getvalue(java.lang.String name, java.lang.String value) throws SettingException {
			// null, ""には""を返す
			if (value != null && value.length() != 0) {
				if (value.startsWith("\"") && value.endsWith("\"") && value.length() < 3) {
					return "";
				}
				value = JVMSaverMain.jrapath + File.separator + value;
				return super.getvalue(name, value);
			} else {
				return "";
			}
		}
	};
	
	protected class GetParamRequireDir extends GetParamRequireFile {
		protected GetParamRequireDir(Setting owner, String def) {
			super(def);
		}
		protected GetParamRequireDir(String def) {
			super(def);
		}
		/**
		 * The parent validates the path through the overridden isExist, so it must be a directory.
		 * A trailing separator is then ensured: "/var/log" becomes "/var/log/".
		 */
		public java.lang.String getvalue(java.lang.String name, java.lang.String value) throws SettingException {
			java.lang.String v2 = super.getvalue(name, value);
			if (v2.charAt(v2.length() -1) != File.separatorChar) {
				v2 += File.separatorChar;
			}
			return v2;
		}
		protected boolean isExist(File f) {
			return f.isDirectory();
		}
	};
	
	protected class GetStaticRequireFile extends GetParamRequireFile {
		String val;
		protected GetStaticRequireFile(String  def) {
			super(def);
			val = def;
		}
		/**
		 * Validates and returns the constructor's default, ignoring the configured value.
		 */
		public java.lang.String getvalue(java.lang.String name, java.lang.String value) throws SettingException {
			return super.getvalue(name, val);
		}
	};
	
	protected class GetStaticRequireDir extends GetParamRequireDir {
		String val;
		protected GetStaticRequireDir(Setting owner, String def) {
			this(def);
		}
		protected GetStaticRequireDir(String def) {
			super(def);
			val = def;
		}
		/**
		 * Validates the constructor's default as a directory, ignoring the configured value.
		 */
		public java.lang.String getvalue(java.lang.String name, java.lang.String value) throws SettingException {
			return super.getvalue(name, val);
		}
	};
	
	private void NormalizeSetting(Object[][] def_params) throws SettingException {
		if( null == def_params){
			return;
		}
		
		for(int i = 0; i < def_params.length; i++){
			
			// GetGroupValueの場合
			if(def_params[i][1] instanceof IGetGroupValue){
				((IGetGroupValue)def_params[i][1]).getvalue();
				continue;
			}
			
			// 正規化処理
			Pattern p = Pattern.compile(def_params[i][0].toString());
			String  val = null;
			String  key = null;
			boolean hasVal = false;
			
			for(Object k : param.keySet()){
				key = (String)k;
				if(p.matcher(key).matches()){
					
					val = param.getProperty(key);
					
					// 前後の空白を除去する
					if(val != null){
						val = val.trim();
					}
					// IGetParamValNoDefaultの場合
					if(def_params[i][1] instanceof IGetParamValNoDefault){
						val = ((IGetParamValNoDefault)def_params[i][1]).getvalue(key, val);
						if(val != null && ! val.equals("")){
							param.setProperty(key, val);
							hasVal = true;
						}
						continue;
					}
						
					val = ((IGetParamValue)def_params[i][1]).getvalue(key, val);
					param.setProperty(key, val);
					hasVal = true;
					continue;
				}
			}
			// パラメータパターンにマッチするキーがない場合
			if(def_params[i][1] instanceof IGetParamValue){
				if(hasVal == false) {
					val = ((IGetParamValue)def_params[i][1]).getvalue(def_params[i][0].toString(), val);
				
					// パラメータが存在しない場合はデフォルト値を設定し、デフォルト値の正規化を行う
					param.setProperty(def_params[i][0].toString(), val);
				}
			}
		}
	}
}
