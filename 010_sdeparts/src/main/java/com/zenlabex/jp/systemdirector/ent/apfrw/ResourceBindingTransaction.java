/*
 * Groups connection providers under one named transaction: begin marks it active, and commit or
 * rollback walks every bound provider in insertion order. Close rolls back a still-active
 * transaction, then closes every provider even if that rollback throws.
 */
package com.zenlabex.jp.systemdirector.ent.apfrw;

import com.zenlabex.jp.systemdirector.ent.apfrw.jdbc.ConnectionProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A transaction over the connections of the providers bound to it. What is neither committed
 * nor rolled back when it closes is rolled back.
 */
public class ResourceBindingTransaction implements Transaction {

    private final String name;
    private final List resources = new ArrayList();
    /**
     * True only between begin and the next commit, rollback or close.
     */
    private boolean active = false;

    public ResourceBindingTransaction(String name) {
        this.name = name;
    }

    public void addResource(ConnectionProvider provider) {
        resources.add(provider);
    }

    public void begin() throws TransactionException {
        if (active) {
            throw new TransactionException("transaction " + name + " already begun", null);
        }
        active = true;
    }

    public void commit() throws TransactionException {
        end(true);
    }

    public void rollback() throws TransactionException {
        end(false);
    }

    public void close() throws TransactionException {
        try {
            if (active) {
                end(false);
            }
        } finally {
            for (Iterator it = resources.iterator(); it.hasNext();) {
                ((ConnectionProvider) it.next()).close();
            }
        }
    }

    private void end(boolean commit) throws TransactionException {
        // Cleared before the loop, so a provider failure still leaves the transaction inactive and
        // a later close will not roll back again.
        active = false;
        try {
            for (Iterator it = resources.iterator(); it.hasNext();) {
                ConnectionProvider provider = (ConnectionProvider) it.next();
                if (commit) {
                    provider.commit();
                } else {
                    provider.rollback();
                }
            }
        } catch (SQLException e) {
            // The first provider SQLException stops the loop, so providers after it are neither
            // committed nor rolled back here.
            throw new TransactionException((commit ? "commit" : "rollback") + " of " + name + " failed", e);
        }
    }
}
