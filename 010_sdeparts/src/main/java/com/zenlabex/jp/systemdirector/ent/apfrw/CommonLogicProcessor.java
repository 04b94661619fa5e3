package com.zenlabex.jp.systemdirector.ent.apfrw;

import com.zenlabex.jp.systemdirector.ent.apfrw.jdbc.ConnectionProvider;
import com.zenlabex.jp.systemdirector.ent.apfrw.util.LogicUtil;

import org.apache.commons.logging.Log;

/**
 * The steps a logic bean runs around each control class: logging before and after, and on a
 * failure the rollback of the bean's transaction and the wrapping of the failure.
 */
public class CommonLogicProcessor {

    private final Class logicClass;
    private Transaction transaction = null;

    public CommonLogicProcessor(Class logicClass) {
        this.logicClass = logicClass;
    }

    /** The steps need no connection of their own: the rollback goes through the transaction. */
    public void setConnectionProvider(ConnectionProvider connectionProvider) {
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void preExecute(Object input, Object executer, String methodName, Log log) {
        if (log.isDebugEnabled()) {
            log.debug(logicClass.getName() + "#" + methodName + " starts " + executer.getClass().getName());
        }
    }

    public void subsequentExecute(Object input, Object output, Object executer, String methodName, Log log) {
        if (log.isDebugEnabled()) {
            log.debug(logicClass.getName() + "#" + methodName + " executed, result " + output);
        }
    }

    /**
     * Rolls the transaction back and throws the failure as LogicUtil wraps it.
     */
    public void handleException(Exception ex, Object executer, String methodName, Log log) throws LogicException {
        if (log.isErrorEnabled()) {
            log.error(logicClass.getName() + "#" + methodName + " failed", ex);
        }
        try {
            transaction.rollback();
        } catch (TransactionException e) {
            if (log.isErrorEnabled()) {
                log.error("rollback failed", e);
            }
        }
        LogicUtil.throwWrappedLogicException(ex);
    }

    public void postExecute(Object input, Object output, Object executer, String methodName, Log log) {
        if (log.isDebugEnabled()) {
            log.debug(logicClass.getName() + "#" + methodName + " ends");
        }
    }
}
