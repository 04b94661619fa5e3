package com.zenlabex.jp.bmc.p2jivc.logging;

/**
 * Logging Framework
 * it is very primitive
 *
 */
public interface Log {
    /**
     * debug level
     *
     * @param msg
     */
    public void debug(String msg);

    /**
     * info level
     *
     * @param msg
     */
    public void info(String msg);

    /**
     * warn level
     *
     * @param msg
     */
    public void warn(String msg);

    /**
     * error level
     *
     * @param msg
     */
    public void error(String msg);

    /**
     * fatal level
     *
     * @param msg
     */
    public void fatal(String msg);
}
