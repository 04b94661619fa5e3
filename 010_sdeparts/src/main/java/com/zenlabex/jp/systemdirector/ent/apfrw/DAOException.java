package com.zenlabex.jp.systemdirector.ent.apfrw;

/**
 * A failure of a DAO; the cause is the database's exception.
 */
public class DAOException extends Exception {

    public DAOException(String message, Throwable cause) {
        super(message, cause);
    }
}
