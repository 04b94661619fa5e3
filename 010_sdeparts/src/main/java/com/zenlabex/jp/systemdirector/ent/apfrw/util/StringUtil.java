package com.zenlabex.jp.systemdirector.ent.apfrw.util;

import java.sql.Timestamp;
import java.util.Date;

/**
 * String conversions of the logic data.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss[.f...]", with '-' or '/' between the date fields.
     *
     * @throws IllegalArgumentException for any other text
     */
    public static Date convertToDate(String value) {
        String v = value.trim().replace('/', '-');
        return new Date(Timestamp.valueOf(v.indexOf(':') < 0 ? v + " 00:00:00" : v).getTime());
    }
}
