/*
 * Keeps the agent's recorded LAN1 and LAN2 IP and MAC addresses in step with the OS network
 * interfaces, and periodically corrects the SEL timer held by ConfigurationManager. The loop in
 * run syncs the IPs on every pass and checks the SEL timer only once its due time has passed, then
 * waits on this object's monitor; stopThread and wakeupThread notify that monitor to end or cut
 * short the wait. The intervals are static fields that loadAgentConfiguration overwrites from the
 * AGENT section, so a reload applies from the next wait on. getIpInfo, sortIp and resolveMac
 * supply the sorted IPv4 list and the native MAC lookup, and UserInterfaceThread calls them too.
 */
package com.zenlabex.jp.extension;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.TimeZone;

public class SystemWatchThread extends AgentThread {

	/**
	 * Single instance, created lazily by getInstance.
	 */
	private static SystemWatchThread stwt = null;
	/**
	 * Milliseconds between IP sync passes; the default is 5 minutes (300000 ms), replaced by
	 * AGENT_IP_SYNC_INTERVAL given in minutes.
	 */
	private static long SystemWatchOsIpInterval = 5 * 60 * 1000L;	
	/**
	 * Milliseconds between SEL timer checks; the default is 7 days (604800000 ms), replaced by
	 * AGENT_SEL_TIMER_SYNC_INTERVAL given in days.
	 */
	private static long SystemWatchSelTimerInterval = 7 * 24 * 60 * 60 * 1000L;
	/**
	 * Epoch milliseconds at which the next SEL check is due; starting at zero makes the first loop
	 * pass run the check at once.
	 */
	private static long NextSystemWatchSelTimer = 0L;				
	/**
	 * Allowed drift, in seconds, between the SEL timer and local time before the timer is
	 * rewritten.
	 */
	private static long SelTimerScope = 20L;

	/**
	 * Set by stopThread and read only after a wait returns, so the loop exits on its next wake.
	 */
	private static boolean isThreadTerminate = false;
	public static final String MACZERO = "000000000000";
	static {
	  // Native library used to resolve MAC addresses
	  System.loadLibrary("GetMacAddress");
	}
	/**
	 * Fills macaddress for the named interface and raw IP bytes; resolveMac treats any nonzero
	 * return as failure.
	 */
	public static native int getMacAddress(byte[] netname,byte[] ipaddress,byte[] macaddress);
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized SystemWatchThread getInstance() {
	  if ( stwt == null ) {
	    stwt = new SystemWatchThread();
	  }
	  return stwt;
	}
	
	@Override
	public synchronized void run() {
	  AgentLogThread alThd = AgentLogThread.getInstance();
	  
	  alThd.logWrite( getClass().getName(), AgentLogThread.AGENT_LOG_INFORMATION, "SystemWatchThread Start." );
	  // Intervals are loaded before the first pass so that configured values govern even the first
	  // wait.
	  loadAgentConfiguration();

	  while ( true ) {
	    synchronized( this ) {
	      checkAgentIpAddress();
	      // With the due time starting at 0 the first pass always checks; after that, with the
	      // 7-day default, the next check falls at now + 604800000 ms.
	      if ( System.currentTimeMillis() > NextSystemWatchSelTimer ) {
	        checkSelTimer();
	        NextSystemWatchSelTimer = SystemWatchSelTimerInterval + System.currentTimeMillis();
	      }
	    }
	    try {
	      // wait releases the monitor, which lets the synchronized stopThread and wakeupThread get
	      // in and notify; a timeout and a notify both lead to the next pass.
	      wait(SystemWatchOsIpInterval);
	    }
	    catch (InterruptedException e) {
	      // An interrupt is only logged; the loop goes on and does not end the thread.
	      alThd.stackTraceWrite( getClass().getName(), e );
	    }
	    // The flag is checked only after the wait, so a pass already in progress always completes.
	    if (isThreadTerminate) {break;}
	  }	
	  alThd.logWrite( getClass().getName(), AgentLogThread.AGENT_LOG_INFORMATION, "SystemWatchThread Terminate." );
	}

