/*
 * Converts between the menu screen's forms and the message data exchanged with the logic bean, for
 * single objects or for whole lists. Input conversion runs the superclass pre-step and then the
 * option hook, and copies no fields itself. Output conversion runs the pre-step, copies the
 * message, and then runs the option hook. The list methods create one target per element, convert
 * it through the single-object methods and return a new ArrayList in the same order.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.fixed;

import com.zenlabex.jp.orteus.struts.util.BaseTransfer;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.SDEPMenuForm;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.SDEPMenuListSubForm;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed.MessageInfoSelectMessageSubData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

// アクションフォームとロジックＢＥＡＮが受け渡すメッセージ情報データとの
// 変換を行うトランスファクラスのベースクラスです。
public abstract class BaseMenuDispMappingTransfer extends BaseTransfer implements Serializable
{
    // コンストラクタ
    public BaseMenuDispMappingTransfer(HttpServletRequest pRequest)
    {
        super(pRequest);
    }
    
    public void transferInput(MessageInfoSelectMessageSubData dest, SDEPMenuForm src) 
    {
        // The pre-step runs first, so an override of transferInputOption sees dest after the
        // superclass preparation.
        preTransferInput(dest, src);
        transferInputOption(dest, src);
    }
    
    protected void transferInputOption(MessageInfoSelectMessageSubData dest, SDEPMenuForm src) 
    {
        super.transferInputOption(dest, src);
    }
    
    public void transferOutput(SDEPMenuListSubForm dest, MessageInfoSelectMessageSubData src) 
    {
        preTransferOutput(dest, src);
        // The message is the only field copied, and it is set before the option hook, so an
        // overriding hook can still change it.
        dest.setMessage(src.getMessage());
        transferOutputOption(dest, src);
    }
    
    protected void transferOutputOption(SDEPMenuListSubForm dest, MessageInfoSelectMessageSubData src) 
    {
        super.transferOutputOption(dest, src);
    }

    // アクションフォームのListとしての値をロジックＢＥＡＮの入力データに変換します。
    public List transferInputList(List srcList)
    {
        ArrayList result = new ArrayList();

        // A null srcList throws NullPointerException here, and an empty one yields an empty result
        // list.
        Iterator itr = srcList.iterator();

        // Listの中の要素を繰り返し、要素に対して変換処理を実行します。
        while(itr.hasNext())
        {
            // Every element must be an SDEPMenuForm; any other type throws ClassCastException and
            // no partial list is returned.
            SDEPMenuForm src = (SDEPMenuForm) itr.next();
            MessageInfoSelectMessageSubData dest = new 
                MessageInfoSelectMessageSubData();

            transferInput(dest, src);
            
            result.add(dest);
        }
        
        return result;
    }

    // ロジックＢＥＡＮの出力データのListをアクションフォームのＬｉｓｔとしての値に変換します。
    public List transferOutputList(List srcList)
    {
        ArrayList result = new ArrayList();

        Iterator itr = srcList.iterator();

        // Listの中の要素を繰り返し、要素に対して変換処理を実行します。
        while(itr.hasNext())
        {
            MessageInfoSelectMessageSubData src = (MessageInfoSelectMessageSubData) itr.next();
            SDEPMenuListSubForm dest = new 
                SDEPMenuListSubForm();

            transferOutput(dest, src);
            
            result.add(dest);
        }
        
        return result;
    }
}
