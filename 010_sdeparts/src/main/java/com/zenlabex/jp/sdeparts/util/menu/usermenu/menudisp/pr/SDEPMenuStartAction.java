/*
 * Handles the first display of the user menu screen. initializeContext clears the shared
 * MenuDispContext and the request context before the superclass runs. execute calls the message
 * selection service and puts its rows, or a single no-data row, into the next form. It then
 * filters the application-scope menu tree by the session user's roles and stores the result in the
 * request under MYMENU_KEY. If either step has recorded an error, no guide message is set. The
 * action forwards to DEFAULT_TARGET in every case that does not throw.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr;

import com.zenlabex.jp.orteus.struts.ActionFormHolder;
import com.zenlabex.jp.sdeparts.security.management.UserRoles;
import com.zenlabex.jp.sdeparts.util.menu.MenuFilter;
import com.zenlabex.jp.sdeparts.util.menu.MenuTree;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed.IMessageInfoLogicBean;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed.MessageInfoLogicData;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed.MessageInfoSelectMessageSubData;
import com.zenlabex.jp.sdeparts.util.userinfo.SdepUserInfo;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * このクラスはユーザーメニュー表示サービスのエントリポイントとなるクラスです。<br>
 *<br>
 */
public class SDEPMenuStartAction extends SDEPMenuAction {

    /** フィルター後メニューのリクエスト属性キー。 */
    public static final String MYMENU_KEY = "SDEP_Menu.myMenu";

    /** ユーザ情報取得キー。 */
    public static final String USERINFO_KEY = "authfw.userinfo";
    
    /**
     * コンストラクタ。<br>
     */
    public SDEPMenuStartAction() {
        super();
    }

    /**
     * 初期化処理を行ないます。<br>
     * フォームの生成より前にコンテキストの初期化を行ないます。<br>
     * @param mapping 対象となるActionMappingクラス。
     * @param request リクエスト。
     * @param response レスポンス
     * @return Action の遷移結果。
     * @throws Exception 例外発生時。
     */
    protected ActionForward initializeContext(ActionMapping mapping, HttpServletRequest request, HttpServletResponse response) 
    throws Exception {
        // コンテキスト情報の獲得
        MenuDispContext context 
            = (MenuDispContext)getActionContext(request, "com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.MenuDispContext");
        // コンテキスト情報のクリア
        context.clear();
        // リクエストコンテキスト情報のクリア
        clearRequestContext(request);
        // The context is cleared first, so the superclass initialization and later steps start
        // from an empty context.
        return super.initializeContext(mapping, request, response);
    }
    
