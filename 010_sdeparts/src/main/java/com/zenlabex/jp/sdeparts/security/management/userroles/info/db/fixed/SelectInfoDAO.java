/*
 * Reads four views of one user's access data: the groups the user belongs to, roles granted to the
 * user directly, roles revoked from the user, and roles granted through the user's groups. Each
 * public select method follows the same path. It takes SQL from a protected builder that a
 * subclass can override, converts it through the RDBMSStrategy, prepares it on a connection from
 * the ConnectionProvider keyed by DAO_ID, binds IN_USERID to the only placeholder, and turns each
 * row into a new SelectInfoDAOData. setConnectionProvider and setRDBMSStrategy must both be called
 * before any select; otherwise the first use of either field throws NullPointerException.
 */
package com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed;

public class SelectInfoDAO implements com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.ISelectInfoDAO {

    /**
     * Shared by every instance. Trace logs entry and exit, debug logs the converted SQL and the
     * row count, and info logs query timing.
     */
    private static org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory
            .getLog(SelectInfoDAO.class);

    /**
     * Set only through setConnectionProvider; getConnection dereferences it without a null check.
     */
    private com.zenlabex.jp.systemdirector.ent.apfrw.jdbc.ConnectionProvider connectionProvider = null;
    /**
     * Used both to convert the SQL and to bind and read column values through JDBCUtil.
     */
    private com.zenlabex.jp.systemdirector.ent.apfrw.RDBMSStrategy rdbmsStrategy = null;

    /**
     * Protected so that a subclass can supply different SQL. Any override must keep a single
     * placeholder and the column order GROUPID, GROUPNM, because selectGroup binds and reads by
     * position.
     */
    protected String getSelectGroupSql(
            com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData data) {
        // An inner join of the user's group memberships with the group master. For example, a user
        // in groups G1 and G2 yields two rows, and a membership whose group has no master row
        // yields no row.
        String readSql = ("SELECT   "
                + "SDEP_USER_GROUP_SET.\"GROUPID\" AS \"GROUPID\",   "
                + "SDEP_GROUP_MST.\"GROUPNM\" AS \"GROUPNM\" " + "FROM "
                + "  SDEP_GROUP_MST,   " + "SDEP_USER_GROUP_SET "
                + "WHERE   "
                + "SDEP_GROUP_MST.\"GROUPID\" = SDEP_USER_GROUP_SET.\"GROUPID\"   "
                + "AND SDEP_USER_GROUP_SET.\"USERID\" = ?");

        return readSql;
    }

    public java.util.List selectGroup(
            com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData data)
            throws com.zenlabex.jp.systemdirector.ent.apfrw.DAOException {
        if (log.isTraceEnabled()) {
            log.trace("entering SelectInfoDAO.selectGroup()");
        }

        String readSql = getSelectGroupSql(data);

        java.sql.PreparedStatement stmt = null;
        java.sql.ResultSet rs = null;
        // Created before the try, so a query that matches nothing returns an empty list rather
        // than null.
        java.util.List ret = new java.util.ArrayList();

        try {
            // Passes the class and the method name along with the SQL; the text that actually runs
            // is the returned realSql, not readSql.
            String realSql = rdbmsStrategy.convertSelectSql(readSql,
                    SelectInfoDAO.class, "selectGroup");

            if (log.isDebugEnabled()) {
                log.debug(realSql);
            }

            // A connection is requested from the provider on each call. Only the statement and the
            // result set are closed below; the connection is left to the provider.
            stmt = getConnection().prepareStatement(realSql);

            // Binds the user ID to placeholder 1. The data argument must be non-null, because
            // getIN_USERID is called on it.
            com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.setString(stmt,
                    1, data.getIN_USERID(), rdbmsStrategy);

            long startTime = 0;

            // Timing wraps executeQuery only, so the logged time does not include fetching rows in
            // the loop below.
            if (log.isInfoEnabled()) {
                startTime = System.currentTimeMillis();
            }

            rs = stmt.executeQuery();

            if (log.isInfoEnabled()) {
                long finishTime = System.currentTimeMillis();

                log.info("elapsed time: " + (finishTime - startTime) + "ms");
            }

            // Reads by position: column 1 is GROUPID and column 2 is GROUPNM, matching the SELECT
            // list. Reordering that list means changing these indexes.
            while (rs.next()) {
                com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData listElement = new com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData();

                listElement.setGROUPID(com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil
                        .getString(rs, 1, rdbmsStrategy));

                listElement.setGROUPNM(com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil
                        .getString(rs, 2, rdbmsStrategy));

                ret.add(listElement);
            }

            if (log.isDebugEnabled()) {
                log.debug("selectGroup: result count: " + ret.size());
            }
        } catch (java.sql.SQLException ex) {
            // Any SQLException from preparing, binding, executing or fetching is rethrown as
            // DAOException with the cause attached, and no partial list is returned.
            throw new com.zenlabex.jp.systemdirector.ent.apfrw.DAOException(
                    "SQLException occured. ", ex);
        } finally {
            // Runs on both success and failure. If prepareStatement threw, stmt and rs are still
            // null when they reach closeAll.
            com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.closeAll(stmt,
                    rs);
        }

        // Reached only on success; when an exception is thrown, the exit trace is skipped.
        if (log.isTraceEnabled()) {
            log.trace("exiting SelectInfoDAO.selectGroup()");
        }

        return ret;
    }

