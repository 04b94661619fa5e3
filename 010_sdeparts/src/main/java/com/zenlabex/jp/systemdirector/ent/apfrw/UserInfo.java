package com.zenlabex.jp.systemdirector.ent.apfrw;

import java.util.Locale;

/**
 * The user a logic runs for.
 */
public interface UserInfo {

    public String getName();

    public String getGroup();

    public Locale getLocale();
}
