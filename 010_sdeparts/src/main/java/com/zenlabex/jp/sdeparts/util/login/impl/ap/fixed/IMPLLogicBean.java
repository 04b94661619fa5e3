/*
 * Runs each login query inside a transaction with common pre and post processing. Both methods
 * create a fresh control object and hand it the shared DAO. They then call begin, preExecute,
 * execute, subsequentExecute and commit in that order. Failures go to handleException, and
 * postExecute and close run afterwards on every path. All three setters must be called before
 * either query, as the resolver does.
 */
package com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed;

import com.zenlabex.jp.sdeparts.util.login.impl.ap.ControlSelectAuth;
import com.zenlabex.jp.sdeparts.util.login.impl.ap.ControlSelectUserInfo;
import com.zenlabex.jp.sdeparts.util.login.impl.db.fixed.ISelectDAO;
import com.zenlabex.jp.systemdirector.ent.apfrw.CommonLogicProcessor;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;
import com.zenlabex.jp.systemdirector.ent.apfrw.Transaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IMPLLogicBean implements IIMPLLogicBean {

    private static final Log log = LogFactory.getLog(IMPLLogicBean.class);
    /**
     * One transaction object serves every call made on this bean.
     */
    private Transaction transaction = null;
    private ISelectDAO selectDAO = null;
    private CommonLogicProcessor commonProcessor = null;

    public IMPLLogicData selectAuth(IMPLLogicData data) throws LogicException {
        ControlSelectAuth executer = new ControlSelectAuth();
        executer.setSelectDAO(selectDAO);

        // ret stays null if anything fails before execute returns. That null is what postExecute
        // sees and, if handleException returns, what the caller gets.
        IMPLLogicData ret = null;
        try {
            transaction.begin();

            if (log.isTraceEnabled()) {
                log.trace("entering ControlSelectAuth.execute()");
            }
            commonProcessor.preExecute(data, executer, "selectAuth", log);
            ret = executer.execute(data);
            commonProcessor.subsequentExecute(data, ret, executer, "selectAuth", log);

            if (log.isTraceEnabled()) {
                log.trace("exiting ControlSelectAuth.execute()");
            }
            transaction.commit();
        } catch (Exception ex) {
            // Whether the caller sees an exception depends on what handleException does; commit is
            // skipped on this path.
            commonProcessor.handleException(ex, executer, "selectAuth", log);
        } finally {
            // The nested finally makes close run even when postExecute throws.
            try {
                commonProcessor.postExecute(data, ret, executer, "selectAuth", log);
            } finally {
                transaction.close();
            }
        }
        return ret;
    }

    /**
     * Same sequence as selectAuth, with ControlSelectUserInfo and the name selectUserInfo passed
     * to the processor.
     */
    public IMPLLogicData selectUserInfo(IMPLLogicData data) throws LogicException {
        ControlSelectUserInfo executer = new ControlSelectUserInfo();
        executer.setSelectDAO(selectDAO);

        IMPLLogicData ret = null;
        try {
            transaction.begin();

            if (log.isTraceEnabled()) {
                log.trace("entering ControlSelectUserInfo.execute()");
            }
            commonProcessor.preExecute(data, executer, "selectUserInfo", log);
            ret = executer.execute(data);
            commonProcessor.subsequentExecute(data, ret, executer, "selectUserInfo", log);

            if (log.isTraceEnabled()) {
                log.trace("exiting ControlSelectUserInfo.execute()");
            }
            transaction.commit();
        } catch (Exception ex) {
            commonProcessor.handleException(ex, executer, "selectUserInfo", log);
        } finally {
            try {
                commonProcessor.postExecute(data, ret, executer, "selectUserInfo", log);
            } finally {
                transaction.close();
            }
        }
        return ret;
    }

    public final void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public final void setSelectDAO(ISelectDAO selectDAO) {
        this.selectDAO = selectDAO;
    }

    public void setCommonLogicProcessor(CommonLogicProcessor commonProcessor) {
        this.commonProcessor = commonProcessor;
    }
}
