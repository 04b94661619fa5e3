/*
 * Holds one performance threshold entry (name, property, lower and upper bounds, current values)
 * and the loader that reads such entries from the properties. Subclasses supply the key templates,
 * the factory getPerf and the list target addPerf; here the base versions return null or do
 * nothing. setPerfList walks the indices, reads the name, check, upper and lower keys for each,
 * and calls addPerf only when every check passes, logging the reason whenever it skips an index.
 */
package com.zenlabex.jp.ha.jvmsaver.settings;

import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;

import java.util.Properties;

public class Perf {
	String name;
	String property;
	/**
	 * -1 marks a bound or reading that is not yet set.
	 */
	long lower = -1;
	long upper = -1;
	long current = -1;
	long currentTemp = -1;

	/**
	 * lb check 設定有効フラグ
	 */
	static final int lb_check_enabled = 1;


	public String getName() {
		return name;
	}

	public long getLower() {
		return lower;
	}

	public String getProperty() {
		return property;
	}

	public long getUpper() {
		return upper;
	}

	public void setLower(long lower) {
		this.lower = lower;
	}

	public void setUpper(long upper) {
		this.upper = upper;
	}

	public void setCurrent(long current) {
		this.current = current;
	}
	public long getCurrent() {
		return current;
	}

	public void setCurrentTemp(long currentTemp) {
		this.currentTemp = currentTemp;
	}
	public long getCurrentTemp() {
		return currentTemp;
	}

	public String getPerfCheck() {
		return null;
	}

	public String getPerfName() {
		return null;
	}

	public String getPerfLower() {
		return null;
	}

	public String getPerfUpper() {
		return null;
	}

	public Perf getPerf(String perfName) throws Exception {
		return null;
	}

	public void addPerf(Perf perf, LbAdminConf conf) {
		return ;
	}

	/**
	 * Called on a template instance and builds a new Perf for each accepted index; for index 3 of
	 * the memory subclass the keys are lb.memory.perf3.name, .check, .upper and .lower. The name
	 * is read through conf.getStringValue, while the check is read raw from param.
	 */
	public void setPerfList(Properties param, LbAdminConf conf) {
		// propertiesのkeyを取得
		for (int i = 0; i < Const.intConfLength; i++) {
			String key = String.format(getPerfName(), i);
			if (param.containsKey(key)) {
				Perf perf = null;
				String[] args = new String[2];
				try {
					String perfName = conf.getStringValue(key);
					if (perfName == null || perfName.equals("")) {
						continue;
					}
					perf = getPerf(perfName);
				} catch(Exception e) {
					args[0] = key;
					JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_002", args);
					continue;
				}

				try {
					String perfcheck = String.format(getPerfCheck(), i);
					// A missing check property makes parseInt(null) throw NumberFormatException,
					// so that index is logged and skipped.
					int checknum = Integer.parseInt(param.getProperty(perfcheck));
					if (checknum != lb_check_enabled) {
						continue;
					}
				} catch(Exception e) {
					args[0] = key;
					JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_002", args);
					continue;
				}

				// upperKey
				String upperKey = String.format(getPerfUpper(), i);
				if (param.containsKey(upperKey)) {
					// -1 is the marker the getters above return for an invalid value.
					perf.upper = conf.getLongValue(upperKey);
					if (perf.upper == -1) {
						args[0] = upperKey;
						JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_003", args);
						continue;
					}
				} else {
					args[0] = upperKey;
					JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_003", args);
					continue;
				}
				// lowerKey
				String lowerKey = String.format(getPerfLower(), i);
				if (param.containsKey(lowerKey)) {
					perf.lower = conf.getLongValue(lowerKey);
					if (perf.lower == -1) {
						args[0] = lowerKey;
						JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_003", args);
						continue;
					}
				} else {
					args[0] = lowerKey;
					JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_003", args);
					continue;
				}

				// Equal bounds are rejected too: lower 100 with upper 100 is logged as error 004.
				if (perf.lower >= perf.upper){
					args[0] = lowerKey;
					args[1] = upperKey;
					JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_004", args);
					continue;
				}
				// Dispatches to the subclass, which appends to the matching list in conf.
				addPerf(perf, conf);
			}
		}
	}
}
