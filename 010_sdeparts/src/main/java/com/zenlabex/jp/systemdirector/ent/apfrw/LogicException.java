package com.zenlabex.jp.systemdirector.ent.apfrw;

/**
 * A failure of a logic, raised by the logic beans and their control classes.
 */
public class LogicException extends Exception {

    public LogicException() {
    }

    public LogicException(String message) {
        super(message);
    }

    public LogicException(Throwable cause) {
        super(cause);
    }

    public LogicException(String message, Throwable cause) {
        super(message, cause);
    }
}
