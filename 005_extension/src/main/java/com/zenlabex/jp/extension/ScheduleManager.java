package com.zenlabex.jp.extension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;

/**
 * スケジュール運転管理
 */

public class ScheduleManager {
	
	/* ScheduleManagerに関する定義 */
	private static ScheduleManager    schMgr = null;
	private static AgentLogThread     alThd;
	private        ConfigurationManager  cfgMgr;
	/**
	 * Registered entries keep the times they were given. Candidates are the concrete occurrences
	 * derived from them and rebuilt by rescheduleTimer. Both are saved as 16-byte records.
	 */
	private        LinkedList<ScheduleInfo>   registedScheduleEntry  = new LinkedList<ScheduleInfo>();
	private        LinkedList<ScheduleInfo>   candidateScheduleEntry = new LinkedList<ScheduleInfo>();


	/* まだ稼働していないSCHEDULEを確認するための定義 */
	private static final long   SFLONG_ULTIMATE_TIME = 0x7fffffff * 1000L;
	/**
	 * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. It is used only as a bound; the stepping itself is
	 * calendar arithmetic.
	 */
	private static final long   SFLONG_ONE_WEEK = (long)7 * 24 * 60 * 60 * 1000;
	private static final int    SFINT_FORWARD_ONE_WEEK  = 1;
	private static final int    SFINT_BACKWARD_ONE_WEEK = -1;
	private static final int    SFINT_FIRST_DAY_OF_WEEK_IN_MONTH = 1;
	private static final int    SFINT_BACKWARD_FOUR_MONTH = -4;
	private static final int    LIST_TYPE_REGISTED_ENTRY = 0;
	private static final int    LIST_TYPE_CANDIDATE_ENTRY = 1;
	/**
	 * The first three are results of ignoreCurrentSchedule. INSIDE and OUTSIDE are also the states
	 * in startScheduleTimer.
	 */
	private static final int    STOP_SHUTDOWN = 0;
	private static final int    START_SHUTDOWN = 1;
	private static final int    OUTSIDE_DOWN_PERIOD = 2;
	private static final int    INSIDE_DOWN_PERIOD = 3;
	/**
	 * Must differ from every class value (0 server, 1 group) so that checkValidity compares
	 * against all entries.
	 */
	private static final byte   SFBYTE_CHECK_WHOLE_ENTRY = 0xf;
	/**
	 * 3 is one more than the highest type value, 2 (monthly), so adjusted values are 0–2 for group
	 * and 3–5 for server entries. For example, group monthly (2) beats server specified (0 + 3 =
	 * 3).
	 */
	private static final byte   SFBYTE_BASE_PRIORITY = 3;

	/* ScheduleFile */
	private static String schedulePath = "";

	/* Schedule Timer */
	private        Timer             scheduleTimer;
	/**
	 * At most one shutdown task is pending; it is cancelled before being replaced.
	 */
	private static ScheduleTask      scheduleTask;

	/* Reduction time */
	private        long              reductionTime = 0L;
	
	/**
	 * The power-on target in ms, or 0 when no schedule is set.
	 */
	private        long              endTime = 0L;

	/* OS Shutdown */
	public  final static long AGENT_OS_SHUTDOWN_DELAY_DEFAULT  = 60000;
	/**
	 * Added only on non-Windows, ahead of AGENT_SHUTDOWN_DELAY.
	 */
	public  final static long SHUTDOWN_OPERATION_MAX = 300000;	//5min	
	public  final static long AGENT_FORCED_DC_OFF_DELAY_DEFAULT  = 10 * 60000;			//10min

	
	/**
	 * スケジュールマネージャのインスタンスを返す
	 * @return
	 */
	public static ScheduleManager getInstance() {
		// インスタンスの生成
		if (schMgr == null) {
			schMgr = new ScheduleManager();
		}
		// シングルトンインスタンスを返す
		return schMgr;
	}

