/*
 * Builds the SEL window and, in the constructor, loads the data behind it over IPMI: a Get Device
 * ID request through AbmcTcpGate, then SDR data and SEL data through their domain controllers,
 * each handed to TableSel for formatting or an error display. Device ID and SDR failures are only
 * recorded as bit flags, logged and shown through TableSel, so loading continues. A SEL failure
 * shows an error dialog and returns before the table is shown. PermitDetailSelData is switched off
 * before the SEL fetch and switched on only after valid SEL data arrives.
 */
package com.zenlabex.jp.bmc.p2jivc.sel.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiClient;
import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SdrDescriptor;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SdrDomainController;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SdrNetworkDescriptor;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SelDataAccessException;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SelDescriptor;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SelDomainController;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SelNetworkDescriptor;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiPacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiResponseWrapper;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * The Class SelClient.
 */
public class SelClient extends GuiClient {
    
    /**
     * Instantiates a new sel client.
     *
     * @param m
     *            the m
     */
    public SelClient(final GuiMediator m) {
	super(m);
	super.windowFrame = new SelUI(m);

	// Get Device ID Cmd
	Debug.println("execute start:  Get Device ID");

	// Multiplying netFn 6 by 4 shifts it past the two LUN bits, giving 24 with LUN 0.
	int netFnLun = 0x6 * 4;
	int cmd = 1;
	byte[] request = null;
	byte[] deviceIDPure = null;
	int getDeviceIDCmdErr = 0;	 // Ipmi response status flag
	IpmiPacket reqPacket = new IpmiPacket(m.getBoss().getGlobalProp()
		.getProtocol(), m.getBoss().getGlobalProp().getHostname(),
		m.getBoss().getGlobalProp().getHash());
	reqPacket.addIpmiCmd(netFnLun, cmd, request);

	// ByteData send and receive
	AbmcTcpGate gate = AbmcTcpGate.getInstance();
	ResponsePacket resPacket = null;
	int resCode = 0;
	try {
	    resPacket = gate.sendPacket(reqPacket);
	    deviceIDPure = resPacket.getResponseData();
	    resCode = resPacket.getResponseCode();
	} catch (Exception e) {
	    // Error bits: 0x1 means the send failed, 0x2 means a non-200 HTTP status and 0x4 means an
	    // IPMI completion error. A send failure leaves resCode at 0, so bit 0x2 is set as well.
	    getDeviceIDCmdErr = getDeviceIDCmdErr | 0x1;
	}

	// Check HTTP status code
	if (resCode != 200) {
	    getDeviceIDCmdErr = getDeviceIDCmdErr | 0x2;
	}

	// Check Ipmi Completion Code
	IpmiResponseWrapper iw = new IpmiResponseWrapper(resPacket);
	if (iw.hasCompletionError()) {
	    getDeviceIDCmdErr = getDeviceIDCmdErr | 0x4;
	}

	if (getDeviceIDCmdErr == 0) {
	    TableSel.deviceIDAnalyze(deviceIDPure);
	} else {
	    Debug.println("Get Device ID Cmd (ErrCode: " + getDeviceIDCmdErr
		    + ")");
	    TableSel.deviceIDCmdErr();	// Get Device ID Command Error display
	}

	// Get SDR Data Partial Command
	byte[] pureSdrData = null;
	int getSdrCmdErr = 0;
	String protocol = m.getBoss().getGlobalProp().getProtocol();
	String hostname = m.getBoss().getGlobalProp().getHostname();
	String hash = m.getBoss().getGlobalProp().getHash();
	SdrDescriptor descSdr = new SdrNetworkDescriptor(protocol, hostname,
		hash);
	SdrDomainController controllerSdr = SdrDomainController.getInstance();
	try {
	    pureSdrData = controllerSdr.getPureSdrData(descSdr);
	} catch (Exception e) {
	    getSdrCmdErr = getSdrCmdErr | 0x1;
	}

	// Check SDR Data Length
	if (pureSdrData == null || pureSdrData.length < 0x10000) {
	    getSdrCmdErr = getSdrCmdErr | 0x2;
	}

	if (getSdrCmdErr == 0) {
	    TableSel.formatSdrData(pureSdrData);
	} else {
	    Debug.println("Get SDR Cmd (ErrCode: " + getSdrCmdErr + ")");
	    TableSel.getSdrCmdErr();	// Get SDR Error display
	}

	// Get PURE SEL Data
	byte[] pureSelData = null;
	SelDescriptor descSel = new SelNetworkDescriptor(protocol, hostname,
		hash);
	// Detail display is disabled and the table emptied before the fetch, so any early return below
	// leaves an empty table with detail off.
	PermitDetailSelData.disableDetailSelData();
	SelTableModel selTableModel = SelTableModel.getInstance();
	selTableModel.clearRecords();
	SelDomainController controllerSel = SelDomainController.getInstance();
	try {
	    pureSelData = controllerSel.getPureSelData(descSel);
	} catch (SelDataAccessException e) {
	    m.getBoss().showErrorDialog(
		    I18N.getI18NMessage4Sel("String0_GetSELCmdErr"));
	    Debug.println("Get SEL Cmd" + e);
	    return;
	}

	// Check SEL Data Length
	if (pureSelData == null || pureSelData.length != 0x10000) {
	    m.getBoss().showErrorDialog(
		    I18N.getI18NMessage4Sel("String0_GetSELCmdErr"));
	    Debug.println("Get SEL Cmd (Illegal Data)");
	    return;
	}

	PermitDetailSelData.enableDetailSelData();

	// SEL Data Format
	TableSel.formatSelData(pureSelData);

	// SEL Table Display
	TableSel.showSelDataTable();
    }

}
