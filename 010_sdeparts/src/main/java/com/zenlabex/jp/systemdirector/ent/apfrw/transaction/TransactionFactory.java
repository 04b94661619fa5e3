package com.zenlabex.jp.systemdirector.ent.apfrw.transaction;

import com.zenlabex.jp.systemdirector.ent.apfrw.ResourceBindingTransaction;

/**
 * Creates the transaction of a logic bean, named after its logic id.
 */
public final class TransactionFactory {

    private TransactionFactory() {
    }

    public static ResourceBindingTransaction createTransaction(String logicId) {
        return new ResourceBindingTransaction(logicId);
    }
}
