package com.zenlabex.jp.bmc.p2jivc.mc.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiClient;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.mc.common.SdrDescriptor;
import com.zenlabex.jp.bmc.p2jivc.mc.common.SdrDomainController;
import com.zenlabex.jp.bmc.p2jivc.mc.common.SdrNetworkDescriptor;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmbPacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmbResponseWrapper;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiPacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponseWrapper;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * The GUI client to the MC dialogue.
 */
public class McClient extends GuiClient {

	/**
	 * Shared by every instance and by the static helpers. It holds one slot per satellite MC:
	 * either the analysed Get Device ID bytes or a single error byte.
	 */
	private static byte [][] allMcData;
	
	/**
	 * Creates all of the Mc buffers.
	 * @param countNo
	 */
	public static void createAllMcBuf(int countNo) 
	{
		// Replaces the whole outer array and drops any earlier slots. The inner arrays stay null
		// until createAllMcBuf2 fills them.
		allMcData = new byte[countNo][];
	}

	/**
	 * Creates the detail Mc buffer.
	 * @param countNo
	 * @param sdrDataLength sdr data length for formatting
	 */
	public static void createAllMcBuf2(int countNo, int sdrDataLength) 
	{
		// Requires createAllMcBuf to have run first with a count greater than countNo. Otherwise
		// the outer array is null or too short.
		allMcData[countNo] = new byte[sdrDataLength];
	}

