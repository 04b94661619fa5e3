package com.zenlabex.jp.systemdirector.ent.apfrw.factory;

import java.util.Map;

/**
 * Builds the object of one logic id from the parameters the factory's configuration gives it.
 */
public abstract class ParameterizedResolver {

    private Map parameterMap = null;

    public Map getParameterMap() {
        return parameterMap;
    }

    public void setParameterMap(Map parameterMap) {
        this.parameterMap = parameterMap;
    }

    public abstract Object getObject();
}
