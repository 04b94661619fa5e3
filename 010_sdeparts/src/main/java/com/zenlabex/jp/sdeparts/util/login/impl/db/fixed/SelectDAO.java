/*
 * Runs two fixed, parameterised login queries: one looks up a row in SDEP_LOGIN_USER matching both
 * a user ID and a password value, and the other reads user ID, name and group from SDEP_USER_MST
 * for one user ID. Each query method takes its SQL from an overridable protected getter, passes it
 * through the injected RDBMSStrategy, prepares it on a connection fetched from the
 * ConnectionProvider under DAO_ID, binds values read from the SelectDAOData argument, and copies
 * each result row into a new SelectDAOData. Both setters must be called before any query, since
 * the two fields start as null and are dereferenced without checks.
 */
package com.zenlabex.jp.sdeparts.util.login.impl.db.fixed;

import com.zenlabex.jp.systemdirector.ent.apfrw.DAOException;
import com.zenlabex.jp.systemdirector.ent.apfrw.RDBMSStrategy;
import com.zenlabex.jp.systemdirector.ent.apfrw.jdbc.ConnectionProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements ISelectDAO and is extended by SelectDAOImpl, which may override the SQL getters.
 */
public class SelectDAO implements ISelectDAO {
    /*****************************************************************
     ** 本クラスで利用するログです。
     *****************************************************************/
    private static Log log = LogFactory.getLog(SelectDAO.class);

    /*****************************************************************
     ** ファクトリより設定される DB接続リソースのプロバイダです。
     *****************************************************************/
    private ConnectionProvider connectionProvider = null;

    /*****************************************************************
     ** ファクトリより設定される DBMS Strategyです。
     *****************************************************************/
    private RDBMSStrategy rdbmsStrategy = null;

    /*****************************************************************
     ** テーブル定義(CLASS)
     ** @param data in-parameter of this dao
     ** @return SQL String
     *****************************************************************/
    protected String getSelectAuthSql(SelectDAOData data) {
        // The two placeholders are bound by position: the first gets IN_USERID and the second
        // IN_PASSWORD, and the selected columns are read back as indexes 1 (USERID) and 2
        // (LOGINPASSWORD), so reordering either list means changing the bind and read calls too.
        String readSql = "SELECT "
         + "  SDEP_LOGIN_USER.\"USERID\" AS \"USERID\", "
         + "  SDEP_LOGIN_USER.\"LOGINPASSWORD\" AS \"LOGINPASSWORD\" "
         + "FROM "
         + "  SDEP_LOGIN_USER "
         + "WHERE "
         + "  SDEP_LOGIN_USER.\"USERID\" = ? "
         + "  AND SDEP_LOGIN_USER.\"LOGINPASSWORD\" = ?";
        return readSql;
    }

