/*
 * Holds the settings for one monitored JVM: the property keys read from a file named
 * jvm.<index>.conf, the validators that turn each raw value into a checked string, and the
 * switches that turn each group of measurements on or off. The superclass drives loading through
 * the overridden hooks getPath, getCheckParamf, getParamDef and getAppendedParamDef. Each hook
 * returns a table of {key, validator} rows. Many validators capture a check switch through
 * getIntValue when their table is built, and the port validator reads the parsed server type.
 * Those values therefore count only if they are already available when the dependent table is
 * evaluated. After loading, setMonitorFlag turns the parsed values into the public bln* flags and,
 * when any memory check is on, into the memoryParam table of memory pool names and limits.
 */
package com.zenlabex.jp.ha.jvmsaver.settings;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;
import com.zenlabex.jp.ha.jvmsaver.exceptions.SettingException;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Besides the parsed values kept by Setting, each instance carries mutable runtime state in public
 * fields: measurement flags, timestamps, a connection flag, a notify object, the WebOTX stat list
 * and the memory pool table.
 */
public class JVMSaverSetting extends Setting
{
   /**
    * Property keys: each string is the name looked up in the configuration file and is paired with
    * a validator in one of the tables below.
    */
   public static final String  monname   		= "monname";
   /**
    * Validated by GetParamIntValueNoDef(0, 24), so a value outside 0..24 or a non-numeric value
    * becomes "-1" instead of falling back to a default.
    */
   public static final String  targetnum 		= "targetnum";
   public static final String jvm_name = "jvm.name";
   public static final String jvm_servertype = "jvm.servertype";
   /**
    * Whatever the file holds for this key is ignored, because GetParamJVMHostname always yields
    * "localhost".
    */
   public static final String jvm_host = "jvm.host";
   /**
    * Required and range-checked to 1..65535, except when the server type is local; in that case
    * the port becomes an empty string.
    */
   public static final String jvm_port = "jvm.port";
   
   public static final String jvm_user_id = "jvm.user.id";
   public static final String jvm_user_passwd = "jvm.user.passwd";
   
   /**
    * The two log path keys are read through GetParamStrValue2, while most other plain string keys
    * use GetParamStrValue.
    */
   public static final String jvm_stdout = "jvm.stdout";
   public static final String jvm_stderr = "jvm.stderr";
   /**
    * Uses the same non-empty check as jvm.name, so a missing process name raises SettingException
    * instead of getting a default.
    */
   public static final String jvm_processname = "jvm.processname";
   
   private static final long jrockit_maxsize = 1047527424L;
   public static final String jvm_alias = "jvm.alias";
   /**
    * The six JRockit size keys are added only on hosts whose OS name lacks "windows", each bound
    * to GetStaticIntValue(-1) in getAppendedParamDef.
    */
   public static final String jrockit_memory_nonheap_maxsize = "jrockit.memory.nonheap.maxsize";
   public static final String jrockit_memory_heap_maxsize = "jrockit.memory.heap.maxsize";
   public static final String jrockit_memory_nursery_maxsize = "jrockit.memory.nursery.maxsize";
   public static final String jrockit_memory_oldspace_maxsize = "jrockit.memory.oldspace.maxsize";
   public static final String jrockit_memory_classmemory_maxsize = "jrockit.memory.classmemory.maxsize";
   public static final String jrockit_memory_classblockmemory_maxsize = "jrockit.memory.classblockmemory.maxsize"; 
   
   /**
    * Absolute directory path that ends in a slash, so a file name can be appended to it directly.
    */
   public static final String MONITOR_FILEPATH = "/var/opt/HA/JVMSaver/tmp/";
   
   /* ヒープ領域使用状況の閾値 */
   public static final String memory_heap_threshold = "memory.heap.threshold";
   /* 非ヒープ領域使用状況の閾値 */
   public static final String memory_nonheap_threshold = "memory.nonheap.threshold";
   /* コードキャッシュ使用状況の閾値 */
   public static final String memory_codecash_threshold = "memory.codecash.threshold";
   /* コードキャッシュ監視値 */
   protected static int memory_codecash_check_value = -1;
   /* Eden領域使用状況の閾値 */
   public static final String memory_eden_threshold = "memory.eden.threshold";
   /* Survivor領域使用状況の閾値 */
   public static final String memory_survivor_threshold = "memory.survivor.threshold";
   /* Tenured領域使用状況の閾値 */
   public static final String memory_tenured_threshold = "memory.tenured.threshold";
   /* Permanent領域使用状況の閾値(Sun Only) */
   public static final String memory_perm_threshold = "memory.perm.threshold";
   /* Permanent領域(ro)使用状況の閾値(Sun Only) */
   public static final String memory_perm_ro_threshold = "memory.perm.ro.threshold";
   /* Permanent領域(rw)使用状況の閾値(Sun Only) */
   public static final String memory_perm_rw_threshold = "memory.perm.rw.threshold";
   /* 空きメモリ量の閾値 */
   public static final String memory_cheap_threshold = "memory.cheap.threshold";
   /* ヒープ領域のメモリサイズ(KB) */
   public static final String memory_heap_maxsize = "memory.heap.maxsize";
   /* 非ヒープ領域のメモリサイズ(KB) */
   public static final String memory_nonheap_maxsize = "memory.nonheap.maxsize";
   /* コードキャッシュのメモリサイズ(KB) */
   public static final String memory_codecash_maxsize = "memory.codecash.maxsize";
   /* Eden領域のメモリサイズ(KB) */
   public static final String memory_eden_maxsize = "memory.eden.maxsize";
   /* Survivor領域のメモリサイズ(KB) */
   public static final String memory_survivor_maxsize = "memory.survivor.maxsize";
   /* Tenured領域のメモリサイズ(KB) */
   public static final String memory_tenured_maxsize = "memory.tenured.maxsize";
   /* Metaspace領域のメモリサイズ(KB) */
   public static final String memory_metaspace_maxsize = "memory.metaspace.maxsize";
   /* JVMの種類 */
   public static final String jvmtype = "jvmtype";   
   /* 仮想メモリサイズの閾値 */
   public static final String memory_vmsize_threshold = "memory.vmsize.threshold";
   /* 累計スレッド数の閾値 */
   public static final String thread_count_threshold = "thread.count.threshold";
   /**GC実行時間(ms)の閾値*/
   public static final String GC_time_threshold = "gc.time.threshold";
   /**GC連続回数の閾値*/
   public static final String GC_cont_threshold = "gc.cont.threshold";
   /* 最大使用量のオブジェクトの表示数 */
   public static final String objects_output_count = "objects.output.count";
   /**
    * These two object keys, like objects.output.count, are registered only on hosts whose OS name
    * lacks "windows"; getObjectFlag tests objects.space.threshold.
    */
   public static final String objects_signature = "objects.signature";
   public static final String objects_space_threshold = "objects.space.threshold";
   
   /* ヒープ領域(nursery)使用状況の閾値 */
   public static final String jrockit_memory_nursery_threshold = "jrockit.memory.nursery.threshold";
   /* ヒープ領域(oldspace)使用状況の閾値 */
   public static final String jrockit_memory_oldspace_threshold = "jrockit.memory.oldspace.threshold";
   /* ヒープ領域(classmemory)使用状況の閾値 */
   public static final String jrockit_memory_classmemory_threshold = "jrockit.memory.classmemory.threshold";
   
   /* 閾値以上、閾値以下に下がった際の実行コマンド 収集有無 */
   public static final String action_down_collect = "action.down.collect";
   /* 閾値以上、閾値以下に下がった際の実行コマンド syslog通報有無 */
   public static final String action_down_syslog = "action.down.syslog";
   /* 閾値以上、閾値以下に下がった際の実行コマンド Email通報有無 */
   public static final String action_down_email  = "action.down.email";
   /* 閾値以上、閾値以下に下がった際の実行コマンド 任意コマンド実行有無 */
   public static final String action_down_runcommand  = "action.down.runcommand";
   /* 閾値以下、閾値以上に戻った際の実行コマンド 収集有無 */
   public static final String action_up_collect = "action.up.collect";
   /* 閾値以下、閾値以上に戻った際の実行コマンド syslog通報有無 */
   public static final String action_up_syslog = "action.up.syslog";
   /* 閾値以下、閾値以上に戻った際の実行コマンド Email通報有無 */
   public static final String action_up_email  = "action.up.email";
   /* 閾値以下、閾値以上に戻った際の実行コマンド 任意コマンド実行有無 */
   public static final String action_up_runcommand  = "action.up.runcommand";
   /*JVM終了時の任意コマンド実行有無*/
   public static final String jvm_action_down_runcommand = "jvm.action.down.runcommand";
   /*GC閾値超過時の任意コマンド実行有無*/
   public static final String gc_action_down_runcommand = "gc.action.down.runcommand";
   /*HEAP閾値超過時の任意コマンド実行有無*/
   public static final String memory_heapgroup_action_down_runcommand = "memory.heapgroup.action.down.runcommand";
   /*NON_HEAP閾値超過時の任意コマンド実行有無*/
   public static final String memory_nonheapgroup_action_down_runcommand = "memory.nonheapgroup.action.down.runcommand";
   /*VmSize閾値超過時の任意コマンド実行有無*/
   public static final String memory_vmsize_action_down_runcommand = "memory.vmsize.action.down.runcommand";
   /*スレッド閾値超過時の任意コマンド実行有無*/
   public static final String thread_action_down_runcommand = "thread.action.down.runcommand";
   /*キュー閾値超過時の任意コマンド実行有無*/
   public static final String wl_action_down_runcommand = "wl.action.down.runcommand";
   
