package com.zenlabex.jp.sdeparts.security.management;

import java.util.HashSet;
import java.util.Set;

/**
 * UserRoles class
 */
public class UserRoles extends PrincipalRoles {

    /** Serial version UID */
    private static final long serialVersionUID = -6536667195016493361L;

    /** Inner revoke role set */
    private HashSet innerRevokeRoleSet;

    /**
     * Constructor
     * @param name
     * @param groupRolesSet
     * @param roleSet
     * @param revokeRoleSet
     */
    public UserRoles(final String name, final Set groupRolesSet, final Set roleSet, final Set revokeRoleSet) {
        // The description defaults to an empty string.
        this(name, "", groupRolesSet, roleSet, revokeRoleSet);
    }

    /**
     * Constructor
     * @param name
     * @param description
     * @param groupRolesSet
     * @param roleSet
     * @param revokeRoleSet
     */
    public UserRoles(final String name, final String description, final Set groupRolesSet,
                            final Set roleSet, final Set revokeRoleSet) {
        // Java requires the super call first, so the revoke set is validated after the name,
        // groups and roles have already been checked.
        super(name, description, groupRolesSet, roleSet);
        checkSet(revokeRoleSet, Role.class, "RevokeRoleSet");
        // A null revoke set shares NONE_SET, and only clones of it are handed out.
        this.setInnerRevokeRoleSet((revokeRoleSet == null ? NONE_SET : new HashSet(revokeRoleSet)));
    }


    /* (non-Javadoc)
     * @see com.zenlabex.jp.sdeparts.security.management.PrincipalRoles#getAllRoleSet()
     */
    public Set getAllRoleSet() {
        // Revocations apply only at the user level, after group roles are merged in. A revoked
        // role is therefore removed even when a group grants it. For example, own {a}, group {b,
        // c} and revoke {c} give {a, b}. Here super returns a new set, so removeAll does not touch
        // the inner sets.
        Set result = super.getAllRoleSet();
        result.removeAll(this.getRevokeRoleSet());
        return result;
    }

    /**
     * Returns revoke role set.
     * @return revoke role set.
     */
    public Set getRevokeRoleSet() {
        return (Set) this.getInnerRevokeRoleSet().clone();
    }

    /**
     * Returns group roles.
     * @param name the group name.
     * @return group roles.
     */
    public GroupRoles getGroupRoles(final String name) {
        // This searches the user and all nested groups. A match on the user's own name is not a
        // GroupRoles, so it yields null.
        PrincipalRoles result = this.getPrincipalRoles(name);
        if ((result != null) && !(result instanceof GroupRoles)) {
            result = null;
        }
        return (GroupRoles) result;
    }

    /**
     * Returns inner revoke role set.
     * @return inner revoke role set.
     */
    private HashSet getInnerRevokeRoleSet() {
        return innerRevokeRoleSet;
    }

    /**
     * Set inner revoke role set.
     * @param revokeRoleSet inner revoke role set.
     */
    private void setInnerRevokeRoleSet(final HashSet revokeRoleSet) {
        this.innerRevokeRoleSet = revokeRoleSet;
    }
}