	/**
	 * The constructor of this object.
	 * @param m the mediator which make the client to  talk to the other GUI clients.
	 */
	public McClient(GuiMediator m) {
		/** Directs the super class. */
		super(m);

		/** Holds an instance of the dialogue for mc. */
		this.windowFrame = new McUI(m);
		int netFnLun;
		int cmd;
		byte[] deviceIDPure = null;
		int getDeviceIDCmdErr;
			
		// executes 'Get Device ID' command
		getDeviceIDCmdErr = 0;
		// In IPMI, netFnLun packs the network function above a two-bit LUN. Here 24 = 0x18 = App
		// (0x06) << 2 | LUN 0, and command 1 is Get Device ID.
		netFnLun = 24;
		cmd = 1;

		/** Holds an instance of the IPMI packet. */
		IpmiPacket reqPacket = new IpmiPacket(m.getBoss().getGlobalProp().getProtocol(),
									m.getBoss().getGlobalProp().getHostname(),
									m.getBoss().getGlobalProp().getHash());
												
		// Adds IPMI(be encapsulated with KCS) command
		reqPacket.addIpmiCmd(netFnLun, cmd, null);
			
		/** 
		 * Holds an instance of the TCP gate.
		 */
		AbmcTcpGate gate = AbmcTcpGate.getInstance();
		ResponsePacket resPacket = null;
		int resCode = 0;
		
		try {
			/**
			 * Holds an instance of the TCP response packet which is responded from BMC.
			 */
			resPacket = gate.sendPacket(reqPacket);
			deviceIDPure = resPacket.getResponseData();//responseData
			resCode = resPacket.getResponseCode();
		} catch (Exception e) {
			// Error bits are 1 for transport, 2 for a non-200 status and 4 for a completion code.
			// A transport failure leaves resCode at 0, so bit 2 is set too and the logged code is
			// at least 3.
			getDeviceIDCmdErr |= 1;    // error by TCP
		}
		if (resCode != 200){	 		// 200 = normal completion
			getDeviceIDCmdErr |= 2;    // error by HTTP protocol
		}
		/**
		 * Holds an instance of the IPMI response wrapper.
		 */
		IpmiResponseWrapper ipmiRes = new IpmiResponseWrapper(resPacket);
		if (ipmiRes.hasCompletionError() == true) {  // abnormal completion code
			getDeviceIDCmdErr |= 4;
		}
			
		// The response bytes are analysed only when no error bit is set.
		if( getDeviceIDCmdErr == 0 ) {
			TableMc.deviceIDAnalyze(deviceIDPure);
		} else{
			Debug.println("Get Device ID Cmd (ErrCode: "+ getDeviceIDCmdErr + ")");
			TableMc.deviceIDCmdErr();
		}
		// This check reads the device ID stored just above, so it must come after that analysis.
		// Every path ends in either haBmcStateAnalyze or haBmcStateCmdErr.
		if(TableMc.getDeviceID() == 36){
			byte[] haBmcStatePure = null;
			int getHaBmcStateCmdErr;
				
			// executes 'Get HA BMC State' command to get HA BMC State
			getHaBmcStateCmdErr = 0;
			netFnLun = 240;
			cmd = 64;
					
			// executes IPMI command
			/**
			 * Holds an instance of the IPMI packet.
			 */
			IpmiPacket reqPacketHaBmc = new IpmiPacket(m.getBoss().getGlobalProp().getProtocol(),
													m.getBoss().getGlobalProp().getHostname(),
													m.getBoss().getGlobalProp().getHash());
													
			// Adds IPMI(be encapsulated with KCS) command
			reqPacketHaBmc.addIpmiCmd(netFnLun, cmd, null);
				
			/** 
				 * Holds an instance of the TCP gate.
				 */
			AbmcTcpGate gateHaBmc = AbmcTcpGate.getInstance();
			ResponsePacket resPacketHaBmc = null;
			resCode = 0;
		
			try {
				/**
				 * Holds an instance of the TCP response packet which is responded from BMC.
				 */
				resPacketHaBmc = gateHaBmc.sendPacket(reqPacketHaBmc);
				haBmcStatePure = resPacketHaBmc.getResponseData();  //responseData
				resCode = resPacketHaBmc.getResponseCode();
			} catch (Exception e) {
				getHaBmcStateCmdErr |= 1;    // error by TCP
			}
			if (resCode != 200){	 		// 200 = normal completion
				getHaBmcStateCmdErr |= 2;    // error by HTTP protocol
			}
			/**
			 * Holds an instance of the IPMI response wrapper.
			 */
			IpmiResponseWrapper ipmiResHaBmc = new IpmiResponseWrapper(resPacketHaBmc);
			if (ipmiResHaBmc.hasCompletionError() == true) {  // abnormal completion code
				getHaBmcStateCmdErr |= 4;
			}
			
			if(getHaBmcStateCmdErr == 0) {
				TableMc.haBmcStateAnalyze(haBmcStatePure);	
			} else {
				Debug.println("Get HA BMC State Cmd (ErrCode: "+ getHaBmcStateCmdErr + ")");
				TableMc.haBmcStateCmdErr();
			}	
		} else {    // DeviceID is not HA BMC
			TableMc.haBmcStateCmdErr();
		}
		
		/**DISABLE DETAIL ALL MC DATA*/
		PermitDetailMcData.disableDetailMcData();
			
		/** Holds an instance of the mc table model. */
		McTableModel mcTableModel = McTableModel.getInstance();
		// The detail view is disabled before the table is cleared and the data refetched. It is
		// enabled again only after a valid SDR has been processed, so every failure path leaves it
		// disabled.
		mcTableModel.clearRecords();
			
		byte[] pureSdrData = null;
		
		/** Holds a protocol type of the connection. */
		String protocol = m.getBoss().getGlobalProp().getProtocol();

		/** Holds the hostname to access to. */
		String hostname = m.getBoss().getGlobalProp().getHostname();
			
		/** Holds the authentication hash token to access to. */
		String hash = m.getBoss().getGlobalProp().getHash();
			
		/** Holds the network descriptor of the SDR. */
		SdrDescriptor descSdr = new SdrNetworkDescriptor(protocol, hostname, hash);
		
		/** Holds an instance of the SDR domain controller. */
		SdrDomainController controllerSdr = SdrDomainController.getInstance();
		// A failed or cancelled SDR read shows the error dialog and returns with the table already
		// cleared.
		try {
			pureSdrData = controllerSdr.getPureSdrData(descSdr);
		} catch (Exception e) { // Get SDR Cmd Cancel Or Error
			m.getBoss().showErrorDialog(I18N.getI18NMessage4Mc("Common_GetMCCmdErr"));
			Debug.println("Get SDR Cmd(on MC)" + e);
			return;
		}
										
		//IF SDR DATA IS NORMAL
		if(pureSdrData != null && pureSdrData.length == 0x10000){
			// Only a full 65536-byte (0x10000) SDR image reaches this branch. Null or any other
			// length goes to the error branch at the end.
			byte[] mcErrorCode = null;
			// ANALYZING SDR DATA FOR MC START...
			if(pureSdrData != null){
				Debug.println("execute start: MC - Analysis SDR for MC.");
				TableMc.formatSdrDataForMc(pureSdrData);
	
				/** Get max number of SDRs related to MC obtained from SDR obtained from BMC  */
				int maxSdrNoForMc = TableMc.getMaxSdrNoForMc();
	
				/** MC Slave Address */
				byte[] regMcSlaveAddr = new byte[maxSdrNoForMc];
				// obtains slave address and MC ID from SDR
				if(maxSdrNoForMc != 0){
					Debug.println("Satellite MC exists.");
					String[] mcIDStr = new String[maxSdrNoForMc];
					// This array must hold at least maxSdrNoForMc entries, because the loop below
					// indexes it up to that count.
					regMcSlaveAddr = TableMc.getMcSlaveAddrOnSdr();
					mcIDStr = TableMc.getMcIDString();
	
					// The buffer is rebuilt only when at least one MC is listed. Otherwise
					// formatMcData later receives whatever an earlier build left here, or null.
					createAllMcBuf(maxSdrNoForMc);
					mcErrorCode = new byte[maxSdrNoForMc];
					for (int i = 0; i < maxSdrNoForMc; i++) {
						// executes 'Get Device ID' command
						int getMcDeviceIDCmdErr = 0;
						netFnLun = 24;
						cmd = 1;
						byte[] mcDeviceIDPure = null;
						// executes IPMI command
						Debug.println("execute start: MC - MC Get Device ID");
						/**
						 * Holds an instance of the IPMI packet for MC's DeviceID.
						 */
						IpmbPacket reqPacket_McDevID = new IpmbPacket(m.getBoss().getGlobalProp().getProtocol(),
															m.getBoss().getGlobalProp().getHostname(),
															m.getBoss().getGlobalProp().getHash());
												
						// Adds IPMI(be encapsulated with KCS) command
						reqPacket_McDevID.addIpmbCmd(netFnLun, cmd, regMcSlaveAddr[i], null);
					
						/** 
						 * Holds an instance of the TCP gate.
						 */
						AbmcTcpGate gate_McDevID = AbmcTcpGate.getInstance();
						ResponsePacket resPacket_McDevID = null;
						int resCode_McDevID = 0;
					
						try {
							/**
							 * Holds an instance of the TCP response packet which is responded from BMC.
							 */
							resPacket_McDevID = gate_McDevID.sendPacket(reqPacket_McDevID);
							mcDeviceIDPure = resPacket_McDevID.getResponseData();//responseData
							resCode_McDevID = resPacket_McDevID.getResponseCode();
						} catch (Exception e) {
							getMcDeviceIDCmdErr |= 1;    // error by TCP
							// A transport failure also leaves resCode_McDevID at 0, so the status
							// check below sets the same error byte again.
							mcErrorCode[i] = (byte) 0xFE;
							Debug.println("getMcDeviceIDCmdErr");
						}
						if (resCode_McDevID != 200){	 		// 200 = normal completion
							getMcDeviceIDCmdErr |= 2;    // error by HTTP protocol
							mcErrorCode[i] = (byte) 0xFE;
							Debug.println("resCode is not 200");
						}
						/**
						 * Holds an instance of the IPBM response wrapper.
						 */
						IpmbResponseWrapper ipmbRes_McDevID = new IpmbResponseWrapper(resPacket_McDevID);
						if (ipmbRes_McDevID.hasCompletionError() == true) {  // abnormal completion code
							getMcDeviceIDCmdErr |= 4;
							// This check runs last, so a completion code from the response
							// replaces the 0xFE set above.
							mcErrorCode[i] = ipmbRes_McDevID.getCompletionCode();
						}
						if(getMcDeviceIDCmdErr != 0){
							Debug.println("Get MC Device ID Cmd (ErrCode: "+ getMcDeviceIDCmdErr + ")");
							// keeps only the error code for this MC
							createAllMcBuf2(i, 1);
							// The slot then holds one byte: 0xFE or the completion code.
							allMcData[i][0] = mcErrorCode[i];
						}
						if( getMcDeviceIDCmdErr == 0 ) {
							byte[] mc = null;				
							try {		
								mc = TableMc.mcDeviceIDAnalyze(mcDeviceIDPure);
								// The slot is sized only after analysis returns, so if analysis
								// throws, the slot stays null.
								createAllMcBuf2(i, mc.length);
								for (int j = 0; j < mc.length; j++) {
									allMcData[i][j] = mc[j];
								}
							} catch (Exception e) {
								Debug.println("Exception at mcDeviceIDAnalyze:::" + e);
							}
						} 
					}// End of for Loop
				}
			}
		
			/** Holds the error number related 'Get Blade Slot ID' command. */
			int getBladeSlotIDCmdErr = 0;
			// String.equals is case-sensitive, so only the exact value "Blade" sends the slot ID
			// query.
			if (I18N.getPlatformProperty().equals("Blade")) {
				netFnLun = 248;
				cmd = 224;
				byte[] bladeSlotIDPure = null;
				// executes IPMI command
				Debug.println("execute start: MC - Get Blade Slot ID");
				/**
				 * Holds an instance of the IPMI packet.
				 */
				IpmiPacket reqPacket_SlotID = new IpmiPacket(m.getBoss().getGlobalProp().getProtocol(),
										m.getBoss().getGlobalProp().getHostname(),
										m.getBoss().getGlobalProp().getHash());
										
				// Adds IPMI(be encapsulated with KCS) command
				reqPacket_SlotID.addIpmiCmd(netFnLun, cmd, null);
			
				/** 
				 * Holds an instance of the TCP gate.
				 */
				AbmcTcpGate gate_SlotID = AbmcTcpGate.getInstance();
				ResponsePacket resPacket_SlotID = null;
				int resCode_SlotID = 0;
								
				try {
					/**
					 * Holds an instance of the TCP response packet which is responded from BMC.
					 */
					resPacket_SlotID = gate_SlotID.sendPacket(reqPacket_SlotID);
					bladeSlotIDPure = resPacket_SlotID.getResponseData();//responseData
					resCode_SlotID = resPacket_SlotID.getResponseCode();
				} catch (Exception e) {
					getBladeSlotIDCmdErr |= 1;    // error by TCP
				}
				if (resCode_SlotID != 200){	 		// 200 = normal completion
					getBladeSlotIDCmdErr |= 2;    // error by HTTP protocol
				}
				/**
				 * Holds an instance of the IPMI response wrapper.
				 */
				IpmiResponseWrapper ipmiRes_SlotID = new IpmiResponseWrapper(resPacket_SlotID);
				if (ipmiRes_SlotID.hasCompletionError() == true) {  // abnormal completion code
					getBladeSlotIDCmdErr |= 4;
				}
				if(getBladeSlotIDCmdErr == 0) {
					TableMc.bladeSlotIDAnalyze(bladeSlotIDPure);	
				} else {
					Debug.println("Get Blade Slot ID Cmd (ErrCode: "+ getBladeSlotIDCmdErr + ")");
					TableMc.slotIDCmdErr();
				}
				
			} //End of If command for Platform Blade.
	
			/**ENABLE DETAIL ALL MC DATA*/
			PermitDetailMcData.enableDetailMcData();

			// deviceIDPure is null when the first Get Device ID send failed. Each of the three
			// closing steps has its own catch, so one failure is logged and the later steps still
			// run.
			try{
				TableMc.deviceIDAnalyzeForMc(deviceIDPure);
			} catch (Exception e) {
				Debug.println("Error at deviceIDAnalyzeForMc" + e);
			}
			try{
				TableMc.formatMcData(allMcData);
			} catch (Exception e) {
				Debug.println("Error at formatMcData" + e);
			}
			
			try{
				TableMc.showMcDataTable();
			} catch (Exception e) {
				Debug.println("Error at showMcDataTable" + e);
			}

		} else {
			//If SDR Data Is Null Or Illegal.
			m.getBoss().showErrorDialog(I18N.getI18NMessage4Mc("Common_GetMCCmdErr"));
			// The detail view stays disabled on this path.
			Debug.println("Get SDR Cmd (Illegal Data)(on MC)");
		}
	}
}
