package com.zenlabex.jp.extension;

import java.util.TimerTask;

/**
 * @class ScheduleTask
 * Class of TimerTask process
 *
 */
public class ScheduleTask extends TimerTask{
	
	/*-----------------------------------------------------------------------
	 * Class Variables
	 *-----------------------------------------------------------------------
	 */
	
	/** Short long Initialization time (unit:ms)*/
	private static final long SFLONG_INIT_TIME = 0;


	/*-----------------------------------------------------------------------
	 * Instance Variables
	 *-----------------------------------------------------------------------
	 */
	 /** The end time of stay-on(unit:ms) */
	private long endTime;


	/*-----------------------------------------------------------------------
	 * constructor
	 *-----------------------------------------------------------------------
	 */
	/**
	 * Create a new ScheduleTask
	 * @param endTime              The end time of stay-on(unit:ms)
	 * @category constructor
	 */
	public ScheduleTask(final long endTime) {
		this.endTime = endTime;
	}

	/*-----------------------------------------------------------------------
	 * methods
	 *-----------------------------------------------------------------------
	 */
	/**
	 * Entry point of Task.
	 * @Override run in class TimerTask
	 * @category public
	 */
	public void run() {
		long osShutdownDelay = SFLONG_INIT_TIME;
		long dcOffDelay = SFLONG_INIT_TIME;
		
		/** Get Delay [ms]*/
		osShutdownDelay += getOsShutdownDelay();
		
		/** Get Forced DC-OFF Delay [ms] */
		dcOffDelay += getForcedDcOffDelay();	
		
		ScheduleOsShutdownThread osShutTh =
			new ScheduleOsShutdownThread(endTime,osShutdownDelay,dcOffDelay);
		osShutTh.start();
		
		/** Set Log */
		AgentLogThread alThd = AgentLogThread.getInstance();
		alThd.informationLogWrite(this.getClass().getName(),
				"Schedule Running started");
	}

	/**
	 * Return the OS Shutdown Delay
	 * @return osShutdownDelay             Delay [ms]
	 * @category private
	 */
	private long getOsShutdownDelay(){
		long osShutdownDelay = SFLONG_INIT_TIME;
		
		try{
			/** Get Delay [sec] from the configuration file*/
			ConfigurationManager cfgMgr =
							ConfigurationManager.getInstance();
			String strOSShutdownDelay =
				cfgMgr.getAgentConfiguration("AGENT",
								"AGENT_SHUTDOWN_DELAY");
			osShutdownDelay +=  Integer.parseInt(strOSShutdownDelay);
			/** Set milli second */
			osShutdownDelay *= Utility.SFLONG_TIME_SECOND_TO_MILLISECOND;
		} catch (NumberFormatException ex) {
			AgentLogThread alThd = AgentLogThread.getInstance();
			alThd.warningLogWrite(this.getClass().getName(),
					"Set default OS Shutdown delay Interval");
			osShutdownDelay = Utility.SFLONG_AGENT_OS_SHUTDOWN_DELAY_DEFAULT;
		}
		return osShutdownDelay;
	}
	
	/**
	 * Return the Forced DC-OFF Delay Time
	 * @return dcOffDelay             Delay [ms]
	 * @category private
	 */
	private long getForcedDcOffDelay(){
		long dcOffDelay = SFLONG_INIT_TIME;
		
		try{
			/** Get Delay [min] from the configuration file*/
			ConfigurationManager cfgMgr =
							ConfigurationManager.getInstance();
			String strForcedDcOffDelay =
				cfgMgr.getAgentConfiguration("AGENT",
									"AGENT_FORCED_DC_OFF_DELAY");
			dcOffDelay +=  Integer
							.parseInt(strForcedDcOffDelay);
			/**Set milli second*/
			dcOffDelay *= Utility.SFLONG_TIME_MINUTE_TO_MILLISEC;
		} catch (NumberFormatException ex) {
			AgentLogThread alThd = AgentLogThread.getInstance();
			alThd.warningLogWrite(this.getClass().getName(),
					"Set default DC OFF delay Interval");
			dcOffDelay = Utility.SFLONG_AGENT_FORCED_DC_OFF_DELAY_DEFAULT;
		}
		return dcOffDelay;
	}

}
