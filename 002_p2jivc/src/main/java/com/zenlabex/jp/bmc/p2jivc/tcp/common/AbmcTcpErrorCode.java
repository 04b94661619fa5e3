package com.zenlabex.jp.bmc.p2jivc.tcp.common;

/**
 * This interface defines the NErr code and a Network Exception Message.
 * The Network Exception Message uses this NErr code.
 */
public interface AbmcTcpErrorCode {
	String ERR_NULL_REQ_PACKET = "NErr=01";
	/**
	 * Ends with a colon because the rejected method name is appended after it.
	 */
	String ERR_UNKNOWN_HTTP_METHOD = "NErr=02:";
	String ERR_URL_ERROR = "NErr=03";
	String ERR_PROTOCOL_ERROR = "NErr=04";
	String ERR_ILLEGAL_STATE = "NErr=05";

}
