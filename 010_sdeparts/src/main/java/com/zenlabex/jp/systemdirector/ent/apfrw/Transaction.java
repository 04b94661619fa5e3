package com.zenlabex.jp.systemdirector.ent.apfrw;

/**
 * One unit of work of a logic bean: begin, then commit or roll back, then close.
 */
public interface Transaction {

    public void begin() throws TransactionException;

    public void commit() throws TransactionException;

    public void rollback() throws TransactionException;

    public void close() throws TransactionException;
}
