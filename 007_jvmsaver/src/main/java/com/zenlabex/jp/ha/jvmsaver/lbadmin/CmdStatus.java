/*
 * Result codes of lbadmin commands. The number is passed to System.exit as the process exit code,
 * and the type string is a message key.
 */
package com.zenlabex.jp.ha.jvmsaver.lbadmin;

public enum CmdStatus {
  sccess("cmd.success", 0),
  error("cmd.error", 1),
  error_config("cmd.error.config", 2),
  error_openPort("cmd.error.openport", 3),
  error_unknown("cmd.error.unknown", 99);

  private final String statusType;
  private final int statusNumber;
  /**
   * The Integer argument is unboxed into the int field; every constant passes a literal.
   */
  CmdStatus(final String statusType, final Integer statusNumber) {
    this.statusType = statusType;
    this.statusNumber = statusNumber;
  }

  public String statusType() { return this.statusType; }
  public int statusNumber() { return this.statusNumber; }
}
