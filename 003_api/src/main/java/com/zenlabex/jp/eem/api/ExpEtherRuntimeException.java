package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.LangResource;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exp Ether Runtime Exception class definition
 *
 */

public class ExpEtherRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = -6066858152156519652L;

	/**
	 * Message ID
	 */
	private String msgId;
	
	/**
	 * Parameters
	 */
	private Object[] params;
	
	/**
	 * Constructor
	 * 
	 * @param Message ID
	 */
	public ExpEtherRuntimeException( String msgId ) {
		// Same layout as ExpEtherException but unchecked. The base message stays empty, and text
		// comes from msgId and params.
		super( "" );
		this.msgId = msgId;
	}
	
	/**
	 * Constructor with parameters
	 * 
	 * @param Message ID
	 * @param Parameter
	 */
	public ExpEtherRuntimeException( String msgId, Object ... params ) {
		// Chosen only when parameters follow the ID. A lone ID picks the one-argument constructor,
		// and params stays null.
		super( "" );
		this.msgId = msgId;
		this.params = params;
	}
	
	/**
	 * Constructor with trace
	 * 
	 * @param Nested throwable
	 * @param Message ID
	 */
	public ExpEtherRuntimeException( Throwable cause, String msgId ) {
		super( cause );
		this.msgId = msgId;
	}
	
	/**
	 * Constructor with the trace and parameter
	 * 
	 * @param Nested throwable
	 * @param Message ID 
	 * @param Parameter
	 */
	public ExpEtherRuntimeException( Throwable cause, String msgId, Object ... params ) {
		// The cause is set by the two-argument constructor before params is stored.
		this ( cause, msgId );
		this.params = params;
	}
	
	/**
	 * To detailed message string ( message, stack trace ) 
	 */
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		LangResource msg = new LangResource ( this.msgId, this.params );
		str.append( msg );
		str.append( "\n" );
		// The cause's stack trace is appended only when a cause exists; otherwise the text ends
		// after the newline.
		if( getCause() != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw  = new PrintWriter( sw );
			getCause().printStackTrace( pw );
			str.append( sw.toString() );
		}
			

		return str.toString();
	}
	
	/**
	 * Get message ID
	 * 
	 * @return Message ID
	 */
	public String getMessageId() {
		return this.msgId;
	}
	
	
	/**
	 * Get message
	 */
	@Override
	public String getMessage() {
		// This class has no getParameters, so the parameters are only reachable through this
		// message text.
		LangResource msg = new LangResource ( this.msgId, this.params );
		return msg.toString();
	}
	

}
