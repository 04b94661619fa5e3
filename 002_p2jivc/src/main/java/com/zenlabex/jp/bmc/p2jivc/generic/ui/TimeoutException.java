/*
 * Checked exception thrown by BossMediator's timed showWaitingDialog when its timer fires before
 * the wait ends.
 */
package com.zenlabex.jp.bmc.p2jivc.generic.ui;

public class TimeoutException extends Exception {
    public TimeoutException() {
        super();
    }
    public TimeoutException(String s) {
        super(s);
    }
    public TimeoutException(String s, Throwable e) {
        super(s, e);
    }

}
