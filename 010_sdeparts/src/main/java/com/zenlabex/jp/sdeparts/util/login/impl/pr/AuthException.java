package com.zenlabex.jp.sdeparts.util.login.impl.pr;

import javax.servlet.ServletException;

/**
 * A failure of the log-in or authorization modules, thrown to the filters.
 */
public class AuthException extends ServletException {

    public AuthException() {
        super();
    }

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
