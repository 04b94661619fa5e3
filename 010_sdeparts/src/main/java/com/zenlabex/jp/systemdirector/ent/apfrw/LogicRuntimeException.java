package com.zenlabex.jp.systemdirector.ent.apfrw;

/**
 * A failure outside the logic itself, such as a logic id that cannot be resolved.
 */
public class LogicRuntimeException extends RuntimeException {

    public LogicRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
