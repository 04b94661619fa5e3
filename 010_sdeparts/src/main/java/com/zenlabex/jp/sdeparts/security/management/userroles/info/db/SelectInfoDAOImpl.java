/*
 * Concrete DAO class that inherits every query and setter from SelectInfoDAO unchanged.
 */
package com.zenlabex.jp.sdeparts.security.management.userroles.info.db;

public class SelectInfoDAOImpl extends com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.SelectInfoDAO {
}
