/*
 * Copies message search data between the logic-side MessageInfoSelectMessageSubData and the
 * DAO-side SelectMessageDAOData, either one object or a whole list at a time. The input direction
 * copies the two display dates, and the output direction copies only the message text. Each
 * single-object transfer ends by calling an abstract hook, so a subclass can map more fields after
 * the fixed ones. The list methods just loop over the single-object methods.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed;

import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.db.fixed.SelectMessageDAOData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * BaseSelectMessageMappingTransfer.java
 * <p>メッセージ検索のロジックデータとDAOデータを相互に変換する基底クラス。</p>
 *
 */
public abstract class BaseSelectMessageMappingTransfer {

    /** transferInput */
    public void transferInput( SelectMessageDAOData destDaoData, MessageInfoSelectMessageSubData srcLogicData )
    {
        // getInDispSttDate and getInDispEndDate return clones, so the DAO data never receives the
        // logic object's own Date instances.
        destDaoData.setIN_DISP_STT_DATE( srcLogicData.getInDispSttDate() );
        destDaoData.setIN_DISP_END_DATE( srcLogicData.getInDispEndDate() );

        // 個別処理メソッドの呼び出し
        transferInputOption( destDaoData, srcLogicData );
    }

    /** transferOutput */
    public void transferOutput( MessageInfoSelectMessageSubData destLogicData, SelectMessageDAOData srcDaoData )
    {
        // Only MESSAGE is copied back, so the display dates of result objects stay null unless the
        // hook sets them.
        destLogicData.setMessage( srcDaoData.getMESSAGE() );

        // 個別処理メソッドの呼び出し
        transferOutputOption( destLogicData, srcDaoData );
    }

    /** transferInputList */
    public List transferInputList( List srcLogicDataList )
    {
        // A null list throws NullPointerException here. Any element that is not a
        // MessageInfoSelectMessageSubData fails the cast with ClassCastException. Output order
        // follows input order.
        List ret = new ArrayList( srcLogicDataList.size() );

        for ( Iterator it = srcLogicDataList.iterator(); it.hasNext(); ) {
            MessageInfoSelectMessageSubData srcLogicData = (MessageInfoSelectMessageSubData)it.next();
            SelectMessageDAOData destDaoData = new SelectMessageDAOData();
            transferInput( destDaoData, srcLogicData );
            ret.add( destDaoData );
        }

        return ret;
    }

    /**
     * transferOutputList
     */
    public List transferOutputList( List srcDaoDataList )
    {
        // Same rules as transferInputList, in the other direction. Each element must be a
        // SelectMessageDAOData, and results keep the DAO's row order.
        List ret = new ArrayList( srcDaoDataList.size() );

        for ( Iterator it = srcDaoDataList.iterator(); it.hasNext(); ) {
            SelectMessageDAOData srcDaoData = (SelectMessageDAOData)it.next();
            MessageInfoSelectMessageSubData destLogicData = new MessageInfoSelectMessageSubData();
            transferOutput( destLogicData, srcDaoData );
            ret.add( destLogicData );
        }

        return ret;
    }

    /*---------------------------------------------------------------------*
     * 以下に各メソッド毎に個別に変換する処理を記述する *
     *---------------------------------------------------------------------*/

    /**
     * transferInputOption
     * @param destDaoData SelectMessageDAOData
     * @param srcLogicData MessageInfoSelectMessageSubData
     */
    protected abstract void transferInputOption( SelectMessageDAOData destDaoData, MessageInfoSelectMessageSubData srcLogicData );

    /**
     * transferOutputOption
     * @param destLogicData MessageInfoSelectMessageSubData
     * @param srcDaoData SelectMessageDAOData
     */
    protected abstract void transferOutputOption( MessageInfoSelectMessageSubData destLogicData, SelectMessageDAOData srcDaoData );
}
