/*
 * Builds a ready-to-use InfoLogicBean from the resolver's parameter map. One ConnectionProvider is
 * created and handed to the DAO, the transaction and the CommonLogicProcessor, so all three hold
 * the same provider object. The bean and its processor are also given the same transaction. A new
 * bean and new collaborators are created on every call.
 */
package com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed;

import com.zenlabex.jp.sdeparts.security.management.userroles.info.db.SelectInfoDAOImpl;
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

/**
 * ユーザ・ロール割当状態の照会画面ロジックビーンの解決クラス。<br>
 */
public class InfoDependencyResolver extends ParameterizedResolver {

    /** ロガー */
    private static final Log log = LogFactory.getLog(InfoDependencyResolver.class);

    public Object getObject() {
        if (log.isTraceEnabled()) {
            log.trace("entering InfoDependencyResolver.getObject()");
        }

        Object ret = null;
        // The connection provider and the RDBMS strategy factory are both configured from this
        // same map.
        Map parameterMap = getParameterMap();
        //ロジックビーンを生成
        InfoLogicBean bean = new InfoLogicBean();

        // コネクションプロバイダを生成
        ConnectionProvider connectionProvider = ConnectionProviderFactory
            .getConnectionProvider(parameterMap);

        // RDBMS戦略ファクトリを生成
        RDBMSStrategyFactory strategyFactory = RDBMSStrategyFactory
                                               .newFactory(parameterMap);

        //照会用のDAOを生成
        SelectInfoDAOImpl selectInfoDAO = new SelectInfoDAOImpl();

        // RDBMS戦略を設定
        selectInfoDAO.setRDBMSStrategy(strategyFactory.getStrategy(
                        "USERROLES_INFO_SELECTINFO"));
        // The DAO gets the same provider that is registered with the transaction below.
        selectInfoDAO.setConnectionProvider(connectionProvider);

        // トランザクションを生成
        ResourceBindingTransaction transaction = TransactionFactory
                .createTransaction(IInfoLogicBean.LOGIC_ID);
        // Registers the provider as a resource of the transaction, which InfoLogicBean later
        // begins, commits and closes.
        transaction.addResource(connectionProvider);

        // ロジックを設定
        bean.setSelectInfoDAO(selectInfoDAO);

        bean.setTransaction(transaction);

        // The processor is built for InfoLogicBean and given the same provider and transaction as
        // the bean.
        CommonLogicProcessor commonProcessor = new CommonLogicProcessor(
                InfoLogicBean.class);
        commonProcessor.setConnectionProvider(connectionProvider);
        commonProcessor.setTransaction(transaction);
        bean.setCommonLogicProcessor(commonProcessor);

        // The returned object is an InfoLogicBean and so implements IInfoLogicBean.
        ret = bean;

        if (log.isTraceEnabled()) {
            log.trace("exiting InfoDependencyResolver.getObject()");
        }

        return ret;
    }

}
