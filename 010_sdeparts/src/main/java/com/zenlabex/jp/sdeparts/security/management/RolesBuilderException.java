package com.zenlabex.jp.sdeparts.security.management;

/** RolesBuilderException */
public class RolesBuilderException extends Exception {

    /** Serial version UID */
    private static final long serialVersionUID = -6765730645331944791L;

    /**
     * Constructor.
     */
    public RolesBuilderException() {
        // This checked exception is thrown by UserRolesBuilder steps. The constructors that take a
        // cause let a failure from loading the source data be wrapped.
        super();
    }

    /**
     * Constructor.
     * @param message error message.
     */
    public RolesBuilderException(final String message) {
        super(message);
    }

    /**
     * Constructor.
     * @param cause the cause of RolesBuilderException .
     */
    public RolesBuilderException(final Throwable cause) {
        super(cause);
    }

    /**
     * Constructor.
     * @param message error message.
     * @param cause the cause of RolesBuilderException .
     */
    public RolesBuilderException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
