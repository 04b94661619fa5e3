/*
 * Holds the string keys for the authenticator and authorizator classes, the pre-auth and no-auth
 * URLs, and the session user info attribute.
 */
package com.zenlabex.jp.sdeparts.util.login;

public final class ContextKeys {

    private ContextKeys() {
    }
    static final String AUTHENTICATOR_CLASS_KEY = "authenticator.class";
    static final String AUTHORIZATOR_CLASS_KEY = "authorizator.class";
    static final String PREAUTH_URL_KEY = "url.authenticator.preauth";
    static final String NOAUTH_URL_KEY = "url.authorizator.noauth";
    public static final String SESSION_USERINFO_KEY = "authfw.userinfo";
}
