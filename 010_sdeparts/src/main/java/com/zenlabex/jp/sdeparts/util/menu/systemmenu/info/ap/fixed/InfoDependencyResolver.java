/*
 * Builds a fully wired InfoLogicBean from this resolver's parameter map. A single
 * ConnectionProvider instance is handed to the DAO, the transaction and the CommonLogicProcessor.
 * The transaction is created under IInfoLogicBean.LOGIC_ID. Each getObject call creates new
 * instances of all these objects, so beans returned by separate calls share none of them.
 */
package com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed;

import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.db.SelectInfoDAOImpl;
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
 * <p>Title: InfoDependencyResolver</p>
 * <p>Description: This class has a Structure in it.</p>
 * <p>Package: com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed</p>
 */
public class InfoDependencyResolver extends ParameterizedResolver{
    private static final Log log
    = LogFactory.getLog(InfoDependencyResolver.class);

    /**
     * <p>InfoDependencyResolverクラスを構築します。</p>
     **/
    public InfoDependencyResolver(){
    }

    /**
     * 依存関係を構築したBeanを生成します。
     * @return 依存関係構築済みのBeanのインスタンス
     */
    public Object getObject(){
        if( log.isTraceEnabled() ) log.trace("entering InfoDependencyResolver.getObject()");
        Object ret = null;

        // The same map drives both the connection provider and the RDBMS strategy factory.
        Map parameterMap = getParameterMap();

        // インスタンス生成
        InfoLogicBean bean = new InfoLogicBean();
        ConnectionProvider connectionProvider
        = ConnectionProviderFactory.getConnectionProvider(parameterMap);
        RDBMSStrategyFactory strategyFactory = RDBMSStrategyFactory.newFactory(parameterMap);

        /*
         * 依存関係構築
         */
        // DAOインスタンス生成
        SelectInfoDAOImpl selectInfoDAO = new SelectInfoDAOImpl();

        // The strategy is looked up by this fixed key; the DAO uses whatever the factory returns
        // for it.
        selectInfoDAO.setRDBMSStrategy(strategyFactory.getStrategy("SYSTEMMENU_INFO_SELECTINFO"));

        // This is the same provider instance that is added to the transaction below and given to
        // the processor.
        selectInfoDAO.setConnectionProvider(connectionProvider);

        // トランザクションインスタンス生成
        ResourceBindingTransaction transaction = TransactionFactory.createTransaction(
                IInfoLogicBean.LOGIC_ID);
        // リソースをセット
        transaction.addResource(connectionProvider);

        // Beanインスタンスへ設定
        bean.setSelectInfoDAO(selectInfoDAO);

        // トランザクションインスタンスをセット
        bean.setTransaction(transaction);
        // The processor is built for InfoLogicBean.class and gets the same provider and
        // transaction as the bean.
        CommonLogicProcessor commonProcessor
        = new CommonLogicProcessor(InfoLogicBean.class);
        commonProcessor.setConnectionProvider(connectionProvider);
        commonProcessor.setTransaction(transaction);
        bean.setCommonLogicProcessor(commonProcessor);

        // The bean's DAO, transaction and processor are all set before it is returned; selectInfo
        // needs all three.
        ret = bean;

        if( log.isTraceEnabled() ) log.trace("exiting InfoDependencyResolver.getObject()");
        return ret;
    }
}