    /**
     * ユーザーメニュー表示画面の表示初期表示制御を行います。<br>
     * <br>
     * メッセージ情報定義選択サービスを起動し、結果をSDEPMenuListSubFormのリストとして設定します。<br>
     * ユーザ権限でフィルタリングしたメニューをリクエストに設定します。<br>
     * <br>
     * エラー発生時はメッセージをerrorにセットします。<br>
     *<br>
     *
     * @param mapping Struts Action Mapping
     * @param formHolder Form
     * @param request Http Request。
     * @param response Http Response。
     * @return ActionForward Forward。
     * @throws Exception 例外。
     **/
    public ActionForward execute(ActionMapping mapping,ActionFormHolder formHolder,
        HttpServletRequest request, HttpServletResponse response) throws Exception{


        // フォーム（今回のレスポンスを行うformにする。）
        SDEPMenuForm nextForm = (SDEPMenuForm) formHolder.getNextForm();

        // ロジック部分
        {

        // メッセージ情報の取得
        IMessageInfoLogicBean bean = getMessageInfoLogicBean(request);
        
        // メッセージ情報定義選択サービス引数データ
        MessageInfoLogicData inputData;
        // メッセージ情報定義選択サービス結果データ
        MessageInfoLogicData retData;
        // メッセージ情報定義選択サービスサブデータ
        MessageInfoSelectMessageSubData subData;

        // メッセージ情報定義選択サービス引数リスト
        List list;
        // Only LogicException is turned into a screen error; any other exception propagates out of
        // execute.
        try {
            // subData設定
            subData = new MessageInfoSelectMessageSubData();
            // 有効期限（開始日）の設定
            subData.setInDispSttDate(new Date());
            // 有効期限（終了日）の設定
            subData.setInDispEndDate(new Date());

            // inputData作成
            list = new ArrayList();
            // The service input is a list holding one sub-data whose start and end bounds are both
            // the current instant.
            list.add(subData);
            inputData = new MessageInfoLogicData();
            inputData.setList(list);
            // サービス実行
            retData = bean.selectMessage(inputData);
            // Only a null result list gives the no-data message; an empty list goes through the
            // mapping transfer and yields no rows.
            if(retData.getList() == null){
                // メッセージ情報定義選択サービス結果データがないの場合
                // 対象データありませんメッセージを設定する
                MessageResources resources = this.getResources(request);
                Locale locale = this.getLocale(request);
                // The message is resolved for the request locale from the action's message
                // resources.
                String msg = resources.getMessage(locale,"SDEP.MENU.MSG001I");
                // サブフォーム作成
                SDEPMenuListSubForm subRetData = new SDEPMenuListSubForm();
                subRetData.setMessage(msg);
                // サブリスト作成
                List subRetList = new ArrayList();
                subRetList.add(subRetData);
                // The form list becomes exactly one row, which carries only the message.
                nextForm.setList(subRetList);
            } else {
                // マッピングクラスの取得
                MenuDispMappingTransfer map = new MenuDispMappingTransfer(request);
                // Each service row is converted into a SDEPMenuListSubForm by the mapping
                // transfer.
                nextForm.setList(map.transferOutputList(retData.getList()));
            }

        } catch (LogicException ae) {
            // エラー時はerrorMessageを設定する
            this.addError(request, "", "SDEP.MENU.MSG002E");
        }
        

        }
        
        // 個人別に設定されたメニュー情報を取得し、リクエストスコープにセットする。

        // アプリケーションスコープより共通メニュー情報にアクセスする
        ServletContext contexts = getServlet().getServletContext();
        // The common menu tree is read from the servlet context attribute "menu.root", so it must
        // be placed there before this action runs.
        MenuTree rootMenu = (MenuTree) contexts.getAttribute("menu.root");

        // 共通メニューよりユーザ権限に基づいたフィルタリング処理を実行する
        UserRoles userRoles = null;
        // getSession() creates a session when none exists. Without user info in it, userRoles
        // stays null and null is passed to the filter.
        SdepUserInfo userinfo = (SdepUserInfo)request.getSession().getAttribute(USERINFO_KEY);
        if (userinfo != null) {
            userRoles = userinfo.getUserRoles();
        }

        MenuFilter menuFilter = new MenuFilter();
        // The filter receives the shared root tree and the user's roles and returns the tree used
        // for this request.
        MenuTree filteredMenu = menuFilter.filter(rootMenu, userRoles);

        // フィルター後のメニューをリクエストスコープにセットする
        request.setAttribute(MYMENU_KEY, filteredMenu);

        // A filtered tree with a null menu list is an error, whereas an empty list is not.
        if(filteredMenu.getMenu() == null) {
            this.addError(request, "", "SDEP.MENU.MSG001E");
        }
        
        
        
        // エラーの場合はガイドメッセージを設定しない
        if(this.getErrors(request).size() == 0){
            // guideメッセージを設定する
            MessageResources resources = this.getResources(request);
            Locale locale = this.getLocale(request);
            String msg = resources.getMessage(locale,"GUIDE");
            // Example: the selection succeeds and the filtered menu has a list, so no errors exist
            // and the guide text is set; a LogicException alone suppresses it.
            nextForm.setGuide(msg);
            
        } 
        
 
        
        // The filled form is set back as the next form, even when errors were recorded.
        formHolder.setNextForm(nextForm);
        // The same forward is returned whether or not errors were added, so the target page must
        // handle both outcomes.
        return mapping.findForward("DEFAULT_TARGET");
    }

}