   /* 自動再起動実行有無 */
   public static final String auto_start = "auto.start";
   
   /*ActionEventを実行する(1)or実行しない(0)*/
   public int do_action = 1;

   /* 測定失敗区分 */
   public Integer measureFailFlag = 0;
   
   /* WebOTX測定項目 */
   public static final String webotx_stats = "webotx.stats";
   /* WebOTXハングアップチェックパラメータ */
   public static final String webotx_stall_check = "webotx.stall.check";
   
   /**
    * Per-measurement on/off switches, each bound in getCheckParamf. Their parsed values are passed
    * as the flag argument of the matching threshold and size validators, and the get*Flag methods
    * test them, treating any non-zero value as on.
    */
   public static final String memory_heap_check              = "memory.heap.check";
   public static final String memory_nonheap_check           = "memory.nonheap.check";
   public static final String memory_codecash_check           = "memory.codecash.check";
   public static final String memory_eden_check              = "memory.eden.check";
   public static final String memory_survivor_check          = "memory.survivor.check";
   public static final String memory_tenured_check           = "memory.tenured.check";
   public static final String memory_perm_check              = "memory.perm.check";
   public static final String memory_perm_ro_check           = "memory.perm.ro.check";
   public static final String memory_perm_rw_check           = "memory.perm.rw.check";
   public static final String memory_metaspace_check           = "memory.metaspace.check";
   public static final String memory_vmsize_check            = "memory.vmsize.check";
   public static final String jrockit_memory_nursery_check     = "jrockit.memory.nursery.check";
   public static final String jrockit_memory_oldspace_check    = "jrockit.memory.oldspace.check";
   public static final String jrockit_memory_classmemory_check = "jrockit.memory.classmemory.check";
   public static final String thread_count_check             = "thread.count.check";
   public static final String thread_dl_check 				 = "thread.dl.check";
   public static final String gc_time_check                  = "gc.time.check";
   public static final String gc_cont_check                  = "gc.cont.check";
   public static final String wl_wm_check                    = "wl.wm.check";
   /**
    * The WebLogic queue switches are registered for every server type, although their thresholds
    * are registered only for weblogic; getWebLogicQueueFlag combines nine of them.
    */
   public static final String wl_wm_pending_requests_chkthreshold  = "wl.wm.pending.requests.chkthreshold";
   public static final String wl_wm_pending_requests_chkincrement  = "wl.wm.pending.requests.chkincrement";
   public static final String wl_wm_pending_requests_avg_chkthreshold  = "wl.wm.pending.requests.avg.chkthreshold";
   public static final String wl_tp_pending_requests_chkthreshold  = "wl.tp.pending.requests.chkthreshold";
   public static final String wl_tp_pending_requests_chkincrement  = "wl.tp.pending.requests.chkincrement";
   public static final String wl_tp_pending_requests_avg_chkthreshold  = "wl.tp.pending.requests.avg.chkthreshold";
   public static final String wl_tp_throughput_chkthreshold        = "wl.tp.throughput.chkthreshold";
   public static final String wl_tp_throughput_chkincrement        = "wl.tp.throughput.chkincrement";
   public static final String wl_tp_throughput_avg_chkthreshold = "wl.tp.throughput.avg.chkthreshold";
   
   /**
    * The two markers have different types: do_montr is an int like the check values, while
    * not_montr is the string "0" that the integer validators return when their flag is off.
    */
   public static final int do_montr         = 1;
   public static final String not_montr         = "0";
   
   /*WEBLOGICのワークマネージャー名*/
   public static final String wl_work_manager = "wl.work.manager";
   /*WebLogicの保留要求 閾値*/
   public static final String wl_wm_pending_requests_threshold  = "wl.wm.pending.requests.threshold";
   /*WebLogicの保留要求 増加数*/
   public static final String wl_wm_pending_requests_increment  = "wl.wm.pending.requests.increment";
   /*WebLogicの保留要求 閾値 (スレッド)*/
   public static final String wl_tp_pending_requests_threshold  = "wl.tp.pending.requests.threshold";
   /*WebLogicの保留要求 増加数 (スレッド)*/
   public static final String wl_tp_pending_requests_increment  = "wl.tp.pending.requests.increment";
   /*WebLogicのスループット 閾値 (スレッド)*/
   public static final String wl_tp_throughput_threshold        = "wl.tp.throughput.threshold";
   /*WebLogicのスループット 増加数 (スレッド)*/
   public static final String wl_tp_throughput_increment        = "wl.tp.throughput.increment";
   
   /*WebLogicの保留要求 平均閾値*/
   public static final String wl_wm_pending_requests_avg_threshold  = "wl.wm.pending.requests.avg.threshold";
   /*WebLogicの保留要求 平均閾値 (スレッド)*/
   public static final String wl_tp_pending_requests_avg_threshold  = "wl.tp.pending.requests.avg.threshold";
   /*WebLogicのスループット 平均閾値 (スレッド)*/
   public static final String wl_tp_throughput_avg_threshold        = "wl.tp.throughput.avg.threshold";
   
   /* WebLogicの平均値収集フラグ */
   public static final String wl_action_up_runcmd_average = "wl.action.up.runcommand.average";
   /**
    * Both average run-command keys take GetParamFile("") and are registered only when the raw
    * server type is weblogic.
    */
   public static final String wl_action_down_runcmd_average = "wl.action.down.runcommand.average";
   
   /* JVMサーバの種類 */
   public static final String JVM_SERVERTYPE_WEBLOGIC = "weblogic";
   /**
    * Accepted values for jvm.servertype. Every comparison in this class ignores case, and
    * GetParamJVMServerType returns the value in the case it had in the file.
    */
   public static final String JVM_SERVERTYPE_SUN = "sun";
   public static final String JVM_SERVERTYPE_WEBOTX = "webotx";
   
   // LocalJavaVM対応
   public static final String JVM_SERVERTYPE_LOCAL = "local";

   /**
    * Compared, ignoring case, against the jvmtype setting in getMemoryMonitorParam. The first
    * selects absolute size limits; the second adds JRockit pool rows to the percentage thresholds.
    */
   public static final String JVM_TYPE_SUN_MAXSIZE = "Oracle Java(usage monitoring)";
   public static final String JVM_TYPE_JROCKIT = "Oracle JRockit";

   /**
    * Passed to GetStaticRequireFile when getAppendedParamDef builds its table, so it must be
    * assigned before that call to change what the stall-check row receives.
    */
   public static String webotx_stall_check_default = null;

   /**
    * Builds the configuration file name for one JVM index, records it in the inherited file field
    * and in slot 0 of arg, and returns it.
    */
   @Override
   protected String getPath(String path, int index)
   {
      // The path is joined without adding a separator, so it must already end in one; for example,
      // path "/conf/" with index 2 gives "/conf/jvm.2.conf".
      file = path + "jvm." + Integer.toString(index) + ".conf";
      // Slot 0 of the shared arg array carries the file name into every log message written with
      // arg, because the validators below fill only slots 1 to 5.
      arg[0] = file;
      return file;
   }
   
