/*
 * Base for queued work: subclasses implement execute, and notifyTimeout sets a one-way flag they
 * read through isTimeout.
 */
package com.zenlabex.jp.bmc.p2jivc.generic.ctrl;

public abstract class Command {
    
    private boolean isTimeout = false;

    public abstract void execute();

    /**
     * Notify timeout.
     */
    public final void notifyTimeout() {
        this.isTimeout = true;
    }

    /**
     * @return Returns the isTimeout.
     */
    protected final boolean isTimeout() {
        return isTimeout;
    }
}
