/*
 * Computes a load weight for the application server from configured GC, memory and thread
 * performance entries, then prints and logs it. exec requires at least one of these lists to be
 * non-empty. getAllWeight then refreshes current values for every key in Const.strAll and sums a 0
 * to 100 score per key from getWeightByKey. It fails when no entry had a measured value.
 */
package com.zenlabex.jp.ha.jvmsaver.lbadmin;

import com.zenlabex.jp.ha.jvmsaver.logger.JVMSaverLogger;
import com.zenlabex.jp.ha.jvmsaver.record.StatRecord;
import com.zenlabex.jp.ha.jvmsaver.settings.Const;
import com.zenlabex.jp.ha.jvmsaver.settings.LbAdminConf;
import com.zenlabex.jp.ha.jvmsaver.settings.Perf;

public class ServerWeight {
  /**
   * Counts entries with a measured current value across all keys; it starts at 0 only in a new
   * instance.
   */
  private int weightCount = 0;
  public int exec(final LbAdminConf conf) {
    //check property
    if (null == conf.getGcPerf() || 0 == conf.getGcPerf().size()) {
      if (null == conf.getMemoryPerf() || 0 == conf.getMemoryPerf().size()) {
        if (null == conf.getThreadPerf() || 0 == conf.getThreadPerf().size()) {
          System.out.println("The data for counting the application server's load is \"0\"");
          JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_001");
          return CmdStatus.error_config.statusNumber();
        }
      }
    }

    if (!getAllWeight(conf)) {
      System.out.println("Failed to get load of application server.");
      JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_err_009");
      return CmdStatus.error.statusNumber();
    }
    return CmdStatus.sccess.statusNumber();
  }

  private boolean getAllWeight(final LbAdminConf conf) {
    int length = Const.strAll.length;
    for (int i = 0; i < length; i++) {
      ((StatRecord)(Const.strAll[i][1])).setCurrent(conf, (String)Const.strAll[i][0]);
    }

    double weight = 0.0;
    for (int i = 0; i < length; i++) {
      weight = weight + getWeightByKey(conf, (String)Const.strAll[i][0]);
    }

    if (weightCount == 0) {
      return false;
    }

    String[] args = new String[1];
    // %.0f rounds to a whole number, for example 149.6 prints as 150.
    args[0] = String.format("%.0f", weight);
    JVMSaverLogger.writeJVMSaverLog("lbadmin_weight_001", args);
    System.out.println(String.format(Const.weightResultStr, args[0]));
    return true;
  }

  /**
   * Returns the highest score among the key's entries; an empty list gives 0.
   */
  private double getWeightByKey(final LbAdminConf conf, final String keyWord) {
    double temp, ret;
    ret = 0.0;
    for (Perf p: conf.getPerfByKey(keyWord)) {
      temp = 0.0;
      // An entry with current -1 is neither scored nor counted.
      if (p.getCurrent() != -1) {
        if (p.getCurrent() <= p.getLower()) {
          temp = 0;
        } else if (p.getCurrent() >= p.getUpper()) {
          temp = 100.0;
        } else {
          // Linear scale between bounds: lower 20, upper 80, current 50 gives 30*100/60 = 50.
          // Equal bounds never reach this division, because current is then at most lower or at
          // least upper.
          temp = (p.getCurrent() - p.getLower()) * 100.0 / (p.getUpper() - p.getLower());
        }
        if (ret < temp) {
          ret = temp;
        }
        weightCount++;
      }
    }
    return ret;
  }
}
