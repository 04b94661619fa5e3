/*
 * Opening the SDR window runs two requests in its constructor. First it sends an IPMI command
 * through AbmcTcpGate and passes the result to TableSdr.deviceIDAnalyze, or calls
 * TableSdr.deviceIDCmdErr on any error. It then clears the shared table model, fetches SDR data
 * through SdrDomainController, and has TableSdr format and show it.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiClient;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.sdr.common.SdrDescriptor;
import com.zenlabex.jp.bmc.p2jivc.sdr.common.SdrDomainController;
import com.zenlabex.jp.bmc.p2jivc.sdr.common.SdrNetworkDescriptor;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiPacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponseWrapper;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.net.HttpURLConnection;

public class SdrClient extends GuiClient
{

	public SdrClient(GuiMediator m)
	{
		super( m );

		windowFrame = new SdrUI( m );

		int netFnLun = 0x18;
		int cmd = 0x01;
		byte[] deviceIDPure = null;
		// Bit flags: 1 means the send threw, 2 means the code is not HTTP 200, and 4 means a
		// completion error. A thrown send leaves resCode at 0, so it also sets bit 2, giving at
		// least 3.
		int getDeviceIDCmdErr = 0 ;
		IpmiPacket reqPacket = new IpmiPacket(
				m.getBoss().getGlobalProp().getProtocol(),
				m.getBoss().getGlobalProp().getHostname(),
				m.getBoss().getGlobalProp().getHash() );
		reqPacket.addIpmiCmd( netFnLun, cmd, null );
		AbmcTcpGate gate = AbmcTcpGate.getInstance();
		ResponsePacket resPacket = null;
		int resCode = 0;
		try {
			resPacket = gate.sendPacket( reqPacket );
			deviceIDPure = resPacket.getResponseData();
			resCode = resPacket.getResponseCode();
		} catch (Exception e) {
			getDeviceIDCmdErr = getDeviceIDCmdErr | 1;
		} 
		if ( resCode != HttpURLConnection.HTTP_OK ){

			getDeviceIDCmdErr = getDeviceIDCmdErr | 2;
		}
		IpmiResponseWrapper ipmiRes = new IpmiResponseWrapper( resPacket );
		if( ipmiRes.hasCompletionError() ){

			getDeviceIDCmdErr = getDeviceIDCmdErr | 4;
		}

		if ( getDeviceIDCmdErr == 0 ){
			TableSdr.deviceIDAnalyze(deviceIDPure);
		} else {
			Debug.println("Get Device ID Cmd (ErrCode: " + getDeviceIDCmdErr + ")");
			TableSdr.deviceIDCmdErr();
		}

		byte[] pureSdrData = null;

		String protocol = m.getBoss().getGlobalProp().getProtocol();
		String hostname = m.getBoss().getGlobalProp().getHostname();
		String hash = m.getBoss().getGlobalProp().getHash();

		SdrDescriptor descSdr = new SdrNetworkDescriptor(protocol, hostname, hash);

		// Kept off until the data passes the checks below, so any early return leaves it off.
		PermitDetailSdrData.disableDetailSdrData();

		SdrTableModel sdrTableModel = SdrTableModel.getInstance();
		// Old rows are removed before the fetch, so the table stays empty after a failure.
		sdrTableModel.clearRecords();

		SdrDomainController controllerSdr = SdrDomainController.getInstance();
		try{
			pureSdrData = controllerSdr.getPureSdrData(descSdr);
		} catch( Exception e ){
			m.getBoss().showErrorDialog( I18N.getI18NMessage4Sdr("Common_GetSDRCmdErr") );
			Debug.println("Get SDR Cmd" + e);
			return;
		}

		// Only a buffer of exactly 0x10000 (65536) bytes is accepted; anything else shows the same
		// error dialog as a failed fetch.
		if ( pureSdrData == null || pureSdrData.length != (0x10000) ){

			m.getBoss().showErrorDialog( I18N.getI18NMessage4Sdr("Common_GetSDRCmdErr") );
			Debug.println("Get SDR Cmd (Illegal Data)");
			return;
		}

		PermitDetailSdrData.enableDetailSdrData();

		TableSdr.formatSdrData(pureSdrData);
		TableSdr.showSdrDataTable();
	}

}
