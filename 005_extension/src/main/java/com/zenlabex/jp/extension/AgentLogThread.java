/*
 * Buffers agent log lines in memory and appends them to a text file from a dedicated thread.
 * Callers on any thread use logWrite or its wrappers to format a tab-separated entry and add it to
 * a shared queue. run wakes about once a second, drains the queue into the AgentLog.txt file under
 * the install path, and keeps the written text in memory for getAgentLog. When the file's line
 * count reaches the configured maximum, the file is moved to ".bak" and a new one is started.
 * stopThread queues a marker string that makes run close the file and return.
 */
package com.zenlabex.jp.extension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class AgentLogThread extends AgentThread {

    /**
     * run clears this on stop or interrupt, so the next getInstance call creates a new thread
     * object.
     */
    private static AgentLogThread alt = null;

    // ログの種別
    public static final  int    AGENT_LOG_INFORMATION = 0 ;
    public static final  int    AGENT_LOG_WARNING     = 1 ;
    public static final  int    AGENT_LOG_ERROR       = 2 ;
    /**
     * Has no case in logWrite and falls to the default branch there, like any other unlisted type.
     */
    public static final  int    AGENT_LOG_DEBUG       = 3 ;
    public static final  int    AGENT_LOG_EXCEPTION   = 4 ;

    /**
     * Set once the existing file has been read (even if reading failed), and cleared when the stop
     * marker is processed.
     */
    private static boolean agentLogThreadReady = false ;
    /**
     * Text of the current .txt file, loaded at start and extended with each written line; after a
     * rotation, agentLogBack holds the previous file's text.
     */
    private static String  agentLog = "" ;
    private static String  agentLogBack = "" ;
    /**
     * logWrite starts every entry with a timestamp, so no formatted entry can equal this marker.
     */
    private static final String AGENT_LOG_STOP  = "THREAD_STOP";
    private static final int  MAX_QUEUE        = 1000 ;
    /**
     * run polls the queue at this interval, so an entry reaches the file up to about a second
     * after it is queued.
     */
    private static final int  WRITE_INTERVAL_MS       = 1000 ;

    public static final String AGENT_LOG_NAME  = "AgentLog";
    public static final String AGENT_LOG_PATH  = "users";
    /**
     * Base path without extension; ".txt" and ".bak" are appended to it.
     */
    private       String ctbLogName = "" ;

    /**
     * Lines in the current .txt file, including those read at startup; compared with logCountMax
     * to decide when to rotate.
     */
    private       int    count             ;
    private static final int    DUMP_DATA_MAX     = 256   ;

    public static final int    DEFAULT_LOG_MAX   = 1000  ;
    /**
     * Taken from AGENT_LOG_MAX; a value that does not parse as an integer (Integer.parseInt also
     * rejects null) leaves 1000.
     */
    private       int    logCountMax       = DEFAULT_LOG_MAX  ;

    private LinkedList<String> list = new LinkedList<String>();

	/**
	 * Shared by every caller of logWrite; SimpleDateFormat instances are not meant for concurrent
	 * use, so formatting happens under a lock on it.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss.SSS" );

    public static AgentLogThread getInstance() {
        if (alt == null) {
            alt = new AgentLogThread();
        }

        return alt;
    }

    /**
     * Loads the existing log file, then periodically writes queued log
     * entries to it, rotating the file to ".bak" when the line limit is reached.
     */
    public void run() {
        ConfigurationManager cfgm = ConfigurationManager.getInstance();

        // The install path is joined without a separator, so "/opt/agent/" gives the directory
        // "/opt/agent/users", and a null value gives "users" relative to the working directory.
        ctbLogName = cfgm.getAgentConfiguration( "AGENT", "AGENT_INSTALL_PATH" ) ;
        if( null == ctbLogName ){
            ctbLogName = "" ;
        }
        ctbLogName = ctbLogName + AGENT_LOG_PATH ;

        File dir = new File( ctbLogName ) ;
        if ( false == dir.exists() ) {
            dir.mkdirs();
        }

        ctbLogName = ctbLogName + File.separatorChar + AGENT_LOG_NAME ;

        try {
            logCountMax = Integer.parseInt( cfgm.getAgentConfiguration( "AGENT", "AGENT_LOG_MAX" ) );
        } catch ( NumberFormatException e ) {
            logCountMax = DEFAULT_LOG_MAX;
        }

        count = 0 ;
        // Counting the lines already in the file lets rotation continue from where the previous
        // run stopped; a missing file raises an IOException that is logged, leaving count 0 and
        // agentLog empty.
        try {
            BufferedReader br = new BufferedReader( new FileReader( ctbLogName + ".txt" ) ) ;
            agentLog = "" ;
            StringBuffer sbAgentLog = new StringBuffer( agentLog ) ;
            String logItem ;
            while(( logItem = br.readLine() ) != null ){
                sbAgentLog.append( logItem + "\r\n" ) ;
                count ++ ;
            }
            agentLog = sbAgentLog.toString() ;
            br.close() ;
        } catch ( IOException e ) {
            stackTraceWrite( this.getClass().getName(), e );
        }

        agentLogThreadReady = true ;
        while ( true ) {
            try {
                synchronized (this) {
                    this.wait( WRITE_INTERVAL_MS ) ;
                }
                // An empty queue skips opening the file, so nothing is written until entries
                // arrive.
                if ( 0 == list.size() ) {
                    continue ;
                }
            } catch ( InterruptedException e ) {
                // An interrupt during the wait ends the thread without writing the entries still
                // queued.
                alt = null ;
                return ;
            }
            try {
                @SuppressWarnings("resource")
				PrintStream ps = new PrintStream( new FileOutputStream( ctbLogName + ".txt", true ) ) ;
                // size is read without the lock, but this thread is the only one that removes
                // entries, so a nonzero size guarantees removeFirst finds an element.
                while ( 0 != list.size() ) {
                    String logItem ;
                    synchronized ( list )
                    {
                        logItem = list.removeFirst() ;
                    }
                    // Entries queued after the marker stay in the list and are never written.
                    if ( AGENT_LOG_STOP.equals( logItem )) {
                        ps.close() ;
                        alt = null ;
                        agentLogThreadReady = false ;
                        return ;
                    }
                    try {
                        // With logCountMax 1000, the 1001st line triggers rotation: the old .bak
                        // is deleted, the .txt becomes the new .bak, and the line goes to a fresh
                        // .txt. Only one generation is kept on disk and in memory.
                        if ( logCountMax <= count ) {
                            count = 0 ;
                            agentLogBack = agentLog ;
                            agentLog = "" ;
                            ps.close() ;
                            File baklog = new File( ctbLogName + ".bak" ) ;
                            File txtlog = new File( ctbLogName + ".txt" ) ;
                            baklog.delete() ;
                            txtlog.renameTo( baklog ) ;

                            ps = new PrintStream( new FileOutputStream( ctbLogName + ".txt", true ));
                        }
                    } catch ( Exception e ) {
                        stackTraceWrite( this.getClass().getName(), e );
                    }
                    ps.println( logItem ) ;
                    agentLog = agentLog + logItem + "\r\n" ;
                    count ++ ;
                }
                ps.close() ;
            } catch ( IOException e ) {
                // A write failure discards every pending entry; a queued stop marker still ends
                // the thread.
                boolean stopQueued ;
                synchronized ( list )
                {
                    stopQueued = list.contains( AGENT_LOG_STOP ) ;
                    list.clear() ;
                }
                if ( stopQueued ) {
                    alt = null ;
                    agentLogThreadReady = false ;
                    return ;
                }

            }
        }
    }

    /**
     * Returns the previous file's text followed by the current one, each line ending in "\r\n".
     */
    public synchronized String getAgentLog() {
        return agentLogBack + agentLog ;
    }

    public void informationLogWrite( String className, String message ){
        logWrite( className, AGENT_LOG_INFORMATION, message, null ) ;
    }

    public void informationLogWrite( String className, String message, byte[] data ){
        logWrite( className, AGENT_LOG_INFORMATION, message, data ) ;
    }

    public void warningLogWrite( String className, String message ){
        logWrite( className, AGENT_LOG_WARNING,     message, null ) ;
    }

    public void errorLogWrite( String className, String message ){
        logWrite( className, AGENT_LOG_ERROR,       message, null ) ;
    }

    public void logWrite( String className, int logType, String message ) {
        logWrite( className, logType, message, null ) ;
    }

    /**
     * Builds "timestamp\tclass\tstatus message", adding an optional hex dump. For example, class
     * "com.zenlabex.jp.extension.RxTxThread", type AGENT_LOG_WARNING and message "retry" give
     * "<timestamp>\tRxTxThread\tWarning    : retry".
     */
    public void logWrite( String className, int logType, String message, byte[] data ) {

        int    loop_count = 0 ;
        String statusMessage = "" ;

        switch( logType )
        {
            case AGENT_LOG_INFORMATION :
                statusMessage = "Information : " ;
                break ;
            case AGENT_LOG_WARNING :
                statusMessage = "Warning    : " ;
                break ;
            case AGENT_LOG_ERROR :
                statusMessage = "Error       : " ;
                break ;
            case AGENT_LOG_EXCEPTION :
                statusMessage = "Exception   : " ;
                break ;
            // Any type outside the four listed cases is dropped when CoreAgent.getExecutionMode()
            // returns 0, and is otherwise labelled Information.
            default:
                if( 0 == CoreAgent.getExecutionMode() ){
                    return ;
                }
                statusMessage = "Information : " ;
                break ;
        }

        String packageName = this.getClass().getPackage().toString();
        // Package.toString() gives "package com.zenlabex.jp.extension", so substring(8) removes
        // "package ". "com.zenlabex.jp.extension.RxTxThread" then becomes "RxTxThread".
        packageName = packageName.substring( 8 );
        // Class names from other packages are kept whole.
        if( -1 != className.indexOf( packageName + "." )) {
            className = className.substring( packageName.length() + 1 );
        }

        Date date = new Date();
		String timeStamp ;
		synchronized ( sdf ) {
			timeStamp = sdf.format( date ) ;
		}
		String logItem = timeStamp + "\t" + className + "\t" + statusMessage + message ;

        // Each byte is written as two lowercase hex digits after a space, so {0x0A, 0xFF} appends
        // " 0a ff"; only the first 256 bytes of a longer array are dumped.
        if ( null != data ) {
            try {
                String tmpStr ;
                if ( data.length < DUMP_DATA_MAX ) {
                    loop_count = data.length ;
                } else {
                    loop_count = DUMP_DATA_MAX ;
                }

                for (int i = 0;  i < loop_count ; i++ ) {
                    // Masking with 0xFF turns byte -1 into 255 ("ff") instead of a sign-extended
                    // "ffffffff".
                    tmpStr = Integer.toHexString(data[i] & 0xFF) ;
                    if ( 1 < tmpStr.length() ) {
                        logItem = logItem + " " + tmpStr ;
                    } else {
                        logItem = logItem + " " + "0" + tmpStr ;
                    }
                }
            } catch (Exception e) {
                stackTraceWrite(this.getClass().getName(), e);
            }
        }

        boolean overflow ;
        synchronized ( list )
        {
            // Once 1000 entries are pending, this entry is discarded. The caller sleeps one second
            // without holding the list lock, then queues an overflow notice that takes the queue
            // past the limit.
            overflow = list.size() >= MAX_QUEUE ;
            if ( !overflow ) {
                list.add( logItem );
            }
        }
        if ( overflow ) {
            try {
                // sleep is the static Thread.sleep, so it pauses the caller that hit the limit,
                // not the log thread.
                this.sleep( 1000 );
            } catch (InterruptedException ex) {
                stackTraceWrite( this.getClass().getName(), ex );
            }
            synchronized ( list )
            {
                list.add( "AgentLog: Queue overflow." );
            }
        }
    }

    public boolean isLogThreadReady() {
        return agentLogThreadReady ;
    }

    /**
     * The marker is appended at the tail, so entries queued earlier are written first; run acts on
     * it at its next wake, within about a second.
     */
    public void stopThread() {
        synchronized ( list )
        {
            list.add( AGENT_LOG_STOP ) ;
        }
    }

    /**
     * Each frame becomes its own entry through logWrite, so a trace with 40 frames queues 41
     * entries and counts against the same queue limit.
     */
    public void stackTraceWrite( String className, Exception e ) {
        StackTraceElement[] element = e.getStackTrace() ;
        logWrite( className, AGENT_LOG_EXCEPTION, e.getClass().getName() + ": " + e.getMessage(), null ) ;
        for ( int i = 0; i < element.length;  i++  ) {
            logWrite( className, AGENT_LOG_EXCEPTION, "    at " + element[ i ].getClassName() + "." + element[ i ].getMethodName() + "(" + element[ i ].getFileName() + ":" + element[ i ].getLineNumber() + ")") ;
        }
    }
}
