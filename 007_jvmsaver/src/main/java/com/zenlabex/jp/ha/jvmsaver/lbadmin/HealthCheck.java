/*
 * Renames a health-check HTML file between its configured up and down names, as chosen by command
 * arguments and LbAdminConf settings. exec first calls init, which parses the sub-mode and
 * direction and builds both paths. For the http sub-mode, exec then calls renameFile, which picks
 * source and target from the direction and retries the rename. Mode, direction and file paths live
 * in static fields, so init must run before renameFile, and the values are shared by every
 * instance in the JVM. The result is a CmdStatus number that becomes the process exit code.
 */
package com.zenlabex.jp.ha.jvmsaver.lbadmin;

import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.settings.LbAdminConf;

import java.io.File;

public class HealthCheck {
  enum CmdSubMode {
    Init, Http, NoSubMode,
  }
  enum RenameDirection {
    UpToDown, DownToUp, NoDirection,
  }
  private static CmdSubMode mode = CmdSubMode.NoSubMode;
  private static RenameDirection direction = RenameDirection.NoDirection;
  private static File downFile = null;
  private static File upFile = null;
  /**
   * Source and target of the rename, chosen in renameFile from direction; exec checks afterFile
   * again after a successful rename.
   */
  private static File beforeFile = null;
  private static File afterFile = null;

  /**
   * Returns error_config (2) for invalid arguments, error (1) when the rename fails or its target
   * is missing afterwards, and sccess (0) otherwise. The init sub-mode only validates its argument
   * count.
   */
  public int exec(final LbAdminConf conf) {
    if (!init(conf)) {
      JVMSaverLogger.writeJVMSaverLog("lbadmin_hc_err_001");
      return CmdStatus.error_config.statusNumber();
    }
    switch(mode) {
    case Init:
    {
      break;
    }
    case Http:
    {
      // renameFile already logs the specific reason; this adds the generic failure message.
      if (!renameFile(conf)) {
        System.out.println("Rename Command failed.");
        JVMSaverLogger.writeJVMSaverLog("lbadmin_hc_err_002");
        return CmdStatus.error.statusNumber();
      }
      // Check afterFile exist
      if (afterFile.exists()) {
        System.out.println("Rename Command succeeded.");
        JVMSaverLogger.writeJVMSaverLog("lbadmin_hc_001");
        break;
      } else {
        System.out.println("Rename Command failed.");
        JVMSaverLogger.writeJVMSaverLog("lbadmin_hc_err_002");
        return CmdStatus.error.statusNumber();
      }
    }
    default:
    {
      assert false: "Unknown HealthCheck mode: " + mode.toString();
      break;
    }
    } // end switch
    return CmdStatus.sccess.statusNumber();
  }

  /**
   * Arguments are matched case-insensitively. The array must hold at least one entry, and two for
   * http, or the indexing throws. init accepts exactly one argument.
   */
  private boolean init(final LbAdminConf conf) {
    String healthMode = conf.getCmdArgs()[0];
    if (healthMode.toLowerCase().equals("init")) {
      mode = CmdSubMode.Init;
    } else {
      if (healthMode.toLowerCase().equals("http")) {
        mode = CmdSubMode.Http;
      } else {
        System.out.println("Invalid arg HealthCheck mode:" + healthMode);
        return false;
      }
    }
    switch(mode) {
    case Init: {
      if (conf.getCmdArgs().length != 1) {
        return false;
      }
      break;
    }
    case Http:
    {
      String httpMode = conf.getCmdArgs()[1];
      if (httpMode.toLowerCase().equals("up")) {
        // up moves the down file to the up name, hence DownToUp.
        direction = RenameDirection.DownToUp;
      } else {
        if (httpMode.toLowerCase().equals("down")) {
          direction = RenameDirection.UpToDown;
        } else {
          System.out.println("Invalid arg direction:" + httpMode);
          return false;
        }
      }
      // Each path is the configured dir, a separator, and a file name; for example, dir /x with
      // down name down.html gives /x/down.html.
      downFile = new File(conf.getStringValue("lb.healthcheck.html.dir") + File.separatorChar + conf.getStringValue("lb.healthcheck.html.down"));
      upFile = new File(conf.getStringValue("lb.healthcheck.html.dir") + File.separatorChar + conf.getStringValue("lb.healthcheck.html.up"));
      break;
    }
    default:
    {
      assert false: "Unknown HealthCheck mode:" + mode.toString();
      break;
    }
    } // end switch
    return true;
  }

  /**
   * Fails without renaming when the source is missing or the target already exists, so repeating
   * the direction that was already applied returns false.
   */
  private boolean renameFile(final LbAdminConf conf) {
    boolean resout = false;
    // The interval setting is in seconds and is converted to milliseconds for Thread.sleep.
    long retryInterver = conf.getIntValue("lb.healthcheck.html.interval") * 1000;
    int retryCount = conf.getIntValue("lb.healthcheck.html.retry");
    int count = 0;
    Object[] arg = new Object[1];

    if (direction == RenameDirection.UpToDown) {
      beforeFile = upFile;
      afterFile = downFile;
    } else {
      if (direction == RenameDirection.DownToUp) {
        beforeFile = downFile;
        afterFile = upFile;
      }
      else {
        assert false : "No RenameDirection";
      }
    }
    //Check beforeFile
    if (!beforeFile.exists()) {
      arg[0] = beforeFile.toString();
      System.out.println(arg[0] + " doesn't exist.");
      JVMSaverLogger.writeJVMSaverLog("lbadmin_hc_err_003", arg);
      return false;
    }
    //Check afterFile
    if (afterFile.exists()) {
      arg[0] = afterFile.toString();
      System.out.println(arg[0] + " already exists.");
      JVMSaverLogger.writeJVMSaverLog("lbadmin_hc_err_004", arg);
      return false;
    }

    try {
      // retryCount is the total number of attempts. With 3, attempts 1 and 2 fail and sleep, and
      // attempt 3 fails, logs err_006 and stops. A value of 0 or less still gives one attempt.
      while (true) {
        resout = beforeFile.renameTo(afterFile);
        if (resout) {
          break;
        } else {
          arg[0] = beforeFile.toString();
          JVMSaverLogger.writeJVMSaverLog("lbadmin_hc_err_005", arg);
          count++;
          if (count < retryCount) {
            Thread.sleep(retryInterver);
          } else {
            JVMSaverLogger.writeJVMSaverLog("lbadmin_hc_err_006", new Object[] {retryCount});
            break;
          }
        }
      }
    } catch (Exception e) {
      // An interrupted sleep or an exception from renameTo lands here with resout still false, so
      // the method reports failure.
      arg[0] = beforeFile.toString();
      JVMSaverLogger.writeJVMSaverLog("lbadmin_hc_err_005", arg);
    }

    return resout;
  }

} // class HealthCheck
