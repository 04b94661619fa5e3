package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.ExpEtherException;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Access SQLite database.
 */

public final class DbManager {
    /** singleton instance */
    private static DbManager mmDbManager = new DbManager();
    
    /** database instance */
    private Connection mmDbConn = null;

    /** database URL */
    private static String DB_URL = "jdbc:sqlite:";

    /** JDBC driver class name */
    private static String JDBC_NAME = "org.sqlite.JDBC";

    /** DbDeviceManager instance */
    private DbDeviceManager mmDbDeviceManager;

    /** DbGroupManager instance */
    private DbGroupManager mmDbGroupManager;

    /** DbDportManager instance */
    private DbDportManager mmDbDportManager;

    /** logger */
    private static Logger s_logger = CommonUtils.getTraceLogger(DbManager.class);

    /**
     * initialize
     * @exception ExpEtherException thrown when internal error
     */
    public void init() throws ExpEtherException {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "init()"));

        Path insPath = CommonUtils.getCurrentPath();
        // The database lives in a "db" directory beside the parent of the current path. For
        // example, a current path of /opt/app/bin gives /opt/app/db/.
        insPath = Paths.get(insPath.getParent().toString() + CommonUtils.FILE_SEPARATOR + "db" + CommonUtils.FILE_SEPARATOR);

        if ( !insPath.toFile().exists() ){
            insPath.toFile().mkdirs();
        }

        insPath = Paths.get(insPath.toString() + CommonUtils.FILE_SEPARATOR + "eem.db");

        try {
            // Loading the driver class registers it with DriverManager before the connection is
            // requested.
            Class.forName(JDBC_NAME);

            // All three managers are given this same Connection.
            mmDbConn = DriverManager.getConnection(DB_URL + insPath.toString());
        } catch (ClassNotFoundException e) {
            ExpEtherException eee = new ExpEtherException(e, "MID_CLASS_NOT_FOUND",
                    JDBC_NAME);
            s_logger.error(eee);

            throw eee;
        } catch (SQLException e) {
            ExpEtherException eee = new ExpEtherException(e, "LOG_CONNECTION_NOT_FOUND", 
                    insPath.toString());
            s_logger.error(eee);

            throw eee;
        }

        // create device database
        mmDbDeviceManager = new DbDeviceManager(mmDbConn);

        // create group database
        mmDbGroupManager = new DbGroupManager(mmDbConn);

        // create dport database
        mmDbDportManager = new DbDportManager(mmDbConn);

        // init device database
        mmDbDeviceManager.init();

        // init group database
        mmDbGroupManager.init();

        // init dport database
        mmDbDportManager.init();

        s_logger.debug(new LangResource("LOG_FUNCTION_END", "init()"));
    }

    /**
     * get dataBase instance
     * @exception ExpEtherException thrown when internal error
     * @return DbManager instance
     */
    public static DbManager getInstance() throws ExpEtherException {
        // init() runs whenever the connection is null, including after closeConnection(), so the
        // next call reopens the file and builds new managers.
        if (mmDbManager.mmDbConn == null) {
            mmDbManager.init();
        }

        return mmDbManager;
    }

    /**
     * get dataBase connection
     * @exception ExpEtherException thrown when internal error
     * @return database instance
     */
    public Connection getConnection() throws ExpEtherException {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "getConnection()"));

        if (mmDbConn == null) {
            // init() opens the database file and builds the managers.
            init();
        }

        s_logger.debug(new LangResource("LOG_FUNCTION_END", "getConnection()"));

        return mmDbConn;
    }

    /**
     * get dataBase managed instance
     * @return DbDeviceManager instance
     */
    public DbDeviceManager getDbDeviceManager() {
        return mmDbDeviceManager;
    }

    /**
     * get dataBase managed instance
     * @return DbGroupManager instance
     */
    public DbGroupManager getDbGroupManager() {
        return mmDbGroupManager;
    }

    /**
     * get dataBase managed instance
     * @return DbDportManager instance
     */
    public DbDportManager getDbDportManager() {
        return mmDbDportManager;
    }

    /**
     * close connection
     */
    public void closeConnection() {
        s_logger.debug(new LangResource("LOG_FUNCTION_START", "closeConnection()"));

        if (mmDbDeviceManager != null) {
            mmDbDeviceManager.closeConnection();
        }
        if (mmDbGroupManager != null) {
            mmDbGroupManager.closeConnection();
        }
        if (mmDbDportManager != null) {
            mmDbDportManager.closeConnection();
        }

        // Clearing the field makes the next getInstance() run init() again.
        mmDbConn = null;

        s_logger.debug(new LangResource("LOG_FUNCTION_END", "closeConnection()"));
    }
}
