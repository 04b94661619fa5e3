/*
 * Static helpers the DAOs call around their statements: the setters turn Java null into SQL NULL
 * of the column's JDBC type, dates are bound as Timestamps, strings are read as the driver returns
 * them, and closeAll releases a result set and its statement.
 */
package com.zenlabex.jp.systemdirector.ent.apfrw.util;

import com.zenlabex.jp.systemdirector.ent.apfrw.RDBMSStrategy;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * Binds and reads the DAOs' values; null binds as SQL NULL.
 */
public final class JDBCUtil {

    private JDBCUtil() {
    }

    public static void setString(PreparedStatement stmt, int index, String value, RDBMSStrategy strategy)
            throws SQLException {
        if (value == null) {
            stmt.setNull(index, Types.VARCHAR);
        } else {
            stmt.setString(index, value);
        }
    }

    public static void setTimestamp(PreparedStatement stmt, int index, Date value) throws SQLException {
        if (value == null) {
            stmt.setNull(index, Types.TIMESTAMP);
        } else {
            // Goes through epoch milliseconds, so any Date, a Timestamp included, binds as the
            // same instant to the millisecond.
            stmt.setTimestamp(index, new Timestamp(value.getTime()));
        }
    }

    public static String getString(ResultSet rs, int index, RDBMSStrategy strategy) throws SQLException {
        return rs.getString(index);
    }

    /**
     * Closes both, either of which may be null.
     */
    public static void closeAll(PreparedStatement stmt, ResultSet rs) {
        // Result set first, then statement, each in its own try, so a failure closing one does not
        // skip the other.
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            // the statement is still closed below
        }
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException e) {
            // nothing more to free
        }
    }
}
