/*
 * Defines the keys and value rules of the jvmsaver.conf file for the Setting base class. getPath()
 * names the file, and getParamDef() returns the table of key and value-getter pairs, adding a
 * block of keys only when the platform is not Windows. The static path defaults are read each time
 * that table is built, so they must be set beforehand. GetParamMailValue rewrites a
 * semicolon-separated address list into angle-bracketed form.
 */
package com.zenlabex.jp.ha.jvmsaver.settings;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;

import java.util.ArrayList;
import java.util.Arrays;

public class JVMSaverConf extends Setting {
	public final static String log_level = "log.level";
	public final static String log_maxsize = "log.maxsize";
	public final static String log_count = "log.count";
	public final static String log_timerotation_point = "log.timerotation.point";
	public final static String log_timerotation_interval = "log.timerotation.interval";
	public final static String log_rotation_common = "log.rotation.common";
	public final static String log_rotation_jvmsaver = "log.rotation.jvmsaver";
	public final static String log_rotation_jvmmemory = "log.rotation.jvmmemory";
	public final static String log_rotation_jvmruntime = "log.rotation.jvmruntime";
	public final static String log_rotation_jvmthread = "log.rotation.jvmthread";
	public final static String log_rotation_jvmgc = "log.rotation.jvmgc";
	public final static String log_rotation_wlthreadpool = "log.rotation.wlthreadpool";
	public final static String log_rotation_wlworkmanager = "log.rotation.wlworkmanager";
	public final static String log_rotation_jvmobjects = "log.rotation.jvmobjects";
	public final static String log_rotation_webotxstats = "log.rotation.webotxstats";
	
	public final static String jvm_count = "jvm.count";
	public final static String connect_wait = "connect.wait";
	public final static String connect_retry = "connect.retry";
	public final static String reconnect_compare = "reconnect.compare";
	
	public final static String measure_retry = "measure.retry";
	public final static String measure_interval = "measure.interval.value";
	public final static String measure_interval_gc = "measure.interval.gc";
	public final static String measure_interval_objects = "measure.interval.objects";
	public final static String change_count = "change.count";
	public final static String action_wait = "action.wait";
	
	public final static String wl_queue_measure_interval = "wl.queue.measure.interval";
	public final static String wl_queue_average_interval = "wl.queue.average.interval";
	public final static String wl_queue_change_count = "wl.queue.change.count";
	public final static String wl_queue_retry = "wl.queue.retry";
	
	public final static String webotx_stall_measure_interval = "webotx.stall.measure.interval";
	public final static String webotx_stall_timeout = "webotx.stall.timeout";
	
	public final static String email_from = "email.from";
	public final static String email_to = "email.to";
	public final static String email_subject = "email.subject";
	public final static String email_smtp = "email.smtp";
	
	public final static String path_log = "path.log";
	public final static String path_gap = "path.gap";
	public final static String path_proc ="path.proc";
	public final static String admin_port = "admin.port";

	public final static String monitor_interval = "monitor.interval";
	
	/**
	 * Static and read by getParamDef() on each call: path.log, path.gap and path.proc take
	 * whatever these hold at that moment, or null if nothing has set them.
	 */
	public static String path_log_default = null;
	public static String path_gap_default = null;
	public static String path_srv_default = null;

