/*
 * Forwards method entry and exit traces to the java.util.logging logger of the given name.
 */
package com.zenlabex.jp.orteus.util.logging;

/**
 *<PRE>
 * トレースログ（java.util.logging に出力する）
 *</PRE>
 */
public class Logger
{
    private final java.util.logging.Logger log;

    private Logger(String name){
        log = java.util.logging.Logger.getLogger(name);
    }

    public static Logger getLogger(String name){
        // Each call builds a new wrapper, but java.util.logging returns one shared logger per
        // name.
        return new Logger(name);
    }

    public void entering(String sourceClass, String sourceMethod){
        log.entering(sourceClass, sourceMethod);
    }

    public void exiting(String sourceClass, String sourceMethod){
        log.exiting(sourceClass, sourceMethod);
    }
}
