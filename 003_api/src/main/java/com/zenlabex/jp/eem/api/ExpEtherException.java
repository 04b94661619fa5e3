package com.zenlabex.jp.eem.api;

import com.zenlabex.jp.eem.api.internal.LangResource;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exp Ether Exception class definition
 *
 */

public class ExpEtherException extends Exception
{
	private static final long serialVersionUID = 8751786088637789893L;
	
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
	public ExpEtherException( String msgId ) {
		// The Throwable message is left empty. getMessage and toString build their text from msgId
		// and params on every call instead.
		super( "" );
		// A call with only a message ID resolves to this constructor rather than the varargs one,
		// leaving params null.
		this.msgId = msgId;
	}
	
	/**
	 * Constructor with parameters
	 * 
	 * @param Message ID
	 * @param Parameter
	 */
	public ExpEtherException( String msgId, Object ... params ) {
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
	public ExpEtherException( Throwable cause, String msgId ) {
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
	public ExpEtherException( Throwable cause, String msgId, Object ... params ) {
		// Delegates so the cause is set through super(cause); params is assigned afterwards.
		this ( cause, msgId );
		this.params = params;
	}
	
	/**
	 * To detailed message string ( message, stack trace ) 
	 */
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		// The message text is looked up from the ID on each call rather than cached.
		LangResource msg = new LangResource ( this.msgId, this.params );
		str.append( msg );
		str.append( "\n" );
		// Without a cause the result ends with just the newline. With one, the cause's full stack
		// trace follows.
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
		LangResource msg = new LangResource ( this.msgId, this.params );
		return msg.toString();
	}
	

	/**
	 * Gets the parameters
	 * 
	 * @return Parameter list
	 */
	public Object[] getParameters() {
		// Returns the stored array itself, not a copy. It is null when the exception was built
		// without parameters.
		return this.params;
	}
}
