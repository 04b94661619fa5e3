/*
 * Base for the menu screen's event actions, with two shared behaviours. On a validation error it
 * keeps the superclass's forward but installs a menu form as the next form. It also fetches the
 * message information logic bean through the object factory, and getClassLoader exists only for
 * that lookup.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.fixed;

import com.zenlabex.jp.orteus.struts.ActionFormHolder;
import com.zenlabex.jp.orteus.struts.EventAction;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed.IMessageInfoLogicBean;
import com.zenlabex.jp.systemdirector.ent.apfrw.factory.ObjectFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

// 画面イベント処理の共通的な処理を実装するベースクラスです。
public abstract class BaseSDEPMenuAction extends EventAction
{
    // 入力チェックエラー時は、メニュー画面のフォームを次フォームとして設定します。
    protected ActionForward onValidationError(ActionMapping mapping, ActionFormHolder formHolder, HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        ActionForward next = super.onValidationError(mapping, formHolder, request, response);
        // The next form is replaced with one created for the menu screen's path, while the forward
        // itself still comes from the superclass.
        ActionForm nextForm = createActionForm(request, "/UserMenu/MenuDisp/SDEPMenu");
        formHolder.setNextForm(nextForm);

        return next;
    }
    
    private ClassLoader getClassLoader()
    {
        // 通常のContext ClassLoaderを使用する
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        // A thread may have no context loader set; falling back to this class's loader keeps the
        // factory lookup from being handed null.
        if ( classLoader == null )
        {
            // 取得に失敗した場合はライブラリのClassLoaderを使用する
            classLoader = BaseSDEPMenuAction.class.getClassLoader();
        }
        return classLoader;
    }
    
    // メッセージ情報のロジックＢＥＡＮを取得し返します。
    protected IMessageInfoLogicBean getMessageInfoLogicBean(HttpServletRequest request)
    {
        // The object registered under UserMenu_MessageInfo is cast to the interface, so an object
        // of another type throws ClassCastException here.
        IMessageInfoLogicBean bean
            = (IMessageInfoLogicBean) ObjectFactory.getObject("UserMenu_MessageInfo", getClassLoader());
        return bean;
    }
}
