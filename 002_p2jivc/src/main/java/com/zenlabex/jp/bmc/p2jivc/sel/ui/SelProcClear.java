/*
 * Queued command that clears the SEL over IPMI through AbmcTcpGate and waits for the erase to
 * finish. execute takes a reservation through getReservationID and sends the clear request
 * carrying that ID. It then takes a new reservation and polls the same command for erase status up
 * to 30 times. Both methods share the getReserveID field: getReservationID resets and fills it,
 * and execute copies it into each request. Every exit path hides the waiting dialog that SelClear
 * blocks on.
 */
package com.zenlabex.jp.bmc.p2jivc.sel.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiPacket;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * The Class SelProcClear.
 */
public final class SelProcClear extends Command {

    /** The m. */
    private final SelMediator m;
    
    /** The get reserve id. */
    private byte[] getReserveID;

    /**
     * Instantiates a new sel process clear.
     *
     * @param m
     *            the m
     */
    public SelProcClear(final SelMediator m) {
	this.m = m;
	Debug.println("created: SelProcClear");
    }

    @Override
    public void execute() {
	Debug.println("execute start:  SelProcClear");

	int netFnLun = 0;
	int cmd = 0;
	byte[] req2 = null;
	int resCode = 0;
	int workBuf = 0;
	String subStr;
	getReserveID = new byte[2];
	IpmiPacket reqPacket;
	AbmcTcpGate gate;
	ResponsePacket resPacket;

	// Gets the reserve ID
	if (getReservationID()) {
	    return;
	}
	// A zero ID with no reported error means all 15 attempts got completion code 0x81, which is
	// the retries-exhausted case.
	if (getReserveID[0] == 0x0 && getReserveID[1] == 0x0) {
	    m.getBoss().hideWaitingDialog();
	    m.getBoss().showErrorDialog(
		    I18N.getI18NMessage4Sel("String0_ClrSELCmdErr"));
	    Debug.println("Reserve SEL Cmd (Retry Over)");
	    return;
	}

	// Clear SEL Data Partial Command
	netFnLun = 0xa * 4;
	cmd = 0x47;
	// The request is the two-byte reservation ID, three fixed bytes and a final 0xAA. The progress
	// loop below reuses this buffer and changes only the ID and the final byte.
	req2 = new byte[6];
	byte[] selClearPure = null;
	req2[0] = getReserveID[0];
	req2[1] = getReserveID[1];
	req2[2] = 0x43;
	req2[3] = 0x4c;
	req2[4] = 0x52;
	req2[5] = (byte) 0xAA;

	reqPacket = new IpmiPacket(
		m.getBoss().getGlobalProp().getProtocol(),
		m.getBoss().getGlobalProp().getHostname(),
		m.getBoss().getGlobalProp().getHash());
	reqPacket.addIpmiCmd(netFnLun, cmd, req2);

	// byte data send and receive
	gate = AbmcTcpGate.getInstance();
	resPacket = null;
	resCode = 0;
	try {
	    resPacket = gate.sendPacket(reqPacket);
	    selClearPure = resPacket.getResponseData();
	    resCode = resPacket.getResponseCode();
	} catch (Exception e) {
	    m.getBoss().hideWaitingDialog();
	    m.getBoss().showErrorDialog(
		    I18N.getI18NMessage4Sel("String0_ClrSELCmdErr"));
	    Debug.println("Clear SEL Cmd");
	    return;
	}

	// Check response data
	if (selClearPure == null) {
	    m.getBoss().hideWaitingDialog();
	    m.getBoss().showErrorDialog(
		    I18N.getI18NMessage4Sel("String0_ClrSELCmdErr"));
	    Debug.println("Clear SEL Cmd (Illegal Data)");
	    return;
	}

	String selClearStr = new String(selClearPure);
	String subStr2 = "";
	workBuf = 0;
	byte[] clearSel = new byte[selClearStr.length()];	
	try {
	    // The reply is ASCII hex text, and each pair at offset i becomes byte i/2, so the
	    // completion code in byte 2 comes from characters 4-5. A non-hex pair throws and ends in
	    // the Illegal Data2 error.
	    for (int i = 0; i < (selClearStr.length() - 2); i = i + 2) {
		subStr2 = selClearStr.substring(i, i + 2);
		workBuf = Integer.parseInt(subStr2, 16);
		clearSel[i / 2] = (byte) workBuf;
	    }
	} catch (Exception e) {
	    m.getBoss().hideWaitingDialog();
	    m.getBoss().showErrorDialog(
		    I18N.getI18NMessage4Sel("String0_ClrSELCmdErr"));
	    Debug.println("Clear SEL Cmd (Illegal Data2)");
	    return;
	}

	// The HTTP status is checked only after parsing, so a non-200 reply whose body is not hex is
	// reported as Illegal Data2.
	if (resCode != 200) {
	    m.getBoss().hideWaitingDialog();
	    m.getBoss().showErrorDialog(
		    I18N.getI18NMessage4Sel("String0_ClrSELCmdErr"));
	    Debug.println("Clear SEL Cmd (ResCode: " + resCode + ")");
	    return;
	}

	if ((clearSel[2] & 0xff) != 0) {
	    m.getBoss().hideWaitingDialog();
	    m.getBoss().showErrorDialog(
		    I18N.getI18NMessage4Sel("String0_ClrSELCmdErr"));
	    Debug.println("Clear SEL Cmd (CC: "
		    + IpmiUtil.hexAdd0x(IpmiUtil
			    .int2HexString(clearSel[2] & 0xff)) + ")");
	    return;
	}

	// Check Erasure Progress
	if (getReservationID()) {
	    return;
	}

	// There are at most 30 polls. If the completion bit never appears, the loop ends and the
	// dialog is hidden without an error being shown.
	for (int i = 0; i < 30; i++) {
	    byte[] erasureProgPure = null;
	    req2[0] = getReserveID[0];
	    req2[1] = getReserveID[1];
	    // Setting byte 5 to 0 turns the reused clear request into an erase status query, and bytes
	    // 2-4 keep their fixed values.
	    req2[5] = 0;

	    reqPacket = new IpmiPacket(m.getBoss().getGlobalProp()
		    .getProtocol(), m.getBoss().getGlobalProp().getHostname(),
		    m.getBoss().getGlobalProp().getHash());
	    reqPacket.addIpmiCmd(netFnLun, cmd, req2);

	    // ByteData send and receive
	    gate = AbmcTcpGate.getInstance();
	    resPacket = null;
	    resCode = 0;
	    try {
		resPacket = gate.sendPacket(reqPacket);
		erasureProgPure = resPacket.getResponseData();
		resCode = resPacket.getResponseCode();
	    } catch (Exception e) {
		// From here on, failures hide the dialog and are logged but show no error dialog, unlike
		// the failures of the clear request above.
		m.getBoss().hideWaitingDialog();
		Debug.println("Clear SEL Cmd (Progress Check)");
		return;
	    }

	    // Check SEL Data
	    if (erasureProgPure == null) {
		m.getBoss().hideWaitingDialog();
		Debug.println("Clear SEL Cmd (Progress Check / Illegal Data)");
		return;
	    }

	    String erasureProgStr = new String(erasureProgPure);
	    byte[] erasureProg = new byte[erasureProgStr.length()];	    
	    
	    subStr = "";
	    workBuf = 0;	    
	    try {
		for (int j = 0; j < (erasureProgStr.length() - 2); j = j + 2) {
		    subStr = erasureProgStr.substring(j, j + 2);
		    workBuf = Integer.parseInt(subStr, 16);
		    erasureProg[j / 2] = (byte) workBuf;
		}
	    } catch (Exception e) {
		m.getBoss().hideWaitingDialog();
		Debug.println("Clear SEL Cmd (Progress Check / Illegal Data2)");
		return;
	    }

	    if (resCode != 200) {
		m.getBoss().hideWaitingDialog();
		Debug.println("Clear SEL Cmd (Progress Check / ResCode: "
			+ resCode + ")");
		return;
	    }

	    // While bit 0 of byte 3 stays clear, each poll is followed by a 1000 ms sleep, so up to 30
	    // sleeps space the polls.
	    if ((erasureProg[2] & 0xff) == 0) {
		if ((erasureProg[3] & 0x1) != 0) {
		/* Erasure completed; otherwise poll again (up to 30 times). */
		    break;
		}
		try {
		    Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
	    } else if ((erasureProg[2] & 0xff) == 0xc5) {
		// Completion code 0xC5 takes a new reservation and polls again at once without sleeping,
		// and this still counts as one of the 30 polls.
		if (getReservationID()) {
		    return;
		}
	    } else {
		m.getBoss().hideWaitingDialog();
		Debug.println("Clear SEL Cmd (Progress Check / CC: "
			+ IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(
				erasureProg[2] & 0xff)) + ")");
		return;
	    }
	}
	m.getBoss().hideWaitingDialog();
    }