	/**
	 * Reads the 4-byte SEL value, decodes it as seconds and rewrites it with local-time seconds
	 * when the two differ by more than SelTimerScope.
	 */
	private void checkSelTimer() {
	  ConfigurationManager cfgThd = ConfigurationManager.getInstance();
	  AgentLogThread alThd = AgentLogThread.getInstance();
	  
    alThd.logWrite( getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG, "SEL Timer check start." );

	  byte[] selVal = new byte[4];
    if ( cfgThd.getSelTimer( selVal ) != 0 ) {
      // On a read failure the value becomes zero, which is far from the current time, so the timer
      // will be rewritten.
      selVal[0] = 0x00;
      selVal[1] = 0x00;
      selVal[2] = 0x00;
      selVal[3] = 0x00;
      alThd.warningLogWrite( getClass().getName(), "SEL Timer get failed." );
    }

    long selTime = 0;
    // Little-endian: byte 0 is least significant, e.g. {0x10,0x27,0,0} gives 0x2710 = 10000.
    for ( int i = 0; i < selVal.length; i++ ) {
      selTime += (selVal[i]&255)<<(i*8);
    }
    
    TimeZone tz = TimeZone.getDefault();
    // Whole hours for the log only, e.g. an offset of 32400000 ms gives 9.
    int timeZoneOffset = tz.getOffset(System.currentTimeMillis())/(60*60*1000);
    String infoMess = "Time Zone Offset = " + timeZoneOffset + "H";
    alThd.informationLogWrite( getClass().getName(), infoMess);
    
    // UTC milliseconds plus the zone offset, then divided into seconds, so the SEL timer is
    // compared and written as local wall-clock seconds.
    long nowTime = System.currentTimeMillis() + tz.getOffset(System.currentTimeMillis());
    nowTime /= 1000;
    long defTime = Math.abs(selTime - nowTime);
    // E.g. selTime 1000 and nowTime 1030 give a difference of 30 > 20, so the timer is rewritten;
    // a difference of exactly 20 leaves it alone.
    if ( SelTimerScope < defTime ) {
      cfgThd.setSelTimer( nowTime );
      String updateMessage = "SEL Time is update to " + nowTime + " from " + selTime;
      alThd.informationLogWrite( getClass().getName(), updateMessage );
    }

  }

