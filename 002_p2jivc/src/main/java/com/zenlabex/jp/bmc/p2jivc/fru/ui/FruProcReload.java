package com.zenlabex.jp.bmc.p2jivc.fru.ui;

import com.zenlabex.jp.bmc.p2jivc.fru.common.FruDescriptor;
import com.zenlabex.jp.bmc.p2jivc.fru.common.FruDomainController;
import com.zenlabex.jp.bmc.p2jivc.fru.common.FruNetworkDescriptor;
import com.zenlabex.jp.bmc.p2jivc.fru.common.SdrDescriptor;
import com.zenlabex.jp.bmc.p2jivc.fru.common.SdrDomainController;
import com.zenlabex.jp.bmc.p2jivc.fru.common.SdrNetworkDescriptor;
import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmbPacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmbResponseWrapper;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiPacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponseWrapper;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * Reloads all FRU data in a fixed order: Get Device ID, HA BMC state, SDR, own-side ACPI state, a
 * FRU read per SDR slot, second-side ACPI state, then a table rebuild.
 */
public final class FruProcReload extends Command {

	private final FruMediator m;

	/**
	 * One static buffer is shared by every instance, and each MC FRU read replaces it through
	 * createFruDataBuf.
	 */
	public static byte[] fruData2;

	public FruProcReload(FruMediator m) {
		this.m = m;
	}

	/**
	 * Sizes the buffer to exactly the FRU area byte count, so a later write past that count
	 * throws.
	 */
	public static void createFruDataBuf(int no) {
		FruProcReload.fruData2 = new byte[no];
	}

