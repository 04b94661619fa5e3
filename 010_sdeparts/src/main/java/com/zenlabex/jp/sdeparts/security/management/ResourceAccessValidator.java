package com.zenlabex.jp.sdeparts.security.management;

/**
 *  ResourceAccessValidator interface.
 */
public interface ResourceAccessValidator {

    /**
     * Evaluate whether user can access the resource.
     * @param userRoles need check userRoles object.
     * @return user can access the resource. Return true. cannot access the resource. Return false.
     */
    boolean isValidAccess(UserRoles userRoles);
}