  /**
   * Syncs LAN1, then LAN2. A configured IP that resolves to a 12-digit MAC is kept and only its
   * MAC key is refreshed; otherwise the OS address whose MAC matches the stored MAC key is chosen,
   * with a positional fallback, and the IP key, MAC key and NvRAM IP are rewritten.
   */
  private void checkAgentIpAddress(){
	  //----------------------------------------------------------------------
    // Acquisition Manager
    //----------------------------------------------------------------------
	  ConfigurationManager cfgMgr = ConfigurationManager.getInstance();
    AgentLogThread alThd = AgentLogThread.getInstance();
    
    //----------------------------------------------------------------------
    // Acquisition Agent IP Address
    //----------------------------------------------------------------------
    InetAddress ipZero = null;
    // Placeholder for unparsable configured addresses, and for LAN2 when no OS address is left for
    // it.
    try {ipZero = InetAddress.getByName("0.0.0.0");}
    catch ( UnknownHostException e ) { alThd.stackTraceWrite(getClass().getName(), e);}
    InetAddress [] ipInfo;
    
    alThd.logWrite( getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,"OS-NvRAM IP sync start." );
    
    //----------------------------------------------------------------------
    // get OS IP Addresses
    //----------------------------------------------------------------------
    ipInfo = getIpInfo();
    
    // With no OS addresses, neither the configuration nor NvRAM is touched on this pass.
    if ( ipInfo == null || ipInfo.length == 0 ) {
      alThd.informationLogWrite(getClass().getName(),"Not setup OS NIC configuration.");
      return;
    }
    
    //---------------------------------------------------------------------- 	
    // Search Now Agent.ini IP Address
    //----------------------------------------------------------------------
    InetAddress iniAgentIp1;
    try {iniAgentIp1 = InetAddress.getByName(cfgMgr.getAgentConfiguration(
        "AGENT", "AGENT_IP_ADDRESS1"));}
    catch( UnknownHostException e ) { iniAgentIp1 = ipZero; }
    alThd.logWrite(getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
        "Agent.ini LAN1 IP = " + iniAgentIp1.getHostAddress() );
    byte[] macAdrLan1 = new byte[6];
    String iniMacAdr1 = null;
    boolean isIpSyncFlag1 = false;
    macAdrLan1 = resolveMac(iniAgentIp1);
    // A resync is needed when no interface carries the configured IP, the native lookup fails, or
    // the formatted MAC is not 12 characters.
    if(macAdrLan1 == null){isIpSyncFlag1 = true;}
    else{
      iniMacAdr1 = Utility.byteToStr(macAdrLan1);
      if(12 != iniMacAdr1.length()){isIpSyncFlag1 = true;}
    }
    if ( isIpSyncFlag1 ) {
      InetAddress nvRamAgentIp1 = cfgMgr.getAgentIpAddressLan1();
      alThd.logWrite(getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
          "nvRam LAN1 IP = " + nvRamAgentIp1.getHostAddress() );
      
      String iniMacAdrLan1 = cfgMgr.getAgentConfiguration(
          "AGENT", "AGENT_MAC_ADDRESS1" );
      alThd.logWrite(getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
          "Agent.ini LAN1 MAC = " + iniMacAdrLan1 ); 
      // A missing or malformed stored MAC becomes MACZERO, which matches only an interface whose
      // formatted MAC is all zeros.
      if (iniMacAdrLan1==null || iniMacAdrLan1.length() != 12 ) {iniMacAdrLan1 = MACZERO;}
      
      // Search OS IP Address from Agent.ini MAC Address
      int i;
      // resolveMac runs once per address in this scan; if i ends equal to the length, no MAC
      // matched.
      for ( i = 0; i < ipInfo.length; i++ ) {
        if ( iniMacAdrLan1.equals( Utility.byteToStr(resolveMac(ipInfo[i]))) ) { break; }
      }
      
      InetAddress Lan1Ip;
      String Lan1Mac;
      if ( i < ipInfo.length ) {
        Lan1Ip = ipInfo[i];
        Lan1Mac = Utility.byteToStr(resolveMac(ipInfo[i]));
      }
      else {
        // With no MAC match, LAN1 takes the lowest address, since getIpInfo returns them sorted
        // ascending; the earlier empty check guarantees index 0 exists.
        Lan1Ip = ipInfo[0];
        Lan1Mac = Utility.byteToStr(resolveMac(ipInfo[0]));
      }
      //write Agent.ini
      cfgMgr.setAgentConfiguration(
        	"AGENT", "AGENT_IP_ADDRESS1", Lan1Ip.getHostAddress());
      cfgMgr.setAgentConfiguration(
        	"AGENT", "AGENT_MAC_ADDRESS1", Lan1Mac );
      
      //write NvRam
      if ( nvRamAgentIp1.equals(Lan1Ip) == false ) {
        cfgMgr.setAgentIpAddressLan1(Lan1Ip);
      }
      alThd.logWrite(getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
                "Update(NvRAM/ini) LAN1-IP : "+Lan1Ip.getHostAddress());
    }
    else {
        // The configured IP is still live, so only its MAC key is refreshed; the IP key and NvRAM
        // stay as they are.
        cfgMgr.setAgentConfiguration(
        	  "AGENT", "AGENT_MAC_ADDRESS1", iniMacAdr1);
    }
    
  
    //---------------------------------------------------------------------- 
    // Search Now Agent.ini IP Address
    //----------------------------------------------------------------------
    InetAddress iniAgentIp2;
    // LAN2 repeats the LAN1 steps with its own keys and differs only in its fallback.
    try {iniAgentIp2 = InetAddress.getByName(cfgMgr.getAgentConfiguration(
        "AGENT", "AGENT_IP_ADDRESS2"));}
    catch( UnknownHostException e ) { iniAgentIp2 = ipZero; }
    alThd.logWrite(getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
            "Agent.ini LAN2 IP = " + iniAgentIp2.getHostAddress() );
    
    byte[] macAdrLan2 = new byte[6];
    String iniMacAdr2 = null;
    boolean isIpSyncFlag2 = false;
    macAdrLan2 = resolveMac(iniAgentIp2);
    if(macAdrLan2 == null){isIpSyncFlag2 = true;}
    else{
      iniMacAdr2 = Utility.byteToStr(macAdrLan2);
      if(12 != iniMacAdr2.length()){isIpSyncFlag2 = true;}
    }
    if ( isIpSyncFlag2 ) {
      InetAddress nvRamAgentIp2 = cfgMgr.getAgentIpAddressLan2();
      alThd.logWrite(getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
          "nvRam LAN2 IP = " + nvRamAgentIp2.getHostAddress() );
      
      String iniMacAdrLan2 = cfgMgr.getAgentConfiguration(
          "AGENT", "AGENT_MAC_ADDRESS2" );
      alThd.logWrite(getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
          "Agent.ini LAN2 MAC = " + iniMacAdrLan2 ); 
      if (iniMacAdrLan2==null || iniMacAdrLan2.length() != 12 ) {iniMacAdrLan2 = MACZERO;}
      
      // Search OS IP Address from Agent.ini MAC Address
      int i;
      for ( i = 0; i < ipInfo.length; i++ ) {
        if ( iniMacAdrLan2.equals( Utility.byteToStr(resolveMac(ipInfo[i]))) ) { break; }
      }
      InetAddress Lan2Ip;
      String Lan2Mac;
      if ( i < ipInfo.length ) {
        Lan2Ip = ipInfo[i];
        Lan2Mac = Utility.byteToStr(resolveMac(ipInfo[i]));
      }
      else if ( 2 <= ipInfo.length) {
        Lan2Ip = ipInfo[1];
        Lan2Mac = Utility.byteToStr(resolveMac(ipInfo[1]));
      }
      else {
        Lan2Ip = ipZero;
        Lan2Mac = MACZERO;
      }
      //write Agent.ini
      cfgMgr.setAgentConfiguration(
          "AGENT", "AGENT_IP_ADDRESS2", Lan2Ip.getHostAddress());
      cfgMgr.setAgentConfiguration(
          "AGENT", "AGENT_MAC_ADDRESS2", Lan2Mac );

      //write NvRam
      if ( nvRamAgentIp2.equals(Lan2Ip) == false ) {
        cfgMgr.setAgentIpAddressLan2(Lan2Ip);
      }
      alThd.logWrite(getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG,
                "Update(NvRAM/ini) LAN2-IP : "+Lan2Ip.getHostAddress() );
    }
    else {
    	cfgMgr.setAgentConfiguration(
    			"AGENT", "AGENT_MAC_ADDRESS2", iniMacAdr2 );
    }
  	
  }