	public void execute() {
		// After one network error the FRU loop stops, the second ACPI read is skipped and the
		// error dialog hides the waiting dialog.
		int networkErrorCount		= 0;	// Network Error occurrence Count

		// ----- Get Device ID Cmd -----
		int netFnLun			= 0x18;
		// Get Device ID: NetFn 0x18 is the IPMI App NetFn 0x06 shifted left two bits with LUN 0.
		int cmd					= 0x01;
		byte[] deviceIDPure	= null;
		int		getDeviceIDCmdErr		= 0x00;

		IpmiPacket reqPacket	= new IpmiPacket(
				m.getBoss().getGlobalProp().getProtocol(),
				m.getBoss().getGlobalProp().getHostname(),
				m.getBoss().getGlobalProp().getHash());
		reqPacket.addIpmiCmd(netFnLun, cmd, null);

		AbmcTcpGate	gate	= AbmcTcpGate.getInstance();

		ResponsePacket resPacket	= null;
		int				resCode;
		resCode	= 0;

		try {
			resPacket	= gate.sendPacket(reqPacket);
			deviceIDPure	= resPacket.getResponseData();
			resCode 	= resPacket.getResponseCode();
		} catch (Exception e) {
			// Error bits accumulate. A network exception leaves resCode at 0, so bit 0x02 is set
			// as well. Any nonzero value takes the error branch.
			getDeviceIDCmdErr	|= 0x01;	// Satatus  Bit1 : Network	Error
		}

		if(resCode != 0xc8)	{	// Check Response Code(HTTP Header) : if not  0xc8, Error
			getDeviceIDCmdErr	|= 0x02;	// Status Bit2 : Resposne Code Error
		}

		IpmiResponseWrapper	ipmiRes	= new IpmiResponseWrapper(resPacket);	// Check Completion Code
		if(ipmiRes.hasCompletionError()) {
			getDeviceIDCmdErr	|= 0x04;	// Status Bit3 : Completion Code Error
		}

		if(getDeviceIDCmdErr == 0x00) {
			TableFru.deviceIDAnalyze(deviceIDPure);
		} else {
			Debug.println("Get Device ID Cmd (ErrCode: " + getDeviceIDCmdErr + ")");
			TableFru.deviceIDCmdErr();
		}

		// HA BMC state is queried only for device ID 0x24. Any other ID records it as a command
		// error.
		if (TableFru.getDeviceID() == 0x24){ // If Device ID == 0x24
			// ----- Get HA BMC State Cmd -----
			netFnLun			= 0xf0;
			cmd					= 0x40;
			byte[] haBmcStatePure	= null;
			int		getHaBmcStateCmdErr		= 0x00;

			IpmiPacket haReqPacket	= new IpmiPacket(
					m.getBoss().getGlobalProp().getProtocol(),
					m.getBoss().getGlobalProp().getHostname(),
					m.getBoss().getGlobalProp().getHash());
			haReqPacket.addIpmiCmd(netFnLun, cmd, null);

			AbmcTcpGate	haGate	= AbmcTcpGate.getInstance();

			ResponsePacket haResPacket	= null;
			resCode	= 0;

			try {
				haResPacket	= haGate.sendPacket(haReqPacket);
				haBmcStatePure	= haResPacket.getResponseData();
				resCode 	= haResPacket.getResponseCode();
			} catch (Exception e) {
				getHaBmcStateCmdErr	|= 0x01;	// Satatus  Bit1 : Network	Error
			}

			if(resCode != 0xc8)	{	// Check Response Code(HTTP Header) : if not  0xc8, Error
				getHaBmcStateCmdErr	|= 0x02;	// Status Bit2 : Resposne Code Error
			}

			IpmiResponseWrapper	haIpmiRes	= new IpmiResponseWrapper(haResPacket);	// Check Completion Code
			if(haIpmiRes.hasCompletionError()) {
				getHaBmcStateCmdErr	|= 0x04;	// Status Bit3 : Completion Code Error
			}

			if(getHaBmcStateCmdErr == 0x00) {
				TableFru.haBmcStateAnalyze(haBmcStatePure);
			} else {
				Debug.println("Get HA BMC State Cmd (ErrCode: " + getHaBmcStateCmdErr + ")");
				TableFru.haBmcStateCmdErr();
			}
		} else {
			TableFru.haBmcStateCmdErr();
		}

		PermitDetailFruData.disableDetailFruData();

		// ----- Get SDR Cmd -----
		byte[]	pureSdrData	= null;

		String protocol		= m.getBoss().getGlobalProp().getProtocol();
		String hostname		= m.getBoss().getGlobalProp().getHostname();
		String hash			= m.getBoss().getGlobalProp().getHash();
		SdrDescriptor	descSdr		= new SdrNetworkDescriptor(protocol, hostname, hash);
		SdrDomainController controllerSdr = SdrDomainController.getInstance();

		try {
			pureSdrData	= controllerSdr.getPureSdrData(descSdr);
		} catch (Exception e) {
			m.getBoss().hideWaitingDialog();
			m.getBoss().showErrorDialog(I18N.getI18NMessage4Fru("Common_GetFRUCmdErr"));
			Debug.println("Get SDR Cmd(on FRU)" + e);
			return;
		}

		// ----- Check SDR Data -----
		if( (pureSdrData == null) ||(pureSdrData.length != 65536) ) {	// If Illegal Data
			m.getBoss().hideWaitingDialog();
			m.getBoss().showErrorDialog(I18N.getI18NMessage4Fru("Common_GetFRUCmdErr"));
			Debug.println("Get SDR Cmd (Illegal Data)(on FRU)");	// for Debug
			return;
		}
		TableFru.formatSdrData(pureSdrData);

		// ----- Get Max SDR No -----
		int	maxSdrNo = TableFru.getMaxSdrNo();

		byte[] regFruId			= new byte[maxSdrNo];
		regFruId				= TableFru.getFruIdOnSdr();

		byte[] regFruDevSlvAddr	= new byte[maxSdrNo];
		regFruDevSlvAddr		= TableFru.getFruDeviceSlaveAddr();

		// ----- Get ACPI Power State Cmd(Own Side) -----
		netFnLun			= 0xc0;
		cmd					= 0xdc;
		byte[] acpiPwrStatPure	= null;
		int		getAcpiPwrStatCmdErr	= 0x00;

		IpmiPacket acpiReqPacket	= new IpmiPacket(
				m.getBoss().getGlobalProp().getProtocol(),
				m.getBoss().getGlobalProp().getHostname(),
				m.getBoss().getGlobalProp().getHash());
		acpiReqPacket.addIpmiCmd(netFnLun, cmd, null);

		AbmcTcpGate	acpiGate	= AbmcTcpGate.getInstance();

		ResponsePacket acpiResPacket	= null;
		resCode	= 0;

		try {
			acpiResPacket	= acpiGate.sendPacket(acpiReqPacket);
			acpiPwrStatPure	= acpiResPacket.getResponseData();
			resCode 	= acpiResPacket.getResponseCode();
		} catch (Exception e) {
			getAcpiPwrStatCmdErr	|= 0x01;	// Satatus  Bit1 : Network	Error
		}

		if(resCode != 0xc8)	{	// Check Response Code(HTTP Header) : if not  0xc8, Error
			getAcpiPwrStatCmdErr	|= 0x02;	// Status Bit2 : Resposne Code Error
		}

		IpmiResponseWrapper	acpiIpmiRes	= new IpmiResponseWrapper(acpiResPacket);	// Check Completion Code
		if(acpiIpmiRes.hasCompletionError()) {
			getAcpiPwrStatCmdErr	|= 0x04;	// Status Bit3 : Completion Code Error
		}

		if(getAcpiPwrStatCmdErr == 0x00) {
			// 0x01 stores this result as the own side. The later read passes 0x02.
			TableFru.acpiPwrStatAnalyze(acpiPwrStatPure, 0x01);
		} else {
			Debug.println("Get ACPI Power State Cmd (ErrCode: " + getAcpiPwrStatCmdErr + ")");
			TableFru.acpiPwrStatCmdErr(0x01);
		}

		// ----- Create FRU Data Buffer -----
		byte[][] allFruData	= null;
		// Holds 256 slots of 10240 bytes. SDR entries past 256 are never read, and longer FRU data
		// is cut at 10240 bytes.
		allFruData	= new byte[256][10240];
		int maxFruDataLen	= 0;

		for(int i = 0; i < maxSdrNo && i < allFruData.length; i++){// Loop by all SDR
			byte[]	pureFruData	= null;
			int		fruDataLen	= 0;

			// Slave address 0x20 reads through the BMC by FRU ID. Any other address is read over
			// IPMB from that controller.
			if(((int)regFruDevSlvAddr[i] & 0xff) == 0x20){	//	If BMC Know this FRU
				Debug.println("BMC knows this FRU. i:::" + i + " , FruID on SDR:::" + regFruId[i]);	// for Debug

				if(networkErrorCount >= 1){
					break;
				}

				// ----- Get FRU Cmd -----
				FruDescriptor.setFruId(regFruId[i]);

				protocol		= m.getBoss().getGlobalProp().getProtocol();
				hostname		= m.getBoss().getGlobalProp().getHostname();
				hash			= m.getBoss().getGlobalProp().getHash();
				FruDescriptor	descFru	= new FruNetworkDescriptor(protocol, hostname, hash);
				FruDomainController controllerFru = FruDomainController.getInstance();

				try {
					pureFruData	= controllerFru.getPureFruData(descFru);
				} catch (Exception e) {
					Debug.println("Get FRU Cmd" + e);
					pureFruData = null;
					networkErrorCount++;
					Debug.println("Network Exception:::" + e);
					break;
				}

				// ----- Calculate SUM check code -----
				if (pureFruData == null){
					fruDataLen = 0;
				} else {
					fruDataLen = pureFruData.length;

					// Bytes are summed as signed values, but only the low 8 bits are kept, so the
					// result equals the unsigned sum mod 256. For example, {0x01, 0xFF} gives 1 +
					// (-1) = 0 and passes. On failure the slot stays all zero.
					int chkSum = 0;
					for (int ii = 0; ii < fruDataLen; ii++){
						chkSum += pureFruData[ii];
					}

					if ((chkSum & 0xff) != 0x00){
						fruDataLen = 0;
					} else {
						if (maxFruDataLen < fruDataLen){
							maxFruDataLen = fruDataLen;
						}

						for(int j = 0; j < fruDataLen && j < allFruData[i].length; j++){
							allFruData[i][j]	= pureFruData[j];
						}
					}
				}
			} else {	// If BMC doesn't know this FRU
				// The low address bit is masked off only in this debug output.
				Debug.println("BMC doesn't know this FRU. SlvAddr:::" + (((int)regFruDevSlvAddr[i]& 0xff) & 0xfe) );	// for Debug
				// ----- Get MC FRU Info -----
				netFnLun		= 0x28;
				cmd				= 0x10;
				byte[] param	= new byte[1];
				param[0]		= 0x00;
				int		getFruInfoErr = 0x00;
				byte[] fruInfoPure	= null;
				byte[] fruSize = null;

				// for Debug
				Debug.println("execute start: FRU - Get MC FRU Info");

				IpmbPacket reqPacket_FruInfo	= new IpmbPacket(
						m.getBoss().getGlobalProp().getProtocol(),
						m.getBoss().getGlobalProp().getHostname(),
						m.getBoss().getGlobalProp().getHash());
				reqPacket_FruInfo.addIpmbCmd(netFnLun, cmd, regFruDevSlvAddr[i], param);

				AbmcTcpGate	gate_FruInfo	= AbmcTcpGate.getInstance();

				ResponsePacket resPacket_FruInfo	= null;
				int resCode_FruInfo	= 0;

				try {
					resPacket_FruInfo	= gate_FruInfo.sendPacket(reqPacket_FruInfo);
					fruInfoPure		= resPacket_FruInfo.getResponseData();
					resCode_FruInfo = resPacket_FruInfo.getResponseCode();
				} catch (Exception e) {
					getFruInfoErr	|= 0x01;	// Satatus  Bit1 : Network	Error
					networkErrorCount++;
					Debug.println("Network Exception:::" + e);
					break;
				}

				if(resCode_FruInfo != 0xc8)	{	// Check Response Code(HTTP Header)
					getFruInfoErr	|= 0x02;	// Status Bit2 : Resposne Code Error
				}

				IpmbResponseWrapper	ipmbRes_FruInfo	= new IpmbResponseWrapper(resPacket_FruInfo);	// Check Completio Code
				if(ipmbRes_FruInfo.hasCompletionError()) {
					getFruInfoErr	|= 0x04;	// Status Bit3 : Completion Code Error
				}

				if(getFruInfoErr == 0x00) {
					try{
						fruSize = TableFru.mcFruInfoAnalyze(fruInfoPure);
					}catch(Exception e){
						Debug.println("Exception at mcFruInfoAnalyze:::" + e);
						fruSize = TableFru.mcFruInfoCmdErr();
					}
				} else if(getFruInfoErr == 0x00){
					// continue action
				} else {
					Debug.println("Get FRU Info Cmd (ErrCode: " + getFruInfoErr + ")");
					fruSize = TableFru.mcFruInfoCmdErr();
				}

				// A null size skips all reads, and this slot stays all zero.
				if (fruSize != null){
					// ----- Read MC FRU Cmd -----

				// for Debug
					Debug.println("execute start: FRU - Read MC FRU");

					// ----- Create FRU Data Buffer -----
					int fruSizeInt	= (int)fruSize[0] & 0xff | ((int)fruSize[1] << 8 & 0xff00);
					// The area size is little-endian: {0x28, 0x00} gives 40 and {0x00, 0x01} gives
					// 256.
					createFruDataBuf(fruSizeInt);

					// Each Read FRU Data (cmd 0x11) request asks for at most 16 bytes at an offset sent LS
					// byte first.
					byte fruReadSize				= (byte)Math.min(0x10, fruSizeInt);	// FRU data size of 1call
					int readFruOffset			= 0;

					byte readFruOffsetLs			= (byte)0x00;		// Offset of FRU data(LS1byte:1st byte)
					byte readFruOffsetMs			= (byte)0x00;		// Offset of FRU data(MS1byte:2nd byte)

					int mcFruErrorCount		= 0;

					// The loop ends only when the offset equals the size exactly. The last chunk
					// is shortened so it lands on the size: 40 reads as 16, 16, 8. A size of 0
					// sends no request.
					while(readFruOffset != fruSizeInt){
						netFnLun = 0x28;
						cmd		 = 0x11;
						byte[] readFruParam		= new byte[4];
						readFruParam[0]			= (byte)0x00;					// FRU dev ID
						readFruParam[1]			= readFruOffsetLs;
						readFruParam[2]			= readFruOffsetMs;
						readFruParam[3]			= fruReadSize;
						int		readFruErr	= 0x00;
						byte[] fruDataPure		= null;
						byte[] fruData			= null;

						IpmbPacket reqPacket_ReadFru	= new IpmbPacket(
								m.getBoss().getGlobalProp().getProtocol(),
								m.getBoss().getGlobalProp().getHostname(),
								m.getBoss().getGlobalProp().getHash());
						reqPacket_ReadFru.addIpmbCmd(netFnLun, cmd, regFruDevSlvAddr[i], readFruParam);

						AbmcTcpGate	gate_ReadFru	= AbmcTcpGate.getInstance();

						ResponsePacket resPacket_ReadFru	= null;
						int resCode_ReadFru 	= 0;

						try {
							resPacket_ReadFru	= gate_ReadFru.sendPacket(reqPacket_ReadFru);
							fruDataPure		= resPacket_ReadFru.getResponseData();
							resCode_ReadFru = resPacket_ReadFru.getResponseCode();
						} catch (Exception e) {
							readFruErr	|= 0x01;	// Satatus  Bit1 : Network	Error
							mcFruErrorCount++;
							networkErrorCount++;
							Debug.println("Network Exception:::" + e);
							break;
						}

						if(resCode_ReadFru != 0xc8)	{	// Check Response Code(HTTP Header)
							readFruErr	|= 0x02;	// Status Bit2 : Resposne Code Error
						}

						IpmbResponseWrapper	ipmbRes_ReadFru	= new IpmbResponseWrapper(resPacket_ReadFru);	// Check Completio Code
						if(ipmbRes_ReadFru.hasCompletionError()) {
							readFruErr	|= 0x04;	// Status Bit3 : Completion Code Error
						}

						if(readFruErr == 0x00) {
							try {
								fruData			= TableFru.mcFruDataAnalyze(fruDataPure);
								// Copies fruReadSize bytes of the analysed chunk to the current
								// offset of the shared buffer.
								for(int k=0; k < fruReadSize; k++){
									FruProcReload.fruData2[readFruOffset + k] = fruData[k];
								}
								readFruOffset += fruReadSize;
								// Shrinks the next request to the bytes left. At offset 32 of 40
								// that is 8.
								if((readFruOffset + (int)fruReadSize) > (fruSizeInt)){
									fruReadSize = ((byte)((fruSizeInt) - (readFruOffset)));
								}
								// Splits the offset for the next request. For example, 272 (0x110)
								// becomes LS 0x10 and MS 0x01.
								readFruOffsetLs = (byte)(readFruOffset & 0x0ff);
								readFruOffsetMs = (byte)((readFruOffset >> 8) & 0x0ff);
							} catch (Exception e) {
								Debug.println("Exception at mcFruDataAnalyze:::" + e);
								break;
							}
						} else if (readFruErr != 0x00){
							Debug.println("Read FRU Cmd (ErrCode: " + readFruErr + ")");
							break;
						}
					}
					if(networkErrorCount >= 1){
						break;
					}

					// MC slot layout: bytes 8 and 9 hold the final offset, little-endian, and data
					// starts at byte 12, so at most 10228 data bytes fit. An empty buffer leaves
					// the slot untouched.
					for(int j = 0; j < FruProcReload.fruData2.length && (j + 12) < allFruData[i].length; j++){
						allFruData[i][8]	= readFruOffsetLs;
						allFruData[i][9]	= readFruOffsetMs;
						allFruData[i][j+12]	= FruProcReload.fruData2[j];
					}
				} /* end if fruSize != null */

			Debug.println("Read MC Fru Finished.");
			} // Get FRU by remoteBMC or Get FRU by MC FRU
		}	// End loop by all SDR

		Debug.println("Get FRU Finished.");
		// The second-side ACPI state is read only when every FRU read avoided a network exception.
		if(networkErrorCount == 0){	// Only When Get FRU Data successfully
			// ----- Get ACPI Power State Cmd(2nd Side) -----
			netFnLun			= 0xc0;
			cmd					= 0xdc;
			acpiPwrStatPure	= null;
			getAcpiPwrStatCmdErr	= 0x00;

			IpmiPacket finalAcpiReqPacket	= new IpmiPacket(
					m.getBoss().getGlobalProp().getProtocol(),
					m.getBoss().getGlobalProp().getHostname(),
					m.getBoss().getGlobalProp().getHash());
			finalAcpiReqPacket.addIpmiCmd(netFnLun, cmd, null);

			AbmcTcpGate	finalAcpiGate	= AbmcTcpGate.getInstance();

			ResponsePacket finalAcpiResPacket	= null;
			resCode	= 0;

			try {
				finalAcpiResPacket	= finalAcpiGate.sendPacket(finalAcpiReqPacket);
				acpiPwrStatPure	= finalAcpiResPacket.getResponseData();
				resCode 	= finalAcpiResPacket.getResponseCode();
			} catch (Exception e) {
				getAcpiPwrStatCmdErr	|= 0x01;	// Satatus  Bit1 : Network	Error
			}

			if(resCode != 0xc8)	{	// Check Response Code(HTTP Header) : if not  0xc8, Error
				getAcpiPwrStatCmdErr	|= 0x02;	// Status Bit2 : Resposne Code Error
			}

			IpmiResponseWrapper	finalAcpiIpmiRes	= new IpmiResponseWrapper(finalAcpiResPacket);	// Check Completion Code
			if(finalAcpiIpmiRes.hasCompletionError()) {
				getAcpiPwrStatCmdErr	|= 0x04;	// Status Bit3 : Completion Code Error
			}

			if(getAcpiPwrStatCmdErr == 0x00) {
				TableFru.acpiPwrStatAnalyze(acpiPwrStatPure, 0x02);
			} else {
				Debug.println("Get ACPI Power State Cmd (ErrCode: " + getAcpiPwrStatCmdErr + ")");
				TableFru.acpiPwrStatCmdErr(0x02);
			}
		}	// End if networkErrorCount

		// The waiting dialog is hidden either here or at the end, never both.
		if(networkErrorCount != 0){
			m.getBoss().hideWaitingDialog();
			m.getBoss().showErrorDialog(I18N.getI18NMessage4Fru("Common_GetFRUCmdErr"));
		}

		// The table is rebuilt even after a network error, from whatever slots were filled before
		// the loop stopped.
		PermitDetailFruData.enableDetailFruData();

		FruTableModel fruTableModel;
		fruTableModel	= FruTableModel.getInstance();
		// Records are cleared before formatting so a reload replaces rows instead of adding to
		// them.
		fruTableModel.clearRecords();

		TableFru.formatFruData(allFruData);

		TableFru.showFruDataTable(regFruId, maxSdrNo);

		if(networkErrorCount == 0){
			m.getBoss().hideWaitingDialog();
		}
	}	// End of execute
	
}
