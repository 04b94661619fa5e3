package com.zenlabex.jp.systemdirector.ent.apfrw.jdbc;

import com.zenlabex.jp.systemdirector.ent.apfrw.LogicRuntimeException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Hands the DAOs of one logic bean one JDBC connection, opened on first use without auto-commit,
 * and ended by the transaction the provider is bound to.
 */
public class ConnectionProvider {

    private final String url;
    private final String user;
    private final String password;
    private Connection connection = null;

    public ConnectionProvider(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    /**
     * @param resourceName the id of the DAO asking
     */
    public Connection getConnection(String resourceName) {
        if (connection == null) {
            try {
                connection = DriverManager.getConnection(url, user, password);
                connection.setAutoCommit(false);
            } catch (SQLException e) {
                throw new LogicRuntimeException("no connection for " + resourceName + " to " + url, e);
            }
        }
        return connection;
    }

    public void commit() throws SQLException {
        if (connection != null) {
            connection.commit();
        }
    }

    public void rollback() throws SQLException {
        if (connection != null) {
            connection.rollback();
        }
    }

    public void close() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                // the connection is given up either way
            }
            connection = null;
        }
    }
}
