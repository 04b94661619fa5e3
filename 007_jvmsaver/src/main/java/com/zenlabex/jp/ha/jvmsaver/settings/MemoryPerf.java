/*
 * Memory variant of Perf: supplies the lb.memory.perfN key templates, builds entries from a
 * "name;property" value and adds accepted entries to the configuration's memory list.
 */
package com.zenlabex.jp.ha.jvmsaver.settings;

import com.zenlabex.jp.ha.jvmsaver.exceptions.SettingException;

/**
 * Perf 各種値
 * メモリ(memory)
 *
 */
public class MemoryPerf extends Perf {

	public MemoryPerf() {
		super();
	}

	/**
	 * Exactly one ";" is required: "heap;used" gives name "heap" and property "used", while
	 * "heap", "a;" or "a;b;c" throw SettingException, which setPerfList logs before skipping that
	 * index.
	 */
	MemoryPerf(String val) throws Exception {
		String values[] = val.split(";");
		if (values.length != 2) {
			throw new SettingException(val);
		}
		name = values[0].trim();
		property = values[1].trim();
	}
	@Override
	public String getPerfCheck() {
		return "lb.memory.perf%s.check";
	}
	@Override
	public String getPerfName() {
		return "lb.memory.perf%s.name";
	}
	@Override
	public String getPerfLower() {
		return "lb.memory.perf%s.lower";
	}
	@Override
	public String getPerfUpper() {
		return "lb.memory.perf%s.upper";
	}

	@Override
	public Perf getPerf(String perfName) throws Exception {
		MemoryPerf perf = new MemoryPerf(perfName);
		return perf;
	}

	@Override
	public void addPerf(Perf perf, LbAdminConf conf) {
		conf.addMemoryPerf(perf);
	}

}