  /**
   * Collects the IPv4 addresses of each interface except one named "lo", then sorts and
   * de-duplicates them through sortIp; returns null when interfaces can't be enumerated, and may
   * return an empty array.
   */
  public InetAddress[] getIpInfo(){
  	InetAddress[] osIpAddress = null;
  	AgentLogThread alThd = AgentLogThread.getInstance();
  	
  	Enumeration<NetworkInterface> enuIfs = null;
  	try {
  	  enuIfs = NetworkInterface.getNetworkInterfaces();
  		NetworkInterface ni;
  		Enumeration<InetAddress> enuAddrs;
  		InetAddress adr;
  		ArrayList<InetAddress> ips = new ArrayList<InetAddress>();	
  		while (enuIfs.hasMoreElements()) {
  			ni = enuIfs.nextElement();
  			// Only the exact name "lo" is skipped; no other interface is filtered by name.
  			if("lo".equals(ni.getName())){
  				continue;
  			}
  			enuAddrs = ni.getInetAddresses();
  			while (enuAddrs.hasMoreElements()) {
  				adr = enuAddrs.nextElement();
  				// A 4-byte address is IPv4; 16-byte IPv6 addresses are dropped.
  				if(4 == adr.getAddress().length){
  					ips.add(adr);
  				}
  			}
  		}
  		InetAddress[] osIpAddress_tmp = new InetAddress[ips.size()];	
  		osIpAddress_tmp = ips.toArray(osIpAddress_tmp);
  		osIpAddress = osIpAddress_tmp;	
  	}
  	catch (SocketException e) {
  		alThd.logWrite(getName(), AgentLogThread.AGENT_LOG_WARNING, "Can't use Network Device.");
  		return null;
  	}
  	catch (NullPointerException e){
  		alThd.logWrite(getName(), AgentLogThread.AGENT_LOG_WARNING, "Can't use Network Device.");
  		return null;
  	}
  	// The returned objects are rebuilt from raw bytes by sortIp, not the interface's own
  	// instances.
  	osIpAddress = sortIp(osIpAddress);
  	String IpInfo = "OS IP(" + osIpAddress.length + ") = ";
      for ( int i = 0; i < osIpAddress.length; i++) {
        if ( i != 0 ) { IpInfo += ","; }
        IpInfo += osIpAddress[i].getHostAddress();
      }
      alThd.logWrite( getClass().getName(),AgentLogThread.AGENT_LOG_DEBUG, IpInfo );
      
      
  	return osIpAddress;
  }
  /**
   * Finds the interface carrying the address and asks the native library for its MAC by interface
   * name and raw address bytes; returns a 6-byte array, or null when no interface carries it, the
   * lookup throws, or the native call fails.
   */
  public byte[] resolveMac(final InetAddress ipAddress){
    byte[] macAddress = new byte[6];   
    String netName = "";

    AgentLogThread alThd = AgentLogThread.getInstance();

    NetworkInterface networkName = null;
    try{
      // A SocketException leaves networkName null and so falls into the null branch below.
      networkName = NetworkInterface.getByInetAddress(ipAddress);
    }catch (SocketException e) {
      alThd.stackTraceWrite(getClass().getName(), e);
    }
    if(networkName == null){
      alThd.logWrite(getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG, "resolveMac null");
      macAddress = null;
      return macAddress;
    }
    netName = networkName.getName();
    
    int retVal;

    retVal = getMacAddress(netName.getBytes(),ipAddress.getAddress(),macAddress);
    
    if(retVal != 0){
      macAddress = null;
    }
    
    String ipMac = "Resolve MAC " + ipAddress.getHostAddress() + "(" + netName + ") " + Utility.byteToStr(macAddress);
    alThd.logWrite(getClass().getName(), AgentLogThread.AGENT_LOG_DEBUG, ipMac);
    
    return macAddress;
  }

