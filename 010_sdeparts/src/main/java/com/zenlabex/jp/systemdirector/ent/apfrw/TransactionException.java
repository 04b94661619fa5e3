package com.zenlabex.jp.systemdirector.ent.apfrw;

/**
 * A failure to begin, commit, roll back or close a transaction.
 */
public class TransactionException extends RuntimeException {

    public TransactionException(String message, Throwable cause) {
        super(message, cause);
    }
}
