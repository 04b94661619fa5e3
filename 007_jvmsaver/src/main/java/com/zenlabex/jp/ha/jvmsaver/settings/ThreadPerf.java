/*
 * Thread variant of Perf: supplies the lb.thread.perfN key templates and adds accepted entries to
 * the configuration's thread list.
 */
package com.zenlabex.jp.ha.jvmsaver.settings;

/**
 * Perf 各種値
 * スレッド(thread)
 *
 */
public class ThreadPerf extends Perf{

	public ThreadPerf() {
		super();
	}

	/**
	 * The whole trimmed value becomes the name, and property stays null.
	 */
	ThreadPerf(String val) {
		name = val.trim();
	}
	@Override
	public String getPerfCheck() {
		return "lb.thread.perf%s.check";
	}
	@Override
	public String getPerfName() {
		return "lb.thread.perf%s.name";
	}
	@Override
	public String getPerfLower() {
		return "lb.thread.perf%s.lower";
	}
	@Override
	public String getPerfUpper() {
		return "lb.thread.perf%s.upper";
	}

	@Override
	public Perf getPerf(String perfName) throws Exception {
		ThreadPerf perf = new ThreadPerf(perfName);
		return perf;
	}

	@Override
	public void addPerf(Perf perf, LbAdminConf conf) {
		conf.addThreadPerf(perf);
	}

}
