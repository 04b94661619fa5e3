/*
 * Command kinds LbAdminMain dispatches on; Unknown reaches its default branch, which does nothing
 * and exits 0.
 */
package com.zenlabex.jp.ha.jvmsaver.lbadmin;

public enum CmdMode {
  HealthCheck, Weight, Unknown,
}