  /**
   * Converts configured counts to milliseconds: "10" minutes gives 600000 ms, "3" days gives
   * 259200000 ms; a value that does not parse leaves the previous interval in place.
   */
  public void loadAgentConfiguration() {
    ConfigurationManager cfgThd = ConfigurationManager.getInstance();
    AgentLogThread alThd = AgentLogThread.getInstance();

    // IP Address check interval setting    
    try{
      SystemWatchOsIpInterval = Integer.parseInt( cfgThd.getAgentConfiguration("AGENT", "AGENT_IP_SYNC_INTERVAL"));
      // The multiplier is a long, so the product is computed in long arithmetic and large counts
      // don't overflow int.
      SystemWatchOsIpInterval *= 60 * 1000L;
    }catch(NumberFormatException e){ alThd.stackTraceWrite( getClass().getName(), e); }
    
    // SEL Timer check interval setting
    try{
      SystemWatchSelTimerInterval = Integer.parseInt( cfgThd.getAgentConfiguration("AGENT","AGENT_SEL_TIMER_SYNC_INTERVAL"));
      SystemWatchSelTimerInterval *= 24 * 60 * 60 * 1000L;
    }catch(NumberFormatException e){alThd.stackTraceWrite( getClass().getName(), e);}

  }

  /**
   * Sorts IPv4 addresses by numeric value and drops duplicates into a new, possibly shorter array;
   * the input array is overwritten in sorted order, and every element must be 4 bytes.
   */
  public InetAddress[] sortIp( InetAddress[] ipAddress ) {
    long [] ipAddressLong = new long[ipAddress.length];
    
    for (int i = 0; i < ipAddress.length; i++) {
      byte[] ipAddressByte = ipAddress[i].getAddress();
      ipAddressLong[i]  = (ipAddressByte[3])       & 0xFF;
      ipAddressLong[i] += (ipAddressByte[2] << 8)  & 0xFF00;
      ipAddressLong[i] += (ipAddressByte[1] << 16) & 0xFF0000;
      ipAddressLong[i] += (ipAddressByte[0] << 24) & 0xFF000000L;
    }
    // Sorting the numbers gives ascending address order, e.g. 10.x before 192.x.
    Arrays.sort(ipAddressLong);
    
    for ( int i = 0; i < ipAddress.length; i++) {
      byte[] ipAddressByte = new byte[4];
      // Unpacks each sorted value and builds a new address object from its four bytes.
      ipAddressByte[3] = (byte)((ipAddressLong[i] >> 0)  & 0xFF);
      ipAddressByte[2] = (byte)((ipAddressLong[i] >> 8)  & 0xFF);
      ipAddressByte[1] = (byte)((ipAddressLong[i] >> 16) & 0xFF);
      ipAddressByte[0] = (byte)((ipAddressLong[i] >> 24) & 0xFF);
      
      try { ipAddress[i] = InetAddress.getByAddress(ipAddressByte); }
      catch ( UnknownHostException e ) {
        AgentLogThread alThd = AgentLogThread.getInstance();
        alThd.stackTraceWrite( getClass().getName(), e );
      }
    }

    // Count distinct addresses (the first comparison throws on null and is counted)
    int ipCnt = 0;
    InetAddress inetWork = null;
    for ( int i = 0; i < ipAddress.length; i++) {
      try { if(!inetWork.equals(ipAddress[i]) ){ inetWork = ipAddress[i]; ipCnt++; } }
      catch ( Exception e ) { inetWork = ipAddress[i]; ipCnt++; }
    }

    InetAddress[] sortIpAddress = new InetAddress[ipCnt];
    ipCnt = 0;
    inetWork = null;
    // Second pass with the same rule, now copying each distinct address into the sized array.
    for ( int i = 0; i < ipAddress.length; i++) {
      try { if(!inetWork.equals(ipAddress[i]) ){ inetWork = ipAddress[i]; sortIpAddress[ipCnt] = ipAddress[i]; ipCnt++; } }
      catch ( Exception e ) { inetWork = ipAddress[i];sortIpAddress[ipCnt] = ipAddress[i]; ipCnt++; }
    }
    
    return sortIpAddress;
  }  

  /**
   * Sets the flag and then notifies, so a run loop blocked in wait wakes and exits.
   */
  @Override
  public synchronized void stopThread() {
    isThreadTerminate = true;
    notify();
  }

  /**
   * Starts a pass early, e.g. after a configuration reload; if run is not waiting at that moment
   * the notify has no effect.
   */
  public synchronized void wakeupThread() {
    notify();
  }
}