   /** デフォルトのパラメータのチェックテーブル
    * 
    */
   @Override
   protected Object[][] getParamDef()
   {
      // Rows are collected in a list so the OS-specific rows can be appended before the list is
      // converted to a fixed array.
      ArrayList<Object[]> array = new ArrayList<Object[]>();
      // Each GetParamIntValue1 row captures its check switch now through getIntValue; if that
      // switch reads anything but 1, the validator returns "0" without looking at the file value.
      // Example: memory.heap.maxsize "200000" exceeds 100*1024 = 102400, so setting_err_101 is
      // logged and "0" is used. jvm.servertype is listed before jvm.port, and the port validator
      // reads the parsed server type.
      Object[][] def_params = {
         {monname, new Setting.GetParamStrValue()},
         {targetnum, new GetParamIntValueNoDef(0, 24)},
         {jvm_name, new GetParamJVMName()},
         {jvm_servertype, new GetParamJVMServerType()},
         {jvm_host, new GetParamJVMHostname()},
         {jvm_port, new GetParamJVMPort()},
         {jvm_user_id, new Setting.GetParamStrValue()},       // ユーザ名
         {jvm_user_passwd, new Setting.GetParamStrValue()},   // パスワード
         
         {jvm_stdout, new Setting.GetParamStrValue2()},   // 標準出力ログパス
         {jvm_stderr, new Setting.GetParamStrValue2()},   // 標準エラーログパス
         {jvm_processname, new GetParamJVMName()},   // プロセス監視プロセス名
         {jvm_alias, new Setting.GetParamStrValue()},   // プロセス監視エイリアス名
         {jvmtype, new Setting.GetParamStrValue()},   // JVMの種類
         {memory_heap_threshold,              new GetParamIntValue1(80, 0, 100, getIntValue(memory_heap_check))},               //ヒープ領域使用状況の閾値
         {memory_nonheap_threshold,           new GetParamIntValue1(80, 0, 100, getIntValue(memory_nonheap_check))},            //非ヒープ領域使用状況の閾値
         {memory_codecash_threshold,          new GetParamIntValue(0, 0, 100, getIntValue(memory_codecash_check))},             // コードキャッシュ使用状況の閾値
         {memory_eden_threshold,              new GetParamIntValue(0, 0, 100, getIntValue(memory_eden_check))},               //Eden領域使用状況の閾値
         {memory_survivor_threshold,          new GetParamIntValue(0, 0, 100, getIntValue(memory_survivor_check))},           //Survivor領域使用状況の閾値
         {memory_tenured_threshold,           new GetParamIntValue(80, 0, 100, getIntValue(memory_tenured_check))},            //Tenured領域使用状況の閾値
         {memory_perm_threshold,              new GetParamIntValue(80, 0, 100, getIntValue(memory_perm_check))},            //Permanent領域使用状況の閾値
         {memory_perm_ro_threshold,           new GetParamIntValue(80, 0, 100, getIntValue(memory_perm_ro_check))},            //Permanent領域使用状況の閾値
         {memory_perm_rw_threshold,           new GetParamIntValue(80, 0, 100, getIntValue(memory_perm_rw_check))},            //Permanent領域使用状況の閾値
         {memory_cheap_threshold,             new GetStaticIntValue(0)},                                    //空きメモリ量の閾値
         {memory_heap_maxsize,                new GetParamIntValue1(0, 0, 100*1024, getIntValue(memory_heap_check))},        //ヒープ領域のメモリサイズ
         {memory_nonheap_maxsize,             new GetParamIntValue1(0, 0, 100*1024, getIntValue(memory_nonheap_check))},        //非ヒープ領域のメモリサイズ
         {memory_codecash_maxsize,             new GetParamIntValue1(0, 0, 100*1024, getIntValue(memory_codecash_check))},        //コードキャッシュのメモリサイズ
         {memory_eden_maxsize,                new GetParamIntValue1(0, 0, 100*1024, getIntValue(memory_eden_check))},        //Eden領域のメモリサイズ
         {memory_survivor_maxsize,            new GetParamIntValue1(0, 0, 100*1024, getIntValue(memory_survivor_check))},        //Survivor領域のメモリサイズ
         {memory_tenured_maxsize,             new GetParamIntValue1(0, 0, 100*1024, getIntValue(memory_tenured_check))},        //Tenured領域のメモリサイズ
         {memory_metaspace_maxsize,             new GetParamIntValue1(0, 0, 100*1024, getIntValue(memory_metaspace_check))},        //Metaspace領域のメモリサイズ
         {memory_vmsize_threshold,            new GetParamIntValue(2048, 0, 3072, getIntValue(memory_vmsize_check))},        //仮想メモリサイズの閾値
         {thread_count_threshold,             new GetParamIntValue(0, 0, 0xffff, getIntValue(thread_count_check))},         //スレッド数閾値
         {GC_time_threshold,                  new GetParamIntValue(0, 0, 3600*1000, getIntValue(gc_time_check))},           //GC時間閾値
         {GC_cont_threshold,                  new GetParamIntValue(1, 0, 0xffff, getIntValue(gc_cont_check))},              //GC連続回数の閾値
         {action_down_collect,                new GetParamFile("")},                               // 閾値を上回った際の実行コマンド 収集有無
         {action_down_syslog,                 new GetStaticIntValue(0)},                                    // 閾値を上回った際の実行コマンド syslog通報有無
         {action_down_email,                  new GetStaticIntValue(0)},                                    // 閾値を上回った際の実行コマンド Email通報有無
         {action_down_runcommand,             new GetParamFile("")},                               // 閾値を上回った際の実行コマンド 任意コマンド実行有無
         {action_up_collect,                  new GetParamFile("")},                               // 閾値を下回った際の実行コマンド 収集有無
         {action_up_syslog,                   new GetStaticIntValue(0)},                                    // 閾値を下回った際の実行コマンド syslog通報有無 
         {action_up_email,                    new GetStaticIntValue(0)},                                    // 閾値を下回った際の実行コマンド Email通報有無
         {action_up_runcommand,               new GetParamFile("")},                               // 閾値を下回った際の実行コマンド 任意コマンド実行有無
         {auto_start,                         new GetStaticIntValue(0)},                                    // 自動再起動実行有無  
         {jvm_action_down_runcommand,         new GetParamCmdFile("")},                               // JVM終了時の任意コマンド
         {gc_action_down_runcommand,          new GetParamCmdFile("")},                               // GC閾値超過時の任意コマンド
         {memory_heapgroup_action_down_runcommand,         new GetParamCmdFile("")},                               // HEAP閾値超過時の任意コマンド
         {memory_nonheapgroup_action_down_runcommand,         new GetParamCmdFile("")},                               // NON_HEAP閾値超過時の任意コマンド
         {memory_vmsize_action_down_runcommand,         new GetParamCmdFile("")},                               // VmSize閾値超過時の任意コマンド
         {thread_action_down_runcommand,         new GetParamCmdFile("")},                               // スレッド閾値超過時の任意コマンド
         {wl_action_down_runcommand,         new GetParamCmdFile("")},                               // キューイング閾値超過時の任意コマンド
         };
      // Rows keep this order in the result, followed by any OS-specific rows.
      array.addAll(Arrays.asList(def_params));
      // indexOf returns -1 when the OS name does not contain "windows", so the three object rows
      // exist only on other platforms.
      if(JVMSaverMain.current_os.indexOf("windows") < 0){
          Object[][] def_params_linux = {          
             {objects_output_count,               new GetStaticIntValue(0)},                                    // 最大使用量のオブジェクトの表示数
             {objects_signature,                  new GetParamStrValue()},
             {objects_space_threshold,            new GetStaticIntValue(0)},
          };
          array.addAll(Arrays.asList(def_params_linux));
      }
      // Copies the first two cells of each row into a new n×2 array; this is the same shape the
      // other table methods return.
      Object[][] def_params_arr = new Object[array.size()][2];
      for (int i=0; i<array.size(); i++) {
         def_params_arr[i][0] = array.get(i)[0];
         def_params_arr[i][1] = array.get(i)[1];
      }
      return def_params_arr;
   }
   
