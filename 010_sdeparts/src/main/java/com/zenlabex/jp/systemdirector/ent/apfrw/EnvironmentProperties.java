/*
 * Lazily creates one shared instance on the first getInstance call and answers key lookups from
 * its loaded Properties; a read error while loading throws LogicRuntimeException instead.
 */
package com.zenlabex.jp.systemdirector.ent.apfrw;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of the application, read once from apfrw-environment.properties on the class
 * path; without that file every setting is unset.
 */
public final class EnvironmentProperties {

    public static final String RESOURCE = "apfrw-environment.properties";

    private static EnvironmentProperties instance = null;

    private final Properties properties = new Properties();

    private EnvironmentProperties() {
        // The resource is resolved through this class's own class loader.
        InputStream in = EnvironmentProperties.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (in != null) {
            try {
                try {
                    properties.load(in);
                } finally {
                    // Closes the stream even if load fails; an IOException from either load or
                    // close becomes LogicRuntimeException.
                    in.close();
                }
            } catch (IOException e) {
                throw new LogicRuntimeException("cannot read " + RESOURCE, e);
            }
        }
    }

    /**
     * synchronized keeps concurrent first calls from building two instances.
     */
    public static synchronized EnvironmentProperties getInstance() {
        if (instance == null) {
            instance = new EnvironmentProperties();
        }
        return instance;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }
}
