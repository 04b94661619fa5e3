package com.zenlabex.jp.systemdirector.ent.apfrw.rdbms;

import com.zenlabex.jp.systemdirector.ent.apfrw.LogicRuntimeException;
import com.zenlabex.jp.systemdirector.ent.apfrw.RDBMSStrategy;

import java.util.Map;

/**
 * Gives each DAO the strategy class named by the resolver parameter "rdbms.strategy"
 * (by default {@link RDBMSStrategy}).
 */
public final class RDBMSStrategyFactory {

    private final String className;

    private RDBMSStrategyFactory(String className) {
        this.className = className;
    }

    public static RDBMSStrategyFactory newFactory(Map parameterMap) {
        String name = (String) parameterMap.get("rdbms.strategy");
        return new RDBMSStrategyFactory(name == null ? RDBMSStrategy.class.getName() : name);
    }

    public RDBMSStrategy getStrategy(String daoId) {
        try {
            return (RDBMSStrategy) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new LogicRuntimeException("no RDBMS strategy " + className + " for " + daoId, e);
        }
    }
}
