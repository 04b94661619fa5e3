/*
 * Unchecked wrapper for an IOException; keeps the original in ex and its text as the message.
 */
package com.zenlabex.jp.bmc.p2jrc.rdr;

import java.io.IOException;

public class BadIOException extends RuntimeException {
	
	static final long serialVersionUID = 5271255532619813924L;
	protected IOException ex;
    public BadIOException(IOException io_ex) { super(io_ex.toString()); ex = io_ex; }
	
}