    /*****************************************************************
     ** .selectAuth
     ** @param data SelectDAOData
     ** @return results List
     ** @throws DAOException if there is a problem
     *****************************************************************/
    public List selectAuth(SelectDAOData data) throws DAOException {
        if (log.isTraceEnabled()) {
            log.trace("entering SelectDAO.selectAuth()");
        }
        // The SQL comes through the protected getter rather than the literal, so a subclass can
        // change the statement while keeping the binding and mapping below, as long as it keeps
        // the same placeholder and column order.
        String readSql = getSelectAuthSql(data);
        // Returned as is when no row matches, so callers see an empty list, never null, for an
        // unknown user or a non-matching password.
        List ret = new ArrayList();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // The strategy receives the class and method name along with the SQL, and only its
            // returned string is prepared and logged.
            String realSql =
                rdbmsStrategy.convertSelectSql(readSql,SelectDAO.class,"selectAuth");
            if (log.isDebugEnabled()) {
                log.debug(realSql);
            }
            // Only the statement and result set are handed to closeAll later; the connection
            // itself stays with the provider.
            stmt = getConnection().prepareStatement(realSql);
            // The password parameter is compared with the LOGINPASSWORD column exactly as given,
            // so the caller must supply it in the same form the table stores.
            com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.setString(stmt, 1, data.getIN_USERID(),
                this.rdbmsStrategy);
            com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.setString(stmt, 2, data.getIN_PASSWORD(),
                this.rdbmsStrategy);
            // Timing is taken only when info logging is on; otherwise startTime stays 0 and the
            // elapsed-time line below is skipped.
            long startTime = 0;
            if (log.isInfoEnabled()) {
                startTime = System.currentTimeMillis();
            }
            rs = stmt.executeQuery();
            if (log.isInfoEnabled()) {
                long finishTime = System.currentTimeMillis();
                log.info("elapsed time: " + (finishTime - startTime) + "ms");
            }
            // One element is added per row, so duplicate matches give duplicate elements; only
            // USERID and LOGINPASSWORD are filled, and the other fields of each element stay null.
            while (rs.next()) {
                SelectDAOData listElement = new SelectDAOData();
                listElement.setUSERID(
                    com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.getString(
                        rs,
                        1,
                        this.rdbmsStrategy));
                listElement.setLOGINPASSWORD(
                    com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.getString(
                        rs,
                        2,
                        this.rdbmsStrategy));
                ret.add(listElement);
            }
            if (log.isDebugEnabled()) {
                log.debug("selectAuth: result count: " + ret.size());
            }
        } catch (SQLException ex) {
            // Any SQLException from conversion, preparation, binding or reading is rethrown as
            // DAOException with the original as its cause, and the finally block still runs.
            throw new DAOException("SQLException occured. ", ex);
        } finally {
            // Runs on success and on failure; stmt and rs may still be null if the failure
            // happened before they were assigned.
            com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.closeAll(stmt, rs);
        }
        if (log.isTraceEnabled()) {
            log.trace("exiting SelectDAO.selectAuth()");
        }
        return ret;
    }

    /*****************************************************************
     ** テーブル定義(CLASS)
     ** @param data in-parameter of this dao
     ** @return SQL String
     *****************************************************************/
    protected String getSelectUserInfoSql(SelectDAOData data) {
        // One placeholder, bound to IN_USERID; the three selected columns are read back by index 1
        // to 3 in this order.
        String readSql = "SELECT "
         + "  SDEP_USER_MST.\"USERID\" AS \"USERID\", "
         + "  SDEP_USER_MST.\"USERNAME\" AS \"USERNAME\", "
         + "  SDEP_USER_MST.\"GROUPNAME\" AS \"GROUPNAME\" "
         + "FROM "
         + "  SDEP_USER_MST "
         + "WHERE "
         + "  SDEP_USER_MST.\"USERID\" = ?";
        return readSql;
    }

    /*****************************************************************
     ** .selectUserInfo
     ** @param data SelectDAOData
     ** @return results List
     ** @throws DAOException if there is a problem
     *****************************************************************/
    public List selectUserInfo(SelectDAOData data) throws DAOException {
        if (log.isTraceEnabled()) {
            log.trace("entering SelectDAO.selectUserInfo()");
        }
        String readSql = getSelectUserInfoSql(data);
        List ret = new ArrayList();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String realSql =
                rdbmsStrategy.convertSelectSql(readSql,SelectDAO.class,"selectUserInfo");
            if (log.isDebugEnabled()) {
                log.debug(realSql);
            }
            // Same connection lookup as selectAuth, asked again on each call through
            // getConnection.
            stmt = getConnection().prepareStatement(realSql);
            com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.setString(stmt, 1, data.getIN_USERID(),
                this.rdbmsStrategy);
            long startTime = 0;
            if (log.isInfoEnabled()) {
                startTime = System.currentTimeMillis();
            }
            rs = stmt.executeQuery();
            if (log.isInfoEnabled()) {
                long finishTime = System.currentTimeMillis();
                log.info("elapsed time: " + (finishTime - startTime) + "ms");
            }
            // Each row yields a SelectDAOData with USERID, USERNAME and GROUPNAME set, leaving
            // LOGINPASSWORD and the input fields null.
            while (rs.next()) {
                SelectDAOData listElement = new SelectDAOData();
                listElement.setUSERID(
                    com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.getString(
                        rs,
                        1,
                        this.rdbmsStrategy));
                listElement.setUSERNAME(
                    com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.getString(
                        rs,
                        2,
                        this.rdbmsStrategy));
                listElement.setGROUPNAME(
                    com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.getString(
                        rs,
                        3,
                        this.rdbmsStrategy));
                ret.add(listElement);
            }
            if (log.isDebugEnabled()) {
                log.debug("selectUserInfo: result count: " + ret.size());
            }
        } catch (SQLException ex) {
            // Wrapped the same way as in selectAuth, so callers of either query only see
            // DAOException for database errors.
            throw new DAOException("SQLException occured. ", ex);
        } finally {
            com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.closeAll(stmt, rs);
        }
        if (log.isTraceEnabled()) {
            log.trace("exiting SelectDAO.selectUserInfo()");
        }
        return ret;
    }

    /*****************************************************************
     ** ConnectionProviderを設定します。
     ** ファクトリのみが呼び出すべきでしょう。
     ** @param connectionProvider ConnectionProvider
     *****************************************************************/
    public final void setConnectionProvider(ConnectionProvider connectionProvider) {
        // Final, so subclasses cannot change how the provider is stored; getConnection reads this
        // field on every query.
        this.connectionProvider = connectionProvider;
    }

    /*****************************************************************
     ** RDBMSStrategyを設定します。
     ** ファクトリのみが呼び出すべきでしょう。
     ** @param rdbmsStrategy RDBMSStrategy
     *****************************************************************/
    public final void setRDBMSStrategy(RDBMSStrategy rdbmsStrategy) {
        // Must be set before a query runs, because both query methods call convertSelectSql and
        // JDBCUtil with this field directly.
        this.rdbmsStrategy = rdbmsStrategy;
    }

    /*****************************************************************
     ** 指定したDB接続名に対応するJDBC Connectionを入手します。
     ** ファクトリが取得できるDB接続のみを取得することができます。
     ** @return java.sql.Connection
     *****************************************************************/
    protected final Connection getConnection() {
        // The connection is looked up by DAO_ID, the "LOGIN_IMPL_SELECT" constant from ISelectDAO,
        // rather than by any per-call name.
        return connectionProvider.getConnection(SelectDAO.DAO_ID);
    }

    /*****************************************************************
     ** 設定されたRDBMSStrategyを取得します。
     ** ファクトリが設定するため非nullであるとみなすことができます。
     ** @return com.zenlabex.jp.systemdirector.ent.apfrw.RDBMSStrategy
     *****************************************************************/
    protected final RDBMSStrategy getRDBMSStrategy() {
        // Gives subclasses access to the injected strategy, since the field itself is private.
        return rdbmsStrategy;
    }

}
