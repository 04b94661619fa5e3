package com.zenlabex.jp.sdeparts.security.management;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * UserRolesBuilder class
 */
public abstract class UserRolesBuilder {

    /**
     * Return user roles.
     * @param userName the user name.
     * @return user roles.
     * @throws RolesBuilderException
     */
    public UserRoles buildUserRoles(final String userName)
        throws RolesBuilderException {
        // Building runs init, then createUserRoles, then end, in that order. If init or creation
        // throws, end is not called.
        UserRoles userRoles = null;

        this.init(userName);

        userRoles = this.createUserRoles(userName);

        this.end(userName);

        return userRoles;
    }

    /**
     * Returns user roles.
     * @param name
     * @return user roles.
     * @throws RolesBuilderException
     */
    protected UserRoles createUserRoles(final String name)
        throws RolesBuilderException {
        // The collection must hold group names as Strings. Each group is built independently, so a
        // group reached by two paths becomes two separate objects.
        Collection col = this.getGroupCollection(name);
        Set groupRolesSet = new HashSet();
        Iterator iter = col.iterator();
        while (iter.hasNext()) {
            String groupName = (String) iter.next();
            groupRolesSet.add(this.createGroupRoles(groupName));
        }

        // Revocations are read only for the user. createGroupRoles never asks for them.
        String description = this.getDescription(name);
        Set roleSet = this.getRoleSet(name);
        Set revokeRoleSet = this.getRevokeRoleSet(name);
        // An unchecked IllegalArgumentException from the role constructors can also leave this
        // method, in addition to RolesBuilderException.
        return new UserRoles(name, description, groupRolesSet, roleSet, revokeRoleSet);
    }

    /**
     * Returns group roles.
     * @param name
     * @return group roles.
     * @throws RolesBuilderException
     */
    protected GroupRoles createGroupRoles(final String name)
        throws RolesBuilderException {

        // Group definitions must not form a cycle, directly or through other groups. Each level
        // recurses with no record of the groups already visited.
        Collection col = this.getGroupCollection(name);
        Set groupRolesSet = new HashSet();
        Iterator iter = col.iterator();
        while (iter.hasNext()) {
            String groupName = (String) iter.next();
            groupRolesSet.add(this.createGroupRoles(groupName));
        }

        String description = this.getDescription(name);
        Set roleSet = this.getRoleSet(name);
        return new GroupRoles(name, description, groupRolesSet, roleSet);
    }

    /**
     * init method.
     * @throws RolesBuilderException
     */
    protected abstract void init(String userName) throws RolesBuilderException;

    /**
     * Returns group name collection.
     * @param name The name of a user name or group name.
     * @return group collection.
     * @throws RolesBuilderException
     */
    protected abstract Collection getGroupCollection(final String name)
        throws RolesBuilderException;

    /**
     * Returns description.
     * @param name The name of a user name or group name.
     * @return description.
     * @throws RolesBuilderException
     */
    protected abstract String getDescription(final String name)
        throws RolesBuilderException;

    /**
     * Returns role set.
     * @param name The name of a user name or group name.
     * @return role set.
     * @throws RolesBuilderException
     */
    protected abstract Set getRoleSet(final String name)
        throws RolesBuilderException;

    /**
     * Return revoke role set.<br>
     * If only in UserRoles, return role set that want to revoke.<br>
     * @param name The name of a user name or group name.
     * @return revoke role set.
     * @throws RolesBuilderException
     */
    protected abstract Set getRevokeRoleSet(final String name)
        throws RolesBuilderException;

    /**
     * end method.
     * @throws RolesBuilderException
     */
    protected abstract void end(String userName) throws RolesBuilderException;
}
