/*
 * Constants shared by the saver: statistics section names paired with empty record instances,
 * empty Perf instances for each statistics kind, output format strings and templates for
 * configuration keys. The static fields are initialised in textual order, and strAll reads
 * strThread, strGC and strMemory, so those strings must stay declared above it.
 */
package com.zenlabex.jp.ha.jvmsaver.settings;

import com.zenlabex.jp.ha.jvmsaver.record.GCStatRecord;
import com.zenlabex.jp.ha.jvmsaver.record.MemoryStatRecord;
import com.zenlabex.jp.ha.jvmsaver.record.ThreadStatRecord;

/**
 * nmjvmsaverの定数クラス
 *
 */
public class Const {

	/** スレッド情報セクション */
	public static String strThread = "jvmthread";
	/** GC情報セクション */
	public static String strGC = "jvmgc";
	/** メモリ情報セクション */
	public static String strMemory = "jvmmemory";
	/** 全プロパティ */
	public static Object [][]strAll = {{strThread, new ThreadStatRecord()}, {strGC, new GCStatRecord()}, {strMemory, new MemoryStatRecord()}};
	/** 設定ファイルから読み込むべきプロパティPerfリスト */
	public static Perf perfAll[] = {new MemoryPerf(), new ThreadPerf(), new GcPerf()};
	/** 設定ファイルの出力行の際のずらしに必要な最長文字数 */
	public static int intConfLength = 25;
	/** 負荷率出力文字列 */
	public static String weightResultStr = "The percent of the load is \"%s\"";
	/** PID出力文字列 */
	public static String pidStr = "The PID of lbadmin.jar is \"%s\"";
	
	/**
	 * Each template has its %s filled with a Perf index, for example "lb.thread.perf%s.name" with
	 * 1 gives "lb.thread.perf1.name".
	 */
	public static final String lb_thread_perf_name = "lb.thread.perf%s.name";
	public static final String lb_thread_perf_upper = "lb.thread.perf%s.upper";
	public static final String lb_thread_perf_lower = "lb.thread.perf%s.lower";
	public static final String lb_gc_perf_name = "lb.gc.perf%s.name";
	public static final String lb_gc_perf_upper = "lb.gc.perf%s.upper";
	public static final String lb_gc_perf_lower = "lb.gc.perf%s.lower";
	public static final String lb_memory_perf_name = "lb.memory.perf%s.name";
	public static final String lb_memory_perf_upper = "lb.memory.perf%s.upper";
	public static final String lb_memory_perf_lower = "lb.memory.perf%s.lower";
	/**
	 * The check keys are formatted the same way and hold the on/off setting for each numbered
	 * Perf.
	 */
	public static final String lb_thread_perf_check = "lb.thread.perf%s.check";
	public static final String lb_memory_perf_check = "lb.memory.perf%s.check";
	public static final String lb_gc_perf_check = "lb.gc.perf%s.check";
}
