/*
 * Serves commands from a native user-interface channel: run blocks in waitThread until a message
 * arrives, which is parsed into a command and optional parameter in static fields, acts on it and
 * replies through sendMessage. SG_SET_INI writes an AGENT key and, for the two IP keys, also sets
 * the matching MAC key and NvRAM IP, then reloads SystemWatchThread's intervals and wakes it.
 * SG_GET_INI returns one AGENT value, SG_GET_NET the OS IPv4 list, and THREAD_END ends the loop.
 * Failures and empty results are answered with ERROR, and other commands get no reply.
 */
package com.zenlabex.jp.extension;

import java.net.InetAddress;
import java.net.UnknownHostException;

//===================================================
// User Interface Thread Class
//===================================================
public class UserInterfaceThread extends AgentThread {

	/**
	 * Instance created lazily by getInstance.
	 */
	private static UserInterfaceThread uift= null;

	private static final String SG_SET_INI = "SG_SET_INI";
	private static final String SG_GET_INI = "SG_GET_INI";
	private static final String SG_GET_NET = "SG_GET_NET";

	private static final String THREAD_END = "THREAD_END";
	private static final String UI_ERROR = "ERROR";

	/**
	 * Largest message, in bytes, accepted by one read.
	 */
	private static final int BUF_SIZE_NAMEDPIPE = 2048;
	
	/**
	 * Set by waitThread and consumed by run; sgParameter is null when the message had no comma.
	 */
	private static String sgCommand = "";
	private static String sgParameter = "";

	static {
	  System.loadLibrary("DSAgentUI");
	}

	/**
	 * A positive return is the byte count of a message placed in data; waitThread answers any
	 * other value with ERROR and reads again.
	 */
	public static native int userInterfaceRead(byte[] data);
	public static native int userInterfaceWrite(byte[] data );
	public static native int userInterfaceTerminate();
	
	//-------------------------------------------
	//  Get User Interface Thread instance
	//-------------------------------------------
	public static UserInterfaceThread getInstance() {
	  if ( uift == null ) { uift = new UserInterfaceThread(); }
	  return uift;
	}

	//-------------------------------------------
	//  User Interface command loop
	//-------------------------------------------
	@Override
	public void run() {
	  AgentLogThread alThd = AgentLogThread.getInstance();
	  
	  alThd.logWrite( getClass().getName(), AgentLogThread.AGENT_LOG_INFORMATION, "UserInterfaceThread Start." );
	  
	  String macZero = "000000000000";
	  InetAddress ipZero = null;
    ConfigurationManager cfgm = ConfigurationManager.getInstance();
    SystemWatchThread swThd = SystemWatchThread.getInstance();

    while ( true ) {
      waitThread();

      // THREAD_END ends the loop without sending a reply.
      if ( sgCommand.equals(THREAD_END) ) { break; }
      else if ( sgCommand.equals(SG_SET_INI) ) {
        String initKey = "";
        String initPara = "";

        try {ipZero = InetAddress.getByName("0.0.0.0");}
        catch ( UnknownHostException e ) { alThd.stackTraceWrite(getClass().getName(), e);}

        if ( sgParameter == null || -1 == sgParameter.indexOf("=") ) { sendMessage(UI_ERROR); continue; }
        
        initKey = sgParameter.substring(0,sgParameter.indexOf("="));
        initPara = sgParameter.substring(sgParameter.indexOf("=")+1);
        initKey = initKey.trim();
        initPara = initPara.trim();
        
        if ( initKey.equalsIgnoreCase("AGENT_IP_ADDRESS1") || initKey.equalsIgnoreCase("AGENT_IP_ADDRESS2") ) {
          // IP values are checked before anything is written, so an unresolvable one is rejected
          // with no change made.
          try { InetAddress.getByName(initPara); }
          catch ( UnknownHostException e ) { alThd.stackTraceWrite(getClass().getName(), e); sendMessage(UI_ERROR); continue; }
        }

        // write to Agent.ini
        cfgm.setAgentConfiguration("AGENT", initKey, initPara);

        // -----------------------------
        // NIC1 Agent IP
        // -----------------------------
        if ( initKey.equalsIgnoreCase("AGENT_IP_ADDRESS1") ){      
          
          InetAddress agentIP = null;
          try {agentIP = InetAddress.getByName(initPara);}
          catch ( UnknownHostException e ) {alThd.stackTraceWrite(getClass().getName(), e);}
          
          byte[] macAdrLan1 = new byte[6];
          String agentMac = null;
          macAdrLan1 = swThd.resolveMac(agentIP);
          if(macAdrLan1 == null){
            agentIP = ipZero;
            agentMac = macZero;
          }
          else{
            agentMac = Utility.byteToStr(macAdrLan1);
            if(12 != agentMac.length()){agentMac = macZero;}
          }
          
          InetAddress ipNvRamLan1 = null;
          ipNvRamLan1 = cfgm.getAgentIpAddressLan1();
          if ( ipNvRamLan1.equals(agentIP) == false ) {
              cfgm.setAgentIpAddressLan1(agentIP);
          }
          cfgm.setAgentConfiguration("AGENT", "AGENT_MAC_ADDRESS1", agentMac);  
        } 

        // -----------------------------
        // NIC2 Agent IP
        // -----------------------------
        if ( initKey.equalsIgnoreCase("AGENT_IP_ADDRESS2") ){ 

          InetAddress agentIP = null;
          try {agentIP = InetAddress.getByName(initPara);}
          catch ( UnknownHostException e ) {alThd.stackTraceWrite(getClass().getName(), e);}
          
          byte[] macAdrLan2 = new byte[6];
          String agentMac = null;
          macAdrLan2 = swThd.resolveMac(agentIP);
          if(macAdrLan2 == null){
            agentIP = ipZero;
            agentMac = macZero;
          }
          else{
            agentMac = Utility.byteToStr(macAdrLan2);
            if(12 != agentMac.length()){agentMac = macZero;}
          }
          
          InetAddress ipNvRamLan2 = null;
          ipNvRamLan2 = cfgm.getAgentIpAddressLan2();
          if ( ipNvRamLan2.equals(agentIP) == false ) {
              cfgm.setAgentIpAddressLan2(agentIP);
          }
          cfgm.setAgentConfiguration("AGENT", "AGENT_MAC_ADDRESS2", agentMac);  
        }

        // Reloading picks up interval keys set through this command, and the wake runs an
        // immediate sync pass.
        swThd.loadAgentConfiguration();
        swThd.wakeupThread();

        sendMessage("OK");
      }
      //=================================================
      // get Agent.ini
      //=================================================
      else if ( sgCommand.equals(SG_GET_INI) ){
        String initPara = cfgm.getAgentConfiguration( "AGENT", sgParameter );
        if ( initPara == null ){ initPara = ""; }
        // A NUL at index 0 is not cut here; trim below strips leading and trailing characters at
        // or below a space, NULs included.
        if ( initPara.indexOf("\0") != 0 && -1 != initPara.indexOf("\0") ){
          initPara = initPara.substring(0,initPara.indexOf("\0"));
        }
        initPara = initPara.trim();
        // A missing or blank value is reported as ERROR, so the client can't tell them apart.
        if ( initPara.equals("") ){ initPara += UI_ERROR;}

        sendMessage(initPara);
      }
      //=================================================
      // get OS IP Address
      //=================================================
      else if ( sgCommand.equals(SG_GET_NET) ){

        String ipAddress = "";
        InetAddress[] osIpAddress = swThd.getIpInfo();
        // A null list from getIpInfo is treated as empty and answered with ERROR.
        for ( int i = 0; osIpAddress != null && i < osIpAddress.length; i++ ) {
          if ( i != 0 ) { ipAddress += ","; }
            ipAddress += osIpAddress[i].getHostAddress();
        }
        if ( ipAddress.equals("") ){ ipAddress += UI_ERROR; }

        sendMessage(ipAddress);
      }

      sgCommand = "";
    }

    alThd.logWrite( getClass().getName(), AgentLogThread.AGENT_LOG_INFORMATION, "UserInterfaceThread Terminate." );
	}