   /**
    * Adds rows that depend on the OS and on the raw server type: JRockit size keys on hosts other
    * than Windows, WebLogic thresholds for weblogic, and WebOTX stats files for webotx on hosts
    * other than Windows.
    */
   @Override
   protected Object[][] getAppendedParamDef() {
       ArrayList<Object[]> array = new ArrayList<Object[]>();

       // The JRockit size rows are fixed through GetStaticIntValue(-1) and are not read through a
       // range check.
       if(JVMSaverMain.current_os.indexOf("windows") < 0){
       Object[][] jrockit = {
          {jrockit_memory_nursery_maxsize,              new GetStaticIntValue(-1)},
          {jrockit_memory_oldspace_maxsize,             new GetStaticIntValue(-1)},
          {jrockit_memory_classmemory_maxsize,          new GetStaticIntValue(-1)}, 
          {jrockit_memory_classblockmemory_maxsize,     new GetStaticIntValue(-1)}, 
          {jrockit_memory_nonheap_maxsize,              new GetStaticIntValue(-1)},
          {jrockit_memory_heap_maxsize,                 new GetStaticIntValue(-1)},          
       };
       array.addAll(Arrays.asList(jrockit));
       }
       
       // Reads the raw property and not the validated value, so the text is compared as written in
       // the file. A missing key gives null, which equalsIgnoreCase treats as no match, so no
       // server-specific rows are added.
       String type = param.getProperty(jvm_servertype);
       if(JVM_SERVERTYPE_WEBLOGIC.equalsIgnoreCase(type)){
          // Each threshold row receives its own check switch as the last argument; the work
          // manager row gets wl.wm.check, and its validator returns "" when that switch is not 1.
          // The JRockit thresholds use GetParamIntValue1 and fall back to 80, 80 and 0, with a
          // setting_err_101 log, when a value is outside 0..100.
          Object[][] wl = {
             {jrockit_memory_nursery_threshold,            new GetParamIntValue1(80,0,100, getIntValue(jrockit_memory_nursery_check))},
             {jrockit_memory_oldspace_threshold,           new GetParamIntValue1(80,0,100, getIntValue(jrockit_memory_oldspace_check))},
             {jrockit_memory_classmemory_threshold,        new GetParamIntValue1(0,0,100, getIntValue(jrockit_memory_classmemory_check))},
             {wl_work_manager,                             new GetParamWorkManager(getIntValue(wl_wm_check))},  // ワークマネージャー名のCSV形式を判断する
             {wl_wm_pending_requests_threshold,            new GetParamIntValue(0, 0, 0xffff, getIntValue(wl_wm_pending_requests_chkthreshold))},         // 保留要求閾値
             {wl_wm_pending_requests_avg_threshold,        new GetParamIntValue(0, 0, 0xffff, getIntValue(wl_wm_pending_requests_avg_chkthreshold))},     // 保留要求の累積平均監視閾値
             {wl_wm_pending_requests_increment,            new GetParamIntValue(80,0,1024, getIntValue(wl_wm_pending_requests_chkincrement))},
             {wl_tp_pending_requests_threshold,            new GetParamIntValue(0, 0, 0xffff, getIntValue(wl_tp_pending_requests_chkthreshold))},         // 保留要求閾値(tp)
             {wl_tp_pending_requests_avg_threshold,        new GetParamIntValue(0, 0, 0xffff, getIntValue(wl_tp_pending_requests_avg_chkthreshold))},     // 保留要求の累積平均(tp)監視閾値
             {wl_tp_pending_requests_increment,            new GetParamIntValue(80,0,1024, getIntValue(wl_tp_pending_requests_chkincrement))},
             {wl_tp_throughput_threshold,                  new GetParamIntValue(0, 0, 0xffff, getIntValue(wl_tp_throughput_chkthreshold))},         // スループット閾値(tp)
             {wl_tp_throughput_avg_threshold,              new GetParamIntValue(0, 0, 0xffff, getIntValue(wl_tp_throughput_avg_chkthreshold))},     // スループットの累積平均(tp)監視閾値
             {wl_tp_throughput_increment,                  new GetParamIntValue(80,0,1024, getIntValue(wl_tp_throughput_chkincrement))},
             {wl_action_up_runcmd_average,                 new GetParamFile("")},
             {wl_action_down_runcmd_average,               new GetParamFile("")}
          };
          array.addAll(Arrays.asList(wl));
       } else if(JVM_SERVERTYPE_WEBOTX.equalsIgnoreCase(type)){
          // WebOTX rows are registered only on hosts other than Windows, so on Windows a webotx
          // configuration gets no appended rows.
          if(JVMSaverMain.current_os.indexOf("windows") < 0){
             Object[][] otx_stall_check = {  
                {webotx_stats,             new GetParamWebOTXStats()},
                {webotx_stall_check,       new GetStaticRequireFile(webotx_stall_check_default)},
            };
            array.addAll(Arrays.asList(otx_stall_check));
          }
       }
       // Returns null rather than an empty array when nothing applies; for example, on Windows
       // with server type sun, local or webotx no rows are collected.
       if(array.size() == 0){
           return null;
       } else {
           // This local param hides the inherited param used above for the server type lookup, so
           // only the new array is referenced inside this block.
           Object[][] param = new Object[array.size()][2];
           for(int i = 0; i< array.size(); ++i){
               param[i][0] = array.get(i)[0];
               param[i][1] = array.get(i)[1];
           }
           return param;
       }
   }
   
   /**
    * Supplies the on/off switch rows that the threshold validators depend on; the switches cover
    * memory pools, vmsize, threads, GC, WebLogic queues and JRockit pools.
    */
   @Override
   protected Object[][] getCheckParamf() {
       ArrayList<Object[]> array = new ArrayList<Object[]>();
       // Every generic switch is bound to Setting.GetParamIntValue with the bounds 0 and 1 as its
       // second and third arguments; the get*Flag methods treat any non-zero result as on.
       Object[][] def_params = {
          {memory_heap_check, new Setting.GetParamIntValue(1, 0, 1)},
          {memory_nonheap_check, new Setting.GetParamIntValue(1, 0, 1)},
          {memory_codecash_check, new Setting.GetParamIntValue(0, 0, 1)},
          {memory_eden_check, new Setting.GetParamIntValue(0, 0, 1)},
          {memory_survivor_check, new Setting.GetParamIntValue(0, 0, 1)},
          {memory_tenured_check, new Setting.GetParamIntValue(1, 0, 1)},
          {memory_perm_check, new Setting.GetParamIntValue(1, 0, 1)},
          {memory_perm_ro_check, new Setting.GetParamIntValue(1, 0, 1)},
          {memory_perm_rw_check, new Setting.GetParamIntValue(1, 0, 1)},
          {memory_metaspace_check, new Setting.GetParamIntValue(0, 0, 1)},
          {memory_vmsize_check, new Setting.GetParamIntValue(1, 0, 1)},
          {thread_count_check, new Setting.GetParamIntValue(0, 0, 1)},
          {thread_dl_check, new Setting.GetParamIntValue(0, 0, 1)},
          {gc_time_check, new Setting.GetParamIntValue(0, 0, 1)},
          {gc_cont_check, new Setting.GetParamIntValue(1, 0, 1)}
       };
       array.addAll(Arrays.asList(def_params));
       
       // The WebLogic switches are registered for every server type; setMonitorFlag consults them
       // only when the server type is weblogic.
       Object[][] def_params_wl = {
          {wl_wm_check, new Setting.GetParamIntValue(0, 0, 1)},
          {wl_wm_pending_requests_chkthreshold, new Setting.GetParamIntValue(0, 0, 1)},
          {wl_wm_pending_requests_chkincrement, new Setting.GetParamIntValue(1, 0, 1)},
          {wl_wm_pending_requests_avg_chkthreshold, new Setting.GetParamIntValue(0, 0, 1)},
          {wl_tp_pending_requests_chkthreshold, new Setting.GetParamIntValue(0, 0, 1)},
          {wl_tp_pending_requests_chkincrement, new Setting.GetParamIntValue(1,0,1)},
          {wl_tp_pending_requests_avg_chkthreshold, new Setting.GetParamIntValue(0, 0, 1)},
          {wl_tp_throughput_chkthreshold, new Setting.GetParamIntValue(0,0,1)},
          {wl_tp_throughput_chkincrement, new Setting.GetParamIntValue(1,0,1)},
          {wl_tp_throughput_avg_chkthreshold, new Setting.GetParamIntValue(0,0,1)},
     };
      array.addAll(Arrays.asList(def_params_wl));
      
      // On hosts other than Windows the three JRockit switches are read from the file like the
      // others.
      if(JVMSaverMain.current_os.indexOf("windows") < 0){
          Object[][] def_params_jrockit = {
             {jrockit_memory_nursery_check, new Setting.GetParamIntValue(1, 0, 1)},
             {jrockit_memory_oldspace_check, new Setting.GetParamIntValue(1, 0, 1)},
             {jrockit_memory_classmemory_check, new Setting.GetParamIntValue(1, 0, 1)}
          };
          array.addAll(Arrays.asList(def_params_jrockit));
      }else{
          // On Windows the JRockit switches are bound to GetStaticIntValue(0) instead of a
          // file-read validator, and getMemoryFlag also leaves them out of its Windows test.
          Object[][] def_params_jrockit = {
              {jrockit_memory_nursery_check, new Setting.GetStaticIntValue(0)},
              {jrockit_memory_oldspace_check, new Setting.GetStaticIntValue(0)},
              {jrockit_memory_classmemory_check, new Setting.GetStaticIntValue(0)}
           };
           array.addAll(Arrays.asList(def_params_jrockit));
      }
      if(array.size() == 0){
          return null;
      } else {
          Object[][] param = new Object[array.size()][2];
          for(int i = 0; i< array.size(); ++i){
              param[i][0] = array.get(i)[0];
              param[i][1] = array.get(i)[1];
          }
          return param;
      }
   }
   
