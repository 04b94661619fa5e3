/*
 * Unchecked exception with a message only, thrown for oversized stream reads.
 */
package com.zenlabex.jp.bmc.p2jrc.rdr;

public class BadException extends RuntimeException {
	
	static final long serialVersionUID = -3136834364741861170L;
    public BadException(String s) { super(s); }
	
}
