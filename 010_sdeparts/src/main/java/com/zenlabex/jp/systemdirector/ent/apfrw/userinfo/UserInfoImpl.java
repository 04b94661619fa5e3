package com.zenlabex.jp.systemdirector.ent.apfrw.userinfo;

import com.zenlabex.jp.systemdirector.ent.apfrw.UserInfo;

import java.io.Serializable;
import java.util.Locale;

/**
 * User name and group, as the session keeps them; the locale it is given is not kept.
 */
public class UserInfoImpl implements UserInfo, Serializable {

    private final String name;
    private final String group;

    public UserInfoImpl(String name, String group, Locale locale) {
        this.name = name;
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }
}
