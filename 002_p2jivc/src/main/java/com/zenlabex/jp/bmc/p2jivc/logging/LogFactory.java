package com.zenlabex.jp.bmc.p2jivc.logging;

import com.zenlabex.jp.bmc.p2jivc.logging.ui.TableLogger;

/**
 * Logging Framework
 * it is very primitive
 *
 */
public class LogFactory  {
    protected LogFactory() {
    }

    /**
     * Every call returns a new logger, but they all write to the one shared LogTableModel.
     */
    public static Log getLog(Class clazz) {
        return new TableLogger(clazz);
    }
}