    protected String getSelectUserRoleSql(
            com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData data) {
        // Finds roles whose principal ID equals the user ID and joins the role master to get each
        // role's name. Rows for roles missing from the master are dropped by the inner join.
        String readSql = ("SELECT   "
                + "SDEP_PRINCIPAL_ROLE_SET.\"ROLEID\" AS \"ROLEID\",   "
                + "SDEP_ROLE_MST.\"ROLENM\" AS \"ROLENM\" " + "FROM "
                + "  SDEP_PRINCIPAL_ROLE_SET,   " + "SDEP_ROLE_MST " + "WHERE "
                + "  SDEP_ROLE_MST.\"ROLEID\" = SDEP_PRINCIPAL_ROLE_SET.\"ROLEID\" "
                + "  AND SDEP_PRINCIPAL_ROLE_SET.\"PRINCIPALID\" = ?");

        return readSql;
    }

    public java.util.List selectUserRole(
            com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData data)
            throws com.zenlabex.jp.systemdirector.ent.apfrw.DAOException {
        if (log.isTraceEnabled()) {
            log.trace("entering SelectInfoDAO.selectUserRole()");
        }

        String readSql = getSelectUserRoleSql(data);

        java.sql.PreparedStatement stmt = null;
        java.sql.ResultSet rs = null;
        java.util.List ret = new java.util.ArrayList();

        try {
            String realSql = rdbmsStrategy.convertSelectSql(readSql,
                    SelectInfoDAO.class, "selectUserRole");

            if (log.isDebugEnabled()) {
                log.debug(realSql);
            }

            stmt = getConnection().prepareStatement(realSql);

            // The user ID is compared against PRINCIPALID here, whereas the group and revoke
            // queries compare it against a USERID column.
            com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.setString(stmt,
                    1, data.getIN_USERID(), rdbmsStrategy);

            long startTime = 0;

            if (log.isInfoEnabled()) {
                startTime = System.currentTimeMillis();
            }

            rs = stmt.executeQuery();

            if (log.isInfoEnabled()) {
                long finishTime = System.currentTimeMillis();

                log.info("elapsed time: " + (finishTime - startTime) + "ms");
            }

            // Column 1 is ROLEID and column 2 is ROLENM; GROUPID stays null in these elements.
            while (rs.next()) {
                com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData listElement = new com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData();

                listElement.setROLEID(com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil
                        .getString(rs, 1, rdbmsStrategy));

                listElement.setROLENM(com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil
                        .getString(rs, 2, rdbmsStrategy));

                ret.add(listElement);
            }

            if (log.isDebugEnabled()) {
                log.debug("selectUserRole: result count: " + ret.size());
            }
        } catch (java.sql.SQLException ex) {
            throw new com.zenlabex.jp.systemdirector.ent.apfrw.DAOException(
                    "SQLException occured. ", ex);
        } finally {
            com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.closeAll(stmt,
                    rs);
        }

        if (log.isTraceEnabled()) {
            log.trace("exiting SelectInfoDAO.selectUserRole()");
        }

        return ret;
    }