	@Override
	protected String getPath(String path, int index) {
		// The name is appended with no separator, so path must already end with one; for example
		// "/etc/app/" gives "/etc/app/jvmsaver.conf". The index is not used, and the same name is
		// stored in file and arg[0].
		file = path + "jvmsaver.conf";
		arg[0] = file;
		return file;
	}
	@Override
	protected Object[][] getParamDef() {
		ArrayList<Object[]> array = new ArrayList<Object[]>();
		// These rows are common to every platform, and each pairs a key with the getter object
		// that reads its value.
		Object[][] def_params = {
			{log_level, new GetParamStrValue("INFO", new String[]{"DEBUG","INFO","WARN","ERROR","FATAL"})},
			{log_maxsize, new GetSizeValue(3072L, 200L, 2097151L)},
			{log_count, new GetParamIntValue(10,2,1000)},
			{log_timerotation_point, new GetTimedRotationValue("00:00")},
			{log_timerotation_interval, new GetParamIntValue(24,1,8784)},
			{log_rotation_common, new GetParamIntValue(1,0,2) },
			{log_rotation_jvmsaver, new GetLogParamIntValue(1,1,2)},
			{log_rotation_jvmmemory, new GetLogParamIntValue(1,1,2)},
			{log_rotation_jvmruntime, new GetLogParamIntValue(1,1,2)},
			{log_rotation_jvmthread, new GetLogParamIntValue(1,1,2)},
			{log_rotation_jvmgc, new GetLogParamIntValue(1,1,2)},
			{log_rotation_wlthreadpool, new GetLogParamIntValue(1,1,2)},
			{log_rotation_wlworkmanager, new GetLogParamIntValue(1,1,2)},
			{jvm_count, new GetParamIntValue(25,1,512)},
			{connect_wait, new GetParamIntValue(30,15,60)},
			{connect_retry, new GetParamIntValue(3,1,5)},
			{reconnect_compare, new GetParamIntValue(0,0,1)},
			
			{measure_retry, new GetParamIntValue(10,1,1440)},
			{measure_interval, new GetParamIntValue(60,15,600)},
			{measure_interval_gc, new GetParamIntValue(120,15,600)},
			{change_count, new GetParamIntValue(5,1,10)},
			{action_wait, new GetParamIntValue(60,30,300)},
			
			{wl_queue_measure_interval, new GetParamIntValue(60,15,600)},
			{wl_queue_average_interval, new GetParamIntValue(300,15,600)},
			{wl_queue_change_count, new GetParamIntValue(5,1,10)},
			{wl_queue_retry, new GetParamIntValue(3,1,5)},
				
			{email_from, new GetParamMailValue()},
			{email_to, new GetParamMailValue()},
			{email_subject, new GetParamStrValue()},
			{email_smtp, new GetParamStrValue()},
			{path_log, new GetStaticRequireDir(path_log_default)},	//must exist
			{path_gap, new GetStaticRequireFile(path_gap_default)},	//must exist
			
			{admin_port, new GetParamIntValue(25500,10000,65535)},
			
			{monitor_interval, new GetStaticIntValue(1)}	//fixed
		};
		array.addAll(Arrays.asList(def_params));
		// indexOf is case sensitive, so this test matches only if current_os holds the name in
		// lower case. On a Windows host the six keys below are absent, including
		// webotx.stall.timeout, which the stall monitor reads.
		if (JVMSaverMain.current_os.indexOf("windows") < 0) {
			Object[][] def_params_linux = {
				{log_rotation_jvmobjects, new GetStaticIntValue(1)},
				{log_rotation_webotxstats,new GetLogParamIntValue(1,1,2)},
					
				{measure_interval_objects, new GetStaticIntValue(24)},
					
				{path_proc, new GetParamFile(path_srv_default)},
					
				{webotx_stall_measure_interval, new GetStaticIntValue(120)},
					
				{webotx_stall_timeout, new GetStaticIntValue(20)}	//script timeout
			};
			array.addAll(Arrays.asList(def_params_linux));
		}
		// The rows are copied into a fixed n-by-2 array in the order they were added: 34 rows on
		// Windows and 40 elsewhere.
		Object[][] def_params_arr =  new Object[array.size()][2];
		for(int i = 0; i < array.size(); i++) {
			def_params_arr[i][0] = array.get(i)[0];
			def_params_arr[i][1] = array.get(i)[1];
		}
		return def_params_arr;
	}

	@Override
	protected Object[][] getAppendedParamDef() {
		return null;
	}

	@Override
	protected Object[][] getCheckParamf() {
		return null;
	}
	/**
	 * Getter for the email.from and email.to values that wraps each listed address in angle
	 * brackets.
	 */
	protected class GetParamMailValue extends GetParamStrValue {
		protected GetParamMailValue() {
			super();
		}
		@Override
		public String getvalue(String name , String v) {
			// Null or empty input yields the getter's default. A string of only spaces does not
			// count as empty and ends up as "<>".
			if( ( v == null ) || ( v.equals("") ) ) {
				return this.def;
			}
			String[] mails = v.split(";");
			String data_mails = "";
			int i = 0;
			for (String m : mails) {
				i++;
				m = m.trim();
				if( m.startsWith("<") ) {
					m = m.replace("<", " " );
				}
				if( m.endsWith(">") ) {
					m = m.replace(">", " " );
				}
				m = "<"+m.trim()+">";
				if (i < mails.length) {
					data_mails += m;
					data_mails += ";";
				} else {
					data_mails += m;
				}
			}
			return data_mails;
		}
	}
}
