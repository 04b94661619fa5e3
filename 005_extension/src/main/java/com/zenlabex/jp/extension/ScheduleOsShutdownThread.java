/*
 * Carries out a scheduled OS shutdown through native code loaded from the ScheduleOsShutdown
 * library. run optionally sets the power restore policy, opens a cancel dialog and waits for it to
 * finish. If the shutdown is not cancelled, it programs the next power-on timer from the stay-on
 * end time and, when configured, a forced DC-off timer, then starts the native shutdown. The three
 * delays come from the constructor and do not change afterwards.
 */
package com.zenlabex.jp.extension;

/**
 * @class ScheduleOsShutdownThread
 * Class of OsShutdownThread of the schedule running process.
 *
 */
public class ScheduleOsShutdownThread extends AgentThread {
    
    static {
	// The native methods below can only be called once this library has loaded, so loading happens
	// when the class initialises.
	System.loadLibrary("ScheduleOsShutdown");
    }

    /*
     ***********************************************************************
     *  native command                                                     *
     ***********************************************************************
     */
    private native int initCancelDialog(long ossdDelay);
    
    /**
     * run treats a result of 1 as cancelled, and any other value, or an exception that leaves
     * checkResult at 0, lets the shutdown proceed.
     */
    private native int waitForTermination(long ossdDelay);
    
    /**
     * run treats a result of 3 as success; it passes flags 0 here.
     */
    private native int executeOsShutdown(int flags);


    /** The end time of stay-on(unit:ms)*/
    private long endTime;

    /** Delay time (unit ms) */
    private long osShutdownDelay;
    
    /** Time Until Turning off the power */
    private long dcOffDelay;

    /**
     * Constructor of this class
     * @param endTime              The end time of stay-on(unit:ms)
     * @param ossdDelay            Delay time (unit ms)
     * @param dcOffDelay           Forcibly Turn off power time (unit ms)
     */
    public ScheduleOsShutdownThread(long endTime, long ossdDelay,
                                                  long dcOffDelay) {
        this.endTime = endTime;
        this.osShutdownDelay = ossdDelay;
        this.dcOffDelay = dcOffDelay;
    }

    /**
     * Entry point of the thread.
     */
    public void run() {
        int result = 0;
        long nowTime = 0;
        long powerOnTime = 0;
        boolean isForcedDcOff = false;
        boolean isStayOn = false;
        int checkResult = 0;

        /* Set the Log Thread */
        AgentLogThread alThd = AgentLogThread.getInstance();

        /* Set the ConfigurationManager */
        ConfigurationManager cfgMgr = ConfigurationManager.getInstance();
        
        /* Get AC-status up/down */
        String isAcStayOn = cfgMgr.getAgentConfiguration("AGENT",
                                       "AGENT_SCHEDULE_AC_STAY_ON");
        // Only the exact value "1" switches the restore policy on, so a missing or other setting
        // leaves the policy unchanged.
        isStayOn = "1".equals(isAcStayOn);
        if (isStayOn) {
            result = cfgMgr.setPowerRestorePolicy(Utility.SFINT_ALWAYS_ON);
            if (result != ConfigurationManager.BMC_SUCCESS) {
                alThd.warningLogWrite(this.getClass().getName(),
                                "Failed to set Power Restore Policy");
            }
        }
        
        /*Instantiate the cancel dialog*/
        result = initCancelDialog(osShutdownDelay);
        // All timer setup and the shutdown itself wait on the dialog; any result other than 3 only
        // logs an error.
        if(result == 3){
            synchronized(this) {
                try {
                    /*Wait until the cancel dialog finishes*/
                    checkResult = waitForTermination(osShutdownDelay);
                } catch (Exception e) {
                    alThd.stackTraceWrite(this.getClass().getName(), e);
                }
            }
            /*** TERMINATE_MESSAGE ***/
            /* OS shutdown process has been canceled */
            if (checkResult == 1) {
                alThd.warningLogWrite(this.getClass().getName(),
                                                        "OS Shutdown canceled");
            /*** EXECUTED_MESSAGE ***/
            /* OS shutdown process proceeds */
            } else {
                nowTime = System.currentTimeMillis();

                /* Set the Next Power On Timer */
                powerOnTime = endTime / Utility.SFLONG_TIME_MINUTE_TO_MILLISEC - nowTime / Utility.SFLONG_TIME_MINUTE_TO_MILLISEC;
                // The remaining time is passed to the BMC as a relative timer, so it has to be
                // taken right before the call; BMC_SET_DISABLE is logged separately from other
                // failures.
                result = cfgMgr.setPowerOnTimer( powerOnTime );
                if (result == ConfigurationManager.BMC_SET_DISABLE) {
                    alThd.warningLogWrite(this.getClass().getName(),
                                                    "Power On Timer is disable");
                } else if( result != ConfigurationManager.BMC_SUCCESS) {
                    alThd.warningLogWrite(this.getClass().getName(),
                                            "Failed to set Power On Timer");
                }
                alThd.informationLogWrite(this.getClass().getName(),
                                "Next Power On time minute  = " + powerOnTime );

                /* Set the Next Forced DC-Off Timer */
                isForcedDcOff = "1".equals(cfgMgr.getAgentConfiguration( "AGENT",
                                                "AGENT_FORCED_DC_OFF" ) );
                // The forced DC-off timer is armed only when AGENT_FORCED_DC_OFF is exactly "1",
                // and its delay uses the same unit division as the power-on timer.
                if ( isForcedDcOff ) {
                    result = cfgMgr.setPowerOffTimer(dcOffDelay / Utility.SFLONG_TIME_MINUTE_TO_MILLISEC);
                    if (result == ConfigurationManager.BMC_SET_DISABLE) {
                        alThd.warningLogWrite(this.getClass().getName(),
                                                    "Power Off Timer is disable");
                    } else if( result != ConfigurationManager.BMC_SUCCESS) {
                        alThd.warningLogWrite(this.getClass().getName(),
                                            "Failed to set Power Off Timer");
                    }
                    alThd.informationLogWrite(this.getClass().getName(),
                                    "Next Power Off time minute = "
                                                + dcOffDelay / Utility.SFLONG_TIME_MINUTE_TO_MILLISEC);
                }

                /* Execute OS shutdown process */
                result = executeOsShutdown(0);
                if (result == 3){
                    alThd.informationLogWrite(this.getClass().getName(),
                                            "OS Shutdown has executed");
                } else {
                    alThd.informationLogWrite(this.getClass().getName(),
                        "OS Shutdown process can not be executed");
                }
            }
        } else {
            alThd.errorLogWrite(this.getClass().getName(),
                "OS Shutdown Cancel Dialog failed to open");
        }
        return;
    }
}
