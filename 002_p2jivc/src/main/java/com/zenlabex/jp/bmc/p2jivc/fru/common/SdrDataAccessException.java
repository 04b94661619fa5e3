package com.zenlabex.jp.bmc.p2jivc.fru.common;

/**
 * Exception thrown by SdrDomainController class in the fru.common package.
 *
 */
public class SdrDataAccessException extends Exception {

    /**
     * Constructs a SdrDataAccessException with no detail message.
     */
    public SdrDataAccessException() {
        super();
    }
    /**
     * Constructs a SdrDataAccessException with the specified detail message.
     *
     * @param s - the detail message
     */
    public SdrDataAccessException(String s) {
        // SdrDomainController uses this form and passes only the DAO exception's message. The
        // original cause is not kept.
        super(s);
    }
    /**
     * Constructs a SdrDataAccessException with the specified detail message and embedded exception.
     *
     * @param s - the detail message.
     * @param e -  Throwable
     */
    public SdrDataAccessException(String s, Throwable e) {
        super(s, e);
    }
}