   /**
    * Integer validator with a range but no default: a bad value becomes "-1", so a caller can tell
    * a rejected value from a real one.
    */
   protected class GetParamIntValueNoDef implements IGetParamValue
   {
      private int min;
      private int max;
      /**
       * Defaults to 1 (on) when the two-argument constructor is used.
       */
      private int flag = 1; // デフォルトは測定する。

      protected GetParamIntValueNoDef(int minValue, int maxValue) {
         min = minValue;
         max = maxValue;
      }

      protected GetParamIntValueNoDef(int minValue, int maxValue, int flagValue) {
         min = minValue;
         max = maxValue;
         flag = flagValue;
      }

      @Override
      public String getvalue(String name, String value)
      {
         int iv;
         // A flag other than 1 short-circuits before parsing, so "0" is returned even for an empty
         // or non-numeric value.
         if (flag != 1) {
            return "0";
         }
         try
         {
            // A null value also reaches the catch, because Integer.parseInt(null) throws
            // NumberFormatException. Surrounding spaces are not trimmed, so " 7" fails too. For
            // targetnum (0..24), "7" gives "7", while "30" and "x" both give "-1".
            iv = Integer.parseInt(value);
         }
         catch (Throwable e)
         {
            return Integer.toString(-1);
         }
         if ((iv >= min) && (iv <= max))
         {
            return Integer.toString(iv);
         }
         return Integer.toString(-1);
      }
   }
   
   /**
    * Integer validator that falls back silently to its default, with no log, for an empty,
    * non-numeric or out-of-range value.
    */
   protected class GetParamIntValue2 implements IGetParamValue
   {
      private int def;
      private int min;
      private int max;
      private int flag = 1; // デフォルトは測定する。

      protected GetParamIntValue2(int defaultValue, int minValue, int maxValue) {
         def = defaultValue;
         min = minValue;
         max = maxValue;
      }

      protected GetParamIntValue2(int defaultValue, int minValue, int maxValue, int flagValue) {
         def = defaultValue;
         min = minValue;
         max = maxValue;
         flag = flagValue;
      }

      @Override
      public String getvalue(String name, String value)
      {
          int iv;
          if (flag != 1) {
              return "0";
          }
         // Empty and null are handled before parsing and take the default directly.
         if ((value == null) || (value.length() == 0)) {
            return getDefaultValue(name);
         }

         try
         {
            iv = Integer.parseInt(value);
         }
         catch (Throwable e)
         {
            return getDefaultValue(name);
         }
         // Both bounds are inclusive. Example with (10, 0, 100): "100" gives "100", while "150"
         // and "abc" both give "10".
         if ((iv >= min) && (iv <= max))
         {
            return Integer.toString(iv);
         }

         return getDefaultValue(name);
      }
      /**
       * The name argument is ignored; the fallback is always the constructor default.
       */
      private String getDefaultValue(String name) {
         return Integer.toString(def);
      }
   }
   
   /**
    * Validator for keys that must be present: jvm.name and jvm.processname.
    */
   protected class GetParamJVMName implements IGetParamValue
   {
      /* (非 Javadoc)
       * @see com.zenlabex.jp.ha.jvmsaver.settings.Setting.IGetParamValue#getvalue(java.lang.String, java.lang.String)
       */
      @Override
      public String getvalue(String name, String value) throws SettingException
      {
         // Only null and empty are rejected; a value made of spaces passes unchanged.
         if ((value == null) || (value.length() == 0))
         {
            // Error: $name must define
            arg[1] = name;
            // Slot 2 is blanked so the message does not show a value left in the shared arg array
            // by an earlier error.
            arg[2] = "";
            JVMSaverLogger.writeJVMSaverLog("setting_err_002", arg);
            // Unlike the integer validators there is no fallback, so a missing value always raises
            // SettingException after logging setting_err_002.
            throw new SettingException("error: " + name + " must define");
         }
         return value;
      }
   }
   
   
   /**
    * Accepts only the four server types defined above; any other value is logged and rejected.
    */
   protected class GetParamJVMServerType implements IGetParamValue
   {
      /* (非 Javadoc)
       * @see com.zenlabex.jp.ha.jvmsaver.settings.Setting.IGetParamValue#getvalue(java.lang.String, java.lang.String)
       */
      @Override
      public String getvalue(String name, String value) throws SettingException
      {
         if ((value == null) || (value.length() == 0))
         {
            // Error: $name must define
            arg[1] = name;
            arg[2] = "";
            JVMSaverLogger.writeJVMSaverLog("setting_err_002", arg);
            throw new SettingException("error: jvm.servertype must define");
         }
         
         // compareToIgnoreCase returns 0 for a match that ignores case, so "WebLogic" is accepted
         // and returned as "WebLogic", not lower-cased.
         if (value.compareToIgnoreCase(JVM_SERVERTYPE_SUN) == 0)
         {
            return value;
         }
         if (value.compareToIgnoreCase(JVM_SERVERTYPE_WEBLOGIC) == 0)
         {
            return value;
         }
         if (value.compareToIgnoreCase(JVM_SERVERTYPE_WEBOTX) == 0)
         {
            return value;
         }
         if (value.compareToIgnoreCase(JVM_SERVERTYPE_LOCAL) == 0)
         {
            return value;
         }
         
         
         // Error: $name is invalid server type(values are ...)
         arg[1] = name;
         arg[2] = value;
         // Slot 3 lists the four accepted values, separated by commas, for the setting_err_003
         // message.
         arg[3] = JVM_SERVERTYPE_SUN + "," + JVM_SERVERTYPE_WEBLOGIC + "," + JVM_SERVERTYPE_WEBOTX + "," + JVM_SERVERTYPE_LOCAL;
         
         JVMSaverLogger.writeJVMSaverLog("setting_err_003", arg);
         
         // The exception text names the same four values, so a new server type must be added to
         // the checks above, to slot 3 and to this message.
         throw new SettingException(
               "error: jvm.servertype must be '" +
            		 JVM_SERVERTYPE_SUN + "' or '" + JVM_SERVERTYPE_WEBLOGIC + "' or '" + JVM_SERVERTYPE_WEBOTX + "' or '" + JVM_SERVERTYPE_LOCAL +
               "'");
      }
   }
   
   /**
    * Ignores the configured value and always returns "localhost", so jvm.host cannot point at
    * another machine.
    */
   protected class GetParamJVMHostname implements IGetParamValue
   {
      /* (非 Javadoc)
       * @see com.zenlabex.jp.ha.jvmsaver.settings.Setting.IGetParamValue#getvalue(java.lang.String, java.lang.String)
       */
      @Override
      public String getvalue(String name, String value) throws SettingException
      {
         return "localhost";
      }
   }
   
   /**
    * Validates the port, but only when the server type is not local.
    */
   protected class GetParamJVMPort implements IGetParamValue
   {
      /* (非 Javadoc)
       * @see com.zenlabex.jp.ha.jvmsaver.settings.Setting.IGetParamValue#getvalue(java.lang.String, java.lang.String)
       */
      @Override
      public String getvalue(String name, String value) throws SettingException
      {
    	 // Reads the server type back from the parsed settings, so jvm.servertype must already be
    	 // parsed when this runs. For local the port is not needed, and an empty string is stored
    	 // whatever the file says.
    	 if ((JVMSaverSetting.this.getStringValue(jvm_servertype)).compareToIgnoreCase(JVM_SERVERTYPE_LOCAL) == 0)
    	 {
    		 return "";
    	 }
    	  
         // For every other server type a missing port is an error, logged as setting_err_002, with
         // no default.
         if ((value == null) || (value.length() == 0))
         {
            // Error: $name must define
            arg[1] = name;
            arg[2] = "";
            JVMSaverLogger.writeJVMSaverLog("setting_err_002", arg);
            throw new SettingException("error: jvm.port must define");
         }
         
         int iv;
         try
         {
            // Spaces are not trimmed before parsing, so " 80" is rejected here.
            iv = Integer.parseInt(value);
         }
         catch (Throwable e)
         {
            // Error: $name is invalid value
            arg[1] = name;
            arg[2] = value;
            
            JVMSaverLogger.writeJVMSaverLog("setting_err_004", arg);
            
            // A non-numeric port is logged as setting_err_004 and the parse failure is wrapped in
            // SettingException, so loading of the value fails just as it does for a missing port.
            throw new SettingException(e);
         }
         
         // 数値が 1 ～ 65535 までの範囲に入っていること
         if ((iv <= 0) || (iv > 65535))
         {
            // Error: $name($value) is out of range($min ~ $max)
            arg[1] = name;
            // Example: "70000" fails this check with slots 3 and 4 holding the bounds 1 and 65535;
            // "0" fails as well because the range starts at 1.
            arg[2] = value;
            arg[3] = "1";
            arg[4] = "65535";
            
            JVMSaverLogger.writeJVMSaverLog("setting_err_001", arg);
            
            throw new SettingException("error: jvm.port is out of range(1\uff5e65535)" + " [" + value + "]");
         }
         // Returns the original text and not the parsed number, so "08" is accepted as 8 but
         // stored as "08".
         return value;
      }
   }
   
