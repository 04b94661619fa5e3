package com.zenlabex.jp.orteus.struts.bean;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Bean helpers of the event actions.
 */
public final class BeanUtil {

    private BeanUtil() {
    }

    /**
     * Copies the properties of orig that dest can take into dest.
     */
    public static void copyProperties(Object dest, Object orig)
            throws IllegalAccessException, InvocationTargetException {
        BeanUtils.copyProperties(dest, orig);
    }
}
