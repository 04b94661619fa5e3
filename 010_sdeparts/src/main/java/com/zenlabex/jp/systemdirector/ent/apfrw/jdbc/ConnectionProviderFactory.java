package com.zenlabex.jp.systemdirector.ent.apfrw.jdbc;

import java.util.Map;

/**
 * Builds a connection provider from a resolver's parameters jdbc.url, jdbc.user and
 * jdbc.password.
 */
public final class ConnectionProviderFactory {

    private ConnectionProviderFactory() {
    }

    public static ConnectionProvider getConnectionProvider(Map parameterMap) {
        return new ConnectionProvider((String) parameterMap.get("jdbc.url"),
                (String) parameterMap.get("jdbc.user"), (String) parameterMap.get("jdbc.password"));
    }
}
