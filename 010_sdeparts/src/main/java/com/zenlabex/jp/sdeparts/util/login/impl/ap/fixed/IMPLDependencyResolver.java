/*
 * Builds a ready IMPLLogicBean from the resolver's parameter map. One connection provider from
 * that map is shared by the SelectDAOImpl, the transaction and the CommonLogicProcessor. The DAO
 * gets the RDBMS strategy that the factory returns for LOGIN_IMPL_SELECT. Each getObject call
 * creates a new bean with new collaborators.
 */
package com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed;

import com.zenlabex.jp.sdeparts.util.login.impl.db.SelectDAOImpl;
import com.zenlabex.jp.systemdirector.ent.apfrw.CommonLogicProcessor;
import com.zenlabex.jp.systemdirector.ent.apfrw.ResourceBindingTransaction;
import com.zenlabex.jp.systemdirector.ent.apfrw.factory.ParameterizedResolver;
import com.zenlabex.jp.systemdirector.ent.apfrw.jdbc.ConnectionProvider;
import com.zenlabex.jp.systemdirector.ent.apfrw.jdbc.ConnectionProviderFactory;
import com.zenlabex.jp.systemdirector.ent.apfrw.rdbms.RDBMSStrategyFactory;
import com.zenlabex.jp.systemdirector.ent.apfrw.transaction.TransactionFactory;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IMPLDependencyResolver extends ParameterizedResolver {

    private static final Log log = LogFactory.getLog(IMPLDependencyResolver.class);

    @Override
    public Object getObject() {
        if (log.isTraceEnabled()) {
            log.trace("entering IMPLDependencyResolver.getObject()");
        }

        Object ret = null;

        Map parameterMap = getParameterMap();

        IMPLLogicBean bean = new IMPLLogicBean();

        // The single provider created here is handed to the DAO, the transaction and the
        // processor, so all three work against the same source of connections.
        ConnectionProvider connectionProvider = ConnectionProviderFactory.getConnectionProvider(parameterMap);
        RDBMSStrategyFactory strategyFactory = RDBMSStrategyFactory.newFactory(parameterMap);

        SelectDAOImpl selectDAO = new SelectDAOImpl();
        selectDAO.setRDBMSStrategy(strategyFactory.getStrategy("LOGIN_IMPL_SELECT"));
        selectDAO.setConnectionProvider(connectionProvider);


        // The transaction is named by LOGIC_ID, and the provider is added as its resource before
        // the bean receives it.
        ResourceBindingTransaction transaction = TransactionFactory.createTransaction(IMPLLogicBean.LOGIC_ID);
        transaction.addResource(connectionProvider);

        bean.setSelectDAO(selectDAO);

        bean.setTransaction(transaction);
        CommonLogicProcessor commonProcessor = new CommonLogicProcessor(IMPLLogicBean.class);
        commonProcessor.setConnectionProvider(connectionProvider);
        commonProcessor.setTransaction(transaction);
        bean.setCommonLogicProcessor(commonProcessor);

        ret = bean;

        if (log.isTraceEnabled()) {
            log.trace("exiting IMPLDependencyResolver.getObject()");
        }
        return ret;
    }
}
