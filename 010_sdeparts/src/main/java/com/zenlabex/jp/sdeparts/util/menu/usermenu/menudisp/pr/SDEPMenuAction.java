package com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr;

import com.zenlabex.jp.orteus.struts.ActionFormHolder;
import com.zenlabex.jp.orteus.struts.bean.BeanUtil;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.fixed.BaseSDEPMenuAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * このクラスはユーザーメニュー表示サービスのエントリポイントとなるクラスです。<br>
 * onValidationError で入力チェックエラー時に前画面のフォームデータを次のフォームへ引き継ぎます<br>
 *<br>
 */
public abstract class SDEPMenuAction extends BaseSDEPMenuAction {
    /** ログ */
    private static final Log log = LogFactory.getLog(SDEPMenuAction.class);

    
    /**
     * コンストラクタ。<br>
     */
    public SDEPMenuAction() {
        super();
    }

    /**
     * 初期化メソッドです。<br>
     * actionFormの生成の後、特に何もしません。<br>
     * 
     * @param mapping Struts Action Mapping
     * @param req Http Request
     * @param res Http Response
     * @throws Exception 例外
     * @return forward Struts ActionForward
     */
    protected ActionForward initializeContext(ActionMapping mapping,  HttpServletRequest req, HttpServletResponse res)
        throws Exception {
        
        // The base initialization runs first, and its forward is returned unchanged.
        ActionForward next = super.initializeContext(mapping, req, res);

        // The context is looked up under the fully qualified name of MenuDispContext. Every reader
        // of the context must use this same key string.
        MenuDispContext context 
            = (MenuDispContext) this.getActionContext(
                req, "com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.MenuDispContext");

        return next;
    }
    
    /**
     * 画面遷移確定時に呼ばれるメソッドです。<br>
     * @param mapping Struts Action Mapping
     * @param req Http Request
     * @param res Http Response
     * @throws Exception 例外
     * @return forward Struts ActionForward
     */
    protected ActionForward disposeContext(ActionMapping mapping,  HttpServletRequest req, HttpServletResponse res)
            throws Exception {
            
        MenuDispContext context 
            = (MenuDispContext) this.getActionContext(
                req, "com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.MenuDispContext");
            
        // The context lookup happens before the base disposal runs, while the context is still
        // available.
        ActionForward next = super.disposeContext(mapping, req, res);
            
        return next;
    }
            
        


    /**
     * フォームの初期化を行います。<br>
     * 
     * @param req Http Request
     * @param mapping Struts Action Mapping
     * @param formBean フォームデータ
     * @throws Exception 例外
     */
    protected void initializeForm(HttpServletRequest req, ActionMapping mapping, ActionForm formBean) 
            throws Exception {
        // The base form initialization runs first. The cast below assumes the mapping's form bean
        // is an SDEPMenuForm and throws ClassCastException otherwise.
        super.initializeForm(req, mapping, formBean);
        

        MenuDispContext context = (MenuDispContext) this.getActionContext(
                req, "com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.MenuDispContext");

        SDEPMenuForm form = (SDEPMenuForm) formBean;

    }
    
    /**
     * 入力チェックエラー時に呼ばれます。<br>
     *
     * @param mapping Struts Action Mapping
     * @param formHolder form
     * @param req Http Request
     * @param res Http Response
     * @return forward Struts ActionForward
     * @throws Exception 例外
     */
    protected ActionForward onValidationError(ActionMapping mapping, ActionFormHolder formHolder, HttpServletRequest req, HttpServletResponse res)
        throws Exception {

        // The base validation handling runs first. The copy below then fills the next form from
        // the previous one, so the redisplayed page keeps what the user entered.
        ActionForward next = super.onValidationError(mapping, formHolder, req, res);      

        if(log.isTraceEnabled()) {
            log.trace("copy data to next form");
        }

        ActionForm previousForm = formHolder.getPreviousForm();
        ActionForm nextForm = formHolder.getNextForm();

        // nextForm is passed first as the receiving form, matching the class comment. Swapping the
        // arguments would reverse the direction of the copy.
        BeanUtil.copyProperties(nextForm, previousForm);

        return next;
    }
    
    /**
     * 初回サブミットの処理完了時に呼ばれるメソッドです。<br>
     * 
     * @param mapping Struts Action Mapping
     * @param formHolder form
     * @param req Http Request
     * @param res Http Response
     * @return forward Struts ActionForward
     * @throws Exception 例外
     */
    protected ActionForward preExecute(ActionMapping mapping, ActionFormHolder formHolder,
            HttpServletRequest req, HttpServletResponse res) throws Exception {
        
        // This is a plain delegation. Per-request logic for the first submit goes here.
        ActionForward next = super.preExecute(mapping, formHolder, req, res);
        
        return next;
    }
    
    /**
     * 2回目以降のサブミットの処理完了時に呼ばれるメソッドです。<br>
     * 
     * @param mapping Struts Action Mapping
     * @param formHolder form
     * @param req Http Request
     * @param res Http Response
     * @return forward Struts ActionForward
     * @throws Exception 例外
     */
    protected ActionForward subsequentExecute(ActionMapping mapping,
            ActionFormHolder formHolder, HttpServletRequest req, HttpServletResponse res)
        throws Exception {
            
        // This is a plain delegation. Logic for second and later submits goes here.
        ActionForward next = super.subsequentExecute(mapping, formHolder, req, res);
        
        return next;
    }
    
    /**
     * 全てのサブミットの処理完了時に呼ばれるメソッドです。<br>
     * 
     * @param mapping Struts Action Mapping
     * @param formHolder form
     * @param req Http Request
     * @param res Http Response
     * @return forward Struts ActionForward
     * @throws Exception 例外
     */
    protected ActionForward postExecute(ActionMapping mapping, ActionFormHolder formHolder,
            HttpServletRequest req, HttpServletResponse res) throws Exception {
           
        // This is a plain delegation and runs after every submit.
        ActionForward next = super.postExecute(mapping, formHolder, req, res);
        
        return next;
    }

    /**
     * トランザクショントークンエラー時に呼ばれます。<br>
     * 
     * @param mapping Struts Action Mapping
     * @param formHolder form
     * @param req Http Request
     * @param res Http Response
     * @return forward Struts ActionForward
     * @throws Exception 例外
     */
    protected ActionForward onTransactionTokenError(ActionMapping mapping, ActionFormHolder formHolder, HttpServletRequest req, HttpServletResponse res)
        throws Exception {
    
        if(log.isTraceEnabled()) {
            log.trace("transaction token error. but nothing to do.");
        }
        // The token error is only traced. Null is returned instead of a forward, and no error is
        // added for the user.
        return null;
    }
    
}
