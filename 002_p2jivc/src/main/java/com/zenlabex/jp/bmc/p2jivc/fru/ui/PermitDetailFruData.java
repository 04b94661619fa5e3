package com.zenlabex.jp.bmc.p2jivc.fru.ui;

/**
 * Switch that controls whether detailed FRU data is shown.
 */
public class PermitDetailFruData {
  /**
   * This is off by default. Every FruUI detail handler checks it first.
   */
  private static boolean showDetailFruData = false;

  public static void enableDetailFruData() {
    showDetailFruData = true;
  }

  public static void disableDetailFruData() {
    showDetailFruData = false;
  }

  public static boolean getDetailFruData() {
    return showDetailFruData;
  }
}
