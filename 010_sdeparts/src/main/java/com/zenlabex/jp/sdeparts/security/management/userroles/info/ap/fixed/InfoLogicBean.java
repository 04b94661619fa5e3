/*
 * Runs the user-role lookup inside a transaction and the CommonLogicProcessor lifecycle. The DAO,
 * transaction and processor are injected through setters, as InfoDependencyResolver does, and all
 * three must be set before selectInfo. Each call creates its own ControlSelectInfo and hands it
 * the DAO. It then drives begin, preExecute, execute, subsequentExecute and commit, calls
 * handleException on failure, and runs postExecute and close on every exit.
 */
package com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed;

import com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.ControlSelectInfo;
import com.zenlabex.jp.sdeparts.security.management.userroles.info.db.fixed.ISelectInfoDAO;
import com.zenlabex.jp.systemdirector.ent.apfrw.CommonLogicProcessor;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;
import com.zenlabex.jp.systemdirector.ent.apfrw.Transaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ユーザ・ロール割当状態の照会のロジックビーンです。<br>
 */
public class InfoLogicBean implements IInfoLogicBean {

    /**
     * ロガーです。
     */
    private static final Log log = LogFactory.getLog(InfoLogicBean.class);

    /** トランザクション */
    private Transaction transaction = null;

    /** ユーザ照会のDAO */
    private ISelectInfoDAO selectInfoDAO = null;

    /** コモンロジックプロセッサ */
    private CommonLogicProcessor commonProcessor = null;

    /**
     * コンストラクタ
     */
    public InfoLogicBean() {
        super();
    }

    /**
     * ユーザ・ロール割当状態を表示します。
     *
     * @param data         - 該当データ
     * @throws LogicException
     *             例外発生時にスローされる例外
     */
    public InfoLogicData selectInfo(final InfoLogicData data) throws LogicException {

        // A new control object is made per call, so no control state is kept between calls.
        ControlSelectInfo executer = new ControlSelectInfo();
        executer.setSelectInfoDAO(this.selectInfoDAO);

        InfoLogicData ret = null;
        try {
            // begin is inside the try, so a failure to start the transaction also goes to
            // handleException.
            transaction.begin();

            if (log.isTraceEnabled()) {
                log.trace("entering ControlSelectInfo.execute()");
            }

            //事前チェック
            commonProcessor.preExecute(data, executer, "selectInfo", log);

            //ユーザ・ロール割当状態の照会の実行
            ret = executer.execute(data);

            //実行後処理
            commonProcessor.subsequentExecute(data, ret, 
                    executer, "selectInfo", log);

            if (log.isTraceEnabled()) {
                log.trace("exiting ControlSelectInfo.execute()");
            }

            // Commit runs only after subsequentExecute returns; an exception anywhere before it
            // skips the commit.
            transaction.commit();
        } catch (Exception ex) {
            // If handleException returns instead of throwing, the method goes on to return ret,
            // which is still null when execute did not complete.
            commonProcessor.handleException(ex, executer, "selectInfo", log);
        } finally {
            try {
                commonProcessor.postExecute(data, ret, 
                        executer, "selectInfo", log);
            } finally {
                // The nested finally closes the transaction even when postExecute throws.
                transaction.close();
            }
        }
        return ret;
    }

    /**
     * トランザクションの設定を行います。<br>
     *
     * @param transaction -
     *            トランザクション
     */
    public final void setTransaction(
            final Transaction transaction) {
        this.transaction = transaction;
    }

    /**
     * ユーザ照会のDAOの設定を行います。<br>
     *
     * @param selectInfoDAO -
     *            ユーザ照会のDAO
     */
    public final void setSelectInfoDAO(
            final ISelectInfoDAO selectInfoDAO) {
        this.selectInfoDAO = selectInfoDAO;
    }

    /**
     * コモンロジックプロセッサの設定を行います。
     *
     * @param commonProcessor コモンロジックプロセッサ
     */
    public void setCommonLogicProcessor(final CommonLogicProcessor commonProcessor) {
        this.commonProcessor = commonProcessor;
    }
}
