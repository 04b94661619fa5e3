/*
 * Queued command that sends one IPMI request through AbmcTcpGate, decodes the hex-text reply and
 * stores one byte of it in the static postponeTimer, which getPostponeTimer exposes. Every exit
 * path hides the waiting dialog that SelPostpone blocks on. Every failure resets postponeTimer to
 * 0, so a failed check reads the same as a timer of 0.
 */
package com.zenlabex.jp.bmc.p2jivc.sel.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command;
import com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.AbmcTcpGate;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.tcp.packet.IpmiPacket;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * The Class SelProcPostpone.
 */
public final class SelProcPostpone extends Command {

    /** The m. */
    private final SelMediator m;
    
    /** The postpone timer. */
    static int postponeTimer = 0; 

    /**
     * Gets the postpone timer.
     *
     * @return the postpone timer
     */
    public static int getPostponeTimer(){
	// Holds 0 until a check succeeds, and again after any failed check.
	return postponeTimer;
    }

    /**
     * Instantiates a new sel process postpone.
     *
     * @param m
     *            the m
     */
    public SelProcPostpone(final SelMediator m) {
	this.m = m;
	Debug.println("created: SelProcPostpone");
    }

    @Override
    public void execute() {

	int netFnLun = 0;
	int cmd = 0;
	byte[] req = null;
	byte[] postponePure = null;
	int resCode = 0;
	int workBuf = 0;

	// Check Postpone Timer Partial Command
	netFnLun = 0x1 * 16;
	cmd = 0x11;
	req = new byte[1];
	req[0] = (byte) 0xff;

	IpmiPacket reqPacket = new IpmiPacket(m.getBoss().getGlobalProp()
		.getProtocol(), m.getBoss().getGlobalProp().getHostname(),
		m.getBoss().getGlobalProp().getHash());
	reqPacket.addIpmiCmd(netFnLun, cmd, req);

	// ByteData send and receive
	AbmcTcpGate gate = AbmcTcpGate.getInstance();
	ResponsePacket resPacket = null;
	resCode = 0;
	try {
	    resPacket = gate.sendPacket(reqPacket);
	    postponePure = resPacket.getResponseData();
	    resCode = resPacket.getResponseCode();
	} catch (Exception e) {
	    m.getBoss().hideWaitingDialog();
	    postponeTimer = 0;
	    Debug.println("Postpone Timer Cmd");
	    return;
	}

	// Check Postpone Data
	if (postponePure == null) {
	    m.getBoss().hideWaitingDialog();
	    postponeTimer = 0;
	    Debug.println("Postpone Timer Cmd (Illegal Data)");
	    return;
	}

	String postponeStr = new String(postponePure);
	String subStr = "";
	 
	workBuf = 0;
	byte[] postpone = new byte[postponeStr.length()];
	try {
	    // The reply is ASCII hex text, and each two-character pair at offset i becomes byte i/2.
	    // The completion code in byte 2 therefore comes from characters 4-5, and the timer in byte
	    // 3 from characters 6-7.
	    for (int i = 0; i < (postponeStr.length() - 2); i = i + 2) {
		subStr = postponeStr.substring(i, i + 2);
		workBuf = Integer.parseInt(subStr, 16);
		postpone[i / 2] = (byte) workBuf;
	    }
	} catch (Exception e) {
	    m.getBoss().hideWaitingDialog();
	    postponeTimer = 0;
	    Debug.println("Postpone Timer Cmd (Illegal Data2)");
	    return;
	}

	// The status check comes after parsing, so a reply that is both non-200 and not valid hex is
	// logged as Illegal Data2.
	if (resCode != 200) {
	    m.getBoss().hideWaitingDialog();
	    postponeTimer = 0;
	    Debug.println("Postpone Timer Cmd (ResCode: " + resCode + ")");
	    return;
	}

	// Only a zero completion code stores byte 3. Any other code is logged in 0x-prefixed hex and
	// the timer is reset.
	if ((postpone[2] & 0xff) == 0) {
	    // The byte is read unsigned, so 0x80 to 0xFF are stored as 128 to 255.
	    postponeTimer = postpone[3] & 0xff;
	    m.getBoss().hideWaitingDialog();
	    return;
	} else {
	    m.getBoss().hideWaitingDialog();
	    postponeTimer = 0;
	    Debug.println("Postpone Cmd (CC: "
		    + IpmiUtil.hexAdd0x(IpmiUtil.int2HexString(postpone[2]
			    & 0xff)) + ")");
	    return;
	}
    }
}
