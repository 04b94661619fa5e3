/*
 * Shuts down the agent's worker threads in a fixed order on a thread of its own. run first asks
 * the system-watch, transmit/receive and session-control singletons to stop, then joins each one
 * in turn and prints a timestamped line to standard output after each join. The log thread is
 * stopped and joined last, so log entries the other threads queue while shutting down can still
 * reach the file.
 */
package com.zenlabex.jp.extension;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AgentCloseThread
    extends AgentThread {

    /**
     * Created on the first getInstance call and never reset here, so every later call returns the
     * same thread object.
     */
    private static AgentCloseThread agct = null;

	private final SimpleDateFormat sdf = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss.SSS" );

    public static AgentCloseThread getInstance() {
        if (agct == null) {
            agct = new AgentCloseThread();
        }

        return agct;
    }

    /**
     * Stops the agent threads and waits for each of them to terminate,
     * shutting down the log thread last.
     */
    public void run() {
        AgentLogThread   alThd;

        alThd = AgentLogThread.getInstance();
        alThd.logWrite( this.getClass().getName(), AgentLogThread.AGENT_LOG_INFORMATION, "AgentColseThread Start.", null );

        SystemWatchThread stsThd = SystemWatchThread.getInstance();
        // All three stop requests go out before any join, so the threads wind down at the same
        // time instead of one after another.
        stsThd.stopThread();

        RxTxThread rtxThd = RxTxThread.getInstance();
        rtxThd.stopThread();

        SessionControlThread sclThd = SessionControlThread.getInstance();
        sclThd.stopThread();

        if ( true == stsThd.isAlive() ){
            try {
                stsThd.join();
            } catch (InterruptedException e) {
                alThd.stackTraceWrite( this.getClass().getName(), e );
            }
        }

		Date date = new Date();
		String logItem = sdf.format( date ) ;
		System.out.println( logItem + "  " + this.getClass().getName() + " SystemWatchThread is terminate." ) ;

        if ( true == rtxThd.isAlive() ){
            try {
                rtxThd.join();
            } catch (InterruptedException e) {
                alThd.stackTraceWrite( this.getClass().getName(), e );
            }
        }

		date = new Date();
		logItem = sdf.format( date ) ;
		System.out.println( logItem + "  " + this.getClass().getName() + " RxTxThread is terminate." ) ;

        if ( true == sclThd.isAlive() ){
            try {
                sclThd.join();
            } catch (InterruptedException e) {
                alThd.stackTraceWrite( this.getClass().getName(), e );
            }
        }

		date = new Date();
		logItem = sdf.format( date ) ;
		System.out.println( logItem + "  " + this.getClass().getName() + " SessionControlThread is terminate." ) ;

        // stopThread queues its marker behind the entries already pending, so messages logged by
        // the stopped threads are written before the log thread exits.
        alThd.stopThread();
        if ( true == alThd.isAlive() ) {
            try {
                alThd.join();
            } catch (InterruptedException e) {
                alThd.stackTraceWrite( this.getClass().getName(), e );
            }
        }

		date = new Date();
		logItem = sdf.format( date ) ;
		System.out.println( logItem + "  " + this.getClass().getName() + " AgentLogThread is terminate." ) ;

	}
}