  /**
   * Blocks until a positive-length read, cuts the message at its first NUL and splits it at its
   * first comma, e.g. "SG_GET_INI,AGENT_IP_ADDRESS1\0" gives command SG_GET_INI and parameter
   * AGENT_IP_ADDRESS1.
   */
  public synchronized void waitThread() {
    AgentLogThread alThd = AgentLogThread.getInstance();

    // waiting received data
    byte[] para = new byte[BUF_SIZE_NAMEDPIPE];
    
    while ( true ) {
      int retVal = userInterfaceRead(para);
      if ( retVal > 0 ) {
        byte[] receiveMess = new byte[retVal];
        System.arraycopy(para, 0, receiveMess, 0, retVal);
        // Bytes are decoded with the platform default charset.
        String recieveMess = new String(receiveMess);
        
        String getString = "U/I Receive String(" + retVal + ") = \"" + recieveMess + "\""; 
        alThd.logWrite( getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG, getString );
  
        // reset values
        sgCommand = "";
        if ( retVal > 0 ) {
          sgCommand = new String(receiveMess) ;
          if ( sgCommand.indexOf("\0") != 0 && -1 != sgCommand.indexOf("\0") ){ 
            sgCommand = sgCommand.substring(0,sgCommand.indexOf("\0"));
          }
          
          getString = "U/I Receive String = \"" + sgCommand + "\"";
          alThd.logWrite( getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG, getString );

          // With no comma the parameter is null, so SG_SET_INI answers ERROR and SG_GET_INI passes
          // a null key to the configuration lookup.
          if ( -1 == sgCommand.indexOf(",") ) {
            sgCommand = sgCommand.trim();
            sgParameter = null; 
          }
          else {
            sgParameter = sgCommand.substring(sgCommand.indexOf(",")+1);
            sgCommand = sgCommand.substring(0,sgCommand.indexOf(","));                  
            sgCommand = sgCommand.trim();
            sgParameter = sgParameter.trim();
          }
        }
        break;
      }
      else { sendMessage(UI_ERROR); }
    }
  }

  /**
   * Encodes with the platform default charset; the native write's return value is not checked.
   */
  public void sendMessage( String mes ) {
    AgentLogThread alThd = AgentLogThread.getInstance();

    userInterfaceWrite(mes.getBytes());

    String sendMessage = "U/I Send String = \"" + mes + "\"";
    alThd.logWrite( getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG, sendMessage );
  }
  
  /**
   * Sets no flag, so the run loop ends only when it reads a THREAD_END command.
   */
  @Override
  public void stopThread() { userInterfaceTerminate(); }
}
