package com.zenlabex.jp.systemdirector.ent.apfrw.userinfo;

import com.zenlabex.jp.systemdirector.ent.apfrw.UserInfo;

import java.io.Serializable;
import java.util.Locale;

/**
 * User name, group and locale, as the session keeps them.
 */
public class UserInfoImpl implements UserInfo, Serializable {

    private final String name;
    private final String group;
    private final Locale locale;

    public UserInfoImpl(String name, String group, Locale locale) {
        this.name = name;
        this.group = group;
        this.locale = locale;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public Locale getLocale() {
        return locale;
    }
}
