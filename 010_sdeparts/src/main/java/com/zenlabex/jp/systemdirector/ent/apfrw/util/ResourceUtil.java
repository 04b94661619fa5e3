package com.zenlabex.jp.systemdirector.ent.apfrw.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads bundles through the thread's context class loader, as the web application sees them.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static ResourceBundle getResourceBundle(String name) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ResourceUtil.class.getClassLoader();
        }
        return ResourceBundle.getBundle(name, Locale.getDefault(), loader);
    }
}
