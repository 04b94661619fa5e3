/*
 * Maps the menu screen's event names to the action classes that handle them, and wraps each
 * inherited lifecycle step in trace logging. createActionClassNameMap registers only the
 * controlStart event, and getUnspecifiedActionName names the fallback action class. Each
 * overridden step looks up the request's event action, logs ENTRY with its class name at trace
 * level, delegates to the superclass with unchanged arguments, logs RETURN and returns the
 * superclass result untouched. The superclass decides the order of the steps; this class adds only
 * log lines.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.fixed;

import com.zenlabex.jp.orteus.struts.ActionFormHolder;
import com.zenlabex.jp.orteus.struts.ControlAction;
import com.zenlabex.jp.orteus.struts.EventAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

// 画面イベント名とアクションクラスを関連付けるコントロールアクションクラスです。
public class ControlSDEPMenuAction extends ControlAction
{
    // ロガーの設定ここから ---------------------------------------------------
    private static final Log log
        = LogFactory.getLog(ControlSDEPMenuAction.class);
    // ロガーの設定ここまで ---------------------------------------------------

    // メソッド定義ここから ---------------------------------------------------
    // 
    // 画面イベント名とアクションクラス名を関連付けたMapを戻します。
    protected Map createActionClassNameMap()
    {
        // A new map is built on every call, and its values are class names held as strings, so the
        // compiler does not catch a misspelt name.
        HashMap actionClasses = new HashMap();

        // 画面イベントクラスの完全修飾名を登録します。
        actionClasses.put("controlStart", "com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.SDEPMenuStartAction");
        
        return actionClasses;
    }
    
    // 
    // 不正なメソッド呼び出し時に実行されるアクションクラスを返します。
    protected String getUnspecifiedActionName()
    {
        // Like the map values, this is a plain string that the compiler does not check against a
        // real class.
        return "com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.SDEPMenuUnspecifiedAction";
    }
    //
    // 以下の各メソッドは、親クラスの処理の前後でトレースログを出力します。
    // 
    public ActionForward execute(ActionMapping mapping, ActionFormHolder holder, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // The event action is looked up before the trace check, so getEventAction runs on every
        // call even when tracing is off. The same instance names both the ENTRY and the RETURN
        // lines.
        EventAction eventAction = getEventAction(request);
        if (log.isTraceEnabled())
        {
            log.trace("ENTRY : " + eventAction.getClass().getName());
        }
        
        // If the superclass throws, the exception propagates and no RETURN line is written, so an
        // ENTRY with no matching RETURN marks a step that failed.
        ActionForward next = super.execute(mapping, holder, request, response);
        
        if (log.isTraceEnabled())
        {
            log.trace("RETURN : " + eventAction.getClass().getName());
        }
        
        return next;
    }

    protected ActionForward preExecute(ActionMapping mapping, ActionFormHolder holder, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Same bracketing as execute; the forward chosen by the superclass is returned as is, so
        // any change of destination made there still takes effect.
        EventAction eventAction = getEventAction(request);
        if (log.isTraceEnabled())
        {
            log.trace("ENTRY : " + eventAction.getClass().getName());
        }
        
        ActionForward next = super.preExecute(mapping, holder, request, response);
        
        if (log.isTraceEnabled())
        {
            log.trace("RETURN : " + eventAction.getClass().getName());
        }
        
        return next;
    }

    /**
     * Post-processing stays entirely in the superclass; only the trace lines around it are added.
     */
    protected ActionForward postExecute(ActionMapping mapping, ActionFormHolder holder, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        EventAction eventAction = getEventAction(request);
        if (log.isTraceEnabled())
        {
            log.trace("ENTRY : " + eventAction.getClass().getName());
        }
        
        ActionForward next = super.postExecute(mapping, holder, request, response);
        
        if (log.isTraceEnabled())
        {
            log.trace("RETURN : " + eventAction.getClass().getName());
        }
        
        return next;
    }

    /**
     * The login check itself is done by the superclass, and whatever forward it returns passes
     * straight through.
     */
    protected ActionForward checkLogin(ActionMapping mapping, ActionFormHolder holder, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        EventAction eventAction = getEventAction(request);
        if (log.isTraceEnabled())
        {
            log.trace("ENTRY : " + eventAction.getClass().getName());
        }
        
        ActionForward next = super.checkLogin(mapping, holder, request, response);
        
        if (log.isTraceEnabled())
        {
            log.trace("RETURN : " + eventAction.getClass().getName());
        }
        
        return next;
    }

    protected ActionForward initialize(ActionMapping mapping, ActionFormHolder holder, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        EventAction eventAction = getEventAction(request);
        if (log.isTraceEnabled())
        {
            log.trace("ENTRY : " + eventAction.getClass().getName());
        }
        
        ActionForward next = super.initialize(mapping, holder, request, response);
        
        if (log.isTraceEnabled())
        {
            log.trace("RETURN : " + eventAction.getClass().getName());
        }
        
        return next;
    }

    /**
     * Unlike the other steps, this one yields a boolean, which is returned unchanged so the
     * superclass's decision on whether to validate holds.
     */
    protected boolean canValidate(ActionMapping mapping, ActionFormHolder holder, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        EventAction eventAction = getEventAction(request);
        if (log.isTraceEnabled())
        {
            log.trace("ENTRY : " + eventAction.getClass().getName());
        }
        
        boolean status = super.canValidate(mapping, holder, request, response);
        
        if (log.isTraceEnabled())
        {
            log.trace("RETURN : " + eventAction.getClass().getName());
        }
        
        return status;
    }

    /**
     * Only the superclass handler runs between the trace lines, and its forward is not altered.
     */
    protected ActionForward onValidationError(ActionMapping mapping, ActionFormHolder holder, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        EventAction eventAction = getEventAction(request);
        if (log.isTraceEnabled())
        {
            log.trace("ENTRY : " + eventAction.getClass().getName());
        }
        
        ActionForward next = super.onValidationError(mapping, holder, request, response);
        
        if (log.isTraceEnabled())
        {
            log.trace("RETURN : " + eventAction.getClass().getName());
        }
        
        return next;
    }

    /**
     * The token check is bracketed like the other steps, and its forward is returned without
     * change.
     */
    protected ActionForward checkTransactionToken(ActionMapping mapping, ActionFormHolder holder, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        EventAction eventAction = getEventAction(request);
        if (log.isTraceEnabled())
        {
            log.trace("ENTRY : " + eventAction.getClass().getName());
        }
        
        ActionForward next = super.checkTransactionToken(mapping, holder, request, response);
        
        if (log.isTraceEnabled())
        {
            log.trace("RETURN : " + eventAction.getClass().getName());
        }
        
        return next;
    }

    /**
     * The token-error handling is left to the superclass; its forward passes through unchanged.
     */
    protected ActionForward onTransactionTokenError(ActionMapping mapping, ActionFormHolder holder, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        EventAction eventAction = getEventAction(request);
        if (log.isTraceEnabled())
        {
            log.trace("ENTRY : " + eventAction.getClass().getName());
        }
        
        ActionForward next = super.onTransactionTokenError(mapping, holder, request, response);
        
        if (log.isTraceEnabled())
        {
            log.trace("RETURN : " + eventAction.getClass().getName());
        }
        
        return next;
    }

    /**
     * There is no return value, so the RETURN line only shows that the superclass finished without
     * throwing.
     */
    protected void initializeForm(HttpServletRequest request, ActionMapping mapping, ActionForm form) throws Exception
    {
        EventAction eventAction = getEventAction(request);
        if (log.isTraceEnabled())
        {
            log.trace("ENTRY : " + eventAction.getClass().getName());
        }
        
        super.initializeForm(request, mapping, form);
        
        if (log.isTraceEnabled())
        {
            log.trace("RETURN : " + eventAction.getClass().getName());
        }
    }

    /**
     * Also void; a missing RETURN line after ENTRY shows that preparing the next form threw.
     */
    protected void processNextForm(ActionMapping mapping, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        EventAction eventAction = getEventAction(request);
        if (log.isTraceEnabled())
        {
            log.trace("ENTRY : " + eventAction.getClass().getName());
        }
        
        super.processNextForm(mapping, request, response);
        
        if (log.isTraceEnabled())
        {
            log.trace("RETURN : " + eventAction.getClass().getName());
        }
    }

    // メソッド定義ここまで ---------------------------------------------------
}