    protected String getSelectUserRevokeRoleSql(
            com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData data) {
        // Reads the revoke set keyed by USERID, joined with the role master to get each role's
        // name. It uses the same two-column layout as the direct-role query, so the same mapping
        // code applies.
        String readSql = ("SELECT "
                + "  SDEP_REVOKE_ROLE_SET.\"ROLEID\" AS \"ROLEID\",   "
                + "SDEP_ROLE_MST.\"ROLENM\" AS \"ROLENM\" " + "FROM "
                + "  SDEP_ROLE_MST,   " + "SDEP_REVOKE_ROLE_SET "
                + "WHERE "
                + "  SDEP_ROLE_MST.\"ROLEID\" = SDEP_REVOKE_ROLE_SET.\"ROLEID\" "
                + "  AND SDEP_REVOKE_ROLE_SET.\"USERID\" = ?");

        return readSql;
    }

    public java.util.List selectUserRevokeRole(
            com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData data)
            throws com.zenlabex.jp.systemdirector.ent.apfrw.DAOException {
        if (log.isTraceEnabled()) {
            log.trace("entering SelectInfoDAO.selectUserRevokeRole()");
        }

        String readSql = getSelectUserRevokeRoleSql(data);

        java.sql.PreparedStatement stmt = null;
        java.sql.ResultSet rs = null;
        java.util.List ret = new java.util.ArrayList();

        try {
            // Converted under its own method name, the same way as the other three queries.
            String realSql = rdbmsStrategy.convertSelectSql(readSql,
                    SelectInfoDAO.class, "selectUserRevokeRole");

            if (log.isDebugEnabled()) {
                log.debug(realSql);
            }

            stmt = getConnection().prepareStatement(realSql);

            com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.setString(stmt,
                    1, data.getIN_USERID(), rdbmsStrategy);

            long startTime = 0;

            if (log.isInfoEnabled()) {
                startTime = System.currentTimeMillis();
            }

            rs = stmt.executeQuery();

            if (log.isInfoEnabled()) {
                long finishTime = System.currentTimeMillis();

                log.info("elapsed time: " + (finishTime - startTime) + "ms");
            }

            // Each row becomes a new element holding only ROLEID and ROLENM; all other fields of
            // the element stay null.
            while (rs.next()) {
                com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData listElement = new com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData();

                listElement.setROLEID(com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil
                        .getString(rs, 1, rdbmsStrategy));

                listElement.setROLENM(com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil
                        .getString(rs, 2, rdbmsStrategy));

                ret.add(listElement);
            }

            if (log.isDebugEnabled()) {
                log.debug("selectUserRevokeRole: result count: " + ret.size());
            }
        } catch (java.sql.SQLException ex) {
            throw new com.zenlabex.jp.systemdirector.ent.apfrw.DAOException(
                    "SQLException occured. ", ex);
        } finally {
            com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.closeAll(stmt,
                    rs);
        }

        if (log.isTraceEnabled()) {
            log.trace("exiting SelectInfoDAO.selectUserRevokeRole()");
        }

        return ret;
    }

    protected String getSelectGroupRoleSql(
            com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData data) {
        // A three-way join: user to groups through the membership table, groups as principals in
        // the principal role set, then the role master for names. For example, a user in G1 where
        // G1 holds R1 and R2 yields rows (G1, R1) and (G1, R2). A role held by two of the user's
        // groups appears once per group.
        String readSql = ("SELECT   "
                + "SDEP_USER_GROUP_SET.\"GROUPID\" AS \"GROUPID\",   "
                + "SDEP_PRINCIPAL_ROLE_SET.\"ROLEID\" AS \"ROLEID\",   "
                + "SDEP_ROLE_MST.\"ROLENM\" AS \"ROLENM\" " + "FROM "
                + "  SDEP_USER_GROUP_SET,   " + "SDEP_PRINCIPAL_ROLE_SET,   "
                + "SDEP_ROLE_MST " + "WHERE   "
                + "SDEP_ROLE_MST.\"ROLEID\" = SDEP_PRINCIPAL_ROLE_SET.\"ROLEID\"   "
                + "AND SDEP_PRINCIPAL_ROLE_SET.PRINCIPALID = SDEP_USER_GROUP_SET.GROUPID   "
                + "AND SDEP_USER_GROUP_SET.\"USERID\" = ?");

        return readSql;
    }