	/**
	 * スケジュールマネージャをオープンする
	 * @throws Exception
	 */
	public synchronized void open() throws Exception
	{
		//------------------------------------------------------------
		// AgentLogThreadインスタンス
		//------------------------------------------------------------
		try {

			// alThd and cfgMgr are assigned only here, and later methods log through alThd, so
			// open must run before setSchedule.
			alThd = AgentLogThread.getInstance();

			if (scheduleTimer == null) {
				scheduleTimer = new Timer();
			}

			//------------------------------------------------------------
			// Reduction time of power on
			//------------------------------------------------------------

			cfgMgr = ConfigurationManager.getInstance();
			try {
				// Minutes to ms: 5 gives 300000. parseInt also throws NumberFormatException on
				// null, so a missing setting gets the default.
				reductionTime =
					(long)Integer.parseInt(
							cfgMgr.getAgentConfiguration(
									"BMC",
									"BMC_POWER_ON_REDUCTION_TIME"
							)
					) * 60 * 1000;
			} catch (NumberFormatException e) {
				alThd.warningLogWrite(getClass().getName(), "Set default power on reduction time");
				reductionTime =
					(long)5 *
												60 * 1000;
			}

			//------------------------------------------------------------
			// get Directory & File Name
			//------------------------------------------------------------

			String installPath = cfgMgr.getAgentConfiguration(
									"AGENT",
									"AGENT_INSTALL_PATH"
								);
			// The install path is joined without a separator, so it must end with one for Schedule
			// to sit inside it.
			if (installPath != null) {
				schedulePath = installPath + "Schedule";
			} else {
				schedulePath = "Schedule";
			}

			String os = System.getProperty("os.name");
			String scheduleData;
			if (os.startsWith("Windows", 0)) {
				scheduleData = "sch_candid";
			} else {
				scheduleData = "sch_table";
			}
	
			File   oldScheduleRegist = new File(schedulePath + File.separatorChar + "sch_regist" + ".bin");
			File   oldScheduleCandid = new File(schedulePath + File.separatorChar + scheduleData + ".bin");
			File   newScheduleRegist = new File(schedulePath + File.separatorChar + "SCHEDULE_REGISTED" +  ".DAT");
			File   newScheduleCandid = new File(schedulePath + File.separatorChar + "SCHEDULE_CANDIDATE" + ".DAT");
	
			// Old file names are renamed only when present. renameTo reports failure by its return
			// value, which is ignored.
			if (oldScheduleRegist.exists())
				oldScheduleRegist.renameTo(newScheduleRegist);
	
			if (oldScheduleCandid.exists())
				oldScheduleCandid.renameTo(newScheduleCandid);
	
			//------------------------------------------------------------
			// Confirm exist of directory & file
			//------------------------------------------------------------
	
			File dir = new File(schedulePath);
	
			// A newly made directory gets empty files, and nothing is read.
			if (! dir.exists()) {
				dir.mkdirs();
				new File(schedulePath + File.separatorChar + "SCHEDULE_REGISTED" +  ".DAT").createNewFile();
				new File(schedulePath + File.separatorChar + "SCHEDULE_CANDIDATE" + ".DAT").createNewFile();
			} else {
	
				if (new File(schedulePath + File.separatorChar + "SCHEDULE_REGISTED" +  ".DAT").exists() == false) {
					new File(schedulePath + File.separatorChar + "SCHEDULE_REGISTED" +  ".DAT").createNewFile();
				}
				if (new File(schedulePath + File.separatorChar + "SCHEDULE_CANDIDATE" +  ".DAT").exists() == false) {
					new File(schedulePath + File.separatorChar + "SCHEDULE_CANDIDATE" +  ".DAT").createNewFile();
				}
	
				//------------------------------------------------------------
				// Read message from file
				//------------------------------------------------------------
				if (new File(schedulePath + File.separatorChar + "SCHEDULE_REGISTED" +  ".DAT").length() > 0) {
					// Files are read only when non-empty.
					readRegistedScheduleFromFile();
				}
				if (new File(schedulePath + File.separatorChar + "SCHEDULE_CANDIDATE" +  ".DAT").length() > 0) {
					readCandidateScheduleFromFile();
				}
			}

			//------------------------------------------------------------
			// Delete old schedule
			//------------------------------------------------------------
			deleteOldSchedule();

		} catch (Exception e) {
			// The error is rethrown, so scheduleCheck and the listing are skipped when loading
			// fails.
			alThd.errorLogWrite(this.getClass().getName(),
                        "open.");
			throw e;
		}

		//------------------------------------------------------------
		// OS Shutdown
		//------------------------------------------------------------
		scheduleCheck();
		
		//------------------------------------------------------------
		// Information write to LogFile
		//------------------------------------------------------------
		listCandidateSchedule();
		alThd.informationLogWrite(this.getClass().getName(),
                "open.");

	}
	/////////////////////////////////////////////////////////////////////////////
	// For OsShutdown
	//   Start OS shutdown when the agent starts inside a down period
	/////////////////////////////////////////////////////////////////////////////
	private void scheduleCheck()
	{
		// Shutdown starts only when now is far enough inside a down period,
		// AGENT_SCHEDULE_SHUTDOWN is "1", and the restart cause is not 1. Example on non-Windows
		// with AGENT_SHUTDOWN_DELAY 30 and the DC-off default: 330000 + 600000 = 930000 ms.
		int    checkValue;
		int    restartCause = 0;
		ConfigurationManager cfgMgr = ConfigurationManager.getInstance();
		AgentLogThread       alThd  = AgentLogThread.getInstance();
		
		try {
			// If reading the cause fails it stays 0, so the restart-cause check below does not
			// block the shutdown.
			restartCause = cfgMgr.getRestartCause();
			alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_INFORMATION,
			"IPMI restart cause = " + restartCause);
		} catch (Exception e) {
			alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_ERROR,
			"IPMI restart cause = Error");
		}
		long  shutdownDelay = 0;	
		long  dcOffDelay = 0;	
		long  shutdownPeriod = 0;		//Processing time of shutdown
		
		String os = System.getProperty("os.name");
		// On non-Windows, SHUTDOWN_OPERATION_MAX (5 min) is added before the configured delay.
		if (! os.startsWith("Windows", 0)) {
			shutdownDelay = SHUTDOWN_OPERATION_MAX;		
		} 
		try{
			// The setting is in seconds. A missing or unparseable value adds 60000 ms instead.
			shutdownDelay +=
				(long)Integer.parseInt(
					cfgMgr.getAgentConfiguration(
						"AGENT",
						"AGENT_SHUTDOWN_DELAY"
					)
				) * 1000;
		}catch (Exception e) {
			shutdownDelay += AGENT_OS_SHUTDOWN_DELAY_DEFAULT;
		}
	
		try{
			dcOffDelay = // Forced DC off delay time
				(long)Integer.parseInt(
					cfgMgr.getAgentConfiguration(
						"AGENT",
						"AGENT_FORCED_DC_OFF_DELAY"
					)
				) * 60 * 1000; // min * 60sec * 1000msec
		}catch (Exception e) {
			dcOffDelay = AGENT_FORCED_DC_OFF_DELAY_DEFAULT;
		}
		try{
			shutdownPeriod = shutdownDelay + dcOffDelay;
			//checkValue is 0, 1 or 2.
			//0 shows that next power on time is close, 1 that shutdown can start and 2 otherwise.
			checkValue = ignoreCurrentSchedule(shutdownPeriod);		
	
			if (checkValue == START_SHUTDOWN) {
				// Comparing from the constant side means a missing setting counts as off.
				if (! "1".equals(cfgMgr.getAgentConfiguration(
						"AGENT",
						"AGENT_SCHEDULE_SHUTDOWN"))) {
					alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_INFORMATION,
							"OS shutdown is not executed.(User setting)");
					return;	
				}
				if (restartCause == ConfigurationManager.RESTART_CAUSE_CHASSIS_CONTROL) {
					alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_INFORMATION,
							"OS shutdown is not executed.(Chassis power control)");
					return;			
				}
				alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_INFORMATION,
						"OS shutdown is executed.(During a shutdown period.)");	   
				// The thread receives the power-on target stored by ignoreCurrentSchedule, plus
				// both delays.
				ScheduleOsShutdownThread osdThd = new ScheduleOsShutdownThread(getCurrentEndTime(), shutdownDelay,dcOffDelay);
				osdThd.start();							//start Thread
				return;
			}
			else if (checkValue == STOP_SHUTDOWN) {
				alThd.logWrite(this.getClass().getName(), AgentLogThread.AGENT_LOG_INFORMATION,
					"OS shutdown is not executed.(Next power on time is close.)");
					return;		
			}

		} catch(NullPointerException e) {
			// Reached when the candidate list is empty; no shutdown is started.
			alThd.stackTraceWrite(this.getClass().getName(),e);
            return;		
		}
	}
	
	/**
	 * Reset schedule. If there is any new schedule, it resets the candidate schedule,
	 * the files and the power timer with the new schedule; otherwise it clears them.
	 * @param schEntry
	 * @return
	 */
	public synchronized int setSchedule(ScheduleInfo[] schEntry)
	{
		// Returns 3 on success and 9 when any step throws. Registered validity is marked before
		// rescheduleTimer, which skips occurrences matching not-valid registered entries. The
		// files are written after it, because it moves registered entries' times.
		int result = 0;
	
		// Both lists are cleared first, so a failure leaves only part of the schedule in memory. A
		// null argument or an empty array clears everything.
		candidateScheduleEntry.clear();
		registedScheduleEntry.clear();
	
		try {
			// If any parameter exist in the schedule
			if(schEntry != null && schEntry.length > 0){
				// Add new ScheduleInfo at the end of variable registedScheduleEntry
					for (int i = 0; i < schEntry.length; i++) {
						registedScheduleEntry.addLast(schEntry[i]);
					}
				
	
				// Check the validity of variable registedScheduleEntry
				checkValidityForRegistedScheduleEntry();
	
				// Reset timer
				rescheduleTimer();
	
				// Store the values of variable registedScheduleEntry to file
				storeRegistedScheduleListToFile();
	
				// Store the values of variable candidateScheduleEntry to file
				storeCandidateScheduleListToFile();
	
				alThd.informationLogWrite(this.getClass().getName(),
						"setSchedule.");
				result = 3;
			}else{
				// 1)End MonitorSchedule
				if (scheduleTask != null) {
					// Only the pending task is cancelled; the Timer stays usable.
					scheduleTask.cancel();
					scheduleTask = null;
				}
				endTime = 0L;
				// 2)Release the power on timer 
				int setPowerOn = cfgMgr.setPowerOnTimer(0L);
				// Only 0 means the timer was cleared.
				if(setPowerOn == 0)
					alThd.informationLogWrite(this.getClass().getName(),
							"Power On Time cleared");
				
				// 3) Rewrite the schedule files with the cleared
			    //    registedScheduleEntry and candidateScheduleEntry.
				storeRegistedScheduleListToFile();
				storeCandidateScheduleListToFile();
				
				alThd.informationLogWrite(this.getClass().getName(),
					"setSchedule. All schedule cleared");
				result = 3;
			}
	
		} catch(Exception e) {
			alThd.errorLogWrite(this.getClass().getName(),
							e.getMessage());
			alThd.errorLogWrite(this.getClass().getName(),
							"setSchedule.");
			result = 9;
		}
	
		listCandidateSchedule();
	
		return result;
	
	}
	/**Check "OS SHutdown" and "power on" with reference to power on time and shutdown delay time
	 * 
	 * @param shutdownPeriod
	 * @return STOP_SHUTDOWN, START_SHUTDOWN or OUTSIDE_DOWN_PERIOD
	 * @throws NullPointerException
	 */
	private int ignoreCurrentSchedule(long shutdownPeriod) throws NullPointerException
	{
		// Picks the valid candidate with the earliest start whose period contains now. Example:
		// end 12:00, reductionTime 5 min, shutdownPeriod 15 min. Before 11:40 the result is
		// START_SHUTDOWN, from 11:40 to 11:55 STOP_SHUTDOWN, and after 11:55 OUTSIDE_DOWN_PERIOD.
		int result = START_SHUTDOWN;
		// SFLONG_ULTIMATE_TIME (2,147,483,647,000 ms) marks "no match". The 1000L operand makes
		// the product long, so the int 0x7fffffff is not overflowed.
		long startTime = SFLONG_ULTIMATE_TIME;
		long endTime = SFLONG_ULTIMATE_TIME;
		long osShutdownExecutablePeriod = reductionTime + shutdownPeriod;
	
		// If there is no schedule in candidate list, throw exception
		if(candidateScheduleEntry.isEmpty()) {
			// An empty candidate list is reported as NullPointerException. scheduleCheck catches
			// it and skips the shutdown.
			throw new NullPointerException("No schedule entry");		
		}
	
		long nowTime = System.currentTimeMillis();
	
		synchronized(candidateScheduleEntry){
			for(int i = 0; i < candidateScheduleEntry.size(); i++){
				ScheduleInfo schInfo = candidateScheduleEntry.get(i);
				if(schInfo.isValidScheduling() &&
						schInfo.getStartTime() <= nowTime && nowTime <= schInfo.getEndTime() &&
						startTime > schInfo.getStartTime()){
					startTime = schInfo.getStartTime();
					endTime   = schInfo.getEndTime();
				}
			}
			// Compare nowTime with (endTime - OSreductionTime) that can execute OS reduction
			if(endTime - osShutdownExecutablePeriod <= nowTime) {
				// Cannot shut down when power on timer is close 
				if(endTime - reductionTime < nowTime)
					// Power on time has already passed
					result = OUTSIDE_DOWN_PERIOD;
				else
					// Power on time is close
					result = STOP_SHUTDOWN;
			}else if(endTime == SFLONG_ULTIMATE_TIME) {
				// There is no usable schduling
				result = OUTSIDE_DOWN_PERIOD;
			}
		}
	
		// This local endTime shadows the field. The field receives the power-on target only while
		// that target is still ahead; otherwise it keeps its previous value.
		if(endTime != SFLONG_ULTIMATE_TIME) {
			endTime = endTime - reductionTime;
			if(endTime > nowTime) {
				this.endTime = endTime;
			}
		}
	
		alThd.informationLogWrite(this.getClass().getName(),
                "ignoreCurrentSchedule.");
	
		return result;
	}
	
	/**
	 * Rebuild candidateScheduleEntry from registedScheduleEntry,
	 * check the validity of the candidates and restart the schedule timer.
	 * 
	 */
	private synchronized void rescheduleTimer() throws Exception
	{
		// Each registered entry yields candidates. A specified entry yields one copy. A weekly or
		// monthly entry yields its next occurrence followed by its previous one, so a period that
		// began before now can still be found by ignoreCurrentSchedule.
		long  baseTime  = 0;
		long  startTime = 0;
		long  endTime   = 0;
		int   index     = 0;
		ScheduleInfo schInfo = null;
		ScheduleInfo prevInfo = null;
	
		// If there is no schedule in registedSchdule list, exit
		if (registedScheduleEntry.isEmpty()) {
			alThd.informationLogWrite(this.getClass().getName(),
					"No schedule entry");
			return;		
		}
	
		GregorianCalendar gcl = new GregorianCalendar();
	
		// Initialization for variable candidateScheduleEntry
		candidateScheduleEntry.clear();
	
		for(int i = 0; i < registedScheduleEntry.size(); i++){
			schInfo = registedScheduleEntry.get(i);
	
			long downPeriod = schInfo.getEndTime() - schInfo.getStartTime();
			baseTime = getNearestStartTime(schInfo);
			startTime = baseTime;
			endTime   = baseTime + downPeriod;
	
			// get the entry as first candidate
			candidateScheduleEntry.add(index, (ScheduleInfo)schInfo.clone());
	
			// For specified entries the clone placed above is kept. For weekly and monthly entries
			// it is replaced by the registered object itself, so both lists share it and its
			// stored times move to the occurrence found.
			switch(schInfo.getScheduleType()){
				case 0 : // specified
					index++;
					break;
	
				case 1 : // weekly
					// Occurrences whose start and end exactly equal those of a not-valid
					// registered entry are skipped.
					while (checkInvalidEntry(startTime, endTime) == 1) {
						gcl.setTime(new Date(startTime));
						// Adding WEEK_OF_MONTH moves seven calendar days and keeps the wall-clock
						// time of day.
						gcl.add(gcl.WEEK_OF_MONTH, SFINT_FORWARD_ONE_WEEK);
						startTime = gcl.getTimeInMillis();
						endTime = startTime + downPeriod;
					}
					schInfo.setStartTime(startTime);
					schInfo.setEndTime(endTime);
					candidateScheduleEntry.set(index, schInfo);
					index++;
	
					// Step back 1 week
					gcl.setTime(new Date(baseTime));
					// The previous occurrence is counted from baseTime, not from the occurrence
					// chosen above.
					gcl.add(gcl.WEEK_OF_MONTH, SFINT_BACKWARD_ONE_WEEK);
					startTime = gcl.getTimeInMillis();
					endTime = startTime + downPeriod;
					while(checkInvalidEntry(startTime,endTime) == 1){
						gcl.setTime(new Date(startTime));
						gcl.add(gcl.WEEK_OF_MONTH, SFINT_BACKWARD_ONE_WEEK);			
						startTime = gcl.getTimeInMillis();
						endTime = startTime + downPeriod;
					}
					prevInfo = (ScheduleInfo)schInfo.clone();	// get the entry
					prevInfo.setStartTime(startTime);
					prevInfo.setEndTime(endTime);
					candidateScheduleEntry.add(index, prevInfo);
					index++;
					break;
	
				case 2: // monthly
					// Stepping weeks until the month changes lands on the first same weekday of
					// the next month. Tuesday the 10th goes to the 17th, 24th, 31st, then the 7th.
					while (checkInvalidEntry(startTime, endTime) == 1) {
						gcl.setTime(new Date(startTime));
						// start changing  the row of month 
						int currentMonth = gcl.get(gcl.MONTH);
						while (gcl.get(gcl.MONTH) == currentMonth) {
							gcl.add(gcl.WEEK_OF_MONTH, SFINT_FORWARD_ONE_WEEK);
						}
						startTime = gcl.getTimeInMillis();
						endTime = startTime + downPeriod;
					}
					schInfo.setStartTime(startTime);
					schInfo.setEndTime(endTime);
					candidateScheduleEntry.set(index,schInfo);
					index++;
	
					// Step back to the previous month
					gcl.setTime(new Date(baseTime));
					
					// start changing  the row of month 
					int currentMonth = gcl.get(gcl.MONTH);
					// From Tuesday the 7th, this steps back to the 31st of the previous month. The
					// loop below then steps back through the 24th, 17th and 10th to the 3rd, where
					// DAY_OF_WEEK_IN_MONTH is 1.
					while (gcl.get(gcl.MONTH) == currentMonth) {
						gcl.add(gcl.WEEK_OF_MONTH,SFINT_BACKWARD_ONE_WEEK);
					}
					while (gcl.get(gcl.DAY_OF_WEEK_IN_MONTH) != SFINT_FIRST_DAY_OF_WEEK_IN_MONTH) {
						gcl.add(gcl.WEEK_OF_MONTH, SFINT_BACKWARD_ONE_WEEK);
					}
					startTime = gcl.getTimeInMillis();
					endTime = startTime + downPeriod;
	
					while (checkInvalidEntry(startTime, endTime) ==1) {
						gcl.setTime(new Date(startTime));
						// start changing  the row of month
						currentMonth = gcl.get(gcl.MONTH);
						while (gcl.get(gcl.MONTH) == currentMonth) {
							gcl.add(gcl.WEEK_OF_MONTH, SFINT_BACKWARD_ONE_WEEK);
						}
						while (gcl.get(gcl.DAY_OF_WEEK_IN_MONTH) != SFINT_FIRST_DAY_OF_WEEK_IN_MONTH) {
							gcl.add(gcl.WEEK_OF_MONTH, SFINT_BACKWARD_ONE_WEEK);
						}
					startTime = gcl.getTimeInMillis();
					endTime = startTime + downPeriod;
					}
					prevInfo = (ScheduleInfo)schInfo.clone();
					prevInfo.setStartTime(startTime);
					prevInfo.setEndTime(endTime);
					candidateScheduleEntry.add(index, prevInfo);
					index++;
					break;
				default:
					break;
			}
		}
	
		try {
			if(!candidateScheduleEntry.isEmpty()){
				// Initialize the validity of every candidate
				for(int i = 0; i < candidateScheduleEntry.size(); i++){
					// STOP_SHUTDOWN is 0, the value checkValidity uses for valid, so every
					// candidate starts valid before the recheck.
					candidateScheduleEntry.get(i).validScheduling((byte)STOP_SHUTDOWN);
				}
	
				// Check for VALID/INVALID
				checkValidityForCandidateScheduleEntry();
			}
	
			// start Schedule Timer
			startScheduleTimer();
	
		} catch(Exception e) {
			alThd.errorLogWrite(this.getClass().getName(),
				"rescheduleTimer.");
			throw e;
		}
	
		alThd.informationLogWrite(this.getClass().getName(),
				"rescheduleTimer.");
	}
	/////////////////////////////////////////////////////////////////////////////
	// Private Method : checkValidityForRegistedScheduleEntry
	// Process
	//   Mark a valid specified server entry as not valid when it overlaps
	//   a valid group entry.
	//
	// Input
	//   void
	//
	// output
	//   - void
	//
	/////////////////////////////////////////////////////////////////////////////
	private void checkValidityForRegistedScheduleEntry()
	{
		// Search the entry that does not valid schedule
		for(int i = 0; i < registedScheduleEntry.size(); i++){
	
			// Only specified server (class 0) entries can be demoted here, and they are marked
			// with 1 (not valid). Recurring and group entries keep their flag. These marks are
			// what checkInvalidEntry later matches.
			ScheduleInfo schInfo_i = registedScheduleEntry.get(i);
	
			// specified type and server class
			if(schInfo_i.getScheduleType() == 0  &&
					schInfo_i.isValidScheduling() &&
					schInfo_i.getScheduleClass() == 0){
	
				for(int j = 0; j < registedScheduleEntry.size(); j++){
					if(i != j){
						ScheduleInfo schInfo_j = registedScheduleEntry.get(j);
						// group class
						if(schInfo_j.isValidScheduling() &&
								schInfo_j.getScheduleClass() == 1 &&
								checkOverlap(i, j, LIST_TYPE_REGISTED_ENTRY)){
							// 対象エントリ(schInfo_i)をnot validとする。
							schInfo_i.validScheduling((byte)1);
						}
					}
				}
			}
		}
	
		alThd.informationLogWrite(this.getClass().getName(),
						"checkValidityForRegistedScheduleEntry.");
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// Private Method : checkInvalidEntry
	// Process
	//   Returns 1 when startTime and endTime match a not valid entry of
	//   registedScheduleEntry, and returns 0 otherwise.
	//
	// Input
	//   long   startTime
	//   long   endTime
	//
	// output
	//   - byte   0 or 1
	//
	/////////////////////////////////////////////////////////////////////////////
	private byte checkInvalidEntry(long startTime, long endTime)
	{
		byte isValidEntry = 0;
	
		for(int i = 0; i < registedScheduleEntry.size(); i++){
			ScheduleInfo schInfo_i = registedScheduleEntry.get(i);
	
			if(schInfo_i.isValidScheduling()){
				continue;
			}
	
			long startTime_i = schInfo_i.getStartTime();
			long endTime_i   = schInfo_i.getEndTime();
	
			// A match needs both times equal to the millisecond.
			if(startTime == startTime_i && endTime == endTime_i){
				isValidEntry = 1;
			}
		}
	
		return isValidEntry;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// Private Method : checkValidityForCandidateScheduleEntry
	// Process
	//   Decide the validity of each entry of the candidate schedule.
	// Input
	//   none
	// Output
	//   none
	//
	/////////////////////////////////////////////////////////////////////////////
	private void checkValidityForCandidateScheduleEntry() throws Exception
	{
		byte isValid;
		ScheduleInfo schInfo;
		if(candidateScheduleEntry.isEmpty()) {
			throw new NullPointerException("No schedule entry");		
		}
		try{
			/**
			 * 第一ステップ：各エントリを同じクラスのエントリとチェック
			 */
			// checkValidity()	Validity check of candidate schedule
			// [return]    - valid(0) or not valid(1)
			for(int i = 0; i < candidateScheduleEntry.size(); i++){
				// switch to ScheduleInfo
				schInfo = candidateScheduleEntry.get(i);
				// Step 1 compares each entry with its own class only. Step 2 then rechecks server
				// entries that are still valid against every entry, so an overlapping group winner
				// can void them.
				byte checkClass = schInfo.getScheduleClass();
	
				// Validity check of candidate schedule (registration to candidate list)
				isValid = checkValidity(i, checkClass);
				schInfo.validScheduling(isValid);
				candidateScheduleEntry.set(i, schInfo);
			}//end for statement(1)
	
			/**
			 * Step2 Check valid non-group entries against every entry
			 */
			for(int i = 0; i < candidateScheduleEntry.size(); i++){
				schInfo = candidateScheduleEntry.get(i);
	
				if(schInfo.isValidScheduling() && schInfo.getScheduleClass() != 1){
					isValid = checkValidity(i, SFBYTE_CHECK_WHOLE_ENTRY);
					schInfo.validScheduling(isValid);
					candidateScheduleEntry.set(i, schInfo);
				}
			}
	
		} catch(Exception e) {
			alThd.errorLogWrite(this.getClass().getName(),
				"checkValidityForCandidateScheduleEntry.");
			throw e;
		}
	
		alThd.informationLogWrite(this.getClass().getName(),
				"checkValidityForCandidateScheduleEntry.");
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// Private Method : checkValidity
	// Process
	//   Check the validity by comparing the down timing of the target with
	//   the other entries of the candidate list
	// Input
	//   int    x              - Target entry to be checked out from the list
	//   byte   checkClass_x   - Schedule class to compare with, or
	//                              SFBYTE_CHECK_WHOLE_ENTRY for every entry
	// Output
	//   byte   isValid        - Return 0 for valid, and returns 1 for not valid.
	//
	/////////////////////////////////////////////////////////////////////////////
	private byte checkValidity(int x, byte checkClass_x)
	{
		// x is marked not valid (1) only when it overlaps an entry of higher priority that is
		// itself valid against its own class. The recursion only moves to a strictly
		// higher-priority entry, so it ends within the number of distinct adjusted types.
		// checkValidity reads no stored flags, so the result does not depend on the order of the
		// list.
		byte isValid = 0;
		try {
			for(int i = 0; i < candidateScheduleEntry.size(); i++){
				if(i != x){
					byte checkClass_i = candidateScheduleEntry.get(i).getScheduleClass();
					if( checkClass_x == SFBYTE_CHECK_WHOLE_ENTRY || checkClass_i == checkClass_x){
						// check the validity between entries
						if( checkOverlap(x, i, LIST_TYPE_CANDIDATE_ENTRY) ){
	
							// Check for priority if there is overlap
							if(checkPriority(x, i) == x){
								// if the target x is priority order, select (add) the entry
								isValid |= 0x0;
							}else{
								// Since the target x is lower than the comparator i, check the validity
								// of i. If i is valid, exclude the target x
								if(checkValidity(i, checkClass_i) == 0){
									isValid |= 0x1;
								}else{
									isValid |= 0x0;
								}
							}
						}else{
							// No overlap: the target is not excluded
							isValid |= 0x0;
						}
					}
				}
			}
			return isValid;
	
		} catch(Exception e) {
			alThd.errorLogWrite(this.getClass().getName(),
				"checkValidity.");
		}
	
		return isValid;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Private Method : checkPriority
	// Process
	//   Returns the priority for target x and comparator y.
	// Input
	//   int    x         - Target of priority check
	//   int    y         - Comparator
	// Output
	//   int    priority    x or y
	///////////////////////////////////////////////////////////////////////////////
	private int checkPriority(int x, int y)
	{
		ScheduleInfo schInfo_x = candidateScheduleEntry.get(x);
		ScheduleInfo schInfo_y = candidateScheduleEntry.get(y);
	
		byte schType_x  = schInfo_x.getScheduleType();
		byte schClass_x = schInfo_x.getScheduleClass();
		byte schType_y  = schInfo_y.getScheduleType();
		byte schClass_y = schInfo_y.getScheduleClass();
	
		// Server schedules are offset by the base priority,
		// so that group schedules take precedence over them.
		if(schClass_x == 0) schType_x += SFBYTE_BASE_PRIORITY;
		if(schClass_y == 0) schType_y += SFBYTE_BASE_PRIORITY;
	
		int priority;
		if(schType_x <= schType_y){
			priority = x;
		}else{
			priority = y;
		}
	
		return priority;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Private Method : checkOverlap
	// Process
	//   Check overalapping the target x with the comparator y.
	// Input
	//   int    x               - Target of priority check
	//   int    y               - Comparator
	//   int    listType        - Use the values LIST_TYPE_REGISTED_ENTRY,
	//                               LIST_TYPE_CANDIDATE_ENTRY
	// Output
	//   boolean    isOverlap   - Return true for overlapping and false for
	//                                non-overlapping
	///////////////////////////////////////////////////////////////////////////////
	private boolean checkOverlap(int x, int y, int listType)
	{
		boolean overlap = false;
		ScheduleInfo schInfo_x;
		ScheduleInfo schInfo_y;
	
		// switch to ScheduleInfo
		if(listType == LIST_TYPE_REGISTED_ENTRY){
			schInfo_x = registedScheduleEntry.get(x);
			schInfo_y = registedScheduleEntry.get(y);
	
		}else{ // listType == LIST_TYPE_CANDIDATE_ENTRY
			schInfo_x = candidateScheduleEntry.get(x);
			schInfo_y = candidateScheduleEntry.get(y);
		}
	
		long  startTime_x = schInfo_x.getStartTime();	// System.currentTimeMillis()値
		long  endTime_x   = schInfo_x.getEndTime();		// System.currentTimeMillis()値
	
		long  startTime_y = schInfo_y.getStartTime();
		long  endTime_y   = schInfo_y.getEndTime();
	
		// startTime(x) < startTime(y)のとき endTime(x) >= startTime(y)であれば overlap 
		// startTime(x) >= startTime(y)のとき startTime(x) <= endTime(y) であれば overlap
		if(startTime_x < startTime_y && endTime_x >= startTime_y){
			overlap = true;
		}else if(startTime_x >= startTime_y && startTime_x <= endTime_y){
			overlap = true;
		}
	
		return overlap;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Private Method : getNearestStartTime
	// Process
	//   Returns the nearest start timing of comparator 
	// Input
	//   ScheduleInfo schInfo     - Target
	// Output
	//   long         startTime   - Nearest down start timing
	///////////////////////////////////////////////////////////////////////////////
	private long getNearestStartTime(ScheduleInfo schInfo)
	{
		long startTime = schInfo.getStartTime();

		GregorianCalendar gcl = new GregorianCalendar();
		long nowTime = System.currentTimeMillis();

		switch(schInfo.getScheduleType()){
		case 1 : // weekly
			// For weekly entries the result is not before now and at most one week after it. A
			// start three weeks ahead is stepped back twice. Specified and unknown types return
			// the stored start unchanged.
			while(startTime < nowTime){
				gcl.setTime(new Date(startTime));
				gcl.add(gcl.WEEK_OF_MONTH, SFINT_FORWARD_ONE_WEEK);
				startTime = gcl.getTimeInMillis();
			}
			while(startTime - SFLONG_ONE_WEEK > nowTime) {
				gcl.setTime(new Date(startTime));
				gcl.add(gcl.WEEK_OF_MONTH,SFINT_BACKWARD_ONE_WEEK);
				startTime = gcl.getTimeInMillis();
			}
			break;

		case 2 : // monthly
			
			// Each pass lands on the first same weekday of the following month.
			while (startTime < nowTime) {
				gcl.setTime(new Date(startTime));
				// start changing  the row of month
				int currentMonth = gcl.get(gcl.MONTH);
				while (gcl.get(gcl.MONTH) == currentMonth) {
				gcl.add(gcl.WEEK_OF_MONTH, SFINT_FORWARD_ONE_WEEK);
				}
				startTime = gcl.getTimeInMillis();
			}
			
			//Go back to the first week of the month,
			//and go forwards to the next month if that is already past
			if (startTime > nowTime) {                                      
				gcl.setTime(new Date(startTime));
				// start changing  the row of month
				int currentMonth = gcl.get(gcl.MONTH);
				while (gcl.get(gcl.MONTH) != currentMonth) {
					gcl.add(gcl.WEEK_OF_MONTH, SFINT_BACKWARD_ONE_WEEK);
				}
				// Back to the first occurrence of this weekday in the month.
				while (gcl.get(gcl.DAY_OF_WEEK_IN_MONTH) != SFINT_FIRST_DAY_OF_WEEK_IN_MONTH) {
					gcl.add(gcl.WEEK_OF_MONTH, SFINT_BACKWARD_ONE_WEEK);
				}
				startTime = gcl.getTimeInMillis();

				// If that first-week occurrence has already passed, the first occurrence of the
				// next month is used.
				if (startTime < nowTime) {
					while (gcl.get(gcl.MONTH) == currentMonth) {
						gcl.add(gcl.WEEK_OF_MONTH, SFINT_FORWARD_ONE_WEEK);
					}
					startTime = gcl.getTimeInMillis();
				}
			}// end if statement 
			break;

		default:
			break;
		}

		return startTime;
	}

	///////////////////////////////////////////////////////////////////////////////
	// Private Method : startScheduleTimer
	// Process
	//   Set the power on timer and the timer of the next shutdown.
	// Input
	//   void
	// Output
	//   void
	//
	///////////////////////////////////////////////////////////////////////////////
	private void startScheduleTimer() throws Exception
	{
		// The target stays at the sentinel when no valid unfinished candidate exists; the else
		// branch then clears the power-on timer.
		long  targetStartTime = SFLONG_ULTIMATE_TIME;                      
		long  targetEndTime   = SFLONG_ULTIMATE_TIME;
		long  nowTime = System.currentTimeMillis();

		// Check for down period
		int currentState = OUTSIDE_DOWN_PERIOD; // Standby

		// if there is no schedule in candidate list, throw Exception
		if(candidateScheduleEntry.isEmpty()){
			throw new NullPointerException("No schedule entry");		
		}

		// Find the valid schedule entry with the earliest start time
		synchronized(candidateScheduleEntry)
		{
			for(int i = 0; i < candidateScheduleEntry.size(); i++){
				ScheduleInfo schInfo = candidateScheduleEntry.get(i);
				long startTime = schInfo.getStartTime();
				// Power-on is aimed reductionTime before the entry's end. An end of 08:00 with a
				// 5-minute reduction gives 07:55.
				long endTime   = schInfo.getEndTime() - reductionTime;

				// && binds tighter than ||. An entry is skipped when it is not valid, or when both
				// its start and its adjusted end are past.
				if ( (nowTime > startTime) && (nowTime > endTime) ||
						!schInfo.isValidScheduling()) {
					continue;
				}

				// Currently inside a down period
				if(startTime <= nowTime && nowTime <= endTime){
					currentState = INSIDE_DOWN_PERIOD;
				}

				if(targetStartTime > startTime){
					targetStartTime = startTime;
					targetEndTime   = endTime;
				}
			}
		}

		// Set the next schedule
		if(targetStartTime != SFLONG_ULTIMATE_TIME){

			try {
				ConfigurationManager cfgMgr = ConfigurationManager.getInstance();

				long powerOnTime;

				// powerOnTime holds the minutes remaining until the next power on
				powerOnTime = (targetEndTime/1000/60) - (nowTime/1000/60);

				// Set power on timer to BMC
				int setPowerOn = cfgMgr.setPowerOnTimer(powerOnTime);
				// Code 2 aborts through the exception and 0 is success. Any other code only logs,
				// leaving the existing task and the endTime field unchanged.
				if(setPowerOn == ConfigurationManager.BMC_SET_DISABLE){
					throw new NullPointerException("BMC Power On Timer does not exist");
				}

				if(setPowerOn == ConfigurationManager.BMC_SUCCESS) {
					// Display Timer
					alThd.informationLogWrite(this.getClass().getName(),
							"startScheduleTimer. : Next Power On time minute  = " + powerOnTime);

					// Release the current timer
					if (scheduleTask != null)
					{
						scheduleTask.cancel();
						scheduleTask = null;
					}
					// A cancelled java.util.Timer cannot schedule again, so a new Timer replaces
					// it. Cancelling also ends the old timer thread.
					scheduleTimer.cancel();
					scheduleTimer = new Timer();	

					//  Set the next monitoring
					this.endTime = targetEndTime;
					if(currentState == OUTSIDE_DOWN_PERIOD) {
						// Set the next shutdown
						scheduleTask = new ScheduleTask(targetEndTime);
						scheduleTimer.schedule(scheduleTask, new Date(targetStartTime));

						// Display Timer
						alThd.informationLogWrite(this.getClass().getName(),
									"Next OS Shutdown = " + new Date(targetStartTime));
						alThd.informationLogWrite(this.getClass().getName(),
									"Next Power On    = " + new Date(targetEndTime));
					} else {	// currentState == INSIDE_DOWN_PERIOD
						// Inside a down period the current entry's start is already past, and
						// Timer runs a task whose date is past at once. So the shutdown task is
						// armed for the next upcoming start instead. Nothing is armed when no
						// valid candidate starts after now.
						ScheduleInfo nextSchedule = getNextSchedule();
						// Set the next shutdown
						if (nextSchedule != null) {
							long nextStartTime = nextSchedule.getStartTime();
							long nextEndTime   = nextSchedule.getEndTime() - reductionTime;
							scheduleTask = new ScheduleTask(nextEndTime);
							scheduleTimer.schedule(scheduleTask, new Date(nextStartTime));

							// Display Timer
							alThd.informationLogWrite(this.getClass().getName(),
									"Next OS Shutdown = " + new Date(nextStartTime));
							alThd.informationLogWrite(this.getClass().getName(),
									"Next Power On    = " + new Date(nextEndTime));
						}
					}
				}else{
					alThd.warningLogWrite(this.getClass().getName(), "startScheduleTimer. : Failed to set Power On Timer");
				}
			} catch(Exception e) {
				alThd.errorLogWrite(this.getClass().getName(),
									"startScheduleTimer.");
				throw e;
			}

			alThd.informationLogWrite(this.getClass().getName(), "startScheduleTimer.");
		} else {
			// Release the current timer
			if (scheduleTask != null) {
				scheduleTask.cancel();
				scheduleTask = null;
			}
			
			// This branch uses the cfgMgr field set in open().
			this.endTime = 0L;

			int setPowerOn = cfgMgr.setPowerOnTimer(0L);
			if(setPowerOn == 0)
				alThd.informationLogWrite(this.getClass().getName(),
					"Power On Time cleared");
		
			alThd.informationLogWrite(this.getClass().getName(),
					"startScheduleTimer. Every schedule start time are old or invalid");
		}
	}
	///////////////////////////////////////////////////////////////////////////
	// Private Method : getNextSchedule
	// Process
	//   Acquire the valid schedule with the earliest start time not yet passed
	// Input
	//   void
	// Output
	//   ScheduleInfo nextSchedule
	// 
	//
	///////////////////////////////////////////////////////////////////////////
	private ScheduleInfo getNextSchedule() throws Exception
	{
		// The earliest valid candidate starting at or after now. Returns null when none exists; an
		// empty list throws NullPointerException.
		ScheduleInfo nextSchedule = null;
		long  targetStartTime = SFLONG_ULTIMATE_TIME;                      
	       
		long  nowTime = System.currentTimeMillis();


		if(candidateScheduleEntry.isEmpty()){
			throw new NullPointerException("No schedule entry");		
		}

		synchronized(candidateScheduleEntry)
		{
			for(int i = 0; i < candidateScheduleEntry.size(); i++){
				ScheduleInfo schInfo = candidateScheduleEntry.get(i);
				long startTime = schInfo.getStartTime();
				if (nowTime > startTime || !schInfo.isValidScheduling()) {
					continue;
				}
				if(targetStartTime > startTime){
					targetStartTime = startTime;	
					nextSchedule    = schInfo;
				}
			}
		}
		return nextSchedule;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Private Method : storeRegistedScheduleListToFile
	// Process
	//   Store the object of variable registedScheduleEntry to file
	// Input
	//   void
	// Output
	//   void
	//
	///////////////////////////////////////////////////////////////////////////
	private void storeRegistedScheduleListToFile() throws Exception
	{
		FileOutputStream  regSchedule = null;
		File backlog = new File(schedulePath + File.separatorChar +
					"SCHEDULE_REGISTED" + ".BAK");
		File datlog = new File(schedulePath + File.separatorChar +
					"SCHEDULE_REGISTED" +  ".DAT");
	
		// ex) , SCHEDULE_REGISTED.DAT ->SCHEDULE_REGISTED.BAK
		try {
			// The BAK file is made only when none exists. A BAK left by an earlier failed write is
			// kept as the last good copy while DAT is rewritten.
			if(!backlog.exists()){
				datlog.renameTo(backlog);
			}
	
			regSchedule = new FileOutputStream(schedulePath + 
							File.separatorChar + 
							"SCHEDULE_REGISTED" +  ".DAT");
	
			// Write information of each entry to file
			for(int i = 0; i < registedScheduleEntry.size(); i++){
				ScheduleInfo schInfo = registedScheduleEntry.get(i);
				regSchedule.write(schInfo.getByteArray());
			}
	
			// BAK is deleted only after every entry is written. On an exception it is renamed back
			// to DAT.
			backlog.delete();
			regSchedule.close();
	
		} catch(Exception e) {
			backlog.renameTo(datlog);
			if (regSchedule != null) {
				regSchedule.close();
			}
			alThd.errorLogWrite(this.getClass().getName(),
							"storeRegistedScheduleListToFile.");
			throw e;
		}
	
		alThd.informationLogWrite(this.getClass().getName(),
							"storeRegistedScheduleListToFile.");
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Private Method : storeCandidateScheduleListToFile
	// Process
	//   Store the object of variable candidateScheduleEntry to file
	// Input
	//   void
	// Output
	//   void
	//
	///////////////////////////////////////////////////////////////////////////////
	private void storeCandidateScheduleListToFile() throws Exception
	{
		FileOutputStream  candSchedule = null;
		File backlog = new File(schedulePath + File.separatorChar +
					"SCHEDULE_CANDIDATE" + ".BAK");
		File datlog  = new File(schedulePath + File.separatorChar +
					"SCHEDULE_CANDIDATE" + ".DAT");
	
		// ex)SCHEDULE_CANDIDATE.DAT ->SCHEDULE_CANDIDATE.BAK
		try {
			// Same backup rule as the registered file.
			if(!backlog.exists()){
				datlog.renameTo(backlog);
			}
	
			candSchedule = new FileOutputStream(schedulePath + 
							File.separatorChar + 
							"SCHEDULE_CANDIDATE" +  ".DAT");
	
			// Write information of each entry to file
			for(int i = 0; i < candidateScheduleEntry.size(); i++){
				ScheduleInfo schInfo = candidateScheduleEntry.get(i);
				candSchedule.write(schInfo.getByteArray());
			}
	
			// Delete backup file 
			backlog.delete();
			candSchedule.close();
	
	
		} catch(Exception e) {
			backlog.renameTo(datlog);
			if (candSchedule != null) {
				candSchedule.close();
			}
			alThd.errorLogWrite(this.getClass().getName(),
							"storeCandidateScheduleListToFile");
				throw e;
		}
	
		alThd.informationLogWrite(this.getClass().getName(),
							"storeCandidateScheduleListToFile.");
	
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Private Method : readRegistedScheduleFromFile
	// Process
	//   Read the schedule list from file, and set the object for the variable
	// Input
	//   void
	// Output
	//   void
	//
	///////////////////////////////////////////////////////////////////////////
	private void readRegistedScheduleFromFile() throws Exception
	{
		FileInputStream    regSchedule = null;
		byte[]             buf = null;
		int                offset = 0;
	
		try {
			registedScheduleEntry.clear();
	
			regSchedule = new FileInputStream(schedulePath + 
							File.separatorChar + 
							"SCHEDULE_REGISTED" +  ".DAT");
	
			// Acquire message length, and allocate memory by this length 
			buf = new byte[regSchedule.available()];	
	
			// The buffer is sized by available(). Entries are fixed 16-byte records, and a
			// trailing partial record is ignored: 40 bytes give 2 entries and 8 bytes are dropped.
			regSchedule.read(buf, 0, buf.length);
	
			regSchedule.close();
	
			// 16 bytes per entry
			for(int i = 0; i < buf.length / 16; i++){	
				ScheduleInfo schInfo = new ScheduleInfo(buf, offset);
				registedScheduleEntry.add(schInfo);
	
				offset += 16;
			}
		} catch(Exception e) {
			if (regSchedule != null) {
				regSchedule.close();
			}
			alThd.errorLogWrite(this.getClass().getName(),
							"readRegistedScheduleFromFile.");
			throw e;
		}
	
		alThd.informationLogWrite(this.getClass().getName(),
							"readRegistedScheduleFromFile.");
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Private Method : readCandidateScheduleFromFile
	// Process
	//   Read contents of file and set it onto class instance,
	//   the Exception occured in the method is thrown up 
	//   to caller method.
	// Input
	//   void
	// Output
	//   void
	///////////////////////////////////////////////////////////////////////////////
	private void readCandidateScheduleFromFile() throws Exception
	{
		FileInputStream candSchedule = null;
		int             offset = 0;
		byte[]          buf = null;
	
		try {
			candidateScheduleEntry.clear();
	
			candSchedule = new FileInputStream(schedulePath + 
							File.separatorChar +
							"SCHEDULE_CANDIDATE" +  ".DAT");
	
	 
			buf = new byte[candSchedule.available()];
	
			candSchedule.read(buf, 0, buf.length);
	 
			candSchedule.close();
	
			// 16 bytes per entry
			for(int i = 0; i < buf.length / 16 ; i++){
				ScheduleInfo schInfo = new ScheduleInfo(buf, offset);
	
				candidateScheduleEntry.add(schInfo);
	
				offset += 16;
			}
	
		} catch(Exception e) {
			if (candSchedule != null) {
				candSchedule.close();
			}
			alThd.errorLogWrite(this.getClass().getName(),
							"readCandidateScheduleFromFile.");
			throw e;
		}
	
		alThd.informationLogWrite(this.getClass().getName(),
							"readCandidateScheduleFromFile.");
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Private Method : deleteOldSchedule
	// Process
	//   Delete the specified entries whose end-datetime is more than
	//   4 months before the current time.
	// Input
	//   void
	// Output
	//   void
	//
	///////////////////////////////////////////////////////////////////////////
	private void deleteOldSchedule() throws Exception
	{
		// Runs only when both lists are non-empty. Only specified (type 0) entries that ended more
		// than four months ago are dropped; recurring entries stay.
		if(!registedScheduleEntry.isEmpty() && !candidateScheduleEntry.isEmpty()){
	
			GregorianCalendar gcl = new GregorianCalendar();
			// Calendar months, not a fixed length: run on 31 July this gives 31 March.
			gcl.add(gcl.MONTH, SFINT_BACKWARD_FOUR_MONTH);	// 4 months ago
	
			try {
				synchronized(registedScheduleEntry) {
					Iterator<ScheduleInfo> itr_reg = registedScheduleEntry.listIterator();
					while (itr_reg.hasNext()) {
						ScheduleInfo schInfo = itr_reg.next();
						if (schInfo.getScheduleType() == 0  &&
							schInfo.getEndTime()  < gcl.getTimeInMillis()) {
							itr_reg.remove();
						}
					}
				}
				synchronized(candidateScheduleEntry) {
					Iterator<ScheduleInfo> itr_cand = candidateScheduleEntry.listIterator();
					while (itr_cand.hasNext()) {
						ScheduleInfo schInfo = itr_cand.next();
						if (schInfo.getScheduleType() == 0  &&
							schInfo.getEndTime()  < gcl.getTimeInMillis()) {
							itr_cand.remove();
						}
					}
				}
	
				// rescheduleTimer rebuilds the candidate list from the registered one relative to
				// now, and both files are then rewritten.
				rescheduleTimer();
				storeRegistedScheduleListToFile();
				storeCandidateScheduleListToFile();
	
			}catch(Exception e) {
				alThd.errorLogWrite(this.getClass().getName(),
							"deleteOldSchedule.");
				throw e;
			}
		} else {
			alThd.informationLogWrite(this.getClass().getName(),
							"No schedule entry");
		}
	
		alThd.informationLogWrite(this.getClass().getName(),
						"deleteOldSchedule.");
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Method : getCurrentEndTime
	// Process
	//   Return the endTime of current down-timing
	// Input
	//   void
	// Output
	//   long    endTime
	///////////////////////////////////////////////////////////////////////////////
	public long getCurrentEndTime()
	{
		// 0 when schedules have been cleared.
		return endTime;
	}

	
	///////////////////////////////////////////////////////////////////////////////
	// Private Method : listCandidateSchedule
	// Process
	//   Listup the entries of candidate schedule.
	// Input
	//   none
	// Output
	//   none
	///////////////////////////////////////////////////////////////////////////////
	private void listCandidateSchedule()
	{
		if(candidateScheduleEntry.isEmpty()){
			return;
		}

		alThd.informationLogWrite(this.getClass().getName(),
				"--------------- Candidate Schedule ---------------");
		for(int i = 0; i < candidateScheduleEntry.size(); i++){
			String sch_type = null;
			ScheduleInfo schInfo = candidateScheduleEntry.get(i);
			switch(schInfo.getScheduleType()){
				case 0 :
					sch_type = "SPECIFIED : ";
					break;

				case 1 :
					sch_type = "WEEKLY    : ";
					break;

				case 2 :
					sch_type = "MONTHLY   : ";
					break;
				default:
					break;
			}

			// Any class other than 1 is shown as SERVER, and an unknown type prints as null.
			String sch_class = (schInfo.getScheduleClass() == 1) ? "GROUP  : " : "SERVER : ";
			String sch_validity = (schInfo.isValidScheduling()) ? "VALID   : " : "INVALID : ";
			String sch_start = new Date(schInfo.getStartTime()) + "/";
			String sch_end   = new Date(schInfo.getEndTime()) + "";

            alThd.informationLogWrite(this.getClass().getName(),
            		sch_type + sch_class + sch_validity + sch_start + sch_end);

		}
        alThd.informationLogWrite(this.getClass().getName(),
        		"--------------------------------------------------");

	}

}
