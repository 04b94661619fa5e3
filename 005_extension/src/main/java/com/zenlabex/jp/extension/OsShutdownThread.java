/*
 * Runs one OS shutdown request on its own thread. It first claims a process-wide slot, opens a
 * native cancel dialog and reports the dialog's status to the SessionControlThread, then waits for
 * the dialog to end. On a cancel result it releases the slot and logs a warning. Otherwise it may
 * set BMC power-on and power-off timers through ConfigurationManager, based on the current
 * schedule end time from ScheduleManager, and then calls the native shutdown. The static osThd
 * field is the shared state that lets only one instance at a time open a dialog.
 */
package com.zenlabex.jp.extension;

/**
 * The request that run() processes is taken from AgentThread through getRequest().
 */
public class OsShutdownThread extends AgentThread {
    private SessionControlThread sessCtrlThd;               // SessionControlThread instance
    private long osShutdownDelay;                           // Shutdown  Halt Condition
    private long dcOffDelay;                                // DC Off Halt Condition
    private int shutdownMode;                               // Shutdown Mode

    /**
     * Set under the class lock by whichever instance wins the claim in run(). It is cleared only
     * on the cancel path, so later instances see it set and skip the dialog.
     */
    private static OsShutdownThread osThd = null;           // osThd instance flag

    // Module load
    static {
        // Runs once at class initialization; if the library cannot be loaded the class fails to
        // initialize and no instance can be created.
        System.loadLibrary("OsShutdown");
    }

    // Dialog Initialization
    private native int initCancelDialog(long delay);
    // Waiting for Cancel Dialog Termination
    private native int waitForTermination(long delay);
    // OS Shutdown Execution
    private native int executeOsShutdown(int mode);

    /**
     * OsShutdownThread constructor.
     */
    public OsShutdownThread(SessionControlThread sessCtrlThd, long osShutdownDelay,
            long dcOffDelay, int shutdownMode) {
        // The delays are stored as given. run() adds dcOffDelay to System.currentTimeMillis() and
        // divides it by SFLONG_TIME_MINUTE_TO_MILLISEC for the BMC timer.
        this.sessCtrlThd = sessCtrlThd;         // SessionControlThread
        this.osShutdownDelay = osShutdownDelay; // Shutdown Halt Condition
        this.dcOffDelay = dcOffDelay;           // Force DC OFF Halt Condition
        this.shutdownMode = shutdownMode;       // Shutdown Mode
    }

