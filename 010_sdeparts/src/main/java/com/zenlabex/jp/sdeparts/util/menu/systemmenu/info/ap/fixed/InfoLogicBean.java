/*
 * Serves the menu-information request. Each selectInfo call creates a fresh ControlSelectInfo,
 * gives it the injected DAO, and runs it inside the injected transaction, with the
 * CommonLogicProcessor called before and after execution and on failure. All three setters must be
 * called before selectInfo, as InfoDependencyResolver does.
 */
package com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed;

import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.ControlSelectInfo;
import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.db.fixed.ISelectInfoDAO;
import com.zenlabex.jp.systemdirector.ent.apfrw.CommonLogicProcessor;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;
import com.zenlabex.jp.systemdirector.ent.apfrw.Transaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title: InfoLogicBean</p>
 * <p>Description: メニュー情報取得のロジックBeanです。</p>
 * <p>Package: com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed</p>
 */
public class InfoLogicBean implements IInfoLogicBean{
    private static final Log log = LogFactory.getLog(InfoLogicBean.class);

    private Transaction transaction = null;
    private CommonLogicProcessor commonProcessor = null;

	/*
	 * DAOインスタンス
	 */
	private ISelectInfoDAO selectInfoDAO = null;

    /**
     * <p>InfoLogicBeanクラスを構築します。</p>
     **/
    public InfoLogicBean(){
    }

    /**
     * メニュー情報を取得します。
     * @param inputLogicData ロジック入力項目
     * @return ロジック出力項目
     * @exception LogicException ロジックの制御上の例外
     */
    public InfoLogicData selectInfo(InfoLogicData inputLogicData) throws LogicException{
        // A new executor per call means no lookup state carries over between calls.
        ControlSelectInfo executer = new ControlSelectInfo();

        executer.setSelectInfoDAO(selectInfoDAO);

        // ret stays null if anything fails before execute returns, so postExecute receives null
        // and null is returned unless handleException throws.
        InfoLogicData ret = null;
        try {
            transaction.begin();

            if( log.isTraceEnabled() ) log.trace("entering ControlSelectInfo.execute()");

            // preExecute runs inside the transaction, before the lookup, and subsequentExecute
            // runs after it with the result.
            commonProcessor.preExecute(inputLogicData, executer, "selectInfo", log);
            ret = executer.execute(inputLogicData);
            commonProcessor.subsequentExecute(inputLogicData, ret, executer, "selectInfo", log);

            if( log.isTraceEnabled() ) log.trace("exiting ControlSelectInfo.execute()");

            // Commit is reached only when begin, both processor hooks and execute all complete
            // without an exception.
            transaction.commit();
        } catch(Exception ex){
            // Any exception from begin through commit is routed to the processor rather than
            // rethrown directly here.
            commonProcessor.handleException(ex, executer, "selectInfo", log);
        }finally{
        	// The nested finally makes transaction.close run even when postExecute throws.
        	try {
                commonProcessor.postExecute(inputLogicData, ret, executer, "selectInfo", log);
        	}finally {
        		transaction.close();
        	}
        }
        return ret;
    }

    /**
     * Transactionのセット
     * @param transaction Transaction
     */
    public final void setTransaction(Transaction transaction){
        this.transaction = transaction;
    }

    /**
     * SelectInfoDAOのセット
     * @param selectInfoDAO DAOインスタンス
	 */
    public final void setSelectInfoDAO(ISelectInfoDAO selectInfoDAO){
        this.selectInfoDAO = selectInfoDAO;
    }

    /**
     * CommonLogicProcessorのセット
     * @param commonProcessor CommonLogicProcessor
     */
    public void setCommonLogicProcessor(CommonLogicProcessor commonProcessor){
        this.commonProcessor = commonProcessor;
    }
}
