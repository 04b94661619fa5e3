/*
 * Runs the message search inside a transaction, wrapping ControlSelectMessage with the
 * CommonLogicProcessor's pre, post and exception steps. selectMessage makes a new control object
 * for each call and hands it this bean's DAO. It then begins the transaction, runs preExecute,
 * execute and subsequentExecute, and commits. Failures go to handleException, and postExecute and
 * then transaction.close run in a finally block in every case. The transaction, DAO and processor
 * arrive through setters and must be set before selectMessage.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed;

import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.ControlSelectMessage;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.db.fixed.ISelectMessageDAO;
import com.zenlabex.jp.systemdirector.ent.apfrw.CommonLogicProcessor;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;
import com.zenlabex.jp.systemdirector.ent.apfrw.Transaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * MessageInfoLogicBean.java
 * <p>メッセージ情報を検索するロジック。</p>
 *
 */
public class MessageInfoLogicBean implements IMessageInfoLogicBean {

	/*** log */
	private static final Log log = LogFactory.getLog(MessageInfoLogicBean.class);

	/*** transaction */
	private Transaction transaction = null;
	/*** selectMessageDAO */
	private ISelectMessageDAO selectMessageDAO = null;

	/*** commonProcessor */
	private CommonLogicProcessor commonProcessor = null;


	/**
	 * ┏━━━━━━━━━━━━━━━━━━━━━━━┓
	 * ┃ 基本処理                              ┃
	 * ┗━━━━━━━━━━━━━━━━━━━━━━━┛
	 *
	 * トランザクション内で ControlSelectMessage を実行し、メッセージを検索する。
	 */
	public MessageInfoLogicData selectMessage( MessageInfoLogicData data ) throws LogicException
	{
		/*** ロジックの実装 */
		ControlSelectMessage executer = new ControlSelectMessage();
		executer.setSelectMessageDAO( this.selectMessageDAO );


		// ret stays null if anything throws before execute returns; postExecute and the final
		// return both see that value.
		MessageInfoLogicData ret = null;
		try {
			transaction.begin();

			if( log.isTraceEnabled() ) {
				log.trace( "entering ControlSelectMessage.execute()" );
			}

			// preExecute runs before execute; subsequentExecute below is reached only if execute
			// returns normally.
			commonProcessor.preExecute( data, executer, "selectMessage", log );

			// execute
			ret = executer.execute( data );

			commonProcessor.subsequentExecute( data, ret, executer, "selectMessage", log );

			if( log.isTraceEnabled() ) {
				log.trace( "exiting ControlSelectMessage.execute()" );
			}

			// The commit is reached only when no step above has thrown.
			transaction.commit();
		}
		catch ( Exception ex )
		{
			// If handleException returns instead of throwing, the method goes on to return ret,
			// which may still be null.
			this.commonProcessor.handleException( ex, executer, "selectMessage", log );

		}
		finally {
            // The nested try makes transaction.close run even when postExecute throws.
            try {
                this.commonProcessor.postExecute( data, ret, executer, "selectMessage" ,log );
            }
            finally {
                transaction.close();
            }
		}

		return ret;
	}


	/**
	 * transactionを設定します。
	 * @param transaction 設定する transaction。
	 */
	public final void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}

	/**
	 * selectMessageDAOを設定します。
	 * @param selectMessageDAO 設定する selectMessageDAO。
	 */
	public final void setSelectMessageDAO(ISelectMessageDAO selectMessageDAO) {
		this.selectMessageDAO = selectMessageDAO;
	}

	public void setCommonLogicProcessor( CommonLogicProcessor commonProcessor ) {
		this.commonProcessor = commonProcessor;
	}
}