   /**
    * Integer validator with a default that, unlike GetParamIntValue2, logs setting_err_101 each
    * time it substitutes the default.
    */
   protected class GetParamIntValue1 implements IGetParamValue
   {
      private int def;
      private int min;
      private int max;
      /**
       * Any flag other than 1 disables the value; the four-argument constructor receives a check
       * switch read through getIntValue.
       */
      private int flag = 1; // デフォルトは測定する。

      protected GetParamIntValue1(int defaultValue, int minValue, int maxValue) {
         def = defaultValue;
         min = minValue;
         max = maxValue;
      }

      protected GetParamIntValue1(int defaultValue, int minValue, int maxValue, int flagValue) {
         def = defaultValue;
         min = minValue;
         max = maxValue;
         flag = flagValue;
      }

      @Override
      public String getvalue(String name, String value)
      {
          int iv;
          // When disabled, "0" is returned without reading or logging the value, so a threshold
          // for a switched-off measurement is always 0.
          if (flag != 1) {
              return "0";
          }
         // A missing value is logged instead of being defaulted silently; slot 2 holds the null or
         // empty text.
         if ((value == null) || (value.length() == 0))
         {
            // Error: $name must define
            arg[1] = name;
            arg[2] = value;
            // min, max and def go into slots 3 to 5 so the message can show the allowed range and
            // the value substituted.
            arg[3] = Long.toString(min);
            arg[4] = Long.toString(max);
            arg[5] = Long.toString(def);
            JVMSaverLogger.writeJVMSaverLog("setting_err_101", arg);
            return Integer.toString(def);
         }
         
         try
         {
            iv = Integer.parseInt(value);
         }
         catch (Throwable e)
         {
            // Error invalid value!
            arg[1] = name;
            arg[2] = value;
            arg[3] = Long.toString(min);
            arg[4] = Long.toString(max);
            arg[5] = Long.toString(def);
            JVMSaverLogger.writeJVMSaverLog("setting_err_101", arg);
            
            return Integer.toString(def);
         }
         
         // 数値が min ～ max の範囲に入っていること
         if ((iv < min) || (iv > max))
         {
            // Error invalid value!
            arg[1] = name;
            // Example for memory.heap.threshold (80, 0, 100): "101" logs and returns "80", while
            // "100" passes because both bounds are inclusive.
            arg[2] = value;
            arg[3] = Long.toString(min);
            arg[4] = Long.toString(max);
            arg[5] = Long.toString(def);
            JVMSaverLogger.writeJVMSaverLog("setting_err_101", arg);
            
            return Integer.toString(def);
         }
         // Returns the number re-formatted from the parsed int, so "+5" and "007" come back as "5"
         // and "7".
         return Integer.toString(iv);
      }
   }
   
   /**
    * ワークマネージャー
    * ワークマネージャーを","や"["のCSV型で指定可能にする
    */
   protected class GetParamWorkManager extends Setting.GetParamStrValue2
   {
       /**
        * Defaults to 1 (on); the int constructor receives the wl.wm.check switch.
        */
       private int flag = 1; // デフォルトは測定する。
       protected GetParamWorkManager() {
           super();
       }
       protected GetParamWorkManager(int flagValue) {
           super();
           flag = flagValue;
       }
    @Override
    public String getvalue(String name, String value)
    {
        // When disabled, this validator returns an empty string, not the "0" that the integer
        // validators return.
        if (flag != 1) {
            return "";
        }
        // The raw value is first resolved by GetParamStrValue2, and the syntax check below runs on
        // that result.
        String val = super.getvalue(name, value);
        // One name: one or more characters other than comma, semicolon, square brackets and
        // whitespace, with optional whitespace on each side.
        String p1 = "(\\s*[^,;\\[\\]\\s]+\\s*)";
        // Any number of repeats of a comma followed by an optional name, so "a,,b" and a trailing
        // comma are allowed.
        String p2 = "(\\s*(,"+p1+"?)?)*";
        // An optional bracketed list, such as "[x,y]", containing an optional first name and the
        // comma tail from p2.
        String p3 = "(\\["+p1+"?"+p2+"\\])?";
        // One entry: a name, optionally followed directly by its bracketed list, such as
        // "wm1[x,y]".
        String p4 = "("+p1+p3+")";
        // Any number of semicolon separators, each followed by an optional entry, so "wm1;;wm2;"
        // is accepted.
        String p5 = "(\\s*(;"+p4+"?)?)*";
        // The whole value is an optional first entry followed by that tail, so an empty string
        // matches. "wm1[a,b];wm2" matches, but "wm1[a" (unclosed) and "[a]" (no name before the
        // bracket) do not.
        String p6 = p4+"?"+p5;
        String pattern = p6;
        // Removes a backslash together with the one character after it if that character is [, ],
        // a comma, a semicolon or |. Escaped delimiters therefore count as part of a name only for
        // this check: "wm1[a\,b]" is tested as "wm1[ab]".
        String tmpVal = val.replaceAll("\\\\[\\[|\\]|,|;]", "");
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(tmpVal);
        // matches() requires the whole string to fit the pattern, not just a part of it.
        if(!m.matches()){
            // A syntax error is logged as setting_err_103 with the raw value and the fallback in
            // slots 2 and 3, and the value from def replaces the configured one.
            JVMSaverSetting.this.arg[1] = name;
            JVMSaverSetting.this.arg[2] = value;
            JVMSaverSetting.this.arg[3] = def;
            JVMSaverLogger.writeJVMSaverLog("setting_err_103", JVMSaverSetting.this.arg);
            return def;
        } else {
            // On success the resolved value is returned with its escapes intact; the backslash
            // removal above affects only the test.
            return val;
        }
    }
   }
   
   /**
    * Treats the value as the path of a WebOTX statistics file and loads one WebOTXStat per
    * meaningful line into webotxStats as a side effect.
    */
   protected class GetParamWebOTXStats extends Setting.GetParamFile
   { 
      protected GetParamWebOTXStats()
      {
          super("");
      }

      @Override
      public String getvalue(String name, String value) throws SettingException
      {
         // GetParamFile resolves the configured file name first; null or empty means there is no
         // statistics file and nothing is loaded.
         String fn = super.getvalue(name, value);
         
         if( (fn != null) && (fn.length() != 0)) {
         
            LineNumberReader lnr;
            try {
                  // Only a missing or unopenable file is fatal: FileNotFoundException is wrapped
                  // in SettingException before any line is read.
                  lnr = new LineNumberReader(new FileReader(fn));
            } catch (FileNotFoundException e) {
                  throw new SettingException(e);
            }
            
            try {
               while(true){
                  String s = lnr.readLine();
                  if(s == null) break;
                  s = s.trim();
                  // Lines are trimmed first, so an indented "#" line is also treated as a comment,
                  // and blank lines are skipped.
                  if(s.length() == 0 || s.startsWith("#")) continue;
         
                  try{
            	     // A line whose WebOTXStat constructor throws is logged and skipped, so the
            	     // remaining lines still load.
            	     webotxStats.add(new WebOTXStat(s)); 
                  }catch(Exception e){
                     // Error: Failed to read setting file! $file($lineno)
                    arg[1] = value;
                    // After readLine, getLineNumber is the 1-based number of the line just read;
                    // for example, it is 3 when the third line fails.
                    arg[2] = lnr.getLineNumber();
                    JVMSaverLogger.writeJVMSaverLog("setting_err_105", arg, e);
                  }
               }
            } catch (Exception e) {
            
               // Error: Failed to read setting file! $file($lineno)
                arg[1] = value;
                // A read error ends the loop; the stats already added stay in the list, and the
                // error is logged instead of thrown.
                arg[2] = lnr.getLineNumber();
                JVMSaverLogger.writeJVMSaverLog("setting_err_105", arg, e);
            } finally {
               try {
                  // The reader is closed on every path once it has been opened; a failure to close
                  // is ignored.
                  lnr.close();
               } catch (IOException e) {
               }
            }
         }
         // Returns the file name even if some or all lines failed to parse.
         return fn;
      }
   }

