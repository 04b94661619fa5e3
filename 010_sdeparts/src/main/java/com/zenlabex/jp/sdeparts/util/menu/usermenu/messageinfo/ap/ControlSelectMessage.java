/*
 * Looks up the messages whose display period is checked against the current time and returns their
 * texts to the logic layer. execute builds a search condition with the present time as both
 * display start and end, and stores it on the caller's data. SelectMessageMappingTransfer then
 * copies that condition into a SelectMessageDAOData for the DAO inherited from
 * MessageInfoControlCommon. Rows come back through the same transfer in a fresh
 * MessageInfoLogicData. The DAO must be injected with setSelectMessageDAO before execute runs, as
 * MessageInfoLogicBean does for each call.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap;

import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed.MessageInfoControlCommon;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed.MessageInfoLogicData;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed.MessageInfoSelectMessageSubData;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.db.fixed.SelectMessageDAOData;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;
import com.zenlabex.jp.systemdirector.ent.apfrw.util.LogicUtil;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * メッセージ情報テーブルからメッセージを検索する制御クラス
 */
public class ControlSelectMessage extends MessageInfoControlCommon {

    /** LOG の指定 */
    private static final Log LOG = LogFactory.getLog(ControlSelectMessage.class);

    /** execute()
     * <J>
     * 現在日時を表示期間の条件としてメッセージを検索する。<br>
     * 該当するメッセージが無い場合は list に null を設定する。<br>
     * </J>
     */
    public MessageInfoLogicData execute(MessageInfoLogicData inputLogicData) throws LogicException {

        // ロジック返却パラメータ
        MessageInfoLogicData ret = new MessageInfoLogicData();

        // Any Exception from the steps below, DAO failures included, goes to
        // LogicUtil.throwWrappedLogicException.
        try {

            if ( LOG.isInfoEnabled() ) {
                LOG.info( ">> IN ControlSelectMessage#execute" );
            }

            //---------------------------------
            // 入力パラメータ取得
            //---------------------------------
            MessageInfoSelectMessageSubData selectMessage = new MessageInfoSelectMessageSubData();
            // Each bound gets its own new Date(). How the two are compared against the table is
            // decided by the DAO's query.
            selectMessage.setInDispSttDate(new Date());
            selectMessage.setInDispEndDate(new Date());

            // This replaces whatever search condition the caller had put on inputLogicData, so the
            // caller's object is changed.
            inputLogicData.setSelectMessage( selectMessage );

            //---------------------------------
            // 検索条件取得
            //---------------------------------
            SelectMessageDAOData selectData = new SelectMessageDAOData();

            // MappingTransferの利用
            SelectMessageMappingTransfer selectMessageMappingTransfer = new SelectMessageMappingTransfer();

            // 入力項目設定
            selectMessageMappingTransfer.transferInput( selectData, inputLogicData.getSelectMessage() );

            // 検索実行
            List selectList = getSelectMessageDAO().select( selectData );

            //---------------------------------
            // 取得したデータの加工
            //---------------------------------
            // 存在しない場合
            if ( selectList == null || selectList.size() < 1 ) {
                if ( LOG.isWarnEnabled() ) {
                    LOG.warn( "NO MESSAGE HAS BEEN TAKEN FROM SDEP_MESSAGE_INFO." );
                }
                // A null or empty result gives a null list, never an empty one. Otherwise each
                // element is a MessageInfoSelectMessageSubData carrying only the message text,
                // since SelectMessageMappingTransfer's output hook adds nothing.
                ret.setList( null );
            }

            // 次のレイヤー用にパラメータ設定
            else {

                // 取得されたメッセージを加工する
                List selectResultList = selectMessageMappingTransfer.transferOutputList( selectList );

                // returnに設定
                ret.setList( selectResultList );
            }

            if ( LOG.isInfoEnabled() ) {
                LOG.info( "<< OUT ControlSelectMessage#execute" );
            }

        } catch ( Exception e ) { // 上記以外の例外

            LogicUtil.throwWrappedLogicException( e );

        }

        // Apart from the list, ret keeps its constructor defaults. Nothing from inputLogicData,
        // such as userInfo, is copied into it.
        return ret;
    }
}
