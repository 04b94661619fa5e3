/*
 * Looks a logic id up in a properties resource read through the caller's class loader, loads the
 * resolver class named there, and returns what that resolver builds. Parameters go into one map in
 * two passes, shared "*." keys first and the id's own keys second, so an id can override a shared
 * value. A missing or unreadable resource, an unknown id, or a class that cannot be created or is
 * not a ParameterizedResolver each end in a LogicRuntimeException.
 */
package com.zenlabex.jp.systemdirector.ent.apfrw.factory;

import com.zenlabex.jp.systemdirector.ent.apfrw.LogicRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Resolves a logic id to its object through the configuration apfrw-objects.properties:
 * "ID=resolver class" names the {@link ParameterizedResolver}, "ID.name=value" its parameters,
 * and "*.name=value" parameters that every resolver gets unless its own entry sets them.
 */
public final class ObjectFactory {

    public static final String RESOURCE = "apfrw-objects.properties";

    private ObjectFactory() {
    }

    public static Object getObject(String logicId, ClassLoader loader) {
        // The resource is loaded anew on each call; nothing is kept between lookups.
        Properties config = load(loader);
        String resolverName = config.getProperty(logicId);
        if (resolverName == null) {
            throw new LogicRuntimeException("no resolver for logic id " + logicId + " in " + RESOURCE, null);
        }
        Map parameters = new HashMap();
        // Order matters: with "*.jdbc.url" and "SAMPLE.jdbc.url" both set, the second put wins for
        // logic id SAMPLE.
        putParameters(config, "*.", parameters);
        putParameters(config, logicId + ".", parameters);
        try {
            // Initializes the class through the given loader; a class that is no
            // ParameterizedResolver fails the cast and is reported like a reflection failure.
            ParameterizedResolver resolver = (ParameterizedResolver) Class.forName(resolverName, true, loader)
                    .getDeclaredConstructor().newInstance();
            resolver.setParameterMap(parameters);
            return resolver.getObject();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new LogicRuntimeException("cannot resolve logic id " + logicId, e);
        }
    }

    private static void putParameters(Properties config, String prefix, Map parameters) {
        for (Iterator it = config.stringPropertyNames().iterator(); it.hasNext();) {
            String key = (String) it.next();
            if (key.startsWith(prefix)) {
                parameters.put(key.substring(prefix.length()), config.getProperty(key));
            }
        }
    }

    private static Properties load(ClassLoader loader) {
        Properties config = new Properties();
        try (InputStream in = loader.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new LogicRuntimeException(RESOURCE + " not found", null);
            }
            config.load(in);
        } catch (IOException e) {
            throw new LogicRuntimeException("cannot read " + RESOURCE, e);
        }
        return config;
    }
}
