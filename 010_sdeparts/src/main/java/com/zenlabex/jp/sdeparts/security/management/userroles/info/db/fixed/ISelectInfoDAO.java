/*
 * Contract for four read-only queries. Each takes a SelectInfoDAOData whose IN_USERID selects the
 * user, returns a raw List (filled with SelectInfoDAOData rows in SelectInfoDAO), and reports
 * database failures as DAOException.
 */
package com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed;

public interface ISelectInfoDAO {

    /**
     * SelectInfoDAO passes this key to its ConnectionProvider whenever it requests a connection.
     */
    public static final String DAO_ID = "USERROLES_INFO_SELECTINFO";

    public java.util.List selectGroup(
            com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData data)
            throws com.zenlabex.jp.systemdirector.ent.apfrw.DAOException;

    public java.util.List selectUserRole(
            com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData data)
            throws com.zenlabex.jp.systemdirector.ent.apfrw.DAOException;

    public java.util.List selectUserRevokeRole(
            com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData data)
            throws com.zenlabex.jp.systemdirector.ent.apfrw.DAOException;

    public java.util.List selectGroupRole(
            com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAOData data)
            throws com.zenlabex.jp.systemdirector.ent.apfrw.DAOException;

}
