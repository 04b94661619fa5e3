package com.zenlabex.jp.systemdirector.ent.apfrw.rdbms;

import com.zenlabex.jp.systemdirector.ent.apfrw.RDBMSStrategy;

import java.util.Map;

/**
 * Gives each DAO the {@link RDBMSStrategy}, whatever the resolver's parameters.
 */
public final class RDBMSStrategyFactory {

    private RDBMSStrategyFactory() {
    }

    public static RDBMSStrategyFactory newFactory(Map parameterMap) {
        return new RDBMSStrategyFactory();
    }

    public RDBMSStrategy getStrategy(String daoId) {
        return new RDBMSStrategy();
    }
}
