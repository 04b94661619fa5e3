/*
 * A NetworkException subtype that doSend throws with an NErr code or an I/O failure message.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.common;

public class HttpPacketSendException extends NetworkException {
	public HttpPacketSendException(){
		super();
	}

	public HttpPacketSendException(String s){
		super(s);
	}

	public HttpPacketSendException(String s, Throwable e){
		super(s, e);
	}
}
