/*
 * Holds the JMX object name used to register the ObjectList MBean.
 */
package com.zenlabex.jp.ha.jvmsaver.mbean;

public class Constants {

    public static String       DOMAIN_NAME           = "com.zenlabex.jp.ha.jvmsaver.mbeans";
    public static final String OBJECT_LIST_MBEAN_NAME = DOMAIN_NAME + ":type=ObjectList";
}
