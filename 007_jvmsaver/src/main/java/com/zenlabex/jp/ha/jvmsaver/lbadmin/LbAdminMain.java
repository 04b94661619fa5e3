/*
 * Command-line entry point for lbadmin. It validates arguments, derives default log and tmp paths
 * from the install path, reads settings through a native library, and then runs either HealthCheck
 * or ServerWeight. Opening the admin port guards against a second running instance. The static
 * conf is shared with the command classes. The static paths in LbAdminConf are set by
 * setDefaultPath before any setting or monitor file is read. main ends through System.exit with a
 * CmdStatus number.
 */
package com.zenlabex.jp.ha.jvmsaver.lbadmin;

import com.zenlabex.jp.ha.jvmsaver.JVMSaverMain;
import com.zenlabex.jp.ha.jvmsaver.admin.AdminSocket;
import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.logger.LbAdminLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.Const;
import com.zenlabex.jp.ha.jvmsaver.settings.LbAdminConf;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LbAdminMain {
  /**
   * Set once in main and read by openAdminPort, HealthCheck and ServerWeight.
   */
  public static LbAdminConf conf;
  public static String ACTIONTIMEOUT = "60";
  /**
   * Log directory with a trailing separator, set by setDefaultPath and returned by
   * getJVMSaverLogPath.
   */
  public static String JVMSaverLogPath = null;
  static {
    // Must load before getLBSetting or getLBWeightSetting is called; a load failure throws during
    // class initialization, before main runs.
    System.loadLibrary("clpjraconfread");
  }
  /**
   * Exit code when no command sets it, so a disabled health check or Unknown mode exits 0.
   */
  private static int retVal = CmdStatus.sccess.statusNumber();

  // get Application setting
  protected native String[] getLBSetting();
  // get Application weight setting
  protected native String[][] getLBWeightSetting();

  /**
   * Never returns; it exits with error_config (2).
   */
  private static void ShowUsage()
  {
      System.out.println("Usage : java -cp classpath com.zenlabex.jp.ha.jvmsaver.lbadmin.LbAdminMain jvminstallpath healthcheck http <up|down> [sleep=n]"+ System.getProperty("line.separator")
      + "        java -cp classpath com.zenlabex.jp.ha.jvmsaver.lbadmin.LbAdminMain jvminstallpath weight");
      System.exit(CmdStatus.error_config.statusNumber());
  }

  /**
   * Runs at JVM exit, including every System.exit after registration, so later exits log the
   * finish and close the logger.
   */
  private static void shutdownHook() {
    System.out.println("lbadmin command finish.");
    JVMSaverLogger.writeJVMSaverLog("lbadmin_main_002");
    LbAdminLogger.close();
  }


  public static void main(String[] args)
  {
    // Check OS information
    String current_os = System.getProperty("os.name");
    // Without an OS name the process exits 99; otherwise the lower-cased name is stored in
    // JVMSaverMain.
    if ((null == current_os) ) {
        System.out.println("Usage : OS name get failed");
        System.exit(CmdStatus.error_unknown.statusNumber());
    } else {
      current_os = current_os.toLowerCase();
    }
    JVMSaverMain.current_os = current_os;

    conf = new LbAdminConf();
    if (!conf.setCmdArgs(args)) {
      ShowUsage();
    }
    LbAdminLogger.init();
    // Paths must be set before settings are used, because path_tmp_default locates the weight
    // monitor files.
    setDefaultPath(conf.getInstallPath());

    // get config data
    LbAdminMain lbs = new LbAdminMain();
    try {
      // An empty result or any throwable from the native read, including a missing native method,
      // exits with error_config (2).
      String[] lbsetting = lbs.getLBSetting();
      if (lbsetting.length == 0) {
        System.out.println("Usage : setting file is wrong.(0)");
        System.exit(CmdStatus.error_config.statusNumber());
      }

      conf.readCmnArray(lbsetting);
    } catch (Throwable e) {
      System.out.println("Usage : setting file is wrong."+e);
      System.exit(CmdStatus.error_config.statusNumber());
    }

    // A failed socket open, for example when another instance holds lb.admin.port, exits with
    // error_openPort (3).
    if (!openAdminPort()) {
      System.out.println("LbAdmin already started.");
      System.exit(CmdStatus.error_openPort.statusNumber());
    }

    LbAdminLogger.open(conf);
    System.out.println("lbadmin command start.");
    JVMSaverLogger.writeJVMSaverLog("lbadmin_main_001");

    // for shutdown Message
    Runtime.getRuntime().addShutdownHook(new java.lang.Thread() {
      public void run() {
        shutdownHook();
      }
    });

    try {
      switch (conf.getCmdMode()) {
      case HealthCheck:
        // A check value of 0 disables health checking; the command then exits 0 without renaming.
        if (conf.getIntValue("lb.healthcheck.html.check") == 0) {
          break;
        }
        else {
          // SetSleepTime
          long time = conf.getSleepTime(conf);
          JVMSaverLogger.writeJVMSaverLog("lbadmin_main_003");
          HealthCheck healthCheck = new HealthCheck();
          retVal = healthCheck.exec(conf);

          if (CmdStatus.sccess.statusNumber() == retVal) {
            if (time != 0) {
              try {
                Thread.sleep(time*1000);
              }
              catch(InterruptedException e) {
                JVMSaverLogger.writeJVMSaverLog("lbadmin_main_err_001");
              }
            }
          }
          else {
            break;
          }
        } // else
        break;
      case Weight:
        // get config data
        LbAdminMain lbw = new LbAdminMain();
        String[][] lbweightsetting = null;
        List<String> lbweightarray = new ArrayList<String>();

        try {
          lbweightsetting = lbw.getLBWeightSetting();
          if (lbweightsetting.length == 0) {
            System.out.println("Usage : jvmsaver.conf file is wrong.");
            System.exit(CmdStatus.error_config.statusNumber());
          }

          String monName;
          File monFile;
          // Each row holds "key = value" strings, split at most once so a value may contain " = ".
          // Only the first monname entry in a row is examined, and the whole row is kept only if
          // path_tmp_default/<monname>_mon exists. For example, monname = web1 needs the file
          // web1_mon. A monname entry without " = " throws and exits 2.
          for(int i=0;i<lbweightsetting.length;i++){
            String[] lbweightparamstr;
            for(int j=0;j<lbweightsetting[i].length;j++){
              lbweightparamstr=lbweightsetting[i][j].split(" = ",2);
              if(!lbweightparamstr[0].equals("monname")){
                continue;
              }
              monName=lbweightparamstr[1];
              monFile = new File(LbAdminConf.path_tmp_default
                      + File.separatorChar
                      + monName
                      + "_mon");
              if(monFile.exists()){
                List<String> lbarray = Arrays.asList(lbweightsetting[i]);
                lbweightarray.addAll(lbarray);
              }
              break;
            }
          }
          // Kept rows are concatenated into one flat array, so rows without a monitor file add no
          // entries to conf.
          String[] lbweightset = lbweightarray.toArray(new String[] {});
          conf.readCmnArray(lbweightset);
        } catch (Throwable e) {
          System.out.println("Usage : setting file is wrong."+e);

          StackTraceElement[] arg = e.getStackTrace();

          JVMSaverLogger.writeJVMSaverLog("lbadmin_main_002", arg);
          System.exit(CmdStatus.error_config.statusNumber());
        }
        getPid(); // get Pid
        JVMSaverLogger.writeJVMSaverLog("lbadmin_main_004");
        ServerWeight serverWeight = new ServerWeight();
        retVal = serverWeight.exec(conf);

        break; // Weight
      default:
        break;
      }
    } catch (Throwable e) {
      JVMSaverLogger.writeJVMSaverLog(e.getClass().getName() + " : " + e.getMessage());
      System.exit(CmdStatus.error_unknown.statusNumber());
    }
    System.exit(retVal);
  }

  // Get Pid process
  public static void getPid() {
    // get target VM
    RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
      String vmName = runtime.getName();
      // Takes the text before '@' in the runtime name, which HotSpot formats as pid@host; without
      // an '@', substring throws.
      String pid = vmName.substring(0, vmName.indexOf("@"));
      System.out.println(String.format(Const.pidStr, pid));
      String[] arg = {pid};
      JVMSaverLogger.writeJVMSaverLog("lbadmin_main_005", arg);
  }

  /**
   * path must be non-empty, or charAt throws. Trailing separators are removed, then a final ha/jra
   * segment is stripped.
   */
  private static void setDefaultPath(final String path) {
    String clppath = path;
    String repstr = File.separatorChar + "*ha" + File.separatorChar + "jra$";

    // On Windows the separator is a backslash, so it is doubled to be literal in the regex; the
    // following * makes the leading separator optional and repeatable.
    if (repstr.indexOf("\\") != -1) {
      repstr = repstr.replaceAll("\\\\", "\\\\\\\\");
      if (path.charAt(path.length()-1) == File.separatorChar) {
        clppath = clppath.replaceFirst("\\\\$", "");
      }
    } else {
      if (path.charAt(path.length()-1) == File.separatorChar) {
        clppath = clppath.replaceFirst(File.separatorChar + "$", "");
      }
    }

    // Removes one more trailing separator, for example when the path ends with two.
    if (clppath.charAt(clppath.length()-1) == File.separatorChar) {
      clppath = clppath.replaceFirst(File.separatorChar + "$", "");
    }

    // For example, /opt/x/ha/jra/ becomes /opt/x, giving logs in /opt/x/log/ha/jra and tmp in
    // /opt/x/ha/jra/tmp.
    clppath = clppath.replaceFirst(repstr, "");
    LbAdminConf.path_log_default = clppath + File.separatorChar + "log" + File.separatorChar + "ha" + File.separatorChar + "jra";
    LbAdminConf.path_tmp_default = clppath + File.separatorChar + "ha" + File.separatorChar + "jra" + File.separatorChar + "tmp";
    JVMSaverLogPath = LbAdminConf.path_log_default + File.separatorChar;
  }

  public static String getJVMSaverLogPath() {
    return JVMSaverLogPath;
  }

  private static boolean openAdminPort() {
    try {
      // Any throwable while opening the socket counts as already started.
      new AdminSocket(conf.getIntValue("lb.admin.port"));
      return true;
    }
    catch (Throwable e) {
      return false;
    }
  }
}
