/*
 * Runs a complete IPMI backup inside the constructor and writes it to the file at IpmiUI.path. It
 * sends a fixed sequence of requests through AbmcTcpGate and the SEL, SDR and FRU domain
 * controllers: device ID, optional blade slot ID, SEL, SDR, FRU and per-MC device IDs. It turns
 * each reply into a record with TableSel or TableFru and keeps it in a public static field.
 * Between steps it checks for cancellation, moves the progress bar toward fixed milestones, and
 * returns early on network failures. At the end it builds a 64-byte header holding section offsets
 * and a checksum, writes every record that exists, and reports the outcome in a dialog.
 */
package com.zenlabex.jp.bmc.p2jivc.ipmi.ui;

import com.zenlabex.jp.bmc.p2jivc.fru.common.FruDescriptor;
import com.zenlabex.jp.bmc.p2jivc.fru.common.FruDomainController;
import com.zenlabex.jp.bmc.p2jivc.fru.common.FruNetworkDescriptor;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiClient;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.ipmi.util.IpmiUtil;
import com.zenlabex.jp.bmc.p2jivc.main.Gungnir;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SdrDescriptor;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SdrDomainController;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SdrNetworkDescriptor;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SelDataAccessException;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SelDescriptor;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SelDomainController;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SelNetworkDescriptor;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmbPacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmbResponseWrapper;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiPacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponseWrapper;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.io.FileOutputStream;
import java.util.TimeZone;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * IpmiClient is class to get IPMI Information for backup.
 *
 */
public class IpmiClient extends GuiClient {

    /**
     * The 64-byte file header. It is built only after every section exists, because its offsets
     * depend on their lengths.
     */
    public static byte[] ipmiHeaderRec = null;
    /**
     * Built from the device ID and blade slot ID records. It is written right after the header,
     * whether or not the other sections exist.
     */
    public static byte[] ipmiVerInfoRec = null;
    /**
     * For this and the next three records, null means the section is missing: its header offset
     * stays zero and it is left out of the file.
     */
    public static byte[] selRec = null;
    public static byte[] sdrRec = null;
    public static byte[] fruRec = null;
    /**
     * The management controller section. It stays null when the SDR lists no MCs or when the MC
     * step is skipped after a network error.
     */
    public static byte[] mcRec = null;
    
	/**
	 * Both messages are looked up once, when the class loads, rather than on each run.
	 */
	private static final String INFO_DIALOG_IPMI_BACKUP_FINISHED = 
		I18N.getI18NMessage("Dialog.Info.Message.IpmiBackupFinished");
	private static final String INFO_DIALOG_IPMI_BACKUP_CANCELED = 
		I18N.getI18NMessage("Dialog.Info.Message.IpmiBackupCanceled");
	
	/**
	 * Resets every static record and buffer. The constructor calls it at its start and again after
	 * the file write succeeds or fails. Cancels and early network-error returns skip the second
	 * call, so the records they leave behind stay set until the next run.
	 */
	public void clearInstance() {
		ipmiHeaderRec = null;
	    ipmiVerInfoRec = null;
	    selRec = null;
	    sdrRec = null;
	    fruRec = null;
	    mcRec  = null;
	    
	    allMcData = null;
	    mcFruData2 = null;
	}
	
	/**
	 * One row per MC found in the SDR, indexed in the same order as the MC error codes and ID
	 * strings. A row stays null when that MC's device ID could not be analyzed.
	 */
	public static byte[][] allMcData = null;
	
	/**
	 * Holds the reassembled FRU bytes of the MC entry being read. It is replaced for each such
	 * entry before its chunks are copied in.
	 */
	public static byte[] mcFruData2 = null;
    
   	/**
   	 * Allocates only the outer array. It must be called before createAllMcBuf2, which fills single
   	 * rows.
   	 */
   	public static void createAllMcBuf( int countNo ) {
	    allMcData = new byte[countNo][];
   	}
   	
   	/**
   	 * countNo must lie below the count given to createAllMcBuf, or the store throws
   	 * ArrayIndexOutOfBoundsException.
   	 */
   	public static void createAllMcBuf2( int countNo, int sdrDataLength ) {
	    allMcData[countNo] = new byte[sdrDataLength];
   	}
    
