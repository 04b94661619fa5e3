/*
 * Unchecked signal with a fixed message, thrown when the input stream reports its end.
 */
package com.zenlabex.jp.bmc.p2jrc.rdr;

public class EndOfStream extends RuntimeException {

	
	static final long serialVersionUID = 2696378017249774374L;
    public EndOfStream() { super("EndOfStream"); }
	
}