    // Thread starting point
    public void run() {
        // checkResult stays 0 if waitForTermination throws, which sends control down the shutdown
        // path rather than the cancel path.
        int result = 0;
        int checkResult = 0;
        boolean isForcedDcOff = false;

        AgentLogThread alThd = AgentLogThread.getInstance();                // AgentLogThread Instance
        ConfigurationManager cfgMgr = ConfigurationManager.getInstance();   // ConfigurationManager Instance

        RequestInfo reqInfo = getRequest();     // Request Information

        boolean claimed;
        // The test and the set happen under one class lock, so of several instances starting
        // together only one sees null and becomes the owner.
        synchronized (OsShutdownThread.class) {
            claimed = (osThd == null);
            if (claimed) {
                osThd = this;
            }
        }

        // A non-owning instance opens no dialog and reports STATUS_SUCCESS, so its requester sees
        // success while the owning shutdown continues.
        if (claimed) {
            // Open the Cancel Dialog
            result = initCancelDialog(osShutdownDelay);
        } else {
            // A shutdown is already in progress
            result = RequestInfo.STATUS_SUCCESS;
        }

        // Request Status Setting
        reqInfo.setRequestStatus(result);
        // The status is handed back before the wait, so the requester learns whether the dialog
        // opened without waiting out the delay.
        sessCtrlThd.putRequest(reqInfo);

        if (claimed) {
            osThd = this;
            if (result == RequestInfo.STATUS_SUCCESS) {
                // Dialog opened, so wait for its termination
                synchronized(this) {
                    try {
                        // A return value of 1 is handled below as a cancel; any other value leads
                        // to the shutdown path.
                        checkResult = waitForTermination(osShutdownDelay);
                    } catch (Exception e) {
                        alThd.stackTraceWrite(getClass().getName(), e);
                    }
                }

                // results checking
                if (checkResult == 1) {
                    // Releasing the claim under the same lock lets a later request open a new
                    // dialog.
                    synchronized (OsShutdownThread.class) {
                        osThd = null;
                    }
                    alThd.warningLogWrite(getClass().getName(), MessageKey.SFSTRING_SHUTDOWN_CANCELED);
                } else {
                    // OS Shutdown Execute Resulting Recieved
                    ScheduleManager schMgr = ScheduleManager.getInstance();                 // Schedule Manager instance
                    long nowTime = System.currentTimeMillis();                              // Current time
                    long endTime = schMgr.getCurrentEndTime();                              // Current schedule end time

                    // Check if Power On time is, or has expired. 
                    if (endTime > nowTime) {
                        // Check if Force DC Off can be set. Set Power On timer as necessary.
                        if (nowTime + dcOffDelay < endTime) {
                            // Setting Power on timer
                            long powerOnTime = (endTime / Utility.SFLONG_TIME_MINUTE_TO_MILLISEC) - (nowTime / Utility.SFLONG_TIME_MINUTE_TO_MILLISEC);
                            // powerOnTime is the difference between the two times, each truncated
                            // to whole SFLONG_TIME_MINUTE_TO_MILLISEC units. For example, now at
                            // 2.9 units and end at 5.1 units gives 5 - 2 = 3. This is reached only
                            // when the end time falls after now + dcOffDelay.
                            int setPowerOn = cfgMgr.setPowerOnTimer(powerOnTime);
                            // Failures only produce warnings; the next power-on value is logged
                            // either way.
                            if (setPowerOn == ConfigurationManager.BMC_SET_DISABLE) {
                                alThd.warningLogWrite(getClass().getName(),
                                        MessageKey.SFSTRING_POWER_ON_TIMER_DISABLED);
                            } else if (setPowerOn != ConfigurationManager.BMC_SUCCESS) {
                                alThd.warningLogWrite(getClass().getName(),
                                        MessageKey.SFSTRING_POWER_ON_TIMER_FAILED);
                            }
                            alThd.informationLogWrite(getClass().getName(),
                                    MessageKey.SFSTRING_NEXT_POWER_ON_TIME +
                                    powerOnTime);
                        } else {
                            // Reached when the end time is not after now + dcOffDelay, so no
                            // power-on timer is set. When endTime <= nowTime, neither branch runs.
                            alThd.warningLogWrite(getClass().getName(),
                                    MessageKey.SFSTRING_POWER_ON_TIMER_FAILED +
                                    " : " + MessageKey.SFSTRING_POWER_OFF_TIME_EXCEEDS);
                        }
                    }

                    // Setting Power off timer
                    isForcedDcOff = "1".equals(
                            cfgMgr.getAgentConfiguration("AGENT",
                                    "AGENT_FORCED_DC_OFF"));
                    // True only when the setting is exactly "1". A missing setting gives false,
                    // because equals is called on the literal.
                    if (isForcedDcOff) {
                        // The power-off timer is set only for shutdown mode 0; other modes go
                        // straight to executeOsShutdown.
                        if (shutdownMode == 0) {
                            // The delay is truncated to whole units, so 1.5 units becomes 1, and
                            // the same value is logged below.
                            int setPowerOff = cfgMgr.setPowerOffTimer(dcOffDelay / Utility.SFLONG_TIME_MINUTE_TO_MILLISEC);
                            if (setPowerOff == ConfigurationManager.BMC_SET_DISABLE) {
                                alThd.warningLogWrite(getClass().getName(),
                                        MessageKey.SFSTRING_POWER_OFF_TIMER_DISABLED);
                            } else if (setPowerOff != ConfigurationManager.BMC_SUCCESS) {
                                alThd.warningLogWrite(getClass().getName(),
                                        MessageKey.SFSTRING_POWER_OFF_TIMER_FAILED);
                            }
                            alThd.informationLogWrite(getClass().getName(),
                                    MessageKey.SFSTRING_NEXT_POWER_OFF_TIME +
                                    (dcOffDelay / Utility.SFLONG_TIME_MINUTE_TO_MILLISEC));
                        }
                    }

                    // OS Shutdown Execution
                    if (executeOsShutdown(shutdownMode) == RequestInfo.STATUS_SUCCESS) {
                        // Both outcomes are logged at information level, and osThd stays set after
                        // either one.
                        alThd.informationLogWrite(getClass().getName(), MessageKey.SFSTRING_SHUTDOWN_EXECUTED);
                    } else {
                        alThd.informationLogWrite(getClass().getName(), MessageKey.SFSTRING_SHUTDOWN_FAILED);
                    }
                }
            } else {
                // The dialog's failure status has already gone to the session control thread
                // above. No timer is set and no shutdown is attempted.
                alThd.errorLogWrite(getClass().getName(), MessageKey.SFSTRING_SHUTDOWN_CANCEL_FAILED);
            }
        }
    }
}
