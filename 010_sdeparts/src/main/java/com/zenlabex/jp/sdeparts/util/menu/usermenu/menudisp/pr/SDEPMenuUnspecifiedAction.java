package com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr;

import com.zenlabex.jp.orteus.struts.ActionFormHolder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * このクラスはユーザーメニュー表示サービスの転送処理するクラスです。<br>
 * <br>
 */
public class SDEPMenuUnspecifiedAction extends SDEPMenuAction {

    /**
     * コンストラクタ。<br>
     */
    public SDEPMenuUnspecifiedAction() {
        super();  
    }

    /**
     * ユーザーメニュー画面につぎの処理を行ないます。<br>
     * 
     * @param mapping Struts Action Mapping
     * @param formHolder Form。
     * @param request HttpServlet Request。
     * @param response HttpServlet Response。
     * @return forward ユーザーメニュー仕様なしのフォワード。
     * @throws Exception 例外。
     **/
    public ActionForward execute(ActionMapping mapping,ActionFormHolder formHolder,
        HttpServletRequest request, HttpServletResponse response) throws Exception{
        // フォーム
        SDEPMenuForm previousForm = (SDEPMenuForm) formHolder.getPreviousForm();
        // The next form is handed back unchanged. Nothing from the previous form is copied into
        // it.
        ActionForm nextForm = formHolder.getNextForm();
      
        formHolder.setNextForm(nextForm);
        
        // This always forwards to DEFAULT_TARGET, whatever the input.
        return mapping.findForward("DEFAULT_TARGET");

    }
}
