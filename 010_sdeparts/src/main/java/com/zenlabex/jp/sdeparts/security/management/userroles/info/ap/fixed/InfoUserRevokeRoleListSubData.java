package com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed;

/**
 * One row of the list of roles revoked from the user: role id and role name, as in the list of
 * the user's own roles.<br>
 *
 */
public class InfoUserRevokeRoleListSubData extends InfoUserRoleListSubData {
}
