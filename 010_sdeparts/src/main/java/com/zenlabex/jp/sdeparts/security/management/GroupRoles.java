package com.zenlabex.jp.sdeparts.security.management;

import java.util.Set;

/**
 * GroupRoles class
 */
public class GroupRoles extends PrincipalRoles {

    /** Serial version UID */
    private static final long serialVersionUID = 6309498081232079243L;

    /**
     * Constructor
     * @param name
     * @param groupRolesSet
     * @param roleSet
     */
    public GroupRoles(final String name, final Set groupRolesSet, final Set roleSet) {
        // PrincipalRoles validates and copies both sets. A null set means no nested groups or no
        // roles.
        super(name, groupRolesSet, roleSet);
    }

    /**
     * Constructor
     * @param name
     * @param description
     * @param groupRolesSet
     * @param roleSet
     */
    public GroupRoles(final String name, final String description, final Set groupRolesSet, final Set roleSet) {
        // Only GroupRoles instances may be nested inside another principal's group set.
        super(name, description, groupRolesSet, roleSet);
    }
}
