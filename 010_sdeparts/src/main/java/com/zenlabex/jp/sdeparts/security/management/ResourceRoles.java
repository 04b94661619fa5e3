package com.zenlabex.jp.sdeparts.security.management;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Resource roles class.
 */
public class ResourceRoles implements ResourceAccessValidator, Serializable {

    /** Serial version UID */
    private static final long serialVersionUID = -4823497997593117939L;

    /** The resource name. */
    private String name;

    /** The description of resource. */
    private String description;

    /** Inner role set. */
    private HashSet innerRoleSet = null;

    /**
     * Constructor.
     * @param name The name of resource.
     * @param roleSet The role set of resource.
     */
    public ResourceRoles(final String name, final Set roleSet) {
        // The description defaults to an empty string.
        this(name, "", roleSet);
    }

    /**
     * Constructor.
     * @param name The name of resource.
     * @param description The description of resource.
     * @param roleSet The role set of resource.
     */
    public ResourceRoles(final String name, final String description, final Set roleSet) {
        // The name must be non-null and non-empty.
        if (name == null) {
            throw new IllegalArgumentException("Name is null.");
        }
        if (name.length() == 0) {
            throw new IllegalArgumentException("Name is empty.");
        }
        checkRoleSet(roleSet);
        this.setName(name);
        this.setDescription(description == null ? "" : description);
        // A null set is kept as null rather than replaced with an empty set. In isValidAccess,
        // null means unrestricted and empty means no one may access.
        this.setInnerRoleSet((roleSet == null ? null : new HashSet(roleSet)));
    }

    /**
     * check role set.
     * @param roleSet check role set.
     * @throws IllegalArgumentException
     */
    protected static void checkRoleSet(final Set roleSet)
        throws IllegalArgumentException {

        // A null set is accepted. Elements must be non-null Role instances.
        if (roleSet == null) {
            return;
        }
        Iterator iter = roleSet.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj == null) {
                throw new IllegalArgumentException("RoleSet contains null.");
            }
            if (!(obj instanceof Role)) {
                throw new IllegalArgumentException(
                    "RoleSet contains a wrong type.");
            }
        }
    }

    /* (non-Javadoc)
     * @see com.zenlabex.jp.sdeparts.security.management.ResourceAccessValidator#isValidAccess(com.zenlabex.jp.sdeparts.security.management.UserRoles)
     */
    public boolean isValidAccess(final UserRoles userRoles) {
        // A null role set grants access to everyone, including a null userRoles. An empty set
        // denies everyone. Otherwise the user's effective roles, after revocations, must contain
        // at least one of the resource's roles. For example, resource {admin, editor} with a user
        // granted editor by a group and admin revoked gives true.
        boolean result = false;
        Set resourceRoleSet = this.getInnerRoleSet();
        if (resourceRoleSet == null) {
            result = true;
        } else if (resourceRoleSet.size() == 0) {
            result = false;
        } else {
            if (userRoles != null) {
                // The effective roles are computed once, before the loop, because getAllRoleSet
                // walks every nested group.
                Set userRoleSet = userRoles.getAllRoleSet();
                Iterator iter = resourceRoleSet.iterator();
                while (iter.hasNext()) {
                    Role resourceRole = (Role) iter.next();
                    // Roles match by name only, so differing descriptions do not matter.
                    if (userRoleSet.contains(resourceRole)) {
                        result = true;
                        break;
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }


    /**
     * Returns resource roles.
     * @return resource roles. If inner set is null, return is null.
     */
    public Set getRoleSet() {
        // A null result is passed on, meaning the resource is unrestricted. Otherwise a clone is
        // returned so the inner set stays unchanged.
        if (this.getInnerRoleSet() == null) {
            return null;
        }
        return (Set) this.getInnerRoleSet().clone();
    }

    /**
     * Returns resource name.
     * @return resource name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param name name.
     */
    private void setName(final String name) {
        this.name = name;
    }

    /**
     * Returns description.
     * @return description.
     */
    public String getDescription() {
        return (this.description);
    }

    /**
     * Set description.
     * @param description description.
     */
    private void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Returns inner role set.
     * @return inner role set.
     */
    private HashSet getInnerRoleSet() {
        return innerRoleSet;
    }

    /** Set inner role set.
     * @param roleSet inner role set.
     */
    private void setInnerRoleSet(final HashSet roleSet) {
        this.innerRoleSet = roleSet;
    }
}
