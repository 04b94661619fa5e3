/*
 * getContainer loads the orteus bundle for settings. getTransConnection opens a new JDBC
 * connection from db.url, db.user and db.password on every call, wrapped in TransConnection.
 * Connections start in JDBC's default auto-commit mode until beginTransWeb turns it off; commit
 * acts only then, and close releases the connection. SQL errors become FoundationException with
 * the SQL error as cause.
 */
package com.zenlabex.jp.orteus.util;

import com.zenlabex.jp.orteus.xaf.foundation.IDbConnection;
import com.zenlabex.jp.orteus.xaf.util.FoundationException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ResourceBundle;

/**
 *<PRE>
 * 共通ツール：設定（orteus.properties）とトランザクション用コネクション
 *</PRE>
 */
public class CoreTools
{
    /** 設定値のコンテナ */
    public static ResourceBundle getContainer(){
        return ResourceBundle.getBundle("orteus");
    }

    /** 設定の db.url, db.user, db.password で接続する（自動コミット） */
    public static IDbConnection getTransConnection() throws FoundationException
    {
        ResourceBundle c = getContainer();
        try{
            return new TransConnection(DriverManager.getConnection(c.getString("db.url"), c.getString("db.user"), c.getString("db.password")));
        }catch(SQLException e){
            throw failure("getTransConnection", e);
        }
    }

    /**
     * Same as calling close on the connection itself.
     */
    public static void closeTransConnection(IDbConnection conn) throws FoundationException
    {
        conn.close();
    }

    private static FoundationException failure(String method, SQLException e){
        FoundationException fe = new FoundationException("CoreTools", method, e.getMessage());
        fe.initCause(e);
        return fe;
    }

    private static class TransConnection implements IDbConnection
    {
        private Connection conn;

        TransConnection(Connection conn){
            this.conn = conn;
        }

        public Connection getConn(){
            return conn;
        }

        public void beginTransWeb() throws FoundationException {
            try{
                conn.setAutoCommit(false);
            }catch(SQLException e){
                throw failure("beginTransWeb", e);
            }
        }

        public void commit() throws FoundationException {
            try{
                // In auto-commit mode each statement is already committed and JDBC refuses commit,
                // so the call is skipped.
                if (!conn.getAutoCommit()) conn.commit();
            }catch(SQLException e){
                throw failure("commit", e);
            }
        }

        public void close() throws FoundationException {
            try{
                conn.close();
                // After close, getConn answers null, so the wrapper can't be reused.
                conn = null;
            }catch(SQLException e){
                throw failure("close", e);
            }
        }
    }
}
