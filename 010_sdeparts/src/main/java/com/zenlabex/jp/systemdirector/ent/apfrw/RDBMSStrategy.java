package com.zenlabex.jp.systemdirector.ent.apfrw;

/**
 * What a DAO's SQL needs for one kind of database. The SQL as written is standard SQL, so this
 * strategy runs it unchanged.
 */
public class RDBMSStrategy {

    /**
     * @param sql the DAO's SELECT
     * @param daoClass the DAO running it
     * @param methodName the DAO method running it
     * @return the SQL to run
     */
    public String convertSelectSql(String sql, Class daoClass, String methodName) {
        return sql;
    }
}