    public java.util.List selectGroupRole(
            com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData data)
            throws com.zenlabex.jp.systemdirector.ent.apfrw.DAOException {
        if (log.isTraceEnabled()) {
            log.trace("entering SelectInfoDAO.selectGroupRole()");
        }

        String readSql = getSelectGroupRoleSql(data);

        java.sql.PreparedStatement stmt = null;
        java.sql.ResultSet rs = null;
        java.util.List ret = new java.util.ArrayList();

        try {
            String realSql = rdbmsStrategy.convertSelectSql(readSql,
                    SelectInfoDAO.class, "selectGroupRole");

            if (log.isDebugEnabled()) {
                log.debug(realSql);
            }

            stmt = getConnection().prepareStatement(realSql);

            // Only the user ID is bound; the group IDs come from the join, not from the caller.
            com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.setString(stmt,
                    1, data.getIN_USERID(), rdbmsStrategy);

            long startTime = 0;

            if (log.isInfoEnabled()) {
                startTime = System.currentTimeMillis();
            }

            rs = stmt.executeQuery();

            if (log.isInfoEnabled()) {
                long finishTime = System.currentTimeMillis();

                log.info("elapsed time: " + (finishTime - startTime) + "ms");
            }

            // Three columns in SELECT order: GROUPID at 1, ROLEID at 2 and ROLENM at 3, so each
            // element carries the group through which the role is held.
            while (rs.next()) {
                com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData listElement = new com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData();

                listElement.setGROUPID(com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil
                        .getString(rs, 1, rdbmsStrategy));

                listElement.setROLEID(com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil
                        .getString(rs, 2, rdbmsStrategy));

                listElement.setROLENM(com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil
                        .getString(rs, 3, rdbmsStrategy));

                ret.add(listElement);
            }

            if (log.isDebugEnabled()) {
                log.debug("selectGroupRole: result count: " + ret.size());
            }
        } catch (java.sql.SQLException ex) {
            throw new com.zenlabex.jp.systemdirector.ent.apfrw.DAOException(
                    "SQLException occured. ", ex);
        } finally {
            com.zenlabex.jp.systemdirector.ent.apfrw.util.JDBCUtil.closeAll(stmt,
                    rs);
        }

        if (log.isTraceEnabled()) {
            log.trace("exiting SelectInfoDAO.selectGroupRole()");
        }

        return ret;
    }

    /**
     * Final so that subclasses cannot replace the injection point. It must be called before any
     * select method.
     */
    public final void setConnectionProvider(
            com.zenlabex.jp.systemdirector.ent.apfrw.jdbc.ConnectionProvider provider) {
        this.connectionProvider = provider;
    }

    /**
     * Final, like the provider setter, and must also be called before any select, since every
     * query converts its SQL through this strategy first.
     */
    public final void setRDBMSStrategy(
            com.zenlabex.jp.systemdirector.ent.apfrw.RDBMSStrategy strategy) {
        this.rdbmsStrategy = strategy;
    }

    /**
     * Requests a connection keyed by DAO_ID on every call, so each select may receive whatever
     * connection the provider returns for that key.
     */
    protected final java.sql.Connection getConnection() {
        return this.connectionProvider
                .getConnection(com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAO.DAO_ID);
    }

    /**
     * Gives subclasses the injected strategy, for instance to convert SQL in an overriding
     * builder.
     */
    protected final com.zenlabex.jp.systemdirector.ent.apfrw.RDBMSStrategy getRDBMSStrategy() {
        return this.rdbmsStrategy;
    }
}
