/*
 * Builds the data a UserRolesBuilder needs from a properties file read from a relative path. init
 * loads the file into the properties field, and each lookup method then reads keys formed as the
 * user or group name plus ".description", ".groups", ".roles" or ".revokes". List values are
 * comma-separated, so "admin,user" becomes two entries. Because every lookup reads the field that
 * init fills, init must run first, as buildUserRoles does.
 */
package com.zenlabex.jp.sdeparts.security.management;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * UserRolesBuilderImpl class
 */
public class UserRolesBuilderImpl extends UserRolesBuilder {

    /**
     * Replaced on every init call, so each build reads the file as it stands then.
     */
    Properties properties = null;

    /* (non-Javadoc)
     * @see com.zenlabex.jp.sdeparts.security.management.UserRolesBuilder#init(java.lang.String)
     */
    protected void init(final String userName) throws RolesBuilderException {
        this.properties = new Properties();
        FileInputStream inStream = null;
        try {
            // The path resolves against the process's working directory, so the result depends on
            // where the program is started.
            inStream = new FileInputStream("./testdata/RolesManagement/test.properties");
            this.properties.load(inStream);
        } catch (FileNotFoundException e1) {
            throw new RolesBuilderException("'test.properties' is not found.", e1);
        } catch (IOException e2) {
            throw new RolesBuilderException(e2);
        } finally {
            // Closing happens on success and failure alike; a close error is ignored so that it
            // cannot hide a load error or a successful load.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    // none.
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.zenlabex.jp.sdeparts.security.management.UserRolesBuilder#getDescription(java.lang.String)
     */
    protected String getDescription(final String name) {
        // A missing key yields "", which matches the default the roles constructors use for a null
        // description.
        String description = this.properties.getProperty(name + ".description", "");
        return description;
    }

    /* (non-Javadoc)
     * @see com.zenlabex.jp.sdeparts.security.management.UserRolesBuilder#getGroupCollection(java.lang.String)
     */
    protected Collection getGroupCollection(final String name) {
        String groups = this.properties.getProperty(name + ".groups", "");
        // An absent or empty value gives an empty list, so that name has no nested groups.
        if (groups.length() == 0) {
            return new ArrayList();
        }
        // split does not trim, so " b" stays distinct from "b", and trailing empty entries are
        // dropped, so "a,b," gives two names.
        String[] groupArray = groups.split(",");
        return Arrays.asList(groupArray);
    }

    /* (non-Javadoc)
     * @see com.zenlabex.jp.sdeparts.security.management.UserRolesBuilder#getRoleSet(java.lang.String)
     */
    protected Set getRoleSet(final String name) {
        String roles = this.properties.getProperty(name + ".roles", "");
        if (roles.length() == 0) {
            return new HashSet();
        }
        // An empty entry in the middle, as in "a,,b", becomes new Role(""), which throws
        // IllegalArgumentException.
        String[] roleArray = roles.split(",");
        Set roleSet = new HashSet();
        for (int i = 0; i < roleArray.length; i++) {
            String role = roleArray[i];
            roleSet.add(new Role(role));
        }
        return roleSet;
    }

    /* (non-Javadoc)
     * @see com.zenlabex.jp.sdeparts.security.management.UserRolesBuilder#getRevokeRoleSet(java.lang.String)
     */
    protected Set getRevokeRoleSet(final String name) {
        // Parsed the same way as ".roles"; the base builder asks for this key only for users, not
        // for groups.
        String revokes = this.properties.getProperty(name + ".revokes", "");
        if (revokes.length() == 0) {
            return new HashSet();
        }
        String[] revokeArray = revokes.split(",");
        Set revokeRoleSet = new HashSet();
        for (int i = 0; i < revokeArray.length; i++) {
            String role = revokeArray[i];
            revokeRoleSet.add(new Role(role));
        }
        return revokeRoleSet;
    }

    /* (non-Javadoc)
     * @see com.zenlabex.jp.sdeparts.security.management.UserRolesBuilder#end(java.lang.String)
     */
    protected void end(final String userName) {
        // none.
    }
}