   /**
    * Filled by GetParamWebOTXStats while the file is parsed. Nothing in this class clears it, so
    * each evaluation of that validator appends further entries.
    */
   protected List<WebOTXStat> webotxStats = new ArrayList<WebOTXStat>();


   /**
    * WebOTX統計項目リストを取得する。
    * @return WebOTX統計項目リスト
    */
   public List<WebOTXStat> getWebotxStats()
   {
      // Returns the live list itself, so changes made by a caller are seen by getWebOTXFlag.
      return webotxStats;
   }

   /**
    * Outputs of setMonitorFlag; all start false.
    */
   public boolean blnGCMeasure = false;           // For GC
   public boolean blnQueueMeasure = false;        // For Queue
   public boolean blnObjectMeasure = false;       // For Objects
   public boolean blnRuntimeMeasure = false;      // For Exec Command
   public boolean blnThreadMeasure = false;       // For Threads
   public boolean blnMemoryMeasure = false;       // For Memory
   public boolean blnWebOtxMeasure = false;       // for webotx stats

   public long runtimeResouceStartTime = 0;    // 1度目
   public long lastRuntimeResouceStartTime = 0;    // １サイクル前

   public int connectionFlag = 1;
    
   public Object notifyObj = new Object();    // 通知用の同期オブジェクト


   /**
    * WebOTX measurement is on when at least one loaded stat has a non-zero threshold; an empty
    * list gives false.
    */
   private boolean getWebOTXFlag(){
       for(WebOTXStat stat:getWebotxStats()){
           if(stat.getThreshold() != 0) return true;
       }
       return false;
   }
   
   // 有効GCフラグ取得(true:有効 false:無効)
   private boolean getGCFlag()
   {
       // The switches are read as long values; GC measurement is off only when both the time
       // switch and the count switch are 0.
       long gc_time_check = getLongValue(JVMSaverSetting.gc_time_check);
       long gc_cont_check = getLongValue(JVMSaverSetting.gc_cont_check);
       if( (gc_time_check == 0)
         && (gc_cont_check == 0))
         return false;
       return true;
   }

   // Weblogic キューイングフラグ取得(true:有効 false:無効)
   private boolean getWebLogicQueueFlag()
   {
       // Nine WebLogic queue switches are read here; wl.wm.check is not among them, so it does not
       // affect this flag.
       int wl_tp_pending_requests_chkthreshold = getIntValue(JVMSaverSetting.wl_tp_pending_requests_chkthreshold);
       int wl_tp_pending_requests_chkincrement = getIntValue(JVMSaverSetting.wl_tp_pending_requests_chkincrement);
       int wl_tp_throughput_chkthreshold        = getIntValue(JVMSaverSetting.wl_tp_throughput_chkthreshold);
       int wl_tp_throughput_chkincrement        = getIntValue(JVMSaverSetting.wl_tp_throughput_chkincrement);
       int wl_wm_pending_requests_chkthreshold = getIntValue(JVMSaverSetting.wl_wm_pending_requests_chkthreshold);
       int wl_wm_pending_requests_chkincrement = getIntValue(JVMSaverSetting.wl_wm_pending_requests_chkincrement);
       int wl_wm_pending_requests_avg_chkthreshold = getIntValue(JVMSaverSetting.wl_wm_pending_requests_avg_chkthreshold);
       int wl_tp_pending_requests_avg_chkthreshold = getIntValue(JVMSaverSetting.wl_tp_pending_requests_avg_chkthreshold);
       int wl_tp_throughput_avg_chkthreshold = getIntValue(JVMSaverSetting.wl_tp_throughput_avg_chkthreshold);

       // A single non-zero switch among the nine is enough to enable queue measurement.
       if ( (wl_tp_pending_requests_chkthreshold == 0)
         && (wl_tp_pending_requests_chkincrement == 0)
         && (wl_tp_throughput_chkthreshold == 0)
         && (wl_tp_throughput_chkincrement == 0)
         && (wl_wm_pending_requests_chkthreshold == 0)
         && (wl_wm_pending_requests_chkincrement == 0)
         && (wl_wm_pending_requests_avg_chkthreshold == 0)
         && (wl_tp_pending_requests_avg_chkthreshold == 0)
         && (wl_tp_throughput_avg_chkthreshold == 0))
         return false;
       return true;
   }

   // オブジェクトサイズ計測フラグ取得(true:有効 false:無効)
   private boolean getObjectFlag()
   {
       // Reads the threshold itself, not a check switch, as an int widened to long; any non-zero
       // threshold enables object measurement.
       long objects_space_threshold = getIntValue(JVMSaverSetting.objects_space_threshold);

       if (objects_space_threshold != 0)
         return true;
       return false;
   }

   // 有効仮想メモリフラグ取得(true:有効 false:無効)
   private boolean getRuntimeFlag()
   {
       // The vmsize check switch alone decides runtime measurement.
       int runtime_check = getIntValue(JVMSaverSetting.memory_vmsize_check);
       if (runtime_check != 0)
         return true;
       return false;
   }

   // 有効スレッドフラグ取得(true:有効 false:無効)
   private boolean getThreadFlag()
   {
      // Only thread.count.check is consulted; thread.dl.check has no effect on this flag.
      int thread_count_check = getIntValue(JVMSaverSetting.thread_count_check);
      if (thread_count_check != 0)
        return true;
      return false;
   }

   // 有効メモリフラグ取得(true:有効 false:無効)
   private boolean getMemoryFlag()
   {
       // All thirteen memory switches are read, but the Windows branch below ignores the three
       // JRockit ones.
       int memory_heap_check                 = getIntValue(JVMSaverSetting.memory_heap_check);
       int memory_nonheap_check              = getIntValue(JVMSaverSetting.memory_nonheap_check);
       int memory_codecash_check             = getIntValue(JVMSaverSetting.memory_codecash_check);
       int memory_eden_check                 = getIntValue(JVMSaverSetting.memory_eden_check);
       int memory_survivor_check             = getIntValue(JVMSaverSetting.memory_survivor_check);
       int memory_tenured_check              = getIntValue(JVMSaverSetting.memory_tenured_check);
       int memory_perm_check                 = getIntValue(JVMSaverSetting.memory_perm_check);
       int memory_perm_ro_check                 = getIntValue(JVMSaverSetting.memory_perm_ro_check);
       int memory_perm_rw_check                 = getIntValue(JVMSaverSetting.memory_perm_rw_check);
       int memory_metaspace_check             = getIntValue(JVMSaverSetting.memory_metaspace_check);
       int jrockit_memory_nursery_check        = getIntValue(JVMSaverSetting.jrockit_memory_nursery_check);
       int jrockit_memory_oldspace_check       = getIntValue(JVMSaverSetting.jrockit_memory_oldspace_check);
       int jrockit_memory_classmemory_check    = getIntValue(JVMSaverSetting.jrockit_memory_classmemory_check);

       // On Windows the JRockit switches are left out; getCheckParamf binds them to
       // GetStaticIntValue(0) there.
       if(JVMSaverMain.current_os.indexOf("windows") >= 0){
           if ((memory_heap_check == 0)
                 && (memory_nonheap_check == 0)
                 && (memory_codecash_check == 0)
                 && (memory_eden_check == 0)
                 && (memory_survivor_check == 0)
                 && (memory_tenured_check == 0)
                 && (memory_perm_check == 0)
                 && (memory_perm_ro_check == 0)
                 && (memory_perm_rw_check == 0)
                 && (memory_metaspace_check == 0)) {
             return false;
           } else {
               // Side effect: whenever any memory switch is on, memoryParam is rebuilt from the
               // current settings. When all are off, memoryParam keeps its previous contents,
               // which is null until the first rebuild.
               memoryParam = getMemoryMonitorParam();
               return true;
           }
       }else{
           // On other hosts the three JRockit switches also count, so any one of the thirteen
           // enables memory measurement.
           if ((memory_heap_check == 0)
                 && (memory_nonheap_check == 0)
                 && (memory_codecash_check == 0)
                 && (memory_eden_check == 0)
                 && (memory_survivor_check == 0)
                 && (memory_tenured_check == 0)
                 && (memory_perm_check == 0)
                 && (memory_perm_ro_check == 0)
                 && (memory_perm_rw_check == 0)
                 && (jrockit_memory_nursery_check == 0)
                 && (jrockit_memory_oldspace_check == 0)
                 && (jrockit_memory_classmemory_check == 0)
                 && (memory_metaspace_check == 0)) {
             return false;
           } else {
               memoryParam = getMemoryMonitorParam();
               return true;
           }
       }
   }

