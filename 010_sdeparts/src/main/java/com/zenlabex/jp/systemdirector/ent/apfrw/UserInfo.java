package com.zenlabex.jp.systemdirector.ent.apfrw;

/**
 * The user a logic runs for.
 */
public interface UserInfo {

    public String getName();

    public String getGroup();
}