   	/**
   	 * Sized to the FRU size that the MC reported, so the chunk copies below can fill it exactly
   	 * from offset 0.
   	 */
   	public static void createMcFruDataBuf( int no ) {
	    mcFruData2 = new byte[no];
   	}
    
   	
	/**
	 * Constructor.
	 */
	public IpmiClient( GuiMediator mediator ) {

		super( mediator );
		
		// Static records can survive a run that was canceled or ended by a network error, so they
		// are cleared before anything new is stored.
		clearInstance();
		
		// netFnLun and cmd are reassigned before each request. progress carries the progress-bar
		// value across all steps, and networkErrorCount decides whether the FRU scan and MC step
		// go on.
		int netFnLun = 0;
		int cmd = 0;
		int progress = 0;
		int networkErrorCount = 0;
	
		//ipmiPacket 
		netFnLun = 0x18;
		cmd = 0x01;
		
		//get Device id
		byte[] deviceIDPure = null;
		byte[] deviceIDRec  = null;
        
		int getDeviceIDCmdErr = 0;
		Debug.println( "execute start: IPMI BackUp - Get Device ID" );					
		IpmiPacket reqPacket_DevID = new IpmiPacket( mediator.getBoss().
				getGlobalProp().getProtocol(),
				mediator.getBoss().getGlobalProp().getHostname(),
				mediator.getBoss().getGlobalProp().getHash() );
		// Get Device ID carries no request data, so null is passed as the parameter bytes.
		reqPacket_DevID.addIpmiCmd( netFnLun, cmd, null );

		AbmcTcpGate gate_DevID = AbmcTcpGate.getInstance();
        ResponsePacket resPacket_DevID = null;
        int resCode_DevID = 0;
        // A thrown exception is the only failure that stops the backup here. A non-200 code or a
        // completion error only switches to the fallback record below.
        try {
        	resPacket_DevID = gate_DevID.sendPacket( reqPacket_DevID );
        	deviceIDPure = resPacket_DevID.getResponseData();
			resCode_DevID = resPacket_DevID.getResponseCode();
        } catch( Exception e ) {
        	getDeviceIDCmdErr |= 0x1;
        	
        	// Unlike the later steps, this path hides and disposes the progress window directly
        	// instead of calling closeProgressWindow. Nothing is written to the file.
        	mediator.getBoss().showErrorDialog( I18N.getI18NMessage4Ipmi( "Common_NewtorkError" ) );
    		mediator.getBoss().pb.setVisible(false);
    		mediator.getBoss().pb.dispose();
			return;
        }
        
        // Error bits add up: 0x2 marks a non-200 response and 0x4 an IPMI completion error. Both
        // together log as ErrCode 6.
        if( resCode_DevID != 200 ) {
        	getDeviceIDCmdErr |= 0x2;
        }
        
        //Response parse.
        IpmiResponseWrapper ipmiRes_DevID = new IpmiResponseWrapper( resPacket_DevID );
        if( ipmiRes_DevID.hasCompletionError() ) {
        	getDeviceIDCmdErr |= 0x4;
        }
        
        // Both TableSel and TableFru analyze the same reply. On any error, both fall back to their
        // error records, so the version record can still be built.
        if( getDeviceIDCmdErr == 0 ) {
        	try {
        		deviceIDRec = TableSel.deviceIDAnalyze( deviceIDPure );
				TableFru.deviceIDAnalyze( deviceIDPure );
			} catch( Exception e ) {
				Debug.println("Exception at deviceIDAnalyze:::" + e);
				deviceIDRec = TableSel.deviceIDCmdErr();
				TableFru.deviceIDCmdErr();
				
			}
        } else {
        	Debug.println("Get Device ID Cmd (ErrCode: " + getDeviceIDCmdErr + ")" );
        	deviceIDRec = TableSel.deviceIDCmdErr();
        	TableFru.deviceIDCmdErr();
        }
        
        //check cancel
        if( checkCanceled() ) {
        	return;
        }
        // A set close flag ends the backup silently, with no dialog and no file.
        if( Gungnir.closeFlug ) {
        	return;
        }
        // Moves the bar in steps up to one below the milestone. From 0 it sets 0 through 5 and
        // leaves progress at 5. If progress is already past the milestone, the loop does nothing.
        for( int i = progress; i < 6; i++ ) {
			progress = i;
			mediator.getBoss().pb.setValue( progress );
		}
        
        
        //ipmiPacket 
        byte bladeSlotIDRec = 0;
        boolean isBlade = false;
        
        int getBladeSlotIDCmdErr = 0;
        
        // The slot ID is asked for only on the Blade platform. Elsewhere bladeSlotIDRec stays 0
        // and isBlade stays false.
        if( I18N.getPlatformProperty().equals( "Blade" ) ) {
        	netFnLun = 0xF8;
	        cmd = 0xE0;
	        
	        //get Blade Slot ID
	        byte[] bladeSlotIDPure = null;
	        Debug.println( "execute start: IPMI BackUp - Get Blade Slot ID" );
	        
	        IpmiPacket reqPacket_SlotID = new IpmiPacket( mediator.getBoss().
					getGlobalProp().getProtocol(),
					mediator.getBoss().getGlobalProp().getHostname(),
					mediator.getBoss().getGlobalProp().getHash() );
			reqPacket_SlotID.addIpmiCmd( netFnLun, cmd, null );
	
			AbmcTcpGate gate_SlotID = AbmcTcpGate.getInstance();
	        ResponsePacket resPacket_SlotID = null;
	        int resCode_SlotID = 0;
	        try {
	        	resPacket_SlotID = gate_SlotID.sendPacket( reqPacket_SlotID );
	        	bladeSlotIDPure = resPacket_SlotID.getResponseData();
				resCode_SlotID = resPacket_SlotID.getResponseCode();
	        } catch( Exception e ) {
	        	getBladeSlotIDCmdErr |= 0x1;
	        	
	        	mediator.getBoss().showErrorDialog( I18N.getI18NMessage4Ipmi( "Common_NewtorkError" ) );
	    		mediator.getBoss().closeProgressWindow();
				return;
	        }
	        
	        if( resCode_SlotID != 200 ) {
	        	getBladeSlotIDCmdErr |= 0x2;
	        }
	        
	        //Response parse.
	        IpmiResponseWrapper ipmiRes_SlotID = new IpmiResponseWrapper( resPacket_SlotID );
	        if( ipmiRes_SlotID.hasCompletionError() ) {
	        	getBladeSlotIDCmdErr |= 0x4;
	        }
	        
	        // isBlade is true only when the reply was error-free and analyzed without an
	        // exception. It tells makeIPMIInfo whether the slot ID is valid.
	        if( getBladeSlotIDCmdErr == 0 ) {
	        	try {
					bladeSlotIDRec = TableSel.bladeSlotIDAnalyze( bladeSlotIDPure );
					isBlade = true;
					
				} catch( Exception e ) {
					Debug.println("Exception at bladeSlotIDAnalyze:::" + e);
					bladeSlotIDRec = TableSel.slotIDCmdErr();
					isBlade = false;
				}
	        } else {
	        	Debug.println("Get Blade Slot ID Cmd (ErrCode: " + getBladeSlotIDCmdErr + ")" );
	        	bladeSlotIDRec = TableSel.slotIDCmdErr();
	        	isBlade = false;
	        }
        }
        
        //make IPMIInfo.
        try {
        	Debug.println( "execute start: IPMI BackUp - Make IPMI Rec" );
        	// If this throws, ipmiVerInfoRec is null. The later file write then fails, and the
        	// catch at the end shows the file-output error.
        	ipmiVerInfoRec = TableSel.makeIPMIInfo( deviceIDRec, bladeSlotIDRec, isBlade );
        } catch( Exception e ) {
			Debug.println("Error at makeIPMIInfo.");
			ipmiVerInfoRec = null;
		}
        
        
        //check cancel
        if( checkCanceled() ) {
        	return;
        }
        if( Gungnir.closeFlug ) {
        	return;
        }
        for( int i = progress; i < 11; i++ ) {
			progress = i;
			mediator.getBoss().pb.setValue( progress );
		}
		
		
        // Get SEL Info, using the same send, check and fallback pattern as the device ID step.
        netFnLun = 0x28;
        cmd = 0x40;
                
        
        int getSelInfoErr = 0;
        
        byte[] selInfoPure = null;
        byte[] selInfoRec  = null;
        
        Debug.println( "execute start: IPMI BackUp - Get SEL Info" );					
        IpmiPacket reqPacket_SelInfo = new IpmiPacket( mediator.getBoss().
				getGlobalProp().getProtocol(),
				mediator.getBoss().getGlobalProp().getHostname(),
				mediator.getBoss().getGlobalProp().getHash() );
		reqPacket_SelInfo.addIpmiCmd( netFnLun, cmd, null );

		AbmcTcpGate gate_SelInfo = AbmcTcpGate.getInstance();
        ResponsePacket resPacket_SelInfo = null;
        int resCode_SelInfo = 0;
        try {
        	resPacket_SelInfo = gate_SelInfo.sendPacket( reqPacket_SelInfo );
        	selInfoPure = resPacket_SelInfo.getResponseData();
			resCode_SelInfo = resPacket_SelInfo.getResponseCode();
        } catch( Exception e ) {
        	getSelInfoErr |= 0x1;
        	
        	mediator.getBoss().showErrorDialog( I18N.getI18NMessage4Ipmi( "Common_NewtorkError" ) );
        	mediator.getBoss().closeProgressWindow();
			return;
        }
        
        if( resCode_SelInfo != 200 ) {
        	getSelInfoErr |= 0x2;
        }
        
        IpmiResponseWrapper ipmiRes2 = new IpmiResponseWrapper( resPacket_SelInfo );
        if( ipmiRes2.hasCompletionError() ) {
        	getSelInfoErr |= 0x4;
        }
        // The else-if condition is always true when it is reached. Any error gives the SEL info
        // error record instead of stopping.
        if( getSelInfoErr == 0 ) {
        	try {
        		selInfoRec = TableSel.formatSelInfoData( selInfoPure );
			} catch( Exception e ) {
				Debug.println("Exception at formatSelInfoData:::" + e);
				selInfoRec = TableSel.selInfoCmdErr();
			}
        } else if( getSelInfoErr != 0 ){
        	Debug.println("Get SEL Info Cmd (ErrCode: " + getSelInfoErr + ")" );
        	selInfoRec = TableSel.selInfoCmdErr();
        }
        
        
        
        
        //check cancel
        if( checkCanceled() ) {
        	return;
        }
        if( Gungnir.closeFlug ) {
        	return;
        }
        for( int i = progress; i < 16; i++ ) {
			progress = i;
			mediator.getBoss().pb.setValue( progress );
		}
		
        
        
        
        //ipmiPacket
        netFnLun = 0x10;
        cmd = 0x15;
        
        
        //GetLastProcessedEventID
        int getLastProcIDErr = 0;
		boolean getLastProcIDErrFlg = false;
		
		byte[] lastProcIDPure = null;
		byte[] lastProcEventIDRec  = null;
        
		Debug.println( "execute start: IPMI BackUp - Get Last Processed Event ID" );
		IpmiPacket reqPacket_LastProcID = new IpmiPacket( mediator.getBoss().
				getGlobalProp().getProtocol(),
				mediator.getBoss().getGlobalProp().getHostname(),
				mediator.getBoss().getGlobalProp().getHash() );
		reqPacket_LastProcID.addIpmiCmd( netFnLun, cmd, null );

		AbmcTcpGate gate_LastprocID = AbmcTcpGate.getInstance();
        ResponsePacket resPacket_LastProcID = null;
        int resCode_LastprocID = 0;
        try {
        	resPacket_LastProcID = gate_LastprocID.sendPacket( reqPacket_LastProcID );
        	lastProcIDPure = resPacket_LastProcID.getResponseData();
			resCode_LastprocID = resPacket_LastProcID.getResponseCode();
        } catch( Exception e ) {
        	getLastProcIDErr |= 0x1;
        	
        	mediator.getBoss().showErrorDialog( I18N.getI18NMessage4Ipmi( "Common_NewtorkError" ) );
    		mediator.getBoss().closeProgressWindow();
			return;
        }
        
        if( resCode_LastprocID != 200 ) {
        	getLastProcIDErr |= 0x2;
        }
        
        //Response parse.
        IpmiResponseWrapper ipmiRes_LastProcID = new IpmiResponseWrapper( resPacket_LastProcID );
        if( ipmiRes_LastProcID.hasCompletionError() ) {
        	getLastProcIDErr |= 0x4;
        	getLastProcIDErrFlg = true;
        }
        
        // The flag is set for a completion error, an analysis exception and a non-200 response. A
        // non-200 response alone sets only the error bits, and the flag comes from the else
        // branch.
        if( getLastProcIDErr == 0 ) {
        	try {
    			lastProcEventIDRec = TableSel.formatLastProcEventIDData( lastProcIDPure );
    		} catch( Exception e ) {
    			Debug.println("Exception at formatLastProcEventIDData:::" + e);
    			lastProcEventIDRec = TableSel.lastProcEventIDCmdErr();	
    			getLastProcIDErrFlg = true;
    		}
        } else if( getLastProcIDErr != 0 ){
        	Debug.println("Get SEL Info Cmd (ErrCode: " + getLastProcIDErr + ")" );
        	lastProcEventIDRec = TableSel.lastProcEventIDCmdErr();	
        	getLastProcIDErrFlg = true;
        }
        
        //check cancel
        if( checkCanceled() ) {
        	return;
        }
        if( Gungnir.closeFlug ) {
        	return;
        }
        for( int i = progress; i < 21; i++ ) {
			progress = i;
			mediator.getBoss().pb.setValue( progress );
		}
        
        
        
        
		
        //GetSEL.
        String protocol = mediator.getBoss().getGlobalProp().getProtocol();
        String hostname = mediator.getBoss().getGlobalProp().getHostname();
        String hash     = mediator.getBoss().getGlobalProp().getHash();
        
        byte[] pureSelData = null;
        byte[][] selData   = null;
        
        Debug.println( "execute start: IPMI BackUp - Get SEL Data" );
        SelDescriptor descSel = new SelNetworkDescriptor( protocol, hostname, hash );
        SelDomainController controllerSel = SelDomainController.getInstance();
        try {
        	pureSelData = controllerSel.getPureSelData( descSel );
        } catch( SelDataAccessException e ) {
        	Debug.println( "Get SEL Cmd" + e );
        	mediator.getBoss().showErrorDialog( I18N.getI18NMessage4Ipmi( "Common_NewtorkError" ) );
        	mediator.getBoss().closeProgressWindow();
			return;
        }
        
        // Only a reply of exactly 0x10000 bytes is formatted. Any other length, or null, leaves
        // selRec null, so the SEL is reported missing without stopping the backup.
        if( pureSelData == null || pureSelData.length != 0x10000 ) {
        	Debug.println("Get SEL Cmd (Illegal Data)");
        } else {
        	try {
        		
        		selData = TableSel.formatSelData( pureSelData );		//64kB = 4096 entries. 

        		Debug.println( "execute start: IPMI BackUp - Make SELRec" );
        		//make selRec.
            	selRec = TableSel.makeSEL( selInfoRec, lastProcEventIDRec, getLastProcIDErrFlg, selData );
			} catch( Exception e ) {
				Debug.println("Error at makeSELRec.");
				selRec = null;
			}
        }

        //check cancel
        if( checkCanceled() ) {
        	return;
        }
        if( Gungnir.closeFlug ) {
        	return;
        }
        for( int i = progress; i < 31; i++ ) {
			progress = i;
			mediator.getBoss().pb.setValue( progress );
		}
        
        
        
        
        //ipmiPacket 
        netFnLun = 0x28;
        cmd = 0x20;
        
        
        // Get SDR Info. Its record becomes the info part of the SDR section.
        int getSdrInfoErr = 0;
        
        byte[] sdrInfoPure = null;
        byte[] sdrInfoRec  = null;
        
        Debug.println( "execute start: IPMI BackUp - Get SDR Info" );					
        IpmiPacket reqPacket_SdrInfo = new IpmiPacket( mediator.getBoss().
				getGlobalProp().getProtocol(),
				mediator.getBoss().getGlobalProp().getHostname(),
				mediator.getBoss().getGlobalProp().getHash() );
		reqPacket_SdrInfo.addIpmiCmd( netFnLun, cmd, null );

		AbmcTcpGate gate_SdrInfo = AbmcTcpGate.getInstance();
        ResponsePacket resPacket_SdrInfo = null;
        int resCode_SdrInfo = 0;
        try {
        	resPacket_SdrInfo = gate_SdrInfo.sendPacket( reqPacket_SdrInfo );
        	sdrInfoPure = resPacket_SdrInfo.getResponseData();
			resCode_SdrInfo = resPacket_SdrInfo.getResponseCode();
        } catch( Exception e ) {
        	getSdrInfoErr |= 0x1;
        	
        	mediator.getBoss().showErrorDialog(I18N.getI18NMessage4Ipmi("Common_NewtorkError"));
    		mediator.getBoss().closeProgressWindow();
			return;
        }
        
        if( resCode_SdrInfo != 200 ) {
        	getSdrInfoErr |= 0x2;
        }
        
        //Response parse.
        IpmiResponseWrapper ipmiRes_SdrInfo = new IpmiResponseWrapper( resPacket_SdrInfo );
        if( ipmiRes_SdrInfo.hasCompletionError() ) {
        	getSdrInfoErr |= 0x4;
        }
        
        if( getSdrInfoErr == 0 ) {
        	try {
        		sdrInfoRec = TableSel.formatSdrInfoData( sdrInfoPure );
			} catch( Exception e ) {
				Debug.println("Exception at formatSdrInfoData:::" + e);
				sdrInfoRec = TableSel.sdrInfoCmdErr();
			}
        } else if( getSdrInfoErr != 0 ){
        	Debug.println("Get SDR Info Cmd (ErrCode: " + getSdrInfoErr + ")" );
        	sdrInfoRec = TableSel.sdrInfoCmdErr();
        }
        
        
        
        //check cancel
        if( checkCanceled() ) {
        	return;
        }
        if( Gungnir.closeFlug ) {
        	return;
        }
        for( int i = progress; i < 36; i++ ) {
			progress = i;
			mediator.getBoss().pb.setValue( progress );
		}
        
        
        
        
        
        //Get SDR.
        
        byte[] pureSdrData = null;
        int    getSdrCmdErr = 0;
        
        byte[][] sdrData   = null;
        
        Debug.println( "execute start: IPMI BackUp - Get SDR Data" );
        SdrDescriptor descSdr = new SdrNetworkDescriptor( protocol, hostname, hash );
        SdrDomainController controllerSdr = SdrDomainController.getInstance();
        try {
        	pureSdrData = controllerSdr.getPureSdrData( descSdr );
        } catch( Exception e ) {
        	getSdrCmdErr |= 0x1;

        	mediator.getBoss().showErrorDialog( I18N.getI18NMessage4Ipmi( "Common_NewtorkError" ) );
        	mediator.getBoss().closeProgressWindow();
			return;
        }
        
        // Unlike the SEL check, this accepts any length of at least 0x10000 bytes.
        if( pureSdrData == null || pureSdrData.length < 0x10000 ) {
			getSdrCmdErr |= 0x2;
		} 
        
        
        // On a null or short reply, sdrRec stays null. A short but non-null reply is still used
        // below for the FRU and MC scans, which test only for null.
        if( getSdrCmdErr != 0 ) {
        	Debug.println("Get SDR Cmd (ErrCode: " + getSdrCmdErr + ")" );
        	TableSel.getSdrCmdErr();
        } else {
        	try {
        		
        		sdrData = TableSel.formatSdrData( pureSdrData );
				
        		Debug.println( "execute start: IPMI BackUp - Make SDRRec" );
        		//make sdrRec.
            	sdrRec = TableSel.makeSDR( sdrInfoRec, sdrData );
			} catch( Exception e ) {
				Debug.println("Error at make SDRRec.");
				sdrRec = null;
			}
        }
        
        
        
        
        //check cancel
        if( checkCanceled() ) {
        	return;
        }
        if( Gungnir.closeFlug ) {
        	return;
        }
        for( int i = progress; i < 46; i++ ) {
			progress = i;
			mediator.getBoss().pb.setValue( progress );
		}
        
        
        
        
        //ipmiPacket
        netFnLun = 0x28;
        cmd = 0x10;
        byte[] param = new byte[]{0x00};    //fru id, only 1byte
        
        int getFruInfoErr = 0;
        
        byte[] fruInfoPure = null;
        byte[] fruInfoRec  = null;
        
        Debug.println( "execute start: IPMI BackUp - Get FRU Info" );					
        IpmiPacket reqPacket_FruInfo = new IpmiPacket( mediator.getBoss().
				getGlobalProp().getProtocol(),
				mediator.getBoss().getGlobalProp().getHostname(),
				mediator.getBoss().getGlobalProp().getHash() );
		// The single parameter byte asks for FRU device 0.
		reqPacket_FruInfo.addIpmiCmd( netFnLun, cmd, param );

		AbmcTcpGate gate_FruInfo = AbmcTcpGate.getInstance();
        ResponsePacket resPacket_FruInfo = null;
        int resCode_FruInfo = 0;
        try {
        	resPacket_FruInfo = gate_FruInfo.sendPacket( reqPacket_FruInfo );
        	fruInfoPure = resPacket_FruInfo.getResponseData();
			resCode_FruInfo = resPacket_FruInfo.getResponseCode();
        } catch( Exception e ) {
        	getFruInfoErr |= 0x1;
        	
        	mediator.getBoss().showErrorDialog( I18N.getI18NMessage4Ipmi( "Common_NewtorkError" ) );
    		mediator.getBoss().closeProgressWindow();
			return;
        }
        
        if( resCode_FruInfo != 200 ) {
        	getFruInfoErr |= 0x2;
        }
        
        IpmiResponseWrapper ipmiRes_FruInfo = new IpmiResponseWrapper( resPacket_FruInfo );
        
        if( ipmiRes_FruInfo.hasCompletionError() ) {
        	getFruInfoErr |= 0x4;
        }
        
        // Errors give the FRU info error record, which makeFRU still receives at the end of the
        // FRU scan.
        if( getFruInfoErr == 0 ) {
        	try {
        		fruInfoRec = TableSel.formatFruInfoData( fruInfoPure );
			} catch( Exception e ) {
				Debug.println("Exception at formatFruInfoData:::" + e);
				fruInfoRec = TableSel.fruInfoCmdErr();
			}
        } else if( getFruInfoErr != 0 ){
        	Debug.println("Get FRU Info Cmd (ErrCode: " + getFruInfoErr + ")" );
        	fruInfoRec = TableSel.fruInfoCmdErr();
        }
        
        //check cancel
        if( checkCanceled() ) {
        	return;
        }
        if( Gungnir.closeFlug ) {
        	return;
        }
        for( int i = progress; i < 51; i++ ) {
			progress = i;
			mediator.getBoss().pb.setValue( progress );
		}
        
        
        
        
		
        //get Fru data
        //get the max number of FRU.
        
        byte[][] allFruData = null;
        byte[][] fruData    = null;
        int[]    fruErrorCode = null;
        int maxSdrNo         = 0;
        
        // The FRU and MC scans depend on the raw SDR data only, so they run even when sdrRec could
        // not be built.
        if( pureSdrData != null ) {
			
			Debug.println( "execute start: IPMI BackUp - Analysis SDR." );
			
			// formatSdrData must run first, because the count and the FRU ID and slave address
			// arrays read below come from it.
			TableFru.formatSdrData(pureSdrData);
			maxSdrNo = TableFru.getMaxSdrNo();
			
			// The arrays allocated here are replaced at once by the ones TableFru returns. Both of
			// those are indexed by SDR entry position i.
			byte[] regFruId = new byte[maxSdrNo];
			regFruId = TableFru.getFruIdOnSdr();
			
			byte[] regFruDevSlvAddr = new byte[maxSdrNo];
			regFruDevSlvAddr = TableFru.getFruDeviceSlaveAddr();
			
			// Every entry starts as 0xFE. It becomes 0x00 only after data is copied, or 0xFF after
			// a failed MC chunk read.
			fruErrorCode = new int[maxSdrNo];
			
			for(int k=0; k<maxSdrNo; k++){
				fruErrorCode[k] = 0xFE;
			}
			
			// Row i holds entry i, so at most 256 entries fit, and each row holds at most 10240
			// bytes. MC data starts at byte 12, which leaves room for 10228 bytes.
			allFruData = new byte[256][10240];
			
			
			int fruDataLen = 0;
			int maxFruDataLen = 0;
			int fruProgress   = 0;
			
			// The label lets a network exception end the whole scan, not just the current entry.
			fruBody : for( int i=0; i<maxSdrNo; i++ ) {
				
				//BMC knows FRU inf.
				byte[] pureFruData = null;
				
				// Entries at slave address 0x20 are read through FruDomainController. All other
				// addresses are read over IPMB, one chunk at a time, in the else branch.
				if( regFruDevSlvAddr[i] == 0x20 ) {
				
					Debug.println( "BMC knows this FRU. i:::" + i +
								" , FruID on SDR:::" + regFruId[i] );
					
					//Exception occured.
					if( networkErrorCount >= 1 ) {
						// After any earlier network error, the scan stops at the next entry
						// handled in this branch.
						break fruBody;
					}
					
						// The FRU ID is set on FruDescriptor through a static call before the
						// read, so it must come before getPureFruData.
						FruDescriptor.setFruId( regFruId[i] );
						protocol = mediator.getBoss().getGlobalProp().getProtocol();
						hostname = mediator.getBoss().getGlobalProp().getHostname();
						hash     = mediator.getBoss().getGlobalProp().getHash();
						FruDescriptor descFru = new FruNetworkDescriptor( protocol, hostname, hash );
						FruDomainController controllerFru = FruDomainController.getInstance();
						
						try {
				        	pureFruData = controllerFru.getPureFruData( descFru );
				        } catch( Exception e ) {
				        	Debug.println( "Get FRU Cmd" + e );
				        	pureFruData = null;
				        	
				        	networkErrorCount++;
				        	
				        	Debug.println("Network Exception:::" + e);
				        	
				        	break fruBody;	//Exception occured. end of fru reading.
				        } 
						
						// A null result counts as busy. The entry keeps 0xFE and its row stays
						// zero.
						if( pureFruData == null ) {
							//busy.
							fruDataLen = 0;
							fruErrorCode[i] = 0xFE;	//Fru busy.
							Debug.println("Busy_" + i );
							
						} else {
							fruDataLen = pureFruData.length;
							
							Debug.println("fruDataLen_" + i + "_:::" + fruDataLen );
							if( maxFruDataLen < fruDataLen ) {
								maxFruDataLen = fruDataLen;
							}
							
							// The error code is cleared inside the copy loop. An empty array
							// therefore leaves the entry at 0xFE.
							for(int j = 0; j < fruDataLen; j++ ) {
								allFruData[i][j] = pureFruData[j];
								fruErrorCode[i]  = 0x00;
							}
						}
				} else {
					//get MC's Fru data
					Debug.println( "BMC doesn't know this FRU. SlvAddr:::" + (regFruDevSlvAddr[i] & 0xFF));
					
					// Get FRU Info for FRU 0, sent over IPMB to the entry's slave address, to
					// learn how many bytes to read.
					netFnLun = 0x28;
					cmd = 0x10;
					byte[] paramMcInfo = new byte[]{0x00};
					
					int getMcFruInfoErr = 0;
					
					byte[] mcFruInfoPure = null;
					byte[] mcFruSize     = null;
					
					Debug.println( "execute start: IPMI BackUp - Get MC FRU Info" );					
					IpmbPacket reqPacket_McFruInfo = new IpmbPacket( mediator.getBoss().
							getGlobalProp().getProtocol(),
							mediator.getBoss().getGlobalProp().getHostname(),
							mediator.getBoss().getGlobalProp().getHash() );
					reqPacket_McFruInfo.addIpmbCmd( netFnLun, cmd, regFruDevSlvAddr[i], paramMcInfo );
					
					AbmcTcpGate gate_McFruInfo = AbmcTcpGate.getInstance();
			        ResponsePacket resPacket_McFruInfo = null;
			        int resCode_McFruInfo = 0;
			        try {
			        	resPacket_McFruInfo = gate_McFruInfo.sendPacket( reqPacket_McFruInfo );
			        	mcFruInfoPure = resPacket_McFruInfo.getResponseData();
						resCode_McFruInfo = resPacket_McFruInfo.getResponseCode();
			        } catch( Exception e ) {
			        	getMcFruInfoErr |= 0x1;
			        	
			        	networkErrorCount++;
			        	Debug.println("Network Exception:::" + e);
			        	
			        	// A send failure here ends the whole scan. A non-200 code or a completion
			        	// error only leaves mcFruSize null.
			        	break fruBody;	//Exception occured. end of fru reading.
			        }
			        
			        if( resCode_McFruInfo != 200 ) {
			        	getMcFruInfoErr |= 0x2;
			        }
			        
			        IpmbResponseWrapper ipmbRes_FruInfo = new IpmbResponseWrapper( resPacket_McFruInfo );
			        
			        if( ipmbRes_FruInfo.hasCompletionError() ) {
			        	getMcFruInfoErr |= 0x4;
			        }
			        
			        // When mcFruSize stays null, nothing is read for this entry, its row stays
			        // zero and its code stays 0xFE.
			        if( getMcFruInfoErr == 0 ) {
			        	try {
			        		mcFruSize = TableFru.mcFruInfoAnalyze( mcFruInfoPure );
						} catch( Exception e ) {
							Debug.println("Exception at mcFruInfoAnalyze:::" + e);
							mcFruSize = null;
						}
			        } else if( getMcFruInfoErr != 0 ){
			        	Debug.println("Get FRU Info Cmd (ErrCode: " + getMcFruInfoErr + ")" );
			        }
			        
			        
			        //read fru for mc
			        if( mcFruSize != null ) {
			        	// The size comes low byte first, and masking removes sign extension. The
			        	// bytes 0x80, 0x02 give 0x0280, which is 640.
			        	int mcFruSizeInt = ((mcFruSize[0])&0xFF) | (((mcFruSize[1]<<8) )&0xFF00);	//FruSize 2byte.
			        	
			        	Debug.println( "execute start: IPMI BackUp - Read FRU, ReadSize:::" + mcFruSizeInt );
			        	
			        	//alloc 
			        	createMcFruDataBuf( mcFruSizeInt );
			        	
			        	// Chunks are at most 16 bytes. A size of 0 gives a chunk of 0, and the
			        	// loop below then never runs.
			        	byte mcFruReadSize = (byte)Math.min( 0x10, mcFruSizeInt );
			        	int readMcFruOffset = 0;
			        	byte readMcFruOffsetLs = 0x00;
						byte readMcFruOffsetMs = 0x00;
			        	
			        	// The loop ends only when the offset equals the size exactly. For a size
			        	// of 40, it reads 16 bytes at 0, 16 at 16, then 8 at 32.
			        	while( readMcFruOffset != mcFruSizeInt ) {
			        		netFnLun = 0x28;
				            cmd = 0x11;
				            // The parameters are the FRU ID, the offset's low and high bytes, and
				            // the chunk length.
				            byte[] paramMcFru = new byte[]{0x00, readMcFruOffsetLs, readMcFruOffsetMs, mcFruReadSize};
				                            
				            
				            int readMcFruErr = 0;
				            
				            byte[] mcFruDataPure = null; 
				            byte[] mcFruData     = null;
				            
					        IpmbPacket reqPacket_ReadMcFru = new IpmbPacket( mediator.getBoss().
									getGlobalProp().getProtocol(),
									mediator.getBoss().getGlobalProp().getHostname(),
									mediator.getBoss().getGlobalProp().getHash() );
					        reqPacket_ReadMcFru.addIpmbCmd( netFnLun, cmd, regFruDevSlvAddr[i], paramMcFru );

							AbmcTcpGate gate_ReadMcFru = AbmcTcpGate.getInstance();
					        ResponsePacket resPacket_ReadMcFru = null;
					        int resCode_ReadMcFru = 0;
					        try {
					        	resPacket_ReadMcFru = gate_ReadMcFru.sendPacket( reqPacket_ReadMcFru );
					        	mcFruDataPure = resPacket_ReadMcFru.getResponseData();
								resCode_ReadMcFru = resPacket_ReadMcFru.getResponseCode();
					        } catch( Exception e ) {
					        	readMcFruErr |= 0x1;
					        	
					        	networkErrorCount++;
					        	Debug.println("Network Exception:::" + e);
					        	
					        	// This break leaves only the chunk loop. A later entry at address
					        	// 0x20 then stops the scan through networkErrorCount, while an
					        	// IPMB entry is still tried.
					        	break;	//Exception occured. end of Mc fru reading.
					        }
					        
					        if( resCode_ReadMcFru != 200 ) {
					        	readMcFruErr |= 0x2;
					        }
					        IpmbResponseWrapper ipmbRes_ReadMcFru = new IpmbResponseWrapper( resPacket_ReadMcFru );
					        
							if( ipmbRes_ReadMcFru.hasCompletionError() ) {
					        	readMcFruErr |= 0x4;
					        }
					        
					        if( readMcFruErr == 0 ) {
					        	
					        	try {
					        		mcFruData = TableFru.mcFruDataAnalyze( mcFruDataPure );
					        		
					        		
					        		// Copies only the requested chunk length from the analyzed
					        		// reply into the shared buffer, at the current offset.
					        		for( int k = 0; k < mcFruReadSize; k++ ) {
					        			mcFruData2[readMcFruOffset + k] = mcFruData[k];
					        		}

					        		
					        		// After advancing, the next chunk is cut to what remains. For
					        		// a size of 40 at offset 32, 32 + 16 > 40 gives 8, and for a
					        		// size of 32 at offset 32 it gives 0.
					        		readMcFruOffset = readMcFruOffset + mcFruReadSize;
					        		
					        		
						        	//the last read only gets what is left.
						        	if( (readMcFruOffset + mcFruReadSize) > mcFruSizeInt ) {
						        		mcFruReadSize = (byte)(mcFruSizeInt - readMcFruOffset);
						        	}
						        	
						        	// Each successful chunk marks the entry as good. A later
						        	// failed chunk sets it to 0xFF again and stops the reads.
						        	fruErrorCode[i] = 0;
						        	// The offset fields always hold the bytes read so far. After
						        	// the loop, they also give the amount stored into the row.
						        	readMcFruOffsetLs = (byte)(readMcFruOffset & 0xFF);
									readMcFruOffsetMs = (byte)((readMcFruOffset >> 8) & 0xFF);
									
					        	} catch( Exception e ) {
									Debug.println("Exception at mcFruDataAnalyze:::" + e );
									fruErrorCode[i] = 0xFF;
									break;
								}
					        	
					        	
					        } else if( readMcFruErr != 0 ){
					        	Debug.println("Read FRU Cmd (ErrCode: " + readMcFruErr + ")");
					        	fruErrorCode[i] = 0xFF;
					        	break;
					        }
					        
					        //check cancel
					        if( checkCanceled() ) {
					        	// Cancel is checked after each chunk, so a large MC FRU can be
					        	// stopped partway through.
					        	return;
					        }
					        if( Gungnir.closeFlug ) {
					        	return;
					        }
					        // Each chunk moves the bar one step, on top of the per-entry steps
					        // below.
					        progress++;
							mediator.getBoss().pb.setValue( progress );
							
			        	}
			        	
			        	
			        	// allFru array.
			        	allFruData[i][8] = readMcFruOffsetLs; 
						allFruData[i][9] = readMcFruOffsetMs;
				        
					    
				        // Bytes 8 and 9 of the row get the count actually read. The whole buffer
				        // then goes in from byte 12, including any unread zero bytes left by an
				        // early break.
				        for(int j = 0; j < mcFruData2.length; j++ ) {
							allFruData[i][j + 12] = mcFruData2[j];
						}
				        
				    }
			        
			        //mc
			        Debug.println("Read MC Fru Finished.");
					
				}
			        
				//check cancel
		        if( checkCanceled() ) {
		        	return;
		        }
		        if( Gungnir.closeFlug ) {
		        	return;
		        }
		        // About 23 steps are spread over the entries. With 5 entries, each adds 23/5 = 4.
		        // With 50, fruProgress is 2 and a step is added when i is 0, 3, 6 and so on, which
		        // gives 17 steps.
		        if( maxSdrNo != 0 ) {
		        	if( (23/maxSdrNo) >= 1 ) {
						fruProgress = (23/maxSdrNo);
						progress = progress + fruProgress;
						mediator.getBoss().pb.setValue( progress );
					} else {
						fruProgress = (maxSdrNo/23);
						if( (i % (fruProgress+1)) == 0 ) {
							progress = progress + 1;
							mediator.getBoss().pb.setValue( progress );
						}
					}
	        	}	        
			}
			
			//fruBody : end label.
			Debug.println("Get FRU Finished.");
			
			try {
				Debug.println("execute start: IPMI BackUp - Format FRU"); 
	    		// The per-entry error codes go with the formatted rows, so the FRU section can
	    		// mark busy (0xFE) and failed (0xFF) entries. Any exception drops the whole FRU
	    		// section.
	    		fruData = TableFru.makeFruRecHeaderAndData( TableFru.formatFruData( allFruData ), fruErrorCode );
	    		
	    		Debug.println("execute start: IPMI BackUp - Make FRURec");
	    		fruRec = TableFru.makeFRU( fruInfoRec, fruData );
	    		
			} catch( Exception e ) {
				Debug.println("Error at make FRURec.");
				fruRec = null;
			}
			
		}
		
		//check cancel
        if( checkCanceled() ) {
        	return;
        }
        if( Gungnir.closeFlug ) {
        	return;
        }
        // If the FRU steps pushed progress to 86 or beyond, this loop leaves the bar unchanged.
        for( int i = progress; i < 86; i++ ) {
			progress = i;
			mediator.getBoss().pb.setValue( progress );
		}
        
		
		//MC Data取得
		byte[][] mcData    = null;
		byte[] mcErrorCode = null;
		
		int maxSdrNoForMc = 0;
		
		//MC Device ID.
		byte mcDeviceIDCmdErrFlg = 0;
		
		if(pureSdrData != null){
			
			//skipped when a network exception occured.
			if( networkErrorCount < 1 ) {
		        Debug.println("execute start: IPMI BackUp - Analysis SDR for MC.");					
				// Must run before the MC count, slave addresses and ID strings are read.
				TableFru.formatSdrDataForMc(pureSdrData);
				maxSdrNoForMc = TableFru.getMaxSdrNoForMc();
				
				byte[] regMcSlaveAddr = new byte[maxSdrNoForMc];
				
				// With no MCs in the SDR, no rows are made and mcRec stays null, which the final
				// message does not treat as an error.
				if(maxSdrNoForMc != 0){

					String[] mcIDStr = new String[maxSdrNoForMc];
					regMcSlaveAddr = TableFru.getMcSlaveAddrOnSdr();
									mcIDStr = TableFru.getMcIDString();
									createAllMcBuf( maxSdrNoForMc );
									mcErrorCode = new byte[maxSdrNoForMc];
									
									mcBody : for(int i=0; i<maxSdrNoForMc; i++){
										
										//MC case
										netFnLun = 0x18;
										cmd = 0x01;
										
										//get Mc Device id
										byte[] mcDeviceIDPure = null;
										
										int getMcDeviceIDCmdErr = 0;
										Debug.println( "execute start: IPMI BackUp - MC Get Device ID" );
										IpmbPacket reqPacket_McDevID = new IpmbPacket( mediator.getBoss().
																									getGlobalProp().getProtocol(),
																								mediator.getBoss().getGlobalProp().getHostname(),
																								mediator.getBoss().getGlobalProp().getHash() );
										// Get Device ID, this time sent over IPMB to each MC's
										// slave address.
										reqPacket_McDevID.addIpmbCmd( netFnLun, cmd, regMcSlaveAddr[i], null );

										AbmcTcpGate gate_McDevID = AbmcTcpGate.getInstance();
									    ResponsePacket resPacket_McDevID = null;
									    int resCode_McDevID = 0;
									    try {
									    	resPacket_McDevID = gate_McDevID.sendPacket( reqPacket_McDevID );
									    	mcDeviceIDPure = resPacket_McDevID.getResponseData();
											resCode_McDevID = resPacket_McDevID.getResponseCode();
									    } catch( Exception e ) {
									    	getMcDeviceIDCmdErr |= 0x1;
									    	
									    	Debug.println("Network Exception:::" + e);
									    	
									    	// The flag is only a byte, but the break that follows
									    	// means it is incremented at most once.
									    	mcDeviceIDCmdErrFlg++;
									    	
									    	// A send failure stops asking the remaining MCs. The
									    	// rows filled so far are still formatted below.
									    	break mcBody;
									    }
									    
									    if( resCode_McDevID != 200 ) {
									    	getMcDeviceIDCmdErr |= 0x2;
									    	Debug.println( "resCode is not 200" );
									    }
									    
									    //Response parse.
									    IpmbResponseWrapper ipmbRes_McDevID = new IpmbResponseWrapper( resPacket_McDevID );
									    
									    if( ipmbRes_McDevID.hasCompletionError() ) {
									    	getMcDeviceIDCmdErr |= 0x4;
									    }
									    
									    if( getMcDeviceIDCmdErr != 0 ) {
									    	//当面、MC Device IDが取れないことは無視する...とりあえず
									    	Debug.println("Get MC Device ID Cmd (ErrCode: " + getMcDeviceIDCmdErr + ")" );
									    	
									    	// The MC's completion code is stored whether or not
									    	// the request failed, so formatMcData can show the
									    	// failure for each MC.
									    	mcErrorCode[i] = ipmbRes_McDevID.getCompletionCode();
									    }
									    
									    if( getMcDeviceIDCmdErr == 0 ) {
									    	mcErrorCode[i] = ipmbRes_McDevID.getCompletionCode();
									    	//MCのテーブル作成に必要
									    	byte[] mc = null;
									    	try {
												mc = TableFru.mcDeviceIDAnalyze( mcDeviceIDPure );
												// The row is allocated to the analyzed length just
												// before the copy. If analysis throws, the row stays
												// null.
												createAllMcBuf2( i, mc.length );
												for(int j = 0; j < mc.length; j++ )
												allMcData[i][j] = mc[j];
			
												
											} catch( Exception e ) {
												Debug.println("Exception at mcDeviceIDAnalyze:::" + e);
											}
									    }
									   
									}
									
									try {
										//GUIではPopupしない...
										Debug.println("execute start: IPMI BackUp - Format MC");
										// Gets the rows, the error codes and the ID strings in
										// matching index order. Any exception drops the MC
										// section.
										mcData = TableFru.formatMcData( allMcData, mcErrorCode, mcIDStr );
										
										Debug.println("execute start: IPMI BackUp - Make MCRec");
										mcRec = TableFru.makeMC( mcData );
									} catch( Exception e ) {
										Debug.println("Error at makeMC.");
										mcRec = null;
									}
								}
			}
		}
		
		
		
		//check cancel
        if( checkCanceled() ) {
        	return;
        }
        if( Gungnir.closeFlug ) {
        	return;
        }
        for( int i = progress; i < 96; i++ ) {
			progress = i;
			mediator.getBoss().pb.setValue( progress );
		}
		
		
		
		// These lengths set the section offsets below, so they must be taken from the same records
		// that are written afterward.
		int selRecLength = IpmiUtil.lengthCheck( selRec );
		int sdrRecLength = IpmiUtil.lengthCheck( sdrRec );
		int fruRecLength = IpmiUtil.lengthCheck( fruRec );
		IpmiUtil.lengthCheck( mcRec );
		
		Debug.println("execute start: IPMI BackUp - Make IPMI Header");
		//ipmHeader making. length is fixed.
		ipmiHeaderRec = new byte[64];
		// Bytes 0 to 7 are a fixed ASCII signature and bytes 8 to 11 fixed version bytes. The new
		// array starts zeroed, so any byte not set reads as 0.
		ipmiHeaderRec[0] = 0x4E;	//N
		ipmiHeaderRec[1] = 0x45;	//E
		ipmiHeaderRec[2] = 0x43;	//C
		ipmiHeaderRec[3] = 0x20;	//Space
		ipmiHeaderRec[4] = 0x49;	//I
		ipmiHeaderRec[5] = 0x50;	//P
		ipmiHeaderRec[6] = 0x4D;	//M
		ipmiHeaderRec[7] = 0x49;	//I
		ipmiHeaderRec[8] = 0x04;	//version bytes.
		ipmiHeaderRec[9] = 0x01;	//
		ipmiHeaderRec[10] = 0x06;	//
		ipmiHeaderRec[11] = 0x00;	//
		
		
		//time stamp, local time in seconds.
		long date = System.currentTimeMillis();
		// Adds the default time zone's offset to UTC, so the stored seconds are local time. An
		// offset of one hour adds 3600 seconds.
		long timeMillis = date;
		
		TimeZone zone = TimeZone.getDefault();
		timeMillis += zone.getOffset( date );
		// Seconds since the epoch are cast to a 32-bit int to fill the four bytes at 0x0C.
		int time = (int)(timeMillis/1000L);
		
		
		byte[] timeStampByte = IpmiUtil.arrayFromInt( time, 4 );
		
		//copy to header.
		System.arraycopy(timeStampByte, 0, ipmiHeaderRec, 0x0C, 4);	//time stamp
		
		//sdr offset.
		int sdrOffset = 0x60 + selRecLength; //0x60: data starts after the header and the version info.
		
		// Sections follow one another. If the SEL record is 0x1000 bytes, SDR starts at 0x1060. If
		// the SDR record is 0x800 bytes, FRU starts at 0x1860, and MC starts after FRU.
		int fruOffset = sdrOffset + sdrRecLength; //fru offset.
		
		int mcOffset = fruOffset + fruRecLength; //mc offset.
		
		
		// Bytes 0x10 to 0x13 hold the header size, 0x40 or 64, with the low byte first.
		ipmiHeaderRec[16] = 0x40;	//IPMI Header size.
		ipmiHeaderRec[17] = 0x00; 
		ipmiHeaderRec[18] = 0x00; 
		ipmiHeaderRec[19] = 0x00; 
		
		
		// Bytes 0x14 to 0x17 hold the SDR offset, or zero when there is no SDR section.
		if( sdrRec == null ) {
			for( int i = 0x14; i < 0x18; i++ ) {
				ipmiHeaderRec[i] = 0x00;
			}
		} else {
			// returnSize's four bytes are copied in order into the slot.
			byte[] sdrOffset2 = IpmiUtil.returnSize( sdrOffset );
			for( int i = 0x14, j = 0; i < 0x18; i++, j++) {
				ipmiHeaderRec[i] = sdrOffset2[j];
			}
		}
		
		// Bytes 0x18 to 0x1B hold the FRU offset, or zero when there is no FRU section.
		if( fruRec == null ) {
			for( int i = 0x18; i < 0x1C; i++ ) {
				ipmiHeaderRec[i] = 0x00;
			}
		} else {
			byte[] fruOffset2 = IpmiUtil.returnSize( fruOffset );
			for( int i = 0x18, j = 0; i < 0x1C; i++, j++) {
				ipmiHeaderRec[i] = fruOffset2[j];
			}
		}
		
		// Bytes 0x1C to 0x1F hold the SEL offset, always 0x60 when present, written low byte
		// first.
		if( selRec == null ) {
			for( int i = 0x1C; i < 0x20; i++ ) {
				ipmiHeaderRec[i] = 0x00;
			}
		} else {
			//SEL offset is fixed.
			ipmiHeaderRec[0x1C] = 0x60;
			ipmiHeaderRec[0x1D] = 0x00;
			ipmiHeaderRec[0x1E] = 0x00;
			ipmiHeaderRec[0x1F] = 0x00;
		}
		
		// Bytes 0x20 to 0x23 are always zero.
		for( int i = 0x20; i < 0x24; i++ ) {
			ipmiHeaderRec[i] = 0x00;
		}
		
		// Bytes 0x24 to 0x27 hold the MC offset, or zero when there is no MC section.
		if( mcRec == null ) {
			for( int i = 0x24; i < 0x28; i++ ) {
				ipmiHeaderRec[i] = 0x00;
			}
		} else {
			byte[] mcOffset2 = IpmiUtil.returnSize( mcOffset );
			for( int i = 0x24, j = 0; i < 0x28; i++, j++) {
				ipmiHeaderRec[i] = mcOffset2[j];
			}
		}
		
		// This clears 0x28 through 0x3D. Byte 0x3E keeps its zero from allocation, and 0x3F gets
		// the checksum.
		for( int i = 0x28; i < 0x3E; i++ ) { //left is 0x00
			ipmiHeaderRec[i] = 0x00;
		}
		
		
		//check sum. calcurate sum from 0x00 to 0x3E.
		int sum = 0;
		// Sums bytes 0x00 through 0x3E modulo 256. Masking after each signed addition keeps it
		// exact: a byte of 0xC9 adds -55, which is the same as 201 modulo 256.
		for( int i = 0; i < 0x3F; i++ ) {
			sum = sum + ipmiHeaderRec[i]; //byte data overflow...so int and&をする
			sum = sum&0xFF;
		}
		
		// Makes all 64 bytes add up to 0 modulo 256. A sum of 0x37 gives 0xC9, and a sum of 0
		// gives (byte)0x100, which is 0.
		byte checkSumIPMIHeaderRec = (byte)(0x100 - sum);
		
		
		ipmiHeaderRec[0x3F] = checkSumIPMIHeaderRec;	//last byte.
		
		
		Debug.println("execute start: IPMI BackUp - IPMI data is now avaivable");
		
        
		// The bar reaches 100 before the file is written, so a write failure still shows a full
		// bar.
		progress = 100;
		mediator.getBoss().pb.setValue( progress );
		
		Debug.println("execute start: IPMI BackUp - Destination:::" + IpmiUI.path);
		
		//put to file from here
		FileOutputStream output = null;
		try{
			// Creates the file, or overwrites an existing one, at the path taken from IpmiUI.
			output = new FileOutputStream( IpmiUI.path );

			// The write order must match the offsets: header, version info, then SEL, SDR, FRU and
			// MC, each only if present.
			output.write(ipmiHeaderRec);
			// A null version record makes this write throw, which ends in the file-output error
			// dialog below.
			output.write(ipmiVerInfoRec);
			
			if( selRec != null ){
				output.write(selRec);
			}
			if( sdrRec != null ) {
				output.write(sdrRec);
			}
			if( fruRec != null ) {
				output.write(fruRec);
			}
			if( mcRec != null ) {
				output.write(mcRec);
			}
			 
			output.close();
			
			Debug.println("execute start: IPMI BackUp - Mission complete!");
			
			// The progress window closes before the IPMI window is hidden and the result dialog is
			// shown.
			mediator.getBoss().closeProgressWindow();
			
			// The window change runs on the Swing event thread through dispatchGuiEvent.
			Runnable r = new Runnable() {
				public void run() {
					Gungnir.ipmiWindow.setVisible(false);
				}
			};
			
			dispatchGuiEvent( r );
			StringBuffer message = new StringBuffer();
			
			// The run counts as having errors if any of SEL, SDR or FRU is missing, if MCs existed
			// but no MC record was made, or if any network error happened in the FRU or MC steps.
			if( selRec == null || sdrRec == null || fruRec == null ||
				( mcRec == null && maxSdrNoForMc != 0 ) ||
				mcDeviceIDCmdErrFlg != 0 || networkErrorCount != 0 ) {
				message.append( I18N.getI18NMessage("Dialog.Info.Message.IpmiBackupFinishedWithError") );
				
				if( selRec == null )
					message.append( I18N.getI18NMessage("Dialog.Info.Message.Ipmi.CantBackupSelData") );
				if( sdrRec == null )
					message.append( I18N.getI18NMessage("Dialog.Info.Message.Ipmi.CantBackupSdrData") );
				if( fruRec == null )
					message.append( I18N.getI18NMessage("Dialog.Info.Message.Ipmi.CantBackupFruData") );
				// The network error note is added only when MC data is not already reported
				// missing.
				if( maxSdrNoForMc != 0 && mcRec == null )
					message.append( I18N.getI18NMessage("Dialog.Info.Message.Ipmi.CantBackupMcData") );
				else if( networkErrorCount != 0 || mcDeviceIDCmdErrFlg != 0 ) {
					message.append( I18N.getI18NMessage("Dialog.Info.Message.Ipmi.NetworkErrorOccur") );
				}
				
			} else {
				message.append( INFO_DIALOG_IPMI_BACKUP_FINISHED );
			}
			
			mediator.getBoss().showInformationDialog( message );
			
			// Clearing after a success releases the large static records.
			clearInstance();
		}
		catch( Exception e ){
			// The stream is closed here because an exception can come before the close call in the
			// try block.
			if( output != null ) {
				try {
					output.close();
				} catch( Exception e2 ) {
					Debug.println( "Exception at close:::" + e2 );
				}
			}
			clearInstance();
			
			Debug.println( "Exception occured at file out" + e );
			
			// The error is shown directly through JOptionPane, parented on the IPMI window, rather
			// than through the mediator.
			JOptionPane.showMessageDialog(Gungnir.ipmiWindow,
						 	I18N.getI18NMessage("Dialog.Info.Message.Ipmi.CantFileOut"),
							I18N.getI18NMessage("DialogInformationTitle"),
						 	JOptionPane.INFORMATION_MESSAGE );
		}
		

	}

	
	/**
	 * Runs r at once on the Swing event thread. From any other thread it queues r with invokeLater
	 * and returns before r runs. A null r is logged and ignored.
	 */
	private void dispatchGuiEvent( Runnable r ) {
		
		if( r == null ) {
			Debug.println("Null Runnable object has passed.");
			return;
		}
		
		if( SwingUtilities.isEventDispatchThread() ) {
			r.run();
			
		} else {
			SwingUtilities.invokeLater( r );
		}
	}
	
	/**
	 * Returns false when there is no progress window. When its status is 2, it shows the canceled
	 * message and closes the window before returning true, so callers only need to return.
	 */
	private boolean checkCanceled() {
		
		boolean canceled = false;
		
		if( m.getBoss().pb == null ) {
			return canceled;
		}
		
		//status 2: canceled.
		if( m.getBoss().pb.getStatus() == 2 ) {
			
			m.getBoss().showInformationDialog( INFO_DIALOG_IPMI_BACKUP_CANCELED );
			m.getBoss().closeProgressWindow();
			
			canceled = true;
		}
		
		return canceled;
	}
}
