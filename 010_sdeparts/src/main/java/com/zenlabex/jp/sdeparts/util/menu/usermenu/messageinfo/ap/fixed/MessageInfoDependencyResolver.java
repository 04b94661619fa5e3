/*
 * Builds a ready-to-use MessageInfoLogicBean from this resolver's parameter map. getObject creates
 * one connection provider and hands that same object to the DAO, the transaction and the
 * CommonLogicProcessor. A new bean, DAO, transaction and processor are created on every call, so
 * no state is shared between returned beans.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed;

import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.db.SelectMessageDAOImpl;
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
 * 
 * MessageInfoDependencyResolver.java
 * <p>メッセージ情報ロジックを生成し、DAO・トランザクション等を注入する。</p>
 *
 */
public class MessageInfoDependencyResolver extends ParameterizedResolver {
	
	/** log */
	private static final Log log = LogFactory.getLog(MessageInfoDependencyResolver.class);

	/** getObject() */
	public Object getObject() {
		if( log.isTraceEnabled() ) {
			log.trace( "entering MessageInfoDependencyResolver.getObject()" );
		}

		Object ret = null;

		// The one parameter map feeds both the connection provider factory and the RDBMS strategy
		// factory.
		Map parameterMap = getParameterMap();

		// ロジックの生成
		MessageInfoLogicBean bean = new MessageInfoLogicBean();

		// ConnectionProviderの取得
		ConnectionProvider connectionProvider = ConnectionProviderFactory.getConnectionProvider(parameterMap);

		// RDBMSStrategy生成用 Factory の生成
		RDBMSStrategyFactory strategyFactory = RDBMSStrategyFactory.newFactory(parameterMap);

		// DAOの生成
		SelectMessageDAOImpl selectMessageDAO = new SelectMessageDAOImpl();

		// The string key selects which strategy the factory returns for this DAO.
		selectMessageDAO.setRDBMSStrategy( strategyFactory.getStrategy( "USERMENU_MESSAGEINFO_SELECTMESSAGE" ) );
		selectMessageDAO.setConnectionProvider( connectionProvider );

		// トランザクションの生成
		ResourceBindingTransaction transaction = TransactionFactory.createTransaction( MessageInfoLogicBean.LOGIC_ID );

		// The transaction is given the same provider that the DAO and the processor use.
		transaction.addResource( connectionProvider );

		// ロジックへの注入
		bean.setSelectMessageDAO( selectMessageDAO );
		// selectMessage calls begin on this transaction, so it must be set before the bean is
		// used.
		bean.setTransaction( transaction );

		// common の生成
		CommonLogicProcessor commonProcessor = new CommonLogicProcessor( MessageInfoLogicBean.class );
		commonProcessor.setConnectionProvider( connectionProvider );
		commonProcessor.setTransaction( transaction );

		// The bean dereferences the transaction, DAO and processor in selectMessage, so all three
		// setters are needed.
		bean.setCommonLogicProcessor( commonProcessor );

		ret = bean;

		if( log.isTraceEnabled() ) {
			log.trace( "exiting MessageInfoDependencyResolver.getObject()" );
		}

		return ret;
	}


}
