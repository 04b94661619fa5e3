package com.zenlabex.jp.sdeparts.security.management;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * PrincipalRoles class
 */
public abstract class PrincipalRoles implements Serializable {

    /** None set */
    protected static final HashSet NONE_SET = new HashSet();

    /** Name */
    private String name;

    /** Description */
    private String description;

    /** Inner group roles set */
    private HashSet innerGroupRolesSet;

    /** Inner role set */
    private HashSet innerRoleSet;

    /**
     * Constructor
     * @param name
     * @param groupRolesSet
     * @param roleSet
     * @throws IllegalArgumentException
     */
    public PrincipalRoles(final String name, final Set groupRolesSet,
                                        final Set roleSet)
        throws IllegalArgumentException {
        // The description defaults to an empty string.
        this(name, "", groupRolesSet, roleSet);
    }

    /**
     * Constructor
     * @param name
     * @param description
     * @param groupRolesSet
     * @param roleSet
     * @throws IllegalArgumentException
     */
    public PrincipalRoles(final String name, final String description,
                            final Set groupRolesSet, final Set roleSet)
        throws IllegalArgumentException {
        // The name must be non-null and non-empty. Group lookup and group name listing rely on it.
        if (name == null) {
            throw new IllegalArgumentException("Name is null.");
        }
        if (name.length() == 0) {
            throw new IllegalArgumentException("Name is empty.");
        }
        // Every element must be non-null and an instance of the given class. A group set therefore
        // accepts only GroupRoles, and UserRoles cannot be nested.
        checkSet(groupRolesSet, GroupRoles.class, "GroupRolesSet");
        checkSet(roleSet, Role.class, "RoleSet");

        this.setName(name);
        this.setDescription(description == null ? "" : description);
        // The caller's set is copied, so later changes to it do not affect this object. A null set
        // shares the static NONE_SET, and the getters only ever hand out clones of it.
        this.setInnerGroupRolesSet((groupRolesSet == null ? NONE_SET : new HashSet(groupRolesSet)));
        this.setInnerRoleSet((roleSet == null ? NONE_SET : new HashSet(roleSet)));
    }

    /**
     * check set.
     * @param set check set.
     * @param clazz add class.
     * @param argName error message arg name.
     * @throws IllegalArgumentException
     */
    protected static void checkSet(final Set set,
                                    final Class clazz,
                                    final String argName)
        throws IllegalArgumentException {
        // A null set passes and is treated as empty by the constructors.
        if (set == null) {
            return;
        }
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj == null) {
                throw new IllegalArgumentException(argName + " contains null.");
            }
            if (!clazz.isInstance(obj)) {
                throw new IllegalArgumentException(argName + " contains a wrong type.");
            }
        }
    }

    /**
     * Returns group roles set.
     * @return group roles set.
     */
    public Set getGroupRolesSet() {
        // A shallow clone is returned so callers cannot change the inner set. The elements
        // themselves are shared.
        return (Set) this.getInnerGroupRolesSet().clone();
    }

    /**
     * Returns role set.
     * @return role set.
     */
    public Set getRoleSet() {
        return (Set) this.getInnerRoleSet().clone();
    }

    /**
     * Returns all role set. (Own and group roles)
     * @return role set.
     */
    public Set getAllRoleSet() {
        // This is the union of this principal's own roles and, recursively, the roles of every
        // nested group. Duplicates collapse through Role equality by name.
        Set result = new HashSet();
        result.addAll(this.getRoleSet());
        Iterator iter = this.getGroupRolesSet().iterator();
        while (iter.hasNext()) {
            PrincipalRoles roles = (PrincipalRoles) iter.next();
            result.addAll(roles.getAllRoleSet());
        }
        return result;
    }

    /**
     * Returns all group names. (Direct and nested groups)
     * @return sorted group names.
     */
    public String[] getAllGroupName() {
        // A group reached by several paths is listed once. Names are sorted in natural String
        // order. For example, membership in "b" where "b" contains "a" gives ["a", "b"].
        Set groupNameSet = new HashSet();
        Iterator iter = this.getGroupRolesSet().iterator();
        while (iter.hasNext()) {
            PrincipalRoles roles = (PrincipalRoles) iter.next();
            groupNameSet.add(roles.getName());
            groupNameSet.addAll(Arrays.asList(roles.getAllGroupName()));
        }
        String[] groupNameArray =
            (String[]) groupNameSet.toArray(new String[0]);
        Arrays.sort(groupNameArray);
        return groupNameArray;
    }

    /**
     * Returns the principal roles with the given name, searching this and nested groups.
     * @param principalName
     * @return the principal roles.
     */
    protected PrincipalRoles getPrincipalRoles(final String principalName) {
        // This is a depth-first search that returns null when nothing matches. With HashSet order,
        // if two nested groups share a name, which one is returned is not fixed.
        PrincipalRoles result = null;
        if (this.getName().equals(principalName)) {
            return this;
        }
        Iterator iter = this.getGroupRolesSet().iterator();
        while (iter.hasNext()) {
            PrincipalRoles roles = (PrincipalRoles) iter.next();
            result = roles.getPrincipalRoles(principalName);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns name.
     * @return name.
     */
    public String getName() {
        return name;
    }

    /**
     * Set name.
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
        return description;
    }

    /**
     * Set description.
     * @param description description.
     */
    private void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Returns inner group roles set.
     * @return inner group roles set.
     */
    private HashSet getInnerGroupRolesSet() {
        return innerGroupRolesSet;
    }

    /**
     * Set inner group roles set.
     * @param groupRolesSet inner group roles set.
     */
    private void setInnerGroupRolesSet(final HashSet groupRolesSet) {
        this.innerGroupRolesSet = groupRolesSet;
    }

    /**
     * Returns role set.
     * @return role set.
     */
    private HashSet getInnerRoleSet() {
        return innerRoleSet;
    }

    /**
     * Set role set.
     * @param roleSet role set.
     */
    private void setInnerRoleSet(final HashSet roleSet) {
        this.innerRoleSet = roleSet;
    }
}