   // 監視項目の有効無効設定
   public void setMonitorFlag()
   {
       // Recomputes every measurement flag from the parsed settings, so it must be called after
       // loading and again after any reload.
       blnGCMeasure = getGCFlag();

       // JVMServerTypeがWebLogicの場合のみ監視をサポートする。
       if("weblogic".equalsIgnoreCase(getStringValue(JVMSaverSetting.jvm_servertype))){
           // For any other server type blnQueueMeasure is not assigned here and keeps its previous
           // value.
           blnQueueMeasure = getWebLogicQueueFlag();
       }
       blnRuntimeMeasure = getRuntimeFlag();
       blnThreadMeasure = getThreadFlag();
       // Besides setting the flag, this call may replace memoryParam.
       blnMemoryMeasure = getMemoryFlag();
       // blnObjectMeasure is not assigned here.
       blnWebOtxMeasure = getWebOTXFlag();
   }
   
   /**
    * Table of {memory pool name, Integer limit} rows built by getMemoryMonitorParam; the limit is
    * a size or a percentage, depending on jvmtype.
    */
   public Object[][] memoryParam;
   // JVMの種類に応じて監視するメモリプール名と値(メモリサイズまたは閾値)の表を作る
   private Object[][] getMemoryMonitorParam(){
       
       ArrayList<Object[]> array = new ArrayList<Object[]>();
       // The jvmtype value is compared ignoring case with the two JVM_TYPE constants.
       String type = getStringValue(jvmtype);
       if(JVM_TYPE_SUN_MAXSIZE.equalsIgnoreCase(type)){
           // Size mode: several pool names share one size setting so that each collector's naming
           // is covered. For example, "Eden Space", "PS Eden Space" and "G1 Eden" all take
           // memory.eden.maxsize. Perm, compressed class and CodeHeap pools are fixed at 0.
           Object[][] sun = {
                   {"HEAP",getIntValue(memory_heap_maxsize)},
                   {"NON_HEAP",getIntValue(memory_nonheap_maxsize)},
                   {"Code Cache",getIntValue(memory_codecash_maxsize)},
                   {"CodeCache",getIntValue(memory_codecash_maxsize)},
                   {"Eden Space",getIntValue(memory_eden_maxsize)},
                   {"PS Eden Space",getIntValue(memory_eden_maxsize)},
                   {"Par Eden Space",getIntValue(memory_eden_maxsize)},
                   {"G1 Eden Space",getIntValue(memory_eden_maxsize)},
                   {"G1 Eden",getIntValue(memory_eden_maxsize)},
                   {"Survivor Space",getIntValue(memory_survivor_maxsize)},
                   {"PS Survivor Space",getIntValue(memory_survivor_maxsize)},
                   {"Par Survivor Space",getIntValue(memory_survivor_maxsize)},
                   {"G1 Survivor Space",getIntValue(memory_survivor_maxsize)},
                   {"G1 Survivor",getIntValue(memory_survivor_maxsize)},
                   {"Tenured Gen",getIntValue(memory_tenured_maxsize)},
                   {"PS Old Gen",getIntValue(memory_tenured_maxsize)},
                   {"CMS Old Gen",getIntValue(memory_tenured_maxsize)},
                   {"G1 Old Gen",getIntValue(memory_tenured_maxsize)},
                   {"Metaspace",getIntValue(memory_metaspace_maxsize)},
                   {"Perm Gen",0},
                   {"PS Perm Gen",0},
                   {"CMS Perm Gen",0},
                   {"G1 Perm Gen",0},
                   {"Perm Gen [shared-ro]",0},
                   {"Perm Gen [shared-rw]",0},
                   {"Compressed Class Space",0},
                   {"CodeHeap 'non-nmethods'",0},
                   {"CodeHeap 'profiled nmethods'",0},
                   {"CodeHeap 'non-profiled nmethods'",0},
                   };
           array.addAll(Arrays.asList(sun));
           
       }else{
           // Threshold mode uses the percentage thresholds. "Metaspace" takes
           // memory.perm.threshold, shared-ro and shared-rw have their own thresholds, and
           // compressed class and CodeHeap pools are fixed at 0.
           Object[][] sun = {
                 {"HEAP",getIntValue(memory_heap_threshold)},              //ヒープ領域使用状況の閾値
                 {"NON_HEAP",getIntValue(memory_nonheap_threshold)},           //非ヒープ領域使用状況の閾値
                 {"Code Cache",getIntValue(memory_codecash_threshold)},
                 {"CodeCache",getIntValue(memory_codecash_threshold)},
                 {"Eden Space",getIntValue(memory_eden_threshold)},              //Eden領域使用状況の閾値
                 {"PS Eden Space",getIntValue(memory_eden_threshold)},
                 {"Par Eden Space",getIntValue(memory_eden_threshold)},
                 {"G1 Eden Space",getIntValue(memory_eden_threshold)},
                 {"G1 Eden",getIntValue(memory_eden_threshold)},
                 {"Survivor Space",getIntValue(memory_survivor_threshold)},          //Survivor領域使用状況の閾値
                 {"PS Survivor Space",getIntValue(memory_survivor_threshold)},
                 {"Par Survivor Space",getIntValue(memory_survivor_threshold)},
                 {"G1 Survivor Space",getIntValue(memory_survivor_threshold)},
                 {"G1 Survivor",getIntValue(memory_survivor_threshold)},
                 {"Tenured Gen",getIntValue(memory_tenured_threshold)},            //Tenured領域使用状況の閾値 
                 {"PS Old Gen",getIntValue(memory_tenured_threshold)},
                 {"CMS Old Gen",getIntValue(memory_tenured_threshold)},
                 {"G1 Old Gen",getIntValue(memory_tenured_threshold)},
                 {"Perm Gen",getIntValue(memory_perm_threshold)},             //Permanent領域使用状況の閾値
                 {"PS Perm Gen",getIntValue(memory_perm_threshold)},             //Permanent領域使用状況の閾値
                 {"CMS Perm Gen",getIntValue(memory_perm_threshold)},             //Permanent領域使用状況の閾値
                 {"Metaspace",getIntValue(memory_perm_threshold)},             //Permanent領域使用状況の閾値
                 {"G1 Perm Gen",getIntValue(memory_perm_threshold)},             //Permanent領域使用状況の閾値
                 {"Perm Gen [shared-ro]",getIntValue(memory_perm_ro_threshold)},  
                 {"Perm Gen [shared-rw]",getIntValue(memory_perm_rw_threshold)},
                 {"Compressed Class Space",0},
                 {"CodeHeap 'non-nmethods'",0},
                 {"CodeHeap 'profiled nmethods'",0},
                 {"CodeHeap 'non-profiled nmethods'",0},
                 };
           array.addAll(Arrays.asList(sun));
           // For JRockit, the five extra pool rows follow the common rows; "Heap" reuses the heap
           // threshold and "ClassBlock Memory" is fixed at 0.
           if(JVM_TYPE_JROCKIT.equalsIgnoreCase(type)){
               Object[][] jrockit = {
                     {"Class Memory",getIntValue(jrockit_memory_classmemory_threshold)},           //JRockit用クラスメモリ使用状況の閾値
                     {"Old Space",getIntValue(jrockit_memory_oldspace_threshold)},               //JRockit 用oldspace使用状況の閾値
                     {"Nursery",getIntValue(jrockit_memory_nursery_threshold)},                                          //JRockit用Nursery使用状況の閾値
                     {"Heap",getIntValue(memory_heap_threshold)},
                     {"ClassBlock Memory",0}};
               array.addAll(Arrays.asList(jrockit));
           }
       }
       // Copies the rows into an n×2 array in insertion order; the second cell is the Integer
       // boxed from getIntValue or from the literal.
       Object[][] ths = new Object[array.size()][2];
       for(int i=0; i<array.size(); i++){
           ths[i][0] = array.get(i)[0];
           ths[i][1] = array.get(i)[1];
       }
       return ths;
   }
}
