package com.zenlabex.jp.systemdirector.ent.apfrw.util;

import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicRuntimeException;
import com.zenlabex.jp.systemdirector.ent.apfrw.TransactionException;

/**
 * Helpers of the logic control classes.
 */
public final class LogicUtil {

    private LogicUtil() {
    }

    /**
     * Throws t as it is when it is a LogicException, LogicRuntimeException or
     * TransactionException, else a LogicException with t as its cause.
     */
    public static void throwWrappedLogicException(Throwable t) throws LogicException {
        if (t instanceof LogicException) {
            throw (LogicException) t;
        }
        if (t instanceof LogicRuntimeException) {
            throw (LogicRuntimeException) t;
        }
        if (t instanceof TransactionException) {
            throw (TransactionException) t;
        }
        throw new LogicException(String.valueOf(t), t);
    }
}