    /**
     * Gets the reservation id.
     *
     * @return true, if an error occurred and was reported
     */
    private boolean getReservationID() {
	int netFnLun = 0;
	int cmd = 0;
	byte[] reserveIDPure = null;
	int resCode = 0;
	byte[] reserveID;
	int workBuf = 0;
	String subStr;
	String reserveIDStr;
	IpmiPacket reqPacket;
	AbmcTcpGate gate;
	ResponsePacket resPacket;

	// Both ID bytes are reset first, so a caller that sees zeros after a false return knows no
	// attempt succeeded.
	getReserveID[0] = 0x0;
	getReserveID[1] = 0x0;
	int loop1 = 0;
	// loop1 only grows on completion code 0x81. The loop therefore ends by break on success, by
	// return true on any other failure, or after 15 such retries at 2000 ms each, about 30 seconds
	// in total.
	while (loop1 < 15) {
	    // Reserve SEL Partial Command
	    netFnLun = 0xa * 4;
	    cmd = 0x42;

	    reqPacket = new IpmiPacket(m.getBoss().getGlobalProp()
		    .getProtocol(), m.getBoss().getGlobalProp().getHostname(),
		    m.getBoss().getGlobalProp().getHash());
	    reqPacket.addIpmiCmd(netFnLun, cmd, null);

	    // byte data send and receive
	    gate = AbmcTcpGate.getInstance();
	    resPacket = null;
	    resCode = 0;
	    try {
		resPacket = gate.sendPacket(reqPacket);
		reserveIDPure = resPacket.getResponseData();
		resCode = resPacket.getResponseCode();
	    } catch (Exception e) {
		// Transport, null-data, parse and HTTP-status failures all hide the dialog, show the clear
		// error and return true.
		m.getBoss().hideWaitingDialog();
		m.getBoss().showErrorDialog(
			I18N.getI18NMessage4Sel("String0_ClrSELCmdErr"));
		Debug.println("Reserve SEL Cmd");
		return true;
	    }

	    // Check response data
	    if (reserveIDPure == null) {
		m.getBoss().hideWaitingDialog();
		m.getBoss().showErrorDialog(
			I18N.getI18NMessage4Sel("String0_ClrSELCmdErr"));
		Debug.println("Reserve SEL Cmd (Illegal Data)");
		return true;
	    }

	    reserveIDStr = new String(reserveIDPure);
	    subStr = "";
	    workBuf = 0;
	    reserveID = new byte[reserveIDStr.length()];	    
	    try {
		for (int i = 0; i < (reserveIDStr.length() - 2); i = i + 2) {
		    subStr = reserveIDStr.substring(i, i + 2);
		    workBuf = Integer.parseInt(subStr, 16);
		    reserveID[i / 2] = (byte) workBuf;
		}
	    } catch (Exception e) {
		m.getBoss().hideWaitingDialog();
		m.getBoss().showErrorDialog(
			I18N.getI18NMessage4Sel("String0_ClrSELCmdErr"));
		Debug.println("Reserve SEL Cmd (Illegal Data2)");
		return true;
	    }

	    if (resCode != 200) {
		m.getBoss().hideWaitingDialog();
		m.getBoss().showErrorDialog(
			I18N.getI18NMessage4Sel("String0_ClrSELCmdErr"));
		Debug.println("Reserve SEL Cmd (ResCode: " + resCode + ")");
		return true;
	    }

	    if ((reserveID[2] & 0xff) != 0) {
		if ((reserveID[2] & 0xff) == 0x81) {
		/* Re-executes because CC is 81h.  */
		    try {
			Thread.sleep(2000);
		    } catch (InterruptedException e) {
		    }
		    loop1++;
		} else {
		    m.getBoss().hideWaitingDialog();
		    m.getBoss().showErrorDialog(
			I18N.getI18NMessage4Sel("String0_ClrSELCmdErr"));
		    Debug.println("Reserve SEL Cmd (CC: "
			    + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(
				    reserveID[2] & 0xff)) + ")");
		    return true;
		}
	    } else {
		// On completion code 0, the reservation ID is taken from bytes 3 and 4 of the parsed
		// reply.
		getReserveID[0] = reserveID[3];
		getReserveID[1] = reserveID[4];
		break;
	    }
	}
	return false;
    }
}
